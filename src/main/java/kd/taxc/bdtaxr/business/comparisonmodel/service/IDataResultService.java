/*
 * Contract for saving a task's comparison output, with a default batch size of 5000.
 */
package kd.taxc.bdtaxr.business.comparisonmodel.service;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/**
 * @Description: 数据比对结果服务
 */
public interface IDataResultService {

    void saveResult(Object result, DataCompareTaskParams taskParams);

    default int getBatchSize(){
        return 5000;
    }
}
