/*
 * Reads organisation mapping data from TaxcOrgMappingMService of the tctb app. The plan and
 * data-source lookups return the remote result directly. The org-mapping lookup takes two steps:
 * the remote service returns an id map, and those rows are then loaded locally from
 * tctb_orgmapping through TaxcDataQueryBusiness.query with MAPPING_FIELDS.
 */
package kd.taxc.bdtaxr.common.helper.tctb.orgmapping;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.business.TaxcDataQueryBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

/**
 * 组织映射：映射方案（tctb_orgmapping_plan）、数据源映射配置、组织的业务维度映射（tctb_orgmapping）
 */
public class TaxcOrgMappingDataServiceHelper {

    /**
     * Includes group.mapobject.id, so each row carries its group's mapping object without a second
     * load.
     */
    private static final String MAPPING_FIELDS = "id,org,group,group.mapobject.id,entryentity.businessid,entryentity.businessname,entryentity.isdefault";

    public static TaxResult<List<DynamicObject>> getOrgMappingPlanByIds(List<Long> ids) {
        // Plans come back with only id, number, name and mapobject filled in.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_orgmapping_plan", "id,number,name,mapobject",
                "TaxcOrgMappingMService", "getOrgMappingPlanByIds", ids);
    }

    /**
     * The mapping configuration of each data source (by id) for the org, period and category.
     */
    public static TaxResult<Map<Long, Map<String, Object>>> getDataSourceMappingList(List<Long> tableIds, Long orgId, Date startDate, Date endDate, Long categoryId) {
        // Map.class is raw, so the nested generic types are not checked at this call.
        return ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcOrgMappingMService", "getDataSourceMappingList",
                tableIds, orgId, startDate, endDate, categoryId);
    }

    /**
     * The mapping rows (one per business entry) of the org for a mapping object, as query rows.
     */
    public static TaxResult<DynamicObjectCollection> getOrgMappingByOrgIdAndCategoryIdAndGroup(Long orgId, Long categoryId, Long mappingObjectId, Date dateFrom, Date dateTo) {
        TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcOrgMappingMService",
                "getOrgMappingByOrgIdAndCategoryIdAndGroup", orgId, categoryId, mappingObjectId, dateFrom, dateTo);
        // On failure, the code, message and data are passed on unchanged in a result typed for
        // DynamicObject, and nothing is queried.
        if (!result.isSuccess()) {
            return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(
                    result.isSuccess(), result.getCode(), result.getMessage(), result.getData()));
        }
        // Runs only on success, and the service's map is the whole filter.
        DynamicObjectCollection objs = TaxcDataQueryBusiness.query(result.getData(), "tctb_orgmapping", MAPPING_FIELDS, null);
        return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
    }
}
