/*
 * Forwards queries about value-added-tax record versions to the remote TaxcMainMService. One call
 * returns the version for an organisation up to an end date as a map. The other loads
 * tctb_tax_ver_normal records with their change entries between two dates, and queryRecordVer
 * dispatches to the map query by tax code.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxcmain;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class TaxcMainTaxRecordServiceHelper {

    public static TaxResult<Map> queryZzsRecordVer(Long orgId, Date endDate) {
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithData(Map.class, "TaxcMainMService", "queryZzsRecordVer", orgId, endDate);
    }

    public static TaxResult<Map> queryRecordVer(Long orgId, String tax, Date endDate) {
        // Only "zzs" is handled; any other code, including null, throws KDBizException instead of
        // returning a failed result.
        if ("zzs".equals(tax)) {
            return queryZzsRecordVer(orgId, endDate);
        }
        throw new KDBizException("tax type not support");
    }

    public static TaxResult<List<DynamicObject>> queryZzsRecordVerByTime(Long orgId, Date startDate, Date endDate) {
        // Selects the header fields plus every entryentity row, with the before and after content
        // and title of each change.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_ver_normal", "id," +
                        "modifydate," +
                        "modifier," +
                        "org," +
                        "taxtype," +
                        "ver," +
                        "entryentity," +
                        "entryentity.seq," +
                        "entryentity.modifycontexbeforecode," +
                        "entryentity.modifycontexaftercode," +
                        "entryentity.modifycontexttitleysjbs," +
                        "entryentity.modifycontexafter," +
                        "entryentity.modifycontexbefore," +
                        "entryentity.modifycontexttitle"
                , "TaxcMainMService", "queryZzsRecordVerByTime", orgId, startDate, endDate);
    }
}
