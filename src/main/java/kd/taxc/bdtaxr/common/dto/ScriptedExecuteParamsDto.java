/*
 * Parameters for running one pre-script entry: which record and entry, the file, and routing
 * hints. SqlScriptedExecuteServiceImpl reads filename and appId and echoes the ids and the plug-in
 * into its result.
 */
package kd.taxc.bdtaxr.common.dto;

/**
 * 预置脚本执行参数：一条脚本分录
 */
public class ScriptedExecuteParamsDto {

    private Long prescriptedid;

    private Long prescriptedentryid;

    /**
     * For SQL scripts this is a class-path resource name, resolved by the class loader.
     */
    private String filename;

    /**
     * Has a setter but no getter in this class.
     */
    private String bizobjNumber;

    private String scriptedplugin;

    /**
     * The SQL executor lower-cases this before using it as the database route.
     */
    private String appId;

    private String cloudId;

    public Long getPrescriptedid() {
        return prescriptedid;
    }

    public void setPrescriptedid(Long prescriptedid) {
        this.prescriptedid = prescriptedid;
    }

    public Long getPrescriptedentryid() {
        return prescriptedentryid;
    }

    public void setPrescriptedentryid(Long prescriptedentryid) {
        this.prescriptedentryid = prescriptedentryid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setBizobjNumber(String bizobjNumber) {
        this.bizobjNumber = bizobjNumber;
    }

    public String getScriptedplugin() {
        return scriptedplugin;
    }

    public void setScriptedplugin(String scriptedplugin) {
        this.scriptedplugin = scriptedplugin;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
