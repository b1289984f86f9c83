/*
 * Holds a single key naming the change model of the declaration main table.
 */
package kd.taxc.bdtaxr.common.constant.tpo;

public class DeclareMainConstant {

    /**
     * 申报主表环节模型
     */
    public static final String DECLAREMAIN_CAHNGE_EVENT = "bdtaxr_declaremain_change";

}
