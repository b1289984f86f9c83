package kd.taxc.bdtaxr.business.customsource.impl;

/**
 * 税会差异取数：单表查询
 */
public class TaxAcceDiffDataQueryServiceImpl extends StandardDataQueryServiceImpl {
}
