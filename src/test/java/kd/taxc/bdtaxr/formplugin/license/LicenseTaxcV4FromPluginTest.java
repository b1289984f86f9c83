/*
 * Checks that LicenseTaxcV4FromPlugin cancels opening a form whose app lacks a licence and offers
 * a modal notice form in its place. The open helper builds a show parameter for one form id with
 * the given app and service-app ids, runs preOpenForm on a new plugin, and returns the event so
 * the tests can read the cancel state.
 */
package kd.taxc.bdtaxr.formplugin.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.events.PreOpenFormEventArgs;

public class LicenseTaxcV4FromPluginTest {

    private static PreOpenFormEventArgs open(String appId, String serviceAppId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("tpo_declare_main");
        parameter.setAppId(appId);
        parameter.setServiceAppId(serviceAppId);
        PreOpenFormEventArgs e = new PreOpenFormEventArgs(parameter);
        new LicenseTaxcV4FromPlugin().preOpenForm(e);
        return e;
    }

    @Test
    public void formOfAnUnlicensedAppIsCancelledWithTheNoticeForm() {
        PreOpenFormEventArgs e = open("tpo", "tcvat");
        assertTrue(e.isCancel());
        assertEquals("no licence for app tpo", e.getCancelMessage());
        // The notice form's show parameter comes back as JSON. Its custom params repeat the cancel
        // message, both as cancelmessage and as the first entry of messages.
        JSONObject notice = JSON.parseObject(e.getCancelFormShowParameter());
        assertEquals("lic_licchecknotice", notice.getString("formId"));
        assertEquals("Modal", notice.getJSONObject("openStyle").getString("showType"));
        assertEquals(e.getCancelMessage(), notice.getJSONObject("customParams").getString("cancelmessage"));
        assertEquals(e.getCancelMessage(), notice.getJSONObject("customParams").getJSONArray("messages").getString(0));
    }

    @Test
    public void blankAppIdIsCheckedAsTheServiceApp() {
        // An empty app id falls back to the service-app id, so the message names tcvat.
        assertEquals("no licence for app tcvat", open("", "tcvat").getCancelMessage());
    }
}
