// Stand-in for the host platform's API: a validation rule of an operation: a condition each bill
// must meet (a saved filter, see FilterBuilder) and the message for a bill that does not.
package kd.bos.metadata.entity.validation;

public class ConditionValidation {

    private String condition;

    private String message;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The rule as the validator runs it. */
    public ConditionValidation createValidate() {
        ConditionValidation validate = new ConditionValidation();
        validate.setCondition(condition);
        validate.setMessage(message);
        return validate;
    }
}
