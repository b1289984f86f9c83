/*
 * Static entry points for querying custom data sources by organization, date range and table id.
 * Almost every method forwards its arguments unchanged to the singleton returned by
 * CustomSourceFactory.getInstance(). The overloads differ in how filters and orgs are passed (a
 * string, one QFilter, a list or map of QFilters, one org id or a list of them) and in whether
 * they return rows, a count, a BigDecimal sum or grouped maps. The last two methods instead load
 * the CustomSource definition for a table through DbQueryService.
 */
package kd.taxc.bdtaxr.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.CustomSourceFactory;
import kd.taxc.bdtaxr.business.customsource.DbQueryService;

/**
 * Holds no state, so calls can be made in any order and from any thread that the delegated
 * services allow.
 */
public class TaxcCustomSourceDataServiceHelper {

    /**
     * 自定义数据查询的数据
     *
     * @param orgId
     * @param sbrqBegin
     * @param sbrqEnd
     * @param tableId
     * @param selectKey
     * @param whereFilter
     */
    public static DataSet queryBizDataRetDoc(long orgId, String sbrqBegin, String sbrqEnd, long tableId, List<Long> selectKey, String whereFilter) {
        // The only overload that takes the select keys as a List<Long> together with a plain
        // string filter.
        return CustomSourceFactory.getInstance().queryBizDataRetDoc(orgId, sbrqBegin, sbrqEnd, tableId, selectKey, whereFilter);
    }


    /**
     * 自定义数据查询的数据 明细
     *
     * @param orgId
     * @param startDate
     * @param endDate
     * @param tableId
     * @param selectKey
     * @param where
     * @param accessLogic
     * @return
     */
    public static DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, String selectKey, List<QFilter> where, String accessLogic) {
        // The "1 = 1" seed means an empty list still yields a valid filter that excludes no rows,
        // and each entry is then and-ed onto q; a null list fails with a NullPointerException in
        // the loop.
        QFilter q = new QFilter("1", "=", 1);
        for (QFilter item : where) {
            q.and(item);
        }
        // Because q is a QFilter, this resolves to the single-QFilter overload below, not to
        // itself.
        return queryBizDataRetDoc(orgId, startDate, endDate, tableId, selectKey, q, accessLogic);
    }
    /*
     * 自定义数据查询的数据 明细
     *
     * @param orgId
     * @param startDate
     * @param endDate
     * @param tableId
     * @param selectKey
     * @param whereFilter
     * @param accessLogic
     * @return
     */

    public static DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, String selectKey, QFilter whereFilter, String accessLogic) {
        return CustomSourceFactory.getInstance().queryBizDataRetDoc(orgId, startDate, endDate,tableId, selectKey, whereFilter,accessLogic);
    }

    /**
     * 自定义数据查询的数据总数
     *
     * @param orgId
     * @param startDate
     * @param endDate
     * @param tableId
     * @param where
     * @param accessLogic
     * @return
     */
    public static int queryBizDataCount(long orgId, String startDate, String endDate, long tableId,  QFilter where, String accessLogic) {
        // Takes the same filter and access logic as the detail query, but without select keys.
        return CustomSourceFactory.getInstance().queryBizDataCount(orgId, startDate, endDate,tableId, where,accessLogic);
    }

    /**
     * 自定义数据查询的数据 明细、克减
     *
     * @param orgId
     * @param startDate
     * @param endDate
     * @param tableId
     * @param selectKey
     * @param subSelectKeyEntity
     * @param whereFilter
     * @return
     */
    public static DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId,String selectKey,String subSelectKeyEntity, String whereFilter) {
        return CustomSourceFactory.getInstance().queryBizDataRetDoc(orgId, startDate, endDate, tableId,selectKey,subSelectKeyEntity, whereFilter);
    }

    /**
     * 自定义数据查询的数据合计
     *
     * @param orgId
     * @param startDate
     * @param endDate
     * @param tableId
     * @param selectKey
     * @param selectKeyEntity
     * @param whereFilter
     * @param accesslogic
     * @return
     */
    public static BigDecimal queryBizDataRetSum(List<Long> orgId, Date startDate, Date endDate, long tableId,String selectKey,String selectKeyEntity, String whereFilter,String accesslogic) {
        // Sums across a list of organizations, and its dates are Date values rather than the
        // strings used by the detail queries.
        return CustomSourceFactory.getInstance().queryBizDataRetSum(orgId, startDate, endDate, tableId,selectKey,selectKeyEntity, whereFilter,accesslogic);
    }

    public static BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId,String selectKey,String selectKeyEntity, String whereFilter,String accesslogic, Long categoryId) {
        // Single-organization sum that also narrows by categoryId.
        return CustomSourceFactory.getInstance().queryBizDataRetSum(orgId, startDate, endDate, tableId, selectKey, selectKeyEntity, whereFilter, accesslogic, categoryId);
    }

    @Deprecated
    public static BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId,String selectKey,String selectKeyEntity, String whereFilter,String accesslogic, Long categoryId, QFilter customFilter) {
        // Passes customFilter as an extra filter after categoryId.
        return CustomSourceFactory.getInstance().queryBizDataRetSum(orgId, startDate, endDate, tableId,selectKey,selectKeyEntity, whereFilter,accesslogic,categoryId,customFilter);
    }

    @Deprecated
    public static BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId,String selectKey,String selectKeyEntity, String whereFilter,Map<String,QFilter> customFilter,String accesslogic) {
        // The factory call takes accesslogic before customFilter, while this method's own
        // parameters put customFilter first, so the arguments are reordered here.
        return CustomSourceFactory.getInstance().queryBizDataRetSum(orgId, startDate, endDate, tableId,selectKey,selectKeyEntity, whereFilter,accesslogic,customFilter);
    }
    public static List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long tableId, String selectKey, String groupKeyEntity, String whereFilter, String accesslogic, Long categoryId) {
        // Returns grouped results as a list of maps, grouped by groupKeyEntity.
        return CustomSourceFactory.getInstance().queryGroupBizData(orgId, startDate, endDate, tableId, selectKey, groupKeyEntity, whereFilter, accesslogic,categoryId);
    }
    public static List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long tableId, List<String> selectKey, QFilter whereFilter, String accesslogic, List<Long> groupDims) {
        // Grouping is driven by the groupDims id list instead of an entity key.
        return CustomSourceFactory.getInstance().queryGroupBizData(orgId, startDate, endDate, tableId, selectKey, whereFilter, accesslogic,groupDims);
    }
    public static Map<Long, String> queryAccessMapIdByTableId(Long tableId, List<Long> accessmapIds) {
        // Loads the whole CustomSource definition on each call and then asks it for the keys of
        // the given access-map ids, returned as id to key.
        CustomSource customSource = DbQueryService.getInstance().queryCustomSource(tableId);
        return customSource.getAccessmapKey(accessmapIds);
    }

    public static CustomSource queryCustomSource(Long tableId) {
        // Returns the definition exactly as DbQueryService provides it, with no extra checks.
        CustomSource customSource = DbQueryService.getInstance().queryCustomSource(tableId);
        return customSource;
    }
}
