/*
 * Entry change kinds and their stored codes: add "1", update "2" and delete "3".
 */
package kd.taxc.bdtaxr.common.enums.changemodel;

/**
 * 分录变更类型
 */
public enum BizChangeTypeEnum {

    ADDNEW("1"),
    UPDATE("2"),
    DELETE("3"),
    ;

    private String value;

    BizChangeTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
