/*
 * The outcome of one pre-script entry: the ids, file name and plug-in echoed from the params, plus
 * the elapsed time. Only executeTime can be read back through this class.
 */
package kd.taxc.bdtaxr.common.dto;

/**
 * 预置脚本执行结果
 */
public class ScriptedExecuteResultDto {

    private Long prescriptedid;

    private Long prescriptedentryid;

    private String filename;

    private String scriptedplugin;

    /**
     * Null until setExecuteTime is called.
     */
    private Long executeTime;

    public void setPrescriptedid(Long prescriptedid) {
        this.prescriptedid = prescriptedid;
    }

    public void setPrescriptedentryid(Long prescriptedentryid) {
        this.prescriptedentryid = prescriptedentryid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setScriptedplugin(String scriptedplugin) {
        this.scriptedplugin = scriptedplugin;
    }

    /**
     * Milliseconds the entry took.
     */
    public Long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Long executeTime) {
        this.executeTime = executeTime;
    }
}
