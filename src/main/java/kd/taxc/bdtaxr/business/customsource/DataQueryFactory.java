/*
 * Chooses the DataQueryService implementation for a data-source entity. An inner enum binds one or
 * more entity keys to one service instance, which is created once when the enum initializes and
 * shared by every caller. The factory itself is a lazily created singleton. A lookup tries the
 * entity with its sub-entity, then the entity alone, then the default entry.
 */
package kd.taxc.bdtaxr.business.customsource;

import kd.taxc.bdtaxr.business.customsource.impl.FinanceDataQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.FinanceDataSubQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.FinanceFilterQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.GlbalanceDataQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.MultiDataQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.NsrxxDataQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.StandardDataQueryServiceImpl;
import kd.taxc.bdtaxr.business.customsource.impl.TaxAcceDiffDataQueryServiceImpl;

public class DataQueryFactory {

    /**
     * Keys are compared without regard to case. A key of the form entity#subentity binds a service
     * to one sub-entity only, as FINANCE_SUB does.
     */
    enum DataQueryServiceEnum {
        //默认
        DEFAULT(new String[]{"default"},new StandardDataQueryServiceImpl()),
        //报表取数
        GLBALANCE(new String[]{"gl_balance","gl_voucher"},new GlbalanceDataQueryServiceImpl()),
        //纳税人信息取数
        NSRXX(new String[]{"tcvat_nsrxx"},new NsrxxDataQueryServiceImpl()),
        FINANCE(new String[]{"tdm_finance_main"},new FinanceDataQueryServiceImpl()),
        FINANCE_SUB(new String[]{"tdm_finance_main#tdm_finance_lrb"},new FinanceDataSubQueryServiceImpl()),
        //税会差异
        TAXACCEDIFF(new String[]{"tccit_tax_acce_diff"},new TaxAcceDiffDataQueryServiceImpl()),
        MULTIQUERY(new String[]{"tpo_declare_main_tsd","tpo_declare_main_tsc"},new MultiDataQueryServiceImpl()),
        //财报筛选条件
        FINANCE_FILTER(new String[]{"tdm_finance_hblrbfilter","tdm_finance_hbzcfzbfilter","tdm_finance_lrbfilter","tdm_finance_syzqybdfilter","tdm_finance_xjllbfilter","tdm_finance_zcfzbfilter"},new FinanceFilterQueryServiceImpl());

        private final String[] entityname;
        private final DataQueryService service;


        DataQueryServiceEnum(String[] entityname,DataQueryService service) {
            this.entityname = entityname;
            this.service = service;
        }

        public String[] getEntityname() {
            return entityname;
        }

        public DataQueryService getService() {
            return service;
        }

        /**
         * Walks the constants in declaration order and returns the service of the first one
         * listing the name, or null if none does. A null name matches nothing, because
         * equalsIgnoreCase(null) is false.
         */
        public static DataQueryService getService(String entityName){
            for (DataQueryServiceEnum e : DataQueryServiceEnum.values()) {
                for (String key : e.getEntityname()) {
                    if(key.equalsIgnoreCase(entityName)){
                        return e.getService();
                    }
                }
            }
            return null;
        }
    }

    private DataQueryFactory() {
    }

    /**
     * Holder class: INSTANCE is built once, when the holder is first initialized by a call to
     * getInstance.
     */
    private static class SingleDataQuery {
        private static DataQueryFactory INSTANCE = new DataQueryFactory();
    }

    public static DataQueryFactory getInstance() {
        return SingleDataQuery.INSTANCE;
    }

    /**
     * Example: entity tdm_finance_main with sub-entity tdm_finance_lrb matches
     * tdm_finance_main#tdm_finance_lrb and gets FINANCE_SUB's service. Any other sub-entity, null
     * included (which gives tdm_finance_main#null), falls back to FINANCE. An unknown entity gets
     * the default service, so the result is never null.
     */
    public DataQueryService getDataQueryService(String entityname,String subName) {
        DataQueryService dqs = DataQueryServiceEnum.getService(entityname+"#"+subName);
        if(null==dqs){
            dqs = DataQueryServiceEnum.getService(entityname);
        }
        if(null==dqs){
            dqs = DataQueryServiceEnum.getService("default");
        }
        return dqs;
    }

}
