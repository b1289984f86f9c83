/*
 * Wraps remote calls to a declaration main-table service and a local event trigger for declaration
 * main records. Most query methods first decide which main-table entity to ask for. getEntryName
 * maps a null model ID to tcvat_nsrxx and otherwise reads the main table from the model's
 * DeclareTable; a blank result makes the caller return an empty TaxResult without calling out.
 * Model-version, field-map and sync calls go through the calculate-service entry point and take no
 * entity name. The fire methods turn an array of declaration objects into parallel ID and object
 * lists and pass them, with a model version and a source tag, to DeclareMainTableBusiness.
 */
package kd.taxc.bdtaxr.common.helper.tpo.declare;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.taxc.bdtaxr.business.tpo.DeclareMainTableBusiness;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.MultiTableEnumBase;
import kd.taxc.bdtaxr.common.enums.tpo.DeclareOperationEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.enums.tpo.MultiTableEnum;
import kd.taxc.bdtaxr.common.utils.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class DeclareMainServiceHelper {

    /**
     * Forwards the search-condition map and model ID to the remote queryDeclareMainId operation,
     * naming the resolved main-table entity first so the call knows which table to read.
     */
    public static TaxResult getDeclareMainData(Long modelId, Map<String, String> searchConditionFieldNumKeyWord) {
        String className = getEntryName(modelId);
        // A blank name means the model ID has no DeclareTable or its main table is blank;
        // returning a new TaxResult skips a remote call that has no entity to target.
        if (StringUtils.isBlank(className)) {
            return new TaxResult();
        }
        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(className, "DeclareMainService", "queryDeclareMainId", modelId, searchConditionFieldNumKeyWord);
    }

    /**
     * Same resolve-then-call shape as getDeclareMainData, here loading main records by their IDs;
     * an unknown model yields a new, unfilled TaxResult rather than a remote call.
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainByIds(Long modelId, List<Long> ids) {
        String className = getEntryName(modelId);
        if (StringUtils.isBlank(className)) {
            return new TaxResult();
        }
        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(className, "DeclareMainService", "queryDeclareMainByIds", modelId, ids);
    }

    /**
     * 模型2：
     * 通过申报主表ID查询模型版本
     *
     * @param ids 申报主表ID
     * @return key：申报主表ID，value：模型版本
     */
    public static TaxResult<Map<Long, String>> queryModelVersionByIds(List<Long> ids) {
        return ServiceInvokeUtils.invokeTaxcTpoCalculateService(Map.class, "DeclareMainService",
                "queryModelVersionByIds", ids);
    }

    /**
     * 模型2：
     * 通过申报类型批量查询模型版本
     *
     * @param types 申报类型
     * @return key：申报类型，value：模型版本
     */
    public static TaxResult<Map<String, String>> queryModelVersionByTypes(List<String> types) {
        return ServiceInvokeUtils.invokeTaxcTpoCalculateService(Map.class, "DeclareMainService",
                "queryModelVersionByTypes", types);
    }

    /**
     * Example: getEntryName(null) gives tcvat_nsrxx; a model ID for which MultiTableEnumBase finds
     * no DeclareTable gives null, which callers treat as blank and stop.
     */
    private static String getEntryName(Long modelId) {
        String className;
        if (modelId == null) {
            className = "tcvat_nsrxx";
        } else {
            DeclareTable declareTable = MultiTableEnumBase.getDeclareTable(modelId);
            if (declareTable == null) {
                return null;
            }
            className = declareTable.getMainTable();
        }
        return className;
    }
    /**
     * 查询符合条件的申报主表
     *
     * @param modelId        3.0新建模型Id
     * @param MainTableQueryDto 查询参数
     * @return 符合条件申报主表
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainTable(Long modelId, DeclareMainTableQueryDto MainTableQueryDto) {
        // This query does not use getEntryName: any non-null modelId selects the TSCOO1 main
        // table, and only a null modelId selects tcvat_nsrxx.
        String className = modelId != null ? MultiTableEnum.TSCOO1.getDeclareMainTable() : "tcvat_nsrxx";
        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(className, "DeclareMainService", "queryDeclareMainTable", modelId, MainTableQueryDto);
    }

    /**
     * 获取2.0申报表主表和3.0申报表主表的字段映射关系
     */
    public static TaxResult<Map<String, String>> getModel2ToModel3FieldMap() {
        return ServiceInvokeUtils.invokeTaxcTpoCalculateService(Map.class, "DeclareMainService",
                "getModel2ToModel3FieldMap");
    }

    /**
     * 同步2.0的申报数据到3.0
     *
     * @param declareIds       申报ID
     * @param declareOperation 操作类型（为空时传空操作编码）
     */
    public static TaxResult<Boolean> syncModel2DataToModel3(List<Long> declareIds, DeclareOperationEnum declareOperation) {
        // A null enum is still sent, as a null operation code, so the sync call is always made.
        String operation = declareOperation != null ? declareOperation.getOperation() : null;
        return ServiceInvokeUtils.invokeTaxcTpoCalculateService(Boolean.class, "DeclareMainService",
                "syncModel2DataToModel3", declareIds, operation);
    }

    public static void fireModel2DeclareMainChangeEvent(DynamicObject[] declares, DeclareOperationEnum declareOperationEnum) {
        // Null or empty arrays return at once, so no event is raised with empty lists.
        if (EmptyCheckUtils.isEmpty(declares)) {
            return;
        }
        // Every element must be non-null, or getLong throws; both lists keep the array order, so
        // index i in each refers to the same declaration.
        List<Long> declareIds = Arrays.stream(declares).map(v -> v.getLong("id")).collect(Collectors.toList());
        List<DynamicObject> declareList = Arrays.stream(declares).collect(Collectors.toList());
        // Module source is fixed to bdtaxr and no extra declaration data is passed.
        DeclareMainTableBusiness.triggerDeclareMainEvent(declareIds, declareList,
                ModelVersionEnum.MODEL2, declareOperationEnum, "bdtaxr", null);
    }

    /**
     * Same steps as the model-2 variant; only the version tag differs, here MODEL3.
     */
    public static void fireModel3DeclareMainChangeEvent(DynamicObject[] declares, DeclareOperationEnum declareOperationEnum) {
        if (EmptyCheckUtils.isEmpty(declares)) {
            return;
        }
        List<Long> declareIds = Arrays.stream(declares).map(v -> v.getLong("id")).collect(Collectors.toList());
        List<DynamicObject> declareList = Arrays.stream(declares).collect(Collectors.toList());
        DeclareMainTableBusiness.triggerDeclareMainEvent(declareIds, declareList,
                ModelVersionEnum.MODEL3, declareOperationEnum, "bdtaxr", null);
    }

    /**
     * General form for callers that already hold both lists and want to choose version, source and
     * extra data; it does no empty check of its own.
     */
    public static void fireDeclareMainChangeEvent(List<Long> declareIds, List<DynamicObject> declareList,
                                                  ModelVersionEnum modelVersion, DeclareOperationEnum declareOperationEnum,
                                                  String moduleSource, Map<String, Object> declareExtData) {
        DeclareMainTableBusiness.triggerDeclareMainEvent(declareIds, declareList, modelVersion,
                declareOperationEnum, moduleSource, declareExtData);
    }
}
