// Stand-in for the host platform's API: one row of a saved filter: field, operator, values and
// how it joins the rows before it ("and", "or").
package kd.bos.entity.filter;

import java.util.List;

public class SimpleFilterRow {

    private String fieldName;

    private String compareType;

    private List<Object> value;

    private String logic;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getCompareType() {
        return compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public List<Object> getValue() {
        return value;
    }

    public void setValue(List<Object> value) {
        this.value = value;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }
}
