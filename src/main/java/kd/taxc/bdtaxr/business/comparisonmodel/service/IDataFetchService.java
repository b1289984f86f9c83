/*
 * Contract for preparing a task and then supplying its source data and destination data.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/**
 * @Description: 数据提取服务
 */
public interface IDataFetchService {

    void initData(DataCompareTaskParams taskParams);

    Object getSrcData(DataCompareTaskParams taskParams);

    Object getDestData(DataCompareTaskParams taskParams);
}
