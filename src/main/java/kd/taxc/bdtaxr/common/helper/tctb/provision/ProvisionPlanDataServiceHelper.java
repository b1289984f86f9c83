/*
 * Thin wrappers over the tctb service ProvisionPlanMService that query provision plans and tax
 * plans. Each method except ifOrgHasOrgDimensionTaxPlan passes an entity name and a fixed field
 * list to ServiceInvokeUtils.invokeTaxcTctbServiceWithObj, together with the remote method name
 * and its arguments. The TaxResult is returned unchanged, and nothing is filtered or cached here.
 * Plans of itp_proviston_plan and of tctb_tax_plan use different field lists, so any property read
 * from a result must appear in the matching list.
 */
package kd.taxc.bdtaxr.common.helper.tctb.provision;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class ProvisionPlanDataServiceHelper {

    /** 对应tctb service中 queryPlanByIds
     *
     * @param ids
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryPlanByIds(List<Long> ids) {
        // The field list sets which properties the returned plan objects carry. A new property
        // would have to be added here and to the two other itp_proviston_plan queries, which
        // repeat this string word for word.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("itp_proviston_plan", 
              "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype,isdimprovision,provisiondimension,businessdimension,startdate,enddate,planuse", 
              "ProvisionPlanMService","queryPlanByIds",ids);
    }

    /**对应tctb service中 queryOneProvisionPlan
     * @param taxationsysId
     * @param categoryId
     * @param taxareaId
     * @return
     */
    public static TaxResult<DynamicObject> queryOneProvisionPlan(Long taxationsysId, Long categoryId,Long taxareaId) {
        // Takes the same three ids as queryProvisionPlan but returns a single plan object. The
        // arguments are passed to the remote method in this order.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("itp_proviston_plan", 
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype,isdimprovision,provisiondimension,businessdimension,startdate,enddate,planuse", 
                "ProvisionPlanMService","queryOneProvisionPlan",taxationsysId,categoryId,taxareaId);
    }

    /**  对应tctb service中 queryProvisionPlan
     * @param taxationsysId
     * @param categoryId
     * @param taxareaId
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryProvisionPlan(Long taxationsysId,Long categoryId,Long taxareaId){
        // Takes the same arguments as queryOneProvisionPlan, but the result is a list of plans.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("itp_proviston_plan", 
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxsystem,taxtype,systemset,cycle,method,taxarea,booktype,isdimprovision,provisiondimension,businessdimension,startdate,enddate,planuse", 
                "ProvisionPlanMService","queryProvisionPlan",taxationsysId,categoryId,taxareaId);
    }

    /** 根据核算主体和税种查询所适用的纳税计划(含维度，组织)
     * @param orgIds
     * @param taxCategoryId
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdsAndTaxcategory(List<Long> orgIds,Long taxCategoryId) {
        // Many organizations and one tax category. This tctb_tax_plan field list is shared by the
        // three tax plan queries.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan", 
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxtype,taxdimension,startdate,enddate,businessdimesion", 
                "ProvisionPlanMService","queryTaxPlanByOrgIdsAndTaxcategory",orgIds,taxCategoryId);
    }

    /**根据核算主体和税种查询所适用的纳税计划(指定维度，组织)
     * @param orgId
     * @param taxCategoryIds
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdAndTaxcategorys(Long orgId,List<Long> taxCategoryIds) {
        // One organization and many tax categories.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan", 
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxtype,taxdimension,startdate,enddate,businessdimesion", 
                "ProvisionPlanMService","queryTaxPlanByOrgIdAndTaxcategorys",orgId,taxCategoryIds);
    }
    
    /**根据核算主体和税种查询所适用的纳税计划(指定维度，组织)
     * @param orgId
     * @param taxCategoryId
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryTaxPlanByOrgIdAndTaxcategory(Long orgId,Long taxCategoryId) {
        // One organization and one tax category, but the result is still a list.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_tax_plan", 
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxtype,taxdimension,startdate,enddate,businessdimesion", 
                "ProvisionPlanMService","queryTaxPlanByOrgIdAndTaxcategory",orgId,taxCategoryId);
    }

    /**
     * 判断组织在此税种下是否有组织维度的纳税计划
     * @param orgId
     * @param taxCategoryId
     * @return
     */
    public static TaxResult<Boolean> ifOrgHasOrgDimensionTaxPlan(Long orgId, Long taxCategoryId) {
        // Only a Boolean comes back, so no entity or field list is passed and no plan object is
        // built.
        return ServiceInvokeUtils.invokeTaxcTctbService(Boolean.class,"ProvisionPlanMService","ifOrgHasOrgDimensionTaxPlan",orgId,taxCategoryId);
    }
    
}
