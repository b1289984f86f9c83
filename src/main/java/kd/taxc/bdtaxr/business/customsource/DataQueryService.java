/*
 * Contract for querying the business data behind a CustomSource; DataQueryFactory picks an
 * implementation per entity. Methods return a DataSet or a BigDecimal sum, in plain and
 * WithOrgMapping forms. Rows are restricted by a group key string, a QFilter or a map of named
 * QFilters.
 */
package kd.taxc.bdtaxr.business.customsource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.ksql.exception.NotSupportedException;
import kd.bos.orm.query.QFilter;

public interface DataQueryService {


    DataSet queryDynamicObjectBizData(CustomSource customSource, String selectKey, String groupKey);


    /**
     * The default throws NotSupportedException, so only implementations that override it accept
     * the QFilter form.
     */
    default DataSet queryDynamicObjectBizData(CustomSource customSource, String selectKey, QFilter whereFilter){
        throw  new NotSupportedException();
    }

    DataSet queryBizDataSetSumWithOrgMapping(CustomSource customSource, String selectKey, String groupKey);

    DataSet queryBizDataSetSumWithOrgMapping(CustomSource customSource, String selectKey, QFilter whereFilter);
    
    
    BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String groupKey);

    BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String groupKey);


    BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String groupKey, QFilter filter);


    BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String groupKey,Map<String, QFilter> filterMap);

    BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String groupKey, QFilter filter);


    BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String groupKey,Map<String, QFilter> filterMap);

    /**
     * Also throws NotSupportedException unless overridden. It takes a list of select keys, a
     * QFilter and dimension ids, and returns rows as maps.
     */
    default List<Map<String,Object>> queryGroupBizData(CustomSource customSource, List<String> selectKeyList, QFilter whereFilter,List<Long> groupDimIds){
        throw  new NotSupportedException();
    }
}
