/*
 * Runs one comparison task as a fixed pipeline. init takes the fetch, calculate and result
 * services from the task's config and keeps the caller's result. Then initData, the source fetch,
 * the destination fetch, calculate and save run in that order, each one timed and logged, with
 * each output passed unchanged to the next step. A throwable at any step skips the later steps,
 * appends its stack trace to the shared result's exception list and goes to doFailure. In finally,
 * any produced object that is a DataSet is closed.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service.impl;

import kd.bos.algo.DataSet;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareSubService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;
import kd.taxc.bdtaxr.common.utils.LowTimer;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class DataCompareSubService implements IDataCompareSubService {

    private static final Log logger = LogFactory.getLog(DataCompareSubService.class);

    /**
     * These fields are set by init on every process call, so one instance holds the services and
     * result of whichever task it last ran.
     */
    protected DataCompareResult result = null;
    protected IDataFetchService fetchService = null;
    protected IDataCalculateService calculateService = null;
    protected IDataResultService resultService = null;

    @Override
    public void process(DataCompareTaskParams taskParams, DataCompareResult result) {
        init(taskParams, result);
        beforeProcess(taskParams);
        doProcess(taskParams);
        afterProcess(taskParams);
    }

    protected void init(DataCompareTaskParams taskParams, DataCompareResult result){
        this.result = result;
        this.fetchService = taskParams.getConfig().getFetchService();
        this.calculateService = taskParams.getConfig().getCalculateService();
        this.resultService = taskParams.getConfig().getResultService();
    }

    protected void beforeProcess(DataCompareTaskParams taskParams){
    }

    protected void doProcess(DataCompareTaskParams taskParams) {

        // These are declared outside the try so finally can close whatever existed before a
        // failure. For example, if calculate throws, srcData and destData are closed and calResult
        // is still null.
        Object srcData = null;
        Object destData = null;
        Object calResult = null;
        try {
            logger.info("【数据比对】DataCompareSubService.doProcess:执行开始");
            LowTimer timer = new LowTimer();
            //1.获取计算参数
            initData(taskParams);
            //2.获取源单数据
            srcData = getSrcData(taskParams);
            //3.获取目标单数据
            destData = getDestData(taskParams);
            //4.执行比对
            calResult = calculate(srcData, destData,taskParams);
            //5.保存比对结果
            saveResult(calResult, taskParams);
            //6.任务执行成功处理
            doSuccess(taskParams);
            logger.info("【数据比对】DataCompareSubService.doProcess：总耗时:{}", timer.msValue());
        }catch (Throwable e) {
            String msg = ExceptionUtils.getStackTrace(e);
            logger.error("【数据比对】DataCompareSubService.doProcess：执行异常：{}", msg);
            // The list belongs to the caller's result object, so with several tasks each failure
            // adds its own entry, and all of them stay visible after the loop.
            result.getExceptionList().add(msg);
            doFailure(taskParams, msg);
        }finally {
            //关闭dataset，释放内存
            close(srcData, destData, calResult);
        }
    }

    protected void initData(DataCompareTaskParams taskParams){
        LowTimer timer = new LowTimer();
        // This runs before both fetch calls in doProcess, so fetch implementations can prepare
        // anything the later get calls need.
        this.fetchService.initData(taskParams);
        logger.info("【数据比对】DataCompareSubService.initData:初始化，耗时：{}", timer.msValue());
    }

    protected Object getSrcData(DataCompareTaskParams taskParams) {
        LowTimer timer = new LowTimer();
        Object srcData = this.fetchService.getSrcData(taskParams);
        logger.info("【数据比对】DataCompareSubService.getSrcData:获取源单结果集，耗时：{}", timer.msValue());
        return srcData;
    }

    protected Object getDestData(DataCompareTaskParams taskParams) {
        LowTimer timer = new LowTimer();
        Object destData = this.fetchService.getDestData(taskParams);
        logger.info("【数据比对】DataCompareSubService.getDestData:获取目标单结果集，耗时：{}", timer.msValue());
        return destData;
    }

    protected Object calculate(Object srcData, Object desData, DataCompareTaskParams taskParams) {
        LowTimer timer = new LowTimer();
        // The fetched objects are passed as they are, so the calculate service must accept
        // whatever types the fetch service returns.
        Object calResult = this.calculateService.calculate(srcData,desData, taskParams);
        logger.info("【数据比对】DataCompareSubService.calculate:执行比对，耗时：{}", timer.msValue());
        return calResult;
    }

    protected void saveResult(Object calResult, DataCompareTaskParams taskParams) {
        LowTimer timer = new LowTimer();
        this.resultService.saveResult(calResult, taskParams);
        logger.info("【数据比对】DataCompareSubService.saveResult:保存数据比对结果，耗时：{}", timer.msValue());
    }

    protected void doSuccess(DataCompareTaskParams taskParams){
    }

    protected void doFailure(DataCompareTaskParams taskParams, String msg){
    }

    protected void afterProcess(DataCompareTaskParams taskParams){
    }

    /**
     * Each argument is checked separately, so objects that are not DataSets and null values are
     * left alone, while every DataSet among the three is closed, the result first and then the two
     * inputs.
     */
    protected void close(Object srcData, Object destData, Object calResult){
        if(calResult instanceof DataSet){
            DataSet ds = (DataSet) calResult;
            ds.close();
        }
        if(srcData instanceof DataSet){
            DataSet ds = (DataSet) srcData;
            ds.close();
        }
        if(destData instanceof DataSet){
            DataSet ds = (DataSet) destData;
            ds.close();
        }
        srcData = null;
        destData = null;
        calResult = null;
    }
}
