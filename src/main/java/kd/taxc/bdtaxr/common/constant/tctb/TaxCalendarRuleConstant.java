/*
 * Holds the keys of the tctb_taxcalendar_rule entity: the common master-data columns, and the
 * group, category, cycle and area group that a rule applies to. It also has two parallel sets of
 * deadline fields, the sbjz set and the jkjz set, each with nssdlx, y, t and plain variants. A
 * comma-joined list gathers every column, and dotted keys reach the id of three referenced
 * records.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

/**
 *
 * 税务日历规则
 *
 */
public class TaxCalendarRuleConstant {

    public static final String ENTITYNAME = "tctb_taxcalendar_rule";
    public static final String ID = "id";
    public static final String NUMBER = "number";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String CREATOR = "creator";
    public static final String MODIFIER = "modifier";
    public static final String ENABLE = "enable";
    public static final String CREATETIME = "createtime";
    public static final String MODIFYTIME = "modifytime";
    public static final String MASTERID = "masterid";
    /**
     * 组别
     */
    public static final String GROUP = "group";
    /**
     * 税种
     */
    public static final String TAXCATEGORY = "taxcategory";
    /**
     * 申报期限类型
     */
    public static final String TAXCYCLE = "taxcycle";
    /**
     * 征收机关地区组
     */
    public static final String TAXAREAGROUP = "taxareagroup";
    /**
     * 申报截止日期逢周末时取
     */
    public static final String SBJZRNSSDLX = "sbjzrnssdlx";
    /**
     * 申报截止日期逢周末时取其年月与所属期年月相差
     */
    public static final String SBJZRY = "sbjzry";
    /**
     * Third member of the sbjz set after nssdlx and y; JKJZRT is its counterpart in the jkjz set.
     */
    public static final String SBJZRT = "sbjzrt";
    /**
     * 申报截止日
     */
    public static final String SBJZR = "sbjzr";
    /**
     * 缴款截止日
     */
    public static final String JKJZR = "jkjzr";
    /**
     * 缴款截止日期逢周末时取
     */
    public static final String JKJZRNSSDLX = "jkjzrnssdlx";
    /**
     * 缴款截止日期逢周末时取其年月与所属期年月相差
     */
    public static final String JKJZRY = "jkjzry";
    public static final String JKJZRT = "jkjzrt";
    /**
     * 申报年度ID
     */
    public static final String TAXYEARID = "taxyearid";

    /**
     * Every column key of the class in declaration order, from id through taxyearid; KEY_SAVE,
     * KEY_ENABLE and the dotted id keys are not in it.
     */
    public static final String QueryFiled = "id,number,name,status,creator,modifier,enable,createtime,modifytime," +
            "masterid,group,taxcategory,taxcycle,taxareagroup,sbjzrnssdlx,sbjzry,sbjzrt,sbjzr,jkjzr,jkjzrnssdlx,jkjzry,jkjzrt,taxyearid";

    public static final String KEY_SAVE = "save";
    /**
     * Same string as ENABLE, so either constant produces the key enable.
     */
    public static final String KEY_ENABLE = "enable";
    /**
     * These dotted keys follow the group, taxcategory and taxareagroup references to the
     * referenced record's id.
     */
    public static final String GROUPID = "group.id";
    public static final String TAXCATEGORYID = "taxcategory.id";
    public static final String TAXAREAGROUPID = "taxareagroup.id";
}
