/*
 * Tells whether a bill's status field holds the audited code "C".
 */
package kd.taxc.bdtaxr.common.constant.tctb;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 单据状态
 */
public class BillStatusConstant {

    public static final String AUDIT = "C";

    /**
     * Whether the bill is audited.
     */
    public static boolean isBillStatus(DynamicObject doc) {
        // equals is called on the constant, so a null status gives false instead of failing.
        return AUDIT.equals(doc.getString(TaxcMainConstant.BILLSTATUS));
    }
}
