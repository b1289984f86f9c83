/*
 * Runs a local demonstration of the host side. It signs user 10001 in, then saves two local
 * messages: one that expired a minute ago and one that expires in an hour. It dispatches a
 * business job that names the local-message schedule task, then prints the messages still stored
 * and whether each saved message still exists. Last, it passes a form-open event for
 * tpo_declare_main through the licence plug-in and prints whether opening was cancelled and what
 * was shown instead. The steps share the request context's current user, so signing in comes
 * first.
 */
package example;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.common.helper.bd.localmessage.TaxcLocalMessageServiceHelper;
import kd.taxc.bdtaxr.formplugin.license.LicenseTaxcV4FromPlugin;

/**
 * Does the host's part on the stand-in platform (stubs/): signs a user in, stores local messages,
 * runs the scheduled purge task through the job client, and opens a form through the licence
 * plug-in.
 */
public class HostExample {

    public static void main(String[] args) {
        // The job below takes its run-as user from this context, so this must be set before the
        // job is built.
        RequestContext.get().setCurrUserId(10001L);

        long now = System.currentTimeMillis();
        // Expiry times are relative to now: 60,000 ms is one minute in the past, and 3,600,000 ms
        // is one hour ahead.
        DynamicObject expired = message("MSG-EXPIRED", new Date(now - 60_000L));
        DynamicObject valid = message("MSG-VALID", new Date(now + 3_600_000L));
        SaveServiceHelper.save(new DynamicObject[]{expired, valid});

        JobInfo job = new JobInfo();
        job.setName("purge local messages");
        job.setJobType(JobType.BIZ);
        job.setTaskClassname("kd.taxc.bdtaxr.business.localmessage.TaxcLocalMessageScheduleTask");
        job.setRunByUserId(RequestContext.get().getCurrUserId());
        System.out.println("job " + JobClient.dispatch(job) + " ran");
        for (DynamicObject row : QueryServiceHelper.query("bdtaxr_localmessage", "id,number,expiretime", null)) {
            System.out.println("local message left: " + row.getString("number") + " (expires " + row.getDate("expiretime") + ")");
        }
        TaxcLocalMessageServiceHelper messages = new TaxcLocalMessageServiceHelper();
        // The existence checks use the key values of the same two objects that were saved above.
        System.out.println("MSG-EXPIRED exists: " + messages.existsLocalMessageById((Long) expired.getPkValue()));
        System.out.println("MSG-VALID exists: " + messages.existsLocalMessageById((Long) valid.getPkValue()));

        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tpo_declare_main");
        parameter.setAppId("tpo");
        PreOpenFormEventArgs open = new PreOpenFormEventArgs(parameter);
        // The event is read back afterwards for its cancel flag, its cancel message and the form
        // shown in place of the requested one.
        new LicenseTaxcV4FromPlugin().preOpenForm(open);
        System.out.println("opening tpo_declare_main cancelled: " + open.isCancel() + ", message: " + open.getCancelMessage());
        System.out.println("notice form shown instead: " + open.getCancelFormShowParameter());
    }

    private static DynamicObject message(String number, Date expireTime) {
        DynamicObject message = new DynamicObject(EntityMetadataCache.getDataEntityType("bdtaxr_localmessage"));
        message.set("number", number);
        message.set("expiretime", expireTime);
        return message;
    }
}
