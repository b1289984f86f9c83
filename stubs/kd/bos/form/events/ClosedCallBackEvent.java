// Stand-in for the host platform's API: a form opened with a close callback was closed.
package kd.bos.form.events;

public class ClosedCallBackEvent {

    private final String actionId;

    private final Object returnData;

    public ClosedCallBackEvent(String actionId, Object returnData) {
        this.actionId = actionId;
        this.returnData = returnData;
    }

    public String getActionId() {
        return actionId;
    }

    public Object getReturnData() {
        return returnData;
    }
}
