package kd.taxc.bdtaxr.common.utils;

import java.util.Arrays;
import java.util.Map;

import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.user.UserService;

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
}
