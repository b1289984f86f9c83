/*
 * Picks the executor for a pre-script file by its file type. Each constant holds one executor,
 * built when the enum is first loaded and shared by every caller.
 */
package kd.taxc.bdtaxr.common.enums.prescripted;

import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.business.prescripted.service.ScriptedExecuteService;
import kd.taxc.bdtaxr.business.prescripted.service.impl.PluginScriptedExecuteServiceImpl;
import kd.taxc.bdtaxr.business.prescripted.service.impl.SqlScriptedExecuteServiceImpl;

/**
 * 预置脚本文件类型与执行服务
 */
public enum ScriptedExecuteEnum {

    SQL("sql", new SqlScriptedExecuteServiceImpl()),
    PLUGIN("plugin", new PluginScriptedExecuteServiceImpl()),
    ;

    private String filetype;

    private ScriptedExecuteService handler;

    ScriptedExecuteEnum(String filetype, ScriptedExecuteService handler) {
        this.filetype = filetype;
        this.handler = handler;
    }

    /**
     * The executor of a file type; another type is a business error.
     */
    public static ScriptedExecuteService getHandler(String filetype) {
        // An exact, case-sensitive match. "sql" finds the SQL executor, while "SQL" or null
        // throws.
        for (ScriptedExecuteEnum value : values()) {
            if (value.filetype.equals(filetype)) {
                return value.handler;
            }
        }
        throw new KDBizException("file type " + filetype + " is not supported");
    }
}
