/*
 * Reads national administrative-area records through ServiceInvokeUtils, naming bastax_taxarea and
 * TaxcAreaMService as the target, and returns them wrapped in TaxResult.
 */
package kd.taxc.bdtaxr.common.helper.bastax.taxarea;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 国标行政区划 helper
 */
public class TaxcAreaDataServiceHelper {



    /**
     * 通过国家id查询数据
     *
     * @param countryId  国家id
     * @return 数据
     */
    public static TaxResult<List<DynamicObject>> loadTaxcAreaByCountryId(Long countryId) {
        // The remote method is named by a string, so renaming it on the service side only shows up
        // at runtime. countryId is the only argument.
        return ServiceInvokeUtils.invokeBampServiceWithObj("bastax_taxarea", "TaxcAreaMService",
                "loadTaxcAreaByCountryId", countryId);
    }

    /**
     * 查询所有可用的数据
     *
     * @return 数据
     */
    public static TaxResult<List<DynamicObject>> loadTaxcAreaAvailable() {
        // Passes no argument beyond the method name.
        return ServiceInvokeUtils.invokeBampServiceWithObj("bastax_taxarea", "TaxcAreaMService",
                "loadTaxcAreaAvailable");
    }



}
