// Stand-in for the host platform's API: JSON text of an object (through fastjson).
package kd.bos.util;

import com.alibaba.fastjson.JSON;

public class JSONUtils {

    public static String toString(Object object) {
        return JSON.toJSONString(object);
    }
}
