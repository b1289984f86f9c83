package kd.taxc.bdtaxr.business.changemodel.helper;

import java.util.ArrayList;
import java.util.Collection;

import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

/**
 * 变更单操作需加载的字段
 */
public class FieldKeysHelper {

    /**
     * The audit reads the link to the source bill, the entries' registration fields and every
     * logged field, so all fields of the change bill are loaded.
     */
    public static Collection<String> getFieldKeys4XbillAudit(String xBillEntityName) {
        Collection<String> fieldKeys = new ArrayList<>();
        for (String field : MetadataUtil.getAllFieldString(xBillEntityName).split(",")) {
            if (!field.isEmpty()) {
                fieldKeys.add(field);
            }
        }
        return fieldKeys;
    }
}
