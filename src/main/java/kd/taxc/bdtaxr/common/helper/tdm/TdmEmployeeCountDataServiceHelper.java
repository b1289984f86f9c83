/*
 * Loads tdm_employee_count records from TaxcEmployeeCountMService for a given date, either for one
 * org or for a list of orgs. Both methods use a fixed field list that covers the header fields and
 * the entryentity rows.
 */
package kd.taxc.bdtaxr.common.helper.tdm;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class TdmEmployeeCountDataServiceHelper {

	public static TaxResult<DynamicObject> queryByDateMonthLatest(Long orgId, Date date) {
		// The field string is written out in both methods, so a field added to one must also be
		// added to the other to keep the single and batch results alike.
		return ServiceInvokeUtils.invokeTaxcTdmServiceWithObj(
                "tdm_employee_count","id,billno,billstatus,creator,modifier,auditor,auditdate,modifytime,createtime,entryentity,org,countdate,headcount,note,entryentity.seq,entryentity.modifierfield,entryentity.modifydatefield",
                "TaxcEmployeeCountMService", "queryByDateMonthLatest", orgId, date);
	}

	public static TaxResult<List<DynamicObject>> queryByDateMonthLatestBatch(List<Long> orgIds, Date date) {
		return ServiceInvokeUtils.invokeTaxcTdmServiceWithObj(
                "tdm_employee_count","id,billno,billstatus,creator,modifier,auditor,auditdate,modifytime,createtime,entryentity,org,countdate,headcount,note,entryentity.seq,entryentity.modifierfield,entryentity.modifydatefield",
                "TaxcEmployeeCountMService", "queryByDateMonthLatestBatch", orgIds, date);
	}

}
