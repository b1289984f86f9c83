// Stand-in for the host platform's API: the property of a sub-entry (an entry of an entry row).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class SubEntryProp extends DynamicProperty {

    public SubEntryProp(String name, DynamicObjectType parent, DynamicObjectType rowType) {
        super(name, parent, rowType);
    }
}
