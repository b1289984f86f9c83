/*
 * Hands out one shared custom-source data service.
 */
package kd.taxc.bdtaxr.business.customsource;

import kd.taxc.bdtaxr.business.customsource.impl.CustomSourceDataServiceImpl;

/**
 * 自定义数据源取数服务：单例
 */
public class CustomSourceFactory {

    private CustomSourceFactory() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the service is created
     * then, and only once.
     */
    private static class SingleCustomSource {
        private static CustomSourceDataService INSTANCE = new CustomSourceDataServiceImpl();
    }

    public static CustomSourceDataService getInstance() {
        return SingleCustomSource.INSTANCE;
    }
}
