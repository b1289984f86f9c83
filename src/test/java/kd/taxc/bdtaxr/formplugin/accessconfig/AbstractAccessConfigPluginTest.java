/*
 * Drives AbstractAccessConfigPlugin on an in-memory configuration form with one entry row, the way
 * a client would: set a field and fire propertyChanged, open an F7 list, press an operation, and
 * answer a dialog through closedCallBack. Setup saves two data sources and two balance field
 * entries. The first source is a plain balance source; the second is a declaration source with a
 * sub-entity. Setup also saves an org and passes the org id and a per-source advanced JSON as show
 * parameters. The row starts with datatype jsflqs and a VAT rate of 0.13, which the
 * advanced-settings test relies on.
 */
package kd.taxc.bdtaxr.formplugin.accessconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.taxc.bdtaxr.Records;

/** The access configuration of the vehicle-tax app, one entry row per amount to fetch. */
public class AbstractAccessConfigPluginTest {

    private AbstractAccessConfigPlugin plugin;
    private FormView view;
    private DataModel model;
    private DynamicObject balance, declare, endlocal, debitlocal, org;

    @Before
    public void form() {
        balance = Records.save("tctb_custom_datasource", "name", "科目余额", "entityname", "gl_balance", "ischild", false, "subname", "",
                "entryentity", Records.rows(Records.row("fieldname", "endlocal")));
        declare = Records.save("tctb_custom_datasource", "name", "申报表", "entityname", "tpo_declare_main_tsc", "ischild", false,
                "subname", "tpo_declare_detail_tsc", "entryentity", Records.rows(Records.row("fieldname", "column")));
        endlocal = Records.save("tctb_datasource_entry", "tableid", balance.getPkValue(), "fieldname", "endlocal", "fieldsubname", "gl_balance");
        debitlocal = Records.save("tctb_datasource_entry", "tableid", balance.getPkValue(), "fieldname", "debitlocal", "fieldsubname", "gl_balance");
        org = Records.save("bos_org", "number", "O1");
        FormShowParameter shown = new FormShowParameter();
        shown.setCustomParam("orgid", org.getPkValue());
        // Keyed by the declaration source's id plus "_*". Picking any field of that source later
        // copies this JSON into advancedconfjson.
        shown.setCustomParam(declare.getPkValue() + "_*", "{\"accesslogic\":\"bnlj\"}");
        view = new FormView("tcvvt_tax_accessconfig", shown);
        model = (DataModel) view.getModel();
        DynamicObject data = model.getDataEntity();
        // Placeholder org. afterCreateNewData replaces it with the org from the show parameter,
        // which the first test checks.
        data.set("org", Records.record("bos_org", "id", 1L));
        data.set("ruletype", null);
        data.set("exratejson", null);
        // Fields that the plugin clears or fills start as null, so each test can see what the
        // plugin wrote.
        data.set("entryentity", Records.rows(Records.row("table", null, "amountfield", null, "basedatatype", null, "filtercondition", null,
                "conditionjson", null, "absolute", false, "advancedconf", null, "advancedconfjson", null, "datatype", "jsflqs",
                "vatrate", new BigDecimal("0.13"), "jsbl", null, "yzvatrate", null, "exratejson", null)));
        // Only these two fields get F7 controls, because openList casts the control to
        // BasedataEdit.
        for (String key : new String[]{"amountfield", "table"}) {
            view.addControl(new BasedataEdit(key));
        }
        view.addControl(new Control("org"));
        view.addControl(new Control("ruletype"));
        view.addControl(new EntryGrid("entryentity", model));
        // The view and its controls are in place before initialize, because the F7 events fired
        // later reach the plugin through those controls.
        plugin = new AbstractAccessConfigPlugin();
        plugin.setView(view);
        plugin.initialize();
        plugin.afterCreateNewData(new EventObject(view));
    }

    private void pick(String field, DynamicObject value) {
        // The value is set before the event, so the plugin finds the new value in the row as well
        // as in the change data.
        model.setValue(field, value, 0);
        plugin.propertyChanged(new PropertyChangedArgs(model.getProperty(field), new ChangeData(0, value)));
    }

    /**
     * Fires the before-F7 event on row 0 and returns it, so the test can read the cancel flag and
     * any filters the plugin added.
     */
    private BeforeF7SelectEvent openList(String field) {
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(model.getProperty(field), 0);
        ((BasedataEdit) view.getControl(field)).fireBeforeF7Select(event);
        return event;
    }

    /**
     * Runs beforeDoOperation with a no-op operation of the given key. The returned args show
     * whether the plugin cancelled it.
     */
    private BeforeDoOperationEventArgs press(String key) {
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(new Donothing(key));
        plugin.beforeDoOperation(args);
        return args;
    }

    @Test
    public void newConfigurationTakesTheOrgAndAPrivateRuleType() {
        assertEquals(org.getPkValue(), ((DynamicObject) model.getValue("org")).getPkValue());
        assertEquals("private", model.getValue("ruletype"));
    }

    @Test
    public void pickingADataSourceThenAnAmountFieldSetsTheRow() {
        // With no data source in the row, the amount-field list is cancelled and a tip is shown.
        // The data source list itself is filtered on enable.
        assertTrue(openList("amountfield").isCancel());
        assertEquals("tip: 请先选择数据源。", view.getNotifications().get(0));
        assertEquals("enable", openList("table").getCustomQFilters().get(0).getProperty());

        // A filter condition left from earlier must be cleared when the data source changes.
        model.setValue("filtercondition", "old", 0);
        pick("table", balance);
        assertNull(model.getValue("filtercondition", 0));
        // A source without a sub-entity lists its field entries (tctb_datasource_entry). The
        // amount list is then filtered on this source's id.
        assertEquals("tctb_datasource_entry", model.getValue("basedatatype", 0));
        assertEquals(balance.getPkValue(), openList("amountfield").getCustomQFilters().get(0).getValue());

        // endlocal sets absolute to true and fills advancedconf with a label. debitlocal sets
        // absolute back to false.
        pick("amountfield", endlocal);
        assertEquals(Boolean.TRUE, model.getValue("absolute", 0));
        assertEquals("本期合计", model.getValue("advancedconf", 0));
        pick("amountfield", debitlocal);
        assertEquals(Boolean.FALSE, model.getValue("absolute", 0));

        // A source with a sub-entity switches the amount list to tpo_col_member. The advanced JSON
        // and its label come from the show parameter keyed by this source's id.
        pick("table", declare);
        assertEquals("tpo_col_member", model.getValue("basedatatype", 0));
        pick("amountfield", Records.record("tpo_col_member", "id", 9L, "fieldname", "c1"));
        assertEquals(Boolean.FALSE, model.getValue("absolute", 0));
        assertEquals("本年累计", model.getValue("advancedconf", 0));
        assertEquals("{\"accesslogic\":\"bnlj\"}", model.getValue("advancedconfjson", 0));
    }

    @Test
    public void filterDialogOpensForTheRowsDataSourceAndItsAnswerIsKept() {
        // Pressing setting with no data source is cancelled. Once a source is picked, it opens the
        // filter dialog on the source's sub-entity, passing the org id as a string and a close
        // callback named after the operation key.
        assertTrue(press("setting").isCancel());
        pick("table", declare);
        press("setting");
        FormShowParameter dialog = view.getForms().get(0);
        assertEquals("bdtaxr_filterconditions", dialog.getFormId());
        assertEquals("tpo_declare_detail_tsc", dialog.getCustomParam("entityNumber"));
        assertEquals(String.valueOf(org.getPkValue()), dialog.getCustomParam("orgid"));
        assertEquals("setting", dialog.getCloseCallBack().getActionId());
        Map<String, Object> answer = new HashMap<>();
        answer.put("filterdescription", "amount > 0");
        answer.put("filtervalue", "{\"filterRow\":[]}");
        // The answer map comes back under the same action id, and its description lands in row 0's
        // filtercondition.
        plugin.closedCallBack(new ClosedCallBackEvent("setting", answer));
        assertEquals("amount > 0", model.getValue("filtercondition", 0));
    }

    @Test
    public void advancedSettingsAreWrittenBackByDataType() {
        pick("table", balance);
        press("setadvancedconf");
        FormShowParameter dialog = view.getForms().get(0);
        // The dialog receives the row's current VAT rate, 0.13 from setup.
        assertEquals(new BigDecimal("0.13"), dialog.getCustomParam("vatrate"));
        assertEquals("setadvancedconf", dialog.getCloseCallBack().getActionId());

        Map<String, Object> answer = new HashMap<>();
        answer.put("advancedconf", "本年累计");
        answer.put("vatrate", new BigDecimal("0.09"));
        answer.put("jsbl", new BigDecimal("0.5"));
        answer.put("yzvatrate", new BigDecimal("0.06"));
        answer.put("convert_rate_json", "{}");
        // For datatype jsflqs the answer's vatrate and jsbl are written but yzvatrate is not.
        // convert_rate_json lands in exratejson.
        plugin.closedCallBack(new ClosedCallBackEvent("setadvancedconf", answer));
        assertEquals(new BigDecimal("0.09"), model.getValue("vatrate", 0));
        assertEquals(new BigDecimal("0.5"), model.getValue("jsbl", 0));
        assertNull(model.getValue("yzvatrate", 0));
        assertEquals("{}", model.getValue("exratejson", 0));

        // With datatype yjjsflqs, the same answer also writes yzvatrate (0.06).
        model.setValue("datatype", "yjjsflqs", 0);
        answer.put("vatrate", new BigDecimal("0.03"));
        plugin.closedCallBack(new ClosedCallBackEvent("setadvancedconf", answer));
        assertEquals(new BigDecimal("0.03"), model.getValue("vatrate", 0));
        assertEquals(new BigDecimal("0.06"), model.getValue("yzvatrate", 0));
        // A null answer leaves the row unchanged and raises no notification.
        plugin.closedCallBack(new ClosedCallBackEvent("setadvancedconf", null));
        assertEquals("本年累计", model.getValue("advancedconf", 0));
        assertEquals(Collections.emptyList(), view.getNotifications());
    }
}
