/*
 * Holds the keys of the tctb_tax_plan entity; its taxtype, taxdimension, startdate, enddate and
 * businessdimesion keys are the same strings that TaxSharePlanConstant uses after the ruleentity.
 * prefix.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

public class TctbTaxPlanConstant {

    public static final String ENTITYNAME = "tctb_tax_plan";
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
    public static final String TAXTYPE = "taxtype";
    public static final String TAXTYPE_ID = "taxtype.id";
    public static final String TAXDIMENSION = "taxdimension";
    public static final String STARTDATE = "startdate";
    public static final String ENDDATE = "enddate";
    public static final String BUSINESSDIMESION = "businessdimesion";
    /**
     * The String "1", equal to ProvisionPlanConstant.ENABLE_1 and compared as text.
     */
    public static final String ENABLE_1 = "1";

    /**
     * Every single-column key in declaration order; TAXTYPE_ID and ENABLE_1 are left out.
     */
    public static final String QueryFiled = "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,taxtype,taxdimension,startdate,enddate,businessdimesion";

}
