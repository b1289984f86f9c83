/*
 * Contract for running one comparison task and recording its outcome into a shared result.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/**
 * @Description: 数据比对子服务
 */
public interface IDataCompareSubService {

    void process(DataCompareTaskParams taskParams, DataCompareResult result);
}
