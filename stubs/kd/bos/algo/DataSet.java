// Stand-in for the host platform's API: a row set read once through hasNext/next (or for-each);
// copy() gives an independent one.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSet implements Iterable<Row> {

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
        return row(rows.get(cursor++));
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
        return new DataSet(columns, new ArrayList<>(rows.subList(cursor, rows.size())));
    }

    public boolean isEmpty() {
        return !hasNext();
    }

    public void close() {
        cursor = rows.size();
    }

    private Row row(Object[] values) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < columns.length; i++) {
            map.put(columns[i], values[i]);
        }
        return new Row(map);
    }
}
