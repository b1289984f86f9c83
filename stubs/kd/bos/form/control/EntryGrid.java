// Stand-in for the host platform's API: the grid of an entry; its focus row is the entry's
// current row in the form's data.
package kd.bos.form.control;

import kd.bos.entity.datamodel.IDataModel;

public class EntryGrid extends Control {

    private final IDataModel model;

    public EntryGrid(String key, IDataModel model) {
        super(key);
        this.model = model;
    }

    public EntryState getEntryState() {
        return new EntryState(model.getEntryCurrentRowIndex(getKey()));
    }

    /** The state of an entry grid. */
    public static class EntryState {

        private final int focusRow;

        EntryState(int focusRow) {
            this.focusRow = focusRow;
        }

        public int getFocusRow() {
            return focusRow;
        }
    }
}
