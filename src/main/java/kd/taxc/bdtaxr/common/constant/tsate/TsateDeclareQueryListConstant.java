/*
 * Names the fields of the tsate_declare_query_list entity, a declaration record holding the tax
 * period, taxpayer details, and filing, payment and risk status. Most keys are plain field names;
 * TEMPLATE_TYPE_ID is a dotted path that reads the id through the templatetype reference.
 * QueryFiled, the last constant, lists forty-one of these keys for loading. It leaves out
 * templatetype, templatetype.id and declaremethod, so a query built only from it returns none of
 * those three.
 */
package kd.taxc.bdtaxr.common.constant.tsate;

/**
 * TEMPLATE_TYPE and TEMPLATEID carry the same description yet name different fields, templatetype
 * and templateid. Only templateid is in QueryFiled, so pick the key that matches the field
 * actually wanted.
 */
public class TsateDeclareQueryListConstant {
    /**
     * 实体
     */
    public static final String ENTITYNAME = "tsate_declare_query_list";
    /**
     * 申报ID
     */
    public static final String ID = "id";
    /**
     * 模板类型ID
     */
    public static final String TEMPLATE_TYPE_ID = "templatetype.id";
    /**
     * Declaration method key, the only constant here with no description. QueryFiled does not
     * include it, so a query that selects only that list won't return this field.
     */
    public static final String DECLARE_METHOD = "declaremethod";
    
    /**
     * 模板类型
     */
    public static final String TEMPLATE_TYPE = "templatetype";
    /**
     * 申报主表类型
     */
    public static final String TYPE = "type";
    /**
     * 税款所属起期
     */
    public static final String SKSSQQ = "skssqq";
    /**
     * 税款所属止期
     */
    public static final String SKSSQZ = "skssqz";
    /**
     * 本期应补退税
     */
    public static final String BQYBTSE = "bqybtse";
    /**
     * 单据编号
     */
    public static final String BILLNO = "billno";
    /**
     * 单据状态
     */
    public static final String BILLSTATUS = "billstatus";
    /**
     * 创建人
     */
    public static final String CREATOR = "creator";
    /**
     * 审核人
     */
    public static final String AUDITOR = "auditor";
    /**
     * 修改人
     */
    public static final String MODIFIER = "modifier";
    /**
     * 审核日期
     */
    public static final String AUDITDATE = "auditdate";
    /**
     * 创建时间
     */
    public static final String CREATETIME = "createtime";
    /**
     * 修改时间
     */
    public static final String MODIFYTIME = "modifytime";
    /**
     * E税宝流水号
     */
    public static final String EWBLXH = "ewblxh";
    /**
     * 纳税人识别号
     */
    public static final String NSRSBH = "nsrsbh";
    /**
     * 模板类型
     */
    public static final String TEMPLATEID = "templateid";
    /**
     * 所属行业名称
     */
    public static final String SSHYMC = "sshymc";
    /**
     * 法定代表人姓名
     */
    public static final String FDDBRXM = "fddbrxm";
    /**
     * 注册地址
     */
    public static final String ZCDZ = "zcdz";
    /**
     * 生产经营地址
     */
    public static final String SCJYDZ = "scjydz";
    /**
     * 开户银行
     */
    public static final String KHYH = "khyh";
    /**
     *银行账号
     */
    public static final String YHZH = "yhzh";
    /**
     * 注册类型
     */
    public static final String REGISTERTYPE = "registertype";
    /**
     * 手机号码
     */
    public static final String PHONENUM = "phonenum";
    /**
     * 营收税率
     */
    public static final String YSSR = "yssr";
    /**
     * 纳税人名称
     */
    public static final String NSRMC = "nsrmc";
    /**
     * 申报状态
     */
    public static final String DECLARESTATUS = "declarestatus";
    /**
     * 数据类型
     */
    public static final String DATATYPE = "datatype";
    /**
     * 适用范围
     */
    public static final String TAXLIMIT = "taxlimit";
    /**
     * 组织
     */
    public static final String ORG = "org";
    /**
     * 申报业务类型
     */
    public static final String DECLARETYPE = "declaretype";
    /**
     * 缴款类型
     */
    public static final String PAYTYPE = "paytype";
    /**
     * 申报时间
     */
    public static final String SBRQ = "sbrq";
    /**
     * 缴款时间
     */
    public static final String PAYDATE = "paydate";
    /**
     * 缴款状态
     */
    public static final String PAYSTATUS = "paystatus";
    /**
     * 申报的关联文件数量
     */
    public static final String ATTACHMENTCOUNT = "attachmentcount";
    /**
     * 申报附列资料
     */
    public static final String FJSS = "fjss";
    /**
     * 申报是否缴款
     */
    public static final String PAYER = "payer";
    /**
     * 是否代领人申报
     */
    public static final String DECLARER = "declarer";
    /**
     * 税务机关
     */
    public static final String TAXAUTHORITY = "taxauthority";
    /**
     * 风险提醒
     */
    public static final String RISKSTATUS = "riskstatus";
    /**
     * 查询字段
     */
    public static final String QueryFiled = "id,"
            + "type,"
            + "skssqq,"
            + "skssqz,"
            + "bqybtse,"
            + "billno,"
            + "billstatus,"
            + "creator,"
            + "auditor,"
            + "modifier,"
            + "auditdate,"
            + "createtime,"
            + "modifytime,"
            + "ewblxh,"
            + "nsrsbh,"
            + "templateid,"
            + "sshymc,"
            + "fddbrxm,"
            + "zcdz,"
            + "scjydz,"
            + "khyh,"
            + "yhzh,"
            + "registertype,"
            + "phonenum,"
            + "yssr,"
            + "nsrmc,"
            + "declarestatus,"
            + "datatype,"
            + "taxlimit,"
            + "org,"
            + "declaretype,"
            + "paytype,"
            + "sbrq,"
            + "paydate,"
            + "paystatus,"
            + "attachmentcount,"
            + "fjss,"
            + "payer,"
            + "declarer,"
            + "taxauthority,"
            + "riskstatus";
}
