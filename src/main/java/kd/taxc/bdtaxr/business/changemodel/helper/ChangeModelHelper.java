package kd.taxc.bdtaxr.business.changemodel.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityType;
import kd.taxc.bdtaxr.business.changemodel.ChangeModelBusiness;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/**
 * 变更日志：字段名称、字段值的显示与比较，可记录变更的字段
 */
public class ChangeModelHelper {

    /**
     * Keys and bookkeeping of a bill, which no change log covers.
     */
    private static final Set<String> UNLOGGED = new HashSet<>(Arrays.asList("id", "seq", "sourcebillid", IXBillChangeService.BILLNO,
            IXBillChangeService.BILLSTATUS, "creator", "modifier", "createtime", "modifytime", "auditor", "auditdate"));

    public static String getPropertyAlias(DynamicObjectType type, String field) {
        DynamicProperty property = type.getProperty(field);
        return property == null ? field : String.valueOf(property.getDisplayName());
    }

    /**
     * The caption of a field of an entry of the type.
     */
    public static String getEntryPropertyAlias(DynamicObjectType type, String entryName, String field) {
        DynamicProperty entry = type.getProperty(entryName);
        return entry == null || entry.getItemType() == null ? field : getPropertyAlias(entry.getItemType(), field);
    }

    /**
     * A value as the log shows it: base data by name (or number), amounts without trailing zeros,
     * dates as yyyy-MM-dd, several base data joined by commas, nothing as "".
     */
    public static String displayFieldValue(Object value, DynamicProperty property) {
        if (value == null) {
            return "";
        }
        if (value instanceof DynamicObject) {
            DynamicObject object = (DynamicObject) value;
            for (String name : new String[]{"fbasedataid", "name", "number"}) {
                if (object.getDataEntityType().getProperties().containsKey(name) && object.get(name) != null) {
                    return displayFieldValue(object.get(name), null);
                }
            }
            return String.valueOf(object.getPkValue());
        }
        if (value instanceof Collection) {
            List<String> shown = new ArrayList<>();
            ((Collection<?>) value).forEach(item -> shown.add(displayFieldValue(item, null)));
            return String.join(",", shown);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).stripTrailingZeros().toPlainString();
        }
        if (value instanceof Date) {
            return DateUtils.format((Date) value, "yyyy-MM-dd");
        }
        return String.valueOf(value);
    }

    /**
     * Whether two values are the same: amounts by value, base data by id, several base data by
     * their ids.
     */
    public static boolean compareField(Object src, Object dst) {
        if (src instanceof BigDecimal && dst instanceof BigDecimal) {
            return ((BigDecimal) src).compareTo((BigDecimal) dst) == 0;
        }
        return Objects.equals(key(src), key(dst));
    }

    /**
     * "↑" when the new number is larger, "↓" when smaller, "" when equal; nothing counts as 0.
     */
    public static String compareSizes(Object src, Object dst) {
        int order = number(dst).compareTo(number(src));
        return order > 0 ? "↑" : order < 0 ? "↓" : "";
    }

    /**
     * The logged fields of every entry and sub-entry of the bill, by entry name. The fields an
     * entry registers its source row and change type in are left out.
     */
    public static Map<String, String[]> getAllChangeLogPropertyMap(DynamicObject xBill) {
        Map<String, Map<String, String>> registered = new HashMap<>();
        DynamicObject changeModel = ChangeModelBusiness.getChangeModel4XBill(xBill.getDataEntityType().getName());
        IXBillChangeService plugin = changeModel == null ? null : ChangeModelBusiness.getPlugin(changeModel);
        if (plugin != null && plugin.getXBillEntryAndOp() != null) {
            registered.putAll(plugin.getXBillEntryAndOp());
        }
        Map<String, String[]> fields = new LinkedHashMap<>();
        collectEntries(xBill.getDataEntityType(), registered, fields);
        return fields;
    }

    /**
     * The entries of a bill type, or the sub-entries of an entry row type.
     */
    public static List<EntityType> getChildEntities(DynamicObjectType type) {
        List<EntityType> children = new ArrayList<>();
        for (DynamicProperty property : type.getProperties()) {
            if (property.getItemType() instanceof EntityType) {
                children.add((EntityType) property.getItemType());
            }
        }
        return children;
    }

    /**
     * The plain properties of a type that a change log covers.
     */
    public static String[] getLogProperties(DynamicObjectType type, Set<String> excluded) {
        List<String> fields = new ArrayList<>();
        for (DynamicProperty property : type.getProperties()) {
            String name = property.getName();
            if (property.getItemType() == null && !UNLOGGED.contains(name) && !excluded.contains(name)) {
                fields.add(name);
            }
        }
        return fields.toArray(new String[0]);
    }

    private static void collectEntries(DynamicObjectType type, Map<String, Map<String, String>> registered, Map<String, String[]> fields) {
        for (EntityType entry : getChildEntities(type)) {
            Map<String, String> own = registered.getOrDefault(entry.getName(), new HashMap<>());
            fields.put(entry.getName(), getLogProperties(entry, new HashSet<>(own.values())));
            collectEntries(entry, registered, fields);
        }
    }

    private static Object key(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Collection) {
            Set<Object> keys = new HashSet<>();
            ((Collection<?>) value).forEach(item -> keys.add(item instanceof DynamicObject && ((DynamicObject) item)
                    .getDataEntityType().getProperties().containsKey("fbasedataid") ? key(((DynamicObject) item).get("fbasedataid")) : key(item)));
            return keys;
        }
        return value;
    }

    private static BigDecimal number(Object value) {
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }
}
