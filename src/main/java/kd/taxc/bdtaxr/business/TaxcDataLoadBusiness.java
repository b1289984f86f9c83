/*
 * Loads complete business objects of an entity by id: all fields by default, optionally reordered
 * through a separate id query, or a single object by id. Every list form goes through the same id
 * filter, so the null and empty cases behave alike across them.
 */
package kd.taxc.bdtaxr.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

/**
 * 加载完整数据（含分录）。Null ids load the whole entity; an empty list loads nothing.
 */
public class TaxcDataLoadBusiness {

    public static List<DynamicObject> load(List<?> ids, String entityName) {
        // Selects every field that the metadata lists for the entity.
        return load(ids, entityName, MetadataUtil.getAllFieldString(entityName));
    }

    public static List<DynamicObject> load(List<?> ids, String entityName, String selectFields) {
        // The array is copied into an ArrayList because Arrays.asList is fixed-size; the copy lets
        // callers add or remove objects.
        return new ArrayList<>(Arrays.asList(BusinessDataServiceHelper.load(entityName, selectFields, idFilter(ids))));
    }

    /**
     * The objects come back in orderBy order.
     */
    public static List<DynamicObject> load(List<?> ids, String entityName, String selectFields, String orderBy) {
        // Only ids are queried in orderBy order; the full objects are then loaded separately and
        // matched to that order by id. For ordered ids 3,1 and loaded objects 1,3 the result is
        // 3,1. The contains check keeps an object from being added twice, and a loaded object with
        // no matching ordered row is dropped.
        DynamicObjectCollection ordered = QueryServiceHelper.query(entityName, "id", idFilter(ids), orderBy);
        List<DynamicObject> objects = load(ids, entityName, selectFields);
        List<DynamicObject> result = new ArrayList<>(objects.size());
        for (DynamicObject row : ordered) {
            for (DynamicObject object : objects) {
                if (row.getLong("id") == object.getLong("id") && !result.contains(object)) {
                    result.add(object);
                }
            }
        }
        return result;
    }

    /**
     * A null id gives null.
     */
    public static DynamicObject loadSingle(Long id, String entityName) {
        return loadSingle(id, entityName, MetadataUtil.getAllFieldString(entityName));
    }

    public static DynamicObject loadSingle(Long id, String entityName, String selectFields) {
        if (id == null) {
            return null;
        }
        return BusinessDataServiceHelper.loadSingle(entityName, selectFields, new QFilter[]{new QFilter("id", "=", id)});
    }

    private static QFilter[] idFilter(List<?> ids) {
        return ids == null ? null : new QFilter[]{new QFilter("id", "in", ids)};
    }
}
