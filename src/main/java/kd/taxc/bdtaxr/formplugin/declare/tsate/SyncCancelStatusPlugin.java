/*
 * Synchronizes the tax bureau's cancellation status for selected declarations. The sync button is
 * shown only when the service reports support for the organizations in the list filter. Pressing
 * it checks the direct-connection license, collects the selected ids, reloads the declarations and
 * has the service validate them before the task is sent. The outcome is shown as totals with
 * per-record failure messages, and the list is refreshed.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.fileservice.utils.ExceptionUtil;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.helper.tsate.SyncCancelStatusServiceHelper;

/**
 * 说明：同步税局作废状态
 */
public class SyncCancelStatusPlugin extends TsateBaseDeclarePlugin {

    /**
     * Operate key of the sync button, also used to show or hide it.
     */
    private static final String BTN_SYNCUNDO = "btn_refreshstatus";
    private static Log LOGGER = LogFactory.getLog(CancelDeclarePlugin.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getOperateKey().equals(BTN_SYNCUNDO)) {
            syncOperation();
        }
    }

    private void syncOperation() {
        //判断是否已开通税企直连许可
        if(!checkTsateLicense()){
            return;
        }
        // Starts empty, so validSelected fills it from the grid's selected rows.
        List<Long> declareIds = new ArrayList<>(8);
        if (!validSelected(declareIds)) {
            return;
        }
        List<DynamicObject> declareDyns = this.getSelectedDataCompatible(declareIds);
        // Stops on the first failed check; each check shows its own message.
        if (!validateData(declareDyns)) {
            return;
        }
        cancelStatus(declareDyns);
        BillList billlist = (BillList)this.getControl("billlistap");
        billlist.refresh();
    }

    @Override
    public void afterBindData(EventObject e) {
        btnSetting();
    }

    /**
     * Collects the ids and asks the service to validate them. Any returned message, one per
     * declaration, is shown as an error and blocks the sync. Exceptions from the service are not
     * caught here.
     */
    private boolean validateData(List<DynamicObject> declares) {
        List<Long> declareIds = new ArrayList<>(8);
        for (DynamicObject declare : declares) {
            declareIds.add(declare.getLong("id"));
        }

        Map<Long, String> validateInfos ;//申报数据有效性验证
        validateInfos=SyncCancelStatusServiceHelper.validateSyncData(declareIds).getData();
        if (validateInfos.size() > 0) {
            List<String> erros = new ArrayList<>(8);
            erros.addAll(validateInfos.values());
            showTip(ResManager.loadKDString("操作失败","SyncCancelStatusPlugin_0","taxc-bdtaxr-base",new Object[]{}),erros);
            return false;
        }
        return true;
    }

    /**
     * Runs after data binding, so visibility follows the organizations in the current filter. An
     * empty org list is passed to the service as it is.
     */
    private void btnSetting() {
        List<Long> orgIds = getOrgFromFilter();
        boolean support=SyncCancelStatusServiceHelper.support(orgIds).getData();

        this.getView().setVisible(support, BTN_SYNCUNDO);
    }

    /**
     * Sends the task, then refreshes the list control.
     */
    private void cancelStatus(List<DynamicObject> declares) {
        senTask(declares);
        BillList billlist = (BillList)this.getControl("billlistap");
        billlist.refresh();
    }

    /**
     * 发送任务
     *
     * @param declares
     */
    private void senTask(List<DynamicObject> declares) {


        List<Long> declareIds = declares.stream().map(item -> item.getLong("id"))
                .collect(Collectors.toList());
        List<Map<String, Object>> executeInfos;

        // A service exception is logged and shown as a generic error, with no summary.
        try {
            executeInfos=SyncCancelStatusServiceHelper.sendTask(declareIds).getData();
        }
        catch (Exception e) {
            LOGGER.error("SyncCancelStatusServiceHelper.sendTask erro={}",ExceptionUtil.toString(e));
            this.getView().showErrorNotification(
                    ResManager.loadKDString("任务执行过程中发生异常，请联系管理员查看。", "TsateBaseDeclarePlugin_6",
                            "taxc-bdtaxr-base", new Object[]{}));
            return;
        }
        // Entries whose isfail is true count as failures and keep their failmsg. For example, 4
        // entries with none failing report 4 selected, 4 succeeded and 0 failed, with no failure
        // reason appended.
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
                ResManager.loadKDString("失败原因：未配置申报通道的记录无法执行同步税局作废状态", "SyncCancelStatusPlugin_1",
                        "taxc-bdtaxr-base", new Object[]{}),
                faildetail);

    }

}
