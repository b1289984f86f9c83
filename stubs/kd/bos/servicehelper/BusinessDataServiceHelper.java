// Stand-in for the host platform's API: loads whole records (copies) from the store, navigable by
// dotted path; the select list is not needed for that.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        List<DynamicObject> found = ORM.find(entity, filters);
        DynamicObject[] objects = new DynamicObject[found.size()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = found.get(i).copy();
        }
        return objects;
    }

    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        DynamicObject[] objects = load(entity, selectFields, filters);
        return objects.length == 0 ? null : objects[0];
    }

    /**
     * No cache here: every call reads the store and returns a fresh copy, where the platform may
     * answer from its cache.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingle(entity, "id", new QFilter[]{new QFilter("id", "=", pk)});
    }

    public static DynamicObject loadSingleFromCache(String entity, String selectFields, QFilter[] filters) {
        return loadSingle(entity, selectFields, filters);
    }

    public static DynamicObject loadSingleFromCache(String entity, QFilter[] filters) {
        return loadSingle(entity, "id", filters);
    }
}
