// Stand-in for the host platform's API: runs a job behind a progress form. The form is shown on
// the view with the job's close callback, then the job runs (see JobClient).
package kd.bos.schedule.form;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.schedule.executor.JobClient;

public class JobForm {

    public static void dispatch(JobFormInfo info, IFormView view) {
        FormShowParameter progress = new FormShowParameter();
        progress.setFormId("bos_jobprogress");
        progress.setCaption(info.getJobInfo().getName());
        progress.setCloseCallBack(info.getCloseCallBack());
        progress.setCustomParam("jobId", JobClient.dispatch(info.getJobInfo()));
        view.showForm(progress);
    }
}
