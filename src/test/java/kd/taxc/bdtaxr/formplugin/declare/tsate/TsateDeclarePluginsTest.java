/*
 * Exercises the list plugins behind the declaration list's direct-connection buttons: void, direct
 * declare, direct pay, status refresh and platform link. DeclareFixture supplies the declarations,
 * a form view with a bill list, and step, which invokes a plugin method by its name. It also
 * supplies the TSATE stub, whose maps and sets decide which declarations fail validation, lack a
 * channel, are risky or need a dialog. A flow typically runs validSelected, then a validate
 * method, then shows a confirm box. The action runs only when the test answers Yes, and results
 * arrive as notifications, an operation result form and list refreshes.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import static kd.taxc.bdtaxr.DeclareFixture.TSATE;
import static kd.taxc.bdtaxr.DeclareFixture.id;
import static kd.taxc.bdtaxr.DeclareFixture.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.BillList;
import kd.taxc.bdtaxr.DeclareFixture;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.tsate.SzyhPlatformServiceHelper;

/** The direct-connection buttons of the declaration list. */
public class TsateDeclarePluginsTest {

    /**
     * The error every button shows without the licence. Notifications are recorded with a severity
     * prefix such as "error: " or "tip: ".
     */
    private static final String NO_LICENCE = "error: 缺少税企直连特性许可";

    private DynamicObject a;
    private DynamicObject b;

    @Before
    public void declarations() {
        // TSATE is static, so it is cleared before each test to drop failures and counts left by
        // earlier tests.
        TSATE.clear();
        // The tax amounts 100.005 and 50 add up to 150.005, which the confirm messages show as
        // 150.01.
        a = DeclareFixture.model3("Org A", "100.005");
        b = DeclareFixture.model2("Org B", "50");
    }

    /**
     * Selects the given rows in the bill list, checks that validSelected accepts them and fills
     * ids, then loads the declarations by those ids.
     */
    private static List<DynamicObject> selected(TsateBaseDeclarePlugin plugin, FormView view, DynamicObject... declares) {
        BillList list = view.getControl("billlistap");
        list.setSelectedRows(new ListSelectedRowCollection(Arrays.stream(declares).map(DynamicObject::getPkValue).toArray()));
        List<Long> ids = new ArrayList<>();
        assertTrue((Boolean) step(plugin, "validSelected", ids));
        return plugin.getSelectedDataCompatible(ids);
    }

    private static String last(FormView view) {
        return view.getNotifications().get(view.getNotifications().size() - 1);
    }

    /**
     * Counts bill list refreshes, which the plugins perform once an action has been sent.
     */
    private static int refreshes(FormView view) {
        return ((BillList) view.getControl("billlistap")).getRefreshCount();
    }

    @Test
    public void everyButtonIsRefusedWithoutTheDirectConnectionLicence() {
        // Buttons and plugins are paired by index. The fixture view lacks the licence, so each
        // button ends with that single error and no confirm box.
        String[][] buttons = {{"btn_undo"}, {"btn_directdeclare"}, {"btn_directpay"}, {"btn_refreshstatus"}, {"btn_szyhplatform"}};
        TsateBaseDeclarePlugin[] plugins = {new CancelDeclarePlugin(), new DirectDeclarePlugin(), new DirectPayPlguin(), new SyncCancelStatusPlugin(), new SzyhPlatformPlguin()};
        for (int i = 0; i < plugins.length; i++) {
            FormView view = DeclareFixture.open(plugins[i]);
            plugins[i].afterDoOperation(new AfterDoOperationEventArgs(buttons[i][0]));
            assertEquals(Collections.singletonList(NO_LICENCE), view.getNotifications());
            assertTrue(view.getConfirms().isEmpty());
        }
    }

    @Test
    public void voidDeclaredReturnsAfterConfirmation() {
        CancelDeclarePlugin plugin = new CancelDeclarePlugin();
        FormView view = DeclareFixture.open(plugin);
        List<DynamicObject> declares = selected(plugin, view, a, b);
        assertEquals(Arrays.asList(id(a), id(b)), DeclareFixture.ids(declares));
        assertTrue((Boolean) step(plugin, "validateData", declares));
        // The confirm box holds its message, a detail text with one line per declaration, the
        // action id, and a JSON of the selected ids that the Yes answer uses.
        step(plugin, "undo", declares);
        String[] confirm = view.getConfirms().get(0);
        assertEquals("您已选中2份申报表已申报成功，确定要作废该申报记录吗？", confirm[0]);
        assertTrue(confirm[1].startsWith("Org A 2026年01月01日 至 2026年01月31日 一般纳税人增值税及附加税费 已申报成功\r"));
        assertTrue(confirm[1].contains("Org B 2026年02月01日 至 2026年02月28日 一般纳税人增值税及附加税费 已申报成功"));
        assertEquals(Arrays.asList(id(a), id(b)), JSON.parseObject(confirm[3]).getJSONArray("declarePkIds").toJavaList(Long.class));

        // When b has no channel, the Yes answer stops with a tip, though the list is still
        // refreshed once.
        TSATE.noChannel.add(id(b));
        view.answerConfirm(MessageBoxResult.Yes);
        assertEquals("tip: declaration " + id(b) + " has no channel", last(view));
        assertEquals(1, refreshes(view));

        TSATE.noChannel.clear();
        // The same confirm can be answered again. With channels in place, both declarations
        // succeed and the counts appear in the result form's title.
        view.answerConfirm(MessageBoxResult.Yes);
        assertEquals("您已选中2条，2条操作成功，0条操作失败。", view.getForms().get(0).getCustomParam("title"));
        assertEquals("bos_operationresult", view.getForms().get(0).getFormId());
    }

    @Test
    public void nothingSelectedValidationRefusalAndCancelStopTheFlow() {
        CancelDeclarePlugin plugin = new CancelDeclarePlugin();
        FormView view = DeclareFixture.open(plugin);
        // An empty selection fails with a tip.
        assertFalse((Boolean) step(plugin, "validSelected", new ArrayList<Long>()));
        assertEquals("tip: 请先选择需要执行的记录", last(view));

        List<DynamicObject> declares = selected(plugin, view, a, b);
        // One invalid declaration fails validation for the whole selection, and its message is
        // shown as an error.
        TSATE.invalid.put(id(b), "declaration B was not declared");
        assertFalse((Boolean) step(plugin, "validateData", declares));
        assertEquals("error: declaration B was not declared", last(view));

        step(plugin, "undo", declares);
        // Cancel on the confirm sends nothing: there is no refresh and no result form.
        view.answerConfirm(MessageBoxResult.Cancel);
        assertEquals(0, refreshes(view));
        assertTrue(view.getForms().isEmpty());
    }

    @Test
    public void directDeclarationAsksRiskThenDialogThenAmountOncePerRequest() {
        DirectDeclarePlugin plugin = new DirectDeclarePlugin();
        FormView view = DeclareFixture.open(plugin);
        List<DynamicObject> declares = selected(plugin, view, a, b);
        // a is risky and b needs a dialog, so the confirms come in order: risk, then dialog, then
        // amount.
        TSATE.risky.put(id(a), "tax rose 80%");
        TSATE.dialog.put(id(b), "prepaid tax to offset");
        String request = RequestContext.get().getRequestId();
        step(plugin, "validateDeclare", declares, request);
        assertEquals("risk_confirm", view.getConfirms().get(0)[2]);
        // Each risk message is followed by "\r" and the system line separator.
        assertEquals("tax rose 80%\r" + System.lineSeparator(), view.getConfirms().get(0)[0]);

        view.answerConfirm(MessageBoxResult.Yes);
        assertEquals("dialog_confirm", view.getConfirms().get(1)[2]);
        view.answerConfirm(MessageBoxResult.Yes);
        // Yes on the dialog confirm marks b as confirmed in the stub.
        assertTrue(TSATE.dialogConfirmed.contains(id(b)));
        String[] amount = view.getConfirms().get(2);
        assertEquals("您已选中2份申报表，应交税金合计150.01，发送申报后无法撤销，确定申报吗？", amount[0]);

        // A second call with the same request id goes straight to the declare confirm. After Yes,
        // the declarations are sent and the list refreshes once.
        step(plugin, "validateDeclare", declares, request);
        assertEquals("declare_confirm", view.getConfirms().get(3)[2]);
        view.answerConfirm(MessageBoxResult.Yes);
        assertEquals(1, refreshes(view));
        assertEquals(4, TSATE.validations);

        TSATE.invalid.put(id(a), "no tax declared");
        // A new request id validates again, so the new failure on a shows as an error and no fifth
        // confirm appears.
        step(plugin, "validateDeclare", declares, "another request");
        assertEquals("error: no tax declared", last(view));
        assertEquals(4, view.getConfirms().size());
    }

    @Test
    public void directPaymentSendsAfterTheAmountIsConfirmed() {
        DirectPayPlguin plugin = new DirectPayPlguin();
        FormView view = DeclareFixture.open(plugin);
        List<DynamicObject> declares = selected(plugin, view, a, b);
        // Pay has a single amount confirm. When every declaration lacks a channel, the result form
        // reports both as failed, with one error message each, and the list still refreshes.
        plugin.validatePay(declares);
        assertEquals("您已选中2份申报表，缴款金额合计150.01，发送缴款后无法撤销，确定缴款吗？", view.getConfirms().get(0)[0]);
        TSATE.noChannel.addAll(Arrays.asList(id(a), id(b)));
        view.answerConfirm(MessageBoxResult.Yes);
        assertEquals("您已选中2条，0条操作成功，2条操作失败，失败原因：未配置通道的记录无法直连缴款。",
                view.getForms().get(0).getCustomParam("title"));
        assertEquals(2, ((List<?>) view.getForms().get(0).getCustomParam("errorMsg")).size());
        assertEquals(1, refreshes(view));

        // A failed validation shows its error and adds no confirm box.
        TSATE.invalid.put(id(a), "paid already");
        plugin.validatePay(declares);
        assertEquals("error: paid already", last(view));
        assertEquals(1, view.getConfirms().size());
    }

    @Test
    public void voidStatusIsRefreshedFromTheBureau() {
        SyncCancelStatusPlugin plugin = new SyncCancelStatusPlugin();
        FormView view = DeclareFixture.open(plugin);
        List<DynamicObject> declares = selected(plugin, view, a);
        assertTrue((Boolean) step(plugin, "validateData", declares));
        // Refreshing the void status needs no confirm; it goes straight to the result form and a
        // refresh.
        step(plugin, "cancelStatus", declares);
        assertEquals("您已选中1条，1条操作成功，0条操作失败。", view.getForms().get(0).getCustomParam("title"));
        assertEquals(1, refreshes(view));
        TSATE.invalid.put(id(a), "not voided");
        assertFalse((Boolean) step(plugin, "validateData", declares));
    }

    @Test
    public void platformAddressIsAskedForTheUserBehindTheLicence() {
        // The stub maps user ids to platform addresses. An unmapped user gets a failed result with
        // a message, while a user mapped to null still counts as success.
        TSATE.users.put(7400000001L, "https://szyh.example/sso?ticket=u1");
        TaxResult<String> bound = SzyhPlatformServiceHelper.getSzyhPlatformUrl(7400000001L);
        assertTrue(bound.isSuccess());
        assertEquals("https://szyh.example/sso?ticket=u1", bound.getData());
        TaxResult<String> unbound = SzyhPlatformServiceHelper.getSzyhPlatformUrl(7400000002L);
        assertFalse(unbound.isSuccess());
        assertEquals("user 7400000002 is not bound to the platform", unbound.getMessage());
        TSATE.users.put(7400000003L, null);
        assertTrue(SzyhPlatformServiceHelper.getSzyhPlatformUrl(7400000003L).isSuccess());
    }

    @Test
    public void buttonsShowOnlyForSupportedOrgsOfTheFilter() {
        // Only org 7500000001 supports direct connection.
        TSATE.supportedOrgs.add(7500000001L);
        CancelDeclarePlugin cancel = new CancelDeclarePlugin();
        FormView view = DeclareFixture.open(cancel);
        // A filter on org.id holding the supported org as a string keeps the void button visible.
        cancel.getControlFilters().getFilters().put("org.id", new ControlFilter(Collections.singletonList("7500000001")));
        cancel.afterBindData(new EventObject(view));
        assertTrue(view.isVisible("btn_undo"));

        SzyhPlatformPlguin platform = new SzyhPlatformPlguin();
        FormView other = DeclareFixture.open(platform);
        // Here the filter is on org.name and lists a supported and an unsupported id, and the
        // platform button ends hidden.
        platform.getControlFilters().getFilters().put("org.name", new ControlFilter(Arrays.asList(7500000001L, 7500000002L)));
        platform.afterBindData(new EventObject(other));
        assertFalse(other.isVisible("btn_szyhplatform"));
    }
}
