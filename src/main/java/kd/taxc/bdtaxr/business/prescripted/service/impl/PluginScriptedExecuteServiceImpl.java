/*
 * Runs a plugin-type script by invoking the named plugin service twice through
 * DispatchServiceHelper, first its beforeExecuteSqlWithResult method and then
 * afterExecuteSqlWithResult, each with four null arguments. It then returns a result that echoes
 * the request's ids, file name and plugin together with the elapsed milliseconds.
 */
package kd.taxc.bdtaxr.business.prescripted.service.impl;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.business.prescripted.service.ScriptedExecuteService;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteParamsDto;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteResultDto;

/**
 * <p>Title: PluginScriptedExecuteServiceImpl.java</p>
 *
 * @description 插件脚本处理类
 */
public class PluginScriptedExecuteServiceImpl implements ScriptedExecuteService {

    private static final Log logger = LogFactory.getLog(SqlScriptedExecuteServiceImpl.class);

    @Override
    public ScriptedExecuteResultDto scriptedExecute(ScriptedExecuteParamsDto params) {
        logger.info("部署插件：{}，开始执行。", params.getScriptedplugin());
        long start = System.currentTimeMillis();
        String scriptedPlugin = params.getScriptedplugin();
        // Cloud and app ids are lower-cased for the service call, and when absent they fall back
        // to taxc and tctb.
        String cloudId = params.getCloudId() != null ? params.getCloudId().toLowerCase() : "taxc";
        String appId = params.getAppId() != null ? params.getAppId().toLowerCase() : "tctb";
        DispatchServiceHelper.invokeBizService(cloudId, appId, scriptedPlugin, "beforeExecuteSqlWithResult", new Object[]{null, null, null, null});
        DispatchServiceHelper.invokeBizService(cloudId, appId, scriptedPlugin, "afterExecuteSqlWithResult", new Object[]{null, null, null, null});
        ScriptedExecuteResultDto resultDto = new ScriptedExecuteResultDto();
        resultDto.setPrescriptedid(params.getPrescriptedid());
        resultDto.setPrescriptedentryid(params.getPrescriptedentryid());
        resultDto.setFilename(params.getFilename());
        resultDto.setScriptedplugin(params.getScriptedplugin());
        // The execution time covers both invocations; an exception from either one propagates to
        // the caller, and no result is built.
        resultDto.setExecuteTime(System.currentTimeMillis() - start);
        logger.info("部署插件：{}，总体耗时 {}", params.getScriptedplugin(), (System.currentTimeMillis() - start));
        return resultDto;
    }

}
