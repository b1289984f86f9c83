package kd.taxc.bdtaxr.common.utils;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * 实体工具
 */
public class EntityUtils {

    /**
     * Whether the entity's primary key is a long (the default when its type is not known).
     */
    public static boolean isLongPk(String entityName) {
        IDataEntityProperty pk = MetadataServiceHelper.getDataEntityType(entityName).getPrimaryKey();
        return pk == null || pk.getPropertyType() == null || Long.class.equals(pk.getPropertyType()) || long.class.equals(pk.getPropertyType());
    }
}
