/*
 * Tests XBillAuditOp, which audits a change bill (tcvat_plan_x) against its source plan
 * (tcvat_plan), and BillLogService, which builds the change log. Setup registers one change model
 * that links the two entities. The model names PlanChangePlugin as its plug-in and carries one
 * audit rule requiring an org. Setup also saves a source plan with two entry rows. The change
 * helper builds a change bill that edits the first row, removes the second and adds a third. An
 * audit runs the operation's phases in order: prepare fields, add validators, begin transaction,
 * end transaction. The plug-in's before and after hooks fire across the two transaction phases.
 */
package kd.taxc.bdtaxr.opplugin.changemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;
import kd.taxc.bdtaxr.business.changemodel.service.impl.BillLogService;

/** A tax plan (tcvat_plan) is changed through its change bill (tcvat_plan_x). */
public class XBillAuditOpTest {

    /**
     * Static, so entries written by whichever plug-in instance the operation uses are visible
     * here.
     */
    static final List<String> HOOKS = new ArrayList<>();

    /** The change model's plug-in: entry rows register their source row and change type. */
    public static class PlanChangePlugin implements IXBillChangeService {

        /**
         * Maps the entry entity to the fields that hold each row's source row id and change type.
         * The row log uses this map to pair change rows with source rows.
         */
        public Map<String, Map<String, String>> getXBillEntryAndOp() {
            Map<String, String> fields = new HashMap<>();
            fields.put(ENTRY_SRCID, "srcentryid");
            fields.put(ENTRY_CHANGETYPE, "changetype");
            return Collections.singletonMap("entryentity", fields);
        }

        public void beforeXBillAudit(DynamicObject xBill) {
            HOOKS.add("before " + xBill.getString("number"));
        }

        public void afterXBillAudit(DynamicObject xBill) {
            HOOKS.add("after " + xBill.getString("number"));
        }
    }

    private DynamicObject source;
    private DynamicObject org;

    @Before
    public void plan() {
        HOOKS.clear();
        // Removes earlier change models, so exactly one links tcvat_plan_x to tcvat_plan.
        DeleteServiceHelper.delete("bdtaxr_changemodel", null);
        // The validentry row becomes the single audit validator: for opkey audit, a bill failing
        // the org-not-null condition gets the message.
        Records.save("bdtaxr_changemodel", "xbill", "tcvat_plan_x", "srcbill", "tcvat_plan", "plugin", PlanChangePlugin.class.getName(), "logservice", "",
                "validentry", Records.rows(Records.row("opkey", "audit", "message", "org required",
                        "condition", "{\"filterRow\":[{\"fieldName\":\"org\",\"compareType\":\"is not null\"}]}")));
        org = Records.save("bos_org", "number", "O1", "name", "Org One");
        source = Records.save("tcvat_plan", "number", "P1", "name", "plan", "org", org, "amount", new BigDecimal("100.00"), "entryentity", Records.rows(
                Records.row("item", "rent", "amount", new BigDecimal("10")), Records.row("item", "fee", "amount", new BigDecimal("5"))));
    }

    /**
     * Change types used: 2 edits a source row (rent, 10 to 12), 3 removes one (fee), and 1 adds a
     * row with no source (tax, 3).
     */
    private DynamicObject change(String number, String status, String amount) {
        List<DynamicObject> rows = source.getDynamicObjectCollection("entryentity");
        return Records.save("tcvat_plan_x", "number", number, "status", status, "sourcebillid", source.getPkValue(), "name", "plan", "org", org,
                "amount", new BigDecimal(amount), "entryentity", Records.rows(
                        Records.row("srcentryid", rows.get(0).getPkValue(), "changetype", "2", "item", "rent", "amount", new BigDecimal("12")),
                        Records.row("srcentryid", rows.get(1).getPkValue(), "changetype", "3", "item", "fee", "amount", new BigDecimal("5")),
                        Records.row("srcentryid", null, "changetype", "1", "item", "tax", "amount", new BigDecimal("3"))));
    }

    private static XBillAuditOp op() {
        XBillAuditOp op = new XBillAuditOp();
        // The operation key must be audit for the model's validation row to apply.
        op.setOperation(EntityMetadataCache.getDataEntityType("tcvat_plan_x"), Collections.singletonMap("key", "audit"));
        return op;
    }

    @Test
    public void auditedChangeBillKeepsItsSourceAndLogsTheChange() {
        DynamicObject xBill = change("X1", "B", "120");
        XBillAuditOp op = op();
        PreparePropertysEventArgs fields = new PreparePropertysEventArgs();
        op.onPreparePropertys(fields);
        // The operation requests the source link and each row's source id, which it needs to
        // compare the bill with its source.
        assertTrue(fields.getFieldKeys().containsAll(java.util.Arrays.asList("sourcebillid", "entryentity.srcentryid")));
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        op.onAddValidators(validators);
        // One validator, matching the one validentry row.
        assertEquals(1, validators.getValidators().size());

        op.beginOperationTransaction(new BeginOperationTransactionArgs(new DynamicObject[]{xBill}));
        op.endOperationTransaction(new EndOperationTransactionArgs(new DynamicObject[]{xBill}));
        assertEquals(java.util.Arrays.asList("before X1", "after X1"), HOOKS);
        // The audit stores a change resume keyed by the change bill's id. It holds the source id,
        // a JSON snapshot of the source, the header log, and the row log with three rows.
        DynamicObject resume = QueryServiceHelper.queryOne("bdtaxr_changeresume", "srcbillid,srcbillcontent,billlog,entrylog",
                new QFilter[]{new QFilter("xbillid", "=", xBill.getPkValue())});
        assertEquals(source.getPkValue(), resume.getLong("srcbillid"));
        assertEquals("P1", JSON.parseObject(resume.getString("srcbillcontent")).getString("number"));
        // keyFlag "*" marks the header as modified.
        assertEquals("*", JSON.parseObject(resume.getString("billlog")).getString("keyFlag"));
        assertEquals(3, JSON.parseObject(resume.getString("entrylog")).getJSONArray("entryentity").size());
    }

    @Test
    public void secondActiveChangeOrAChangeOfNothingIsRefused() {
        // X1 in status C already exists for the source, so auditing X2 fails and names X1.
        change("X1", "C", "120");
        DynamicObject second = change("X2", "B", "130");
        try {
            op().endOperationTransaction(new EndOperationTransactionArgs(new DynamicObject[]{second}));
            fail("one change bill per source may be active");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("X1"));
        }
        DeleteServiceHelper.delete("tcvat_plan_x", null);
        try {
            // Two bills for one source in the same batch also fail, and the message names the
            // second.
            op().endOperationTransaction(new EndOperationTransactionArgs(new DynamicObject[]{change("X4", "B", "120"), change("X5", "B", "130")}));
            fail("two change bills of one source in one batch");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("X5"));
        }
        DeleteServiceHelper.delete("tcvat_plan_x", null);
        List<DynamicObject> rows = source.getDynamicObjectCollection("entryentity");
        // Both rows keep the source's values, so the audit refuses the bill as having no
        // difference.
        DynamicObject same = Records.save("tcvat_plan_x", "number", "X3", "status", "B", "sourcebillid", source.getPkValue(), "name", "plan",
                "org", org, "amount", new BigDecimal("100"), "entryentity", Records.rows(
                        Records.row("srcentryid", rows.get(0).getPkValue(), "changetype", "2", "item", "rent", "amount", new BigDecimal("10")),
                        Records.row("srcentryid", rows.get(1).getPkValue(), "changetype", "2", "item", "fee", "amount", new BigDecimal("5"))));
        try {
            op().endOperationTransaction(new EndOperationTransactionArgs(new DynamicObject[]{same}));
            fail("a change of nothing is refused");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("没有差异"));
        }
        // With no change model left, begin transaction calls no hooks.
        DeleteServiceHelper.delete("bdtaxr_changemodel", null);
        op().beginOperationTransaction(new BeginOperationTransactionArgs(new DynamicObject[]{same}));
        assertTrue(HOOKS.isEmpty());
    }

    @Test
    public void changeLogFlagsEachFieldAndRow() {
        DynamicObject xBill = change("X1", "B", "120");
        // In the header log, a greater new value carries ↑ (120↑ against 100). Equal fields carry
        // "=", and the org is shown by its name.
        JSONObject header = JSON.parseObject(new BillLogService().getBilljson(source, xBill));
        assertEquals("*", header.getString("keyFlag"));
        Map<String, JSONObject> byField = new HashMap<>();
        header.getJSONArray("logFields").forEach(f -> byField.put(((JSONObject) f).getString("propertyname"), (JSONObject) f));
        assertEquals("120↑", byField.get("amount").getString("newValue"));
        assertEquals("100", byField.get("amount").getString("oldValue"));
        assertEquals("=", byField.get("org").getString("isequals"));
        assertEquals("Org One", byField.get("org").getString("oldValue"));

        // Row log in bill order: the edited row is "*" with its amount, 12↑, at logFields index 1;
        // the removed row is "-"; the added row is "+" with keyLine 3, matching its third
        // position.
        JSONArray rows = JSON.parseObject(new BillLogService().getBillEntryjson(source, xBill, new PlanChangePlugin().getXBillEntryAndOp()))
                .getJSONArray("entryentity");
        assertEquals("*", rows.getJSONObject(0).getString("keyFlag"));
        assertEquals("12↑", rows.getJSONObject(0).getJSONArray("logFields").getJSONObject(1).getString("newValue"));
        assertEquals("-", rows.getJSONObject(1).getString("keyFlag"));
        assertEquals("+", rows.getJSONObject(2).getString("keyFlag"));
        assertEquals("3↑", rows.getJSONObject(2).getJSONArray("logFields").getJSONObject(1).getString("newValue"));
        assertEquals("3", rows.getJSONObject(2).getString("keyLine"));
    }
}
