/*
 * Looks up the organizations related to tax organizations through the tctb service
 * TaxOrgTakeRelationService and turns them into lists of ids. getOrgRelationMapByTaxOrgs builds a
 * map keyed by getRelationMapKey, which joins an organization id and an OrgFuncEnum number.
 * getOrgListByRelation reads that same map using a function number taken from entity metadata, so
 * both must build their keys through getRelationMapKey. Only the ACCOUNT function is filled from
 * the service.
 */
package kd.taxc.bdtaxr.common.helper.tctb.orgtakerelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.OrgFuncEnum;
import kd.taxc.bdtaxr.common.utils.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

public class TaxOrgTakeRelationServiceHelper {

    /**
     * 根据纳税主体获取租入方列表
     *
     * @param taxOrgId
     * @param startdate
     * @param enddate
     * @return
     */
    public static List<Long> getOrgTakeRelation(List<Long> taxOrgId, Date startdate, Date enddate) {
        // Calls the service by app, service and method name, passing the three arguments in this
        // order, and casts whatever comes back to a list of ids.
        return (List<Long>) DispatchServiceHelper.invokeBizService("taxc", "tctb",
                "TaxOrgTakeRelationService", "getOrgTakeRelation", new Object[]{taxOrgId, startdate, enddate});
    }

    /**
     * 根据纳税主体获取租入方列表
     *
     * @param taxOrgId
     * @param startdate
     * @return
     */
    public static TaxResult<List<DynamicObject>> getOrgTakeRelationObj(List<Long> taxOrgId, Date startdate, Date enddate) {
        // Uses the same remote method as getOrgTakeRelation, but goes through ServiceInvokeUtils
        // with entity bos_org and the fields id, number and name, and the outcome comes back
        // wrapped in a TaxResult.
        return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("bos_org", "id,number,name",
                "TaxOrgTakeRelationService", "getOrgTakeRelation", taxOrgId, startdate, enddate);
    }

    public static Map<String, List<Long>> getOrgRelationMapByTaxOrgs(List<Long> taxOrgs, Date start, Date end) {
        HashMap<String, List<Long>> resultMap = new HashMap<>(16);
        for (Long org : taxOrgs) {
            // Makes one remote call per organization, and only for ACCOUNT. Every other
            // OrgFuncEnum value still gets a key with an empty list, so every organization in
            // taxOrgs has an entry for each function.
            for (OrgFuncEnum orgFuncEnum : OrgFuncEnum.values()) {
                // The set drops ids that are returned twice, so the list holds each id once but
                // not in the order the service gave.
                HashSet<Long> set = new HashSet<>(8);
                List<Long> list = new ArrayList<>(8);
                switch (orgFuncEnum) {
                    case ACCOUNT:
                        List<Long> orgTakeRelation = TaxOrgTakeRelationServiceHelper.getOrgTakeRelation(Collections.singletonList(org), start, end);
                        set.addAll(orgTakeRelation);
                        break;
                    default:
                        break;
                }
                list.addAll(set);
                // If an organization appears twice in taxOrgs, the service is called again and the
                // later call overwrites its entries.
                resultMap.put(getRelationMapKey(org, orgFuncEnum.getNumber()), list);
            }
        }
        return resultMap;
    }


    /**
     * For org 100 and function number F, the key is "100_F". org must be non-null because toString
     * is called on it.
     */
    public static String getRelationMapKey(Long org, String orgFuncEnumNumber) {
        return org.toString() + "_" + orgFuncEnumNumber;
    }


    /**
     * 根据核算组织转为其他维度的过滤条件，用于处理主子公司等情况
     *
     * @param orgRelationMap
     * @param cOrgs          待分发核算组织
     * @param entityId       模板主实体
     * @param entitykey      模板明细key
     * @param orgFieldName   核算组织字段
     * @return
     */
    public static List<Long> getOrgListByRelation(Map<String, List<Long>> orgRelationMap, List<Long> cOrgs, String entityId, String entitykey, String orgFieldName) {
        String orgFun = MetadataUtil.getOrgFun(entityId, entitykey, orgFieldName);
        // If the field has no function number or there is no map, the input organizations come
        // back unchanged.
        if (orgFun != null && orgRelationMap != null) {
            Set<Long> fitOrgs = new HashSet<>(cOrgs.size() * 2);
            for (Long cOrg : cOrgs) {
                List<Long> orgRelation = orgRelationMap.get(TaxOrgTakeRelationServiceHelper.getRelationMapKey(cOrg, orgFun));
                if (EmptyCheckUtils.isNotEmpty(orgRelation)) {
                    //当前仅对主子公司转为单据字段做优化，其他根据核算组织转其他维度的都返回核算组织，可自行扩展
                    fitOrgs.addAll(orgRelation);
                }
            }
            // The result is the union of all mapped lists, without duplicates and in set order. An
            // organization with no mapped ids is dropped whenever another one has ids, and cOrgs
            // is returned only when the union is empty. Example: cOrgs is [1, 2], the map gives 1
            // → [7, 8] and nothing for 2, so the result is [7, 8] in some order.
            if (!EmptyCheckUtils.isEmpty(fitOrgs)) {
                return fitOrgs.stream().collect(Collectors.toList());
            }
        }
        return cOrgs;
    }


}
