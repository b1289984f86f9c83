// Stand-in for the host platform's API: the property of an entry of a bill.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntryProp extends DynamicProperty {

    public EntryProp(String name, DynamicObjectType parent, DynamicObjectType rowType) {
        super(name, parent, rowType);
    }
}
