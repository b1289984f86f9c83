// Stand-in for the host platform's API: the validators an operation runs; plug-ins may add some.
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.service.operation.validate.ConditionValidator;

public class AddValidatorsEventArgs {

    private final List<ConditionValidator> validators = new ArrayList<>();

    public void addValidator(ConditionValidator validator) {
        validators.add(validator);
    }

    public List<ConditionValidator> getValidators() {
        return validators;
    }
}
