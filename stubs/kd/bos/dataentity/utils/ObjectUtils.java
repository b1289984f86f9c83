// Stand-in for the host platform's API: null-safe emptiness check (text, array, collection, map).
package kd.bos.dataentity.utils;

public class ObjectUtils {

    public static boolean isEmpty(Object value) {
        return org.apache.commons.lang3.ObjectUtils.isEmpty(value);
    }
}
