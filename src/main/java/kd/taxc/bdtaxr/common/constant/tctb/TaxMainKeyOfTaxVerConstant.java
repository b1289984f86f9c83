package kd.taxc.bdtaxr.common.constant.tctb;

/**
 * Field keys read from VAT tax-version data. The _EXT suffix is not part of the stored key
 * "taxstartdate".
 */
public class TaxMainKeyOfTaxVerConstant {


    // 增值税 期限
    public static final String ZZS_DEADLINE = "deadline";

    // 增值税 启用状态
    public static final String ZZS_ENABLE = "enable";

    // 增值税 纳税人类型
    public static final String ZZS_TAXPAYERTYPE = "taxpayertype";

    //增值税 结束时间
    public static final String ZZS_TAXENDDATE = "taxenddate";

    // 增值税 开始时间
    public static final String ZZS_TAXSTARTDATE_EXT = "taxstartdate";

    // 增值税 征收类型
    public static final String ZZS_LEVYTYPE = "levytype";
}
