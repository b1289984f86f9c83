// Stand-in for the host platform's API: a unified pool; a task runs with the request context given.
package kd.bos.unifiedthreadpool.api;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

public interface ThreadExecutorService {

    Future<Object> submit(Callable<?> task, String taskTypeName, RequestContext requestContext, OperationContext operationContext);
}
