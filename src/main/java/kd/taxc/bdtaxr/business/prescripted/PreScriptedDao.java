/*
 * Loads prescripted-script records, header and entry rows, either by id or by undeployed status.
 */
package kd.taxc.bdtaxr.business.prescripted;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.enums.prescripted.DeployStatusEnum;

/**
 * 预置脚本：整单加载，部署时修改后保存
 */
public class PreScriptedDao {

    private static final String ENTITYNAME = "bdtaxr_prescripted";

    /**
     * Entry file, plug-in and per-row status fields are loaded so that deployment can update each
     * script row.
     */
    private static final String FIELDS = "id,name,bizapp,deploystatus,deploycount,executetime,entryentity,entryentity.filename,"
            + "entryentity.filetype,entryentity.bizobj,entryentity.scriptedplugin,entryentity.deploystatus_entry,entryentity.executetime_entry";

    public static DynamicObject[] queryPreScriptedByIds(List<Long> ids) {
        return BusinessDataServiceHelper.load(ENTITYNAME, FIELDS, new QFilter[]{new QFilter("id", "in", ids)});
    }

    /**
     * Only headers whose status equals the undeployed value are returned.
     */
    public static DynamicObject[] queryAllUnDepolyScripted() {
        return BusinessDataServiceHelper.load(ENTITYNAME, FIELDS,
                new QFilter[]{new QFilter("deploystatus", "=", DeployStatusEnum.UNDEPLOY.getValue())});
    }
}
