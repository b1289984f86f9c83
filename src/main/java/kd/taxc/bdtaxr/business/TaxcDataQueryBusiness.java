package kd.taxc.bdtaxr.business;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 查询平铺数据（查询结果行）
 */
public class TaxcDataQueryBusiness {

    /**
     * Each key of the map is a query path and its value the ids it may take; the conditions all
     * hold. A null or empty map queries nothing.
     */
    public static DynamicObjectCollection query(Map<String, List<Long>> filterMap, String entityName, String selectFields, String orderBy) {
        if (filterMap == null || filterMap.isEmpty()) {
            return new DynamicObjectCollection();
        }
        List<QFilter> filters = new ArrayList<>(filterMap.size());
        for (Map.Entry<String, List<Long>> entry : filterMap.entrySet()) {
            filters.add(new QFilter(entry.getKey(), "in", entry.getValue()));
        }
        return QueryServiceHelper.query(entityName, selectFields, filters.toArray(new QFilter[0]), orderBy);
    }

    public static List<DynamicObject> load(List<?> ids, String entityName, String selectFields, String orderBy) {
        return QueryServiceHelper.query(entityName, selectFields, new QFilter[]{new QFilter("id", "in", ids)}, orderBy);
    }

    /**
     * A null id gives null.
     */
    public static DynamicObject loadSingle(Long id, String entityName, String selectFields) {
        if (id == null) {
            return null;
        }
        return QueryServiceHelper.queryOne(entityName, selectFields, new QFilter[]{new QFilter("id", "=", id)});
    }
}
