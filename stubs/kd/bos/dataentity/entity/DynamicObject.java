// Stand-in for the host platform's API: a record (bill, base data, entry row or query row). Values
// are kept by property name; a dotted name is read as it stands when a value has that name (query
// rows), else by walking references and entries.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.exception.KDException;

public class DynamicObject {

    private DynamicObjectType type;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    /**
     * Setting a name that is new here adds a property to the type. The platform's DynamicObject
     * accepts only properties its entity type already has, and throws for any other name.
     */
    public void set(String name, Object value) {
        DynamicProperty property = type.register(name, value);
        if (value instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) value).attach(property.getItemType());
        }
        values.put(name, value);
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        if (type.getProperty(name) != null) {
            if (type.getProperty(name).getItemType() != null) {
                synchronized (this) {
                    if (!values.containsKey(name)) {
                        set(name, new DynamicObjectCollection());
                    }
                    return values.get(name);
                }
            }
            return null;
        }
        int dot = name.indexOf('.');
        if (dot > 0 && (values.containsKey(name.substring(0, dot)) || type.getProperty(name.substring(0, dot)) != null)) {
            Object head = get(name.substring(0, dot));
            String rest = name.substring(dot + 1);
            if (head instanceof DynamicObjectCollection) {
                head = ((DynamicObjectCollection) head).isEmpty() ? null : ((DynamicObjectCollection) head).get(0);
            }
            return head == null ? null : ((DynamicObject) head).get(rest);
        }
        throw new KDException(type.getName() + " has no property " + name);
    }

    /** The value of the n-th property, in the order the properties were given. */
    public Object get(int ordinal) {
        return values.get(type.getProperties().get(ordinal).getName());
    }

    public String getString(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            return Long.parseLong(((String) value).trim());
        }
        return 0L;
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || "".equals(value)) {
            return BigDecimal.ZERO;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    /** A deep copy: entries and references are copied too (the store hands out copies). */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(type);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).copy();
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(row.copy());
                }
                value = rows;
            }
            copy.set(entry.getKey(), value);
        }
        return copy;
    }

    /** Gives this object another type, keeping its values (a row joining an entry). */
    void retype(DynamicObjectType newType) {
        if (newType == type) {
            return;
        }
        type = newType;
        for (Map.Entry<String, Object> entry : new ArrayList<>(values.entrySet())) {
            set(entry.getKey(), entry.getValue());
        }
    }
}
