/*
 * Turns a comparison run into tasks and computes each task's figure. buildTaskParamsList makes one
 * task per asset, and each task carries the scheme's config and a one-entry params map. calculate
 * subtracts the fetched tax total from the accounting total. getBatchSize gives 2.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataCalculateService;
import kd.taxc.bdtaxr.common.enums.comparisonmodel.DataCompareEnum;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/** The tdm app's depreciation comparison, as a test gives it: one task per asset, accounting less tax. */
public class AccountDepreDataCalculateService implements IDataCalculateService {

    public List<DataCompareTaskParams> buildTaskParamsList(DataCompareParams params, DataCompareResult result) {
        List<DataCompareTaskParams> tasks = new ArrayList<>();
        // The run's params must hold a List under "assets". A missing key gives a
        // NullPointerException, and an empty list gives no tasks at all.
        for (Object asset : (List<?>) params.getParams().get("assets")) {
            DataCompareTaskParams task = new DataCompareTaskParams();
            task.setConfig(DataCompareEnum.getEnum(params.getSchemeId()).getConfig());
            // singletonMap is immutable, so later steps can read "asset" from these params but
            // cannot put other keys into them.
            task.setParams(Collections.singletonMap("asset", asset));
            tasks.add(task);
        }
        return tasks;
    }

    public int getBatchSize() {
        return 2;
    }

    public Object calculate(Object srcData, Object destData, DataCompareTaskParams taskParams) {
        // Both values must be BigDecimal, as the fetch service returns them. Accounting 150 less
        // tax 120 gives 30; a negative result means the tax depreciation is the larger.
        return ((BigDecimal) srcData).subtract((BigDecimal) destData);
    }
}
