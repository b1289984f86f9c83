/*
 * Defines the tax module's error codes, each pairing a fixed code string with a multilingual
 * message resource. getMessage resolves the text for the current language on each call. Messages
 * holding %s are templates that the caller fills with an organization or parameter name.
 */
package kd.taxc.bdtaxr.common.errorcode;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

public enum TaxcErrorCode {
    
    TAXC_SUCCESS_CODE("000000",new MultiLangEnumBridge("成功", "TaxcErrorCode_0", "taxc-bdtaxr-base")),
    
    TAXC_BILLSTATUS_CODE("000001",new MultiLangEnumBridge("组织【%s】纳税主体信息状态非“已审核”，无法执行当前操作。", "TaxcErrorCode_1", "taxc-bdtaxr-base")),
    
   TAXC_STATUS_CODE("000002",new MultiLangEnumBridge("组织【%s】纳税主体信息状态非“可用”，无法执行当前操作。", "TaxcErrorCode_2", "taxc-bdtaxr-base")),
    
    TAXC_PERMISSION_CODE_IS_EMPTY("000003",new  MultiLangEnumBridge("用户拥有的权限组织为空", "TaxcErrorCode_3", "taxc-bdtaxr-base")),
    
    TAXC_LICENSE_CODE_NOT_ACTIVATE("000004",new  MultiLangEnumBridge("组织【%s】许可尚未激活，请先进行许可激活。", "TaxcErrorCode_4", "taxc-bdtaxr-base")),

    TAXC_LICENSE_CODE_CANCELED("000005",new  MultiLangEnumBridge("组织【%s】许可已注销，不能进行相关操作。", "TaxcErrorCode_5", "taxc-bdtaxr-base")),
    
    TAXC_LICENSE_CODE_NOT_SAME("000006",new  MultiLangEnumBridge("组织【%s】统一社会信用代码与授权的不一致。", "TaxcErrorCode_6", "taxc-bdtaxr-base")),
    
    TAXC_LICENSE_CODE_NOT_TAXC_ORG("000007",new  MultiLangEnumBridge("该组织不存在或该组织不是税务组织。", "TaxcErrorCode_7", "taxc-bdtaxr-base")),
    
    /**
     * Codes jump from 000007 to 000090 while the resource keys stay sequential, so a code cannot
     * be derived from its key number.
     */
    TAXC_ORG_ID_IS_NULL_CODE("000090",new  MultiLangEnumBridge("组织ID不能为空", "TaxcErrorCode_8", "taxc-bdtaxr-base")),
    
    TAXC_APP_ID_IS_NULL_CODE("000091",new  MultiLangEnumBridge("应用ID不能为空", "TaxcErrorCode_9", "taxc-bdtaxr-base")),
   
    TAXC_PARAM_IS_NULL_CODE("000092",new  MultiLangEnumBridge("参数【%s】不能为空", "TaxcErrorCode_10", "taxc-bdtaxr-base")),
    
    /**
     * The generic failure code -1 sits outside the six-digit scheme that every other constant
     * uses.
     */
    TAXC_FAILED_CODE("-1",new  MultiLangEnumBridge("失败", "TaxcErrorCode_11", "taxc-bdtaxr-base")),
    
    ;
    
    private String code;
    
    private MultiLangEnumBridge message;
    
    TaxcErrorCode(String code, MultiLangEnumBridge message) {
        this.code = code;
        this.message = message;
    }
    
    public String getCode() {
        return code;
    }
    
    public String getMessage() {
        // Returns the localized text with any %s placeholder still unfilled.
        return message.loadKDString();
    }
}
