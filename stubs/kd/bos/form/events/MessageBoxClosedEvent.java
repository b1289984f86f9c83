// Stand-in for the host platform's API: a confirm box was answered.
package kd.bos.form.events;

import kd.bos.form.MessageBoxResult;

public class MessageBoxClosedEvent {

    private final String callBackId;

    private final MessageBoxResult result;

    private final String customValue;

    public MessageBoxClosedEvent(String callBackId, MessageBoxResult result, String customValue) {
        this.callBackId = callBackId;
        this.result = result;
        this.customValue = customValue;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public MessageBoxResult getResult() {
        return result;
    }

    /** The custom value given to showConfirm. */
    public String getCustomVaule() {
        return customValue;
    }
}
