/*
 * Static facade over TaxAtionsysDataLoadBusiness: each method forwards a number, an id, a list of
 * them, or nothing to the matching loader. What comes back is wrapped through
 * ServiceInvokeUtils.buildTaxResult together with the element class. Single and list lookups pair
 * up by key type. Two methods fetch the valid records, one as ids and one as full DynamicObject
 * data.
 */
package kd.taxc.bdtaxr.common.helper.bd.taxationsys;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.bd.TaxAtionsysDataLoadBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class TaxAtionsysDataServiceHelper {
    public static TaxResult<List<DynamicObject>> queryTaxAtionsysByNums(List<String> nums) {
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, TaxAtionsysDataLoadBusiness.loadByNumbers(nums));
    }

    public static TaxResult<DynamicObject> querySingleTaxAtionsysByNum(String num) {
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, TaxAtionsysDataLoadBusiness.loadSingleByNumber(num));
    }

    public static TaxResult<List<DynamicObject>> queryTaxAtionsysByIds(List<Long> ids) {
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, TaxAtionsysDataLoadBusiness.loadByIds(ids));
    }

    public static TaxResult<DynamicObject> querySingleTaxAtionsysById(Long id) {
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, TaxAtionsysDataLoadBusiness.loadSingleById(id));
    }

    /**
     * Passes Long.class rather than DynamicObject.class because this loader yields ids, unlike the
     * neighbouring methods.
     */
    public static TaxResult<List<Long>> queryValidTaxationsys() {
        return ServiceInvokeUtils.buildTaxResult(Long.class, TaxAtionsysDataLoadBusiness.loadValidTaxationsys());
    }

    public static TaxResult<List<DynamicObject>> queryValidTaxationsysData() {
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, TaxAtionsysDataLoadBusiness.loadValidTaxationsysData());
    }

}
