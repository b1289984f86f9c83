/*
 * Two lookups keyed by sbbid call TcvvtDeclareDataMservice of the taxc tcvvt app and return its
 * map result: one fetches the check report status and the other fetches attachments.
 */
package kd.taxc.bdtaxr.common.helper.tcvvt.tras;

import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 查定申报报告服务
 *
 */
public class TcvvtDeclareCheckReportServiceHelper {
	public static TaxResult<Map<String, Object>> queryDeclareCheckReportStatusBySbbid(Long sbbid) {
		return ServiceInvokeUtils.invokeTaxcTcvvtTrasStaffDeclareService(Map.class, "taxc", "tcvvt", "TcvvtDeclareDataMservice", "getDeclareCheckReportStatusBySbbid", sbbid);
	}

	public static TaxResult<Map<String, Object>> getAttachmentsBySbbid(Long sbbid) {
		return ServiceInvokeUtils.invokeTaxcTcvvtTrasStaffDeclareService(Map.class, "taxc", "tcvvt", "TcvvtDeclareDataMservice", "getAttachmentsBySbbid", sbbid);
	}
}
