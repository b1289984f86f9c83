/*
 * Reads and writes declaration main tables that exist in two template versions, model2 and model3.
 * Most list queries run the same lookup twice: once with the model id found for
 * MultiTableEnum.TSCOO1, and once with a null model id. transferData then merges the two lists,
 * converting the rows from the null-model query through
 * DeclareMainTableBusiness.transferModel2ToModel3. Single-record reads first ask which version a
 * main table uses and route to the matching data query. Create, update and sync are handed on to
 * the tpo service, DeclareMainTableBusiness or DeclareMainServiceHelper.
 */
package kd.taxc.bdtaxr.common.helper.tpo;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.taxc.bdtaxr.business.tpo.DeclareMainTableBusiness;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.dto.MultiCreateRequest;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.MultiTableEnumBase;
import kd.taxc.bdtaxr.common.enums.tpo.DeclareOperationEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.enums.tpo.MultiTableEnum;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareBaseDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareMainServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 通用申报主表操作服务
 *
 */
public class MultiDeclareDataServiceHelper {
    private static final Log logger = LogFactory.getLog(MultiDeclareDataServiceHelper.class);

    /**
     * 创建申报主表及申报表数据
     * @param multiCreateRequest
     * @return
     */
    public static TaxResult<DynamicObject> create(MultiCreateRequest multiCreateRequest){
        // The model id selects which main table entity is created, and every field of that entity
        // is requested for the returned object.
        DeclareTable pair = MultiTableEnumBase.getDeclareTable(multiCreateRequest.getModelId());
        String entityName = pair.getMainTable();
        String allFields = MetadataUtil.getAllFieldString(entityName);
        // The whole request travels as one JSON string argument, so the remote side must read it
        // back into the same request shape.
        String request = SerializationUtils.toJsonString(multiCreateRequest);
        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(entityName, allFields,
                "MultiDeclareDataMService",
                "create", new Object[]{ request });
    }

    /**
     * 根据多个id查询多个申报主表
     * @param ids
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainByIds(List<Long> ids){
    	// The same ids are queried twice, once under the TSCOO1 model id and once with a null
    	// model id; the second result becomes the list that transferData converts.
    	Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
    	List<DynamicObject> model3List = DeclareMainServiceHelper.queryDeclareMainByIds(modelId, ids).getData();
    	List<DynamicObject> model2List = DeclareMainServiceHelper.queryDeclareMainByIds(null, ids).getData();
    	List<DynamicObject> result = transferData(model3List, model2List);
        return ServiceInvokeUtils.buildTaxResult(List.class, result);
    }

	/**
	 * Appends the first list's rows unchanged, then each row of the second list after conversion,
	 * keeping that order. A null list counts as empty. When both lists are null or empty, it
	 * returns an immutable empty list; otherwise it returns a new mutable ArrayList.
	 */
	private static List<DynamicObject> transferData(List<DynamicObject> model3List, List<DynamicObject> model2List) {
		if(CollectionUtils.isEmpty(model3List) && CollectionUtils.isEmpty(model2List)){
    		return Collections.emptyList();
    	}
    	List<DynamicObject> result = new ArrayList<>(10);
		// A version whose query gave no list adds nothing.
		for (DynamicObject declare : model3List == null ? Collections.<DynamicObject>emptyList() : model3List) {
			result.add(declare);
		}
		for (DynamicObject declare : model2List == null ? Collections.<DynamicObject>emptyList() : model2List) {
			// Example: two rows in the first list and one in the second give three rows, and the
			// last is the converted row.
			result.add(DeclareMainTableBusiness.transferModel2ToModel3(declare));
		}
		return result;
	}

    /**
     * 根据特定查询条件查询申报主表和申报表数据
     * @param startDate 查询开始时间
     * @param endDate 查询结束时间
     * @param declareStatus 申报状态
     * @param payStatus 缴款状态
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainTableByCreateTimeAndStatus(Date  startDate, Date  endDate,
                                                                                            List<String> declareStatus, List<String> payStatus) {
    	DeclareMainTableQueryDto queryDto = new DeclareMainTableQueryDto();
        // The create time window is a two-element array holding start then end. Bill status is
        // limited to "C", as in every status query below.
        queryDto.setCreateTime(new Date[]{startDate, endDate});
        queryDto.setDeclareStatus(declareStatus);
        queryDto.setPayStatus(payStatus);
        queryDto.setBillStatus(Lists.newArrayList("C"));
        // One dto serves both version queries, so both apply identical filters before their rows
        // are merged.
        Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
        List<DynamicObject> model3List = DeclareMainServiceHelper.queryDeclareMainTable(modelId, queryDto).getData();
    	List<DynamicObject> model2List = DeclareMainServiceHelper.queryDeclareMainTable(null, queryDto).getData();
    	List<DynamicObject> result = transferData(model3List, model2List);
        return ServiceInvokeUtils.buildTaxResult(List.class, result);
    }


    /**
     * 根据特定查询条件查询申报主表和申报表数据,sbrq
     * @param startDate
     * @param endDate
     * @param declareStatus
     * @param payStatus
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainTableBySbrqAndStatus(Date  startDate, Date  endDate,
                                                                                            List<String> declareStatus, List<String> payStatus) {
    	DeclareMainTableQueryDto queryDto = new DeclareMainTableQueryDto();
        // Same flow as the create time query, except that the window filters on sbrq.
        queryDto.setSbrq(new Date[]{startDate, endDate});
        queryDto.setDeclareStatus(declareStatus);
        queryDto.setPayStatus(payStatus);
        queryDto.setBillStatus(Lists.newArrayList("C"));
        Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
        List<DynamicObject> model3List = DeclareMainServiceHelper.queryDeclareMainTable(modelId, queryDto).getData();
    	List<DynamicObject> model2List = DeclareMainServiceHelper.queryDeclareMainTable(null, queryDto).getData();
    	List<DynamicObject> result = transferData(model3List, model2List);
        return ServiceInvokeUtils.buildTaxResult(List.class, result);

    }

    /**
     * 根据申报状态、缴款状态查询申报主表
     * @param declareStatus
     * @param payStatus
     * @return
     */
    public static TaxResult<List<DynamicObject>> queryDeclareMainTableByStatus(List<String> declareStatus,
                                                                               List<String> payStatus) {
    	// No date window is set, so only the declare, pay and bill status filters apply.
    	DeclareMainTableQueryDto queryDto = new DeclareMainTableQueryDto();
        queryDto.setDeclareStatus(declareStatus);
        queryDto.setPayStatus(payStatus);
        queryDto.setBillStatus(Lists.newArrayList("C"));
        Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
        List<DynamicObject> model3List = DeclareMainServiceHelper.queryDeclareMainTable(modelId, queryDto).getData();
    	List<DynamicObject> model2List = DeclareMainServiceHelper.queryDeclareMainTable(null, queryDto).getData();
    	List<DynamicObject> result = transferData(model3List, model2List);
        return ServiceInvokeUtils.buildTaxResult(List.class, result);
    }

 /**
  * 根据缴纳时间、申报状态、缴款状态查询申报主表数据
  * @param startDate
  * @param endDate
  * @param declareStatus
  * @param payStatus
  * @return
  */
    public static TaxResult<List<DynamicObject>> queryDeclareMainTableByPayDateAndStatus(Date  startDate, Date  endDate,
                                                                                         List<String> declareStatus, List<String> payStatus) {
    	DeclareMainTableQueryDto queryDto = new DeclareMainTableQueryDto();
        // Here the window filters on the pay date instead.
        queryDto.setPayDate(new Date[]{startDate, endDate});
        queryDto.setDeclareStatus(declareStatus);
        queryDto.setPayStatus(payStatus);
        queryDto.setBillStatus(Lists.newArrayList("C"));
        Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
        List<DynamicObject> model3List = DeclareMainServiceHelper.queryDeclareMainTable(modelId, queryDto).getData();
    	List<DynamicObject> model2List = DeclareMainServiceHelper.queryDeclareMainTable(null, queryDto).getData();
    	List<DynamicObject> result = transferData(model3List, model2List);
        return ServiceInvokeUtils.buildTaxResult(List.class, result);
    }


    /**
     * 根据申报主表id查询申报表数据
     * @param id
     * @return
     */
    public static TaxResult queryDeclareDataById(Long id) {
    	// Asks the service which template version this single id uses. A null or empty answer
    	// makes the method return a failed result with code -1 without querying any data.
    	Map<Long, String> modelVersionIdMap = DeclareMainServiceHelper.queryModelVersionByIds(Collections.singletonList(id)).getData();
    	if(CollectionUtils.isEmpty(modelVersionIdMap)){
    		return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(false, "-1", "queryDeclareDataById failure.", null)); 
    	}
    	// Only one id was requested, so the first entry holds its version.
    	String modelVersion = modelVersionIdMap.entrySet().iterator().next().getValue();
    	// The version string is compared case-insensitively with MODEL2. A match is read with a
    	// null model id; any other version is read with the TSCOO1 model id.
    	if(ModelVersionEnum.MODEL2.getVersion().equalsIgnoreCase(modelVersion)){//查model2的表单数据
    		return DeclareDataServiceHelper.queryDeclareData(null, id);
    	}
    	Long modelId = DeclareBaseDataServiceHelper.queryModelIdByNumber(MultiTableEnum.TSCOO1.getModel()).getData();
    	return DeclareDataServiceHelper.queryDeclareData(modelId, id);
    }


    /**
     * 批量更新申报主表数据
     * @param declares
     * @param operate
     * @param source
     * @return
     */
	public static TaxResult updateDeclareMainTable(List<DynamicObject> declares, DeclareOperationEnum operate, String source) {
		return DeclareMainTableBusiness.updateDeclareMainTable(declares, operate, source);
	}

	/**
	 * 判断申报主表数据使用的模板版本（model2/model3)
	 * @param ids
	 * @return
	 */
	public static TaxResult<Map<Long, ModelVersionEnum>> queryModelVersionByIds(List<Long> ids) {
		// Each version string from the service is turned into its enum through getEnumByKey. A
		// null or empty map yields an empty result, not a failure.
		Map<Long, String> versionMap = DeclareMainServiceHelper.queryModelVersionByIds(ids).getData();
		Map<Long, ModelVersionEnum> result = new HashMap<>(16);
		if (!CollectionUtils.isEmpty(versionMap)) {
			for (Map.Entry<Long, String> entry : versionMap.entrySet()) {
				result.put(entry.getKey(), ModelVersionEnum.getEnumByKey(entry.getValue()));
			}
		}
		return ServiceInvokeUtils.buildTaxResult(Map.class, result);
	}

	/**
	 * 判断申报主表数据使用的模板版本（model2/model3)
	 * @param declares
	 * @return
	 */
	public static TaxResult<Map<Long, ModelVersionEnum>> queryModelVersionByObjs(List<DynamicObject> declares) {
		// Decides the version locally, without a remote call, from each record's sourcebillno
		// field.
		Map<Long, ModelVersionEnum> result = new HashMap<>(16);
		if (!CollectionUtils.isEmpty(declares)) {
			DynamicObject declare = null;
			int size = declares.size();
			for(int i=0;i<size;i++) {
				declare = declares.get(i);
				// A blank sourcebillno marks model3, otherwise model2. Example: record 1 with a
				// blank value and record 2 with one set give {1=MODEL3, 2=MODEL2}. When an id
				// repeats, the later record's version wins.
				if(StringUtil.isBlank(declare.getString("sourcebillno"))){
					result.put(declare.getLong("id"), ModelVersionEnum.MODEL3);
				}else {
					result.put(declare.getLong("id"), ModelVersionEnum.MODEL2);
				}
			}
		}
		return ServiceInvokeUtils.buildTaxResult(Map.class, result);
	}

	/**
	 * 判断申报主表数据使用的模板版本（model2/model3)
	 * @param types
	 * @return
	 */
	public static TaxResult<Map<String, ModelVersionEnum>> queryModelVersionByTypes(List<String> types) {
		// Same mapping as queryModelVersionByIds, but keyed by the type strings the service
		// returns.
		Map<String, String> versionMap = DeclareMainServiceHelper.queryModelVersionByTypes(types).getData();
		Map<String, ModelVersionEnum> result = new HashMap<>(16);
		if (!CollectionUtils.isEmpty(versionMap)) {
			for (Map.Entry<String, String> entry : versionMap.entrySet()) {
				result.put(entry.getKey(), ModelVersionEnum.getEnumByKey(entry.getValue()));
			}
		}
		return ServiceInvokeUtils.buildTaxResult(Map.class, result);
	}

	/**
	 * model2版本的税种申报表数据同步到model3版本的申报主表
	 * @param ids 或者主表id或者申报表id
	 * @param operate 同步哪个表的数据
	 * @return
	 */
	public static TaxResult<Boolean> syncModel2DataToModel3(List<Long> ids, DeclareOperationEnum operate ){
		return DeclareMainServiceHelper.syncModel2DataToModel3(ids, operate);
	}

}
