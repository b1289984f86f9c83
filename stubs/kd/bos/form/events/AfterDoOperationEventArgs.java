// Stand-in for the host platform's API: an operation (button) of a form has run.
package kd.bos.form.events;

public class AfterDoOperationEventArgs {

    private final String operateKey;

    public AfterDoOperationEventArgs(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
