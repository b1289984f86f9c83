// Stand-in for the host platform's API: the base of a form plug-in; the host fires its events.
package kd.bos.form.plugin;

import kd.bos.form.events.PreOpenFormEventArgs;

public class AbstractFormPlugin {

    public void preOpenForm(PreOpenFormEventArgs e) {
    }
}
