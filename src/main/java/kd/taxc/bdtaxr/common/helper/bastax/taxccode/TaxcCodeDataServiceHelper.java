/*
 * Fetches tax codes by number from TaxcCodeMService of the bastax_taxcode app and returns the
 * remote result as it comes back.
 */
package kd.taxc.bdtaxr.common.helper.bastax.taxccode;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税码 helper
 */
public class TaxcCodeDataServiceHelper {

    /**
     * 通过税码编码查询税码（含取值分录）
     *
     * @param numbers 税码编码
     * @return 数据
     */
    public static TaxResult<List<DynamicObject>> loadTaxcCodeByNumbers(List<String> numbers) {
        // The numbers go through unchanged, with no local filtering or defaulting.
        return ServiceInvokeUtils.invokeBampServiceWithObj("bastax_taxcode", "TaxcCodeMService",
                "loadTaxcCodeByNumbers", numbers);
    }
}
