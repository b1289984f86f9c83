/*
 * Template for running one comparison. compare creates a fresh result stamped with the scheme id,
 * then calls the before, compare and after steps in that order and returns the result. The compare
 * step either hands the work to a thread-pool task, or builds task parameters through the scheme's
 * calculate service and runs each one through its own sub-service on this thread. Any throwable is
 * caught, logged with its stack trace and passed to doFailure. The hooks are empty here so
 * subclasses can override them.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service.impl;

import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareService;
import kd.taxc.bdtaxr.business.comparisonmodel.task.DataCompareThreadTask;
import kd.taxc.bdtaxr.business.executor.ThreadPoolEnum;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.helper.TaxcThreadPoolHelper;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class DataCompareService implements IDataCompareService {

    private static Log logger = LogFactory.getLog(DataCompareService.class);

    /**
     * Instance state that init replaces on every compare call, so each call returns the object
     * built for that call.
     */
    protected DataCompareResult result = null;

    @Override
    public DataCompareResult compare(DataCompareParams params) {
        init(params);
        beforeCompare(params);
        doCompare(params);
        afterCompare(params);
        return this.result;
    }

    protected void init(DataCompareParams params){
        this.result = new DataCompareResult();
        this.result.setSchemeId(params.getSchemeId());
    }

    public void beforeCompare(DataCompareParams params){
    }

    protected void doCompare(DataCompareParams params){
        try {
            if(params.isUseThread()){
                // The pool task receives this same result object, so whatever it records ends up
                // in the object compare returns.
                DataCompareThreadTask task = new DataCompareThreadTask(params, this.result);
                TaxcThreadPoolHelper.submit(task, ThreadPoolEnum.TAXC_DATACOMPARE, true);
            }else{
                //配置信息
                DataCompareConfig config = DataCompareEnum.getEnum(params.getSchemeId()).getConfig();
                //数据计算服务
                IDataCalculateService calculateService = config.getCalculateService();
                //1.构建任务列表
                List<DataCompareTaskParams> paramsList = calculateService.buildTaskParamsList(params, this.result);
                //2.启动任务列表
                DataCompareTaskParams taskParams = null;
                // Tasks run strictly in list order, and each uses the sub-service from its own
                // task config. An exception that escapes a sub-service skips the remaining tasks
                // and goes to the catch below, not to doSuccess.
                for (int i = 0, size = paramsList.size(); i < size; i++) {
                    taskParams = paramsList.get(i);
                    //使用子服务序列化执行
                    taskParams.getConfig().getCompareSubService().process(taskParams, this.result);
                }
            }
            //执行任务返回（同步执行完成或异步执行前返回）
            doSuccess(params, this.result);
        }catch (Throwable e) {
            //执行异常
            String msg = ExceptionUtils.getStackTrace(e);
            logger.error("【数据比对】DataCompareService.doCompare数据比对异常：{}", msg);
            // The full stack trace is passed as the message, so doFailure overrides receive the
            // whole trace text.
            doFailure(params, this.result, msg);
        }
    }

    protected void doSuccess(DataCompareParams params, DataCompareResult result){
    }

    protected void doFailure(DataCompareParams params, DataCompareResult result, String msg){
    }

    protected void afterCompare(DataCompareParams params){
    }
}
