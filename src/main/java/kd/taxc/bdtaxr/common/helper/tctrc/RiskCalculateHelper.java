/*
 * Sends a map of risk parameters to the calculateRiskAsync operation of RiskCalculateService
 * through the platform dispatch helper. Any exception is logged by message and then swallowed, so
 * the method always returns normally.
 */
package kd.taxc.bdtaxr.common.helper.tctrc;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;

public class RiskCalculateHelper {
	private static final Log logger = LogFactory.getLog(RiskCalculateHelper.class);

	/**
	 * 风险计算
	 */
	public static void calculateRiskAsync(Map<String, Object> riskParaMaps) {
		try {
			DispatchServiceHelper.invokeBizService("taxc", "tctrc", "RiskCalculateService", "calculateRiskAsync", new Object[] { riskParaMaps });
		} catch (Exception e) {
			// Only the exception message is logged, and the caller gets no sign that the call
			// failed.
			logger.error("======kd.taxc.bdtaxr.common.helper.tctrc.RiskCalculateHelper.calculateRiskAsync===error:{}", e.getMessage());
		}
	}

}
