/*
 * Creates, for each change bill, a change resume that records which source bill it changes and a
 * JSON copy of that source bill. The change model of the bill's entity names the source entity,
 * and the source bill is found through the change bill's sourcebillid. ChangeResumeBusiness later
 * reads these resumes by change bill id to write the change logs.
 */
package kd.taxc.bdtaxr.business.changemodel;

import java.util.Collections;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;
import kd.taxc.bdtaxr.common.utils.DynamicObjectUtils;

/**
 * 源单预留：变更单审核时，在变更履历（bdtaxr_changeresume）中留存源单当时的内容
 */
public class SrcBillBusiness {

    /**
     * For each change bill, keeps its source bill (sourcebillid, of the change model's srcbill
     * entity) as it is now in a fresh change resume.
     */
    public static void reserveSrcBill(DynamicObject[] xbills) {
        for (DynamicObject xbill : xbills) {
            String xBillEntity = xbill.getDataEntityType().getName();
            // Each change bill entity needs a change model; without one the next line fails.
            DynamicObject changeModel = ChangeModelBusiness.getChangeModel4XBill(xBillEntity);
            String srcBillEntity = changeModel.getString("srcbill");
            DynamicObject srcBill = BusinessDataServiceHelper.loadSingle(srcBillEntity, "id",
                    new QFilter[]{new QFilter("id", "=", xbill.getLong("sourcebillid"))});
            // A missing source bill stops the whole batch, and by then resumes for earlier bills
            // in the array have already been saved.
            if (srcBill == null) {
                throw new KDBizException(String.format(ResManager.loadKDString("变更单%s的源单不存在。", "SrcBillBusiness_0", "taxc-bdtaxr-base"),
                        xbill.getString(IXBillChangeService.BILLNO)));
            }
            // Deletes any resume this change bill already has, so a repeated call replaces the
            // earlier resume instead of adding a second one.
            DeleteServiceHelper.delete(ChangeResumeBusiness.ENTITYNAME, new QFilter[]{new QFilter("xbillid", "=", xbill.getLong("id"))});
            DynamicObject resume = new DynamicObject(EntityMetadataCache.getDataEntityType(ChangeResumeBusiness.ENTITYNAME));
            resume.set("xbill", xBillEntity);
            resume.set("xbillid", xbill.getLong("id"));
            resume.set("srcbill", srcBillEntity);
            resume.set("srcbillid", srcBill.getLong("id"));
            // Converts the source bill, as loaded above, through a one-element list, takes element
            // 0, and stores it as JSON text.
            resume.set("srcbillcontent", JSON.toJSONString(DynamicObjectUtils.dynamicObjects2ListMap(Collections.singletonList(srcBill)).get(0)));
            SaveServiceHelper.save(new DynamicObject[]{resume});
        }
    }
}
