/*
 * Lets a user void declaration records that were already filed, working from a list page. When the
 * btn_undo operation finishes, the selection must pass a licence check, the selection rules and a
 * server-side cancel validation. If all pass, a confirmation box lists each record and stores its
 * ids as JSON in the box's custom value. A Yes on that box comes back through confirmCallBack
 * under the same btn_undo id, which sends the cancel task, reports per-record outcomes and
 * refreshes the list.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.helper.tsate.CancelDeclareServiceHelper;

public class CancelDeclarePlugin extends TsateBaseDeclarePlugin {
    /**
     * Serves as both the operation key that starts the flow and the confirm callback id, so the
     * two must stay equal for the Yes answer to be handled.
     */
    private static final String BTN_CANCEL = "btn_undo";
    private static Log LOGGER = LogFactory.getLog(CancelDeclarePlugin.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        // The parent handling runs first for every operation; only btn_undo continues into the
        // cancel flow here.
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getOperateKey().equals(BTN_CANCEL)) {
            cancelOperation();
        }
    }

    private void cancelOperation() {
        if (!checkTsateLicense()) {
            return;
        }
        // Starts empty and is passed to validSelected and then getSelectedDataCompatible, so the
        // inherited behaviour of those two decides which records are loaded.
        List<Long> declareIds = new ArrayList<>(8);

        if (!validSelected(declareIds)) {
            return;
        }

        List<DynamicObject> declareDyns = getSelectedDataCompatible(declareIds);
        // Stops before any prompt if the server rejects even one record, so a partly valid
        // selection is never offered for confirmation.
        if (!validateData(declareDyns)) {
            return;
        }
        undo(declareDyns);
    }

    private boolean validateData(List<DynamicObject> declares) {
        List<Long> declareIds = new ArrayList<>(8);
        for (DynamicObject declare : declares) {
            declareIds.add(declare.getLong("id"));
        }
        // An empty map means every id passed; each entry holds a reason, and all reasons are shown
        // together in one tip.
        Map<Long, String> validateInfos = CancelDeclareServiceHelper.validateCancelData(declareIds).getData();
        // 有校验不通过
        if (validateInfos.size() > 0) {
            List<String> erros = new ArrayList<>(8);
            erros.addAll(validateInfos.values());
            showTip(ResManager.loadKDString("操作失败", "CancelDeclarePlugin_0", "taxc-bdtaxr-base"), erros);
            return false;
        }
        return true;
    }

    public void afterBindData(EventObject e) {
        btnSetting();
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        String callBackId = event.getCallBackId();
        if (!BTN_CANCEL.equals(callBackId)) {
            return;
        }
        // Closing or cancelling the box ends here, so no task is sent without an explicit Yes.
        if (event.getResult() != MessageBoxResult.Yes) {
            return;
        }
        String customVaule = event.getCustomVaule();
        // The ids are read back from the JSON written in undoConfirmTips, not from the current
        // selection, so the task acts on exactly the records the user confirmed.
        JSONObject jsonObject = JSONObject.parseObject(customVaule);
        List<Long> ids = (List<Long>) jsonObject.get("declarePkIds");
        List<DynamicObject> declares = getSelectedDataCompatible(ids);
        sendTask(declares);
        // Reloads the list so the records show their new state after the task.
        BillList billlist = (BillList) this.getControl("billlistap");
        billlist.refresh();
    }

    /**
     * 撤销申报
     *
     * @param declares
     */
    private void undo(List<DynamicObject> declares) {
        List<Long> declarePkIds = new ArrayList<>(8);
        StringBuilder detailMsg = new StringBuilder();
        for (DynamicObject declare : declares) {
            // Builds one line per record, each ended by SEPARATOR, which becomes the detail text
            // under the confirm message.
            detailMsg.append(getDeclareDescr(declare)).append(ResManager.loadKDString(" 已申报成功", "CancelDeclarePlugin_1", "taxc-bdtaxr-base")).append(SEPARATOR);
            declarePkIds.add(declare.getLong("id"));
        }
        undoConfirmTips(detailMsg.toString(), declarePkIds);
    }

    /**
     * 确认提示
     *
     * @param details
     * @param pkIds
     */
    private void undoConfirmTips(String details, List<Long> pkIds) {
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(BTN_CANCEL, this);
        Map<Integer, String> btnNameMaps = new HashMap<>();
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "CancelDeclarePlugin_2", "taxc-bdtaxr-base"));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确认", "CancelDeclarePlugin_3", "taxc-bdtaxr-base"));
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        String msg = String.format(ResManager.loadKDString("您已选中%s份申报表已申报成功，确定要作废该申报记录吗？", "CancelDeclarePlugin_4", "taxc-bdtaxr-base"), pkIds.size());
        Map<String, Object> customValueMap = new HashMap<>();
        customValueMap.put("declarePkIds", pkIds);
        this.getView().showConfirm(msg, details, options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps,
                SerializationUtils.toJsonString(customValueMap));
    }


    private void btnSetting() {
        // Runs from afterBindData and hides the button when the organisations in the current
        // filter are reported as unsupported.
        List<Long> orgIds = getOrgFromFilter();
        boolean support = CancelDeclareServiceHelper.support(orgIds).getData();
        this.getView().setVisible(support, BTN_CANCEL);
    }

    private void sendTask(List<DynamicObject> declares) {
        List<Long> declareIds = declares.stream().map(item -> item.getLong("id")).collect(Collectors.toList());
        List<Map<String, Object>> executeInfos = CancelDeclareServiceHelper.sendTask(declareIds).getData();
        int totalSize = executeInfos.size();
        int failSize = 0;
        List<String> faildetail = new ArrayList<>();
        for (Map<String, Object> info : executeInfos) {
            // Counts each result flagged isfail and keeps its message; for example, 5 results with
            // 2 failures pass 5 total, 3 succeeded and 2 failed to showTaskInfo, along with the
            // fixed note and the failure messages.
            Boolean isfail = (Boolean) info.get("isfail");
            if (isfail) {
                failSize++;
                String failmsg = (String) info.get("failmsg");
                faildetail.add(failmsg);
            }
        }
        showTaskInfo(totalSize, totalSize - failSize, failSize, ResManager.loadKDString("未配置申报通道的记录无法执行申报作废", "CancelDeclarePlugin_5", "taxc-bdtaxr-base"), faildetail);
    }
}
