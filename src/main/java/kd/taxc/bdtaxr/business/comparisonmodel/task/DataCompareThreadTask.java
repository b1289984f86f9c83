/*
 * Splits one comparison into batches for the common executor Task. getValue builds the per-item
 * task parameters through the scheme's calculate service and cuts them into batches. executor then
 * runs each item of a batch through its compare sub-service. All batches write into the one result
 * object given to the constructor.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.task;

import com.google.common.collect.Lists;

import java.util.List;

import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.executor.Task;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public class DataCompareThreadTask extends Task<List<DataCompareTaskParams>> {

	private DataCompareParams params = null;
	private DataCompareResult result = null;
	
	public DataCompareThreadTask(DataCompareParams params, DataCompareResult result) {
		this.params = params;
		this.result = result;
	}

	/**
	 * Lists.partition returns consecutive views of the list, and the last one may be shorter: 25
	 * items with a batch size of 10 give batches of 10, 10 and 5. The batch size must be positive
	 * or Guava throws.
	 */
	@Override
	public List<List<DataCompareTaskParams>> getValue() {
		// 计算服务
		DataCompareConfig config = DataCompareEnum.getEnum(params.getSchemeId()).getConfig();
		IDataCalculateService calculateService = config.getCalculateService();
		// 构建参数
		List<DataCompareTaskParams> paramsList = calculateService.buildTaskParamsList(params, result);
		// 分批
		return Lists.partition(paramsList, calculateService.getBatchSize());
	}

	@Override
	public List<DataCompareTaskParams> executor(List<DataCompareTaskParams> paramsList) {
		// This local shadows the params field. Each item goes, with the shared result, to the
		// sub-service named in the item's own config, and the batch comes back as the same list
		// object.
		DataCompareTaskParams params = null;
		
		for (int i = 0, size = paramsList.size(); i < size; i++) {
			params = paramsList.get(i);
			
			// 比对子服务
			params.getConfig().getCompareSubService().process(params, result);
		}
		
		return paramsList;
	}

}
