package kd.taxc.bdtaxr.common.utils;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 动态对象转换
 */
public class DyoToDtoUtils {

    /**
     * The long value of one property of each object; null or empty input gives an empty list.
     */
    public static List<Long> dyoToLong(DynamicObject[] dyos, String property) {
        List<Long> values = new ArrayList<>();
        if (dyos != null) {
            for (DynamicObject dyo : dyos) {
                values.add(dyo.getLong(property));
            }
        }
        return values;
    }
}
