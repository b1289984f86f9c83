/*
 * Drives direct tax payment from a declaration list. When the pay operation completes, it checks
 * the direct-connection license, collects the selected declaration ids, reloads the declarations
 * and asks the service to validate them. If validation passes, the user sees a confirmation with
 * the count and the summed payable amount. The ids travel inside the dialog's custom value, so
 * confirmCallBack reloads the rows itself before sending the payment task. Results are shown as
 * totals plus per-record failure messages, and the list is refreshed.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import kd.taxc.bdtaxr.common.helper.tsate.DirectPayServiceHelper;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 *  税烨直连缴款插件
 */
public class DirectPayPlguin extends TsateBaseDeclarePlugin {

    private static Log LOGGER = LogFactory.getLog(DirectPayPlguin.class);

    private static final String SEPARATOR = System.getProperty("line.separator");
    /**
     * Operate key that starts the payment flow; any other operation only runs the base handling.
     */
    private static final String BTN_DIRECTEPAY = "btn_directpay";
    /**
     * Callback id shared by confirmMoney and confirmCallBack, so only the payment confirmation
     * reaches the send step.
     */
    private static final String CONFIRMKEY_PAY = "pay_confirm";

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getOperateKey().equals(BTN_DIRECTEPAY)) {
           payOperation();
        }
    }

    /**
     * Each check shows its own message and stops the flow. The order matters because validSelected
     * fills the list from getDeclareIds, which starts empty by default.
     */
    private void payOperation() {
        //判断是否已开通税企直连许可
        if(!checkTsateLicense()){
            return;
        }
        List<Long> declareIds = getDeclareIds();
        if (!validSelected(declareIds)) {
            return;
        }
        //获取源单数据
        List<DynamicObject> declareDyns = this.getSelectedDataCompatible(declareIds);
        if (!needContinue(declareDyns)) {
            return;
        }
        // Nothing is sent here; sending waits for the user's answer to the confirmation shown by
        // validatePay.
        validatePay(declareDyns);
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent event) {
        String callBackId = event.getCallBackId();
        // Cancel, or a callback from any other dialog, falls through with no action.
        if (event.getResult() == MessageBoxResult.Yes && CONFIRMKEY_PAY.equals(callBackId)) {
            String customVaule = event.getCustomVaule();
            JSONObject jsonObject = JSONObject.parseObject(customVaule);
            List<Long> ids = (List<Long>)jsonObject.get("declarePkIds");
            // Declarations are reloaded from the ids rather than reused, so the task works on
            // current data.
            List<DynamicObject> declareDyns=getSelectedDataCompatible(ids);
            sendTask(declareDyns);
            // The refresh is skipped when the list control key is blank.
            String controlKey = this.getListControlKey();
            if(StringUtil.isNotBlank(controlKey)){
                BillList billlist = (BillList)this.getControl(controlKey);
                billlist.refresh();
            }
        }
    }
    /**
     * 发送缴款任务
     *
     * @param declares
     */
    void sendTask(List<DynamicObject> declares) {

        List<Long> declareIds = declares.stream().map(item -> item.getLong("id"))
                .collect(Collectors.toList());
        List<Map<String, Object>> executeInfos;
        // Any exception from the service is logged and shown as a generic error, and no summary is
        // displayed.
        try {
            executeInfos=DirectPayServiceHelper.sendTask(declareIds).getData();
        }
        catch (Exception e) {
            LOGGER.error("DirectPayServiceHelper.sendTask={} ", ExceptionUtil.toString(e));
            this.getView().showErrorNotification(
                    ResManager.loadKDString("任务执行过程中发生异常，请联系管理员查看。", "TsateBaseDeclarePlugin_6",
                            "taxc-bdtaxr-base", new Object[]{}));
            return;
        }
        // Every returned entry counts toward the total. Entries whose isfail is true raise the
        // failure count and add their failmsg. For example, 3 entries with one failure report 3
        // selected, 2 succeeded and 1 failed.
        int totalSize=executeInfos.size();
        int failSize=0;

        List<String> faildetail = new ArrayList<>();
        for(Map<String, Object> info: executeInfos){

            Boolean isfail = (Boolean)info.get("isfail");
            if(isfail){
                failSize++;
                String failmsg=(String)info.get("failmsg");
                faildetail.add(failmsg);
            }
        }

        this.showTaskInfo(totalSize, totalSize - failSize, failSize,
                ResManager.loadKDString("失败原因：未配置通道的记录无法直连缴款", "DirectPayPlguin_0",
                        "taxc-bdtaxr-base", new Object[]{}),
                faildetail);
    }

    /**
     * Sums the payable amount bqybtse over all declarations, starting from zero, and collects
     * their ids. It then lets the service validate them; any returned message blocks the payment.
     */
    void validatePay(List<DynamicObject> declares) {

        // 应补退税额总和
        BigDecimal totalBqybtse = BigDecimal.valueOf(0d);
        List<Long> declareIds = new ArrayList<>(8);
        for (DynamicObject declare : declares) {
            totalBqybtse = totalBqybtse.add(declare.getBigDecimal("bqybtse"));
            declareIds.add(declare.getLong("id"));
        }

        Map<Long, String> validateInfos;//申报数据有效性验证
        try{
            validateInfos = DirectPayServiceHelper.validatePayData(declareIds).getData();
        }
        catch (Exception e){
            LOGGER.error("validatePayData：error={} ",ExceptionUtil.toString(e));
            this.getView().showErrorNotification(
                    ResManager.loadKDString("任务执行过程中发生异常，请联系管理员查看。", "TsateBaseDeclarePlugin_6",
                            "taxc-bdtaxr-base", new Object[]{}));
            return;
        }
        // The service returns one message per invalid declaration, keyed by id; an empty map means
        // all passed.
        if (validateInfos.size() > 0) {
            List<String> erros = new ArrayList<>(8);
            erros.addAll(validateInfos.values());
            showTip(ResManager.loadKDString("操作失败","DirectPayPlguin_1","taxc-bdtaxr-base",new Object[]{}),erros);
            return;
        }
        confirmMoney(declareIds,totalBqybtse);
    }

    /**
     * Shows an OK/Cancel confirmation whose Yes button leads to confirmCallBack, with the ids and
     * the amount serialized as JSON in the custom value.
     */
    private void confirmMoney(List<Long> pkIds,BigDecimal ybtse){
        ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(CONFIRMKEY_PAY,this);
        Map<Integer, String> btnNameMaps = new HashMap<>();
        btnNameMaps.put(MessageBoxResult.Cancel.getValue(), ResManager.loadKDString("取消","DirectPayPlguin_2","taxc-bdtaxr-base",new Object[]{}));
        btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("确认","DirectPayPlguin_3","taxc-bdtaxr-base",new Object[]{}));
        MessageBoxOptions options = MessageBoxOptions.OKCancel;
        Map<String, Object> customValueMap = new HashMap<>();
        customValueMap.put("declarePkIds",pkIds);
        customValueMap.put("ybtse",ybtse.toString());
        // The total is rounded half-up to two places for display only, so 1234.565 becomes
        // 1234.57; the custom value keeps the unrounded amount.
        String moneryMsg=String.format(ResManager.loadKDString("您已选中%1$s份申报表，缴款金额合计%2$s，发送缴款后无法撤销，确定缴款吗？","DirectPayPlguin_4", "taxc-bdtaxr-base", new Object[]{}),pkIds.size(),ybtse.setScale(2,BigDecimal.ROUND_HALF_UP));
        this.getView().showConfirm(moneryMsg, "", options, ConfirmTypes.Save, confirmCallBacks, btnNameMaps,SerializationUtils.toJsonString(customValueMap));

    }

}
