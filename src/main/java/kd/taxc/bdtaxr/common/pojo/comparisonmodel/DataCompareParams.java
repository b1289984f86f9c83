/*
 * Carries per-run options for a data-analysis scheme: the scheme ID, whether to run synchronously,
 * whether to use a thread pool, whether to retry on error, and an optional parameter map. By
 * default a run is asynchronous, uses the thread pool and is not retried, and params stays null
 * until set.
 */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.io.Serializable;
import java.util.Map;

/**
 * 数据分析参数类
 *
 */
public class DataCompareParams implements Serializable {

    /**
     * 数据分析方案ID
     */
    private Long schemeId = null;

    /**
     * 是否同步执行
     */
    private boolean isSync = false;

    /**
     * 是否使用线程池执行
     */
    private boolean isUseThread = true;

    /**
     * 是否异常重试
     */
    private boolean isRetry = false;

    /**
     * 其他参数，非必填
     */
    private Map<String, Object> params;

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    /**
     * Returns null unless setParams was called, so callers must check before reading keys.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public boolean isUseThread() {
        return isUseThread;
    }

    public void setUseThread(boolean useThread) {
        isUseThread = useThread;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }
}
