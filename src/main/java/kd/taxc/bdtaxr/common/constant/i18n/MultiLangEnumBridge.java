/*
 * Holds a default text, a resource id and a project, so that an enum can show localised text.
 * Every read goes back to ResManager.
 */
package kd.taxc.bdtaxr.common.constant.i18n;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举多语言：默认文本、资源 ID、所属工程
 */
public class MultiLangEnumBridge implements Serializable {

    private final String description;

    private final String resourceId;

    private final String systemType;

    public MultiLangEnumBridge(String description, String resourceId, String systemType) {
        this.description = description;
        this.resourceId = resourceId;
        this.systemType = systemType;
    }

    /**
     * Looks the text up on every call rather than caching it. description is passed as the default
     * text.
     */
    public String loadKDString() {
        return ResManager.loadKDString(description, resourceId, systemType, new Object[0]);
    }

    /**
     * The localized text, as loadKDString gives it.
     */
    public String getDescription() {
        return loadKDString();
    }
}
