// Stand-in for the host platform's API: turns a saved filter into a QFilter: rows joined in order
// by their logic; "in" takes all values of a row, other operators its first one.
package kd.bos.entity.filter;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserService;

public class FilterBuilder {

    private final FilterCondition condition;

    private QFilter qFilter;

    public FilterBuilder(MainEntityType type, FilterCondition condition) {
        this.condition = condition;
    }

    public void setUserService(UserService userService) {
    }

    public void buildFilter(boolean ignored) {
        qFilter = null;
        for (SimpleFilterRow row : condition.getFilterRow()) {
            boolean in = "in".equalsIgnoreCase(row.getCompareType());
            Object value = in || row.getValue() == null || row.getValue().isEmpty() ? row.getValue() : row.getValue().get(0);
            QFilter next = new QFilter(row.getFieldName(), row.getCompareType(), value);
            if (qFilter == null) {
                qFilter = next;
            } else if ("or".equalsIgnoreCase(row.getLogic())) {
                qFilter.or(next);
            } else {
                qFilter.and(next);
            }
        }
    }

    /** The built filter; a filter without rows gives the always-true 1 = 1. */
    public QFilter getQFilter() {
        return qFilter == null ? new QFilter("1", "=", 1) : qFilter;
    }
}
