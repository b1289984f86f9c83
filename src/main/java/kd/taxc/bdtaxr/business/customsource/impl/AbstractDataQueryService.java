/*
 * Builds the select key and the filters for custom-source business data queries, and leaves the
 * fetching of rows to subclasses. Every public query entry point goes through buildParams. It
 * derives a taxpayer-organisation filter, a period filter from either a date range or year and
 * month fields, an optional organisation-mapping condition added to the where filter, and the
 * final select key, and returns them as a five-slot array. Row queries then go to the abstract
 * queryBizData, sums go to queryBizDataSum (by default an ORM aggregate), and grouped queries go
 * to an overload that throws unless overridden. Where conditions arrive either as filter-condition
 * JSON, parsed against entity metadata, or as a ready QFilter, and handlerSelectKey may write the
 * derived select key back onto the shared CustomSource.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.exception.KDBizException;
import kd.bos.ksql.exception.NotSupportedException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserService;
import kd.bos.util.CollectionUtils;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.DataQueryService;
import kd.taxc.bdtaxr.common.utils.FilterBuilderUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply queryBizData and, for grouped results, the six-argument queryGroupBizData; the
 * filter building, parameter packing and default sum come from here.
 */
public abstract class AbstractDataQueryService implements DataQueryService {

    /**
     * Shared by all instances; buildParams writes one info line per query describing the assembled
     * select key and filters.
     */
    private static Log logger = LogFactory.getLog(AbstractDataQueryService.class);

    /**
     * 根据传入的filter构建QFilter对象
     *
     * @param conditionjson
     * @param entryName
     * @return
     */
    protected QFilter buildFilter(String conditionjson, String entryName) {

        // A null or empty condition string yields the always-true filter 1 = 1, so the custom and
        // mapping conditions can still be ANDed onto a real object.
        if (null == conditionjson || "".equals(conditionjson)) {
            return new QFilter("1", "=", 1);
        }

        // The JSON is first read into a plain Map, which DcJsonSerializer then maps onto the
        // filter-condition object graph.
        Map<String, Object> filterConditionMap = (Map<String, Object>) SerializationUtils
                .fromJsonString(conditionjson, Map.class);

        List<IDataEntityType> dts = new ArrayList<IDataEntityType>();

        // Both the condition type and its row type are registered with the serializer that turns
        // the map into a FilterCondition.
        dts.add(OrmUtils.getDataEntityType(FilterCondition.class));
        dts.add(OrmUtils.getDataEntityType(SimpleFilterRow.class));

        DcJsonSerializer ser = new DcJsonSerializer(dts);

        FilterCondition filterCondition = (FilterCondition) ser
                .deserializeFromMap(filterConditionMap, null);

        // The condition is interpreted against the metadata of the entity named entryName, which
        // buildWhereQfilter passes as the source's main entity.
        MainEntityType type = EntityMetadataCache.getDataEntityType(entryName);

        FilterBuilder filterBuilder = new FilterBuilder(type, filterCondition);

        // A UserService is handed to the builder before buildFilter runs, and the QFilter is read
        // only after building.
        filterBuilder.setUserService(new UserService());
        filterBuilder.buildFilter(false);

        return filterBuilder.getQFilter();
    }

    /**
     * 处理勾选指定字段求和
     *
     * @param customSource
     * @param selectKey
     * @return
     */
    public String handlerSelectKey(CustomSource customSource, String selectKey) {
        // 判断是否使用key字段
        if (customSource.getIfUseKeyId()) {
            // When key ids are in use, the passed selectKey is discarded and rebuilt from these
            // ids; a null or empty list stops the query with a KDBizException.
            List<Long> ids = customSource.getSelectKeyIds();
            if (CollectionUtils.isEmpty(ids)) {
                throw new KDBizException("selectkeyIds is null");
            }
            selectKey = generateKeyByFieldId(ids, customSource);
            // The derived key is stored on the source only when none is set there yet, so an
            // existing key on the source is kept while this call still returns the newly derived
            // one.
            if (customSource.getSelectKey() == null) {
                customSource.setSelectKey(selectKey);
            }
        }
        return selectKey;
    }

    /**
     * 根据给定的字段id组装成select字段
     *
     * @param fieldList
     * @return
     */
    private String generateKeyByFieldId(List<Long> fieldList, CustomSource customSource) {
        // Each field becomes one select item aliased k_ plus its id; fields of the main entity
        // stay unqualified and others are prefixed with their owning entity. For ids 10 and 20,
        // where 10 is amount on the main entity and 20 is tax on entity entry, the result is
        // amount as k_10,entry.tax as k_20.
        StringBuilder selectKeys = new StringBuilder();
        for (Long fieldId : fieldList) {
            // The field found for each id is dereferenced directly, so each id is expected to
            // resolve to a field of the data source.
            CustomSource.EntityField f = customSource.getDatasourceFieldById(fieldId);
            String fieldKey = f.getFieldname();
            // 获取字段所属实体
            String entityKey = f.getFieldsubname();
            // A comma goes before every item except the first.
            if (selectKeys.length() > 0) {
                selectKeys.append(",");
            }
            if (entityKey.equals(customSource.getEntityname())) {
                selectKeys.append(fieldKey).append(" as k_").append(fieldId);
            } else {
                selectKeys.append(entityKey).append(".").append(fieldKey).append(" as k_").
                        append(fieldId);
            }
        }
        return selectKeys.toString();
    }

    /**
     * 控制纳税主体
     *
     * @param customSource
     * @return
     */
    public QFilter handlerOrgQfilter(CustomSource customSource) {

        // The organisation value is matched by type: a Long gives an equality test, a Collection
        // an in list, and anything else is cast to String and parsed, so "100" becomes = 100L. A
        // non-numeric string makes Long.valueOf throw NumberFormatException, and any other type
        // fails the cast.
        CustomSource.EntityField orgState = customSource.getOrgstate();
        String fieldName = orgState.getFieldname();
        Object value = orgState.getValue();
        if (value instanceof Long) {
            return new QFilter(fieldName, "=", value);
        }
        if (value instanceof Collection) {
            return new QFilter(fieldName, "in", value);
        }
        return new QFilter(fieldName, "=", Long.valueOf((String) value));
    }

    /**
     * 组装日期参数，适配只有skssqq和skssqz字段和仅有所属期年和所属期月
     *
     * @param customSource
     * @return
     */
    public QFilter handlerDateQfilter(CustomSource customSource) {
        // A configured date-range field takes precedence over the year and month fields; its value
        // is a two-element Date array, start then end, and both bounds are inclusive.
        if (null != customSource.getDatastate()) {
            QFilter skssqq = new QFilter(customSource.getDatastate().getFieldname(), ">=",
                    ((Date[]) customSource.getDatastate().getValue())[0]);
            QFilter skssqz = new QFilter(customSource.getDatastate().getFieldname(), "<=",
                    ((Date[]) customSource.getDatastate().getValue())[1]);
            return skssqq.and(skssqz);
        } else {
            // 所属期年开始日期
            String yearStart = DateUtils.format(((Date[]) customSource.getYearstate().getValue())[0],
                    "yyyy");
            // 所属期年结束日期
            String yearEnd = DateUtils.format(((Date[]) customSource.getYearstate().getValue())[1],
                    "yyyy");
            // 开始日期月份
            int monthStart = DateUtils
                    .getMonthOfDate(((Date[]) customSource.getYearstate().getValue())[0]);
            // 结束日期月份
            int monthEnd = DateUtils
                    .getMonthOfDate(((Date[]) customSource.getYearstate().getValue())[1]);
            // 同一年
            if (StringUtils.equalsIgnoreCase(yearStart, yearEnd)) {
                // 选取月份的字符类型如 01,05,12
                List<String> accountperiodList = new ArrayList<>(2);
                // Months run from start to end inclusive and are padded to two digits; March to
                // May 2023 gives year = 2023 and month in (03, 04, 05).
                for (int monthInt = monthStart; monthInt <= monthEnd; monthInt++) {
                    String monthOfFormat = String.format("%02d", monthInt);
                    accountperiodList.add(monthOfFormat);
                }
                // The year is compared as the four-digit string formatted from the start date,
                // which here equals the end year.
                QFilter year = new QFilter(customSource.getYearstate().getFieldname(), "=",
                        yearStart);
                QFilter month = new QFilter(customSource.getMonthstate().getFieldname(), "in",
                        accountperiodList);
                return year.and(month);
            }

            // 不同年
            List<String> accountperiodList = new ArrayList<>(2);
            // Across years, the start year keeps its months from the start month to 12, the end
            // year keeps months 1 to the end month and the years between keep every month. For
            // start month 11 and end month 2 of the next year this gives (start year, month in
            // 11,12) OR (end year, month in 01,02).
            for (int monthInt = monthStart; monthInt <= 12; monthInt++) {
                String monthOfFormat = String.format("%02d", monthInt);
                accountperiodList.add(monthOfFormat);
            }
            QFilter yearStartQ = new QFilter(customSource.getYearstate().getFieldname(), "=",
                    yearStart);
            QFilter monthStartQ = new QFilter(customSource.getMonthstate().getFieldname(), "in",
                    accountperiodList);
            QFilter upYearQ = yearStartQ.and(monthStartQ);

            // The end year keeps months 01 up to the end month.
            List<String> accountperiodEndList = new ArrayList<>(2);
            for (int monthInt = 1; monthInt <= monthEnd; monthInt++) {
                String monthOfFormat = String.format("%02d", monthInt);
                accountperiodEndList.add(monthOfFormat);
            }
            QFilter yearEndQ = new QFilter(customSource.getYearstate().getFieldname(), "=",
                    yearEnd);
            QFilter monthEndQ = new QFilter(customSource.getMonthstate().getFieldname(), "in",
                    accountperiodEndList);
            QFilter downYearQ = yearEndQ.and(monthEndQ);
            List<String> middleYearList = new ArrayList<>(2);
            // Whole years strictly between the start and end years match on the year field alone,
            // with any month. From 2021-11 to 2023-02 this adds year in (2022), while adjacent
            // years such as 2022 and 2023 add nothing.
            for (int yearInt = Integer.parseInt(yearStart) + 1; yearInt < Integer.parseInt(yearEnd); yearInt++) {
                middleYearList.add(String.valueOf(yearInt));
            }
            if (!middleYearList.isEmpty()) {
                // The result of or() is not assigned, so the middle-year condition reaches the
                // returned filter only through downYearQ itself.
                downYearQ.or(new QFilter(customSource.getYearstate().getFieldname(), "in", middleYearList));
            }

            // The combined shape is (start year and its months) OR ((end year and its months) OR
            // middle years).
            return upYearQ.or(downYearQ);
        }

    }

    /**
     * 处理税组织映射
     *
     * @param customSource
     * @return
     */
    public QFilter handlerOrgMappingQfilter(CustomSource customSource) {
        // Without an access-mapping field there is no mapping condition, and buildParams then
        // leaves the where filter as it is.
        CustomSource.EntityField accessmapstate = customSource.getAccessmapstate();
        if (accessmapstate == null) {
            return null;
        }
        // Unlike handlerOrgQfilter, the field name is not used bare but composed by
        // FilterBuilderUtils from the source, the owning entity and the field name.
        String fieldName = FilterBuilderUtils.buildQueryField(customSource, accessmapstate.getFieldsubname(), accessmapstate.getFieldname());
        Object value = accessmapstate.getValue();
        if (value instanceof Long) {
            return new QFilter(fieldName, "=", value);
        }
        if (value instanceof Collection) {
            return new QFilter(fieldName, "in", value);
        }
        // 非数字字符串按in条件过滤
        if (value instanceof String && !StringUtils.isNumeric(value.toString())) {
            // A non-numeric string is not parsed but passed whole as the in value.
            // StringUtils.isNumeric accepts only digits, so a string such as -5 also lands here.
            return new QFilter(fieldName, "in", value);
        }
        // Digit strings reach this line, so "42" gives = 42L; a digit string too long for a long
        // still makes Long.valueOf throw.
        return new QFilter(fieldName, "=", Long.valueOf((String) value));
    }

    /**
     * 生成where过滤条件
     *
     * @param customSource
     * @param whereFilter
     * @return
     */
    private QFilter buildWhereQfilter(CustomSource customSource, String whereFilter) {
        // Same as the three-argument form with no custom filters.
        return buildWhereQfilter(customSource, whereFilter, null);
    }

    /**
     * 一个实体多个条件的情况
     *
     * @param customSource
     * @param whereFilter
     * @param customFilter
     * @return
     */
    public QFilter buildWhereQfilter(CustomSource customSource, String whereFilter, Map<String, QFilter> customFilter) {
        // The where filter always starts from the JSON condition, or from 1 = 1 when none is
        // given, parsed against the source's main entity.
        QFilter finalFilter = buildFilter(whereFilter, customSource.getEntityname());
        if (customFilter != null && customFilter.size() > 0 ) {
            // Each custom filter is ANDed in the map's iteration order; the keys only hold the
            // filters. The result of and() is not assigned, so they reach the result only through
            // finalFilter itself.
            for (QFilter item : customFilter.values()) {
                finalFilter.and(item);
            }
        }
        return finalFilter;
    }

    /**
     * 返回数据结果集
     *
     * @param customSource
     * @param selectKey
     * @param orgQFilter
     * @param dateQFilter
     * @param whereQFilter
     * @return
     */
    public abstract DataSet queryBizData(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter);

    /**
     * 返回数据汇总值
     *
     * @param customSource
     * @param selectKey
     * @param orgQFilter
     * @param dateQFilter
     * @param whereQFilter
     * @return
     */
    protected BigDecimal queryBizDataSum(CustomSource customSource, String selectKey, QFilter orgQFilter,
                                         QFilter dateQFilter, QFilter whereQFilter,  Map<String, QFilter> customFilter) {
        // 调用orm
        return callOrmAggreGate(customSource.getEntityname(), selectKey, new QFilter[]{orgQFilter,
                dateQFilter, whereQFilter});
    }

    /**
     * 默认调用orm查询汇总值
     *
     * @param entityName
     * @param selectKey
     * @param qFilters
     * @return
     */
    protected BigDecimal callOrmAggreGate(String entityName, String selectKey, QFilter[] qFilters) {
        // ZERO is returned when the aggregate gives an empty array or an empty first element.
        BigDecimal amount = BigDecimal.ZERO;
        ORM orm = ORM.create();
        // The select key is the only aggregate column, so only the first slot of the result is
        // read, and it is cast to BigDecimal.
        Object[] sumObject = orm.aggregate(getClass().getName(), entityName, new String[]{selectKey}, qFilters);
        if (ObjectUtils.isNotEmpty(sumObject) && ObjectUtils.isNotEmpty(sumObject[0])) {
            amount = (BigDecimal) sumObject[0];
        }
        return amount;
    }

    /**
     * A plain row query with no organisation mapping and no custom filters. The overrides below
     * differ only in these two arguments and in whether the where condition is JSON or a QFilter.
     */
    @Override
    public DataSet queryDynamicObjectBizData(CustomSource customSource, String selectKey, String whereFilter) {
        return queryBizDataSetMultiCondition(customSource, selectKey, whereFilter, false, Collections.EMPTY_MAP);
    }

    @Override
    public DataSet queryDynamicObjectBizData(CustomSource customSource, String selectKey, QFilter whereFilter) {
        return queryBizDataSetMultiCondition(customSource, selectKey, whereFilter, false, Collections.EMPTY_MAP);
    }

    /**
     * The WithOrgMapping variants pass true, which adds the access-mapping condition to the where
     * filter.
     */
    @Override
    public DataSet queryBizDataSetSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter) {
        return queryBizDataSetMultiCondition(customSource, selectKey, whereFilter, true, Collections.EMPTY_MAP);
    }

    @Override
    public DataSet queryBizDataSetSumWithOrgMapping(CustomSource customSource, String selectKey, QFilter whereFilter) {
        return queryBizDataSetMultiCondition(customSource, selectKey, whereFilter, true, Collections.EMPTY_MAP);
    }

    /**
     * The sum variants pass null instead of an empty map; buildWhereQfilter treats both alike.
     */
    @Override
    public BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String whereFilter) {
        return queryBizDataSumMultiCondition(customSource, selectKey, whereFilter, false, null);
    }

    @Override
    public BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter) {
        return queryBizDataSumMultiCondition(customSource, selectKey, whereFilter, true, null);
    }

    @Override
    public BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String whereFilter, QFilter customFilter) {
        // A single custom filter is wrapped under the key default, and a null filter leaves the
        // map empty, so nothing extra is ANDed.
        Map<String, QFilter> customFilterMap = new HashMap<>(4);
        if (customFilter != null) {
            customFilterMap.put("default", customFilter);
        }
        return queryBizDataSumMultiCondition(customSource, selectKey, whereFilter, false, customFilterMap);
    }

    @Override
    public BigDecimal queryDynamicObjectBizDataSum(CustomSource customSource, String selectKey, String whereFilter,
                                                   Map<String, QFilter> customFilter) {
        return queryBizDataSumMultiCondition(customSource, selectKey,whereFilter,false,customFilter);
    }

    @Override
    public BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter, QFilter customFilter) {
        Map<String, QFilter> customFilterMap = new HashMap<>(4);
        if (customFilter != null) {
            customFilterMap.put("default", customFilter);
        }
        return queryBizDataSumMultiCondition(customSource, selectKey, whereFilter, true, customFilterMap);
    }

    @Override
    public BigDecimal queryDynamicObjectBizDataSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter, Map<String, QFilter> customFilter) {
        return queryBizDataSumMultiCondition(customSource, selectKey,whereFilter,true,customFilter);
    }

    /**
     * 轻量化汇总
     * @param customSource
     * @param selectKey
     * @param whereFilter
     * @param ifOrgMapping
     * @param customFilter
     * @return
     */
    private BigDecimal queryBizDataSumMultiCondition(CustomSource customSource, String selectKey, String whereFilter, Boolean ifOrgMapping, Map<String, QFilter> customFilter) {
        // The slots come back in the fixed order source, select key, organisation filter, period
        // filter, where filter; the custom filters are already folded into the where filter by
        // this point.
        Object[] params = buildParams(customSource, selectKey, whereFilter, ifOrgMapping, customFilter);
        customSource = (CustomSource) params[0];
        selectKey = (String) params[1];
        QFilter orgQFilter = (QFilter) params[2];
        QFilter dateQFilter = (QFilter) params[3];
        QFilter whereQFilter = (QFilter) params[4];
        if (customSource != null){
            // customFilter is passed on for overriding implementations; the default
            // queryBizDataSum does not read it.
            return queryBizDataSum(customSource, selectKey, orgQFilter, dateQFilter, whereQFilter, customFilter);
        }
        return BigDecimal.ZERO;
    }

    /**
     * 多条件的情况，whereFilter可为空
     *
     * @param customSource
     * @param selectKey
     * @param whereFilter
     * @param ifOrgMapping
     * @param customFilter
     * @return
     */
    public DataSet queryBizDataSetMultiCondition(CustomSource customSource, String selectKey, String whereFilter, Boolean ifOrgMapping, Map<String, QFilter> customFilter) {
        // 生成where过滤条件
        Object[] params = buildParams(customSource, selectKey, whereFilter, ifOrgMapping,
                customFilter);
        customSource = (CustomSource) params[0];
        selectKey = (String) params[1];
        QFilter orgQFilter = (QFilter) params[2];
        QFilter dateQFilter = (QFilter) params[3];
        QFilter whereQFilter = (QFilter) params[4];

        // The subclass decides how rows are fetched from the resolved select key and the three
        // filters.
        return queryBizData(customSource, selectKey, orgQFilter, dateQFilter, whereQFilter);
    }

    /**
     * 多条件的情况，whereFilter为表达式格式
     *
     * @param customSource
     * @param selectKey
     * @param whereFilter
     * @param ifOrgMapping
     * @param customFilter
     * @return
     */
    public DataSet queryBizDataSetMultiCondition(CustomSource customSource, String selectKey, QFilter whereFilter, Boolean ifOrgMapping, Map<String, QFilter> customFilter) {
        // The custom filters are ANDed onto the where filter, as the string form does.
        if (customFilter != null) {
            for (QFilter item : customFilter.values()) {
                // A null where filter is replaced by the first custom filter instead of being
                // dereferenced, and later ones are ANDed onto it.
                whereFilter = whereFilter == null ? item : whereFilter.and(item);
            }
        }
        // 生成where过滤条件
        Object[] params = buildParams(customSource, selectKey, whereFilter, ifOrgMapping, Collections.EMPTY_MAP);
        customSource = (CustomSource) params[0];
        selectKey = (String) params[1];
        QFilter orgQFilter = (QFilter) params[2];
        QFilter dateQFilter = (QFilter) params[3];
        QFilter whereQFilter = (QFilter) params[4];

        return queryBizData(customSource, selectKey, orgQFilter, dateQFilter, whereQFilter);
    }

    /**
     * 构造参数封装
     *
     * @param customSource
     * @param selectKey
     * @param whereFilter
     * @param ifOrgMapping
     * @param customFilter
     * @return
     */
    private Object[] buildParams(CustomSource customSource, String selectKey, String whereFilter, Boolean ifOrgMapping, Map<String, QFilter> customFilter) {
        // 生成where过滤条件
        QFilter whereQFilter = buildWhereQfilter(customSource, whereFilter, customFilter);
        // The custom filters are used while building the where filter here; the QFilter overload
        // receives them but does not read them.
        return buildParams(customSource,selectKey,whereQFilter,ifOrgMapping,customFilter);
    }

    /**
     * 生成参数
     *
     * @param customSource
     * @param selectKey
     * @param whereFilter
     * @param ifOrgMapping
     * @param customFilter
     * @return
     */
    private Object[] buildParams(CustomSource customSource, String selectKey, QFilter whereFilter, Boolean ifOrgMapping, Map<String, QFilter> customFilter) {

        // 控制纳税机构
        QFilter orgQFilter = handlerOrgQfilter(customSource);

        // 组装日期参数
        QFilter dateQFilter = handlerDateQfilter(customSource);

        // A null flag is read as false so that the unboxing test below cannot throw.
        if (ifOrgMapping == null) {
            ifOrgMapping = false;
        }

        QFilter whereQFilter = whereFilter;
        // 处理组织映射
        QFilter orgMappingQfilter = null;
        if (ifOrgMapping) {
            orgMappingQfilter = handlerOrgMappingQfilter(customSource);
            if (orgMappingQfilter != null) {
                // The mapping condition has no slot of its own. It is added to whereQFilter
                // through and(), whose result is not kept, so queryBizData sees it only as part of
                // the where filter.
                whereQFilter.and(orgMappingQfilter);
            }
        }

        // 勾选指定字段求和
        selectKey = handlerSelectKey(customSource, selectKey);

        // This text is only logged and never executed. It shows the resolved select key, the
        // entity and each filter, with none when no mapping condition applied.
        StringBuilder sql = new StringBuilder();
        sql.append("select ").append(selectKey).append(" from ").append(customSource != null ? customSource.getEntityname() : "")
                .append(" where ").append(whereQFilter).append(" orgQfileter= ").append(orgQFilter)
                .append(" dateQfilter= ").append(dateQFilter).append(" orgMappingQfilter=")
                .append(orgMappingQfilter != null ? orgMappingQfilter : " none");
        logger.info(sql.toString());
        // 参数封装
        Object[] params = new Object[5];
        // Callers unpack the array by index, so this slot order has to stay in step with every
        // caller.
        params[0] = customSource;
        params[1] = selectKey;
        params[2] = orgQFilter;
        params[3] = dateQFilter;
        params[4] = whereQFilter;
        return params;
    }

    /**
     * 根据分组维度反馈结果集
     *
     * @param customSource
     * @param selectKeyList
     * @param whereFilter
     * @param groupDimIds
     * @return
     */
    @Override
    public List<Map<String, Object>> queryGroupBizData(CustomSource customSource,
                                                       List<String> selectKeyList,
                                                       QFilter whereFilter,
                                                       List<Long> groupDimIds) {
        // 设置selectkey
        String selectKey = String.join(",", selectKeyList);

        // 生成where过滤条件
        Object[] params = buildParams(customSource, selectKey, whereFilter, false, Collections.EMPTY_MAP);
        // The joined list only feeds buildParams for key resolution and logging; the overload
        // below receives the original selectKeyList rather than params[1].
        customSource = (CustomSource) params[0];
        selectKey = (String) params[1];
        QFilter orgQFilter = (QFilter) params[2];
        QFilter dateQFilter = (QFilter) params[3];
        QFilter whereQFilter = (QFilter) params[4];
        return queryGroupBizData(customSource, selectKeyList, orgQFilter, dateQFilter, whereQFilter, groupDimIds);
    }

    /**
     * Grouped queries are not supported at this level. This overload throws NotSupportedException
     * unless a subclass overrides it, and the QFilter-based queryGroupBizData above always ends
     * here.
     */
    public List<Map<String, Object>> queryGroupBizData(CustomSource customSource,
                                                       List<String> selectKeyList,
                                                       QFilter orgQFilter,
                                                       QFilter dateQFilter,
                                                       QFilter whereFilter,
                                                       List<Long> groupDimIds) {
        throw new NotSupportedException();
    }
}
