package kd.taxc.bdtaxr.common.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.user.UserService;
import kd.taxc.bdtaxr.business.customsource.CustomSource;

import org.apache.commons.lang3.StringUtils;

/**
 * 过滤条件构建
 */
public class FilterBuilderUtils {

    /**
     * A saved filter condition (JSON) as a QFilter on the entity; empty text gives 1 = 1.
     */
    public static QFilter buildFilter(String conditionJson, String entityName) {
        if (conditionJson == null || conditionJson.isEmpty()) {
            return new QFilter("1", "=", 1);
        }
        DcJsonSerializer serializer = new DcJsonSerializer(Arrays.asList(
                OrmUtils.getDataEntityType(FilterCondition.class), OrmUtils.getDataEntityType(SimpleFilterRow.class)));
        FilterCondition condition = (FilterCondition) serializer.deserializeFromMap(
                (Map<String, Object>) SerializationUtils.fromJsonString(conditionJson, Map.class), null);
        FilterBuilder builder = new FilterBuilder(EntityMetadataCache.getDataEntityType(entityName), condition);
        builder.setUserService(new UserService());
        builder.buildFilter(false);
        return builder.getQFilter();
    }

    /**
     * One filter per data source: its mapping field ("field", "id" when not given) in the mapped
     * values ("values").
     */
    public static Map<Long, QFilter> buildMappingQfilter(Map<Long, Map<String, Object>> dataSourceMap) {
        Map<Long, QFilter> filters = new HashMap<>(dataSourceMap.size());
        for (Map.Entry<Long, Map<String, Object>> mapping : dataSourceMap.entrySet()) {
            Object field = mapping.getValue().get("field");
            filters.put(mapping.getKey(), new QFilter(field == null ? "id" : field.toString(), QCP.in, mapping.getValue().get("values")));
        }
        return filters;
    }

    /**
     * The query path of a data source field: the field itself on the data source entity (or on
     * another entity), entry.field on an entry, entry.subentry.field on a sub-entry.
     */
    public static String buildQueryField(CustomSource customSource, String fieldsubname, String fieldname) {
        MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(customSource.getEntityname());
        IDataEntityProperty entry = mainEntityType.findProperty(fieldsubname);
        if (StringUtils.equalsIgnoreCase(customSource.getEntityname(), fieldsubname) || entry == null) {
            return fieldname;
        }
        if (entry instanceof SubEntryProp) {
            return entry.getParent().getName() + "." + fieldsubname + "." + fieldname;
        }
        return fieldsubname + "." + fieldname;
    }
}
