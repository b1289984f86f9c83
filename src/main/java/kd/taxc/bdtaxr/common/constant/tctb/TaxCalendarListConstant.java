/*
 * Holds the keys of the tctb_taxcalendar_list entity, a bill-style record with billno, billstatus
 * and audit fields. It also holds the tax year, area group, category, cycle, period start and end,
 * and the declaration and payment deadline fields of each calendar line. One comma-joined list
 * gathers all of them for a single load, and KEY_SAVE holds the key "save".
 */
package kd.taxc.bdtaxr.common.constant.tctb;

/**
 * 税务日历列表
 *
 */
public class TaxCalendarListConstant {

    public static final String ENTITYNAME = "tctb_taxcalendar_list";
    public static final String ID = "id";
    public static final String BILLNO = "billno";
    public static final String BILLSTATUS = "billstatus";
    public static final String CREATOR = "creator";
    public static final String MODIFIER = "modifier";
    public static final String AUDITOR = "auditor";
    public static final String AUDITDATE = "auditdate";
    public static final String MODIFYTIME = "modifytime";
    public static final String CREATETIME = "createtime";
    /**
     *  申报年度
     */
    public static final String TAXYEAR = "taxyear";
    /**
     * 税制类型
     */
    public static final String TAXATIONSYS = "taxationsys";
    /**
     * 征收机关地区组
     */
    public static final String TAXAREAGROUP = "taxareagroup";
    /**
     * 税种
     */
    public static final String TAXCATEGORY = "taxcategory";
    /**
     * 申报期限类型
     */
    public static final String TAXCYCLE = "taxcycle";
    /**
     * 所属期起
     */
    public static final String SKSSQQ = "skssqq";
    /**
     * 所属期止
     */
    public static final String SKSSQZ = "skssqz";
    /**
     * 申报截止日期
     */
    public static final String SBJZRQ = "sbjzrq";
    /**
     * 缴款截止日期
     */
    public static final String JKJZRQ = "jkjzrq";
    /**
     * 申报期数
     */
    public static final String PERIODYEAR = "periodyear";

    /**
     * 申报年度纳入组织
     */
    public static final String TAXYEARORG = "taxyear.orgentryentity.org";

    /**
     * Every field key of the class in declaration order, except KEY_SAVE. It ends with the path
     * that goes from taxyear into its orgentryentity entry and on to each row's org.
     */
    public static final String QueryFiled = "id,billno,billstatus,creator,modifier,auditor,auditdate,modifytime,createtime," +
            "taxyear,taxationsys,taxareagroup,taxcategory,taxcycle,skssqq,skssqz,sbjzrq,jkjzrq,periodyear,taxyear.orgentryentity.org";

   public static final String KEY_SAVE = "save";
}
