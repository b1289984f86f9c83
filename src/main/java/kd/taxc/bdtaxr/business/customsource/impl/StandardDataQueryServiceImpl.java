/*
 * Serves plain entity data sources by querying the source entity directly with the org, date and
 * where filters. queryGroupBizData maps the requested dimension ids to source fields and queries
 * the selected and grouping fields together. It then sums each selected field per group and
 * returns one map per group.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.Row;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.customsource.CustomSource;

/**
 * 查询标准数据源
 *
 */
public class StandardDataQueryServiceImpl extends AbstractDataQueryService {


  @Override
  public DataSet queryBizData(CustomSource customSource, String selectKey,
                              QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter) {
    return QueryServiceHelper.queryDataSet(this.getClass().getName(), customSource.getEntityname(),
        selectKey, new QFilter[]{orgQFilter, dateQFilter, whereQFilter}, null);
  }

  /**
   * 分组查询
   */
  @Override
  public List<Map<String,Object>> queryGroupBizData(CustomSource customSource, List<String> selectKeyList,
      QFilter orgQFilter, QFilter dateQFilter, QFilter whereFilter, List<Long> groupDimIds) {
    // 维度分组对应的字段
    Map<Long, String> groupByFilds = customSource.getAccessmapKey(groupDimIds);
    // Fails when none of the requested dimensions map to a field of the source.
    if (groupByFilds.size() == 0) {
      throw new KDBizException("The corresponding group dimension field was not found in the data source ");
    }
    // The grouping fields are appended to the caller's list, so that list changes, and both the
    // query and the sums run over the grouping fields as well.
    selectKeyList.addAll(groupByFilds.values());
    String selectKey = String.join(",", selectKeyList);
    // 1、按返回字段及分组字段查询
    DataSet ds = QueryServiceHelper.queryDataSet(this.getClass().getName(), customSource.getEntityname(),
        selectKey, new QFilter[]{orgQFilter, dateQFilter, whereFilter},null);
    // 2、分组
    GroupbyDataSet gds = ds.groupBy(groupByFilds.values().toArray(new String[0]));
    for (String selectK : selectKeyList) {
      gds.sum(selectK);
    }
    // 3、组装返回的 集合
    List<Map<String, Object>> list = new ArrayList<>(10);
    DataSet sumDs = gds.finish();
    // Using a set of keys means a field named twice is copied into each row map only once.
    Set<String> rowKeys = new HashSet<>(8);
    rowKeys.addAll(selectKeyList);
    while (sumDs.hasNext()) {
      Map<String, Object> rowInfo = new HashMap<>(8);
      Row row = sumDs.next();
      for(String k : rowKeys){
        rowInfo.put(k,row.get(k));
      }
      list.add(rowInfo);
    }
    return list;
  }
}
