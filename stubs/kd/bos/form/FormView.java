// Stand-in for the host platform's API: the view of an open form. It holds the form's data,
// controls, page cache and show parameter, and records what its plug-ins show: notifications,
// confirm boxes, forms, URLs and which controls are visible or enabled. answerConfirm plays the
// user answering the last confirm box, as the host would.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.events.MessageBoxClosedEvent;

public class FormView implements IFormView {

    private final String entityId;

    private final FormShowParameter formShowParameter;

    private final Map<String, Control> controls = new HashMap<>();

    private final PageCache pageCache = new PageCache();

    private final List<String> notifications = new ArrayList<>();

    private final List<FormShowParameter> forms = new ArrayList<>();

    private final List<String> urls = new ArrayList<>();

    private final Map<String, Boolean> visible = new HashMap<>();

    private final Map<String, Boolean> enabled = new HashMap<>();

    private final IDataModel model;

    private final List<Object[]> confirms = new ArrayList<>();

    public FormView(String entityId, FormShowParameter formShowParameter) {
        this.entityId = entityId;
        this.formShowParameter = formShowParameter;
        this.model = new DataModel(new DynamicObject(EntityMetadataCache.getDataEntityType(entityId)));
    }

    /** The form's data: a new record of the form's entity. */
    public IDataModel getModel() {
        return model;
    }

    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            enabled.put(key, enable);
        }
    }

    /** Whether a control was enabled or locked (null when neither). */
    public Boolean isEnable(String key) {
        return enabled.get(key);
    }

    public void addControl(Control control) {
        controls.put(control.getKey(), control);
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public String getEntityId() {
        return entityId;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    public PageCache getPageCache() {
        return pageCache;
    }

    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    /** Whether a control was made visible or hidden (null when neither). */
    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    public void showTipNotification(String message) {
        notifications.add("tip: " + message);
    }

    public void showErrorNotification(String message) {
        notifications.add("error: " + message);
    }

    /** The notifications shown, each as "tip: text" or "error: text". */
    public List<String> getNotifications() {
        return notifications;
    }

    public void showForm(FormShowParameter parameter) {
        forms.add(parameter);
    }

    public List<FormShowParameter> getForms() {
        return forms;
    }

    public void openUrl(String url) {
        urls.add(url);
    }

    public void showConfirm(String message, String detail, MessageBoxOptions options, ConfirmTypes type,
                            ConfirmCallBackListener listener, Map<Integer, String> buttonNames, String customValue) {
        confirms.add(new Object[]{message, detail, listener, customValue});
    }

    /** The confirm boxes shown, each as {message, detail, callback id, custom value}. */
    public List<String[]> getConfirms() {
        List<String[]> shown = new ArrayList<>();
        for (Object[] confirm : confirms) {
            shown.add(new String[]{(String) confirm[0], (String) confirm[1],
                    ((ConfirmCallBackListener) confirm[2]).getCallBackId(), (String) confirm[3]});
        }
        return shown;
    }

    /** The user answers the last confirm box: its plug-in hears the answer. */
    public void answerConfirm(MessageBoxResult result) {
        Object[] confirm = confirms.get(confirms.size() - 1);
        ConfirmCallBackListener listener = (ConfirmCallBackListener) confirm[2];
        listener.getPlugin().confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(), result, (String) confirm[3]));
    }
}
