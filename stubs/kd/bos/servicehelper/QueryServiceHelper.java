// Stand-in for the host platform's API: queries over the store giving flat rows ("PlainObject"):
// one row per record, or per entry row when an entry field is selected; a column is named by its
// alias ("x as y") or else by its full dotted text; a reference or entry selected by itself gives
// its id.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return query(entity, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy) {
        String[][] columns = columns(selectFields);
        DynamicObjectType rowType = new DynamicObjectType("PlainObject");
        DynamicObjectCollection rows = new DynamicObjectCollection(rowType);
        for (Object[] values : rows(entity, columns, filters, orderBy)) {
            DynamicObject row = new DynamicObject(rowType);
            for (int i = 0; i < columns.length; i++) {
                row.set(columns[i][1], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy) {
        String[][] columns = columns(selectFields);
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i][1];
        }
        return new DataSet(names, rows(entity, columns, filters, orderBy));
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !ORM.find(entity, filters).isEmpty();
    }

    /** Each select item as {field path, column name}. */
    static String[][] columns(String selectFields) {
        String[] items = selectFields.split(",");
        String[][] columns = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].trim().split("(?i)\\s+as\\s+");
            columns[i] = new String[]{parts[0].trim(), parts[parts.length - 1].trim()};
        }
        return columns;
    }

    static List<Object[]> rows(String entity, String[][] columns, QFilter[] filters, String orderBy) {
        List<String> chain = new ArrayList<>();
        for (String[] column : columns) {
            column[0] = ORM.qualify(EntityMetadataCache.getDataEntityType(entity), column[0]);
            for (String path : entryChain(EntityMetadataCache.getDataEntityType(entity), column[0])) {
                if (!chain.contains(path)) {
                    chain.add(path);
                }
            }
        }
        chain.sort(Comparator.comparingInt(path -> path.split("\\.").length));
        List<Object[]> rows = new ArrayList<>();
        List<Object[]> keys = new ArrayList<>();
        String[] order = orderBy == null || orderBy.trim().isEmpty() ? new String[0] : orderBy.split(",");
        for (DynamicObject record : ORM.find(entity, filters)) {
            for (Map<String, DynamicObject> bound : expand(record, chain, 0, new HashMap<>())) {
                if (!ORM.matches(record, filters, bound)) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = ORM.values(record, columns[i][0], "", bound).get(0);
                }
                Object[] key = new Object[order.length];
                for (int i = 0; i < order.length; i++) {
                    key[i] = ORM.values(record, order[i].trim().split("\\s+")[0], "", bound).get(0);
                }
                rows.add(values);
                keys.add(key);
            }
        }
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            index.add(i);
        }
        // The sort is in memory and stable, so rows equal on every order key, or all rows when
        // there is no orderBy, keep the store's order; a database query leaves the order of such
        // rows unspecified.
        index.sort(comparator(order, keys));
        List<Object[]> sorted = new ArrayList<>();
        index.forEach(i -> sorted.add(rows.get(i)));
        return sorted;
    }

    private static Comparator<Integer> comparator(String[] order, List<Object[]> keys) {
        return (a, b) -> {
            for (int i = 0; i < order.length; i++) {
                Object x = keys.get(a)[i];
                Object y = keys.get(b)[i];
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : ORM.order(x, y);
                if (c != 0) {
                    return order[i].trim().toLowerCase().endsWith(" desc") ? -c : c;
                }
            }
            return 0;
        };
    }

    /** The entries (and sub-entries) a field path walks through, as path prefixes. */
    private static List<String> entryChain(DynamicObjectType type, String path) {
        List<String> chain = new ArrayList<>();
        String prefix = "";
        for (String segment : path.split("\\.")) {
            DynamicProperty property = type.getProperty(segment);
            if (property == null || property.getItemType() == null) {
                break;
            }
            chain.add(prefix + segment);
            prefix = prefix + segment + ".";
            type = property.getItemType();
        }
        return chain;
    }

    /**
     * One binding (entry path -> row) per combination of rows, as a join would give; an empty
     * entry gives a null row.
     */
    private static List<Map<String, DynamicObject>> expand(DynamicObject record, List<String> chain, int level,
                                                          Map<String, DynamicObject> bound) {
        List<Map<String, DynamicObject>> out = new ArrayList<>();
        if (level == chain.size()) {
            out.add(bound);
            return out;
        }
        String path = chain.get(level);
        DynamicObject parent = path.contains(".") ? bound.get(path.substring(0, path.lastIndexOf('.'))) : record;
        List<DynamicObject> entryRows = parent == null ? new ArrayList<>()
                : parent.getDynamicObjectCollection(path.substring(path.lastIndexOf('.') + 1));
        if (entryRows.isEmpty()) {
            Map<String, DynamicObject> next = new HashMap<>(bound);
            next.put(path, null);
            return expand(record, chain, level + 1, next);
        }
        for (DynamicObject row : entryRows) {
            Map<String, DynamicObject> next = new HashMap<>(bound);
            next.put(path, row);
            out.addAll(expand(record, chain, level + 1, next));
        }
        return out;
    }
}
