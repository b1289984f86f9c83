/*
 * Tests the licence helpers, which the test expects to refuse every request while still reporting
 * success. Single and batch checks, the org lookup by app and the perform-group check all return
 * refusing data. The refusal from the group check is then passed to the notice-form builder. Its
 * JSON output is parsed so the test can check which form id was chosen and that the open style is
 * centred.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxclicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.license.api.LicenseCheckResult;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class TaxcLicenseCheckDataServiceHelperTest {

    @Test
    public void everyLicenceCheckIsRefused() {
        // The call itself succeeds and the refusal is carried as FALSE data, so callers must read
        // getData and not isSuccess to learn the outcome.
        TaxResult<Boolean> one = TaxcLicenseCheckDataServiceHelper.check(5000000001L, "tpo");
        assertTrue(one.isSuccess());
        assertEquals(Boolean.FALSE, one.getData());

        Map<Long, Boolean> batch = TaxcLicenseCheckDataServiceHelper.checkBatch(Arrays.asList(5000000001L, 5000000002L), "tpo").getData();
        // Both requested org ids get an entry, and no entry is TRUE, so a batch never grants a
        // licence that a single check would deny.
        assertEquals(2, batch.size());
        assertFalse(batch.containsValue(Boolean.TRUE));

        assertTrue(TaxcLicenseCheckDataServiceHelper.getOrgByAppId("tpo", "1").getData().isEmpty());

        TaxResult<LicenseCheckResult> group = TaxcLicenseCheckDataServiceHelper.checkTxftPerformGroup("tsdcs");
        assertTrue(group.isSuccess());
        assertFalse(group.getData().getHasLicense());
        // The refusal message is built from the app id that was passed in, so "tsdcs" shows up in
        // the text.
        assertEquals("no licence for app tsdcs", group.getData().getMsg());
    }

    @Test
    public void noticeFormIsTheMobileOneOnlyWhenAskedFor() {
        LicenseCheckResult refused = TaxcLicenseCheckDataServiceHelper.checkTxftPerformGroup("tsdcs").getData();
        // The builder returns a JSON string, and passing true selects the mobile notice form with
        // a centred custParam position.
        JSONObject mobile = JSON.parseObject(TaxcLicenseCheckDataServiceHelper.buildCancelFormShowParameter(true, refused));
        assertEquals("lic_licchecknotice_m", mobile.getString("formId"));
        assertEquals("center", mobile.getJSONObject("openStyle").getJSONObject("custParam").getString("position"));
        // A null flag gives the desktop form, so only an explicit true selects the mobile one.
        JSONObject desktop = JSON.parseObject(TaxcLicenseCheckDataServiceHelper.buildCancelFormShowParameter(null, refused));
        assertEquals("lic_licchecknotice", desktop.getString("formId"));
    }
}
