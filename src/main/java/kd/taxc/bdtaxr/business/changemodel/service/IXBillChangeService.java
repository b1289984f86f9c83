package kd.taxc.bdtaxr.business.changemodel.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Hooks run around a change of the source bill and around save, submit and audit of the change
 * bill. Every hook except getXBillEntryAndOp does nothing by default, so implementers override
 * only the ones they need.
 */
public interface IXBillChangeService {

    String CONFIG = "_config";
    String LOG_SERVICE = "logservice";
    String BILLENTITY = "_bill";

    String BILLNO = "number";
    String BILLSTATUS = "status";
    String ORG = "org";

    String ENTRY_ENTITY = "entity";
    /**
     * These are the inner-map keys from getXBillEntryAndOp. BillLogService reads "srcid" and
     * "changetype" as literals, so renaming them here alone breaks entry logging.
     */
    String ENTRY_SRCID = "srcid";
    String ENTRY_CHANGETYPE = "changetype";

    String ENTRY_BTN_TOOLBAR = "entry_toolbar";
    String ENTRY_BTN_ADD = "btn_add";
    String ENTRY_BTN_DELETE = "btn_delete";
    String ENTRY_BTN_MODIFY = "btn_modify";


    /**
     * 修改记录生成方式，
     * 按分录名配置该分录的登记字段（如源分录id字段、变更类型字段）
     *
     * @return 分录名到登记字段的映射
     */
    Map<String, Map<String, String>> getXBillEntryAndOp();

    /**
     * 源单单字段变化 Modify On Source Bill Field Data.
     * @param srcBill
     */
    default void beforeSrcBillChange(DynamicObject srcBill) {
    }

    /**
     * 源单字段变化
     * @param xBill
     */
    default void afterSrcBillChange(DynamicObject xBill) {
    }

    /**
     * 审核前
     * @param xBill
     */
    default void beforeXBillAudit(DynamicObject xBill) {
    }

    /**
     * 审核后
     * @param xBill
     */
    default void afterXBillAudit(DynamicObject xBill) {
    }

    /**
     * 提交前数据
     * @param xBill
     */
    default void beforeXBillSubmit(DynamicObject xBill) {
    }

    /**
     * 提交后数据
     * @param xBill
     */
    default void afterXBillSubmit(DynamicObject xBill) {
    }

    /**
     * 保存前数据
     * @param xBill
     */
    default void beforeXBillSave(DynamicObject xBill) {
    }

    /**
     * 保存后数据
     * @param xBill
     */
    default void afterXBillSave(DynamicObject xBill) {
    }

}
