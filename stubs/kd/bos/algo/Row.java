// Stand-in for the host platform's API: one row of a DataSet, its columns read by name.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Only three getters exist here; the platform's Row also has getLong, getInteger and getDate.
 */
public class Row {

    private final Map<String, Object> values;

    Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String column) {
        String name = column.trim();
        if (!values.containsKey(name)) {
            throw new IllegalArgumentException("no column " + name + " in " + values.keySet());
        }
        return values.get(name);
    }

    public String getString(String column) {
        Object value = get(column);
        return value == null ? null : String.valueOf(value);
    }

    public BigDecimal getBigDecimal(String column) {
        Object value = get(column);
        return value == null ? null : value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }
}
