/*
 * Maps each 3.0 declaration main-table entity to its detail-table entity.
 */
package kd.taxc.bdtaxr.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 3.0 申报表：主表及其明细表；取数字段按列（tpo_col_member）寻址
 */
public class EntityV3Constant {

    /**
     * RuleTemplateBusiness checks a data source's entityname against these keys. A listed entity
     * gets no tableid filter on its amount-field list.
     */
    public static final Map<String, String> ENTITY_V3 = new HashMap<>(4);

    static {
        ENTITY_V3.put("tpo_declare_main_tsc", "tpo_declare_detail_tsc");
        ENTITY_V3.put("tpo_declare_main_tsd", "tpo_declare_detail_tsd");
    }
}
