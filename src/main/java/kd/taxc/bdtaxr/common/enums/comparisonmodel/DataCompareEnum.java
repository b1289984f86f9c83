/*
 * Registers three data comparison schemes, each holding a DataCompareConfig that names services by
 * fully qualified class name: calculate, fetch, result, compare and compare-sub. Callers look up a
 * scheme by id through getEnum and read the service names from its config. Each config is built
 * once when the enum loads and is shared by every lookup.
 */
package kd.taxc.bdtaxr.common.enums.comparisonmodel;

import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareConfig;

/**
 * 对比数据枚举
 */
public enum DataCompareEnum {

    /**
     * The enum id and the schemeId set in its config are the same number. Change both together,
     * because getEnum matches only on the enum id.
     */
    KMYEB(1L,
            DataCompareConfig.custom()
                    .setSchemeId(1L)
                    .setCalculateService("kd.taxc.tdm.business.datacompare.service.impl.BalanceDataCalculateService")
                    .setFetchService("kd.taxc.tdm.business.datacompare.service.impl.BalanceDataAlgoFilterFetchService")
                    .setResultService("kd.taxc.tdm.business.datacompare.service.impl.BalanceDataResultService")
                    .setCompareService("kd.taxc.tdm.business.datacompare.service.impl.FIDataCompareService")
                    .setCompareSubService("kd.taxc.tdm.business.datacompare.service.impl.FIDataCompareSubService")
                    .build()),
    PZ(2L,
            DataCompareConfig.custom()
                    .setSchemeId(2L)
                    .setCalculateService("kd.taxc.tdm.business.datacompare.service.impl.VoucherDataCalculateService")
                    .setFetchService("kd.taxc.tdm.business.datacompare.service.impl.VoucherDataAlgoFilterFetchService")
                    .setResultService("kd.taxc.tdm.business.datacompare.service.impl.VoucherDataResultService")
                    .setCompareService("kd.taxc.tdm.business.datacompare.service.impl.FIDataCompareService")
                    .setCompareSubService("kd.taxc.tdm.business.datacompare.service.impl.FIDataCompareSubService")
                    .build()),
    /**
     * This scheme's compare and compare-sub services come from the bdtaxr comparison model
     * package, while the other two schemes share the tdm FIDataCompare services.
     */
    KJZJ(3L,
            DataCompareConfig.custom()
                    .setSchemeId(3L)
                    .setCalculateService("kd.taxc.tdm.business.datacompare.service.impl.AccountDepreDataCalculateService")
                    .setFetchService("kd.taxc.tdm.business.datacompare.service.impl.AccountDepreDataAlgoFilterFetchService")
                    .setResultService("kd.taxc.tdm.business.datacompare.service.impl.AccountDepreResultService")
                    .setCompareService("kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareService")
                    .setCompareSubService("kd.taxc.bdtaxr.business.comparisonmodel.service.impl.DataCompareSubService")
                    .build());

    private Long id;
    private DataCompareConfig config;

    DataCompareEnum(Long id, DataCompareConfig config) {
        this.id = id;
        this.config = config;
    }

    public static DataCompareEnum getEnum(Long schemeid){
        for(DataCompareEnum enumObj : DataCompareEnum.values()){
            // This calls equals on the argument, so a null scheme id throws NullPointerException.
            // An unknown id falls through and returns null.
            if(schemeid.equals(enumObj.getId())){
                return enumObj;
            }
        }
        return null;
    }

    public Long getId() {
        return id;
    }

    public DataCompareConfig getConfig() {
        return config;
    }
}
