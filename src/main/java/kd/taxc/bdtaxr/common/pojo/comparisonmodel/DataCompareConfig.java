/*
 * Holds the setup for one data-analysis run: a scheme ID, class names of the fetch, calculate,
 * result, compare and compare-sub services, and a free-form parameter map. Outside code can build
 * instances only through custom() and the Builder, whose build() hands the builder's current
 * fields to the private seven-argument constructor. Service names are stored as strings and turned
 * into objects only when a getter is called. Each getter asks TypesContainer to create an instance
 * of the named class and casts it to the matching service interface.
 */
package kd.taxc.bdtaxr.common.pojo.comparisonmodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCompareSubService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;

/**
 * 数据分析配置类
 */
public class DataCompareConfig implements Serializable {

    /**
     * 数据分析方案ID
     */
    private Long schemeId = null;

    /**
     * 数据获取服务，非必填
     */
    private String fetchService = null;

    /**
     * 数据计算服务，非必填
     */
    private String calculateService = null;

    /**
     * 数据差异计算服务，非必填
     */
    private String resultService = null;

    /**
     * 数据对比计算服务,非必填
     */
    private String compareService = null;

    /**
     * 数据对比计算子服务,非必填
     */
    private String compareSubService = null;

    /**
     * 其他参数，非必填
     * key:配置编码
     * value:配置值
     */
    private Map<String, Object> otherParams = new HashMap<>(10);

    public Long getSchemeId() {
        return schemeId;
    }

    /**
     * Nothing is cached in this object; every call goes through TypesContainer again. The named
     * class must implement IDataCalculateService, or the cast throws ClassCastException, and the
     * other service getters follow the same rule for their interfaces.
     */
    public IDataCalculateService getCalculateService() {
        return (IDataCalculateService) TypesContainer.createInstance(calculateService);
    }

    public IDataFetchService getFetchService() {
        return (IDataFetchService) TypesContainer.createInstance(fetchService);
    }

    public IDataResultService getResultService() {
        return (IDataResultService) TypesContainer.createInstance(resultService);
    }

    public IDataCompareService getCompareService() {
        return (IDataCompareService) TypesContainer.createInstance(compareService);
    }

    public IDataCompareSubService getCompareSubService() {
        return (IDataCompareSubService) TypesContainer.createInstance(compareSubService);
    }

    /**
     * Returns the map held by the config itself, not a copy, so a caller's changes are seen by
     * anyone who reads this config later.
     */
    public Map<String, Object> getOtherParams() {
        return otherParams;
    }

    /**
     * Entry point for building; the new builder already names the generic compare and compare-sub
     * services.
     */
    public static Builder custom() {
        return new Builder();
    }

    private DataCompareConfig(Long schemeId, String calculateService, String fetchService, String resultService, Map<String, Object> otherParams) {
        this.schemeId = schemeId;
        this.calculateService = calculateService;
        this.fetchService = fetchService;
        this.resultService = resultService;
        this.otherParams = otherParams;
    }

    /**
     * Takes fetchService before calculateService, unlike the five-argument constructor; build()
     * passes its values in this order.
     */
    private DataCompareConfig(Long schemeId, String fetchService, String calculateService, String resultService, String compareService, String compareSubService, Map<String, Object> otherParams) {
        this.schemeId = schemeId;
        this.fetchService = fetchService;
        this.calculateService = calculateService;
        this.resultService = resultService;
        this.compareService = compareService;
        this.compareSubService = compareSubService;
        this.otherParams = otherParams;
    }


    /**
     * 构建器模式构造方案对象
     */
    public static class Builder {

        /**
         * 数据分析方案ID
         */
        private Long schemeId = null;

        /**
         * 数据获取服务，非必填
         */
        private String fetchService = null;

        /**
         * 数据计算服务，非必填
         */
        private String calculateService = null;

        /**
         * 数据差异计算服务，非必填
         */
        private String resultService = null;

        /**
         * 数据对比计算服务,非必填，默认使用通用服务
         */
        private String compareService = "kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareService";

        /**
         * 数据对比计算子服务,非必填，默认使用通用服务
         */
        private String compareSubService = "kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareSubService";

        /**
         * 其他参数，非必填
         */
        private Map<String, Object> otherParams = new HashMap<>(10);

        /**
         * Each call makes a new config from the builder's current values. The otherParams map is
         * handed over by reference, so configs built from one builder share the same map.
         */
        public DataCompareConfig build() {
            return new DataCompareConfig(schemeId, fetchService, calculateService, resultService, compareService, compareSubService, otherParams);
        }

        public Builder setSchemeId(Long schemeId) {
            this.schemeId = schemeId;
            return this;
        }

        /**
         * Takes a fully qualified class name; it is not checked here, only when
         * getCalculateService creates the instance.
         */
        public Builder setCalculateService(String calculateService) {
            this.calculateService = calculateService;
            return this;
        }

        public Builder setFetchService(String fetchService) {
            this.fetchService = fetchService;
            return this;
        }

        public Builder setResultService(String resultService) {
            this.resultService = resultService;
            return this;
        }

        public Builder setCompareService(String compareService) {
            this.compareService = compareService;
            return this;
        }

        public Builder setCompareSubService(String compareSubService) {
            this.compareSubService = compareSubService;
            return this;
        }

        /**
         * Replaces the default empty map; passing null leaves the built config with a null map,
         * which getOtherParams returns as is.
         */
        public Builder setOtherParams(Map<String, Object> otherParams) {
            this.otherParams = otherParams;
            return this;
        }
    }
}
