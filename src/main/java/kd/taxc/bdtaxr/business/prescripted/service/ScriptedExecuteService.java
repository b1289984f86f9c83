/*
 * One implementation is chosen per file type; it runs a script with the given parameters and
 * returns a result.
 */
package kd.taxc.bdtaxr.business.prescripted.service;

import kd.taxc.bdtaxr.common.dto.ScriptedExecuteParamsDto;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteResultDto;

/**
 * 预置脚本执行服务：按文件类型选用
 */
public interface ScriptedExecuteService {

    ScriptedExecuteResultDto scriptedExecute(ScriptedExecuteParamsDto params);
}
