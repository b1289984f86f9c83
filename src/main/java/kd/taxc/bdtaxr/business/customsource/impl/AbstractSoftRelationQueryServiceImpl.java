/*
 * Answers a query over a main entity and a sub entity that are linked only by matching field
 * values, and returns either the joined rows or the sum of one column. queryBizData gets the two
 * entity names from the subclass's joinMetaSetting and routes each filter condition and select key
 * to the table that has the field. It then passes both halves to query. query reads the main rows,
 * turns their join values into an "in" filter on the sub table, adds a join column to the sub rows
 * converted to the main field's type, and joins the two sets in memory. joinFieldsSetting names
 * the join fields and their Java types; only equal types, or a Long main field with a String sub
 * field, are accepted.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.Row;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 软关联主子表查询服务
 *
 */
public abstract class AbstractSoftRelationQueryServiceImpl extends AbstractDataQueryService {

    /**
     * 主表元数据对应的key
     **/
    protected static final String KEY_MAIN = "main";
    /**
     * Map key under which joinFieldsSetting stores the fully qualified class name of the main join
     * field's type; the name is loaded with Class.forName before join values are converted.
     */
    protected static final String KEY_MAIN_ONFILEDSTYPE = "main_onfiledstype";
    /**
     * 子表原数据对应的key
     **/
    protected static final String KEY_SUB = "sub";
    /**
     * Same as the main entry but for the sub join field; the two type names together decide
     * whether join values pass through unchanged or are converted between Long and String.
     */
    protected static final String KEY_SUB_ONFILEDSTYPE = "sub_onfiledstype";
    /**
     * Used as the algo key for every DataSet query this class runs.
     */
    private static final String ALGO_KEY = AbstractSoftRelationQueryServiceImpl.class.getName();

    @Override
    public DataSet queryBizData(CustomSource customSource, String selectKey, QFilter orgQFilter,
                                QFilter dateQFilter, QFilter whereQFilter) {
        // The sub entity name is also the prefix stripped from select keys and filter properties
        // later, so a source without one is refused before any query runs.
        if (StringUtil.isEmpty(customSource.getSubname())) {
            throw new KDBizException("subentity is null,not support");//不支持
        }
        //解析主子表元数据
        Map<String, String> metaMap = joinMetaSetting(customSource);
        String metaMain = metaMap.get(KEY_MAIN);
        String metaSub = metaMap.get(KEY_SUB);

        //解析过滤条件
        Map<String, QFilter> filters = analyseQfilter(customSource, metaMap.get(KEY_MAIN), metaMap.get(KEY_SUB), orgQFilter, dateQFilter, whereQFilter);
        // The map always holds both keys; a side with no routed conditions keeps the "1 = 1"
        // placeholder created in analyseQfilter.
        QFilter mainFilter = filters.get(KEY_MAIN);
        QFilter subFilter = filters.get(KEY_SUB);

        //解析select字段
        Map<String, String> selectKeyMap = analyseSelectKey(customSource, metaMain, metaSub, selectKey);
        String selectkeyMain = selectKeyMap.get(KEY_MAIN);
        String selectkeySub = selectKeyMap.get(KEY_SUB);

        //主子表查询,返回拼装后的结果集
        DataSet data = query(customSource, mainFilter, subFilter, selectkeyMain, selectkeySub);

        // The joined DataSet is returned open; the caller must close it, as queryBizDataSum does.
        return data;
    }

    @Override
    protected BigDecimal queryBizDataSum(CustomSource customSource, String selectKey, QFilter orgQFilter,
                                         QFilter dateQFilter, QFilter whereQFilter, Map<String, QFilter> customFilter) {
        // For a selectKey such as "sum(s.amount)" with subname "s", queryBizData runs with the
        // full key, and the two steps below reduce it to "amount", the name the sub column carries
        // in the joined set.
        DataSet data = queryBizData(customSource, selectKey, orgQFilter, dateQFilter, whereQFilter);
        BigDecimal sum = new BigDecimal(0);
        selectKey = setSelectKeyNoSum(selectKey);
        selectKey = setSelectKeyNoSubName(customSource, selectKey);
        try {
            while (data.hasNext()) {
                Row row = data.next();
                BigDecimal item = row.getBigDecimal(selectKey);
                sum = sum.add(item);
            }
        } finally {
            // Closing in finally releases the DataSet even when reading a row throws.
            data.close();
        }
        return sum;
    }

    /**
     * 软关联的主子表，同一主表下的，软关联的子表，其主表id取值为，同一字段的值（同一过程下的过程，id字段相同）
     *
     * @param customSource
     * @param mainFilter
     * @param subFilter
     * @param mainSelectKey
     * @param subSelectKey
     */
    protected DataSet query(CustomSource customSource, QFilter mainFilter, QFilter subFilter, String mainSelectKey, String subSelectKey) {
        // The entity names and join fields are read again here, so query needs only its arguments
        // and the two settings methods.
        Map<String, String> metaMaps = joinMetaSetting(customSource);
        Map<String, String> onCondition = joinFieldsSetting(customSource);
        String onMainFileds = onCondition.get(KEY_MAIN);
        String onSubFileds = onCondition.get(KEY_SUB);

        String metaMain = metaMaps.get(KEY_MAIN);
        String metaSub = metaMaps.get(KEY_SUB);

        // Main rows are read first because their join values decide which sub rows are fetched.
        DataSet main = QueryServiceHelper.queryDataSet(ALGO_KEY, metaMain, mainSelectKey, new QFilter[]{mainFilter}, "");

        //将主表的结果集进行转换，生成对应的子表的过滤条件
        QFilter subExtFilterByMainIds = this.getSubFilterExtByMainId(customSource, main);
        // Both the routed sub conditions and the in-list of main join values apply, so only sub
        // rows that can match a main row are loaded.
        DataSet sub = QueryServiceHelper.queryDataSet(ALGO_KEY, metaSub, subSelectKey, new QFilter[]{subFilter, subExtFilterByMainIds}, "");

        //子表添加ext的join条件
        String subJoinFiledsAlais = onMainFileds + "_ext";
        // With the default settings the alias is "id_ext", holding sbbid cast to Long, so it can
        // be compared with the main id in the join.
        DataSet subExt = addJoinExtKey(customSource, sub, subJoinFiledsAlais);

        //通过主子表关联字段进行关联查询汇总数据
        JoinDataSet join = main.join(subExt).on(onMainFileds, subJoinFiledsAlais);

        // Both select lists pass through formateJoinSelectKeyByFildId, so an aliased expression is
        // referred to by its k_ alias in the joined set.
        DataSet data = join.select(
                formateJoinSelectKeyByFildId(mainSelectKey).split(","), formateJoinSelectKeyByFildId(subSelectKey).split(",")
        ).finish();

        return data;
    }

    /**
     * 关联查询的select字段：若字段中 as 出现在 k_ 之前，只保留从 k_ 开始的部分
     */
    private String formateJoinSelectKeyByFildId(String selectKey) {
        // Each comma part is handled alone: "amount as k_amt" becomes "k_amt", while "amount", or
        // any part without k_, is kept as is. Both searches are plain substring matches, so an
        // "as" inside a word before k_ also triggers the cut.
        String[] array = selectKey.split(",");
        StringBuilder newSelectKey = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (newSelectKey.length() > 0) {
                newSelectKey.append(",");
            }
            String k = array[i];
            int index1 = k.indexOf("k_");
            int index2 = k.indexOf("as");
            if (index1 != -1 && index2 != -1 && index2 < index1) {
                newSelectKey.append(k.substring(index1));
            } else {
                newSelectKey.append(k);
            }

        }

        return newSelectKey.toString();
    }

    /**
     * 解析出主表可以使用的过滤条件，和子表可以使用的过滤条件
     *
     * @param filters 从query中传递过来的过滤条件，主子表的filter需要去掉子表的实体名前缀
     */
    //需要处理父子表字段重名的情况（默认使用主表，特殊情况，在筛选时手动加表名）
    protected Map<String, QFilter> analyseQfilter(CustomSource customSource, String mainMeta, String subMeta,
                                                  QFilter... filters) {
        // Both sides start as the placeholder "1 = 1", which keeps a side with no routed
        // conditions valid as a query filter.
        Map<String, QFilter> filterMap = new HashMap<>(8);
        QFilter filterMain = new QFilter("1", "=", 1);
        QFilter filterSub = new QFilter("1", "=", 1);
        filterMap.put(KEY_MAIN, filterMain);
        filterMap.put(KEY_SUB, filterSub);

        for (QFilter filter : filters) {
            // Properties written with the sub entity prefix are rewritten to bare field names
            // before routing, so the metadata lookups in isMainFilter see names the entities know.
            dealQfilterProperty(customSource, filter);

            //主表||主子同表，同时满足
            if (StringUtil.isEmpty(subMeta) || mainMeta.equals(subMeta)) {
                // When there is no separate sub entity, or both names are equal, the whole filter
                // goes to the main side.
                filterMain.and(filter);
            }

            //子表||主表，二选其一
            QFilter[] parts = splitQfilter(filter, mainMeta, subMeta);
            // A null part means the filter has no condition for that table, so that side is left
            // unchanged.
            if (parts[0] != null) {
                filterMain.and(parts[0]);
            }
            if (parts[1] != null) {
                filterSub.and(parts[1]);
            }

        }


        return filterMap;
    }

    /**
     * Splits one filter into its main-table part [0] and sub-table part [1]; null means no
     * condition. Each nest is split with its own nests and joined by its and/or link to the parts
     * before it, so the grouping is kept. An or keeps to one table; one whose sides lie in
     * different tables cannot be split and is refused.
     */
    private QFilter[] splitQfilter(QFilter filter, String mainMeta, String subMeta) {
        // Example: a filter "amount > 0" on a main field with an and-nest "qty = 1" on a sub field
        // yields [amount > 0, qty = 1]; had the nest been an or on another main field "code", the
        // result would be [amount > 0 or code = ..., null].
        QFilter[] parts = new QFilter[2];
        // Filters on property "1" are placeholders: only their nests are routed.
        if (!"1".equalsIgnoreCase(filter.getProperty())) {
            // Only the filter's own condition is placed here; its nests are routed one by one by
            // the loop below.
            parts[isMainFilter(filter, mainMeta, subMeta) ? 0 : 1] = filter.__copy(false);
        }
        for (QFilter.QFilterNest nest : filter.getNests(false)) {
            QFilter[] nestParts = splitQfilter(nest.getFilter(), mainMeta, subMeta);
            if (nest.isAnd()) {
                for (int i = 0; i < 2; i++) {
                    // And-nests merge per side: an empty side takes the nest's part, and two
                    // present parts are combined with and.
                    parts[i] = parts[i] == null ? nestParts[i] : nestParts[i] == null ? parts[i] : parts[i].and(nestParts[i]);
                }
            } else if (parts[0] == null && parts[1] == null || nestParts[0] == null && nestParts[1] == null) {
                // A side with no condition is always true, and so is the or.
                parts = new QFilter[2];
            } else if (parts[1] == null && nestParts[1] == null) {
                // The or stays on the main side only when neither the parts so far nor the nest
                // carry a sub condition; the next branch is the same test for the sub side.
                parts[0] = parts[0].or(nestParts[0]);
            } else if (parts[0] == null && nestParts[0] == null) {
                parts[1] = parts[1].or(nestParts[1]);
            } else {
                // Reached when the or would need conditions from both tables at once, which two
                // separate table queries cannot express.
                throw new KDBizException("or filter across maintable and subtable is not support:" + nest.getFilter().getProperty());
            }
        }
        return parts;
    }

    /**
     * 判断过滤条件应该放在主表还是子表
     *
     * @param filter
     * @return true:主表，false:子表
     */
    private boolean isMainFilter(QFilter filter, String mainMeta, String subMeta) {
        // A dotted path such as "org.number" is checked by its first segment "org", the property
        // on the entity itself.
        String property = filter.getProperty();
        String[] pArray = property.split("\\.");
        if (pArray.length > 1) {
            property = pArray[0];
        }

        // The "1" placeholder belongs to no table and is sent to the sub side.
        if ("1".equalsIgnoreCase(property)) {
            return false;
        } else {
            // A field name that both entities have is routed to the main table, because this check
            // comes first.
            if (containProperty(mainMeta, property)) {//主表中存在的字段，用主表的字段名做filter
                return true;
            } else {
                if (containProperty(subMeta, property)) {//主表中不存在，子表中存在的字段，用子表的字段名做filter
                    return false;
                } else {//两边都不存在
                    throw new KDBizException("filter properties is not in maintable or subtable:" + filter.getProperty());
                }
            }
        }
    }


    /**
     * 判断主表和子表应该select的字段
     * selectKey的规则：
     * 1、默认字段，规则和Qfilter一样
     * 2、子表字段，使用前缀显示字段名：som_sbtregselect,som_wxselect
     *
     * @param mainMeta
     * @param subMeta
     * @param selectKey
     * @return key：主表，子表
     */
    protected Map<String, String> analyseSelectKey(CustomSource customSource, String mainMeta, String
            subMeta, String selectKey) {
        //其他的key不能为空，必要的字段必须设置
        Map<String, String> joinCondition = joinFieldsSetting(customSource);
        // The join fields of both tables must be selected, or the in-memory join would have no
        // columns to match on.
        String onMainFileds = joinCondition.get(KEY_MAIN);
        String onSubFileds = joinCondition.get(KEY_SUB);

        // Example with subname "s" and selectKey "sum(s.amount)": after these three steps the key
        // is "s.amount,id,sbbid", unless id or sbbid is already present.
        selectKey = setSelectKeyNoSum(selectKey);
        selectKey = setSelectKeyIfNotContain(customSource, selectKey, onMainFileds);
        selectKey = setSelectKeyIfNotContain(customSource, selectKey, onSubFileds);

        String[] keys = selectKey.split(",");
        StringBuilder mainKeys = new StringBuilder();
        StringBuilder subKeys = new StringBuilder();

        for (String key : keys) {
            // Empty parts from doubled or trailing commas are skipped.
            if (StringUtil.isEmpty(key)) continue;

            // A key starting with the subname always goes to the sub table, with the prefix and
            // the one character after it removed, so "s.amount" becomes "amount".
            if (key.startsWith(customSource.getSubname())) {
                if (subKeys.length() > 0) {
                    subKeys.append(",");
                }
                subKeys.append(key.substring(customSource.getSubname().length() + 1));

            } else if (containProperty(mainMeta, key)) {
                if (mainKeys.length() > 0) {
                    mainKeys.append(",");
                }
                mainKeys.append(key);

            } else if (containProperty(subMeta, key)) {
                if (subKeys.length() > 0) {
                    subKeys.append(",");
                }
                subKeys.append(key);
            } else {
                // A key found in neither entity stops the query.
                throw new KDBizException("selectkey not find in maintable or subtable:" + key);
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put(KEY_MAIN, mainKeys.toString());
        map.put(KEY_SUB, subKeys.toString());

        return map;
    }

    private boolean containProperty(String meta, String field) {
        // Only the first segment of a dotted key is looked up, as in isMainFilter.
        if (field.contains(".")) {
            field = field.split("\\.")[0];
        }

        // The lookup uses the cached metadata of meta; a property it cannot find gives null and so
        // false.
        return EntityMetadataCache.getDataEntityType(meta).findProperty(field) != null;
    }

    //用于关联主子表
    //主表onfileldstype,子表onfiledstype
    protected Map<String, String> joinFieldsSetting(CustomSource customSource) {
        // The defaults join the main table's id (Long) to the sub table's sbbid (String); an
        // override must keep all four keys, and both type names must be loadable by Class.forName.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_MAIN, "id");
        map.put(KEY_MAIN_ONFILEDSTYPE, Long.class.getName());
        map.put(KEY_SUB, "sbbid");
        map.put(KEY_SUB_ONFILEDSTYPE, String.class.getName());

        return map;
    }

    //customsource && subentity --> metamain && metasub
    //注意：必须实现
    abstract Map<String, String> joinMetaSetting(CustomSource customSource);

    /**
     * Appends checkKey unless one of the keys is that field, with or without the subname prefix.
     */
    private String setSelectKeyIfNotContain(CustomSource customSource, String selectKey, String checkKey) {
        // The subname prefix is removed everywhere and the key is split on commas together with
        // surrounding spaces, so "s.sbbid, amount" already counts as containing "sbbid"; only an
        // exact element match counts.
        if (!Arrays.asList(selectKey.replace(customSource.getSubname() + ".", "").split("\\s*,\\s*")).contains(checkKey)) {
            selectKey = selectKey + "," + checkKey;
        }
        return selectKey;
    }

    /**
     * 将sum前缀去掉，如果有的话
     *
     * @param selectKey
     * @return
     */
    private String setSelectKeyNoSum(String selectKey) {

        // Example: "sum(s.amount)" becomes "s.amount"; the closing parenthesis is taken to be the
        // last character.
        if (selectKey.trim().startsWith("sum(")) {
            return selectKey.substring(4, selectKey.length() - 1);
        }

        return selectKey;
    }

    /**
     * 将subenty前缀去掉
     *
     * @param customSource
     * @param selectKey
     * @return
     */
    private String setSelectKeyNoSubName(CustomSource customSource, String selectKey) {

        // Example with subname "s": "s.amount" becomes "amount"; the one character after the
        // prefix is dropped as the separator.
        if (selectKey.trim().startsWith(customSource.getSubname())) {
            return selectKey.substring(customSource.getSubname().length() + 1);
        }
        return selectKey;
    }

    /**
     * 根据主表数据的关联字段值，生成子表的过滤条件
     */
    private QFilter getSubFilterExtByMainId(CustomSource customSource, DataSet mainData) {
        //使用main的onfield字段，过滤子表数据
        //将主表关联字段值强转后，根据关联字段从子表查询数据
        //ext方式过滤
        String mainJoinFileds = getJoinFiledsOnMain(customSource);
        String subJoinFileds = getJoinFiledsOnSub(customSource);
        Class mainFiledType = getJoinFiledsTypeOnMain(customSource);
        Class subFiledType = getJoinFiledsTypeOnSub(customSource);
        //key切换到子表，强转成字符串型
        DataSet mainCopy = mainData.copy();
        List<Object> subJoinValues = new ArrayList<>(10);
        while (mainCopy.hasNext()) {
            Row row = mainCopy.next();
            Object v = row.get(mainJoinFileds);
            // With the default settings each Long id becomes its decimal string, e.g. 1024 becomes
            // "1024", to match the String sbbid values.
            Object subV = caseValue(mainFiledType, subFiledType, v);
            subJoinValues.add(subV);
        }

        //根据子表的关联字段组成where条件过滤
        QFilter filter = new QFilter(subJoinFileds, "in", subJoinValues);

        return filter;
    }

    /**
     * 强转字段的值
     *
     * @param fromClazz
     * @param toClazz
     * @param fromValue
     * @return
     */
    private Object caseValue(Class fromClazz, Class toClazz, Object fromValue) {
        // Equal types need no conversion.
        if (fromClazz == toClazz) {
            return fromValue;
        }

        if (Long.class == fromClazz && String.class == toClazz) {
            Long v = (Long) fromValue;
            return v + "";
        }

        // Any other pair of types is refused, matching the pairs addJoinExtKey accepts.
        throw new KDBizException("cast erro:type not support");

    }

    /**
     * 子表添加ext的join条件
     *
     * @param customSource
     * @param subData
     * @param joinFiledsAlias
     */
    private DataSet addJoinExtKey(CustomSource customSource, DataSet subData, String joinFiledsAlias) {
        getJoinFiledsOnMain(customSource);
        String subJoinFileds = getJoinFiledsOnSub(customSource);
        Class mainFiledType = getJoinFiledsTypeOnMain(customSource);
        Class subFiledType = getJoinFiledsTypeOnSub(customSource);

        // With equal types the sub join field is just copied under the alias.
        if (mainFiledType == subFiledType) {
            return subData.addField(subJoinFileds, joinFiledsAlias);
        }

        if (Long.class == mainFiledType && String.class == subFiledType) {
            // The algo expression turns each String sbbid into a Long, e.g. "1024" into 1024, so
            // it equals the Long main id in the join.
            String str = "cast(" + subJoinFileds + " as Long)";
            DataSet ext = subData.addField(str, joinFiledsAlias);
            return ext;
        }

        // Other type pairs fail here, as in caseValue.
        throw new KDBizException("cast erro:type not support");
    }

    //主表关联字段值
    private String getJoinFiledsOnMain(CustomSource customSource) {
        // Each of these getters calls joinFieldsSetting afresh, so an override is consulted on
        // every call.
        Map<String, String> joinFileds = joinFieldsSetting(customSource);
        return joinFileds.get(KEY_MAIN);
    }

    //子表关联字段值
    private String getJoinFiledsOnSub(CustomSource customSource) {
        Map<String, String> joinFileds = joinFieldsSetting(customSource);
        return joinFileds.get(KEY_SUB);
    }

    //主表关联字段类型
    private Class getJoinFiledsTypeOnMain(CustomSource customSource) {
        Map<String, String> joinFileds = joinFieldsSetting(customSource);
        try {
            // A name that cannot be loaded is reported as a KDBizException carrying the original
            // message.
            return Class.forName(joinFileds.get(KEY_MAIN_ONFILEDSTYPE));
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        }
    }

    //子表关联字段类型
    private Class getJoinFiledsTypeOnSub(CustomSource customSource) {
        Map<String, String> joinFileds = joinFieldsSetting(customSource);
        try {
            return Class.forName(joinFileds.get(KEY_SUB_ONFILEDSTYPE));
        } catch (Exception e) {
            throw new KDBizException(e.getMessage());
        }
    }

    private String getMetaMain(CustomSource customSource) {
        return joinMetaSetting(customSource).get(KEY_MAIN);
    }

    private String getMetaSub(CustomSource customSource) {
        return joinMetaSetting(customSource).get(KEY_SUB);
    }

    private String getSelectKeyOnMain(CustomSource customSource, String selectKey) {
        // Runs the full select-key split and keeps only the main half; getSelectKeyOnSub keeps the
        // other half of the same split.
        Map<String, String> selectKeys = analyseSelectKey(customSource, getMetaMain(customSource), getMetaSub(customSource), selectKey);
        return selectKeys.get(KEY_MAIN);
    }

    private String getSelectKeyOnSub(CustomSource customSource, String selectKey) {
        Map<String, String> selectKeys = analyseSelectKey(customSource, getMetaMain(customSource), getMetaSub(customSource), selectKey);
        return selectKeys.get(KEY_SUB);
    }

    /**
     * 如果qfilter中出现where过滤如：tcte_hztshbx_c_filter.xxxx的,需要去除subentity部分
     *
     * @param customSource
     * @param qFilter
     */
    private void dealQfilterProperty(CustomSource customSource, QFilter qFilter) {
        // The filter and the nests returned by getNests(true) are gathered so each property is
        // checked.
        List<QFilter> list = new ArrayList<>(10);

        List<QFilter> nestQ = qFilter.getNests(true).stream().map(nest -> nest.getFilter()).collect(Collectors.toList());

        list.add(qFilter);
        list.addAll(nestQ);

        for (QFilter q : list) {
            String property = q.getProperty();
            String subEntity = customSource.getSubname();

            // Properties are rewritten in place with __setProperty, so the caller's filter objects
            // change; with subname "s", "s.amount" becomes "amount".
            if (property.startsWith(subEntity)) {
                q.__setProperty(property.substring(subEntity.length() + 1));
            }
        }
    }
}
