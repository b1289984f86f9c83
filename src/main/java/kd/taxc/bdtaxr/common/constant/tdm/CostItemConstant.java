/*
 * Holds the field keys of the tdm_costitem entity as string constants, plus two comma-separated
 * field lists for loading its records. Each value is a plain literal. The two lists repeat the
 * same names as literals rather than building on the constants, so renaming a field means editing
 * both the constant and the lists.
 */
package kd.taxc.bdtaxr.common.constant.tdm;

public class CostItemConstant {

    /**
     * Entity key of the cost item. TABLENAME at the end of the class holds the separate database
     * table name, t_tdm_costitem.
     */
    public static final String ENTITYNAME = "tdm_costitem";

    /** 主键 */
    public static final String ID = "id";

    /** 编码 */
    public static final String NUMBER = "number";

    /** 名称 */
    public static final String NAME = "name";

    /** 状态 */
    public static final String STATUS = "status";

    /** 创建人 */
    public static final String CREATOR = "creator";

    /** 修改人 */
    public static final String MODIFIER = "modifier";

    /** 是否启用 */
    public static final String ENABLE = "enable";
    /**
     * 创建时间
     */
    public static final String CREATETIME = "createtime";
    /**
     * 修改时间
     */
    public static final String MODIFYTIME = "modifytime";
    /**
     * 主数据ID
     */
    public static final String MASTERID = "masterid";
    /**
     * 长编码
     */
    public static final String LONGNUMBER = "longnumber";
    /**
     * 层次
     */
    public static final String LEVEL = "level";
    /**
     * 上级路径
     */
    public static final String FULLNAME = "fullname";
    /**
     * 是否子节点
     */
    public static final String ISLEAF = "isleaf";
    /**
     * 父级
     */
    public static final String PARENT = "parent";
    /**
     * 预置
     */
    public static final String ISPRESET = "ispreset";
    /**
     * 组织
     */
    public static final String ORG = "org";

    /**
     * Joins all seventeen field keys above, from id to org, into one comma-separated string with
     * no trailing comma. Each piece but the last must end with a comma, or two names run together.
     */
    public static final String QueryFiled = "id,"
            + "number," + "name," + "status," + "creator,"
            + "modifier," + "enable," + "createtime," + "modifytime,"
            + "masterid," + "longnumber," + "level," + "fullname,"
            + "isleaf," + "parent," + "ispreset," + "org";

    /**
     * Narrower list of four fields: id, number, name and parent. These are enough to link each row
     * to its parent node.
     */
    public static final String TreeModeQueryFiled = "id," + "number," + "name,"+ "parent";
	/**
     * 表名
     */
    public static final String TABLENAME = "t_tdm_costitem";
}
