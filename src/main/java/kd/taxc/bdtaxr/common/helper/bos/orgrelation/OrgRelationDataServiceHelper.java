/*
 * Maps organizations between org views "10" and "40" through OrgUnitServiceHelper, and fetches
 * take relations through a dispatched business service. Most lookups build an OrgRelationParam or
 * call getFromOrgs/getAllToOrg, filter the relation rows against the full org list of a view, and
 * wrap the ids or rows through ServiceInvokeUtils.buildTaxResult. The default-org and tax-org
 * lookups fall back in stages, ending with the input org itself when it belongs to that view.
 */
package kd.taxc.bdtaxr.common.helper.bos.orgrelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kd.bos.org.model.OrgRelationParam;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.OrgFuncEnum;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

import org.apache.commons.collections4.CollectionUtils;

public class OrgRelationDataServiceHelper {


    public static TaxResult<List<Long>> getAccountingOrgIdByTaxcOrgId(Long tcorg) {
        // A null tcorg skips the lookup and yields this empty list rather than null.
        List<Long> list = new ArrayList<>(8);
        if (null != tcorg) {
            list = OrgUnitServiceHelper.getFromOrgs("40", tcorg, "10", true);
        }
        return ServiceInvokeUtils.buildTaxResult(Long.class, list);
    }
    public static TaxResult<List<Long>> getAccountingOrgIdByTaxcOrgIds(List<Long> tcorgs) {
        // Results from every tcorg are appended in input order; duplicates across orgs are kept,
        // and empty or null per-org results are skipped.
        List<Long> list = new ArrayList<>(8);
        if (null != tcorgs) {
            tcorgs.stream().forEach(tcorg -> {
                List<Long> result = OrgUnitServiceHelper.getFromOrgs("40", tcorg, "10");
                if(CollectionUtils.isNotEmpty(result)){
                    list.addAll(result);
                }
            });
        }
        return ServiceInvokeUtils.buildTaxResult(Long.class, list);
    }

    public static TaxResult<Long> getDefaultAccountingOrgIdByTaxcOrgId(Long tcorg) {
        Long orgId = null;
        if (null != tcorg) {
            // Every candidate org must appear in this view "10" list before it can be chosen.
            List<Long> orgAll = OrgUnitServiceHelper.getAllOrgByViewNumber("10", false);
            OrgRelationParam tcorgParam = new OrgRelationParam();
            tcorgParam.setOrgId(tcorg);
            tcorgParam.setToViewType("40");
            tcorgParam.setFromViewType("10");
            tcorgParam.setIncludeSelf(false);
            // Relation rows come back under the "data" key, each a map carrying the "orgId" and
            // "isDefault" entries read below.
            Map<String, Object> result = OrgUnitServiceHelper.getOrgRelation(tcorgParam);
            if (result!=null&&result.get("data")!=null){
                List<Map<String, Object>> datalist = (List<Map<String, Object>>) result.get("data");
                if(CollectionUtils.isNotEmpty(datalist)){
                    // First choice is the first row flagged isDefault whose orgId is in orgAll;
                    // e.g. rows [{orgId 5, isDefault false}, {orgId 7, isDefault true}] with both
                    // in orgAll pick 7.
                    Optional<Map<String, Object>> defaultElement = datalist.stream()
                            .filter(o->(Boolean) o.get("isDefault")&&orgAll.contains(o.get("orgId"))).findFirst();
                    if (defaultElement.isPresent()) {
                        orgId = (Long) defaultElement.get().get("orgId");
                    }
                    // Second choice, when no default row qualifies, is the first row in list order
                    // whose orgId is in orgAll, regardless of the flag.
                    if(orgId==null){
                        defaultElement=datalist.stream()
                                .filter(o->orgAll.contains(o.get("orgId"))).findFirst();
                        if (defaultElement.isPresent()) {
                            orgId = (Long) defaultElement.get().get("orgId");
                        }
                    }
                }
            }
            // Last resort is tcorg itself when it is in view "10"; otherwise the result carries
            // null.
            if (orgId==null&&orgAll.contains(tcorg)){
                orgId=tcorg;
            }
        }
        return ServiceInvokeUtils.buildTaxResult(Long.class, orgId);
    }


    public static TaxResult<List<Map<String, Object>>> getTaxOrgByAccountingOrgId(Long financeorg) {
        List<Map<String, Object>> taxorgs=null;
        if (null != financeorg) {
            List<Long> orgAll = OrgUnitServiceHelper.getAllOrgByViewNumber("40", false);
            OrgRelationParam tcorgParam = new OrgRelationParam();
            tcorgParam.setOrgId(financeorg);
            tcorgParam.setToViewType("40");
            tcorgParam.setFromViewType("10");
            tcorgParam.setDirectViewType("toorg");
            tcorgParam.setIncludeSelf(true);
            Map<String, Object> result = OrgUnitServiceHelper.getOrgRelation(tcorgParam);
            if (result!=null&&result.get("data")!=null){
                taxorgs = (List<Map<String, Object>>) result.get("data");
                if(CollectionUtils.isNotEmpty(taxorgs)){
                    // When the response's "orgId" list is non-empty but lacks financeorg, a
                    // non-default row for financeorg is appended straight into the row list read
                    // from the response.
                    List<Long> financeIds = (List<Long>) result.get("orgId");
                    if(CollectionUtils.isNotEmpty(financeIds)&&!financeIds.contains(financeorg)&&orgAll.contains(financeorg)){
                        Map<String, Object> orgmap = new HashMap<>();
                        orgmap.put("isDefault", false);
                        orgmap.put("orgId", financeorg);
                        taxorgs.add(orgmap);
                    }
                }
            }
            // Missing or empty relation data falls back to a fresh list holding a single
            // non-default financeorg row if financeorg is in view "40", else an empty list; a null
            // financeorg leaves taxorgs null.
            if(CollectionUtils.isEmpty(taxorgs)){
                taxorgs=new ArrayList<>();
                if(orgAll.contains(financeorg)){
                    Map<String, Object> orgmap = new HashMap<>();
                    orgmap.put("isDefault", false);
                    orgmap.put("orgId", financeorg);
                    taxorgs.add(orgmap);
                }
            }
        }
        return ServiceInvokeUtils.buildTaxResult(Map.class, taxorgs);
    }


    public static TaxResult<List<Long>> getTaxcOrgIdByAccountingOrgId(Long accountingOrgId) {
        List<Long> list = new ArrayList<>(8);
        // The result of getAllToOrg is copied into a list created here before wrapping.
        list.addAll(OrgUnitServiceHelper.getAllToOrg("10", "40", accountingOrgId));
        return ServiceInvokeUtils.buildTaxResult(Long.class, list);
    }

    public static TaxResult<List<Long>> getTaxcOrgIdByAccountingOrgIds(List<Long> accountingOrgIds) {
        List<Long> list = new ArrayList<>(8);
        if (null != accountingOrgIds) {
            // Ids from each accounting org are concatenated in input order; a taxc org reached
            // from two inputs appears twice.
            accountingOrgIds.stream().forEach(id ->
                    list.addAll(OrgUnitServiceHelper.getAllToOrg("10", "40", id, true))
            );
        }
        return ServiceInvokeUtils.buildTaxResult(Long.class, list);
    }


    /**
     * Invokes getOrgTakeRelation on TaxOrgTakeRelationService of the "taxc"/"tctb" app by name,
     * passing the ids and date range as an argument array, and casts the returned object to
     * List<Long>.
     */
    public static List<Long> getOrgTakeRelation(List<Long> taxOrgId, Date startdate, Date enddate) {
        return (List<Long>) DispatchServiceHelper.invokeBizService("taxc", "tctb"
                , "TaxOrgTakeRelationService", "getOrgTakeRelation"
                , new Object[]{taxOrgId, startdate,enddate});
    }

    /**
     * 通过税组织获取相应的组织信息集合
     * @param taxOrgs 传入的税组织
     * @return 以"组织id_功能编码"为键的组织id集合
     */
    public static Map<String, List<Long>> getOrgRelationMapByTaxOrgs(List<Long> taxOrgs,Date start, Date end){
        Map<String, List<Long>> resultMap=new HashMap<>(16);
        // Every org gets one entry per OrgFuncEnum value, so 3 orgs and 4 enum values give 12
        // keys; only ACCOUNT fills its list, and every other function maps to an empty list.
        for (Long org:taxOrgs){
            for(OrgFuncEnum orgFuncEnum:OrgFuncEnum.values()){
                // The set drops duplicate ids from the take relation before they are copied into
                // the list stored in the map.
                Set<Long> set=new HashSet<>(8);
                List<Long> list=new ArrayList<>(8);
                switch (orgFuncEnum){
                    case ACCOUNT:
                        //处理税会
                        List<Long> taxOrgIdByAccountingOrgId = getOrgTakeRelation(Collections.singletonList(org),start,end);
                        set.addAll(taxOrgIdByAccountingOrgId);
                        break;
                    default:
                        break;
                }
                list.addAll(set);
                resultMap.put(getRelationMapKey(org,orgFuncEnum.getNumber()),list);
            }
        }
        return resultMap;
    }

    /**
     * 查询组织在视图"40"与视图"10"之间的组织关系
     * @param org 组织id
     * @param defaultOrg 为true时按fromorg方向查询，否则按toorg方向查询
     * @return 组织关系数据
     */
    public static Map<String, Object> getOrgRelationTaxToAccount(Long org, boolean defaultOrg) {
        OrgRelationParam tcorgParam = new OrgRelationParam();
        tcorgParam.setOrgId(org);
        tcorgParam.setToViewType("10");
        tcorgParam.setFromViewType("40");
        tcorgParam.setIncludeSelf(false);
        if (defaultOrg){
            tcorgParam.setDirectViewType("fromorg");
        }else{
            tcorgParam.setDirectViewType("toorg");
        }

        // The raw response map is returned unchanged, so callers read the "data" rows themselves,
        // as the lookups above do.
        Map<String, Object> result = OrgUnitServiceHelper.getOrgRelation(tcorgParam);
        return result;
    }

    /**
     * 查询组织在视图"10"与视图"40"之间的组织关系
     * @param org 组织id
     * @param defaultOrg 为true时按toorg方向查询，否则按fromorg方向查询
     * @return 组织关系数据
     */
    public static Map<String, Object> getOrgRelationAccountToTax(Long org, boolean defaultOrg) {
        OrgRelationParam tcorgParam = new OrgRelationParam();
        tcorgParam.setOrgId(org);
        tcorgParam.setToViewType("40");
        tcorgParam.setFromViewType("10");
        tcorgParam.setIncludeSelf(false);
        if (defaultOrg){
            tcorgParam.setDirectViewType("toorg");
        }else{
            tcorgParam.setDirectViewType("fromorg");
        }

        Map<String, Object> result = OrgUnitServiceHelper.getOrgRelation(tcorgParam);
        return result;
    }


    /**
     * Org 42 with function number "01" gives the key "42_01".
     */
    private static String getRelationMapKey(Long orgs,String orgFuncEnumNumber){
        return orgs.toString() + "_" + orgFuncEnumNumber;
    }


}
