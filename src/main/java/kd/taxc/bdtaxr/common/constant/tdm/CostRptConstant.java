/*
 * Names the fields of the tdm_costrpt cost report entity. The header fields include template, cost
 * period and version, and entry rows are addressed with entryentity dotted paths. Its keys overlap
 * those of the template constants, but its rows add periodnum. QueryFiled joins all of them into
 * one load list.
 */
package kd.taxc.bdtaxr.common.constant.tdm;

public class CostRptConstant {

    public static final String ENTITYNAME = "tdm_costrpt";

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
     * Key of the entry collection that the ENTRYENTITY_ paths below reach into.
     */
    public static final String ENTRYENTITY = "entryentity";
    public static final String CREATEORG = "createorg";
    public static final String TAXPROJECT = "taxproject";
    /** 模板 */
    public static final String COSTREPORTTPL = "costreporttpl";
    /** 成本年度 */
    public static final String COSTPERIOD = "costperiod";
    /** 版本号 */
    public static final String VERSION = "version";
    public static final String ENTRYENTITY_SEQ = "entryentity.seq";
    public static final String ENTRYENTITY_COSTITEM = "entryentity.costitem";
    public static final String ENTRYENTITY_TAXAMOUNT = "entryentity.taxamount";
    public static final String ENTRYENTITY_AMOUNT = "entryentity.amount";
    public static final String ENTRYENTITY_TAX = "entryentity.tax";
    public static final String ENTRYENTITY_LEVEL = "entryentity.level";
    public static final String ENTRYENTITY_PARENT = "entryentity.parent";
    /**
     * Entry field found on report rows but not among the template's entry fields.
     */
    public static final String ENTRYENTITY_PERIODNUM = "entryentity.periodnum";
    public static final String ENTRYENTITY_ISLEAF = "entryentity.isleaf";

    /**
     * Covers all twenty-five field keys in this class, header and entry alike, as one
     * comma-separated string. The last piece has no trailing comma.
     */
    public static final String QueryFiled  = "id,"
        + "number,"
        + "name,"
        + "status,"
        + "creator,"
        + "modifier,"
        + "enable,"
        + "createtime,"
        + "modifytime,"
        + "masterid,"
        + "entryentity,"
          + "createorg," 
          + "taxproject," 
          + "costreporttpl," 
          + "costperiod," 
          + "version," 
          + "entryentity.seq," 
          + "entryentity.costitem," 
          + "entryentity.taxamount," 
          + "entryentity.amount," 
          + "entryentity.tax,"+
        "entryentity.level," +
        "entryentity.parent," +
        "entryentity.periodnum," +
          "entryentity.isleaf";
}
