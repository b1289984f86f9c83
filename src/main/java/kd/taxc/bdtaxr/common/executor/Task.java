package kd.taxc.bdtaxr.common.executor;

import java.util.List;
import java.util.concurrent.Callable;

import kd.bos.context.RequestContext;

/**
 * 线程池任务：每个值由一个线程执行
 */
public abstract class Task<T> {

    /**
     * The values to run, one pooled call each.
     */
    public abstract List<T> getValue();

    public abstract Object executor(T value);

    /**
     * The call that runs one value in a worker thread, under a copy of the caller's context.
     */
    public Callable<Object> call(RequestContext requestContext, T value) {
        return () -> {
            RequestContext.copyAndSet(requestContext);
            return executor(value);
        };
    }
}
