/*
 * Carries one data comparison task: the DataCompareConfig it runs under and a map of named
 * parameters. The class is Serializable, so its config and the values in params must also be
 * serializable for the whole object to serialize.
 */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.io.Serializable;
import java.util.Map;

/**
 * 数据比对任务参数：一个任务的配置和参数
 */
public class DataCompareTaskParams implements Serializable {

    private DataCompareConfig config;

    private Map<String, Object> params;

    public DataCompareConfig getConfig() {
        return config;
    }

    public void setConfig(DataCompareConfig config) {
        this.config = config;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
