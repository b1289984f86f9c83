/*
 * Deprecated wrappers that query tax plans (纳税方案) through the remote TaxcTaxPlanMService. Three
 * methods load tctb_tax_plan objects with the same field list. They differ only in whether the
 * organisations or the tax categories are passed as a list, and each remote method has the same
 * name as its wrapper. The fourth asks whether an organisation has a plan set up by organisation
 * dimension and returns a Boolean.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxplan;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * Every member is also marked deprecated, so callers see the warning on each method as well as on
 * the class.
 */
@Deprecated
public class TaxcTaxPlanServiceHelper {

    /**
     * 根据组织id列表和征收项目id查询租户下所有相关组织的纳税方案
     *
     * @param orgIds        组织id列表
     * @param taxCategoryId 征收项目id
     * @see TaxResult
     */
    @Deprecated
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdsAndTaxcategory(List<Long> orgIds, Long taxCategoryId) {
        // This field list is repeated verbatim in the two methods below; a field added to one but
        // not the others makes the three queries return objects with different loaded properties.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan",
                "id," +
                        "number," +
                        "name," +
                        "status," +
                        "creator," +
                        "modifier," +
                        "enable," +
                        "createtime," +
                        "modifytime," +
                        "masterid," +
                        "taxtype," +
                        "taxdimension," +
                        "startdate," +
                        "enddate," +
                        "businessdimesion",
                "TaxcTaxPlanMService", "queryTaxPlanByOrgIdsAndTaxcategory", orgIds, taxCategoryId);
    }

    /**
     * 根据纳税组织id和征收项目id列表查询租户下符合条件的纳税方案
     *
     * @param orgId          纳税组织id
     * @param taxCategoryIds 征收项目id列表
     * @see TaxResult
     */
    @Deprecated
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdAndTaxcategorys(Long orgId, List<Long> taxCategoryIds) {
        // Here a single organisation is combined with a list of tax category ids, the reverse of
        // the query above.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan",
                "id," +
                        "number," +
                        "name," +
                        "status," +
                        "creator," +
                        "modifier," +
                        "enable," +
                        "createtime," +
                        "modifytime," +
                        "masterid," +
                        "taxtype," +
                        "taxdimension," +
                        "startdate," +
                        "enddate," +
                        "businessdimesion",
                "TaxcTaxPlanMService", "queryTaxPlanByOrgIdAndTaxcategorys", orgId, taxCategoryIds);
    }

    /**
     * 根据纳税组织id和征收项目id查询租户下符合条件的纳税方案
     *
     * @param orgId         纳税组织id
     * @param taxCategoryId 征收项目id
     * @see TaxResult
     */
    @Deprecated
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdAndTaxcategory(Long orgId, Long taxCategoryId) {
        // Both filters are single ids; the result is still a list because several plans can match.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan",
                "id," +
                        "number," +
                        "name," +
                        "status," +
                        "creator," +
                        "modifier," +
                        "enable," +
                        "createtime," +
                        "modifytime," +
                        "masterid," +
                        "taxtype," +
                        "taxdimension," +
                        "startdate," +
                        "enddate," +
                        "businessdimesion",
                "TaxcTaxPlanMService", "queryTaxPlanByOrgIdAndTaxcategory", orgId, taxCategoryId);
    }

    /**
     * 根据纳税组织id和征收项目id查询该组织是否有按组织维度配置的纳税方案，如果有返回true，没有返回false
     *
     * @param orgId         纳税组织
     * @param taxCategoryId 征收项目id
     * @return 是否有按组织维度配置的纳税方案
     */
    @Deprecated
    public static TaxResult<Boolean> ifOrgHasOrgDimensionTaxPlan(Long orgId, Long taxCategoryId) {
        // Passes Boolean.class as the expected data type and no field list, since no entity
        // objects are loaded for this yes-or-no check.
        return ServiceInvokeUtils.invokeTaxcTctbService(Boolean.class, "TaxcTaxPlanMService", "ifOrgHasOrgDimensionTaxPlan", orgId, taxCategoryId);
    }
}
