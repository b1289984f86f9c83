// Stand-in for the host platform's API: a saved filter, its rows in order. Its JSON form is
// {"filterRow":[{"fieldName":"f","compareType":"=","value":["v"],"logic":"and"}, ...]}.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterCondition {

    private List<SimpleFilterRow> filterRow = new ArrayList<>();

    public List<SimpleFilterRow> getFilterRow() {
        return filterRow;
    }

    public void setFilterRow(List<SimpleFilterRow> filterRow) {
        this.filterRow = filterRow;
    }
}
