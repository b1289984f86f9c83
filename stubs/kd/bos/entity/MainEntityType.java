// Stand-in for the host platform's API: the type of a whole entity, looked up by name.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends EntityType {

    public MainEntityType(String name) {
        super(name);
    }

    /** The primary key property ("id"), null while no record of the entity has one. */
    public IDataEntityProperty getPrimaryKey() {
        return getProperty("id");
    }

    /** A property of the header, of an entry or of a sub-entry, found by its name. */
    public IDataEntityProperty findProperty(String name) {
        return getAllFields().get(name);
    }

    /** All properties of the entity, entries and sub-entries included, by name. */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        collect(this, fields);
        return fields;
    }

    private static void collect(DynamicObjectType type, Map<String, IDataEntityProperty> fields) {
        for (DynamicProperty property : type.getProperties()) {
            fields.putIfAbsent(property.getName(), property);
            if (property.getItemType() != null) {
                collect(property.getItemType(), fields);
            }
        }
    }
}
