package kd.taxc.bdtaxr.common.utils.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.OrgProp;
import kd.bos.servicehelper.MetadataServiceHelper;

/**
 * 元数据工具
 */
public class MetadataUtil {

    /**
     * All fields of the entity, comma separated without spaces: header fields and entries by their
     * names, entry fields as entry.field.
     */
    public static String getAllFieldString(String entityName) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, IDataEntityProperty> field : MetadataServiceHelper.getDataEntityType(entityName).getAllFields().entrySet()) {
            String parent = field.getValue().getParent().getName();
            fields.add(entityName.equals(parent) ? field.getKey() : parent + "." + field.getKey());
        }
        return String.join(",", fields);
    }

    /**
     * The org function of an org field of the entity (entityKey is the entity itself or one of its
     * entries); null when the field is not an org field there.
     */
    public static String getOrgFun(String entityName, String entityKey, String orgFieldName) {
        IDataEntityProperty property = MetadataServiceHelper.getDataEntityType(entityName).findProperty(orgFieldName);
        if (property instanceof OrgProp && property.getParent().getName().equals(entityKey)) {
            return ((OrgProp) property).getOrgFunc();
        }
        return null;
    }
}
