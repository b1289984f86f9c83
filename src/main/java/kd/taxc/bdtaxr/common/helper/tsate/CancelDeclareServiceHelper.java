package kd.taxc.bdtaxr.common.helper.tsate;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税企直连：申报作废
 */
public class CancelDeclareServiceHelper {

    /**
     * Declaration id to the reason it cannot be voided; empty when all can.
     */
    public static TaxResult<Map<Long, String>> validateCancelData(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Map.class, "CancelDeclareService", "validateCancelData", declareIds);
    }

    public static TaxResult<Boolean> support(List<Long> orgIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Boolean.class, "CancelDeclareService", "support", orgIds);
    }

    /**
     * One result per task: isfail and failmsg.
     */
    public static TaxResult<List<Map<String, Object>>> sendTask(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(List.class, "CancelDeclareService", "sendTask", declareIds);
    }
}
