/*
 * Reads a finance main entity and the sub entity named by the custom source, linked by the sub's
 * sbbid field, which holds the main id as a string. queryBizData sorts select keys by which entity
 * lists the field, reads main rows narrowed by org, date and a template type, then fetches sub
 * rows whose sbbid is among the main ids and joins the two sets in memory. queryBizDataSum finds
 * the same main ids and leaves the sum to callOrmAggreGate on the sub entity. getSelectKeys turns
 * SelectKey lists into select strings.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.SelectKey;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 财务数据
 *
 *
 */
public class FinanceDataQueryServiceImpl extends AbstractDataQueryService {
    @Override
    public QFilter buildWhereQfilter(CustomSource customSource, String whereFilter, Map<String, QFilter> customFilter) {
        // The where text is built with the sub entity name; the resulting filter is applied only
        // to sub-entity queries in this class.
        return buildFilter(whereFilter, customSource.getSubname());
    }

    @Override
    public DataSet queryBizData(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter) {
        String[] split = selectKey.split(",");
        // Each field list is the comma string from MetadataUtil for one entity; a key present in
        // both lists is selected on both sides.
        List<String> mainTableFields = Arrays.asList(MetadataUtil.getAllFieldString(customSource.getEntityname()).split(","));
        List<String> subTableFields = Arrays.asList(MetadataUtil.getAllFieldString(customSource.getSubname()).split(","));

        List<SelectKey> originMainKeys = new ArrayList<>();
        List<SelectKey> originSubKeys = new ArrayList<>();
        List<SelectKey> mainSelectKeys = new ArrayList<>();
        List<SelectKey> subSelectKeys = new ArrayList<>();
        // id is always read from the main table because its values become the sbbid filter below.
        mainSelectKeys.add(new SelectKey("id"));

        for (String itemKey : split) {
            SelectKey key = new SelectKey(itemKey);
            if (mainTableFields.contains(key.getKey())) {
                mainSelectKeys.add(key);
                originMainKeys.add(key);
            }
            if (subTableFields.contains(key.getKey())) {
                subSelectKeys.add(key);
                originSubKeys.add(key);
            }
        }
        DataSet financeMainDataSet = queryFinanceMainDataSet(customSource, getSelectKeysNoAlias(mainSelectKeys), orgQFilter, dateQFilter, whereQFilter);
        // Returns null, not an empty set, when no main rows match; the empty main set is closed.
        if (financeMainDataSet != null && !financeMainDataSet.isEmpty()) {

            List<String> sbbids = new ArrayList<>();
            // A copy is iterated so the main set can still be re-selected and joined afterwards.
            for (Row row : financeMainDataSet.copy()) {
                sbbids.add(row.getString("id"));
            }
            // Only sub rows pointing at a matched main id are loaded; main ids 1024 and 2048 give
            // sbbid in ("1024", "2048").
            QFilter filter = new QFilter("sbbid", "in", sbbids);
            if (whereQFilter != null) {
                // The where filter narrows only the sub query.
                filter = filter.and(whereQFilter);
            }
            // Gives the main set a String column named sbbid built from id, so the join below
            // compares values of the same type.
            SelectKey mainSbbid = new SelectKey("id", "sbbid", "Cast($ as String)");
            mainSelectKeys.add(mainSbbid);
            // Re-selects the main set with expressions and aliases applied.
            financeMainDataSet = financeMainDataSet.select(getSelectKeysWithAlias(mainSelectKeys));

            SelectKey subSbbid = new SelectKey("sbbid");
            subSelectKeys.add(subSbbid);
            // sbbid is added to the sub keys as its join column.
            DataSet subDataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), customSource.getSubname(), getSelectKeysNoAlias(subSelectKeys), new QFilter[]{filter}, null);
            // The final lists hold only the keys the caller asked for, so the id and sbbid helper
            // columns are dropped unless requested.
            String[] arraymain = getKeysArray(getSelectKeysWithAlias(originMainKeys));
            String[] arraysub = getKeysArray(getSelectKeysWithAlias(originSubKeys));
            financeMainDataSet = financeMainDataSet.join(subDataSet).on("sbbid", "sbbid").select(arraymain, arraysub).finish();
            return financeMainDataSet;
        }
        // An empty main set is closed before null is returned, so callers must handle null.
        if (financeMainDataSet != null) {
            financeMainDataSet.close();
        }
        return null;
    }

    @Override
    public BigDecimal queryBizDataSum(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter, Map<String, QFilter> customFilter) {
        // Only the main ids are read; the select key is used just for the aggregate on the sub
        // entity.
        DynamicObjectCollection financeMainConList = queryFinanceMain(customSource, selectKey, orgQFilter, dateQFilter, whereQFilter);
        if (financeMainConList.size() > 0) {

            List<String> sbbids = new ArrayList<>();
            for (DynamicObject dynamicObject : financeMainConList) {
                sbbids.add(dynamicObject.getString("id"));
            }
            QFilter filter = new QFilter("sbbid", "in", sbbids);
            if (whereQFilter != null) {
                filter = filter.and(whereQFilter);
            }

            // The inherited callOrmAggreGate computes the result over the sub rows matching the
            // ids and the where filter.
            return callOrmAggreGate(customSource.getSubname(), selectKey, new QFilter[]{filter});
        }
        // No matching main rows gives zero, not null.
        return BigDecimal.ZERO;
    }

    private DynamicObjectCollection queryFinanceMain(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter) {
        // 获取模板类型id
        QFilter maintableQ = new QFilter("maintable", "=", "tdm_finance_main");
        QFilter entryid = new QFilter("entryentity.entityid", "=", customSource.getSubname());
        DynamicObjectCollection templateTypeCol = QueryServiceHelper.query("tctb_template_type", "id",
                new QFilter[]{entryid, maintableQ});
        // Without a match, the "1 = 1" placeholder leaves the type unrestricted.
        QFilter typeQFilter = new QFilter("1", "=", 1);
        if (ObjectUtils.isNotEmpty(templateTypeCol)) {
            typeQFilter = new QFilter("type", "=", templateTypeCol.get(0).get("id"));
        }
        return QueryServiceHelper.query(customSource.getEntityname(), "id", new QFilter[]{orgQFilter, dateQFilter, typeQFilter});
    }

    private DataSet queryFinanceMainDataSet(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter) {
        // 获取模板类型id
        QFilter maintableQ = new QFilter("maintable", "=", "tdm_finance_main");
        QFilter entryid = new QFilter("entryentity.entityid", "=", customSource.getSubname());
        DynamicObjectCollection templateTypeCol = QueryServiceHelper.query("tctb_template_type", "id",
                new QFilter[]{entryid, maintableQ});
        QFilter typeQFilter = new QFilter("1", "=", 1);
        if (ObjectUtils.isNotEmpty(templateTypeCol)) {
            typeQFilter = new QFilter("type", "=", templateTypeCol.get(0).get("id"));
        }
        return QueryServiceHelper.queryDataSet(this.getClass().getName(), customSource.getEntityname(), selectKey, new QFilter[]{orgQFilter, dateQFilter, typeQFilter}, null);

    }

    private String[] getKeysArray(String selectKey) {
        String[] array;
        // Null or empty gives an empty array; "a,b" gives {"a", "b"} and "a" gives {"a"}.
        if (selectKey == null || selectKey.length() == 0) {
            array = new String[0];
        } else if (selectKey.contains(",")) {
            array = selectKey.split(",");
        } else {
            array = new String[1];
            array[0] = selectKey;
        }
        return array;
    }


    private String getSelectKeysNoAlias(List<SelectKey> list) {
        return getSelectKeys(list, true, false, false);
    }

    private String getSelectKeysWithAlias(List<SelectKey> list) {
        return getSelectKeys(list, true, true, false);
    }

    /**
     * @param list           查询关键字列表
     * @param expressionFlag 是否使用表达式
     * @param aliasFlag      是否使用别名
     * @param tableFlag      是否使用表名
     */
    private String getSelectKeys(List<SelectKey> list, boolean expressionFlag, boolean aliasFlag, boolean tableFlag) {
        // Both callers pass expressionFlag true and tableFlag false. An item with key "id",
        // expression "Cast($ as String)" and alias "sbbid" renders as "Cast(id as String) as
        // sbbid" with aliases and "Cast(id as String)" without.
        StringBuilder sb = new StringBuilder();
        for (SelectKey item : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            String key = item.getKey();
            // The table prefix is lost when an expression is used, because the expression receives
            // the bare key.
            if (tableFlag && item.getTable() != null && item.getTable().length() > 0) {
                key = item.getTable() + "." + key;
            }
            if (expressionFlag) {
                String expression = item.getExpression();
                if (expression != null && expression.length() > 0) {
                    sb.append(item.getExpression().replace("$", item.getKey()));
                } else {
                    sb.append(key);
                }
            } else {
                sb.append(key);
            }
            if (aliasFlag && item.getAlias() != null && item.getAlias().length() > 0) {
                sb.append(" as ").append(item.getAlias());
            }

        }
        return sb.toString();
    }

}
