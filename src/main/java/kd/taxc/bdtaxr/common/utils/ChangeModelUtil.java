package kd.taxc.bdtaxr.common.utils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 变更模型工具
 */
public class ChangeModelUtil {

    /**
     * Null, or an empty text, array, collection or map.
     */
    public static boolean isNull(Object value) {
        return ObjectUtils.isEmpty(value);
    }
}
