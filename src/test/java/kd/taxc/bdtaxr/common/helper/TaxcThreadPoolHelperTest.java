/*
 * Checks that the thread pool helper runs each value of a task on a named pool and hands back one
 * future per value, with the caller's user carried into the worker thread. SquareTask supplies its
 * values through getValue, and the pool maps each value through executor. Each test sets the
 * current user on RequestContext before submitting, so the worker's result string can echo it
 * back. A failing value must come back as a KDBizException when the caller blocks, and an unknown
 * pool name is refused the same way.
 */
package kd.taxc.bdtaxr.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.business.executor.ThreadPoolEnum;
import kd.taxc.bdtaxr.business.executor.ThreadPoolJdkBusiness;
import kd.taxc.bdtaxr.common.executor.Task;

/** Values run on the named pools. */
public class TaxcThreadPoolHelperTest {

    /** Squares each value, under the caller's user; a negative value fails. */
    static class SquareTask extends Task<Integer> {

        private final List<Integer> values;

        SquareTask(Integer... values) {
            // Arrays.asList keeps the argument order, so the returned futures line up with it by
            // index: SquareTask(2, 3) gives the result for 2 at index 0 and the result for 3 at
            // index 1.
            this.values = Arrays.asList(values);
        }

        public List<Integer> getValue() {
            return values;
        }

        public Object executor(Integer value) {
            if (value < 0) {
                throw new IllegalArgumentException("negative " + value);
            }
            // The result is square, user id and thread name joined by colons, so value 3 under
            // user 7600000001 on a taxc pool gives "9:7600000001:taxc-…", which is what the first
            // test checks.
            return value * value + ":" + RequestContext.get().getCurrUserId() + ":" + Thread.currentThread().getName();
        }
    }

    @Test
    public void valuesRunOnANamedPoolUnderTheCallersUser() throws Exception {
        // The user is set before submitting, so the startsWith check can only pass if the helper
        // copies the caller's context into the pool thread.
        RequestContext.get().setCurrUserId(7600000001L);
        List<Future<Object>> blocked = TaxcThreadPoolHelper.submitBlock(new SquareTask(2, 3), ThreadPoolEnum.TAXC_TDM);
        // submitBlock is expected to return only after every future has completed, so no get call
        // is needed before isDone.
        assertTrue(blocked.get(0).isDone() && blocked.get(1).isDone());
        assertTrue(((String) blocked.get(1).get()).startsWith("9:7600000001:taxc-"));

        List<Future<Object>> free = TaxcThreadPoolHelper.submitNoBlock(new SquareTask(4), ThreadPoolEnum.DEAFAULT);
        assertTrue(((String) free.get(0).get()).startsWith("16:"));
        assertTrue(((String) ThreadPoolJdkBusiness.submit(() -> "jdk", "taxc-tdm").get()).equals("jdk"));
    }

    @Test
    public void aFailingValueIsABusinessErrorWhenBlocking() {
        try {
            // With blocking true, the IllegalArgumentException raised for -2 must reach the caller
            // wrapped as a KDBizException whose message keeps the original "negative -2" text.
            TaxcThreadPoolHelper.submit(new SquareTask(1, -2), ThreadPoolEnum.TAXC_DATACOMPARE, true);
            fail("the failing value must surface");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("negative -2"));
        }
        // Without blocking, nothing is thrown here: one future comes back per value, including the
        // failing one, so the size is 2.
        assertEquals(2, TaxcThreadPoolHelper.submit(new SquareTask(1, -2), ThreadPoolEnum.TAXC_DATACOMPARE, false).size());
        try {
            ThreadPoolJdkBusiness.submit(() -> 1, "taxc-none");
            fail("an unknown pool is refused");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("taxc-none"));
        }
    }
}
