// Stand-in for the host platform's API: the kind of a confirm box.
package kd.bos.form;

public enum ConfirmTypes {
    Save
}
