package kd.taxc.bdtaxr.common.helper.tpo.declare;

import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 高级服务-申报表数据服务调用工具类
 */
public class DeclareDataServiceHelper {

    /**
     * The data of one declaration; a null model means a model 2 declaration.
     */
    public static TaxResult<Map<String, Object>> queryDeclareData(Long modelId, Long declareMainId) {
        return ServiceInvokeUtils.invokeTaxcTpoService(Map.class, "DeclareDataService", "queryDeclareData", modelId, declareMainId);
    }
}
