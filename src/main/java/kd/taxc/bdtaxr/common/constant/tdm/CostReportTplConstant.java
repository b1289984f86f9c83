/*
 * Names the fields of the tdm_costtpl cost report template entity, whose header fields sit
 * alongside an entry collection of cost item rows. Entry fields are written as dotted paths,
 * entryentity plus the field name, so one query string can load header and rows together.
 */
package kd.taxc.bdtaxr.common.constant.tdm;

public class CostReportTplConstant {
    public static final String ENTITYNAME = "tdm_costtpl";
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
    public static final String CREATEORG = "createorg";
    public static final String ORG = "org";
    public static final String USEORG = "useorg";
    public static final String CTRLSTRATEGY = "ctrlstrategy";
    public static final String SOURCEDATA = "sourcedata";
    public static final String BITINDEX = "bitindex";
    public static final String SRCINDEX = "srcindex";
    public static final String TAXPROJECT = "taxproject";
    /**
     * Key of the entry collection. The ENTRYENTITY_ constants below address fields inside each of
     * its rows.
     */
    public static final String ENTRYENTITY = "entryentity";
    public static final String ENTRYENTITY_SEQ = "entryentity.seq";
    public static final String ENTRYENTITY_COSTITEM = "entryentity.costitem";
    public static final String ENTRYENTITY_TAXAMOUNT = "entryentity.taxamount";
    public static final String ENTRYENTITY_AMOUNT = "entryentity.amount";
    public static final String ENTRYENTITY_TAX = "entryentity.tax";
    public static final String ENTRYENTITY_ISLEAF = "entryentity.isleaf";
    public static final String ENTRYENTITY_PARENT = "entryentity.parent";
    public static final String ENTRYENTITY_LEVEL = "entryentity.level";
    /**
     * Text field for the cost item name. Unlike the other entry fields it is not part of
     * QueryFiled, so a load that uses only that list does not return it.
     */
    public static final String ENTRYENTITY_TXT_COSTITEMNAME = "entryentity.txt_costitemname";
    /**
     * Comma-separated list of every header field and entry field above except txt_costitemname. It
     * is split across three literals that must keep their joining commas at each boundary.
     */
    public static final String QueryFiled = "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid," +
            "createorg,org,useorg,ctrlstrategy,sourcedata,bitindex,srcindex,taxproject,"
    +"entryentity,entryentity.seq,entryentity.costitem,entryentity.taxamount,entryentity.amount,entryentity.tax,entryentity.isleaf,entryentity.parent,entryentity.level"
   ;
}
