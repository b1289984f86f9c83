/*
 * Submits tasks to one shared unified thread pool in which each ThreadPoolEnum code is registered
 * as a task type. getService builds that pool on first use under the class lock. submit routes
 * each task by its pool name, passing along the request and operation contexts it is given.
 */
package kd.taxc.bdtaxr.business.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.api.ThreadPoolStrategy;
import kd.bos.unifiedthreadpool.api.ThreadPoolStrategyFactory;
import kd.bos.unifiedthreadpool.tasktype.Priority;
import kd.bos.unifiedthreadpool.tasktype.TaskType;
import kd.bos.unifiedthreadpool.tasktype.ThreadLimitedModel;

/**
 * 线程池：链式编程
 *
 */
public class ThreadPoolV6Business {

  private static Log logger = LogFactory.getLog(ThreadPoolV6Business.class);

  private static volatile ThreadExecutorService threadExecutorService;

  private synchronized static ThreadExecutorService getService() {
    if (threadExecutorService == null) {
      threadExecutorService = create();
    }
    return threadExecutorService;
  }

  private static ThreadExecutorService create() {
    ThreadPoolStrategy strategy = ThreadPoolStrategyFactory.create();
    // The shared pool runs between 20 and 40 threads, allows 10 overflow threads and has its idle
    // time set to one minute.
    strategy
        .setMinThreadNum(20)
        .setMaxThreadNum(40)
        .setOverflowThreadNum(10)
        .setThreadIdeMinutes(1L);

    List<TaskType> taskTypeList = new ArrayList<>(ThreadPoolEnum.values().length);
    // 注册线程池
    for (ThreadPoolEnum poolEnum : ThreadPoolEnum.values()) {
      // Each task type takes its name from the enum code and its priority level from the enum,
      // e.g. "taxc-tdm" is registered at level 2.
      taskTypeList.add(new TaskType(poolEnum.getCode(),
          Priority.getByLevel(poolEnum.getPriority()),
          ThreadLimitedModel.NUMBER,
          10,
          20000));
    }
    strategy.register(taskTypeList);
    ThreadExecutorService threadExecutorService = ThreadPoolFactory.create("taxc", "taxc-threadpool", strategy);
    return threadExecutorService;
  }

  /**
   * 提交任务到指定线程池
   *
   * @param context 参数：RequestContext.get()、OperationContext.create();
   */
  public static Future<Object> submit(Callable call, String poolName, RequestContext context, OperationContext oc) {
    return getService().submit(call, poolName, context, oc);
  }


}
