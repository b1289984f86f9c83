package kd.taxc.bdtaxr;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Builds records for the stand-in store, the way a host's data would look. */
public final class Records {

    public static DynamicObject record(String entity, Object... namesAndValues) {
        return fill(new DynamicObject(EntityMetadataCache.getDataEntityType(entity)), namesAndValues);
    }

    /** Saves a record and gives it back with its id. */
    public static DynamicObject save(String entity, Object... namesAndValues) {
        DynamicObject record = record(entity, namesAndValues);
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /** An entry row; it takes the entry's type when its collection is set on a record. */
    public static DynamicObject row(Object... namesAndValues) {
        return fill(new DynamicObject(new DynamicObjectType("row")), namesAndValues);
    }

    public static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        for (DynamicObject row : rows) {
            collection.add(row);
        }
        return collection;
    }

    private static DynamicObject fill(DynamicObject object, Object[] namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }
}
