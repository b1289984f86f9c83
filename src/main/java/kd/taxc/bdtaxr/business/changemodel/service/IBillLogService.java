/*
 * Compares a source bill with its change bill and returns the differences as JSON text.
 */
package kd.taxc.bdtaxr.business.changemodel.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 变更日志服务：源单与变更单的差异
 */
public interface IBillLogService {

    /**
     * The caller parses this as a JSON object and reads its keyFlag.
     */
    String getBilljson(DynamicObject srcBill, DynamicObject xBill);

    String getBillEntryjson(DynamicObject srcBill, DynamicObject xBill, Map<String, Map<String, String>> xbillEntryAndField);
}
