/*
 * Null-tolerant emptiness checks for arrays and collections: null and zero length both count as
 * empty, and isNotEmpty is simply the negation.
 */
package kd.taxc.bdtaxr.common.utils;

import java.util.Collection;

/**
 * 空值判断
 */
public class EmptyCheckUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
