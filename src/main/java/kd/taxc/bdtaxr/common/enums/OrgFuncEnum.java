/*
 * Organisation functions with their codes: ACCOUNT is "10" and TAX is "40".
 */
package kd.taxc.bdtaxr.common.enums;

/**
 * 组织职能：编码与组织视图编码一致
 */
public enum OrgFuncEnum {

    /**
     * 核算
     */
    ACCOUNT("10"),
    /**
     * 税务
     */
    TAX("40"),
    ;

    private String number;

    OrgFuncEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
