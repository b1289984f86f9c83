/*
 * Holds the keys of the tctb_jsfa_shareplan entity. Like the provision share plan, it has a
 * ruleentity collection whose rows reference a rule and an orgentity collection whose rows
 * reference an org. Unlike that plan, tax type, tax dimension, business dimension, the dates and
 * enable are columns of the rule row itself, reached as ruleentity.<field>. Only the business
 * dimension base-data id path goes on through ruleentity.rule.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

public class TaxSharePlanConstant {
    public static final String ENTITYNAME = "tctb_jsfa_shareplan";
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

    public static final String RULEENTITY = "ruleentity";
    public static final String ORGENTITY = "orgentity";
    public static final String RULEENTITY_SEQ = "ruleentity.seq";

    public static final String RULEENTITY_RULE = "ruleentity.rule";
    public static final String RULEENTITY_RULE_ID = "ruleentity.rule.id";
    /**
     * 业务查询维度基础资料id
     */
    public static final String RULEENTITY_BUSINESSDIMENSION_BASEDATA_ID = "ruleentity.rule.businessdimension.fbasedataid.id";
    /**
     * These paths end on the entry row, not on the referenced rule, so they read values stored on
     * each row.
     */
    public static final String RULEENTITY_ENABLE = "ruleentity.enable";
    public static final String RULEENTITY_STARTDATE = "ruleentity.startdate";
    public static final String RULEENTITY_ENDDATE = "ruleentity.enddate";

    public static final String RULEENTITY_TAXTYPE = "ruleentity.taxtype";
    public static final String RULEENTITY_TAXDIMENSION = "ruleentity.taxdimension";
    public static final String RULEENTITY_BUSINESSDIMESION = "ruleentity.businessdimesion";

    public static final String ORGENTITY_SEQ = "orgentity.seq";
    public static final String ORGENTITY_ORG = "orgentity.org";
    public static final String ORGENTITY_ORG_ID = "orgentity.org.id";

    public static final String ORG = "org";
    public static final String ORG_ID = "org.id";
    public static final String RULE = "rule";
    public static final String RULE_ID = "rule.id";

    /**
     * The per-row fields, in the same order as the tail of QueryField, ending with the one path
     * that goes through the rule. Each list is a separate literal, so an edit to one does not
     * reach the other.
     */
    public static final String RULEENTITY_FIELDS = "ruleentity.taxtype,ruleentity.taxdimension,ruleentity.businessdimesion,ruleentity.startdate,ruleentity.enddate,ruleentity.enable,ruleentity.rule.businessdimension.fbasedataid.id";

    /**
     * Header columns, then the two collections with their seq and reference columns, then the
     * per-row fields of RULEENTITY_FIELDS. The .id paths and the bare ORG and RULE keys are not in
     * it.
     */
    public static final String QueryField = "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid," +
            "ruleentity,orgentity,ruleentity.seq,ruleentity.rule,orgentity.seq," +
            "orgentity.org,ruleentity.taxtype,ruleentity.taxdimension,ruleentity.businessdimesion,ruleentity.startdate," +
            "ruleentity.enddate,ruleentity.enable,ruleentity.rule.businessdimension.fbasedataid.id";

    /**
     * Keys without any entity or entry prefix, absent from both comma-joined lists.
     */
    public static final String IMPTAXTYPE = "imptaxtype";
    public static final String IMPTAXDIMENSION = "imptaxdimension";
    public static final String IMPBUSINESSDIMESION = "impbusinessdimesion";
    public static final String IMPSTARTDATE = "impstartdate";
    public static final String IMPENDDATE = "impenddate";
}
