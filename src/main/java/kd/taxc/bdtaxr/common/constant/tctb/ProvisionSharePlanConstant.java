/*
 * Holds the keys of the tctb_jtfa_shareplan entity, whose records carry two entry collections:
 * ruleentity rows that each reference a rule, and orgentity rows that each reference an org. Keys
 * on a rule row reach the referenced rule's own fields by the path ruleentity.rule.<field>. Those
 * field names match the single-field keys of ProvisionPlanConstant, such as taxsystem, cycle and
 * planuse. The bare keys RULE and ORG, and their .id forms, name the same columns without the
 * entry prefix.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

public class ProvisionSharePlanConstant {

    public static final String ENTITYNAME = "tctb_jtfa_shareplan";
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
    public static final String RULEENTITY_RULE_PLANUSE = "ruleentity.rule.planuse";
    public static final String RULE = "rule";
    public static final String RULE_ID = "rule.id";
    public static final String ORGENTITY_SEQ = "orgentity.seq";
    public static final String ORGENTITY_ORG = "orgentity.org";
    public static final String ORGENTITY_ORG_ID = "orgentity.org.id";
    public static final String ORG = "org";
    public static final String ORG_ID = "org.id";
    public static final String RULEENTITY_TAXSYSTEM = "ruleentity.rule.taxsystem";
    /**
     * This path ends at the rule's taxtype field, the same column that ProvisionPlanConstant names
     * TAXTYPE.
     */
    public static final String RULEENTITY_CATEGORY = "ruleentity.rule.taxtype";

    public static final String RULEENTITY_NUMBER = "ruleentity.rule.number";

    public static final String RULEENTITY_CYCLE = "ruleentity.rule.cycle";

    public static final String RULEENTITY_TAXAREA = "ruleentity.rule.taxarea";

    public static final String RULEENTITY_BOOKTYPE = "ruleentity.rule.booktype";

    public static final String RULEENTITY_ISDIMPROVISION = "ruleentity.rule.isdimprovision";

    public static final String RULEENTITY_PROVISIONDIMENSION = "ruleentity.rule.provisiondimension";

    public static final String RULEENTITY_BUSINESSDIMENSION = "ruleentity.rule.businessdimension";
    /**
     * 业务查询维度基础资料id
     */
    public static final String RULEENTITY_BUSINESSDIMENSION_BASEDATA_ID = "ruleentity.rule.businessdimension.fbasedataid.id";
    public static final String RULEENTITY_ENABLE = "ruleentity.rule.enable";
    public static final String RULEENTITY_STARTDATE = "ruleentity.rule.startdate";
    public static final String RULEENTITY_ENDDATE = "ruleentity.rule.enddate";
    /**
     * Lists the rule fields reached through ruleentity.rule, with the same paths in the same order
     * as the middle of QueryField. The two are separate literals, so a rule field added to one
     * appears in the other only if it is added there as well.
     */
    public static final String RULEENTITY_FIELDS = "ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle," +
            "ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,ruleentity.rule.enable," +
            "ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension,ruleentity.rule.businessdimension.fbasedataid.id,ruleentity.rule.startdate,ruleentity.rule.enddate," +
            "ruleentity.rule.planuse";

    /**
     * Header columns come first, then both entry collections with ruleentity.seq and
     * ruleentity.rule, then the rule fields in the order of RULEENTITY_FIELDS, and last
     * orgentity.seq and orgentity.org. The org and rule id paths and the bare RULE and ORG keys
     * are not part of it.
     */
    public static final String QueryField = "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,ruleentity,orgentity,ruleentity.seq,ruleentity.rule," +
            "ruleentity.rule.taxsystem,ruleentity.rule.taxtype,ruleentity.rule.number,ruleentity.rule.cycle," +
            "ruleentity.rule.taxarea,ruleentity.rule.booktype,ruleentity.rule.isdimprovision,ruleentity.rule.enable," +
            "ruleentity.rule.provisiondimension,ruleentity.rule.businessdimension," +
            "ruleentity.rule.businessdimension.fbasedataid.id,ruleentity.rule.startdate," +
            "ruleentity.rule.enddate,ruleentity.rule.planuse,orgentity.seq,orgentity.org";
    /**
     * These keys carry no entity or entry prefix and appear in neither comma-joined list above.
     */
    public static final String IMPTAXTYPE = "imptaxtype";
    public static final String IMPCYCLE = "impcycle";
    public static final String IMPTAXSYSTEM = "imptaxsystem";
    public static final String IMPTAXAREA = "imptaxarea";
    public static final String IMPSTARTDATE = "impstartdate";
    public static final String IMPENDDATE = "impenddate";

    /**
     * Both entry collection names joined by a comma, ruleentity first.
     */
    public static final String ENTITY_KEY = "ruleentity,orgentity";

}
