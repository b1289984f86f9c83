// Stand-in for the host platform's API: the view of an open form, as its plug-ins see it.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    String getEntityId();

    IDataModel getModel();

    void setEnable(Boolean enable, String... keys);

    <T extends Control> T getControl(String key);

    PageCache getPageCache();

    void setVisible(Boolean visible, String... keys);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showForm(FormShowParameter parameter);

    void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type,
                     ConfirmCallBackListener listener, Map<Integer, String> buttonNames, String customValue);

    void openUrl(String url);
}
