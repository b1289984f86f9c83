/*
 * Contract for running a whole comparison from its parameters and returning the result.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;

/**
 * @Description: 数据比对服务
 */
public interface IDataCompareService {

    DataCompareResult compare(DataCompareParams params);

}
