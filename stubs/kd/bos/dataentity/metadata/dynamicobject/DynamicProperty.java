// Stand-in for the host platform's API: a property of a runtime entity type; an entry property
// also holds the type of its rows.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicProperty implements IDataEntityProperty {

    private final String name;

    private final DynamicObjectType parent;

    private final DynamicObjectType itemType;

    private String baseEntity;

    private Class<?> propertyType;

    public DynamicProperty(String name, DynamicObjectType parent, DynamicObjectType itemType) {
        this.name = name;
        this.parent = parent;
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public DynamicObjectType getParent() {
        return parent;
    }

    /** The stand-in keeps no captions: a property is shown by its name. */
    public Object getDisplayName() {
        return name;
    }

    /** The class of the values the property holds, once one was given to it. */
    public Class<?> getPropertyType() {
        return propertyType;
    }

    void setPropertyType(Class<?> propertyType) {
        this.propertyType = propertyType;
    }

    /** The entity a reference property points to, once a record was given to it. */
    public String getBaseEntity() {
        return baseEntity;
    }

    void setBaseEntity(String baseEntity) {
        this.baseEntity = baseEntity;
    }

    /** The row type of an entry property, null for any other property. */
    public DynamicObjectType getItemType() {
        return itemType;
    }
}
