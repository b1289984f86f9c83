/*
 * Sends selected tax declaration records to direct filing from a list, behind a chain of
 * confirmation boxes. After the btn_directdeclare operation, the records pass licence, selection
 * and continuation checks, and then validateDeclare asks the server to classify them. Any failure
 * only shows the reasons; otherwise unconfirmed risk warnings, then unconfirmed dialog notices,
 * each raise a box, and once those are cleared a final box shows the count and the summed payable
 * tax. Every box stores the ids and the total as JSON in its custom value, with a check token
 * added for the risk and dialog boxes, and confirmCallBack reads that JSON back to resume.
 * Confirmed prompts are marked in the page cache under token and key so that re-validation skips
 * them, and only a Yes on the final box sends the task.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.fileservice.utils.ExceptionUtil;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.helper.tsate.DirectDeclareServiceHelper;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 申报插件
 *
 */
public class DirectDeclarePlugin extends TsateBaseDeclarePlugin {
    private static Log LOGGER = LogFactory.getLog(DirectDeclarePlugin.class);
    /**
     * Operation key that starts the flow in afterDoOperation.
     */
    private static final String BTN_DIRECTEDECLARE = "btn_directdeclare";
    /**
     * Callback ids for the three confirm boxes; confirmCallBack ignores any other id, and the risk
     * and dialog ids also form part of the page cache keys.
     */
    private static final String CONFIRMKEY_RISK = "risk_confirm";
    private static final String CONFIRMKEY_DECLARE = "declare_confirm";
    private static final String CONFIRMKEY_DIALOG = "dialog_confirm";
    /**
     * JSON field that carries the check token from a risk or dialog box back to confirmCallBack.
     */
    private static final String CHECK_REQUEST = "check_requestid";

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getOperateKey().equals(BTN_DIRECTEDECLARE)) {
            // The ids come from the inherited getDeclareIds.
            declareOperation(getDeclareIds());
        }
    }

    private void declareOperation(List<Long> declareIds) {
        if (!checkTsateLicense()) {
            return;
        }

        if (!validSelected(declareIds)) {
            return;
        }

        List<DynamicObject> declareDyns = getSelectedDataCompatible(declareIds);
        if (!needContinue(declareDyns)) {
            return;
        }
        // 本次申报校验凭证id。通过的校验记录在页面缓存中，校验通过过的就不要再校验
        String checkRequestId = RequestContext.get().getRequestId();

        // Uses the current request id as the token for this run; it travels in the risk and dialog
        // boxes' custom values, so marks set while answering them are found again when validation
        // reruns.
        validateDeclare(declareDyns, checkRequestId);
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        String callBackId = event.getCallBackId();
        // Only the three boxes raised by this class are handled; other callbacks return untouched.
        if (!CONFIRMKEY_DECLARE.equals(callBackId) && !CONFIRMKEY_RISK.equals(callBackId) && !CONFIRMKEY_DIALOG.equals(callBackId)) {
            return;
        }
        if (event.getResult() != MessageBoxResult.Yes) {
            return;
        }
        String customVaule = event.getCustomVaule();
        JSONObject jsonObject = JSONObject.parseObject(customVaule);
        List<Long> ids = (List<Long>) jsonObject.get("declarePkIds");
        // This is null for the final declare box, whose custom value holds no token; that branch
        // does not use it.
        String checkRequestId = jsonObject.getString(CHECK_REQUEST);
        List<DynamicObject> declares = getSelectedDataCompatible(ids);
        // The final box is the only path that reaches the service's sendTask, and the list is
        // refreshed only if the inherited getListControlKey names a control.
        if (CONFIRMKEY_DECLARE.equals(callBackId)) {
            sendTask(declares);
            String controlKey = getListControlKey();
            if (StringUtil.isNotBlank(controlKey)) {
                BillList billlist = (BillList) this.getControl(controlKey);
                billlist.refresh();
            }
        } else if (CONFIRMKEY_RISK.equals(callBackId)) {
            // Marks the risk prompt as passed before rerunning the whole validation, so the rerun
            // goes on to the dialog check or the final box instead of asking again.
            setCheckedPassed(checkRequestId, CONFIRMKEY_RISK);
            validateDeclare(declares, checkRequestId);
        } else if (CONFIRMKEY_DIALOG.equals(callBackId)) {
            // Records the dialog answer on the server for these ids before marking it in the page
            // cache and re-validating.
            DirectDeclareServiceHelper.setDialogStatus(ids, "3");
            setCheckedPassed(checkRequestId, CONFIRMKEY_DIALOG);
            validateDeclare(declares, checkRequestId);
        }
    }

    /**
     * 显示风险提示确认框
     *
     * @param pkIds
     * @param ybtse
     * @param riskMsg
     * @param checkRequestId
     */
    private void confirmRisk(List<Long> pkIds, BigDecimal ybtse, String riskMsg, String checkRequestId) {
        // The risk messages form the main text and the detail stays empty; a Yes leads back into
        // validateDeclare under the same token.
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CONFIRMKEY_RISK, this);
        Map<Integer, String> btnNameMaps = new HashMap<>();
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "DirectDeclarePlugin_0", "taxc-bdtaxr-base"));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确认", "DirectDeclarePlugin_1", "taxc-bdtaxr-base"));
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        Map<String, Object> customValueMap = new HashMap<>();
        customValueMap.put("declarePkIds", pkIds);
        // The total is stored as a string, which keeps its exact digits in the JSON;
        // confirmCallBack does not read it back.
        customValueMap.put("ybtse", ybtse.toString());
        customValueMap.put(CHECK_REQUEST, checkRequestId);
        this.getView().showConfirm(riskMsg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps,
                SerializationUtils.toJsonString(customValueMap));
    }


    /**
     * 显示申报提示信息
     *
     * @param pkIds
     * @param ybtse
     */
    private void confirmMoney(List<Long> pkIds, BigDecimal ybtse) {
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CONFIRMKEY_DECLARE, this);
        Map<Integer, String> btnNameMaps = new HashMap<>();
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "DirectDeclarePlugin_0", "taxc-bdtaxr-base"));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确认", "DirectDeclarePlugin_1", "taxc-bdtaxr-base"));
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        Map<String, Object> customValueMap = new HashMap<>();
        customValueMap.put("declarePkIds", pkIds);
        // No token is stored here, because the declare branch of confirmCallBack sends the task
        // directly.
        customValueMap.put("ybtse", ybtse.toString());
        // The shown total is rounded half up to two places; for example, 100.005 plus 20 is shown
        // as 120.01, while the custom value keeps 120.005.
        String moneryMsg = String.format(ResManager.loadKDString("您已选中%1$s份申报表，应交税金合计%2$s，发送申报后无法撤销，确定申报吗？", "DirectDeclarePlugin_2", "taxc-bdtaxr-base"), pkIds.size(), ybtse.setScale(2, BigDecimal.ROUND_HALF_UP));
        this.getView().showConfirm(moneryMsg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps,
                SerializationUtils.toJsonString(customValueMap));
    }

    /**
     * 显示确认框
     *
     * @param pkIds
     * @param ybtse
     * @param dialogMsg
     */
    private void confirmDialog(List<Long> pkIds, BigDecimal ybtse, String dialogMsg, String checkRequestId) {
        // Works like confirmRisk but under the dialog callback id, so a Yes also records the
        // dialog status on the server before re-validation.
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CONFIRMKEY_DIALOG, this);
        Map<Integer, String> btnNameMaps = new HashMap<>();
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消", "DirectDeclarePlugin_0", "taxc-bdtaxr-base"));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确认", "DirectDeclarePlugin_1", "taxc-bdtaxr-base"));
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        Map<String, Object> customValueMap = new HashMap<>();
        customValueMap.put("declarePkIds", pkIds);
        customValueMap.put("ybtse", ybtse.toString());
        customValueMap.put(CHECK_REQUEST, checkRequestId);
        this.getView().showConfirm(dialogMsg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps,
                SerializationUtils.toJsonString(customValueMap));
    }

    /**
     * 校验申报数据，以及显示确认框
     */
    private void validateDeclare(List<DynamicObject> declareDyns, String checkRequestId) {
        // Sums bqybtse over all selected records; because the sum starts from zero, an empty
        // selection gives a total of zero.
        BigDecimal totalBqybtse = BigDecimal.valueOf(0.0);
        List<Long> declarePkIds = new ArrayList<>(8);
        for (DynamicObject declare : declareDyns) {
            totalBqybtse = totalBqybtse.add(declare.getBigDecimal("bqybtse"));
            declarePkIds.add(declare.getLong("id"));
        }
        List<Map<String, Object>> riskInfos;
        try {
            // Any exception from the server check is logged and shown as a generic error, and no
            // box is raised.
            riskInfos = DirectDeclareServiceHelper.validateDeclareData(declarePkIds).getData();
        } catch (Exception e) {
            LOGGER.error("DirectDeclareServiceHelper.validateDeclareData：error={} ", ExceptionUtil.toString(e));
            this.getView().showErrorNotification(ResManager.loadKDString("任务执行过程中发生异常，请联系管理员查看。", "TsateBaseDeclarePlugin_6", "taxc-bdtaxr-base"));
            return;
        }
        List<String> failList = new ArrayList<>(8);
        List<String> riskList = new ArrayList<>(8);
        List<String> dialogList = new ArrayList<>(8);
        // One record can carry several flags, so each flag adds its message to its own list
        // independently.
        for (Map<String, Object> info : riskInfos) {
            Boolean isRisk = (Boolean) info.get("isrisk");
            String riskMsg = (String) info.get("riskmsg");
            Boolean isfail = (Boolean) info.get("isfail");
            String failMsg = (String) info.get("failmsg");
            Boolean isdialog = (Boolean) info.get("isdialog");
            String dialogMsg = (String) info.get("dialogmsg");
            if (isRisk) {
                riskList.add(riskMsg);
            }
            if (isfail) {
                failList.add(failMsg);
            }
            if (isdialog) {
                dialogList.add(dialogMsg);
            }
        }
        // 有申报失败的，只提示，不申报
        if (failList.size() > 0) {
            // Failures take priority: with even one failure, no confirm box appears and nothing is
            // sent.
            showTip("", failList);
            return;
        }
        // 如果有风险提示，申报处理前，要弹出确认窗口
        if (riskList.size() > 0 && !getCheckedIfPassed(checkRequestId, CONFIRMKEY_RISK)) {
            // Risk comes before dialog, and each box returns at once; its Yes reruns this method,
            // so at most one box is raised per pass.
            StringBuilder riskDetail = new StringBuilder();
            for (String msg : riskList) {
                riskDetail.append(msg).append(SEPARATOR);
            }
            confirmRisk(declarePkIds, totalBqybtse, riskDetail.toString(), checkRequestId);
            return;
        }

        // Reached only when there are no risks or they are already confirmed under this token.
        if (dialogList.size() > 0 && !getCheckedIfPassed(checkRequestId, CONFIRMKEY_DIALOG)) {
            StringBuilder dialogDetail = new StringBuilder();
            for (String msg : dialogList) {
                dialogDetail.append(msg).append(SEPARATOR);
            }
            confirmDialog(declarePkIds, totalBqybtse, dialogDetail.toString(), checkRequestId);
            return;
        }
        // 显示申报金额确认框
        confirmMoney(declarePkIds, totalBqybtse);
    }


    private void sendTask(List<DynamicObject> declares) {
        List<Long> declareIds = declares.stream().map(item -> item.getLong("id")).collect(Collectors.toList());
        List<Map<String, Object>> executeInfos;
        try {
            // On an exception nothing is counted and no task summary is shown; the error
            // notification takes its place.
            executeInfos = DirectDeclareServiceHelper.sendTask(declareIds).getData();
        } catch (Exception e) {
            LOGGER.error("DirectDeclareServiceHelper.sendTask：error={} ", ExceptionUtil.toString(e));
            this.getView().showErrorNotification(ResManager.loadKDString("任务执行过程中发生异常，请联系管理员查看。", "TsateBaseDeclarePlugin_6", "taxc-bdtaxr-base"));
            return;
        }

        // For example, 4 results with 1 failure pass 4 total, 3 succeeded and 1 failed to
        // showTaskInfo, along with the note about records lacking a channel and the failure
        // messages.
        int totalSize = executeInfos.size();
        int failSize = 0;
        List<String> faildetail = new ArrayList<>();
        for (Map<String, Object> info : executeInfos) {
            Boolean isfail = (Boolean) info.get("isfail");
            if (isfail) {
                failSize++;
                String failmsg = (String) info.get("failmsg");
                faildetail.add(failmsg);
            }
        }
        showTaskInfo(totalSize, totalSize - failSize, failSize, ResManager.loadKDString("失败原因：未配置通道的记录无法支持直连申报", "DirectDeclarePlugin_4", "taxc-bdtaxr-base"), faildetail);
    }

    /**
     * 校验是否已经过提示框，关闭申报提示框后，还可以再次申报，需要校验不要再次弹框
     *
     * @param requestId 请求id
     * @param checkKey  校验标识
     * @return 校验是否通过
     */
    private boolean getCheckedIfPassed(String requestId, String checkKey) {
        // Keys combine token and prompt; for example, token r1 with the risk id gives
        // r1_risk_confirm, so marks stored under another token are not seen.
        String key = requestId + "_" + checkKey;
        String ifPassed = this.getPageCache().get(key);
        // A missing entry reads as not passed, so a token with no marks leaves every prompt
        // pending.
        return "passed".equals(ifPassed);
    }

    /**
     * 在页面缓存中标记该校验已通过
     *
     * @param requestId 请求id
     * @param checkKey  校验标识
     */
    private void setCheckedPassed(String requestId, String checkKey) {
        // The value written here is the only one getCheckedIfPassed accepts.
        String key = requestId + "_" + checkKey;
        this.getPageCache().put(key, "passed");
    }
}
