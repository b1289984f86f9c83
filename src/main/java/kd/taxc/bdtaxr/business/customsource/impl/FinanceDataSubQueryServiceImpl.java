package kd.taxc.bdtaxr.business.customsource.impl;

/**
 * 财务报表（利润表）取数：主表与利润表按申报表 id 关联
 */
public class FinanceDataSubQueryServiceImpl extends FinanceDataQueryServiceImpl {
}
