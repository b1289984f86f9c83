/*
 * Runs the fetch step for one asset's depreciation comparison; the task params carry the asset.
 * initData fails early when the tdm_depreciation store has no row for that asset. getSrcData and
 * getDestData then share one summing query, over accounting rows and tax rows respectively. No
 * state is kept between calls: each method reads the asset from the params again.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataFetchService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/** Fetches an asset's accounting and tax depreciation from the store; an unknown asset fails. */
public class AccountDepreDataAlgoFilterFetchService implements IDataFetchService {

    public void initData(DataCompareTaskParams taskParams) {
        Object asset = taskParams.getParams().get("asset");
        // Only the asset is checked here, not the kind. An asset with tax rows but no accounting
        // rows passes, and its accounting sum later comes out as zero.
        if (!QueryServiceHelper.exists("tdm_depreciation", new QFilter[]{new QFilter("asset", "=", asset)})) {
            throw new KDBizException("asset " + asset + " has no depreciation");
        }
    }

    public Object getSrcData(DataCompareTaskParams taskParams) {
        return sum(taskParams, "accounting");
    }

    public Object getDestData(DataCompareTaskParams taskParams) {
        return sum(taskParams, "tax");
    }

    /**
     * Starts from zero and adds the amount of each row matching both the asset and the kind. No
     * matching row gives 0, not null; accounting rows of 100 and 50 give 150.
     */
    private static BigDecimal sum(DataCompareTaskParams taskParams, String kind) {
        BigDecimal total = BigDecimal.ZERO;
        for (DynamicObject row : QueryServiceHelper.query("tdm_depreciation", "amount", new QFilter[]{
                new QFilter("asset", "=", taskParams.getParams().get("asset")), new QFilter("kind", "=", kind)})) {
            total = total.add(row.getBigDecimal("amount"));
        }
        return total;
    }
}
