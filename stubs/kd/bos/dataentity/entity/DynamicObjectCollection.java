// Stand-in for the host platform's API: the rows of an entry, or a list of records. Once it
// belongs to an entry, every row added takes the entry's row type.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Collection;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private DynamicObjectType rowType;

    private boolean entry;

    public DynamicObjectCollection() {
    }

    /** A collection whose rows are of the given type (query results). */
    public DynamicObjectCollection(DynamicObjectType rowType) {
        this.rowType = rowType;
    }

    /** The type of the rows; a free list of records reports the type of its first one. */
    public DynamicObjectType getDynamicObjectType() {
        if (rowType == null && !isEmpty()) {
            return get(0).getDynamicObjectType();
        }
        return rowType == null ? new DynamicObjectType("DynamicObjectCollection") : rowType;
    }

    void attach(DynamicObjectType entryRowType) {
        rowType = entryRowType;
        entry = true;
        for (DynamicObject row : this) {
            row.retype(entryRowType);
        }
    }

    @Override
    public boolean add(DynamicObject row) {
        if (entry && row != null) {
            row.retype(rowType);
        }
        return super.add(row);
    }

    @Override
    public boolean addAll(Collection<? extends DynamicObject> rows) {
        for (DynamicObject row : rows) {
            add(row);
        }
        return !rows.isEmpty();
    }
}
