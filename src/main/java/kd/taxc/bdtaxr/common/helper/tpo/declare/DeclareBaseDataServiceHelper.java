package kd.taxc.bdtaxr.common.helper.tpo.declare;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 高级服务-申报基础资料服务调用工具类
 *
 */
public class DeclareBaseDataServiceHelper {

	/**
	 * 批量基础资料被其他单据引用校验
	 * @param baseDataIds 待校验的基础资料ID，根据实体区分
	 * @return 校验结果，Key：实体， Value：检验结果，true：存在被引用数据，false：不存在引用
	 */
	public static TaxResult<Map<String, Boolean>> checkReferenceBatch(Map<String, List<Long>> baseDataIds) {
		// The key of the input map is the entity, and the result is keyed by that entity.
		// Map.class is a raw type, so the key and value types of the returned map are not checked
		// at runtime.
		return ServiceInvokeUtils.invokeTaxcTpoService(Map.class, "DeclareBaseDataService", "checkReferenceBatch", baseDataIds);
	}

	/**
	 * 基础资料被其他单据引用校验
	 * @param entry 实体标识
	 * @param baseDataIds 待校验的基础资料ID
	 * @return 校验结果，true：存在被引用数据，false：不存在引用
	 */
	public static TaxResult<Boolean> checkReference(String entry, List<Long> baseDataIds) {
		// This gives one flag for the whole ID list: true if any of the given records is
		// referenced.
		return ServiceInvokeUtils.invokeTaxcTpoService(Boolean.class, "DeclareBaseDataService", "checkReference", entry, baseDataIds);
	}

	/**
	 * 单个基础资料被其他单据引用校验
	 * @param entry 实体标识
	 * @param baseDataIds 待校验的基础资料ID
	 * @return 校验结果，Key：ID， Value：检验结果，true：存在被引用数据，false：不存在引用
	 */
	public static TaxResult<Map<Long, Boolean>> checkSingleReference(String entry, List<Long> baseDataIds) {
		// Unlike checkReference, this gives a flag for each ID.
		return ServiceInvokeUtils.invokeTaxcTpoService(Map.class, "DeclareBaseDataService", "checkSingleReference", entry, baseDataIds);
	}

	/**
	 * 根据编码查询模型ID
	 * @param enableNumber 模型编码
	 * @return 模型ID
	 */
	public static TaxResult<Long> queryModelIdByNumber(String enableNumber) {
		return ServiceInvokeUtils.invokeTaxcTpoService(Long.class, "DeclareBaseDataService", "queryModelIdByNumber", enableNumber);
	}
}
