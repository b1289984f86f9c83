// Stand-in for the host platform's API: the data layer. It holds the one in-memory store (entity
// name -> records) that the query, load, save and delete helpers share, and evaluates QFilters
// against records: a dotted path walks references and entries (a condition on entry rows holds
// when some row meets it, or the row being read when rows are bound), a reference compares by its
// id, and a numeric property such as "1" stands for itself.
package kd.bos.orm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ORM {

    private static final Map<String, List<DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static final AtomicLong IDS = new AtomicLong(1L << 32);

    public static ORM create() {
        return new ORM();
    }

    /** Each "sum(path)" over the records (and entry rows) that match the filters. */
    public Object[] aggregate(String algoKey, String entity, String[] selects, QFilter[] filters) {
        Object[] sums = new Object[selects.length];
        for (int i = 0; i < selects.length; i++) {
            String path = selects[i].trim().replaceAll("(?i)^sum\\((.*)\\)$", "$1");
            BigDecimal sum = BigDecimal.ZERO;
            for (Row row : QueryServiceHelper.queryDataSet(algoKey, entity, path, filters, null)) {
                Object value = row.get(path);
                sum = value == null ? sum : sum.add(new BigDecimal(value.toString()));
            }
            sums[i] = sum;
        }
        return sums;
    }

    /** The stored records of an entity matching all filters (null filters are skipped). */
    public static List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        List<DynamicObject> table = table(entity);
        List<DynamicObject> records;
        synchronized (table) {
            records = new ArrayList<>(table);
        }
        for (DynamicObject record : records) {
            if (matches(record, filters, Collections.emptyMap())) {
                found.add(record);
            }
        }
        return found;
    }

    /** Stores a copy of the record, replacing the one with the same id; new ids are given. */
    public static void store(DynamicObject record) {
        giveIds(record);
        List<DynamicObject> table = table(record.getDataEntityType().getName());
        synchronized (table) {
            table.removeIf(old -> same(old.getPkValue(), record.getPkValue()));
            table.add(record.copy());
        }
    }

    public static void remove(String entity, QFilter[] filters) {
        List<DynamicObject> table = table(entity);
        synchronized (table) {
            table.removeAll(find(entity, filters));
        }
    }

    private static List<DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static void giveIds(DynamicObject record) {
        Object id = record.getPkValue();
        if (id == null || (id instanceof Number && ((Number) id).longValue() == 0L) || "".equals(id)) {
            record.set("id", IDS.incrementAndGet());
        }
        for (Object value : new ArrayList<>(valuesOf(record))) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    giveIds(row);
                }
            }
        }
    }

    private static List<Object> valuesOf(DynamicObject record) {
        List<Object> values = new ArrayList<>();
        record.getDataEntityType().getProperties().forEach(p -> values.add(record.get(p.getName())));
        return values;
    }

    public static boolean matches(DynamicObject record, QFilter[] filters, Map<String, DynamicObject> bound) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !test(filter, record, bound)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean test(QFilter filter, DynamicObject record, Map<String, DynamicObject> bound) {
        boolean result = false;
        for (Object candidate : values(record, filter.getProperty(), "", bound)) {
            if (compare(candidate, filter.getCP().trim().toLowerCase(), filter.getValue())) {
                result = true;
                break;
            }
        }
        for (QFilter.QFilterNest nest : filter.getNests(false)) {
            boolean next = test(nest.getFilter(), record, bound);
            result = nest.isAnd() ? result && next : result || next;
        }
        return result;
    }

    /**
     * The values a path reaches from a record: one per entry row walked through, or the bound
     * row's own. A reference or entry row at the end of the path gives its id.
     */
    public static List<Object> values(DynamicObject obj, String path, String prefix, Map<String, DynamicObject> bound) {
        List<Object> out = new ArrayList<>();
        if (prefix.isEmpty() && path.matches("-?\\d+")) {
            out.add(path);
            return out;
        }
        if (obj == null) {
            out.add(null);
            return out;
        }
        if (obj.getDataEntityType().getProperty(path) != null) {
            return leaf(obj.get(path), prefix + path, bound);
        }
        int dot = path.indexOf('.');
        if (dot < 0 || obj.getDataEntityType().getProperty(path.substring(0, dot)) == null) {
            String qualified = qualify(obj.getDataEntityType(), path);
            if (!qualified.equals(path)) {
                return values(obj, qualified, prefix, bound);
            }
            out.add(null);
            return out;
        }
        String head = path.substring(0, dot);
        Object value = obj.get(head);
        String rest = path.substring(dot + 1);
        String full = prefix + head;
        if (value instanceof DynamicObjectCollection) {
            if (bound.containsKey(full)) {
                return values(bound.get(full), rest, full + ".", bound);
            }
            for (DynamicObject row : (DynamicObjectCollection) value) {
                out.addAll(values(row, rest, full + ".", bound));
            }
            if (out.isEmpty()) {
                out.add(null);
            }
            return out;
        }
        return values((DynamicObject) value, rest, full + ".", bound);
    }

    /**
     * A field named without its entry (the entry's field keys are the entity's own) gets the path
     * of the entry, or of the entry and sub-entry, that holds it.
     */
    public static String qualify(DynamicObjectType type, String path) {
        String head = path.split("\\.")[0];
        if (type.getProperty(head) != null) {
            return path;
        }
        for (DynamicProperty property : type.getProperties()) {
            if (property.getItemType() != null) {
                String inner = qualify(property.getItemType(), path);
                if (property.getItemType().getProperty(inner.split("\\.")[0]) != null) {
                    return property.getName() + "." + inner;
                }
            }
        }
        return path;
    }

    private static List<Object> leaf(Object value, String full, Map<String, DynamicObject> bound) {
        List<Object> out = new ArrayList<>();
        if (value instanceof DynamicObjectCollection) {
            if (bound.containsKey(full)) {
                out.add(bound.get(full) == null ? null : bound.get(full).getPkValue());
            } else {
                ((DynamicObjectCollection) value).forEach(row -> out.add(row.getPkValue()));
            }
        } else {
            out.add(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        }
        if (out.isEmpty()) {
            out.add(null);
        }
        return out;
    }

    static boolean compare(Object left, String cp, Object right) {
        switch (cp) {
            case "=":
                return same(left, right);
            case "!=":
            case "<>":
                return !same(left, right);
            case "in":
                for (Object item : items(right)) {
                    if (same(left, item)) {
                        return true;
                    }
                }
                return false;
            case "not in":
                return !compare(left, "in", right);
            case ">=":
                return left != null && right != null && order(left, right) >= 0;
            case "<=":
                return left != null && right != null && order(left, right) <= 0;
            case ">":
                return left != null && right != null && order(left, right) > 0;
            case "<":
                return left != null && right != null && order(left, right) < 0;
            case "is null":
                return left == null || "".equals(left);
            case "is not null":
                return left != null && !"".equals(left);
            // The platform's QCP also offers operators such as like, which this stub does not
            // evaluate and rejects here with an exception.
            default:
                throw new IllegalArgumentException("operator not supported: " + cp);
        }
    }

    private static Collection<?> items(Object right) {
        if (right instanceof Collection) {
            return (Collection<?>) right;
        }
        if (right instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            Collections.addAll(list, (Object[]) right);
            return list;
        }
        return Collections.singletonList(right);
    }

    /** Equality as a database sees it: numbers by value, numeric text equal to its number. */
    public static boolean same(Object left, Object right) {
        if (left == null || right == null) {
            return left == right;
        }
        if (left instanceof DynamicObject) {
            left = ((DynamicObject) left).getPkValue();
        }
        if (right instanceof DynamicObject) {
            right = ((DynamicObject) right).getPkValue();
        }
        if (left instanceof Boolean || right instanceof Boolean) {
            return bool(left) == bool(right);
        }
        BigDecimal l = number(left);
        BigDecimal r = number(right);
        if (l != null && r != null) {
            return l.compareTo(r) == 0;
        }
        if (left instanceof Date && right instanceof Date) {
            return ((Date) left).getTime() == ((Date) right).getTime();
        }
        return String.valueOf(left).equals(String.valueOf(right));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int order(Object left, Object right) {
        BigDecimal l = number(left);
        BigDecimal r = number(right);
        if (l != null && r != null) {
            return l.compareTo(r);
        }
        if (left instanceof Date && right instanceof Date) {
            return Long.compare(((Date) left).getTime(), ((Date) right).getTime());
        }
        if (left instanceof Comparable && left.getClass().isInstance(right)) {
            return ((Comparable) left).compareTo(right);
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean ? (Boolean) value
                : "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
    }

    private static BigDecimal number(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof String && ((String) value).trim().matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(((String) value).trim());
        }
        return null;
    }
}
