// Stand-in for the host platform's API: a base data field of a form; fireBeforeF7Select plays
// the user opening its list.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;

public class BasedataEdit extends Control {

    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public BasedataEdit(String key) {
        super(key);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    public void fireBeforeF7Select(BeforeF7SelectEvent e) {
        listeners.forEach(listener -> listener.beforeF7Select(e));
    }
}
