// Stand-in for the host platform's API: the list control of a list form: its selected rows, and
// how often it was refreshed.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;

public class BillList extends Control {

    private ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

    private int refreshed;

    public BillList(String key) {
        super(key);
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    /** The user selects rows (the host's part). */
    public void setSelectedRows(ListSelectedRowCollection selectedRows) {
        this.selectedRows = selectedRows;
    }

    public void refresh() {
        refreshed++;
    }

    public int getRefreshCount() {
        return refreshed;
    }
}
