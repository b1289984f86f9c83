/*
 * Queries accrual share plans (entity tctb_jtfa_shareplan, with its rule and organization entries)
 * through the tctb service ProvisionSharePlanMService and narrows them by plan use. Each public
 * query comes in two variants: a provision variant that passes jt true and js null, and a tax
 * variant that passes jt null and js true. Both delegate to one general method. The general
 * methods either get plan objects straight from the service, or get ids or an id map from it and
 * then load the plans through TaxcDataLoadBusiness or TaxcDataQueryBusiness. In each path that
 * succeeds, ProvisionSharePlanService.filterPlanUseCollection runs last with the jt and js flags,
 * though querySharePlanByOrgIds skips it when the data is null.
 */
package kd.taxc.bdtaxr.common.helper.tctb.provision;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.business.TaxcDataLoadBusiness;
import kd.taxc.bdtaxr.business.TaxcDataQueryBusiness;
import kd.taxc.bdtaxr.business.tctb.provision.ProvisionSharePlanService;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.TaxationsysMappingEnum;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

public class ProvisionSharePlanDataServiceHelper {


    /**
     * 查询企业( 不包含税务机构)_会计利润拨备计划分摊方案
     * @param orgIds
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryProvisionSharePlanByOrgIds (List<Long> orgIds) {
        // Passes jt true and js null to the plan-use filter. queryTaxSharePlanByOrgIds passes null
        // and true instead.
        return querySharePlanByOrgIds(orgIds, true, null);
    }

    /**
     * 查询企业( 不包含税务机构)_税金拨备计划分摊方案
     * @param orgIds
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryTaxSharePlanByOrgIds(List<Long> orgIds) {
        return querySharePlanByOrgIds(orgIds, null, true);
    }

    public static TaxResult<List<DynamicObject>> querySharePlanByOrgIds (List<Long> orgIds, Boolean jt, Boolean js) {
        // The rule and organization entry fields are listed so the returned plans carry their rule
        // settings and organizations. jt and js may be null, and they are only forwarded to the
        // plan-use filter.
        TaxResult<List<DynamicObject>> result = ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_jtfa_shareplan",
            "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
                + "ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,"
                + "ruleentity.rule.enable,ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension,ruleentity.rule.businessdimension.fbasedataid.id,ruleentity.rule.startdate,ruleentity.rule.enddate,ruleentity.rule.planuse,"
                + "orgentity.seq,orgentity.org",
            "ProvisionSharePlanMService", "querySharePlanByOrgIds", orgIds);

        // A failed call or null data is returned as is, without filtering. On success the filter
        // acts on the list held by result, since nothing is reassigned.
        if (result.isSuccess() && result.getData() != null) {
            ProvisionSharePlanService.filterPlanUseCollection(result.getData(), jt, js);
        }

        return result;
    }
    
    /**
     * 查询企业( 不包含税务机构)_会计利润拨备计划分摊方案
     * @param orgIds
     * @param categoryId
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryProvisionSharePlanByOrgIdsAndCategoryId(
        List<Long> orgIds, Long categoryId){

        return querySharePlanByOrgIdsAndCategoryId(orgIds, categoryId, true, null);
    }

    /**
     * 查询企业( 不包含税务机构)_税金拨备计划分摊方案
     * @param orgIds
     * @param categoryId
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryTaxSharePlanByOrgIdsAndCategoryId(
        List<Long> orgIds, Long categoryId){

        return querySharePlanByOrgIdsAndCategoryId(orgIds, categoryId, null, true);
    }

    public static TaxResult<DynamicObjectCollection> querySharePlanByOrgIdsAndCategoryId(
        List<Long> orgIds, Long categoryId, Boolean jt, Boolean js){
        // The remote call returns a map of id lists rather than objects. The taxation system is
        // fixed to TaxationsysMappingEnum.CHN here instead of being taken from a parameter.
        TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,"ProvisionSharePlanMService",
            "querySharePlanByOrgIdsAndCategoryId",
            orgIds, categoryId, TaxationsysMappingEnum.CHN.getId());

        if (!result.isSuccess()) {
            // On failure, the code, message and data are handed to returnResultHandler and wrapped
            // with createTaxResult, so the caller gets the service's error instead of a
            // collection.
            return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(
                result.isSuccess(), result.getCode(), result.getMessage(), result.getData()));
        } else {
            // The id map is passed to TaxcDataQueryBusiness.query with the same field list as
            // querySharePlanByOrgIds and null as the last argument. The loaded collection is then
            // filtered by plan use and wrapped by buildTaxResult.
            DynamicObjectCollection objs = TaxcDataQueryBusiness.query(result.getData(), "tctb_jtfa_shareplan",
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
                    + "ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,"
                    + "ruleentity.rule.enable,ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension,ruleentity.rule.businessdimension.fbasedataid.id,ruleentity.rule.startdate,ruleentity.rule.enddate,ruleentity.rule.planuse,"
                    + "orgentity.seq,orgentity.org", null);

            ProvisionSharePlanService.filterPlanUseCollection(objs, jt, js);

            return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
        }
    }

    /**
     * 查询企业( 不包含税务机构) 适用 会计利润拨备计划分摊方案
     * @param orgIds
     * @param categoryId
     * @param taxationsysId
     * @param startDate
     * @param endDate
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryProvisionSharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId,Long taxationsysId, Date startDate, Date endDate){
        // The dates are not sent to the service. The general overload uses them in a local filter
        // after loading.
        return queryProvisionSharePlanByOrgIdsAndCategoryId(orgIds, categoryId, taxationsysId, startDate, endDate, true, null);
    }

    /**
     * 查询企业( 不包含税务机构) 适用 税金计划分摊方案
     * @param orgIds
     * @param categoryId
     * @param taxationsysId
     * @param startDate
     * @param endDate
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryTaxSharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId,Long taxationsysId, Date startDate, Date endDate){
        return queryProvisionSharePlanByOrgIdsAndCategoryId(orgIds, categoryId, taxationsysId, startDate, endDate, null, true);
    }

    /**
     * @param orgIds          组织Id集合
     * @param categoryId      税种Id
     * @param taxationsysId   税制
     * @param startDate       拨备日期
     * @param endDate         拨备日期
     * @param jt              计提计划
     * @param js              结税计划
     * @return
     * 查询企业( 不包含税务机构) 适用 税金计划分摊方案
     */
    public static TaxResult<DynamicObjectCollection> queryProvisionSharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId,Long taxationsysId, Date startDate, Date endDate, Boolean jt, Boolean js){

        TaxResult<List<Long>> result;
        // jt alone picks the remote method. Only jt true calls
        // loadProvisionSharePlanByOrgIdsAndCategoryId, while jt false or null calls
        // loadTaxSharePlanByOrgIdsAndCategoryId whatever js is. Example: jt null with js true
        // gives the tax loader, and jt false with js null also gives the tax loader.
        if (jt != null && jt) {
            result = ServiceInvokeUtils.invokeTaxcTctbService(Long.class,"ProvisionSharePlanMService",
                    "loadProvisionSharePlanByOrgIdsAndCategoryId",
                    orgIds, categoryId, taxationsysId);
        } else {
            result = ServiceInvokeUtils.invokeTaxcTctbService(Long.class,"ProvisionSharePlanMService",
                    "loadTaxSharePlanByOrgIdsAndCategoryId",
                    orgIds, categoryId, taxationsysId);
        }

        if (!result.isSuccess()) {
            // Failure is converted the same way as in querySharePlanByOrgIdsAndCategoryId, so no
            // plans are loaded.
            return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(), result.getMessage(), result.getData()));
        } else {
            // The service returns plan ids only, so the full plans are loaded here by
            // TaxcDataLoadBusiness.load, with "id" as its last argument.
            List<DynamicObject> objs = TaxcDataLoadBusiness.load(result.getData(), "tctb_jtfa_shareplan",
                            "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
                            + "ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,"
                            + "ruleentity.rule.enable,ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension,ruleentity.rule.businessdimension.fbasedataid.id,ruleentity.rule.startdate,ruleentity.rule.enddate,ruleentity.rule.planuse,"
                            + "orgentity.seq,orgentity.org", "id");
            // The date range takes effect only here. It is passed with orgIds, categoryId and
            // taxationsysId to ProvisionSharePlanService.filter, and the collection that filter
            // returns is what gets trimmed by plan use and returned.
            DynamicObjectCollection validProvisionSharePlan = ProvisionSharePlanService.filter(objs, orgIds, categoryId,
                    taxationsysId, startDate, endDate);

            ProvisionSharePlanService.filterPlanUseCollection(validProvisionSharePlan, jt, js);

            return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, validProvisionSharePlan);

        }
    }

    /**
     * 查询企业( 不包含税务机构)_会计利润拨备计划分摊方案
     * @param orgIds
     * @param categoryId
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryProvisionSharePlanByOrgIdsAndCategoryIdAndDateRange(
        List<Long> orgIds, Long categoryId, Long taxationsysId, Date startDate, Date endDate){

        // This provision variant of the date-range query takes the same arguments as the
        // five-argument queryProvisionSharePlanByOrgIdsAndCategoryId, but here the dates go to the
        // service.
        return querySharePlanByOrgIdsAndCategoryIdAndDateRange(orgIds, categoryId, taxationsysId, startDate, endDate, true, null);
    }

    /**
     * 查询企业( 不包含税务机构)_税金拨备计划分摊方案
     * @param orgIds
     * @param categoryId
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryTaxSharePlanByOrgIdsAndCategoryIdAndDateRange(
        List<Long> orgIds, Long categoryId, Long taxationsysId, Date startDate, Date endDate){

        return querySharePlanByOrgIdsAndCategoryIdAndDateRange(orgIds, categoryId, taxationsysId, startDate, endDate, null, true);
    }

    public static TaxResult<DynamicObjectCollection> querySharePlanByOrgIdsAndCategoryIdAndDateRange(
        List<Long> orgIds, Long categoryId, Long taxationsysId, Date startDate, Date endDate, Boolean jt, Boolean js){
        // Follows the same flow as querySharePlanByOrgIdsAndCategoryId, except that taxationsysId,
        // startDate and endDate are sent to the remote method instead of the fixed CHN id. No
        // local date filter runs on this path.
        TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
            "ProvisionSharePlanMService", "querySharePlanByOrgIdsAndCategoryIdAndDateRange",
            orgIds, categoryId, taxationsysId, startDate, endDate);

        if (!result.isSuccess()) {
            return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(
                result.isSuccess(), result.getCode(), result.getMessage(), result.getData()));
        } else {
            // Plans are loaded from the returned id map through TaxcDataQueryBusiness.query, then
            // filtered by plan use and wrapped. A failed call never reaches this step.
            DynamicObjectCollection objs = TaxcDataQueryBusiness.query(result.getData(), "tctb_jtfa_shareplan",
                "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,"
                    + "ruleentity,orgentity,ruleentity.seq,ruleentity.rule,ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle,ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,"
                    + "ruleentity.rule.enable,ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension,ruleentity.rule.businessdimension.fbasedataid.id,"
                    + "ruleentity.rule.startdate,ruleentity.rule.enddate,ruleentity.rule.planuse,orgentity.seq,orgentity.org", null);

            ProvisionSharePlanService.filterPlanUseCollection(objs, jt, js);

            return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
        }
    }
}
