/*
 * Builds the change log of each change bill against its source bill and stores it in the bill's
 * change resume. For each resume found by change bill id, it reloads both bills and takes the log
 * service and plug-in from the change model. It then gets the header and entry logs as JSON,
 * refuses a bill with no difference, and saves the two logs. The resume rows must already exist;
 * SrcBillBusiness creates them.
 */
package kd.taxc.bdtaxr.business.changemodel;

import java.util.Collection;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.business.changemodel.service.IBillLogService;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;
import kd.taxc.bdtaxr.business.changemodel.service.impl.BillLogService;

import org.apache.commons.lang3.StringUtils;

/**
 * 变更履历：变更单相对源单的变更日志（表头 billlog，分录 entrylog）
 */
public class ChangeResumeBusiness {

    public static final String ENTITYNAME = "bdtaxr_changeresume";

    /**
     * Writes the change log of each change bill into its resume, with the change model's log
     * service (BillLogService when it names none). A change bill whose header and entry rows are
     * all flagged unchanged ("=") is refused.
     */
    public static void volidChangeResume(List<Long> xBillIds) {
        // Change bill ids with no resume are not matched here, so they get no log and no check.
        DynamicObject[] resumes = BusinessDataServiceHelper.load(ENTITYNAME, "id,xbill,xbillid,srcbill,srcbillid,billlog,entrylog",
                new QFilter[]{new QFilter("xbillid", "in", xBillIds)});
        for (DynamicObject resume : resumes) {
            DynamicObject xBill = load(resume.getString("xbill"), resume.getLong("xbillid"));
            DynamicObject srcBill = load(resume.getString("srcbill"), resume.getLong("srcbillid"));
            // The change bill entity needs a change model; a null one would fail on the next line.
            DynamicObject changeModel = ChangeModelBusiness.getChangeModel4XBill(resume.getString("xbill"));
            String logService = changeModel.getString(IXBillChangeService.LOG_SERVICE);
            IBillLogService service = StringUtils.isBlank(logService) ? new BillLogService() : (IBillLogService) TypesContainer.createInstance(logService);
            IXBillChangeService plugin = ChangeModelBusiness.getPlugin(changeModel);
            String billLog = service.getBilljson(srcBill, xBill);
            // Without a plug-in no entry registrations are known, so the entry log is an empty
            // string and only the header flag decides the difference check.
            String entryLog = plugin == null ? "" : service.getBillEntryjson(srcBill, xBill, plugin.getXBillEntryAndOp());
            // The header log must parse as a JSON object carrying keyFlag. A bill counts as
            // unchanged only when that flag is "=" and no entry row is flagged otherwise.
            if ("=".equals(JSON.parseObject(billLog).getString("keyFlag")) && !changed(JSON.parse(entryLog))) {
                throw new KDBizException(String.format(ResManager.loadKDString("变更单%s与源单没有差异。", "ChangeResumeBusiness_0",
                        "taxc-bdtaxr-base"), xBill.getString(IXBillChangeService.BILLNO)));
            }
            resume.set("billlog", billLog);
            resume.set("entrylog", entryLog);
            // Each resume is saved inside the loop, so a refusal for a later bill comes after the
            // saves for earlier bills were already issued.
            SaveServiceHelper.save(new DynamicObject[]{resume});
        }
    }

    /**
     * Whether a row of the entry log, or of its sub-entries, is flagged other than "=".
     */
    private static boolean changed(Object log) {
        // Walks the parsed log: an object's own flag is checked first, then its values, so nested
        // entry and sub-entry arrays are reached. For {"keyFlag":"=","rows":[{"keyFlag":"+"}]} the
        // root is "=", the rows array is walked, and "+" returns true. Strings, numbers and null
        // return false.
        if (log instanceof JSONObject) {
            String flag = ((JSONObject) log).getString("keyFlag");
            if (flag != null && !"=".equals(flag)) {
                return true;
            }
            log = ((JSONObject) log).values();
        }
        if (log instanceof Collection) {
            for (Object item : (Collection<?>) log) {
                if (changed(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static DynamicObject load(String entity, long id) {
        // Reads a bill by entity name and id, with the id field only.
        return BusinessDataServiceHelper.loadSingle(entity, "id", new QFilter[]{new QFilter("id", "=", id)});
    }
}
