/*
 * Loads a CustomSource definition by id from the tctb_custom_datasource entity, using one query
 * that reads header and entry fields together. Each returned row is one entry line that repeats
 * the header values. The header is therefore read from the first row, and every row adds one
 * EntityField; flagged rows also set the matching state field. Returns null when no row matches
 * the id.
 */
package kd.taxc.bdtaxr.business.customsource;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

import org.apache.commons.lang3.ObjectUtils;

public class DbQueryService {

    private static final String ENTITYKEY = "tctb_custom_datasource";

    private static final String FID = "id";

    private DbQueryService() {
    }

    /**
     * Holder class: INSTANCE is created on the first call of getInstance.
     */
    private static class SingleDbQueryService {
        private static DbQueryService INSTANCE = new DbQueryService();
    }

    public static DbQueryService getInstance() {
        return SingleDbQueryService.INSTANCE;
    }

    /**
     * Builds a new CustomSource on every call; nothing is cached between calls.
     */
    public CustomSource queryCustomSource(long tableId) {
        CustomSource source = new CustomSource();

        QFilter tableid = new QFilter(FID, "=", tableId);

        QFilter[] filters = new QFilter[]{tableid};

        DynamicObjectCollection collection = QueryServiceHelper.query(ENTITYKEY, "group,entityname,subname,type,bblx,orgtakerelation,ischild,entryentity,entryentity.fieldsubname as fieldsubname,entryentity.fieldname as fieldname,entryentity.accesslogic as accesslogic,entryentity.orgstate as orgstate,entryentity.datastate as datastate,entryentity.yearstate as yearstate,entryentity.monthstate as monthstate,entryentity.accessmap as accessmap", filters);
        // Header values repeat on every row, so the first row is enough.
        if (collection.size() > 0) {
            source.setGroup(collection.get(0).getString("group"));
            source.setEntityname(collection.get(0).getString("entityname"));
            source.setSubname(collection.get(0).getString("subname"));
            source.setType(collection.get(0).getString("type"));
            source.setBblx(collection.get(0).getString("bblx"));
            source.setOrgtakerelation(collection.get(0).getString("orgtakerelation"));
            source.setIschild(collection.get(0).getBoolean("ischild"));
            List<CustomSource.EntityField> entityFields = new ArrayList<>(40);
            for (DynamicObject d : collection) {
                String subname = d.getString("fieldsubname");
                String fieldname = d.getString("fieldname");
                // Flags are read as strings, and only the exact text true counts. If several rows
                // carry the same flag, the last row wins, because each setter replaces the earlier
                // field.
                if ("true".equals(d.getString("accesslogic"))) {
                    source.setAccesslogic(subname, fieldname);
                }
                if ("true".equals(d.getString("orgstate"))) {
                    source.setOrgstate(subname, fieldname);
                }
                if ("true".equals(d.getString("datastate"))) {
                    source.setDatastate(subname, fieldname);
                }
                if ("true".equals(d.getString("yearstate"))) {
                    source.setYearstate(subname, fieldname);
                }
                if ("true".equals(d.getString("monthstate"))) {
                    source.setMonthstate(subname, fieldname);
                }
                // 0 marks an entry without a mapping, and getAllAccessmapFiled skips it. Any
                // non-empty value other than the string 0 is taken as a mapping id, and the entry
                // also becomes the source's accessmapstate field.
                Long accessmapId = 0L;
                if(ObjectUtils.isNotEmpty(d.getString("accessmap")) && !"0".equalsIgnoreCase(d.getString("accessmap"))){
                    source.setAccessmapstate(subname, fieldname);
                    accessmapId = d.getLong("accessmap");
                }
                // The entry id becomes the field's key in the source's index and is what
                // getDatasourceFieldById looks up.
                Long entryid = d.getLong("entryentity");
                CustomSource.EntityField entryField = new CustomSource.EntityField(entryid, subname,fieldname);
                entryField.setAccessmapId(accessmapId);

                entityFields.add(entryField);
            }
            source.initDatasourceFields(entityFields);
            return source;
        }

        return null;
    }
}
