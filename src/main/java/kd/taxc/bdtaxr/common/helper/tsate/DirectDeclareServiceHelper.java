/*
 * Remote calls to DirectDeclareService of the tsate app for online declaring. They validate
 * declarations, send their tasks and set the dialog status, each keyed by declaration ids.
 */
package kd.taxc.bdtaxr.common.helper.tsate;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税企直连：直连申报
 */
public class DirectDeclareServiceHelper {

    /**
     * One result per declaration: isrisk/riskmsg, isfail/failmsg and isdialog/dialogmsg.
     */
    public static TaxResult<List<Map<String, Object>>> validateDeclareData(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(List.class, "DirectDeclareService", "validateDeclareData", declareIds);
    }

    /**
     * List.class is raw, so the element types of the reply are not checked here.
     */
    public static TaxResult<List<Map<String, Object>>> sendTask(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(List.class, "DirectDeclareService", "sendTask", declareIds);
    }

    /**
     * Records that the user confirmed the declarations' dialog step.
     */
    public static TaxResult<Object> setDialogStatus(List<Long> declareIds, String status) {
        // status goes through exactly as given.
        return ServiceInvokeUtils.invokeTaxcTsateService(Object.class, "DirectDeclareService", "setDialogStatus", declareIds, status);
    }
}
