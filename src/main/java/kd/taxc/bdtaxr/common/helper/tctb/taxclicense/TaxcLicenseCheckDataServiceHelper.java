/*
 * Wraps the remote license-check service and builds the parameter for the license notice form
 * shown when opening a form is cancelled. checkTxftPerformGroup turns the map the service returns
 * into a LicenseCheckResult. setPopWindowIfSupport copies a cancel-form parameter onto a pre-open
 * event by reflection. When the check result has none, it falls back to
 * buildCancelFormShowParameter.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxclicense;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.license.api.LicenseCheckResult;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

public class TaxcLicenseCheckDataServiceHelper {

    public static TaxResult<Boolean> check(Long orgId, String appId) {
        return ServiceInvokeUtils.invokeTaxcTctbService(Boolean.class, "TaxcLicenseCheckMService", "check", orgId,appId);
    }

    public static TaxResult<Map<Long, Boolean>> checkBatch(List<Long> orgIds, String appId) {
        return ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcLicenseCheckMService", "checkBatch", orgIds,appId);
    }

    public static TaxResult<List<Long>> getOrgByAppId(String appId, String licensestatus) {
        return ServiceInvokeUtils.invokeTaxcTctbService(Long.class, "TaxcLicenseCheckMService", "getOrgByAppId", appId,licensestatus);
    }

    public static TaxResult<LicenseCheckResult> checkTxftPerformGroup(String appId) {
        TaxResult<Map> temp= ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcLicenseCheckMService", "checkTxftPerformGroup", appId);
        // Reads hasLicense and msg from the map the service returned and casts them to Boolean and
        // String.
        LicenseCheckResult checkResult=new LicenseCheckResult();
        checkResult.setHasLicense((Boolean) temp.getData().get("hasLicense"));
        checkResult.setMsg((String) temp.getData().get("msg"));
        // The success flag, code and message of the remote result are carried over unchanged; only
        // the data is replaced by the built LicenseCheckResult.
        TaxResult<LicenseCheckResult> result=new TaxResult<>(temp.isSuccess(),temp.getCode(),temp.getMessage(),checkResult);
        return result;
    }

    /**
     * 反射方式使用能拦截打开表单的
     */
    public static boolean setPopWindowIfSupport(LicenseCheckResult checkResult, PreOpenFormEventArgs evt) {
        // Both methods are found by reflection, so a missing method or any failure while invoking
        // them is caught and reported as false, meaning no popup was set on the event.
        try {
            Method mGet = LicenseCheckResult.class.getMethod("getCancelFormShowParameter");
            Method mSet = PreOpenFormEventArgs.class.getMethod("setCancelFormShowParameter", String.class);

            String msg = (String) mGet.invoke(checkResult);
            // With no preset parameter string on the check result, a desktop (non-mobile) one is
            // built from its message.
            if (StringUtil.isEmpty(msg)) {
                //构造一个参数
                msg = buildCancelFormShowParameter(false, checkResult);
            }
            mSet.invoke(evt, msg);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * A null isMobil counts as false. The mobile form is centred through a custom open-style
     * parameter and uses the _m form id, and both variants open modally. The message is passed
     * twice, as a one-item list under messages and as cancelmessage. The serialized toString is
     * the string setPopWindowIfSupport hands to the event.
     */
    public static String buildCancelFormShowParameter(Boolean isMobil, LicenseCheckResult checkResult) {
        if(isMobil == null) {
            isMobil = false;
        }
        FormShowParameter licCheckLogShowParam;
        if(isMobil) {
            licCheckLogShowParam = new MobileFormShowParameter();
            Map<String,String> param = new HashMap<>(2);
            param.put("position", "center");
            licCheckLogShowParam.getOpenStyle().setCustParam(param);
            licCheckLogShowParam.setFormId("lic_licchecknotice_m");
        } else {
            licCheckLogShowParam = new FormShowParameter();
            licCheckLogShowParam.setFormId("lic_licchecknotice");
        }
        licCheckLogShowParam.getOpenStyle().setShowType(ShowType.Modal);
        List<String> messages = new ArrayList<>();
        messages.add(checkResult.getMsg());
        licCheckLogShowParam.setCustomParam("messages", messages);
        licCheckLogShowParam.setCustomParam("cancelmessage", checkResult.getMsg());
        return licCheckLogShowParam.toString();
    }
}
