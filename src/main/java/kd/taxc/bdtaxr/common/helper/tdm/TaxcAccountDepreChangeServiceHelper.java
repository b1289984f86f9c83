/*
 * Queries accrual change records of the tdm_accountdepre_change entity from
 * AccountDepreChangeMService, either for one org and asset over a date range or for a batch of
 * parameter maps. Both query methods fall back to every field of the entity when no field list is
 * given. Both then pass the loaded list through toCollection, which rewraps it as a
 * DynamicObjectCollection and keeps the success flag, code and message of the remote result.
 */
package kd.taxc.bdtaxr.common.helper.tdm;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.util.StringUtils;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

/**
 * 账务折旧变动计提服务
 *
 */
public class TaxcAccountDepreChangeServiceHelper {

    public static final String ENTITYNAME = "tdm_accountdepre_change";

    /**
     * 某纳税组织下的某资产在一段时间内累计的计提额调整
     * @return
     */
    public static TaxResult<DynamicObjectCollection> queryChangeData(
            Long orgid, String assetCode,
            Date startdate, Date enddate, String selectFields){

        // A null or empty field list selects every field of the entity, so callers may pass null
        // to get complete rows.
        if(StringUtils.isEmpty(selectFields)){
            selectFields = MetadataUtil.getAllFieldString(ENTITYNAME);
        }

        return toCollection(ServiceInvokeUtils.invokeTaxcTdmServiceWithObj(ENTITYNAME, selectFields,
                "AccountDepreChangeMService", "queryChangeData",
                orgid, assetCode, startdate, enddate));

    }

    /**
     * 批量查询多个纳税组织下多个资产在一段时间内累计的计提额调整
     * @param params
     * @return
     */
    public static TaxResult<DynamicObjectCollection> batchQueryChangeData(
            List<Map<String, Object>> params, String selectFields) {

        // Same field fallback as the single query, so both methods return rows of the same shape
        // when no fields are named.
        if(StringUtils.isEmpty(selectFields)){
            selectFields = MetadataUtil.getAllFieldString(ENTITYNAME);
        }
        return toCollection(ServiceInvokeUtils.invokeTaxcTdmServiceWithObj(ENTITYNAME, selectFields,
                "AccountDepreChangeMService", "batchQueryChangeData",
                params));

    }

    /**
     * The loaded objects arrive as a list and are handed on as the collection declared above.
     */
    private static TaxResult<DynamicObjectCollection> toCollection(TaxResult<List<DynamicObject>> result) {
        DynamicObjectCollection rows = null;
        // When the remote result carries no data, the returned result keeps null data rather than
        // an empty collection, so callers must check for null.
        if (result.getData() != null) {
            rows = new DynamicObjectCollection();
            rows.addAll(result.getData());
        }
        return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, result.isSuccess(), result.getCode(), result.getMessage(), rows);
    }
}
