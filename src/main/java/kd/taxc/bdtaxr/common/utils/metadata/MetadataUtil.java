package kd.taxc.bdtaxr.common.utils.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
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
}
