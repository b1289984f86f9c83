/*
 * Runs work on a thread pool chosen at runtime. If the class
 * kd.bos.unifiedthreadpool.api.ThreadExecutorService can be loaded, ThreadPoolV6Business receives
 * the request and operation contexts; otherwise ThreadPoolJdkBusiness receives only the pool name.
 * The Task overloads build one callable per value from task.getValue() through task.call, share
 * one copied RequestContext among them, and submit each one. In blocking mode they then wait on
 * each future in turn.
 */
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.executor.ThreadPoolEnum;
import kd.taxc.bdtaxr.business.executor.ThreadPoolJdkBusiness;
import kd.taxc.bdtaxr.business.executor.ThreadPoolV6Business;
import kd.taxc.bdtaxr.common.executor.Task;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class TaxcThreadPoolHelper {

    private static Log   logger      = LogFactory.getLog(TaxcThreadPoolHelper.class);

    @SuppressWarnings("unchecked")
    public static Future<Object> submit(Callable call,ThreadPoolEnum poolEnum,RequestContext context,OperationContext oc){
        try{
            // Loading the class serves only as a probe, and it is repeated on every submit call.
            Class.forName("kd.bos.unifiedthreadpool.api.ThreadExecutorService");
            return ThreadPoolV6Business.submit(call, poolEnum.getName(), context,oc);
        }catch(ClassNotFoundException e){
            logger.info("v6.0 notsupport,use jdk threadpool,poolname is"+poolEnum.getName());
            // The JDK path drops both contexts, so the callable depends only on what task.call
            // captured.
            return ThreadPoolJdkBusiness.submit(call, poolEnum.getName());
        }

    }
    /**
     * 阻塞调用
     * @param task
     * @param poolEnum
     * @return
     */
    public static List<Future<Object>> submitBlock(Task task,ThreadPoolEnum poolEnum) {
        // Each convenience overload passes a null OperationContext to the main overload.
        return submit(task, poolEnum,null, true);
    }
    /**
     * 非阻塞调用
     * @param task
     * @param poolEnum
     * @return
     */
    public static List<Future<Object>> submitNoBlock(Task task,ThreadPoolEnum poolEnum) {
        return submit(task, poolEnum,null, false);
    }
    /**
     * 提交线程
     * @param task
     * @param poolEnum
     * @param block 是否阻塞
     * @return
     */
    public static List<Future<Object>> submit(Task task,ThreadPoolEnum poolEnum,boolean block) {
        return submit(task, poolEnum,null, block);
    }
    /**
     * 提交线程
     * @param task
     * @param poolEnum
     * @param oc  这个变量不传值， v6.0以下版本部署丙
     * @param block   是否阻塞
     * @return
     */
    public static List<Future<Object>> submit(Task task,ThreadPoolEnum poolEnum,OperationContext oc,boolean block) {
        // The copy is made once on the caller's thread, before any submission, and the same
        // instance goes to every callable in the batch.
        RequestContext rc = RequestContext.copyAndSet(RequestContext.get());
        List<Object> values = task.getValue();
        // An empty value list submits nothing, waits on nothing and returns an empty list.
        List<Future<Object>> list = new ArrayList<>(values.size());
        for (Object object : values) {
            list.add(submit(task.call(rc,object),poolEnum,rc,oc));
        }
        if(block){
            for (Future<Object> f : list) {
                try {
                    // The waits are sequential and each one can last up to 600 s, so three futures
                    // that all time out block for about 30 minutes. The results are discarded
                    // here, and callers read them from the returned futures.
                    f.get(600L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt stops waiting on the remaining futures, but the full list is
                    // still returned, and the interrupt is kept for the caller.
                    String info = "thread has been interrupted:";
                    logger.info(info + e.getMessage());
                    Thread.currentThread().interrupt();
                    break;
                } catch (ExecutionException e) {
                    // The first failed task ends the wait by throwing KDBizException with the
                    // stack trace of the cause, or of the wrapper if there is no cause. Later
                    // futures are not awaited.
                    String msg = null;
                    if (e.getCause() != null) {
                        msg = ExceptionUtils.getStackTrace(e.getCause());
                    } else {
                        msg = ExceptionUtils.getStackTrace(e);
                    }
                    throw new KDBizException("get future erro:" + msg);
                } catch (TimeoutException e) {
                    // A timeout is only logged, and the future stays in the returned list while
                    // waiting moves on to the next one.
                    String info = "time out and thread recover";
                    logger.info(info + e.getMessage());
                }
            }
        }
        return list;
    }

}
