/*
 * Saves changed tax declaration main records, then runs follow-up work for them. Records are split
 * by the model version DeclareMainServiceHelper reports per id: MODEL3 records are saved as they
 * are, while every other version counts as 2.0, with 3.0-shaped records converted to the
 * tcvat_nsrxx entity before saving and then synced to the 3.0 tables. Each group then goes through
 * afterMainTableChanged, which dispatches to a pay-apply service by operation, and
 * triggerDeclareMainEvent publishes a change event. Sync, follow-up and event failures are only
 * logged, so the method still reports success after them.
 */
package kd.taxc.bdtaxr.business.tpo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.workflow.EventServiceHelper;
import kd.bos.util.JSONUtils;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.tpo.DeclareOperationEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.enums.tpo.MultiTableEnum;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareMainServiceHelper;
import kd.taxc.bdtaxr.common.utils.DynamicObjectUtils;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

public class DeclareMainTableBusiness {

    private static final Log logger = LogFactory.getLog(DeclareMainTableBusiness.class);

    /**
     * 更新主表
     */
    public static TaxResult updateDeclareMainTable(List<DynamicObject> declares, DeclareOperationEnum operate, String source) {
        // Duplicate ids keep the last record; grouping follows idVersionMap, so only ids for which
        // a version came back are processed.
        Map<Long, DynamicObject> declareMap = declares.stream().collect(Collectors.toMap(k -> k.getLong("id"), v -> v, (k1, k2) -> k2));
        List<Long> ids = declares.stream().map(v -> v.getLong("id")).collect(Collectors.toList());
        Map<Long, String> idVersionMap = DeclareMainServiceHelper.queryModelVersionByIds(ids).getData();
        // With no versions at all nothing is saved and a failure result with code "-1" is
        // returned.
        if (CollectionUtils.isEmpty(idVersionMap)) {
            logger.info("idVersionMap isEmpty.");
            return ServiceInvokeUtils.createTaxResult(Map.class, ServiceResultUtils.returnResultHandler(false, "-1", "updateDeclareMainTable failure.", null));

        }
        List<DynamicObject> model2List = new ArrayList<>(10);
        List<DynamicObject> model3List = new ArrayList<>(10);
        for (Map.Entry<Long, String> entry : idVersionMap.entrySet()) {
            // The version match ignores case; any other value, null included, falls into the 2.0
            // group.
            if (ModelVersionEnum.MODEL3.getVersion().equalsIgnoreCase(entry.getValue())) {
                model3List.add(declareMap.get(entry.getKey()));
            } else {
                model2List.add(declareMap.get(entry.getKey()));
            }
        }
        if (model2List.size() > 0) {
            logger.info("updateDeclareMainTable.update model2 start.");
            // The converted objects are what gets saved, and the ids for sync, follow-up and event
            // are read back from them.
            List<DynamicObject> model2Declares = transferData(model2List);
            batchUpdate(model2Declares);
            List<Long> model2Ids = model2Declares.stream().map(v -> v.getLong("id")).collect(Collectors.toList());
            //同步model2主表的数据至model2,3关联表
            try {
                // A sync failure is only logged, so the follow-up chain and the event still run.
                DeclareMainServiceHelper.syncModel2DataToModel3(model2Ids, operate);
            } catch (Exception e) {
                logger.error(String.format("主动同步更新model3.0处理异常，操作类型：%s 错误信息：%s。", operate != null ? operate.getOperation() : "", e.getMessage()), e);
            }
            try {
                //主表变更后续责任链处理
                afterMainTableChanged(model2Ids, ModelVersionEnum.MODEL2, operate, source);
            } catch (Exception e) {
                logger.error(String.format("主表改变后处理异常，操作类型：%s 错误信息：%s。", operate != null ? operate.getOperation() : "", e.getMessage()), e);
            }

            // No extra parameters are sent from this path.
            triggerDeclareMainEvent(model2Ids, model2Declares, ModelVersionEnum.MODEL2, operate, source, null);

        }

        if (model3List.size() > 0) {
            logger.info("updateDeclareMainTable.update model3 start.");
            // 3.0 records skip both the conversion and the 2.0-to-3.0 sync.
            batchUpdate(model3List);
            List<Long> model3Ids = model3List.stream().map(v -> v.getLong("id")).collect(Collectors.toList());

            try {
                //主表变更后续责任链处理
                afterMainTableChanged(model3Ids, ModelVersionEnum.MODEL3, operate, source);
            } catch (Exception e) {
                logger.error(String.format("主表改变后处理异常，操作类型：%s 错误信息：%s。", operate != null ? operate.getOperation() : "", e.getMessage()), e);
            }

            triggerDeclareMainEvent(model3Ids, model3List, ModelVersionEnum.MODEL3, operate, source, null);

        }
        // Success is returned whether or not sync, follow-up or event failed, since those only
        // log.
        return ServiceInvokeUtils.buildTaxResult(String.class, "success.");
    }

    /**
     * 批量更新
     */
    private static void batchUpdate(List<DynamicObject> declares) {
        // Groups records by entity type name and issues one SaveServiceHelper.update per group, so
        // records of different entity types never share a call.
        Map<String, List<DynamicObject>> declareMap = new HashMap<>(10);
        for (DynamicObject declare : declares) {
            declareMap.computeIfAbsent(declare.getDataEntityType().getName(), v -> new ArrayList<>(10)).add(declare);
        }
        if (!CollectionUtils.isEmpty(declareMap)) {
            for (Map.Entry<String, List<DynamicObject>> entry : declareMap.entrySet()) {
                SaveServiceHelper.update(entry.getValue().toArray(new DynamicObject[entry.getValue().size()]));
            }
        }
    }

    /**
     * 主表变更后续责任链处理
     */
    private static void afterMainTableChanged(List<Long> ids, ModelVersionEnum version, DeclareOperationEnum operate, String source) {
        //来源不是tsate或参数缺失时，不进行下面操作
        if (CollectionUtils.isEmpty(ids) || version == null || operate == null || !"tsate".equals(source)) {
            return;
        }
        // Only apply, cancelapply, pay and cancelpay lead to a call; any other operation does
        // nothing. Each handler picks the service by version, MODEL3 to
        // MultiDeclarePayApplyService and anything else to DeferPayApplyService, passing the id
        // list as the single argument.
        switch (operate.getOperation()) {
            case "apply":
                handleApply(ids, version);
                break;
            case "cancelapply":
                handleCancelApply(ids, version);
                break;
            case "pay":
                handlePay(ids, version);
                break;
            case "cancelpay":
                handleCancelPay(ids, version);
                break;
        }


    }

    /**
     * Calls manualDeclare; the three handlers below differ only in method name: cancelDeclare,
     * manualPay and cancelPay.
     */
    private static void handleApply(List<Long> ids, ModelVersionEnum version) {
        if (ModelVersionEnum.MODEL3.getVersion().equals(version.getVersion())) {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "MultiDeclarePayApplyService",
                    "manualDeclare", new Object[]{ids});
        } else {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "DeferPayApplyService",
                    "manualDeclare", new Object[]{ids});
        }
    }

    private static void handleCancelApply(List<Long> ids, ModelVersionEnum version) {
        if (ModelVersionEnum.MODEL3.getVersion().equals(version.getVersion())) {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "MultiDeclarePayApplyService",
                    "cancelDeclare", new Object[]{ids});
        } else {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "DeferPayApplyService",
                    "cancelDeclare", new Object[]{ids});
        }
    }

    private static void handlePay(List<Long> ids, ModelVersionEnum version) {
        if (ModelVersionEnum.MODEL3.getVersion().equals(version.getVersion())) {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "MultiDeclarePayApplyService",
                    "manualPay", new Object[]{ids});
        } else {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "DeferPayApplyService",
                    "manualPay", new Object[]{ids});
        }
    }

    private static void handleCancelPay(List<Long> ids, ModelVersionEnum version) {
        if (ModelVersionEnum.MODEL3.getVersion().equals(version.getVersion())) {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "MultiDeclarePayApplyService",
                    "cancelPay", new Object[]{ids});
        } else {
            DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "DeferPayApplyService",
                    "cancelPay", new Object[]{ids});
        }
    }

    /**
     * 申报主表修改时发送事件
     */
    public static void triggerDeclareMainEvent(List<Long> ids, List<DynamicObject> declares, ModelVersionEnum version, DeclareOperationEnum operate, String source, Map<String, Object> extParam) {
        // Empty or null ids publish nothing.
        if (CollectionUtils.isEmpty(ids)) {
            logger.info("DeclareMainBusiness.triggerDeclareMainEvent ids is Empty.");
            return;
        }
        try {
            logger.info("DeclareMainBusiness.triggerDeclareMainEvent start.");
            String eventNumber = "bdtaxr_declaremain_change";
            // The payload is sent as JSON under bdtaxr_declaremain_change: ids, the records turned
            // into maps, operation and version codes, source and extParam; a null input becomes a
            // null entry.
            Map<String, Object> params = new HashMap<>();
            params.put("ids", ids);
            params.put("declares", declares != null ? DynamicObjectUtils.dynamicObjects2ListMap(declares) : null);
            params.put("operate", operate != null ? operate.getOperation() : null);
            params.put("source", source);
            params.put("version", version != null ? version.getVersion() : null);
            params.put("extParam", extParam);
            // appId falls back to "bdtaxr" when source is blank.
            params.put("appId", StringUtils.isNotBlank(source) ? source : "bdtaxr");
            EventServiceHelper.triggerEventSubscribe(eventNumber, JSONUtils.toString(params));
        } catch (Exception e) {
            logger.error("DeclareMainBusiness.triggerDeclareMainEvent error." + e.getMessage(), e);
        }
    }

    /**
     * 转换2.0数据
     */
    private static List<DynamicObject> transferData(List<DynamicObject> declares) {
        // Records whose entity type is the TSCOO1 declaration main table, the 3.0 shape, are
        // converted; any other record passes through unchanged, and list order is kept.
        List<DynamicObject> model2List = new ArrayList<>(declares.size());
        for (DynamicObject declare : declares) {
            if (MultiTableEnum.TSCOO1.getDeclareMainTable().equals(declare.getDataEntityType().getName())) {
                model2List.add(transferModel3ToModel2(declare));
            } else {
                model2List.add(declare);
            }
        }
        return model2List;
    }

    /**
     * 3.0转2.0
     */
    public static DynamicObject transferModel3ToModel2(DynamicObject declare) {
        // Builds a fresh tcvat_nsrxx object and copies fields through the shared map, whose keys
        // are 2.0 field names and whose values are 3.0 field names.
        DynamicObject newDeclare = new DynamicObject(MetadataServiceHelper.getDataEntityType("tcvat_nsrxx"));
        for (Map.Entry<String, String> entry : getModel2ToModel3FieldMap().entrySet()) {
            //3.0中type为模板类型对象，2.0只保存其id
            if ("type".equals(entry.getKey())) {
                // In 3.0 "type" holds a template-type object and only its id goes into 2.0; a
                // missing template type gives null.
                DynamicObject templateType = (DynamicObject) declare.get(entry.getValue());
                if (templateType != null) {
                    newDeclare.set(entry.getKey(), templateType.get("id"));
                } else {
                    newDeclare.set(entry.getKey(), null);
                }
            } else {
                newDeclare.set(entry.getKey(), declare.get(entry.getValue()));
            }
        }
        return newDeclare;
    }

    /**
     * 转3.0
     */
    public static DynamicObject transferModel2ToModel3(DynamicObject declare) {
        // Reverses transferModel3ToModel2 over the same field map, writing 2.0 values into the 3.0
        // field names.
        DynamicObject newDeclare = new DynamicObject(MetadataServiceHelper.getDataEntityType(MultiTableEnum.TSCOO1.getDeclareMainTable()));
        for (Map.Entry<String, String> entry : getModel2ToModel3FieldMap().entrySet()) {
            if ("type".equals(entry.getKey())) {
                // "type" is rebuilt as a tpo_template_type object carrying only the 2.0 id and no
                // other template fields.
                DynamicObject templateType = new DynamicObject(EntityMetadataCache.getDataEntityType("tpo_template_type"));
                templateType.set("id", declare.get(entry.getKey()));
                newDeclare.set(entry.getValue(), templateType);
            } else {
                newDeclare.set(entry.getValue(), declare.get(entry.getKey()));
            }

        }
        // The 2.0 record's id and bill number are kept on the 3.0 record as sourcebillid and
        // sourcebillno.
        newDeclare.set("sourcebillid", declare.getLong("id"));
        newDeclare.set("sourcebillno", declare.getString("billno"));
        return newDeclare;
    }

    /**
     * 获取model2to3映射
     */
    private static Map<String, String> getModel2ToModel3FieldMap() {
        // The map is fetched on each call, so every converted record triggers one lookup.
        return DeclareMainServiceHelper.getModel2ToModel3FieldMap().getData();

    }
}
