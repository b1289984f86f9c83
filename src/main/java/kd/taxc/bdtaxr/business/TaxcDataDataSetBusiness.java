/*
 * Queries the given columns of an entity's rows by id and returns them as a DataSet.
 */
package kd.taxc.bdtaxr.business;

import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 按 id 查询数据集。Null ids select nothing.
 */
public class TaxcDataDataSetBusiness {

    public static DataSet load(List<?> ids, String entityName, String selectFields) {
        // A null list becomes an empty in-list, so the filter matches no row instead of every row.
        QFilter filter = new QFilter("id", "in", ids == null ? Collections.emptyList() : ids);
        return QueryServiceHelper.queryDataSet(TaxcDataDataSetBusiness.class.getName(), entityName, selectFields, new QFilter[]{filter}, null);
    }
}
