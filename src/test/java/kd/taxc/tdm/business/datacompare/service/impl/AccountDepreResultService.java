/*
 * Saves one tdm_depre_compare record per call, holding the task's asset, the computed difference
 * and the name of the saving thread.
 */
package kd.taxc.tdm.business.datacompare.service.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.business.comparisonmodel.service.IDataResultService;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareTaskParams;

/** Stores the difference of each asset. */
public class AccountDepreResultService implements IDataResultService {

    public void saveResult(Object result, DataCompareTaskParams taskParams) {
        DynamicObject difference = new DynamicObject(EntityMetadataCache.getDataEntityType("tdm_depre_compare"));
        // The asset comes from the task params under the single "asset" key that the calculate
        // service puts there.
        difference.set("asset", taskParams.getParams().get("asset"));
        difference.set("difference", result);
        difference.set("thread", Thread.currentThread().getName());
        SaveServiceHelper.save(new DynamicObject[]{difference});
    }
}
