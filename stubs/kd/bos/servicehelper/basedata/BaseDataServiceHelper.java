// Stand-in for the host platform's API: exchange rates, from "bd_exrate" records in the store
// (exctable, orgcur, cur, excval, effdate): the newest rate in force on the date.
package kd.bos.servicehelper.basedata;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {

    /** The stand-in quotes every rate directly, so the convert mode changes nothing. */
    public static BigDecimal getExchangeRate(Long exchangeTableId, Long srcCurrencyId, Long tgtCurrencyId, String convertMode, Date date) {
        return getExchangeRate(exchangeTableId, srcCurrencyId, tgtCurrencyId, date);
    }

    public static BigDecimal getExchangeRate(Long exchangeTableId, Long srcCurrencyId, Long tgtCurrencyId, Date date) {
        DynamicObjectCollection rates = QueryServiceHelper.query("bd_exrate", "excval", new QFilter[]{
                new QFilter("exctable", "=", exchangeTableId), new QFilter("orgcur", "=", srcCurrencyId),
                new QFilter("cur", "=", tgtCurrencyId), new QFilter("effdate", "<=", date)}, "effdate desc");
        return rates.isEmpty() ? null : rates.get(0).getBigDecimal("excval");
    }
}
