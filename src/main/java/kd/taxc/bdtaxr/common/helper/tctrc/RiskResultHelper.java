/*
 * Three thin wrappers that query risk metric results from RiskService through ServiceInvokeUtils.
 * Each passes its arguments on unchanged and returns the TaxResult that the helper builds.
 */
package kd.taxc.bdtaxr.common.helper.tctrc;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class RiskResultHelper {

	/**
	 * 查询风险指标计算结果: 所有的指标
	 */
	public static TaxResult<List<Map<String, String>>> getRiskMetricsResult(String templateTypeNumber, String skssqq, String skssqz, Long orgId,
			String draftPurpose, Long taxTypeId) {
		// The template type, the skssqq to skssqz range, org, draftPurpose and tax type are passed
		// in this exact order, so reordering them here changes what the remote operation receives.
		return ServiceInvokeUtils.invokeTaxTctrcService(Map.class, "RiskService", "getRiskMetricsResult", templateTypeNumber, skssqq, skssqz, orgId,
				draftPurpose, taxTypeId);
	}

	/**
	 * 查询风险指标计算结果: 全部通过时
	 */
	public static TaxResult<Map<String, String>> getRiskControlResult(String templateTypeNumber, String skssqq, String skssqz, Long orgId,
			String draftPurpose, Long taxTypeId, String operateType) {
		return ServiceInvokeUtils.invokeTaxTctrcService(Map.class, "RiskService", "getRiskControlResult", templateTypeNumber, skssqq, skssqz, orgId,
				draftPurpose, taxTypeId, operateType);
	}

	/**
	 * 批量查询风险指标计算结果: 既包含全部通过时，也有所有的指标结果
	 */
	public static TaxResult<Map<String, String>> getRiskControlResult(List<Map<String, Object>> parameters) {
		// This overload takes one parameter map per query and calls the plural
		// getRiskControlResults operation, even though it shares the singular method name.
		return ServiceInvokeUtils.invokeTaxTctrcService(Map.class, "RiskService", "getRiskControlResults", parameters);
	}

}
