// Stand-in for the host platform's API: rows grouped by columns, with columns summed per group
// (as BigDecimal; a group column asked to be summed keeps its value).
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupbyDataSet {

    private final DataSet source;

    private final String[] fields;

    private final List<String> sums = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] fields) {
        this.source = source;
        this.fields = fields;
    }

    /**
     * Only sum is offered here; the platform's GroupbyDataSet also has count, max, min and avg.
     */
    public GroupbyDataSet sum(String column) {
        if (!Arrays.asList(fields).contains(column) && !sums.contains(column)) {
            sums.add(column);
        }
        return this;
    }

    public DataSet finish() {
        Map<List<Object>, Object[]> groups = new LinkedHashMap<>();
        for (Object[] row : source.remaining()) {
            List<Object> key = new ArrayList<>();
            for (String field : fields) {
                key.add(source.value(row, field));
            }
            Object[] group = groups.computeIfAbsent(key, k -> {
                Object[] values = new Object[fields.length + sums.size()];
                for (int i = 0; i < fields.length; i++) {
                    values[i] = k.get(i);
                }
                for (int i = 0; i < sums.size(); i++) {
                    values[fields.length + i] = BigDecimal.ZERO;
                }
                return values;
            });
            for (int i = 0; i < sums.size(); i++) {
                Object value = source.value(row, sums.get(i));
                if (value != null) {
                    group[fields.length + i] = ((BigDecimal) group[fields.length + i]).add(new BigDecimal(value.toString()));
                }
            }
        }
        String[] names = new String[fields.length + sums.size()];
        System.arraycopy(fields, 0, names, 0, fields.length);
        for (int i = 0; i < sums.size(); i++) {
            names[fields.length + i] = sums.get(i);
        }
        return new DataSet(names, new ArrayList<>(groups.values()));
    }
}
