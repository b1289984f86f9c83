/*
 * Turns dynamic objects into plain nested maps keyed by property name, in the order of the
 * entity's properties, and recurses into entry collections.
 */
package kd.taxc.bdtaxr.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * 动态对象转换
 */
public class DynamicObjectUtils {

    /**
     * Each object as a map of its properties: a reference gives its id, an entry a list of maps.
     */
    public static List<Map<String, Object>> dynamicObjects2ListMap(List<DynamicObject> objects) {
        // The input list must not be null. The result has one map per object, in input order.
        List<Map<String, Object>> maps = new ArrayList<>(objects.size());
        for (DynamicObject object : objects) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (DynamicProperty property : object.getDataEntityType().getProperties()) {
                Object value = object.get(property.getName());
                // A referenced object is reduced to its primary key value, so base-data links come
                // out as ids, not as nested maps.
                if (value instanceof DynamicObject) {
                    value = ((DynamicObject) value).getPkValue();
                } else if (value instanceof DynamicObjectCollection) {
                    // A DynamicObjectCollection is a list of DynamicObject, so entry rows recurse
                    // into this same method, and sub-entries nest again one level deeper.
                    value = dynamicObjects2ListMap((DynamicObjectCollection) value);
                }
                map.put(property.getName(), value);
            }
            maps.add(map);
        }
        return maps;
    }
}
