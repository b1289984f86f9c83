// Stand-in for the host platform's API: the runtime type of a DynamicObject. A type has the
// properties its objects were given: each set of a new name adds one.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.OrgProp;
import kd.bos.entity.property.SubEntryProp;

public class DynamicObjectType implements IDataEntityType {

    private final String name;

    private final DynamicPropertyCollection properties = new DynamicPropertyCollection();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DynamicPropertyCollection getProperties() {
        return properties;
    }

    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Adds the property that a value of this kind needs: an entry (with its row type) for a
     * collection, an org field for a "bos_org" record, an integer property for an Integer, a
     * plain one for anything else.
     */
    public synchronized DynamicProperty register(String propertyName, Object value) {
        DynamicProperty property = properties.get(propertyName);
        boolean entry = value instanceof DynamicObjectCollection;
        if (property != null && (!entry || property.getItemType() != null)) {
            if (property.getBaseEntity() == null && value instanceof DynamicObject) {
                property.setBaseEntity(((DynamicObject) value).getDataEntityType().getName());
            }
            if (property.getPropertyType() == null && value != null) {
                property.setPropertyType(value.getClass());
            }
            return property;
        }
        if (property != null) {
            properties.remove(property);
        }
        if (entry) {
            EntityType rowType = new EntityType(propertyName);
            property = this instanceof MainEntityType ? new EntryProp(propertyName, this, rowType)
                    : new SubEntryProp(propertyName, this, rowType);
        } else if (value instanceof DynamicObject && "bos_org".equals(((DynamicObject) value).getDataEntityType().getName())) {
            property = new OrgProp(propertyName, this, (DynamicObject) value);
        } else if (value instanceof Integer) {
            property = new IntegerProp(propertyName, this);
        } else {
            property = new DynamicProperty(propertyName, this, null);
        }
        if (value instanceof DynamicObject) {
            property.setBaseEntity(((DynamicObject) value).getDataEntityType().getName());
        }
        if (value != null) {
            property.setPropertyType(value.getClass());
        }
        properties.add(property);
        return property;
    }
}
