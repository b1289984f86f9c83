package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据比对结果：一次比对的所有批次共用
 */
public class DataCompareResult implements Serializable {

    private Long schemeId;

    /**
     * The traces of the failed tasks; batches on several threads add to it.
     */
    private final List<String> exceptionList = Collections.synchronizedList(new ArrayList<>());

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public List<String> getExceptionList() {
        return exceptionList;
    }
}
