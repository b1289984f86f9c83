/*
 * Passes a JSON request unchanged to MultiQueryDataSourceService of the tpo app and returns the
 * summed amount as a BigDecimal result.
 */
package kd.taxc.bdtaxr.common.helper.tpo.declare;

import java.math.BigDecimal;

import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * 高级服务-多维表取数服务调用工具类：按请求（组织、所属期、模板类型、单元格及过滤条件）汇总
 */
public class MultiQueryDataSourceServiceHelper {

    /**
     * The draft sum takes the same request as the declare sum; only the remote method differs.
     */
    public static TaxResult<BigDecimal> queryDataSourceWithDraftSum(String requestJson) {
        return ServiceInvokeUtils.invokeTaxcTpoService(BigDecimal.class, "MultiQueryDataSourceService", "queryDataSourceWithDraftSum", requestJson);
    }

    public static TaxResult<BigDecimal> queryDataSourceWithDeclareSum(String requestJson) {
        return ServiceInvokeUtils.invokeTaxcTpoService(BigDecimal.class, "MultiQueryDataSourceService", "queryDataSourceWithDeclareSum", requestJson);
    }
}
