/*
 * Contract for the calculation step: splitting a comparison into task parameters, giving a batch
 * size, and comparing fetched source and destination data.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import java.util.List;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

public interface IDataCalculateService {

    List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams params, DataCompareResult result);

    int getBatchSize();

    Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams);

}
