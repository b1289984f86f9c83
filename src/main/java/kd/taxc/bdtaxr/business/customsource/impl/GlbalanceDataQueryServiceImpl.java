package kd.taxc.bdtaxr.business.customsource.impl;

/**
 * 总账余额、凭证取数：单表查询，按所属期年月或日期过滤
 */
public class GlbalanceDataQueryServiceImpl extends StandardDataQueryServiceImpl {
}
