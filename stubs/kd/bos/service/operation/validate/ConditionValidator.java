// Stand-in for the host platform's API: runs a validation rule on the bills of an operation.
package kd.bos.service.operation.validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.metadata.entity.validation.ConditionValidation;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class ConditionValidator {

    private ConditionValidation validation;

    public void setValidation(ConditionValidation validation) {
        this.validation = validation;
    }

    /** The message of the rule once for each bill that does not meet its condition. */
    public List<String> validate(DynamicObject[] bills) {
        FilterBuilder builder = new FilterBuilder(null, JSON.parseObject(validation.getCondition(), FilterCondition.class));
        builder.buildFilter(false);
        QFilter[] condition = {builder.getQFilter()};
        List<String> errors = new ArrayList<>();
        for (DynamicObject bill : bills) {
            if (!ORM.matches(bill, condition, Collections.<String, DynamicObject>emptyMap())) {
                errors.add(validation.getMessage());
            }
        }
        return errors;
    }
}
