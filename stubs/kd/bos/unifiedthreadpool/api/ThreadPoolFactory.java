// Stand-in for the host platform's API: makes a unified pool over a JDK executor. It takes tasks
// of its registered types only, and runs each under the request context it is given.
package kd.bos.unifiedthreadpool.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.threads.ThreadPools;

public class ThreadPoolFactory {

    public static ThreadExecutorService create(String appName, String poolName, ThreadPoolStrategy strategy) {
        ExecutorService pool = ThreadPools.newCachedExecutorService(appName + "-" + poolName, strategy.getMinThreadNum(), strategy.getMaxThreadNum());
        return (task, taskTypeName, requestContext, operationContext) -> {
            if (!strategy.getTaskTypes().contains(taskTypeName)) {
                throw new KDException("task type " + taskTypeName + " is not registered in pool " + poolName);
            }
            return pool.submit((Callable<Object>) () -> {
                if (requestContext != null) {
                    RequestContext.copyAndSet(requestContext);
                }
                return task.call();
            });
        };
    }
}
