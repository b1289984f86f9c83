/*
 * Forwards sbbId to the remote CcxwsTaxSourceDetailService method getTaxSourceDetailBySbbId and
 * returns that service's TaxResult.
 */
package kd.taxc.bdtaxr.common.helper.tcret;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class CcxwsTaxSourceDetailServiceHelper {
    //返回Map<String 所得项目名称,  List<Map<所得项目名称的字段, 明细值>>>
	public static TaxResult<Map<String,List<Map<String,Object>>>> getTaxSourceDetailBySbbId(Long sbbId){
		// Only the raw Map.class is given as the result type, so the nested list and map element
		// types are not checked.
		return ServiceInvokeUtils.invokeTaxcTcretService(Map.class, "CcxwsTaxSourceDetailService",
                "getTaxSourceDetailBySbbId", sbbId);
	}
}
