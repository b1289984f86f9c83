/*
 * Builds and runs data fetches against configured custom data sources. Most public methods first
 * expand the requested org into its related orgs through tax org relations. They then load the
 * data source definition by table id into a CustomSource and set on it the org list, the select
 * field and a date window shaped by an optional access logic code. The CustomSource goes to the
 * DataQueryService chosen by the source's main and sub entity, and results come back as a raw
 * DataSet, a row count, a list of maps, a summed BigDecimal or grouped rows. When a data source
 * mapping exists for the table, its values are placed on the access mapping field and the
 * org-mapping query variants are used. Grouped results are further shaped by provision share plan
 * rules that supply a default accounting org and a default business dimension.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.GroupbyDataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.CustomSourceDataService;
import kd.taxc.bdtaxr.business.customsource.DataQueryFactory;
import kd.taxc.bdtaxr.business.customsource.DataQueryService;
import kd.taxc.bdtaxr.business.customsource.DbQueryService;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.OrgFuncEnum;
import kd.taxc.bdtaxr.common.enums.ruletemplate.RuleConfigEnum;
import kd.taxc.bdtaxr.common.helper.bos.orgrelation.OrgRelationDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.orgmapping.TaxcOrgMappingDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.orgtakerelation.TaxOrgTakeRelationServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.provision.ProvisionSharePlanDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.EntityUtils;
import kd.taxc.bdtaxr.common.utils.FilterBuilderUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;
import kd.taxc.bdtaxr.common.utils.rule.RuleAccessUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * @Description 取数接口服务类
 */
public class CustomSourceDataServiceImpl implements CustomSourceDataService {
    /**
     * Shared static logger. queryGroupBizData logs every input and the final grouped rows through
     * it, and getMappingObject logs lookup failures.
     */
    private static Log logger = LogFactory.getLog(CustomSourceDataServiceImpl.class);


    /**
     * @param orgId       组织Id
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param tableId     自定义数据源Id
     * @param whereFilter 查询自定义条件
     * @param accessLogic 取数逻辑
     * @Title: queryBizDataCount
     * @Description: 查询笔数
     * @return: int
     */
    @Override
    public int queryBizDataCount(long orgId, String startDate, String endDate, long tableId, QFilter whereFilter, String accessLogic) {
        // The select key is the literal "1", so no business field is requested. The count comes
        // from stepping through every row of the returned DataSet, which leaves it fully read.
        DataSet ds = queryBizDataRetDoc(orgId, startDate, endDate, tableId, "1", whereFilter, accessLogic);
        int count = 0;
        while (ds.hasNext()) {
            ds.next();
            count++;
        }
        return count;
    }

    @Override
    public DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, String selectKey, QFilter whereFilter,
                                      String accessLogic) {
        // Turns the single requested org into the list of orgs related to it for the period,
        // matched against the org field configured on data source tableId. This list, not orgId
        // itself, becomes the org filter.
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), DateUtils.stringToDate(startDate),
                DateUtils.stringToDate(endDate), tableId);
        // Loads the data source definition and fills in the org list, the select key and the date
        // window. With a null or empty accessLogic the window is simply the given days.
        CustomSource customSource = setCustomSourceValue(tableId, relationOrgIds, startDate, endDate, accessLogic, selectKey);
        return queryBizDataFromDB(customSource, selectKey, whereFilter);
    }

    @Override
    public DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accessLogic) {
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), DateUtils.stringToDate(startDate),
                DateUtils.stringToDate(endDate), tableId);
        CustomSource customSource = setCustomSourceValue(tableId, relationOrgIds, startDate, endDate, accessLogic, selectKey);
        return queryBizDataFromDB(customSource, selectKey, whereFilter);
    }

    @Override
    public DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, String selectKey, String selectKeyEntity, String whereFilter) {
        // Delegates with a null access logic, so the date window stays the plain day range from
        // startDate to endDate.
        return queryBizDataRetDoc(orgId, startDate, endDate, tableId, selectKey, selectKeyEntity, whereFilter, null);
    }

    @Override
    public DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, List<Long> fieldIds, String whereFilter, String accessLogic) {
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), DateUtils.stringToDate(startDate),
                DateUtils.stringToDate(endDate), tableId);

        // No select key string is built here. The field ids and the use-key-id flag set on
        // customSource below carry the column choice to the query service, while the null key is
        // passed through as it is.
        String selectKey = null;
        CustomSource customSource = setCustomSourceValue(tableId, relationOrgIds, startDate, endDate, accessLogic, selectKey);
        customSource.setSelectKeyIds(fieldIds);
        customSource.setIfUseKeyId(true);
        return queryBizDataFromDB(customSource, selectKey, whereFilter);
    }

    @Override
    public DataSet queryBizDataRetDoc(long orgId, String startDate, String endDate, long tableId, List<Long> fieldIds, String whereFilter) {
        return queryBizDataRetDoc(orgId, startDate, endDate, tableId, fieldIds, whereFilter, null);
    }

    // 拉取数据并转换为list
    @Override
    public List<Map<String, Object>> queryBizDataRetList(long orgId, String startDate, String endDate, long tableId, String selectKey, String selectKeyEntity, String whereFilter) {
        // Each row becomes a map keyed by the comma-separated parts of selectKey; for example
        // "a,b" gives maps with keys a and b. The same string is also the query's select key.
        return handlerResult(selectKey, queryBizDataRetDoc(orgId, startDate, endDate, tableId, selectKey, selectKeyEntity, whereFilter));
    }

    @Override
    public BigDecimal queryBizDataRetSum(List<Long> orgId, Date startDate, Date endDate, long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accesslogic) {
        // Unlike the other sum overloads, the org list is used as given, with no relation lookup
        // and no data source mapping. The Date arguments are formatted to strings here and parsed
        // back inside setCustomSourceValue.
        CustomSource customSource = setCustomSourceValue(tableId, orgId, DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        // sumKey yields an aggregate expression such as sum(entry.field). A null or empty result
        // means the field could not be placed on the source's entities, so null is returned
        // without querying.
        String sumKey = sumKey(customSource, selectKey);
        if (StringUtils.isEmpty(sumKey)) {
            return null;
        }
        BigDecimal sumAmount = queryBizDataFromDBSum(customSource, sumKey, whereFilter);
        return sumAmount;
    }

    @Override
    public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accesslogic, Long categoryId) {
        // 增加配置项由兼容口径转为 核算主体口径
        Map<Long, QFilter> longQFilterMap = handledataSourceMappingMap(tableId, orgId, categoryId, startDate, endDate);
        // 处理当前口径->核算主体口径
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), startDate, endDate, tableId);

        // The same mapping check decides both how customSource is built and which sum call runs.
        // The WithOrgMapping sum is only used with a CustomSource whose access mapping field was
        // filled by the mapping setter.
        CustomSource customSource;
        // A mapping applies only when the returned map contains tableId.
        // handledataSourceMappingMap returns an empty map when the lookup fails or finds nothing,
        // so the plain path is taken then.
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            // The table's QFilter is serialized to JSON so the setter can pull its value property
            // into the access mapping field.
            customSource = setCustomSourceValue(tableId, relationOrgIds, SerializationUtils.toJsonString(longQFilterMap.get(tableId)), DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        } else {
            customSource = setCustomSourceValue(tableId, relationOrgIds, DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        }
        String sumKey = sumKey(customSource, selectKey);
        if (StringUtils.isEmpty(sumKey)) {
            return null;
        }
        BigDecimal sumAmount;
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            sumAmount = queryBizDataFromDBSumWithOrgMapping(customSource, sumKey, whereFilter);
        } else {
            sumAmount = queryBizDataFromDBSum(customSource, sumKey, whereFilter);
        }
        return sumAmount;
    }

    @Override
    public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accesslogic, Long categoryId, QFilter customFilter) {
        // 增加配置项由兼容口径转为 核算主体口径
        Map<Long, QFilter> longQFilterMap = handledataSourceMappingMap(tableId, orgId, categoryId, startDate, endDate);

        // 处理当前口径->核算主体口径
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), startDate, endDate, tableId);

        CustomSource customSource;
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            customSource = setCustomSourceValue(tableId, relationOrgIds, SerializationUtils.toJsonString(longQFilterMap.get(tableId)), DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        } else {
            customSource = setCustomSourceValue(tableId, relationOrgIds, DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        }

        String sumKey = sumKey(customSource, selectKey);
        if (StringUtils.isEmpty(sumKey)) {
            return null;
        }
        BigDecimal sumAmount;
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            // Same flow as the overload above, with customFilter passed on to both the mapped and
            // the unmapped sum query.
            sumAmount = queryBizDataFromDBSumWithOrgMapping(customSource, sumKey, whereFilter, customFilter);
        } else {
            sumAmount = queryBizDataFromDBSum(customSource, sumKey, whereFilter, customFilter);
        }
        return sumAmount;
    }

    /**
     * Same flow as the categoryId overloads, but with no tax category: the data source mapping
     * lookup runs with a null category. customFilter is a map of QFilters handed to the sum query.
     */
    @Override
    public BigDecimal queryBizDataRetSum(Long orgId, Date startDate, Date endDate, Long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accesslogic, Map<String, QFilter> customFilter) {
        // 增加配置项由兼容口径转为 核算主体口径
        Map<Long, QFilter> longQFilterMap = handledataSourceMappingMap(tableId, orgId, null, startDate, endDate);

        // 处理当前口径->核算主体口径
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), startDate, endDate, tableId);

        CustomSource customSource;
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            customSource = setCustomSourceValue(tableId, relationOrgIds, SerializationUtils.toJsonString(longQFilterMap.get(tableId)), DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        } else {
            customSource = setCustomSourceValue(tableId, relationOrgIds, DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        }

        String sumKey = sumKey(customSource, selectKey);
        if (StringUtils.isEmpty(sumKey)) {
            return null;
        }
        BigDecimal sumAmount;
        if (ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId)) {
            sumAmount = queryBizDataFromDBSumWithOrgMapping(customSource, sumKey, whereFilter, customFilter);
        } else {
            sumAmount = queryBizDataFromDBSum(customSource, sumKey, whereFilter, customFilter);
        }
        return sumAmount;
    }

    @Override
    public List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long tableId, List<String> selectKeyList,
                                                       QFilter whereFilter, String accesslogic, List<Long> groupDimIds) {
        // Unlike the string-keyed overload, no data source mapping is looked up. The select keys
        // are joined with commas for the CustomSource, while the key list itself and the group
        // dimension ids go to the query service, which does the grouping.
        String startStr = DateUtils.formatHMS(startDate);
        String endStr = DateUtils.formatHMS(endDate);
        // 处理当前口径->核算主体口径
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), startDate, endDate, tableId);
        String selectKeyStr = String.join(",", selectKeyList);
        CustomSource customSource = setCustomSourceValue(tableId, relationOrgIds, startStr, endStr, accesslogic, selectKeyStr);
        DataQueryService dataQueryService = DataQueryFactory.getInstance().getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryGroupBizData(customSource, selectKeyList, whereFilter, groupDimIds);
    }


    /**
     * 取数结果按核算主体和业务维度分组返回
     *
     * @param orgId           核算主体id
     * @param startDate       开始时间
     * @param endDate         结束时间
     * @param tableId         自定义数据源id
     * @param selectKey       需要汇总的字段
     * @param selectKeyEntity 需要汇总的字段隶属的实体
     * @param whereFilter     取数sql拼接的条件
     * @param accesslogic     取数逻辑
     * @param categoryId      税种id
     * @return 每组一条记录，含 accountorg、fetchamount、bizdimensiontype、bizdimensionname、bizdimensionid
     */
    @Override
    public List<Map<String, Object>> queryGroupBizData(Long orgId, Date startDate, Date endDate, Long tableId, String selectKey, String selectKeyEntity, String whereFilter, String accesslogic, Long categoryId) {
        // Inputs are logged one per line before any lookup, so a failure in the calls below still
        // leaves the arguments in the log.
        logger.info("分维度取数接口入参：orgId" + orgId);
        logger.info("分维度取数接口入参：startDate" + startDate);
        logger.info("分维度取数接口入参：endDate" + endDate);
        logger.info("分维度取数接口入参：tableId" + tableId);
        logger.info("分维度取数接口入参：selectKey" + selectKey);
        logger.info("分维度取数接口入参：selectKeyEntity" + selectKeyEntity);
        logger.info("分维度取数接口入参：whereFilter" + whereFilter);
        logger.info("分维度取数接口入参：accesslogic" + accesslogic);
        logger.info("分维度取数接口入参：categoryId" + categoryId);
        // 增加配置项由兼容口径转为 核算主体口径
        Map<Long, QFilter> longQFilterMap = handledataSourceMappingMap(tableId, orgId, categoryId, startDate, endDate);

        // 处理当前口径->核算主体口径
        List<Long> relationOrgIds = getOrgListByRelation(Collections.singletonList(orgId), startDate, endDate, tableId);
        CustomSource customSource;
        // 取数配置是否存在
        boolean hasDataSourceMapping = ObjectUtils.isNotEmpty(longQFilterMap) && longQFilterMap.containsKey(tableId);
        if (hasDataSourceMapping) {
            customSource = setCustomSourceValue(tableId, relationOrgIds, SerializationUtils.toJsonString(longQFilterMap.get(tableId)), DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        } else {
            customSource = setCustomSourceValue(tableId, relationOrgIds, DateUtils.formatHMS(startDate), DateUtils.formatHMS(endDate), accesslogic, selectKey, selectKeyEntity);
        }

        // orgstate names the org column. Its field name and owning entity decide the org path used
        // both in the select list and as the group-by key.
        CustomSource.EntityField orgState = customSource.getOrgstate();
        String orgFileName = orgState.getFieldname();

        CustomSource.EntityField accessmapstate = customSource.getAccessmapstate();
        //实体
        String mainEntity = customSource.getEntityname();
        String subEntity = customSource.getSubname();
        String accessField = null;
        String selectAccessField = null;
        // The access mapping column is selected only when a mapping exists for the table, in which
        // case the mapping setter has filled its value. Without a mapping the column is left out
        // and rows later group by org alone.
        if (accessmapstate != null && hasDataSourceMapping) {
            accessField = accessmapstate.getFieldname();
            selectAccessField = generateKey(mainEntity, subEntity, accessmapstate.getFieldsubname(), accessField);
        }
        // Path of the amount field, built from the select-key entity stored on customSource. For
        // example, a field on an entry entity that is the source's sub entity becomes entry.field.
        String selectField = generateKey(mainEntity, subEntity, customSource.getSelectKeyEntity(), selectKey);
        StringBuilder selectString = new StringBuilder(selectField);
        String selectOrgField = generateKey(mainEntity,subEntity,orgState.getFieldsubname(),orgFileName);

        // Appends the org path and, when present, the mapping path. The select list then has the
        // order amount, org, mapping field, e.g. "entry.amt,org,entry.map".
        buildKey(selectString, selectOrgField);
        if (StringUtils.isNotBlank(selectAccessField)) {
            buildKey(selectString, selectAccessField);
        }
        // 金额（selectKey）|核算主体|映射字段
        String queryKey = selectString.toString();
        //查询引入后的数据库
        DataSet data;
        // With a mapping, the DataSet comes from the org-mapping variant of the query service;
        // otherwise it comes from the plain query. Both receive the same select list.
        if (hasDataSourceMapping) {
            data = queryBizDataSetFromDBSumWithOrgMapping(customSource, queryKey, whereFilter);
        } else {
            data = queryBizDataFromDB(customSource, queryKey, whereFilter);
        }
        // selectField, not selectKey, is passed on because the grouped sum and the row reads use
        // the full path name of the amount column.
        List<Map<String, Object>> result = handlerGroupResult(customSource, selectField, data, orgId, categoryId, hasDataSourceMapping, tableId, startDate, endDate);
        logger.info("分维度计提出参：" + JSON.toJSONString(result));
        return result;
    }

    /**
     * Builds the aggregate for the first comma part of selectKey by locating that field on the
     * source's entity tree. A main-entity field gives sum(field). A sub-entity field gives
     * sum(sub.field) for an entry or sum(parent.sub.field) for a subentry, and a subentry under
     * the sub entity gives sum(sub.subentry.field). A field absent from the main entity gives
     * sum(field) when the select-key entity, loaded as its own type, owns it; other cases return
     * null.
     */
    private String sumKey(CustomSource customSource, String selectKey) {
        String[] key = splitSelectKey(selectKey);

        String mainEntity = customSource.getEntityname();
        String subEntity = customSource.getSubname();
        String selectKeyEntity = customSource.getSelectKeyEntity();
        String selectField = key[0];
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(mainEntity);

        // The two declare main entities skip the lookup and get selectKey back untouched, with no
        // sum wrapper and no splitting, so callers must already pass a usable expression for them.
        if (customSource.getEntityname().equals("tpo_declare_main_tsd") || customSource.getEntityname().equals("tpo_declare_main_tsc")) {
            return selectKey;
        }

        // 只选或查一个字段，不带路径
        if (null != mainEntityType.findProperty(selectField)) {
            if (StringUtils.equalsIgnoreCase(selectKeyEntity, mainEntity)) {
                return "sum(" + selectField + ")";
            } else if (StringUtils.equalsIgnoreCase(selectKeyEntity, subEntity)) {
                // Example: with sub entity E as an entry, selectKeyEntity E and field amt, the
                // result is sum(E.amt).
                if (mainEntityType.findProperty(selectKeyEntity) instanceof EntryProp) {
                    return "sum(" + subEntity + "." + selectField + ")";
                } else if (mainEntityType.findProperty(selectKeyEntity) instanceof SubEntryProp) {
                    return "sum(" + mainEntityType.findProperty(selectKeyEntity).getParent().getName() + "." + selectKeyEntity + "." + selectField + ")";
                } else {
                    return "sum(" + selectField + ")";
                }
            } else if (mainEntityType.findProperty(selectKeyEntity) instanceof SubEntryProp && StringUtils.equalsIgnoreCase(mainEntityType.findProperty(selectKeyEntity).getParent().getName(), subEntity)) {
                return "sum(" + subEntity + "." + selectKeyEntity + "." + selectField + ")";
            } else {
                return null;
            }
        } else {
            // 有可能选择录入实体的字段，路径默认为分录
            MainEntityType entityType = MetadataServiceHelper.getDataEntityType(selectKeyEntity);
            if (null != entityType && null != entityType.findProperty(selectField)) {
                return "sum(" + selectField + ")";
            }
        }
        return null;
    }

    /**
     * Turns data source field ids into a comma-separated select list. Fields owned by the main
     * entity are written bare, others as entity.field; for example, ids for main-entity field a
     * and field b on entity e give "a,e.b".
     */
    private String generateKeyByFieldId(List<Long> fieldList, CustomSource customSource) {
        StringBuilder selectKeys = new StringBuilder();
        for (Long fieldId : fieldList) {
            CustomSource.EntityField f = customSource.getDatasourceFieldById(fieldId);
            String fieldKey = f.getFieldname();
            String entityKey = f.getFieldsubname();
            if (selectKeys.length() > 0) {
                selectKeys.append(",");
            }
            if (entityKey.equals(customSource.getEntityname())) {
                selectKeys.append(fieldKey);
            } else {
                selectKeys.append(entityKey).append(".").append(fieldKey);
            }
        }
        return selectKeys.toString();
    }

    /**
     * Same placement rules as sumKey but returns the bare path, e.g. entry.field, for select lists
     * and group-by keys. A null result means the field could not be placed.
     */
    private String generateKey(String mainEntity, String subEntity, String selectKeyEntity, String selectKey) {
        String[] keys = splitSelectKey(selectKey);
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(mainEntity);

        // The declare main entities again get the key back unchanged.
        if (mainEntity.equals("tpo_declare_main_tsd") || mainEntity.equals("tpo_declare_main_tsc")) {
            return selectKey;
        }

        // 只选或查一个字段，不带路径
        String selectField = keys[0];
        if (null != mainEntityType.findProperty(selectField)) {
            if (StringUtils.equalsIgnoreCase(selectKeyEntity, mainEntity)) {
                return selectField;
            } else if (StringUtils.equalsIgnoreCase(selectKeyEntity, subEntity)) {
                if (mainEntityType.findProperty(selectKeyEntity) instanceof EntryProp) {
                    return subEntity + "." + selectField;
                } else if (mainEntityType.findProperty(selectKeyEntity) instanceof SubEntryProp) {
                    return mainEntityType.findProperty(selectKeyEntity).getParent().getName() + "." + selectKeyEntity + "." + selectField;
                } else {
                    return selectField;
                }
            } else if (mainEntityType.findProperty(selectKeyEntity) instanceof SubEntryProp && StringUtils.equalsIgnoreCase(mainEntityType.findProperty(selectKeyEntity).getParent().getName(), subEntity)) {
                return subEntity + "." + selectKeyEntity + "." + selectField;
            } else {
                return null;
            }
        } else {
            // 有可能选择录入实体的字段，路径默认为分录
            MainEntityType entityType = MetadataServiceHelper.getDataEntityType(selectKeyEntity);
            if (null != entityType && null != entityType.findProperty(selectField)) {
                return selectField;
            }
        }
        return null;
    }

    /**
     * Appends key with a leading comma unless the builder is still blank, and skips blank or null
     * keys. So "amt" plus "org" gives "amt,org", and a null mapping path adds nothing.
     */
    private static void buildKey(StringBuilder stringBuilder, String key) {
        if (StringUtils.isNotBlank(key)) {
            if (StringUtils.isNotBlank(stringBuilder)) {
                stringBuilder.append(",").append(key);
            } else {
                stringBuilder.append(key);
            }
        }
    }

    /**
     * @param customSource
     * @param selectKey    取数字段，如：intestl2,aporigvam
     * @param whereFilter  拼接的取数sql，如：aporigvatp in 2,4,6
     * @Title: queryBizDataFromDB
     * @Description: 查询业务数据
     * @return: DataSet
     */
    private DataSet queryBizDataFromDB(CustomSource customSource, String selectKey, String whereFilter) {
        // The query service is picked by the source's main and sub entity names, so each kind of
        // data source can be read by its own implementation.
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizData(customSource, selectKey, whereFilter);
    }

    /**
     * @param customSource
     * @param selectKey    取数字段，如：intestl2,aporigvam
     * @param whereFilter  拼接的qfilter
     * @Title: queryBizDataFromDB
     * @Description: 查询业务数据
     * @return: DataSet
     */
    private DataSet queryBizDataFromDB(CustomSource customSource, String selectKey, QFilter whereFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizData(customSource, selectKey, whereFilter);
    }

    /**
     * Summing counterpart of the plain query. selectKey here is already the sum expression
     * produced by sumKey.
     */
    private BigDecimal queryBizDataFromDBSum(CustomSource customSource, String selectKey, String whereFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSum(customSource, selectKey, whereFilter);
    }

    /**
     * Used only when a data source mapping exists for the table, that is, when customSource was
     * filled by the setter that sets the access mapping value.
     */
    private BigDecimal queryBizDataFromDBSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSumWithOrgMapping(customSource, selectKey, whereFilter);
    }

    /**
     * @param customSource
     * @param selectKey    取数字段，如：intestl2,aporigvam
     * @param whereFilter  拼接的取数sql，如：aporigvatp in 2,4,6
     * @param customFilter 拼接的qfilter
     */
    private BigDecimal queryBizDataFromDBSum(CustomSource customSource, String selectKey, String whereFilter, QFilter customFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSum(customSource, selectKey, whereFilter, customFilter);
    }

    private BigDecimal queryBizDataFromDBSum(CustomSource customSource, String selectKey, String whereFilter, Map<String, QFilter> customFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSum(customSource, selectKey, whereFilter, customFilter);
    }

    private BigDecimal queryBizDataFromDBSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter, QFilter customFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSumWithOrgMapping(customSource, selectKey, whereFilter, customFilter);
    }

    private BigDecimal queryBizDataFromDBSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter, Map<String, QFilter> customFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryDynamicObjectBizDataSumWithOrgMapping(customSource, selectKey, whereFilter, customFilter);
    }

    /**
     * Returns a DataSet rather than a single total, so queryGroupBizData can group the mapped rows
     * by org and mapping value itself.
     */
    private DataSet queryBizDataSetFromDBSumWithOrgMapping(CustomSource customSource, String selectKey, String whereFilter) {
        DataQueryService dataQueryService = DataQueryFactory.getInstance()
                .getDataQueryService(customSource.getEntityname(), customSource.getSubname());
        return dataQueryService.queryBizDataSetSumWithOrgMapping(customSource, selectKey, whereFilter);
    }


    /**
     * Shorthand that leaves the select-key entity null.
     */
    private CustomSource setCustomSourceValue(long tableId, Object orgId, String startDate, String endDate, String accesslogic, String selectKey) {
        return setCustomSourceValue(tableId, orgId, startDate, endDate, accesslogic, selectKey, null);
    }

    /**
     * Loads the data source definition by id and fills it for one query: select key and entity,
     * the org filter value (a single id or a list) and a date window. The window starts from
     * DateUtils.getDayFirst and getDayLast of the parsed dates and is reshaped by accessLogic when
     * one is given.
     */
    private CustomSource setCustomSourceValue(long tableId, Object orgId, String startDate, String endDate, String accessLogic, String selectKey, String selectKeyEntity) {
        CustomSource customSource = DbQueryService.getInstance().queryCustomSource(tableId);
        customSource.setSelectKey(selectKey);
        customSource.setSelectKeyEntity(selectKeyEntity);
        //核算主体
        customSource.getOrgstate().setValue(orgId);

        //按单据日期查询
        Date tempStartDate = DateUtils.getDayFirst(DateUtils.stringToDate(startDate));
        Date tempEndDate = DateUtils.getDayLast(DateUtils.stringToDate(endDate));
        ImmutablePair<Date, Date> dataPair = ImmutablePair.of(tempStartDate, tempEndDate);
        if (StringUtils.isNotEmpty(accessLogic)) {
            dataPair = setQueryDateByAccessLogic(tempStartDate, tempEndDate, accessLogic);
        }

        // The window goes on the date field when the source has one and otherwise on the year
        // field, so a source needs one of the two.
        if (null != customSource.getDatastate()) {
            customSource.getDatastate().setValue(new Date[]{dataPair.getLeft(), dataPair.getRight()});
        } else {
            customSource.getYearstate().setValue(new Date[]{dataPair.getLeft(), dataPair.getRight()});
        }
        // Must run after the values are set and only once per loaded CustomSource, because it
        // rewrites field names by adding the entity prefix. A second run would prefix them again.
        handleCustomDateOrYearState(customSource);
        return customSource;
    }

    /**
     * Variant used when a data source mapping applies. Besides everything the other setter does,
     * it parses the serialized QFilter JSON and stores its value property on the access mapping
     * field, which handlerGroupResult later reads as a list of ids.
     */
    private CustomSource setCustomSourceValue(long tableId, Object orgId, String orgMappingQfilter, String startDate, String endDate, String accessLogic, String selectKey, String selectKeyEntity) {
        CustomSource customSource = DbQueryService.getInstance().queryCustomSource(tableId);
        customSource.setSelectKey(selectKey);
        customSource.setSelectKeyEntity(selectKeyEntity);
        customSource.getOrgstate().setValue(orgId);
        // The access mapping field must be defined on this source, since it is dereferenced
        // without a check.
        customSource.getAccessmapstate().setValue(JSONObject.parseObject(orgMappingQfilter).get("value"));
        //按单据日期查询
        Date tempStartDate = DateUtils.getDayFirst(DateUtils.stringToDate(startDate));
        Date tempEndDate = DateUtils.getDayLast(DateUtils.stringToDate(endDate));
        ImmutablePair<Date, Date> dataPair = ImmutablePair.of(tempStartDate, tempEndDate);
        if (StringUtils.isNotEmpty(accessLogic)) {
            dataPair = setQueryDateByAccessLogic(tempStartDate, tempEndDate, accessLogic);
        }

        if (null != customSource.getDatastate()) {
            customSource.getDatastate().setValue(new Date[]{dataPair.getLeft(), dataPair.getRight()});
        } else {
            customSource.getYearstate().setValue(new Date[]{dataPair.getLeft(), dataPair.getRight()});
        }
        handleCustomDateOrYearState(customSource);
        return customSource;
    }

    /**
     * When the date or year field lives on an entity other than the main one, and the main entity
     * type knows that entity, the field name becomes entity.field; e.g. bizdate on entry e becomes
     * e.bizdate. Fields on the main entity, or on entities the main type does not contain, keep
     * their bare name.
     */
    private void handleCustomDateOrYearState(CustomSource customSource) {
        //日期字段不在主实体上时，字段名前补上所属实体路径
        String mainEntity = customSource.getEntityname();
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(mainEntity);

        CustomSource.EntityField dataState = customSource.getDatastate();
        if (null != dataState) {
            String fieldEntity = dataState.getFieldsubname();
            if (!StringUtils.equalsIgnoreCase(mainEntity, fieldEntity) && null != mainEntityType.findProperty(fieldEntity)) {
                dataState.setFieldname(fieldEntity + "." + dataState.getFieldname());
            }
        }
        CustomSource.EntityField yearState = customSource.getYearstate();
        if (null != yearState) {
            String fieldEntity = yearState.getFieldsubname();
            if (!StringUtils.equalsIgnoreCase(mainEntity, fieldEntity) && null != mainEntityType.findProperty(fieldEntity)) {
                yearState.setFieldname(fieldEntity + "." + yearState.getFieldname());
            }
        }
    }

    /**
     * Returns an empty list for a null DataSet. Otherwise it reads a copy of the DataSet, and each
     * row gives a map from the comma parts of selectKey to that row's values.
     */
    private List<Map<String, Object>> handlerResult(String selectKey, DataSet dataSet) {
        String[] key = splitSelectKey(selectKey);
        List<Map<String, Object>> list = new LinkedList<>();
        if (dataSet == null) {
            return list;
        }
        DataSet copyDataSet = dataSet.copy();
        for (Row subRow : copyDataSet) {
            Map<String, Object> map = new HashMap<>(key.length);
            for (String k : key) {
                map.put(k, subRow.get(k));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Shapes grouped fetch results for provision. It looks up the provision dimension and business
     * dimension rules for the org, category and period, then derives a default accounting org and
     * a default business dimension and resolves mapping values to named objects. It returns one
     * default row for an empty DataSet, otherwise one row per org, or per org and mapping value.
     */
    private List<Map<String, Object>> handlerGroupResult(CustomSource customSource,
                                                         String selectKey, DataSet dataSet, Long orgId, Long categoryId,
                                                         Boolean isHasMapping, Long tableId, Date startDate, Date endDate) {
        //计提维度
        String provisiondimension = getProvisiondimension(orgId, categoryId, startDate, endDate);
        //默认会计主体
        Long defaultOrgId = null;
        //默认业务维度 （数据中业务维度为空时填充默认业务维度）
        DynamicObject businessdimensionObj = null;
        Long businessdimensionId = null;

        //业务维度规则
        DynamicObject businessdimension = getBusinessdimension(orgId, categoryId, startDate, endDate);
        // 获取默认值
        if (StringUtils.isNotEmpty(provisiondimension)) {
            // Defaults are derived only when a rule with dimensional provision exists. With an
            // empty dimension string, both defaults stay null.
            defaultOrgId = buildDefaultOrg(orgId, tableId, provisiondimension, defaultOrgId);
            if (provisiondimension.contains("businessdimension") && businessdimension != null) {
                // The business dimension id read from the rule identifies an org mapping plan,
                // whose default entry supplies the fallback dimension.
                businessdimensionId = businessdimension.getLong("ruleentity.rule.businessdimension.fbasedataid.id");
                // 获取默认业务维度对象
                businessdimensionObj = getDefaultBusinessDimensionObj(orgId, categoryId, startDate, endDate, businessdimensionObj, businessdimensionId);
            }
        }

        CustomSource.EntityField orgState = customSource.getOrgstate();
        String orgFileName = orgState.getFieldname();
        CustomSource.EntityField accessmapstate = customSource.getAccessmapstate();

        // Recomputes the same org and mapping paths that queryGroupBizData put in the select list,
        // so the group-by keys match the DataSet's column names.
        String selectOrgField = generateKey(customSource.getEntityname(),customSource.getSubname(),orgState.getFieldsubname(),orgFileName);

        String selectAccessField = null;
        // The mapping path is computed whenever the access mapping field exists, even without a
        // mapping. buildData ignores it unless isHasMapping is true.
        if (accessmapstate != null) {
            String accessField = accessmapstate.getFieldname();
            selectAccessField = generateKey(customSource.getEntityname(),customSource.getSubname(),accessmapstate.getFieldsubname(),accessField);
        }
        String entityName = null;
        TaxResult<List<DynamicObject>> result = null;
        Map<Object, DynamicObject> mappingObjects = null;
        // Mapping objects are resolved only when the rule names a business dimension. The entity
        // to load them from is the mapobject id of the first plan returned.
        if (businessdimensionId != null) {
            result = TaxcOrgMappingDataServiceHelper.getOrgMappingPlanByIds(Collections.singletonList(businessdimensionId));
            if (result != null && CollectionUtils.isNotEmpty(result.getData())) {
                entityName = result.getData().get(0).getDynamicObject("mapobject").getString("id");
            }
            // The access mapping value is the id list stored by the mapping setter. It is null
            // when no data source mapping applied, which leaves mappingObjects null.
            if (accessmapstate != null && accessmapstate.getValue() != null) {
                mappingObjects = getMappingObject((List<Object>) accessmapstate.getValue(), entityName);
            }
        }

        // No data yields one row with a zero amount and the default org and business dimension
        // rather than an empty list, so the caller still gets a row.
        if (dataSet == null || dataSet.isEmpty()) {
            Map<String, Object> dataMap = buildDefaultMap();
            if (defaultOrgId == null) {
                dataMap.put("accountorg", null);
            } else {
                dataMap.put("accountorg", defaultOrgId);
            }
            if (businessdimensionObj != null) {
                buildDefaultBusinessDimension(businessdimensionObj, dataMap);
            }
            return Collections.singletonList(dataMap);
        }
        return buildData(selectKey, dataSet, isHasMapping, provisiondimension, defaultOrgId, businessdimensionObj, businessdimension, selectOrgField, selectAccessField, entityName, mappingObjects);
    }

    /**
     * Picks the first org mapping entry flagged isdefault for the org, category and mapping plan.
     * When none is flagged or the lookup fails, the passed-in value (null from the caller) is
     * returned.
     */
    private DynamicObject getDefaultBusinessDimensionObj(Long orgId, Long categoryId, Date startDate, Date endDate, DynamicObject businessdimensionObj, Long businessdimensionId) {
        DynamicObjectCollection objs = getOrgMappingByOrgIdAndCategoryIdAndGroup(orgId, categoryId, businessdimensionId, startDate, endDate);
        if (objs != null && objs.size() > 0) {
            Optional<DynamicObject> first = objs.stream().filter(o -> o.getBoolean("entryentity.isdefault")).findFirst();
            if (first.isPresent()) {
                businessdimensionObj = first.get();
            }
        }
        return businessdimensionObj;
    }

    /**
     * Each result row starts from these five keys, so consumers see the same shape, with a zero
     * amount and nulls by default.
     */
    private Map<String, Object> buildDefaultMap() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("fetchamount", BigDecimal.ZERO);
        dataMap.put("bizdimensiontype", null);
        dataMap.put("bizdimensionname", null);
        dataMap.put("bizdimensionid", null);
        dataMap.put("accountorg", null);
        return dataMap;
    }

    /**
     * A default accounting org is looked up unless the org field has the accounting org function
     * and the provision dimension lacks accountorg. Example: function ACCOUNT with dimension
     * "businessdimension" keeps null. A missing org field gives a null function, which is not
     * ACCOUNT, so the lookup runs.
     */
    private Long buildDefaultOrg(Long orgId, Long tableId, String provisiondimension, Long defaultOrgId) {
        String orgFunc = getOrgFunc(tableId);
        if (!OrgFuncEnum.ACCOUNT.getNumber().equals(orgFunc) || provisiondimension.contains("accountorg")) {
            defaultOrgId = getDefaultAccountingOrgIdByTaxcOrgId(orgId);
        }
        return defaultOrgId;
    }

    /**
     * Groups a copy of the DataSet by org path, plus mapping path when a mapping applies, and sums
     * the amount per group. Each group becomes one row with the summed amount and the group's org,
     * or defaultOrgId when that org is null. If the provision dimension mentions
     * businessdimension, the row also gets either the mapped object's type, name and id or the
     * default business dimension.
     */
    private List<Map<String, Object>> buildData(String selectKey, DataSet dataSet, Boolean isHasMapping, String provisiondimension, Long defaultOrgId, DynamicObject businessdimensionObj, DynamicObject businessdimension, String selectOrgField, String selectAccessField, String entityName, Map<Object, DynamicObject> mappingObjects) {
        GroupbyDataSet groupbyDataSet;
        if (isHasMapping && StringUtils.isNotBlank(selectAccessField)) {
            groupbyDataSet = dataSet.copy().groupBy(new String[]{selectOrgField, selectAccessField});
        } else {
            groupbyDataSet = dataSet.copy().groupBy(new String[]{selectOrgField});
        }
        // The sum column keeps the name selectKey, which is why the rows below read the amount
        // with that same key.
        groupbyDataSet.sum(selectKey);
        DataSet newDataSet = groupbyDataSet.finish();

        List<Map<String, Object>> data = new ArrayList<>();
        for (Row subRow : newDataSet.copy()) {
            Map<String, Object> dataMap = buildDefaultMap();
            dataMap.put("fetchamount", subRow.get(selectKey));

            if (subRow.get(selectOrgField) != null) {
                dataMap.put("accountorg", subRow.get(selectOrgField));

            } else {
                dataMap.put("accountorg", defaultOrgId);
            }
            // provisiondimension is never null here, since getProvisiondimension falls back to an
            // empty string.
            if (provisiondimension.contains("businessdimension")) {
                // If the mapping map is null or does not contain the row's mapping value, the row
                // falls back to the default business dimension. If there is no default either, the
                // dimension keys stay null.
                if (mappingObjects != null && mappingObjects.containsKey(subRow.get(selectAccessField))) {
                    dataMap.put("bizdimensiontype", entityName);
                    dataMap.put("bizdimensionname", mappingObjects.get(subRow.get(selectAccessField)).getString("name"));
                    dataMap.put("bizdimensionid", subRow.get(selectAccessField));
                } else if (businessdimensionObj != null) {
                    buildDefaultBusinessDimension(businessdimensionObj, dataMap);
                }
            }
            data.add(dataMap);
        }
        return data;
    }

    /**
     * Fills the dimension keys from an org mapping entry. The id is stored as a Long when the
     * mapped entity uses long primary keys and as the raw string otherwise.
     */
    private void buildDefaultBusinessDimension(DynamicObject businessdimensionObj, Map<String, Object> dataMap) {
        dataMap.put("bizdimensiontype", businessdimensionObj.get("group.mapobject.id"));
        dataMap.put("bizdimensionname", businessdimensionObj.getString("entryentity.businessname"));
        String id = businessdimensionObj.getString("entryentity.businessid");
        boolean longPk = EntityUtils.isLongPk(businessdimensionObj.getString("group.mapobject.id"));
        dataMap.put("bizdimensionid", longPk ? Long.valueOf(id) : id);
    }

    /**
     * Plain comma split with no trimming, so "a, b" yields "a" and " b".
     */
    private String[] splitSelectKey(String selectKey) {
        String[] key = selectKey.split(",");
        return key;
    }

    /**
     * 按取数逻辑计算起止日期
     *
     * @param startDate
     * @param endDate
     * @param accessLogic
     * @return
     */
    private ImmutablePair<Date, Date> setQueryDateByAccessLogic(Date startDate, Date endDate, String accessLogic) {
        //累计至今
        if (accessLogic.equals(RuleConfigEnum.CUMULATIVE.getRuleConfigCode())) {
            // Year to date: the start moves to the first day of its year and the end is kept, so a
            // March period becomes the start of January through the end of March.
            startDate = DateUtils.getFirstDateOfYear(startDate);
        }
        //至期初
        if (accessLogic.equals(RuleConfigEnum.TOBEGIN.getRuleConfigCode())) {
            // Both ends come from the start month, so a first-quarter period becomes January only.
            // endDate is derived from the already-moved startDate.
            startDate = DateUtils.getFirstDateOfMonth(startDate);
            endDate = DateUtils.getLastDateOfMonth(startDate);
        }
        //至期末
        if (accessLogic.equals(RuleConfigEnum.TOEND.getRuleConfigCode())) {
            // Both ends come from the end month, so a first-quarter period becomes March only.
            startDate = DateUtils.getFirstDateOfMonth(endDate);
            endDate = DateUtils.getLastDateOfMonth(endDate);
        }
        //上期期末数
        if (accessLogic.equals(RuleConfigEnum.SQQMS.getRuleConfigCode())) {
            // The start moves back one month without being snapped to the first day, and the end
            // becomes the last day of that earlier month. A period starting on the first of April
            // therefore becomes the whole of March.
            startDate = DateUtils.addMonth(startDate, -1);
            endDate = DateUtils.getLastDateOfMonth(startDate);
        }
        //上年累计数
        if (accessLogic.equals(RuleConfigEnum.SNLJS.getRuleConfigCode())) {
            // The original start is kept in tempStartDate because startDate is overwritten first.
            // The window becomes the whole calendar year before the start's year.
            Date tempStartDate = startDate;
            startDate = DateUtils.getFirstDateOfYear(DateUtils.addYear(startDate, -1));
            endDate = DateUtils.getLastDateOfYear(DateUtils.addYear(tempStartDate, -1));
        }
        //上年同期数
        if (accessLogic.equals(RuleConfigEnum.SNTQS.getRuleConfigCode())) {
            // Both ends shift back twelve months, giving the same period one year earlier.
            startDate = DateUtils.addMonth(startDate, -12);
            endDate = DateUtils.addMonth(endDate, -12);
        }
        //上年下期数
        if (accessLogic.equals(RuleConfigEnum.SNXQS.getRuleConfigCode())) {
            // Single-day periods are shifted by DateUtils.addTime. Longer ones move by twelve
            // minus the month span, so a span of 3 moves both ends back 9 months.
            if (DateUtils.isSameDay(startDate, endDate)) {
                startDate = DateUtils.addTime(startDate, -1, 0, 1);
                endDate = DateUtils.addTime(endDate, -1, 0, 1);
            } else {
                int monthOffSet = DateUtils.getMonthSpan(startDate, endDate);
                startDate = DateUtils.addMonth(startDate, -12 + monthOffSet);
                endDate = DateUtils.addMonth(endDate, -12 + monthOffSet);
            }
        }
        //上年下下期数
        if (accessLogic.equals(RuleConfigEnum.SNXXQS.getRuleConfigCode())) {
            // Like the case above but with twice the span: a span of 3 moves both ends back 6
            // months.
            if (DateUtils.isSameDay(startDate, endDate)) {
                startDate = DateUtils.addTime(startDate, -1, 0, 2);
                endDate = DateUtils.addTime(endDate, -1, 0, 2);
            } else {
                int monthOffSet = DateUtils.getMonthSpan(startDate, endDate);
                startDate = DateUtils.addMonth(startDate, -12 + monthOffSet * 2);
                endDate = DateUtils.addMonth(endDate, -12 + monthOffSet * 2);
            }
        }
        //上年至期数
        if (accessLogic.equals(RuleConfigEnum.SNZHQS.getRuleConfigCode())) {
            // A single day becomes the whole last day of the previous year. For longer periods the
            // end goes back twelve months and then to the end of that year and month, and the
            // start is span minus one months earlier, snapped to the month start. A span of 3 thus
            // gives the last three months of the previous year.
            if (DateUtils.isSameDay(startDate, endDate)) {
                Date lastYear = DateUtils.addTime(startDate, -1, 0, 0);
                Date lastYearLastDay = DateUtils.getLastDateOfYear(lastYear);
                startDate = DateUtils.getDayFirst(lastYearLastDay);
                endDate = DateUtils.getDayLast(lastYearLastDay);
            } else {
                int monthOffSet = DateUtils.getMonthSpan(startDate, endDate);
                endDate = DateUtils.addMonth(endDate, -12);
                endDate = DateUtils.getLastDateOfYear(endDate);
                endDate = DateUtils.getLastDateOfMonth(endDate);
                startDate = DateUtils.addMonth(endDate, -monthOffSet + 1);
                startDate = DateUtils.getFirstDateOfMonth(startDate);
            }
        }
        // With no matching code, the day range set by the caller comes back unchanged.
        return ImmutablePair.of(startDate, endDate);
    }

    /**
     * Shifts a date by whole months with Calendar in the default time zone. Calendar.add clamps
     * the day, so a 31st moved into a shorter month lands on that month's last day.
     */
    public static Date addMonth(Date date, int imonth) {
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.MONTH, imonth);
        return cd.getTime();
    }


    /*
     * 获取单据内容关联配置
     * */
    private Map<Long, QFilter> handledataSourceMappingMap(Long tableId, Long orgId, Long categoryId, Date startDate, Date endDate) {
        // Starts with an empty map, so a failed, unsuccessful or empty lookup leaves callers on
        // the unmapped path. Otherwise FilterBuilderUtils turns the mapping data into QFilters
        // keyed by data source id, and callers look up tableId in the result.
        Map<Long, QFilter> dataSourceResultMap = new HashMap<>(8);
        TaxResult<Map<Long, Map<String, Object>>> dataSourceMappingList = TaxcOrgMappingDataServiceHelper.getDataSourceMappingList(Collections.singletonList(tableId), orgId, startDate, endDate, categoryId);
        if (ObjectUtils.isNotEmpty(dataSourceMappingList) && dataSourceMappingList.isSuccess() && ObjectUtils.isNotEmpty(dataSourceMappingList.getData())) {
            Map<Long, Map<String, Object>> dataSourceMap = dataSourceMappingList.getData();
            dataSourceResultMap = FilterBuilderUtils.buildMappingQfilter(dataSourceMap);
        }
        return dataSourceResultMap;
    }

    /**
     * 查询核算主体信息
     *
     * @param orgList  需查询核算主体
     * @param skssqq   开始时间
     * @param skssqz   结束时间
     * @param tableId  自定义数据源id
     * @return List<Long>
     */
    private List<Long> getOrgListByRelation(List<Long> orgList, Date skssqq, Date skssqz, Long tableId) {
        // Loads the data source definition from cache to get its main entity name. The configured
        // orgstate path tells the relation helper which entity and field hold the org: "entry.org"
        // gives entity key entry and field org, while "org" uses the main entity. With no orgstate
        // configured, the input list is returned unchanged.
        DynamicObject dataSourceObject = BusinessDataServiceHelper.loadSingleFromCache(tableId, "tctb_custom_datasource");
        String entryName = dataSourceObject.getString("entityname");
        Map<String, List<Long>> orgRelationMap = TaxOrgTakeRelationServiceHelper.getOrgRelationMapByTaxOrgs(orgList, skssqq, skssqz);
        Map<String, String> fieldMap = RuleAccessUtil.getTableFields(tableId);
        String org = fieldMap.get("orgstate");
        if (null != org) {
            String entityKey = entryName;
            String orgFieldName = org;
            if (org.contains(".")) {
                String[] split = org.split("\\.");
                entityKey = split[0];
                orgFieldName = split[1];
            }
            orgList = TaxOrgTakeRelationServiceHelper.getOrgListByRelation(orgRelationMap, orgList, entryName, entityKey, orgFieldName);
        }
        return orgList;
    }

    /**
     * 获取计提规则的计提维度
     *
     * @param orgId
     * @param categoryId
     * @param startDate
     * @param endDate
     * @return
     */
    private static String getProvisiondimension(Long orgId, Long categoryId, Date startDate, Date endDate) {
        // Takes the provision dimension text from the first returned plan whose rule has
        // dimensional provision enabled. An empty string, never null, is returned when nothing
        // matches.
        TaxResult<DynamicObjectCollection> taxResult = ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryIdAndDateRange(Collections.singletonList(orgId), categoryId, 1L, startDate, endDate);
        String provisiondimension = "";
        if (taxResult != null && CollectionUtils.isNotEmpty(taxResult.getData())) {
            Optional<DynamicObject> first = taxResult.getData().stream().filter(o -> o.getBoolean("ruleentity.rule.isdimprovision")).findFirst();
            if (first.isPresent()) {
                provisiondimension = first.get().getString("ruleentity.rule.provisiondimension");
            }
        }
        return provisiondimension;
    }

    /**
     * 获取业务维度
     *
     * @param orgId
     * @param categoryId
     * @param startDate
     * @param endDate
     * @return
     */
    private static DynamicObject getBusinessdimension(Long orgId, Long categoryId, Date startDate, Date endDate) {
        // Runs the same plan query as getProvisiondimension but returns the first plan whose
        // dimensional rule mentions businessdimension, or null.
        TaxResult<DynamicObjectCollection> taxResult = ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryIdAndDateRange(Collections.singletonList(orgId), categoryId, 1L, startDate, endDate);
        if (taxResult != null && CollectionUtils.isNotEmpty(taxResult.getData())) {
            Optional<DynamicObject> first = taxResult.getData().stream().filter(o -> o.getBoolean("ruleentity.rule.isdimprovision") && o.getString("ruleentity.rule.provisiondimension").contains("businessdimension")).findFirst();
            if (first.isPresent()) {
                return first.get();
            }
        }
        return null;
    }

    /**
     * Returns the default accounting org only for a successful result with data. Any other outcome
     * gives null, which leaves rows with a null org without a fallback.
     */
    private static Long getDefaultAccountingOrgIdByTaxcOrgId(Long taxOrgId) {
        TaxResult<Long> result = OrgRelationDataServiceHelper.getDefaultAccountingOrgIdByTaxcOrgId(taxOrgId);
        if (result != null && result.isSuccess()) {
            if (result.getData() != null) {
                return result.getData();
            }
        }
        return null;
    }

    private static String getOrgFunc(Long tableId) {
        // Reads the source's entity and orgstate path the same way getOrgListByRelation does,
        // splitting entity.field paths, and asks MetadataUtil for that org field's function.
        // Returns null when no orgstate is configured.
        Map<String, String> fieldMap = RuleAccessUtil.getTableFields(tableId);
        String entityName = fieldMap.get("entity");
        String org = fieldMap.get("orgstate");
        if (null != org) {
            String entityKey = entityName;
            String orgFieldName = org;
            if (org.contains(".")) {
                String[] split = org.split("\\.");
                entityKey = split[0];
                orgFieldName = split[1];
            }
            return MetadataUtil.getOrgFun(entityName, entityKey, orgFieldName);
        }
        return null;
    }

    /**
     * 根据组织ID查询映射对象
     *
     * @param orgId           组织ID
     * @param categoryId      税种ID
     * @param mappingObjectId 映射对象ID
     * @param dateFrom        开始日期
     * @param dateTo          结束日期
     * @return 映射对象
     */
    private static DynamicObjectCollection getOrgMappingByOrgIdAndCategoryIdAndGroup(Long orgId, Long categoryId, Long mappingObjectId, Date dateFrom, Date dateTo) {
        // Unwraps the helper result: null unless the call succeeded with data.
        TaxResult<DynamicObjectCollection> result = TaxcOrgMappingDataServiceHelper.getOrgMappingByOrgIdAndCategoryIdAndGroup(orgId, categoryId, mappingObjectId, dateFrom, dateTo);
        if (result != null && result.isSuccess()) {
            if (result.getData() != null) {
                return result.getData();
            }
        }
        return null;
    }

    private static Map<Object, DynamicObject> getMappingObject(List<Object> ids, String entityName) {
        try {
            // Ids are converted to the primary key type of entityName before loading id and name,
            // so the in-filter compares values of the same type. The result maps each loaded id to
            // its object.
            boolean longPk = EntityUtils.isLongPk(entityName);
            DynamicObject[] objects;
            if (longPk) {
                List<Long> idList = ids.stream().map(o -> Long.valueOf(String.valueOf(o))).collect(Collectors.toList());
                objects = BusinessDataServiceHelper.load(entityName, "id, name", new QFilter[]{new QFilter("id", "in", idList)});
            } else {
                List<String> idList = ids.stream().map(o -> String.valueOf(o)).collect(Collectors.toList());
                objects = BusinessDataServiceHelper.load(entityName, "id, name", new QFilter[]{new QFilter("id", "in", idList)});
            }
            // Returns null when nothing loads. Any exception in conversion, loading or building
            // the map, such as duplicate keys in toMap, is logged and also gives null, so rows
            // then fall back to the default business dimension.
            if (objects != null && objects.length > 0) {
                return Arrays.stream(objects).collect(Collectors.toMap(d -> d.get("id"), v -> v));
            }
        } catch (Exception e) {
            logger.error("查询映射异常", e);
            logger.error("查询映射异常", e.getMessage());
        }
        return null;
    }

}
