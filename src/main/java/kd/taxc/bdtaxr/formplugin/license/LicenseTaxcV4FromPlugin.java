/*
 * Blocks a form from opening unless the license check for its application passes. On failure the
 * open is cancelled with the check's message; on success the base class handles the event.
 */
package kd.taxc.bdtaxr.formplugin.license;

import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.license.api.LicenseCheckResult;
import kd.taxc.bdtaxr.common.helper.tctb.taxclicense.TaxcLicenseCheckDataServiceHelper;

public class LicenseTaxcV4FromPlugin extends AbstractFormPlugin {


    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        String  appId = e.getFormShowParameter().getAppId();
        // A null or empty app id falls back to the service app id, so the check always has an
        // application to test.
        if(null == appId || "".equals(appId)){
            appId = e.getFormShowParameter().getServiceAppId();
        }
        LicenseCheckResult licenseCheckResult = (LicenseCheckResult) TaxcLicenseCheckDataServiceHelper.checkTxftPerformGroup(appId).getData();
        if(!licenseCheckResult.getHasLicense()){
            e.setCancel(!licenseCheckResult.getHasLicense());
            e.setCancelMessage(licenseCheckResult.getMsg());
            // The helper may also turn the failure result into a popup window on the same event.
            TaxcLicenseCheckDataServiceHelper.setPopWindowIfSupport(licenseCheckResult, e);
        }else {
            super.preOpenForm(e);
        }
    }
}
