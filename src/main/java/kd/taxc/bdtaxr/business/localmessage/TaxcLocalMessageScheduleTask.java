/*
 * Scheduled task whose execute ignores its request context and parameter map and only triggers
 * removal of local messages whose expiretime has passed.
 */
package kd.taxc.bdtaxr.business.localmessage;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.schedule.executor.AbstractTask;

/**
 * 
 * <p>Title: TaxcLocalMessageScheduleTask.java</p>
 *
 * @description 本地消息定时任务 
 *
 */
public class TaxcLocalMessageScheduleTask extends AbstractTask {

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
		TaxcLocalMessageBusiness.removeExpireLocalMessage();
	}

}
