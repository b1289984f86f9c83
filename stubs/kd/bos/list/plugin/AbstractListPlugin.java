// Stand-in for the host platform's API: the base of a list plug-in. The host fires its events.
package kd.bos.list.plugin;

import java.util.EventObject;

import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.PageCache;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class AbstractListPlugin extends AbstractFormPlugin {

    private final ControlFilters controlFilters = new ControlFilters();

    public ControlFilters getControlFilters() {
        return controlFilters;
    }

    public PageCache getPageCache() {
        return getView().getPageCache();
    }

    public void afterBindData(EventObject e) {
    }

    public void afterDoOperation(AfterDoOperationEventArgs e) {
    }
}
