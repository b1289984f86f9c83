package kd.taxc.bdtaxr.business.changemodel;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;

/**
 * 变更单校验
 */
public class XBillBusiness {

    /**
     * Submitted (in approval) and audited bills.
     */
    private static final List<String> ACTIVE = Arrays.asList("B", "C");

    /**
     * Of the change bills of one source bill, only one may be in approval or audited: another one
     * besides the bill itself, in the same batch or not, refuses the audit.
     */
    public static void volidXbill(DynamicObject[] xbills) {
        for (DynamicObject xbill : xbills) {
            DynamicObjectCollection others = QueryServiceHelper.query(xbill.getDataEntityType().getName(), IXBillChangeService.BILLNO,
                    new QFilter[]{new QFilter("sourcebillid", "=", xbill.getLong("sourcebillid")),
                            new QFilter(IXBillChangeService.BILLSTATUS, "in", ACTIVE), new QFilter("id", "!=", xbill.getLong("id"))});
            if (!others.isEmpty()) {
                throw new KDBizException(String.format(ResManager.loadKDString("变更单%s的源单已有处于审批中或已审核的变更单%s。", "XBillBusiness_0",
                        "taxc-bdtaxr-base"),
                        xbill.getString(IXBillChangeService.BILLNO), others.get(0).getString(IXBillChangeService.BILLNO)));
            }
        }
    }
}
