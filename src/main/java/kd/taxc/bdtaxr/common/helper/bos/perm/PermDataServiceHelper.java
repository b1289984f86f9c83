package kd.taxc.bdtaxr.common.helper.bos.perm;

import java.util.List;

import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 数据权限
 */
public class PermDataServiceHelper {

    /**
     * The orgs of the view on which the user holds permission; never null data.
     */
    public static TaxResult<List<Long>> getUserHasPermOrgs(Long userId, String viewNumber) {
        return ServiceInvokeUtils.buildTaxResult(Long.class, PermissionServiceHelper.getAllPermOrgs(userId, viewNumber));
    }
}
