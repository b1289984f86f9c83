/*
 * Remote calls to DirectPayService: one validates declarations for online payment, and the other
 * sends their payment tasks.
 */
package kd.taxc.bdtaxr.common.helper.tsate;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税企直连：直连缴款
 */
public class DirectPayServiceHelper {

    /**
     * Keyed by declaration id. Map.class is raw, so the key and value types are left unchecked.
     */
    public static TaxResult<Map<Long, String>> validatePayData(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Map.class, "DirectPayService", "validatePayData", declareIds);
    }

    public static TaxResult<List<Map<String, Object>>> sendTask(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(List.class, "DirectPayService", "sendTask", declareIds);
    }
}
