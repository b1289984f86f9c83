/*
 * Hands out JDK executors keyed by pool code and submits tasks to them. The first getService call
 * on an empty map makes init create one cached executor per ThreadPoolEnum code, e.g. "taxc-tdm"
 * with 10 core and 20 maximum threads. Later calls reuse the map under the class lock.
 */
package kd.taxc.bdtaxr.business.executor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPools;

/**
 * 线程池：按名称获取线程池并提交任务
 *
 */
public class ThreadPoolJdkBusiness {

  private static Log logger = LogFactory.getLog(ThreadPoolJdkBusiness.class);

  private static volatile Map<String, ExecutorService> EXECUTOR_MAP = new HashMap<>(32);
  private synchronized static ExecutorService getService(String poolName) {
    if (EXECUTOR_MAP.size() == 0) {
      init();
    }
    return EXECUTOR_MAP.get(poolName);
  }

  /**
   * 初始化线程池
   */
  private static void init() {
    for (ThreadPoolEnum poolEnum : ThreadPoolEnum.values()) {
      if (!EXECUTOR_MAP.containsKey(poolEnum.getCode())) {
        EXECUTOR_MAP.put(
            poolEnum.getCode(),
            ThreadPools.newCachedExecutorService(
                poolEnum.getCode(), poolEnum.getCoreThread(), poolEnum.getMaxThread()));
      }
    }
  }

  public static Future<Object> submit(Callable call, String poolName) {
    ExecutorService service = getService(poolName);
    // A name that is not a ThreadPoolEnum code finds no executor and is rejected.
    if (service == null) {
      throw new KDBizException("threadpool with name " + poolName + " is not exist,check if already regist");
    }
    return service.submit(call);
  }
}
