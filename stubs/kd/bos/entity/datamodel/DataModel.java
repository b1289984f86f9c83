// Stand-in for the host platform's API: the data of an open form. A field of an entry is read and
// written on the given row; a reference field given a primary key takes the record with that key
// (from the store, or a bare one when the store has none).
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DataModel implements IDataModel {

    private final DynamicObject dataEntity;

    private final Map<String, Integer> currentRows = new HashMap<>();

    public DataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public MainEntityType getDataEntityType() {
        return (MainEntityType) dataEntity.getDataEntityType();
    }

    /** A field of the header or of an entry; null when the form has none. */
    public IDataEntityProperty getProperty(String key) {
        return getDataEntityType().findProperty(key);
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public Object getValue(String key, int row) {
        return holder(key, row).get(key);
    }

    public void setValue(String key, Object value) {
        setValue(key, value, -1);
    }

    public void setValue(String key, Object value, int row) {
        DynamicObject holder = holder(key, row);
        DynamicProperty property = holder.getDataEntityType().getProperty(key);
        if (value != null && !(value instanceof DynamicObject) && property != null && property.getBaseEntity() != null) {
            DynamicObject record = BusinessDataServiceHelper.loadSingleFromCache(value, property.getBaseEntity());
            if (record == null) {
                record = new DynamicObject(EntityMetadataCache.getDataEntityType(property.getBaseEntity()));
                record.set("id", value);
            }
            value = record;
        }
        holder.set(key, value);
    }

    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, 0);
    }

    /** The user moves to a row of an entry (the host's part). */
    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        return dataEntity.getDynamicObjectCollection(entryKey).get(row);
    }

    /** The header for a header field, else the row of the entry that has the field. */
    private DynamicObject holder(String key, int row) {
        IDataEntityProperty property = getProperty(key);
        if (row < 0 || property == null || property.getParent() == dataEntity.getDataEntityType()) {
            return dataEntity;
        }
        return getEntryRowEntity(property.getParent().getName(), row);
    }
}
