// Stand-in for the host platform's API: an inner join of two row sets on one column each, giving
// the columns selected from either side ("column as alias" items).
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.ORM;

public class JoinDataSet {

    private final DataSet left;

    private final DataSet right;

    private String leftKey;

    private String rightKey;

    private String[] leftColumns = new String[0];

    private String[] rightColumns = new String[0];

    JoinDataSet(DataSet left, DataSet right) {
        this.left = left;
        this.right = right;
    }

    public JoinDataSet on(String leftKey, String rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        return this;
    }

    public JoinDataSet select(String[] leftColumns, String[] rightColumns) {
        this.leftColumns = leftColumns;
        this.rightColumns = rightColumns;
        return this;
    }

    public DataSet finish() {
        String[] names = new String[leftColumns.length + rightColumns.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = DataSet.alias(i < leftColumns.length ? leftColumns[i] : rightColumns[i - leftColumns.length]);
        }
        List<Object[]> joined = new ArrayList<>();
        List<Object[]> rightRows = right.remaining();
        for (Object[] l : left.remaining()) {
            for (Object[] r : rightRows) {
                if (ORM.same(left.value(l, leftKey), right.value(r, rightKey))) {
                    Object[] values = new Object[names.length];
                    for (int i = 0; i < names.length; i++) {
                        values[i] = i < leftColumns.length ? column(left, l, leftColumns[i]) : column(right, r, rightColumns[i - leftColumns.length]);
                    }
                    joined.add(values);
                }
            }
        }
        return new DataSet(names, joined);
    }

    /** The column the item names, or the one already named by its alias. */
    private static Object column(DataSet side, Object[] row, String item) {
        String expression = DataSet.expression(item);
        return side.index(expression) < 0 && !expression.toLowerCase().startsWith("cast(")
                ? side.value(row, DataSet.alias(item)) : side.value(row, expression);
    }
}
