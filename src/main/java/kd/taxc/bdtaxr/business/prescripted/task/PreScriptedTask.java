/*
 * A scheduled job that loads the pre-script records whose ids arrive in the task's "ids" parameter
 * and deploys each one in turn through PreScriptedBusiness.
 */
package kd.taxc.bdtaxr.business.prescripted.task;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.bdtaxr.business.prescripted.PreScriptedBusiness;

/**
 * 预置脚本部署任务：部署任务参数 ids 中的预置脚本
 */
public class PreScriptedTask extends AbstractTask {

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {
        // Deployments run one after another on this thread. An exception from one ends the loop
        // and leaves the later records undeployed.
        for (DynamicObject obj : PreScriptedBusiness.queryPreScriptedByIds((List<Long>) params.get("ids"))) {
            PreScriptedBusiness.deployPreScripted(obj);
        }
    }
}
