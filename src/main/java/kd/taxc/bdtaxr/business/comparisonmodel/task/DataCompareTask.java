/*
 * Runs one data-comparison job as a scheduled task. It decodes the comparison parameters passed
 * in, picks the compare service configured for their scheme, runs it and logs the elapsed time.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.task;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.utils.LowTimer;

public class DataCompareTask extends AbstractTask {

	private static Log logger = LogFactory.getLog(DataCompareTask.class);

	@Override
	public void execute(RequestContext requestContext, Map<String, Object> params) throws KDException {
		// Started before the parameters are decoded, so the logged total covers deserialization as
		// well as the comparison.
		LowTimer timer = new LowTimer();
		
		logger.info("【数据比对】DataCompareTask.execute任务开始。");
		// 接收参数
		DataCompareParams dataCompareParams = (DataCompareParams) SerializationUtils.deSerializeFromBase64((String) params.get("param"));
		// 执行比对
		IDataCompareService compareService = DataCompareEnum.getEnum(dataCompareParams.getSchemeId()).getConfig().getCompareService();
		compareService.compare(dataCompareParams);
		
		logger.info("【数据比对】DataCompareTask.execute总耗费时间：{}", timer.msValue());
	}
}
