/*
 * A request to create declarations that carries only a model id; the bean accepts a null modelId.
 */
package kd.taxc.bdtaxr.common.dto;

import java.io.Serializable;

/**
 * 创建申报的请求
 */
public class MultiCreateRequest implements Serializable {

    private Long modelId;

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }
}
