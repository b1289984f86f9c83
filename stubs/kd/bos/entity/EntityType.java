// Stand-in for the host platform's API: an entity type (a bill, or the rows of one of its entries).
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {

    public EntityType(String name) {
        super(name);
    }

    /** The stand-in keeps no captions: an entity is shown by its name. */
    public Object getDisplayName() {
        return getName();
    }
}
