/*
 * Packs a service answer into a map with four keys, success, code, message and data, each stored
 * as given, nulls included. Every service in the declaration test fixture answers through this
 * method.
 */
package kd.taxc.bdtaxr.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建服务返回结果：与 ServiceInvokeUtils.createTaxResult 读取的键一致。
 */
public class ServiceResultUtils {

    public static Map<String, Object> returnResultHandler(Boolean success, String code, String message, Object data) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
