/*
 * Manages deployment of pre-scripted records. deployPreScriptedWithJob marks records as deploying,
 * bumps their deploy counter and dispatches a realtime job carrying their ids. deployPreScripted
 * runs each entry of one record through a handler chosen by its file type. Entry and header status
 * and times are saved after every step, so progress is persisted even when an entry fails, while
 * resetDeployPreScripted returns a record and its entries to the undeployed state.
 */
package kd.taxc.bdtaxr.business.prescripted;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.business.prescripted.service.ScriptedExecuteService;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteParamsDto;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteResultDto;
import kd.taxc.bdtaxr.common.enums.prescripted.DeployStatusEnum;
import kd.taxc.bdtaxr.common.enums.prescripted.ScriptedExecuteEnum;

public class PreScriptedBusiness {

    private static Log logger = LogFactory.getLog(PreScriptedBusiness.class);

    public static DynamicObject[] queryPreScriptedByIds(List<Long> ids) {
        return PreScriptedDao.queryPreScriptedByIds(ids);
    }

    public static DynamicObject[] queryAllUnDepolyScripted() {
        return PreScriptedDao.queryAllUnDepolyScripted();
    }

    /**
     * Entries already DEPLOYED are skipped, so a rerun after a partial failure retries only the
     * rest. A failing entry is marked DEPLOYFAIL and the loop continues, and the header becomes
     * DEPLOYED only if no entry failed in this call.
     */
    public static void deployPreScripted(DynamicObject obj) {
        try {
            logger.info("部署：{}，开始执行。", obj.getString("name"));
            long start = System.currentTimeMillis();
            // The bizapp number serves as the app id and is also used to look up its cloud id, and
            // both are passed to each entry's handler; cloudId is null when no bizapp matches.
            String appId = obj.getDynamicObject("bizapp").getString("number");
            String cloudId = queryBizCloudIdByBizAppId(appId);
            boolean isSuccess = true;
            DynamicObjectCollection entries = obj.getDynamicObjectCollection("entryentity");
            // Holds the sum of handler-reported times for the entries run in this call, with
            // skipped entries adding nothing; for example, entries taking 120 and 80 ms give 200.
            Long executeTime = 0L;
            for (DynamicObject entry : entries) {
                try {
                    if (DeployStatusEnum.DEPLOYED.getValue().equals(entry.getString("deploystatus_entry"))) {
                        continue;
                    }
                    // DEPLOYING is saved before the handler runs, so an entry interrupted mid-run
                    // stays recorded as DEPLOYING.
                    entry.set("deploystatus_entry", DeployStatusEnum.DEPLOYING.getValue());
                    SaveServiceHelper.save(new DynamicObject[]{obj});
                    ScriptedExecuteParamsDto params = new ScriptedExecuteParamsDto();
                    params.setPrescriptedid(obj.getLong("id"));
                    params.setPrescriptedentryid(entry.getLong("id"));
                    params.setFilename(entry.getString("filename"));
                    params.setBizobjNumber(entry.getDynamicObject("bizobj").getString("number"));
                    params.setScriptedplugin(entry.getString("scriptedplugin"));
                    params.setAppId(appId);
                    params.setCloudId(cloudId);
                    // The handler is chosen from the entry's filetype through ScriptedExecuteEnum.
                    ScriptedExecuteService executeService = ScriptedExecuteEnum.getHandler(entry.getString("filetype"));
                    ScriptedExecuteResultDto resultDto = executeService.scriptedExecute(params);
                    entry.set("deploystatus_entry", DeployStatusEnum.DEPLOYED.getValue());
                    entry.set("executetime_entry", resultDto.getExecuteTime());
                    executeTime += resultDto.getExecuteTime();
                    SaveServiceHelper.save(new DynamicObject[]{obj});
                } catch (Exception e) {
                    logger.error("{}部署失败", entry.getString("filename"), e);
                    isSuccess = false;
                    entry.set("deploystatus_entry", DeployStatusEnum.DEPLOYFAIL.getValue());
                    SaveServiceHelper.save(new DynamicObject[]{obj});
                }
            }
            if (isSuccess) {
                obj.set("deploystatus", DeployStatusEnum.DEPLOYED.getValue());
                obj.set("executetime", executeTime);
                SaveServiceHelper.save(new DynamicObject[]{obj});
            } else {
                obj.set("deploystatus", DeployStatusEnum.DEPLOYFAIL.getValue());
                obj.set("executetime", executeTime);
                SaveServiceHelper.save(new DynamicObject[]{obj});
            }

            logger.info("部署：{}，耗时 {}", obj.getString("name"), (System.currentTimeMillis() - start));
        } catch (Exception ex) {
            logger.error("部署失败", ex);
            obj.set("deploystatus", DeployStatusEnum.DEPLOYFAIL.getValue());
            SaveServiceHelper.save(new DynamicObject[]{obj});
        }
    }

    /**
     * Returns the bizcloud number of the first bizapp with this number, or null when none matches.
     */
    public static String queryBizCloudIdByBizAppId(String appId) {
        QFilter bizappidQfilter = new QFilter("number", "=", appId);
        DynamicObjectCollection bizappObj = QueryServiceHelper.query("bos_devportal_bizapp", "bizcloud.number as bizcloudnumber", new QFilter[]{bizappidQfilter});
        if (bizappObj == null || bizappObj.size() == 0) {
            return null;
        }
        return bizappObj.get(0).getString("bizcloudnumber");
    }

    /**
     * Every record is saved as DEPLOYING with deploycount incremented before the job is
     * dispatched, and the method returns the string from JobClient.dispatch. The job runs the
     * PreScriptedTask class as the current user in the current language, with the record ids under
     * the ids parameter.
     */
    public static String deployPreScriptedWithJob(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            obj.set("deploystatus", DeployStatusEnum.DEPLOYING.getValue());
            obj.set("deploycount", obj.getInt("deploycount") + 1);
        }
        SaveServiceHelper.save(objs);
        List<Long> ids = Arrays.stream(objs).map(v -> v.getLong("id")).collect(Collectors.toList());
        Map<String, Object> params = new HashMap<>(8);
        params.put("ids", ids);

        JobInfo job = new JobInfo();
        job.setRunByLang(Lang.get());
        job.setJobType(JobType.REALTIME);
        job.setName(ResManager.loadKDString("预置脚本部署任务", "PreScriptedBusiness_0", "taxc-bdtaxr-base"));
        job.setTaskClassname("kd.taxc.bdtaxr.business.prescripted.task.PreScriptedTask");
        job.setRunByUserId(RequestContext.get().getCurrUserId());
        // Each dispatch gets a fresh random UUID as its job id.
        job.setId(UUID.randomUUID().toString());
        job.setParams(params);
        logger.info("JobClient dispatch");
        return JobClient.dispatch(job);
    }

    /**
     * Sets the record and all its entries to UNDEPLOY, zeroes deploycount, clears every execution
     * time, and saves once at the end.
     */
    public static void resetDeployPreScripted(DynamicObject obj) {
        obj.set("deploystatus", DeployStatusEnum.UNDEPLOY.getValue());
        obj.set("deploycount", 0);
        obj.set("executetime", null);
        DynamicObjectCollection entries = obj.getDynamicObjectCollection("entryentity");
        for (DynamicObject entry : entries) {
            entry.set("deploystatus_entry", DeployStatusEnum.UNDEPLOY.getValue());
            entry.set("executetime_entry", null);
        }
        SaveServiceHelper.save(new DynamicObject[]{obj});
    }
}
