// Stand-in for the host platform's API: an integer property.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class IntegerProp extends DynamicProperty {

    public IntegerProp(String name, DynamicObjectType parent) {
        super(name, parent, null);
    }
}
