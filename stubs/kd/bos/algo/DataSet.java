// Stand-in for the host platform's API: a row set read once through hasNext/next (or for-each);
// copy() gives an independent one over the rows not read yet. Columns are named by their select
// text or alias; select and addField compute columns from others (a column, or
// "cast(column as Long|String)").
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSet implements Iterable<Row> {

    private static final Pattern CAST = Pattern.compile("(?i)cast\\((.+)\\s+as\\s+(\\w+)\\)");

    private final String[] columns;

    private final List<Object[]> rows;

    private int cursor;

    public DataSet(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public boolean hasNext() {
        return cursor < rows.size();
    }

    public Row next() {
        Object[] values = rows.get(cursor++);
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i++) {
            map.put(columns[i], values[i]);
        }
        return new Row(map);
    }

    public Iterator<Row> iterator() {
        return new Iterator<Row>() {
            public boolean hasNext() {
                return DataSet.this.hasNext();
            }

            public Row next() {
                return DataSet.this.next();
            }
        };
    }

    public DataSet copy() {
        return new DataSet(columns, remaining());
    }

    public boolean isEmpty() {
        return !hasNext();
    }

    public void close() {
        cursor = rows.size();
    }

    /** The rows with the columns listed ("expression as alias" items, comma separated). */
    public DataSet select(String expressions) {
        String[] items = expressions.split(",");
        String[] names = new String[items.length];
        List<Object[]> selected = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            names[i] = alias(items[i]);
        }
        for (Object[] row : remaining()) {
            Object[] values = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                values[i] = value(row, expression(items[i]));
            }
            selected.add(values);
        }
        return new DataSet(names, selected);
    }

    /** The rows with one more column, computed by the expression. */
    public DataSet addField(String expression, String alias) {
        String[] names = Arrays.copyOf(columns, columns.length + 1);
        names[columns.length] = alias;
        List<Object[]> extended = new ArrayList<>();
        for (Object[] row : remaining()) {
            Object[] values = Arrays.copyOf(row, row.length + 1);
            values[row.length] = value(row, expression);
            extended.add(values);
        }
        return new DataSet(names, extended);
    }

    public JoinDataSet join(DataSet other) {
        return new JoinDataSet(this, other);
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields);
    }

    List<Object[]> remaining() {
        return new ArrayList<>(rows.subList(cursor, rows.size()));
    }

    int index(String column) {
        String name = column.trim();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    Object value(Object[] row, String expression) {
        // Only a column name or cast(column as type) is understood here, and any cast type other
        // than string, long, int or integer gives a BigDecimal; the platform's DataSet evaluates
        // general expressions in select and addField, such as arithmetic and functions.
        Matcher cast = CAST.matcher(expression.trim());
        if (cast.matches()) {
            Object value = value(row, cast.group(1));
            String type = cast.group(2).toLowerCase();
            if (value == null) {
                return null;
            }
            switch (type) {
                case "string":
                    return String.valueOf(value);
                case "long":
                    return Long.valueOf(String.valueOf(value).trim());
                case "int":
                case "integer":
                    return Integer.valueOf(String.valueOf(value).trim());
                default:
                    return new BigDecimal(String.valueOf(value).trim());
            }
        }
        int index = index(expression);
        if (index < 0) {
            throw new IllegalArgumentException("no column " + expression.trim() + " in " + Arrays.toString(columns));
        }
        return row[index];
    }

    static String expression(String item) {
        return item.trim().split("(?i)\\s+as\\s+(?=[^)]*$)")[0].trim();
    }

    static String alias(String item) {
        String[] parts = item.trim().split("(?i)\\s+as\\s+(?=[^)]*$)");
        return parts[parts.length - 1].trim();
    }
}
