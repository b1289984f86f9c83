/*
 * Holds one field's entry in a change log: a marker for how the field changed, its field and
 * property names, and its old and new values as text. ChangeResumeLogInfo keeps a list of these,
 * and the list is serialized to JSON with each row.
 */
package kd.taxc.bdtaxr.common.pojo;

/**
 * 变更日志：一个字段的变化
 */
public class ChangeResumeLogFieldInfo {

    /**
     * "=" unchanged, "*" changed, "+" added, "-" deleted.
     */
    private String isequals;

    private String fieldname;

    private String propertyname;

    private String oldValue;

    private String newValue;

    /**
     * fastjson serializes through these getters, so renaming a getter renames its JSON key.
     */
    public String getIsequals() {
        return isequals;
    }

    public void setIsequals(String isequals) {
        this.isequals = isequals;
    }

    public String getFieldname() {
        return fieldname;
    }

    public void setFieldname(String fieldname) {
        this.fieldname = fieldname;
    }

    public String getPropertyname() {
        return propertyname;
    }

    public void setPropertyname(String propertyname) {
        this.propertyname = propertyname;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }
}
