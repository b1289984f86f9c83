// Stand-in for the host platform's API: an org field (a property holding "bos_org" records). Its
// org function is the number of the view its org belongs to ("10" accounting, "40" tax), read from
// the "bos_org_structure" records in the store.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgProp extends DynamicProperty {

    private final Object orgId;

    public OrgProp(String name, DynamicObjectType parent, DynamicObject org) {
        super(name, parent, null);
        this.orgId = org.getPkValue();
    }

    public String getOrgFunc() {
        DynamicObjectCollection views = QueryServiceHelper.query("bos_org_structure", "view.number",
                new QFilter[]{new QFilter("org", "=", orgId)});
        return views.isEmpty() ? null : views.get(0).getString("view.number");
    }
}
