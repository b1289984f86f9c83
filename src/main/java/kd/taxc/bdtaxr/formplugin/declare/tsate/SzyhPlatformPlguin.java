/*
 * Opens an external platform page for the current user from a declaration list. The button is
 * visible only when the service supports the organizations in the list filter. Pressing it checks
 * the direct-connection license, fetches a URL for the current user and opens it. An error is
 * shown when the lookup fails or yields no URL.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import java.util.EventObject;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.tsate.SzyhPlatformServiceHelper;

/**
 *  税烨系统直连插件
 */
public class SzyhPlatformPlguin extends TsateBaseDeclarePlugin {

    private static final String BTN_YHPT = "btn_szyhplatform";
    private static final Log LOGGER = LogFactory.getLog(SzyhPlatformPlguin.class);

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getOperateKey().equals(BTN_YHPT)) {
            redirectSzyhPlatform();
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        btnSetting();
    }

    private void redirectSzyhPlatform() {
        if(!checkTsateLicense()){
            return;
        }
        // The URL is requested per user id; a failed result shows the service's own message
        // instead.
        Long userId= RequestContext.get().getCurrUserId();
        TaxResult<String> result = SzyhPlatformServiceHelper.getSzyhPlatformUrl(userId);
        if (result.isSuccess()) {
            String url = result.getData();
            LOGGER.info(String.format("szyh redirect url: %s", url));
            // A successful result may still carry no URL; that case is reported rather than
            // opened.
            if(url == null){
                this.getView().showErrorNotification(
                        ResManager.loadKDString("未成功获取到神州云合跳转地址。", "SzyhPlatformPlguin_0",
                                "taxc-bdtaxr-base", new Object[]{}));
                return;
            }
            this.getView().openUrl(url);
        } else {
            this.getView().showErrorNotification(result.getMessage());
        }

    }

    private void btnSetting() {
        List<Long> orgIds = getOrgFromFilter();
        boolean support=SzyhPlatformServiceHelper.support(orgIds).getData();
        this.getView().setVisible(support, BTN_YHPT);
    }

}
