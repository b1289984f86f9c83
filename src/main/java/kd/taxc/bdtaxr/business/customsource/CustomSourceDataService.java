/*
 * Declares queries for the business data of one organization and period, or of a list of
 * organizations over a date range. A query is named by entity and sub-entity, or by select, group,
 * where and order keys. Results come in four shapes: a DataSet, a row count, a list of row maps
 * and a BigDecimal sum. The overloads differ mainly in how rows are restricted: by business-data
 * ids, a QFilter, a where string, an access id or a map of named QFilters.
 */
package kd.taxc.bdtaxr.business.customsource;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;

public interface CustomSourceDataService {
	
	public DataSet queryBizDataRetDoc(long orgId, String entityName, String subName,long periodId ,List<Long> selectKeyIds, String selectKey,String groupKey);
		
	public int queryBizDataCount(long orgId, String entityName, String subName, long periodId, QFilter whereFilter, String groupKey);
		
	public DataSet queryBizDataRetDoc(long orgId, String entityName, String subName ,long periodId ,String selectKey, QFilter whereFilter,String groupKey);
	
	public DataSet queryBizDataRetDoc(long orgId, String entityName, String subName, long periodId, List<Long> selectKeyIds, String selectKey);
		
	public List<Map<String, Object>> queryBizDataRetList(long orgId, String entityName, String subName, long periodId, String selectKey, String whereKey, String orderby);
	
	/**
	 * @param selectKey 多个值，目前主要用于VCHRCND 才为多个值
	 */
	public DataSet queryBizDataRetDoc(long orgId, String entityName, String subName, long periodId, String selectKey, String whereKey, String groupKey, String orderby);
	
	public DataSet queryBizDataRetDoc(long orgId, String entityName, String subName, long periodId, String selectKey, String groupKey, String orderby);
	
	/**
	 * @param selectKey SUM($)
	 */
	public BigDecimal queryBizDataRetSum(List<Long> orgIds, Date startDate, Date endDate, long periodId, String selectKey, String groupKey, String whereKey, String orderby);
	
	/**
	 * Here orgId and periodId are boxed Long, unlike the primitive long of the entity-name
	 * overloads, so callers may pass null. accessId is the extra restriction.
	 */
	public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long periodId, String selectKey, String groupKey, String whereKey, String orderby, Long accessId);
	
	public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long periodId, String selectKey, String groupKey, String whereKey, String orderby, Long accessId, QFilter filter);
		
	public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long periodId, String selectKey, String groupKey, String whereKey, String orderby, Map<String,QFilter> map);
	
	/**
	 * Returns rows as maps instead of one sum and takes the same arguments as the access-id sum
	 * overload.
	 */
	public List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long periodId, String selectKey, String groupKey, String whereKey, String orderby, Long accessId);

	/**
	 * Takes a list of select keys and a QFilter, with a list of ids in the orderby position.
	 */
	List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long periodId, List<String> selectKeyList, QFilter whereFilter, String whereKey, List<Long> orderby);
}
