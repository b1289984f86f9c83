// Stand-in for the host platform's API: the base of a form plug-in. The host gives it its view and
// fires its events.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;

public class AbstractFormPlugin {

    private IFormView view;

    /** The host gives the plug-in the view of its form. */
    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public <T extends Control> T getControl(String key) {
        return view.getControl(key);
    }

    public void preOpenForm(PreOpenFormEventArgs e) {
    }

    public void confirmCallBack(MessageBoxClosedEvent e) {
    }
}
