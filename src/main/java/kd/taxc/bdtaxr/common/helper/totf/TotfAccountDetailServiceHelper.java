/*
 * Fetches the account detail for one sbbId from TotfAccountDetailService and returns the service's
 * map wrapped in a TaxResult.
 */
package kd.taxc.bdtaxr.common.helper.totf;

import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 账户明细表服务
 *
 */
public class TotfAccountDetailServiceHelper {

    public static TaxResult<Map<String, Object>> getCjrjybzjAccountDetailBySbbId(Long sbbId) {
        return ServiceInvokeUtils.invokeTaxcTotfService(Map.class, "TotfAccountDetailService", "getCjrjybzjAccountDetailBySbbId", sbbId);
    }
}
