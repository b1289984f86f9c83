/*
 * Entry point for a data comparison run. It looks up the scheme's configuration by scheme id, then
 * either runs the configured compare service on the calling thread and returns its result, or
 * turns the parameters into a realtime scheduler job and returns null. The job carries the
 * parameters as a Base64 string under "param", runs as the current user in the current language,
 * and names the task class that executes it.
 */
package kd.taxc.bdtaxr.business.comparisonmodel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.lang.Lang;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;

/**
 * @Description: 数据比对业务
 */
public class DataCompareBusiness {

    private static final Log logger = LogFactory.getLog(DataCompareBusiness.class);

    /**
     * 执行数据比对
     */
    public static DataCompareResult doCompare(DataCompareParams params){
        // The scheme id must map to an enum entry; both branches depend on this lookup, even
        // though the job branch only uses it here.
        DataCompareConfig config = DataCompareEnum.getEnum(params.getSchemeId()).getConfig();
        IDataCompareService compareService = config.getCompareService();
        if(params.isSync()){
            DataCompareResult result = compareService.compare(params);
            return result;
        }
        // Asynchronous path: the caller gets null, not a result, so async callers must not rely on
        // the return value.
        Map<String,Object> jobParams = new HashMap<>();
        //参数对象使用序列化字符串传输
        jobParams.put("param", SerializationUtils.serializeToBase64(params));
        JobInfo job = new JobInfo();
        job.setRunByLang(Lang.get());
        //实时任务，立即执行
        job.setJobType(JobType.REALTIME);
        job.setName(ResManager.loadKDString("数据比对任务", "DataCompareBusiness_0", "taxc-bdtaxr-base", new Object[0]));
        job.setTaskClassname("kd.taxc.bdtaxr.business.comparisonmodel.task.DataCompareTask");
        job.setRunByUserId(RequestContext.get().getCurrUserId());
        // A random UUID gives each dispatch its own job id, so repeated calls with equal
        // parameters become separate jobs.
        job.setId(UUID.randomUUID().toString());
        job.setParams(jobParams);
        JobClient.dispatch(job);
        logger.info("【数据比对】doCompare JobClient dispatch");
        return null;
    }
}
