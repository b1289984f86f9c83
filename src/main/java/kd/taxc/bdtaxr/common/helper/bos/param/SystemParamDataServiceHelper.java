package kd.taxc.bdtaxr.common.helper.bos.param;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 应用参数
 */
public class SystemParamDataServiceHelper {

    /**
     * A parameter that is not set gives an empty result.
     */
    public static TaxResult<Object> getAppParameter(String appNumber, String paramKey, Long orgId) {
        return ServiceInvokeUtils.buildTaxResult(Object.class, SystemParamServiceHelper.getAppParameter(appNumber, paramKey, orgId));
    }
}
