/*
 * Looks up tax periods (纳税期) for a date range and a list of tax field maps through two remote
 * service calls, and returns them grouped under keys of taxation system, tax category, area group
 * and organisation. First, each parameter map gets alias keys and is sent to the tax-year service,
 * whose returned maps replace the input. Next, their key_taxyearId is renamed to taxyear and the
 * calendar list is queried. Last, the records are grouped by a key ending in the tax year id, and
 * that key is swapped for one ending in key_orgId.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxcalendarlist;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class TaxCalendarListDataServiceHelper {
    
    /**
     * 根据税费所属期起止日期和纳税主体、征收项目、征收品目（+主体组织）获取相应的纳税期
     *
     * @param skssqq     税款所属期起
     * @param skssqz     税款所属期止
     * @param paramsList 纳税主体：taxationsys;征收项目：taxcategory;征收品目：taxareagroup
     * @return 纳税期Map key: 纳税主体_征收项目_征收品目_主体组织 value:原始纳税期集合
     * @see TaxResult
     */
    public static TaxResult<Map<String, List<DynamicObject>>> queryTaxCalendarListByDateAndTaxFields(Date skssqq, Date skssqz, List<Map<String, Object>> paramsList) {
        TaxResult<Map<String, List<DynamicObject>>> result = new TaxResult<>();
        // The result starts as a failure, so each early return reports success false with no data.
        result.setSuccess(false);
        if (paramsList == null || paramsList.isEmpty()) {
            return result;
        }
        // put writes into the caller's own map objects, so the caller's maps gain the alias keys
        // too; the original taxationsys and taxcategory keys stay.
        paramsList = paramsList.stream().map(map -> {
            if(map.containsKey("taxationsys")){
                Object value = map.get("taxationsys");
                map.put("key_taxationsysId",value);
            }
            if(map.containsKey("taxcategory")){
                Object value = map.get("taxcategory");
                map.put("key_taxcategoryId",value);
            }
            return map;
        }).collect(Collectors.toList());
        // From here on paramsList is the list the tax-year service returned, and these are the
        // maps later read for taxyear and key_orgId.
        TaxResult<List<Map<String, Object>>> taxYearTaxResult = ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcYearMService", "queryTaxcyearsByPriority", paramsList);
        if (taxYearTaxResult.isSuccess() && taxYearTaxResult.getData() != null) {
            paramsList = taxYearTaxResult.getData();
        } else {
            result.setMessage(taxYearTaxResult.getMessage());
            return result;
        }
        // Renames key_taxyearId to taxyear so the calendar query and the keyMapping below find the
        // year under the same key as the other tax fields.
        paramsList = paramsList.stream().map(map -> {
            if (map.containsKey("key_taxyearId")) {
                Object value = map.remove("key_taxyearId");
                map.put("taxyear", value);
            }
            return map;
        }).collect(Collectors.toList());
        TaxResult<List<DynamicObject>> queryTaxResult = ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_taxcalendar_list",
                "id," +
                        "billno," +
                        "billstatus," +
                        "creator," +
                        "modifier," +
                        "auditor," +
                        "auditdate," +
                        "modifytime," +
                        "createtime," +
                        "taxyear," +
                        "taxationsys," +
                        "taxareagroup," +
                        "taxcategory," +
                        "taxcycle," +
                        "skssqq," +
                        "skssqz," +
                        "sbjzrq," +
                        "jkjzrq," +
                        "periodyear," +
                        "taxyear.orgentryentity.org",
                "TaxCalendarListMService", "queryTaxCalendarListByDateAndTaxFields", skssqq, skssqz, paramsList);
        // Only null data counts as failure here; isSuccess of this result is not checked.
        if (queryTaxResult.getData() == null) {
            result.setMessage(queryTaxResult.getMessage());
            return result;
        }
        // Maps the year-based key to the org-based key, keeping the first on duplicates; e.g.
        // taxationsys 1, taxcategory 2, taxareagroup 3, taxyear 4, key_orgId 9 gives "1_2_3_4" to
        // "1_2_3_9", and an absent value prints as "null".
        Map<String, String> keyMapping = paramsList.stream().collect(Collectors.toMap(map -> String.format("%1$s_%2$s_%3$s_%4$s", map.get("taxationsys"),
                        map.get("taxcategory"),
                        map.get("taxareagroup"),
                        map.get("taxyear")),
                map -> String.format("%1$s_%2$s_%3$s_%4$s", map.get("taxationsys"),
                        map.get("taxcategory"),
                        map.get("taxareagroup"),
                        map.get("key_orgId")),
                (a, b) -> a));
        List<DynamicObject> taxCalendarListList = queryTaxResult.getData();
        //纳税期Map key: 纳税主体_征收项目_征收品目_主体组织 value:原始纳税期集合
        Map<String, List<DynamicObject>> collect = taxCalendarListList.stream().collect(Collectors.groupingBy(dynamicObject ->
                String.format("%1$s_%2$s_%3$s_%4$s", dynamicObject.getLong("taxationsys.id"), dynamicObject.getLong("taxcategory.id"),
                        dynamicObject.getLong("taxareagroup.id"), dynamicObject.getLong("taxyear.id"))));
        // Groups with no mapping keep their year-based key; if two groups map to the same org key,
        // the first group's list is kept and the other is dropped.
        collect = collect.entrySet().stream().collect(Collectors.toMap(entry -> keyMapping.containsKey(entry.getKey()) ? keyMapping.get(entry.getKey()) : entry.getKey(),
                Map.Entry::getValue, (oldValue, newValue) -> oldValue));
        result.setSuccess(true);
        result.setData(collect);
        return result;
    }
}
