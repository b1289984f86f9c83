// Stand-in for the host platform's API: the schedule service. A dispatched job runs at once, in
// the caller's thread, under the user it names; a failure is logged, as the scheduler would.
package kd.bos.schedule.executor;

import java.util.HashMap;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.TypesContainer;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.JobInfo;

public class JobClient {

    public static String dispatch(JobInfo job) {
        String jobId = job.getId() == null ? UUID.randomUUID().toString() : job.getId();
        RequestContext caller = RequestContext.get();
        RequestContext runner = RequestContext.copyAndSet(caller);
        runner.setCurrUserId(job.getRunByUserId());
        try {
            AbstractTask task = (AbstractTask) TypesContainer.createInstance(job.getTaskClassname());
            task.execute(runner, job.getParams() == null ? new HashMap<>() : job.getParams());
        } catch (RuntimeException e) {
            LogFactory.getLog(JobClient.class).error("job {} failed", jobId, e);
        } finally {
            RequestContext.copyAndSet(caller);
        }
        return jobId;
    }
}
