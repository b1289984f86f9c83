/*
 * Holds the string keys of the itp_proviston_plan entity and its fields, for code that reads or
 * writes plan records by name. The single-field keys name each column. The dotted keys step
 * through a reference field to that record's id or number. One comma-joined list collects the
 * columns for a single load. Changing a value here changes the field that every user of the
 * constant addresses, so a key and the list that repeats it have to change together.
 */
package kd.taxc.bdtaxr.common.constant.tctb;

public class ProvisionPlanConstant {

    public static final String ENTITYNAME = "itp_proviston_plan";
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
     * 税种
     */
    public static final String TAXSYSTEM = "taxsystem";
    /**
     * 预提类型
     */
    public static final String TAXTYPE = "taxtype";
    /**
     * 计算方法
     */
    public static final String SYSTEMSET = "systemset";
    /**
     * 周期类型
     */
    public static final String CYCLE = "cycle";
    /**
     * 方法
     */
    public static final String METHOD = "method";
    /**
     * 征收机关地区组
     */
    public static final String TAXAREA = "taxarea";
    /**
     * 核算账簿类型
     */
    public static final String BOOKTYPE = "booktype";
    /**
     * 是否多维度预提
     */
    public static final String IS_DIMPROVISION = "isdimprovision";
    /**
     * 维度
     */
    public static final String PROVISIONDIMENSION = "provisiondimension";
    /**
     * 业务查询维度
     */
    public static final String BUSINESSDIMENSION = "businessdimension";
    /**
     * 开始日期
     */
    public static final String STARTDATE = "startdate";
    /**
     * 结束日期
     */
    public static final String ENDDATE = "enddate";

    /**
     * Held as the String "1", so it matches a field value only when compared as text, not as a
     * number.
     */
    public static final String ENABLE_1 = "1";
    /**
     * Each dotted key follows a reference field to a property of the referenced record, here its
     * id; the taxsystem and taxtype keys also have a number form.
     */
    public static final String TAXSYSTEM_ID = "taxsystem.id";
    public static final String TAXSYSTEM_NUMBER = "taxsystem.number";
    public static final String TAXTYPE_ID = "taxtype.id";
    public static final String TAXTYPE_NUMBER = "taxtype.number";
    public static final String TAXAREA_ID = "taxarea.id";
    /**
     * 方案用途
     */
    public static final String PLANUSE = "planuse";
    /**
     * 维度类型：组织
     */
    public static final String TAXDIMENSION_ORG = "accountorg";
    /**
     * 业务查询基础资料
     */
    public static final String TAXDIMENSION_BUSINESS = "businessdimension";


    /**
     * Lists every single-column key of this class in declaration order, with businessdimension
     * once, though TAXDIMENSION_BUSINESS holds the same string; ENABLE_1, the dotted keys and
     * accountorg are left out.
     */
    public static final String QueryFiled = "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid," +
            "taxsystem,taxtype,systemset,cycle,method,taxarea,booktype,isdimprovision,provisiondimension," +
            "businessdimension,startdate,enddate,planuse";
}
