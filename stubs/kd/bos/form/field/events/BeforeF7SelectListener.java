// Stand-in for the host platform's API: hears that a base data field is about to show its list.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {

    void beforeF7Select(BeforeF7SelectEvent e);
}
