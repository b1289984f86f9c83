/*
 * Exposes an administrative-division lookup as a static helper: the ids go to
 * AdminDivisionBusiness.getPathNameByIds and the returned map is wrapped through
 * ServiceInvokeUtils.buildTaxResult.
 */
package kd.taxc.bdtaxr.common.helper.bd.admindivision;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.business.bd.AdminDivisionBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class AdminDivisionDataServiceHelper {
    public static TaxResult<Map> getPathNameByIds(List<Long> ids) {
        return ServiceInvokeUtils.buildTaxResult(Map.class, AdminDivisionBusiness.getPathNameByIds(ids));
    }
}
