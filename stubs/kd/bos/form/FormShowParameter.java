// Stand-in for the host platform's API: what a form is opened with; its string form is JSON.
package kd.bos.form;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

public class FormShowParameter {

    private String formId;

    private String appId;

    private String serviceAppId;

    private String caption;

    private boolean showTitle;

    private final OpenStyle openStyle = new OpenStyle();

    private final Map<String, Object> customParams = new LinkedHashMap<>();

    private CloseCallBack closeCallBack;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getAppId() {
        return appId;
    }

    /** Set by the host from the app that opens the form. */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    /** Set by the host from the app that serves the form. */
    public void setServiceAppId(String serviceAppId) {
        this.serviceAppId = serviceAppId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public CloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("formId", formId);
        map.put("caption", caption);
        map.put("openStyle", openStyle);
        map.put("customParams", customParams);
        return JSON.toJSONString(map);
    }
}
