/*
 * Returns the exchange rate between two currencies wrapped in a TaxResult. Equal currency ids
 * short-circuit to a rate of 1, and any other pair goes to BaseDataServiceHelper.getExchangeRate.
 * The two overloads differ only in whether a convert mode is passed on.
 */
package kd.taxc.bdtaxr.common.helper.bd.exchangerate;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

public class ExchangeRateDataServiceHelper {
    public static TaxResult<BigDecimal> getExchangeRate(Long exchangeTableId, Long sourceCurrencyId, Long targetCurrencyId, String convertMode, Date date) {
        // Ids are compared by value, not by reference, so two distinct Long objects holding the
        // same id still skip the lookup and yield 1.
        if (sourceCurrencyId.compareTo(targetCurrencyId)==0) {
            return new TaxResult<BigDecimal>(new BigDecimal(1));
        }
        return ServiceInvokeUtils.buildTaxResult(BigDecimal.class, BaseDataServiceHelper.getExchangeRate(exchangeTableId, sourceCurrencyId, targetCurrencyId, convertMode, date));
    }

    public static TaxResult<BigDecimal> getExchangeRate(Long exchangeTableId, Long sourceCurrencyId, Long targetCurrencyId,Date date) {
        if (sourceCurrencyId.compareTo(targetCurrencyId)==0) {
            return new TaxResult<BigDecimal>(new BigDecimal(1));
        }
        return ServiceInvokeUtils.buildTaxResult(BigDecimal.class, BaseDataServiceHelper.getExchangeRate(exchangeTableId, sourceCurrencyId, targetCurrencyId, date));
    }
}
