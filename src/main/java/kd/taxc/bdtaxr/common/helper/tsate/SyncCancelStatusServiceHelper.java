/*
 * Remote calls to SyncCancelStatusService for syncing voided status from the tax bureau. They
 * validate declarations, check whether orgs are supported and send the sync tasks.
 */
package kd.taxc.bdtaxr.common.helper.tsate;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 税企直连：同步税局作废状态
 */
public class SyncCancelStatusServiceHelper {

    public static TaxResult<Map<Long, String>> validateSyncData(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Map.class, "SyncCancelStatusService", "validateSyncData", declareIds);
    }

    /**
     * Takes org ids, while the other two methods take declaration ids.
     */
    public static TaxResult<Boolean> support(List<Long> orgIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(Boolean.class, "SyncCancelStatusService", "support", orgIds);
    }

    public static TaxResult<List<Map<String, Object>>> sendTask(List<Long> declareIds) {
        return ServiceInvokeUtils.invokeTaxcTsateService(List.class, "SyncCancelStatusService", "sendTask", declareIds);
    }
}
