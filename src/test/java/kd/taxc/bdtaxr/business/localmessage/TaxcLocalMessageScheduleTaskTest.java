/*
 * Saves three messages that expired a minute ago, expire at exactly now, and expire in an hour. It
 * then dispatches TaxcLocalMessageScheduleTask as a business job. Only the one-hour message is
 * expected to survive, so a message whose expiry equals the current time is purged as well. All
 * three times come from one reading of the clock, so the job runs after now and even the boundary
 * message has expired by then. The count of one also assumes bdtaxr_localmessage holds no other
 * rows.
 */
package kd.taxc.bdtaxr.business.localmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.helper.bd.localmessage.TaxcLocalMessageServiceHelper;

public class TaxcLocalMessageScheduleTaskTest {

    @Test
    public void scheduledTaskPurgesMessagesExpiredUpToNow() {
        long now = System.currentTimeMillis();
        DynamicObject expired = Records.save("bdtaxr_localmessage", "number", "old", "expiretime", new Date(now - 60_000L));
        DynamicObject expiresNow = Records.save("bdtaxr_localmessage", "number", "now", "expiretime", new Date(now));
        DynamicObject valid = Records.save("bdtaxr_localmessage", "number", "new", "expiretime", new Date(now + 3_600_000L));

        JobInfo job = new JobInfo();
        job.setJobType(JobType.BIZ);
        job.setTaskClassname(TaxcLocalMessageScheduleTask.class.getName());
        JobClient.dispatch(job);

        assertEquals(1, QueryServiceHelper.query("bdtaxr_localmessage", "id", null).size());
        TaxcLocalMessageServiceHelper helper = new TaxcLocalMessageServiceHelper();
        assertTrue(helper.existsLocalMessageById((Long) valid.getPkValue()));
        assertFalse(helper.existsLocalMessageById((Long) expired.getPkValue()));
        assertFalse(helper.existsLocalMessageById((Long) expiresNow.getPkValue()));
    }
}
