/*
 * Builds scheduler job descriptions and hands them to the platform scheduler, either straight
 * through JobClient or through JobForm, which binds the job to a form view with a close callback
 * and a loading screen. The two form-bound overloads share createJobFormInfo, and the
 * four-argument form overload uses createJoInfo; both builders take the app id from the form's
 * show parameter, while the two view-less methods take it as an argument. Every job gets a fresh
 * random UUID as its id, so repeated calls with identical arguments create separate jobs. No state
 * is kept between calls.
 */
package kd.taxc.bdtaxr.common.utils.job;

import java.util.Map;
import java.util.UUID;

import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.lang.Lang;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;
import kd.bos.schedule.executor.JobClient;
import kd.bos.schedule.form.JobForm;
import kd.bos.schedule.form.JobFormInfo;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 任务调度通用工具类
 */
public class JobUtils {

    /**
     * 异步任务调度
     * @param params 调度任务传参参数数据
     * @param appID 指定任务所属应用
     * @param taskName 自定义任务名称
     * @param taskclassName 定义和任务名称对应的java类地址 实现AbstractTask接口
     * @param userId 执行任务的用户
     */
    public static void dispatch(Map<String,Object> params,String appID, String taskName, String taskclassName,Long userId) {
        // Background variant: job type BIZ, whereas every other builder here uses REALTIME; the
        // language is captured from Lang.get() at dispatch time.
        JobInfo jobinfo = new JobInfo();
        jobinfo.setRunByLang(Lang.get());
        jobinfo.setJobType(JobType.BIZ);
        jobinfo.setName(taskName);
        jobinfo.setRunByUserId(userId);
        // A new random id per call, never derived from the task name or params.
        jobinfo.setId(UUID.randomUUID().toString());
        jobinfo.setTaskClassname(taskclassName);
        jobinfo.setParams(params);
        jobinfo.setAppId(appID);
        JobClient.dispatch(jobinfo);
    }


    /**
     * 实时任务调度
     * @param params 调度任务传参参数数据
     * @param appID 指定任务所属应用
     * @param taskName 自定义任务名称
     * @param taskclassName 定义和任务名称对应的java类地址 实现AbstractTask接口
     * @param userId 执行任务的用户
     */
    public static void dispatchRealTime(Map<String,Object> params,String appID, String taskName, String taskclassName,Long userId) {
        // Same fields as the BIZ dispatch above; only the job type differs.
        JobInfo jobinfo = new JobInfo();
        jobinfo.setRunByLang(Lang.get());
        jobinfo.setJobType(JobType.REALTIME);
        jobinfo.setName(taskName);
        jobinfo.setRunByUserId(userId);
        jobinfo.setId(UUID.randomUUID().toString());
        jobinfo.setTaskClassname(taskclassName);
        jobinfo.setParams(params);
        jobinfo.setAppId(appID);
        JobClient.dispatch(jobinfo);
    }


    /**
     * 同步加载任务调度
     * @param formview 操作任务的目标中台界面
     * @param params 任务调度传参
     * @param taskName 自定义任务名称
     * @param taskClassName 定义和任务名称对应的java类地址 实现AbstractTask接口
     * @param callbackId 任务执行完成后的回调标识
     * @param callBackClassName 任务触发的回调监听类地址
     * @param clickClassName 加载界面点击取消按钮之后的回调类，不需要可不填写
     */
    public static void dispatch(IFormView formview, Map<String, Object> params,String taskName,String taskClassName,String callbackId,String callBackClassName,String clickClassName) {
        // The run-by user is left unset here, unlike the overload that takes userId.
        JobFormInfo jobFormInfo = createJobFormInfo(formview, params, taskName, taskClassName, callbackId, callBackClassName, clickClassName);
        JobForm.dispatch(jobFormInfo, formview);
    }


    /**
     * 同步加载任务调度，以指定用户执行任务
     * @param formview 操作任务的目标中台界面
     * @param params 任务调度传参
     * @param taskName 自定义任务名称
     * @param taskClassName 定义和任务名称对应的java类地址 实现AbstractTask接口
     * @param callbackId 任务执行完成后的回调标识
     * @param callBackClassName 任务触发的回调监听类地址
     * @param clickClassName 加载界面点击取消按钮之后的回调类，不需要可不填写
     * @param userId 需要以哪个用户的角度处理
     */
    public static void dispatch(IFormView formview, Map<String, Object> params,String taskName,String taskClassName,String callbackId,String callBackClassName,String clickClassName,Long userId) {
        JobFormInfo jobFormInfo = createJobFormInfo(formview, params, taskName, taskClassName, callbackId, callBackClassName, clickClassName);
        // Set after building because createJobFormInfo never sets a run-by user; a null userId is
        // passed on as is.
        jobFormInfo.getJobInfo().setRunByUserId(userId);
        JobForm.dispatch(jobFormInfo, formview);
    }


    /**
     * Shared builder for both form-bound dispatch overloads; formview and its show parameter must
     * be non-null, and params must be a non-null, mutable map.
     */
    public static JobFormInfo createJobFormInfo(IFormView formview, Map<String, Object> params,String taskName,String taskClassName,String callbackId,String callBackClassName,String clickClassName) {
        JobInfo jobinfo = new JobInfo();
        jobinfo.setAppId(formview.getFormShowParameter().getAppId());
        jobinfo.setJobType(JobType.REALTIME);
        jobinfo.setName(taskName);
        jobinfo.setId(UUID.randomUUID().toString());
        jobinfo.setTaskClassname(taskClassName);
        jobinfo.setParams(params);
        jobinfo.setRunByLang(Lang.get());
        // Writes "isSync"="1" into the caller's own map, so a null map throws NullPointerException
        // here, an immutable map throws on put, and the caller sees the extra key afterwards.
        params.put("isSync","1");

        //通过直接回调函数配置 任务callback
        CloseCallBack closeCallBack = new CloseCallBack(callBackClassName,callbackId);
        JobFormInfo jobFormInfo = new JobFormInfo(jobinfo);
        jobFormInfo.setCloseCallBack(closeCallBack);
        // The loading form offers both moving the job to the background and stopping it.
        jobFormInfo.setCanBackground(true);
        jobFormInfo.setCanStop(true);
        // A null or blank clickClassName leaves the JobFormInfo default untouched, which is what
        // makes the cancel hook optional.
        if(StringUtil.isNotBlank(clickClassName)){
            jobFormInfo.setClickClassName(clickClassName);
        }
        return jobFormInfo;
    }

    /**
     * 任务调度
     * @param formview 操作任务的目标中台界面
     * @param params 任务调度传参
     * @param taskName 自定义任务名称
     * @param taskClassName 定义和任务名称对应的java类地址 实现AbstractTask接口
     */
    public static String dispatch(IFormView formview, Map<String, Object> params,String taskName,String taskClassName) {
        // Dispatches directly with no loading form or close callback, and returns
        // JobClient.dispatch's String unchanged.
        JobInfo jobInfo = createJoInfo(formview, params, taskName, taskClassName);
        return JobClient.dispatch(jobInfo);
    }

    /**
     * Unlike createJobFormInfo, this sets run-concurrently to false, sets neither run-by language
     * nor user, and leaves params unchanged.
     */
    public static JobInfo createJoInfo(IFormView formview, Map<String, Object> params,String taskName,String taskClassName) {
        JobInfo jobinfo = new JobInfo();
        jobinfo.setAppId(formview.getFormShowParameter().getAppId());
        jobinfo.setJobType(JobType.REALTIME);
        jobinfo.setName(taskName);
        jobinfo.setId(UUID.randomUUID().toString());
        jobinfo.setTaskClassname(taskClassName);
        jobinfo.setRunConcurrently(false);
        jobinfo.setParams(params);
        return jobinfo;
    }
}
