// Stand-in for the host platform's API: data permission. A user holds the orgs granted by
// "perm_userorg" records in the store (user id, org).
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

public class PermissionServiceHelper {

    /** The orgs of the view on which the user holds permission. */
    public static List<Long> getAllPermOrgs(long userId, String viewNumber) {
        List<Long> granted = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("perm_userorg", "org", new QFilter[]{new QFilter("user", "=", userId)})) {
            granted.add(row.getLong("org"));
        }
        return OrgUnitServiceHelper.filterOrgDuty(granted, viewNumber);
    }
}
