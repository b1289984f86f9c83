/*
 * Names the header and entry fields of the tdm_employee_count bill as string keys, with QueryFiled
 * joining them for loading.
 */
package kd.taxc.bdtaxr.common.constant.tdm;

public class TdmEmployeeCountConstant {
    public static final String ENTITYNAME = "tdm_employee_count";
    public static final String ID = "id";
    public static final String BILLNO = "billno";
    public static final String BILLSTATUS = "billstatus";
    public static final String CREATOR = "creator";
    public static final String MODIFIER = "modifier";
    public static final String AUDITOR = "auditor";
    public static final String AUDITDATE = "auditdate";
    public static final String MODIFYTIME = "modifytime";
    public static final String CREATETIME = "createtime";
    public static final String ENTRYENTITY = "entryentity";
    public static final String ORG = "org";
    /**
     * Dotted path that reads the id through the org reference rather than the reference itself.
     * Besides ENTITYNAME, it is the only key left out of QueryFiled.
     */
    public static final String ORGID = "org.id";
    public static final String COUNTDATE = "countdate";
    public static final String HEADCOUNT = "headcount";
    public static final String NOTE = "note";
    public static final String ENTRYENTITY_SEQ = "entryentity.seq";
    public static final String ENTRYENTITY_MODIFIERFIELD = "entryentity.modifierfield";
    public static final String ENTRYENTITY_MODIFYDATEFIELD = "entryentity.modifydatefield";
    /**
     * Joins the seventeen field keys into one comma-separated string, header fields first and the
     * three entry fields last.
     */
    public static final String QueryFiled = "id,"
        + "billno,"
        + "billstatus,"
        + "creator,"
        + "modifier,"
        + "auditor,"
        + "auditdate,"
        + "modifytime,"
        + "createtime,"
        + "entryentity,"
        + "org,"
        + "countdate,"
        + "headcount,"
        + "note,"
        + "entryentity.seq,"
        + "entryentity.modifierfield,"
        + "entryentity.modifydatefield";

}
