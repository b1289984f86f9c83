package kd.taxc.bdtaxr.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象转换
 */
public class ObjectUtils {

    /**
     * Primary keys (Long, other numbers or numeric text) as Longs; nulls are skipped.
     */
    public static List<Long> toLongList(List<Object> values) {
        List<Long> ids = new ArrayList<>(values.size());
        for (Object value : values) {
            if (value != null) {
                ids.add(Long.valueOf(String.valueOf(value)));
            }
        }
        return ids;
    }
}
