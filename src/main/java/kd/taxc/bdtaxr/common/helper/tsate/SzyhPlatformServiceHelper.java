package kd.taxc.bdtaxr.common.helper.tsate;

import java.util.List;

import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.errorcode.TaxcErrorCode;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税企直连：神州云合平台
 */
public class SzyhPlatformServiceHelper {

    /**
     * The platform address for the user; no address is a success with no data, a refusal of the
     * service comes back as a failure with its message.
     */
    public static TaxResult<String> getSzyhPlatformUrl(Long userId) {
        try {
            return new TaxResult<>(ServiceInvokeUtils.<String>invokeTaxcTsateService(String.class, "SzyhPlatformService", "getSzyhPlatformUrl", userId).getData());
        } catch (KDBizException e) {
            return ServiceInvokeUtils.buildTaxResult(String.class, false, TaxcErrorCode.TAXC_FAILED_CODE.getCode(), e.getMessage(), null);
        }
    }

    public static TaxResult<Boolean> support(List<Long> orgIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Boolean.class, "SzyhPlatformService", "support", orgIds);
    }
}
