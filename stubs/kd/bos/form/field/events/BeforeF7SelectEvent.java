// Stand-in for the host platform's API: a base data field is about to show its list to pick from;
// a listener may narrow the list or cancel.
package kd.bos.form.field.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.query.QFilter;

public class BeforeF7SelectEvent {

    private final IDataEntityProperty property;

    private final int row;

    private final List<QFilter> customQFilters = new ArrayList<>();

    private boolean cancel;

    public BeforeF7SelectEvent(IDataEntityProperty property, int row) {
        this.property = property;
        this.row = row;
    }

    public IDataEntityProperty getProperty() {
        return property;
    }

    public void addCustomQFilter(QFilter filter) {
        customQFilters.add(filter);
    }

    public List<QFilter> getCustomQFilters() {
        return customQFilters;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
