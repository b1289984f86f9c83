/*
 * Loads enabled general-enterprise depreciation detail rows from the remote
 * TpoDepreciationService, either filtered by tax system and tax area or unfiltered. Both overloads
 * name the tpo_depreciation_detail entity and pass its full field string from MetadataUtil, so the
 * returned objects are built with every field of that entity.
 */
package kd.taxc.bdtaxr.common.helper.tpo.depreciation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

/**
 * 高级服务-折旧服务调用工具类
 */
public class TpoDepreciationServiceHelper {


    /**
     * 查询有效的一般企业折旧表
     * @param taxationsysId 税收制度
     * @param taxareaId     税区
     * @return 返回合法的折旧列表
     */
    public static TaxResult<List<DynamicObject>> loadTpoYbDepreciationEnable(Long taxationsysId, Long taxareaId) {
        String entityName = "tpo_depreciation_detail";

        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(entityName,
                MetadataUtil.getAllFieldString(entityName), "TpoDepreciationService",
                "loadTpoYbDepreciationEnable", new Object[]{taxationsysId, taxareaId});
    }


    /**
     * 查询有效的一般企业折旧表
     * @return 返回合法的折旧列表
     */
    public static TaxResult<List<DynamicObject>> loadTpoYbDepreciationEnable() {
        String entityName = "tpo_depreciation_detail";

        // An empty argument array selects the unfiltered remote operation of the same name.
        return ServiceInvokeUtils.invokeTaxcTpoServiceWithObj(entityName,
                MetadataUtil.getAllFieldString(entityName), "TpoDepreciationService",
                "loadTpoYbDepreciationEnable", new Object[0]);

    }

}
