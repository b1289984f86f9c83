/*
 * Maps a data-source table type to its declaration template type from TaxcTemplateTypeConstant,
 * looked up through getEnumByTableType.
 */
package kd.taxc.bdtaxr.common.enums;

import kd.taxc.bdtaxr.common.constant.TaxcTemplateTypeConstant;

/**
 * 数据源表类型与申报模板类型
 */
public enum TableTypeMappingTemplateTypeEnum {

    ZZSYBNSR("zzsybnsr", TaxcTemplateTypeConstant.ZZSYBNSR),
    ZZSXGMNSR("zzsxgmnsr", TaxcTemplateTypeConstant.ZZSXGMNSR),
    DRAFT_ZZSYBNSR("draft_zzsybnsr", TaxcTemplateTypeConstant.DRAFT_ZZSYBNSR),
    DRAFT_ZZSXGMNSR("draft_zzsxgmnsr", TaxcTemplateTypeConstant.DRAFT_ZZSXGMNSR),
    ;

    private String tableType;

    private String templateType;

    TableTypeMappingTemplateTypeEnum(String tableType, String templateType) {
        this.tableType = tableType;
        this.templateType = templateType;
    }

    /**
     * Null when the table type is not listed.
     */
    public static TableTypeMappingTemplateTypeEnum getEnumByTableType(String tableType) {
        for (TableTypeMappingTemplateTypeEnum value : values()) {
            // An exact, case-sensitive match, with equals called on the constant. "draft_zzsybnsr"
            // gives DRAFT_ZZSYBNSR, while "ZZSYBNSR" or null falls through to null.
            if (value.tableType.equals(tableType)) {
                return value;
            }
        }
        return null;
    }

    public String getTemplateType() {
        return templateType;
    }
}
