package kd.taxc.bdtaxr.common.utils.rule;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.DbQueryService;

/**
 * 取数规则工具
 */
public class RuleAccessUtil {

    /**
     * The entity of a data source ("entity") and its org field ("orgstate", written entity.field
     * when the field is not on the data source entity).
     */
    public static Map<String, String> getTableFields(Long tableId) {
        Map<String, String> fields = new HashMap<>(4);
        CustomSource customSource = DbQueryService.getInstance().queryCustomSource(tableId);
        fields.put("entity", customSource.getEntityname());
        CustomSource.EntityField org = customSource.getOrgstate();
        if (org != null) {
            fields.put("orgstate", customSource.getEntityname().equals(org.getFieldsubname()) ? org.getFieldname()
                    : org.getFieldsubname() + "." + org.getFieldname());
        }
        return fields;
    }
}
