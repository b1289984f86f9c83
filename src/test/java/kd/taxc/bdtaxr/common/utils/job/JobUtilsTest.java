/*
 * Checks that JobUtils runs a task class, given by name, for a given user, either directly or
 * through a progress form. Each NoteTask run appends one entry to the shared RUNS list. The entry
 * is built from the "note" parameter, the current user id of the request context, and a " sync"
 * suffix when the parameters hold an "isSync" key. The assertions read those entries back by
 * position. Each test clears RUNS first because the list is static.
 */
package kd.taxc.bdtaxr.common.utils.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.schedule.form.JobFormInfo;

/** Schedule jobs, plain or with a progress form. */
public class JobUtilsTest {

    /**
     * Shared by every test and every NoteTask instance. Tests read it by index, so the order of
     * dispatches decides what each position holds.
     */
    static final List<String> RUNS = new ArrayList<>();

    /** A task that notes its parameter and the user it runs for. */
    public static class NoteTask extends AbstractTask {
        public void execute(RequestContext context, Map<String, Object> params) {
            // Yields entries such as "biz@7700000001". The " sync" suffix appears only when the
            // parameters carry isSync, which the form-bound dispatch produces in the second test.
            RUNS.add(params.get("note") + "@" + context.getCurrUserId() + (params.containsKey("isSync") ? " sync" : ""));
        }
    }

    /**
     * Wraps one note in a new map on each call.
     */
    private static Map<String, Object> note(String note) {
        Map<String, Object> params = new HashMap<>();
        params.put("note", note);
        return params;
    }

    @Test
    public void jobsRunForTheUserTheyName() {
        RUNS.clear();
        // The last argument is the user id, and the task sees it as the context's current user, so
        // the two runs record different ids.
        JobUtils.dispatch(note("biz"), "tdm", "biz job", NoteTask.class.getName(), 7700000001L);
        JobUtils.dispatchRealTime(note("now"), "tdm", "real-time job", NoteTask.class.getName(), 7700000002L);
        assertEquals("biz@7700000001", RUNS.get(0));
        assertEquals("now@7700000002", RUNS.get(1));
    }

    @Test
    public void jobWithAProgressFormReportsBackToItsCallback() {
        RUNS.clear();
        FormShowParameter shown = new FormShowParameter();
        shown.setAppId("tdm");
        FormView view = new FormView("tdm_depre_list", shown);
        // Form-bound dispatch: the run is tagged sync, and the view gets a progress form whose
        // close callback holds the action id and listener class passed here.
        JobUtils.dispatch(view, note("form"), "form job", NoteTask.class.getName(), "afterjob", "kd.taxc.tdm.SomeListener", "", 7700000003L);
        assertEquals("form@7700000003 sync", RUNS.get(0));
        FormShowParameter progress = view.getForms().get(0);
        assertEquals("afterjob", progress.getCloseCallBack().getActionId());
        assertEquals("kd.taxc.tdm.SomeListener", progress.getCloseCallBack().getClassName());

        JobFormInfo info = JobUtils.createJobFormInfo(view, note("x"), "n", NoteTask.class.getName(), "cb", "L", "ClickListener");
        // The app id comes from the view's show parameter ("tdm"), not from an argument.
        assertEquals("tdm", info.getJobInfo().getAppId());
        assertEquals("ClickListener", info.getClickClassName());
        // A click-listener name of a single space leaves the click class null.
        assertNull(JobUtils.createJobFormInfo(view, note("x"), "n", "T", "cb", "L", " ").getClickClassName());
        // The short overload returns a 36-character string and runs the task with user id 0, as
        // the second RUNS entry shows.
        assertEquals(36, JobUtils.dispatch(view, note("plain"), "plain job", NoteTask.class.getName()).length());
        assertEquals("plain@0", RUNS.get(1));
    }
}
