// Stand-in for the host platform's API: the entity type of a class.
package kd.bos.dataentity.utils;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class OrmUtils {

    public static IDataEntityType getDataEntityType(Class<?> cls) {
        return new DynamicObjectType(cls.getSimpleName());
    }
}
