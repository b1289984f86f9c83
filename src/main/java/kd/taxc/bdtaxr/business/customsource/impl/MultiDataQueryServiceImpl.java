/*
 * Serves data sources backed by the multi-dimensional declaration tables. Row queries filter the
 * source entity by org, period, template type and a single column. Sums go as a JSON request to a
 * draft or declare summing helper. queryBizData gets the template type from getTemplateType, and
 * gets the column id either from the source's configured key ids or by looking the select key up
 * as a column number through getColumnId. queryBizDataSum reads the org ids and the two-date
 * period from the CustomSource itself rather than from the filters passed in.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.common.enums.TableTypeMappingTemplateTypeEnum;
import kd.taxc.bdtaxr.common.helper.tpo.declare.MultiQueryDataSourceServiceHelper;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 查询多维表数据源
 *
 */
public class MultiDataQueryServiceImpl extends AbstractDataQueryService {

    /**
     * 草稿表单
     */
    private static final String DRAFT_ENTITY = "tpo_declare_main_tsd";
    /**
     * 申报表单
     */
    private static final String DECLARE_ENTITY = "tpo_declare_main_tsc";


    @Override
    public QFilter buildWhereQfilter(CustomSource customSource, String whereFilter, Map<String, QFilter> customFilter) {
        // The where filter is built from the text against the source entity; customFilter is not
        // used here.
        return buildFilter(whereFilter, customSource.getEntityname());
    }

    @Override
    public DataSet queryBizData(CustomSource customSource, String selectKey,
                                QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter) {


        // 过滤模板类型
        QFilter templateTypeFilter = new QFilter("templatetype", QCP.equals, getTemplateType(customSource));
        // 过滤单元格
        Long columnId = 0L;
        // When the source is configured to use key ids, only the first selected key id becomes the
        // column. Otherwise parentheses are stripped from the select key, so "(c1)" becomes "c1",
        // and the result is looked up as a column number.
        if (customSource.getIfUseKeyId()) {
            // 数据源配置了取对应单元格的 keyId
            columnId = customSource.getSelectKeyIds().get(0);
        } else {
            columnId = getColumnId(selectKey.replaceAll("\\(", "").replaceAll("\\)", ""));
        }
        QFilter columnQFilter = new QFilter("column", QCP.equals, columnId);
        QFilter[] filters = null;
        // The where filter is added only when present; the other four filters apply either way.
        if(whereQFilter != null){
          filters = new QFilter[]{orgQFilter, dateQFilter, templateTypeFilter, columnQFilter, whereQFilter};
        }else{
          filters = new QFilter[]{orgQFilter, dateQFilter, columnQFilter, templateTypeFilter};
        }

        DataSet dataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), customSource.getEntityname() ,
                selectKey, filters,null);
        return dataSet;
    }

    @Override
    protected BigDecimal queryBizDataSum(CustomSource customSource, String selectKey, QFilter orgQFilter, QFilter dateQFilter, QFilter whereQFilter, Map<String, QFilter> customFilter) {
        String entityName = customSource.getEntityname();
        // The org state value may be one id or a collection of ids; any other value leaves the
        // list empty.
        CustomSource.EntityField orgState = customSource.getOrgstate();
        Object value = orgState.getValue();
        List<Long> orgIds = new ArrayList<>();
        if (value instanceof Long) {
            orgIds.add((Long) value);
        } else if (value instanceof Collection) {
            orgIds.addAll((Collection) value);
        }
        // 判断是否选中属期
        CustomSource.EntityField datastate = customSource.getDatastate();
        // Without a period holding exactly a start and an end date, the sum is zero and no request
        // is made.
        if (datastate == null || datastate.getValue() == null || ((Date[]) datastate.getValue()).length != 2) {
            return BigDecimal.ZERO;
        }

        Map<String,Object> requestParams = new HashMap<>(16);
        requestParams.put("orgId",orgIds);
        requestParams.put("skssqq",((Date[]) customSource.getDatastate().getValue())[0]);
        requestParams.put("skssqz",((Date[]) customSource.getDatastate().getValue())[1]);
        requestParams.put("templatetype",customSource.getBblx());
        // A numeric select key is sent as a column id and any other key as a cell number, e.g.
        // "123" goes under selectColumnId and "A1" under cellNumber.
        if(StringUtil.isNumeric(selectKey)){
            requestParams.put("selectColumnId", selectKey);
        }else{
            requestParams.put("cellNumber", selectKey);
        }
        // Filters travel as serialized strings; a missing where filter is sent as an empty string,
        // and customFilter entries keep their keys.
        requestParams.put("whereQFilter",whereQFilter != null ? whereQFilter.toSerializedString():"");
        Map<String, String> serializedDataMap = new HashMap<>(16);
        if (customFilter != null) {
            customFilter.forEach((k, v) -> {
                String s = serializedDataMap.put(k, v.toSerializedString());
            });
        }
        requestParams.put("customFilter",serializedDataMap);
        String requestJson = SerializationUtils.toJsonString(requestParams);
        //返回结果
        if(DRAFT_ENTITY.equals(entityName)){
            // The source entity picks the helper: the draft form goes to the draft sum and the
            // declare form to the declare sum.
            return MultiQueryDataSourceServiceHelper.queryDataSourceWithDraftSum(requestJson).getData();
        }else if(DECLARE_ENTITY.equals(entityName)){
            return MultiQueryDataSourceServiceHelper.queryDataSourceWithDeclareSum(requestJson).getData();
        }

        // Entities other than the draft and declare forms use the parent class's sum.
        return super.queryBizDataSum(customSource,selectKey,orgQFilter,dateQFilter,whereQFilter,customFilter);
    }

    /**
     * Looks up the column member with this number and returns its id, or 0 when none matches.
     */
    private Long getColumnId(String number) {
        DynamicObject column = QueryServiceHelper.queryOne("tpo_col_member",
                "id",
                new QFilter[]{new QFilter("number", QCP.equals, number)});
        return column == null ? 0L : column.getLong("id");
    }


    /**
     * Prefers the template type mapped from the source's table type. Only when no mapping exists
     * does it search tctb_template_type for entryentity.entityid equal to the source's subname.
     * That search must match exactly one record, otherwise a KDBizException is thrown, and the
     * single selected id field is returned as the template type.
     */
    private String getTemplateType(CustomSource customSource) {
        // 根据表类型换取模板类型
        TableTypeMappingTemplateTypeEnum typeEnum = TableTypeMappingTemplateTypeEnum.getEnumByTableType(customSource.getType());

        // 有值直接返回
        if (null != typeEnum) {
            return typeEnum.getTemplateType();
        }
        // 无值根据entityid获取，表 tctb_template_type 中模板类型表 entryentity 中字段 entryentity.entityid 相同字段值
        QFilter entryid = new QFilter("entryentity.entityid", QCP.equals, customSource.getSubname());
        // 数据库中可能存在同一个动态表单对应多个模板类型的情况，此种情况存在匹配多条数据的情况
        DynamicObjectCollection typeCollection = QueryServiceHelper.query("tctb_template_type",
                "id", new QFilter[]{entryid});
        if (null == typeCollection || typeCollection.isEmpty()) {
            throw new KDBizException(String.format(ResManager.loadKDString("根据 entryentity.entityid = %1$s,查询 tctb_template_type 不存在",
                    "MultiDataQueryServiceImpl_3", "taxc-bdtaxr-base", new Object[0]), customSource.getSubname()));
        }
        if (typeCollection.size() > 1) {
            throw new KDBizException(String.format(ResManager.loadKDString("根据 entryentity.entityid = %1$s,查询 tctb_template_type 存在多条记录",
                    "MultiDataQueryServiceImpl_4", "taxc-bdtaxr-base", new Object[0]), customSource.getSubname()));
        }
        return (String) typeCollection.get(0).get(0);
    }


}
