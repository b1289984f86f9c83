// Stand-in for the host platform's API: app parameters, from "bos_app_param" records in the store
// (app number, key, org, value); a record without org holds for every org.
package kd.bos.servicehelper.parameter;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class SystemParamServiceHelper {

    public static Object getAppParameter(String appNumber, String paramKey, Long orgId) {
        Object value = null;
        for (DynamicObject row : QueryServiceHelper.query("bos_app_param", "org,value", new QFilter[]{
                new QFilter("app", "=", appNumber), new QFilter("key", "=", paramKey)})) {
            if (orgId != null && row.getLong("org") == orgId) {
                return row.get("value");
            }
            if (row.getLong("org") == 0L) {
                value = row.get("value");
            }
        }
        return value;
    }
}
