/*
 * Shared base for the direct-connection declaration list plugins. It gathers the selected primary
 * keys from the list control and loads the matching declaration records through a service. It also
 * provides the checks the subclasses run in sequence: license, selection and record existence.
 * Results become messages: a single detail as a notification, several as a modal result form, and
 * task totals as a formatted summary. Organization ids read from the list filter decide which
 * buttons the subclasses show.
 */
package kd.taxc.bdtaxr.formplugin.declare.tsate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilter;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.taxc.bdtaxr.common.constant.TaxcTemplateTypeConstant;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bos.perm.PermDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.taxclicense.TaxcLicenseCheckDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tpo.MultiDeclareDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.utils.ObjectUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * Description: 税烨公共插件
 */
public abstract class TsateBaseDeclarePlugin extends AbstractListPlugin {

    /**
     * Filter keys, tried in this order when reading the organization filter.
     */
    protected static final String ORG_KEY = "org.id", ORG_NAME = "org.name";
    protected static final String SEPARATOR = "\r" + System.lineSeparator();
    private static Log LOGGER = LogFactory.getLog(TsateBaseDeclarePlugin.class);


    /**
     * 校验是否选择明细
     *
     * @param declareIds
     * @return
     */
    protected boolean validSelected(List<Long> declareIds) {
        // Ids already in the list are accepted without reading the grid. Otherwise the caller's
        // list is filled with the selected primary keys, so callers pass an empty list and read it
        // back afterwards.
        if (declareIds == null) {
            declareIds = new ArrayList<>(8);
        }
        if (declareIds.size() > 0) {
            return true;
        }

        BillList billlist = (BillList) this.getControl(getListControlKey());
        ListSelectedRowCollection list = billlist.getSelectedRows();
        if (list == null || list.isEmpty()) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择需要执行的记录", "TsateBaseDeclarePlugin_0", "taxc-bdtaxr-base", new Object[]{}));
            return false;
        }
        // The selected keys go through getDeclareSelectId, then the list is cleared and refilled.
        // This works because the hook returns a separate list. True is returned even when the hook
        // yields no ids.
        declareIds.addAll(ObjectUtils.toLongList(Arrays.asList(list.getPrimaryKeyValues())));
        List<Long> declareSelectIds = getDeclareSelectId(declareIds);
        declareIds.clear();
        if (EmptyCheckUtils.isNotEmpty(declareSelectIds)) {
            declareIds.addAll(declareSelectIds);
        }

        return true;
    }

    /**
     * Hook for subclasses to map selected keys to declaration ids. The default returns a copy,
     * which validSelected needs because it clears the input afterwards.
     */
    protected List<Long> getDeclareSelectId(List<Long> declareIds) {
        return new ArrayList<>(declareIds);
    }



    /**
     * Key of the list control used for selection and refresh; subclasses may override it.
     */
    protected String getListControlKey() {
        return "billlistap";
    }

    /**
     * Initial ids handed to validSelected. The list is empty by default, so the grid selection is
     * used.
     */
    protected List<Long> getDeclareIds() {
        return new ArrayList<>(8);
    }

    /**
     * Builds a summary from a template with three placeholders and appends failTip only when
     * something failed. For example, 5, 4 and 1 with a tip give 5 selected, 4 succeeded and 1
     * failed, followed by the tip. Failure messages are shown as a tip rather than an error.
     */
    protected void showTaskInfo(int totalSize, int successSize, int failSize, String failTip,
                                List<String> failMsgs) {
        StringBuilder title = new StringBuilder();
        title.append(ResManager.loadKDString("您已选中%1$s条，%2$s条操作成功，%3$s条操作失败",
                "TsateBaseDeclarePlugin_1", "taxc-bdtaxr-base", new Object[]{}));
        if (failSize > 0 && StringUtil.isNotEmpty(failTip)) {
            title.append("，").append(failTip).append("。");
        } else {
            title.append("。");
        }
        String t = String.format(title.toString(), totalSize, successSize, failSize);
        showTip(t, failMsgs, false);
    }

    /**
     * 获取含有各税种申报表共有字段的源单
     *
     * @param declareIds
     * @return
     */
    protected List<DynamicObject> getSelectedDataCompatible(List<Long> declareIds) {
        // A failed query yields an empty list, which needContinue reports as records that no
        // longer exist.
        TaxResult<List<DynamicObject>> listTaxResult = MultiDeclareDataServiceHelper.queryDeclareMainByIds(declareIds);
        if(listTaxResult.isSuccess()){
            return listTaxResult.getData();
        }
        return new ArrayList<>();
    }

    /**
     * 验证源单数据是否存在， 不存在则弹出提示
     * @param declareData 源单数据
     * @return
     */
    protected Boolean needContinue(List<DynamicObject> declareData) {
        if (CollectionUtils.isEmpty(declareData)) {
            this.getView().showErrorNotification(
                    ResManager.loadKDString("数据已不存在，请刷新页面。", "TsateBaseDeclarePlugin_5",
                            "taxc-bdtaxr-base", new Object[]{}));

            return false;
        }
        return true;
    }

    /**
     * Shows the details as an error by default.
     */
    protected void showTip(String title, List<String> details) {
        showTip(title, details, true);
    }

    protected void showTip(String title, List<String> details, Boolean tipIsErro) {
        // A null list is treated as empty and so opens the result form.
        if (details == null) {
            details = Collections.EMPTY_LIST;
        }
        // Exactly one detail becomes a notification; none or several open the modal
        // operation-result form with the title and the list. A null flag counts as not an error.
        if (details.size() == 1) {
            if (tipIsErro != null && tipIsErro) {
                this.getView().showErrorNotification(details.get(0));
            } else {
                this.getView().showTipNotification(details.get(0));
            }
        } else {
            FormShowParameter parameters = new FormShowParameter();
            parameters.getOpenStyle().setShowType(ShowType.Modal);
            parameters.setFormId("bos_operationresult");
            parameters.setShowTitle(true);
            parameters.setCaption(ResManager.loadKDString("业务提示", "TsateBaseDeclarePlugin_2", "taxc-bdtaxr-base", new Object[]{}));
            parameters.setCustomParam("operateName", "");
            parameters.setCustomParam("title", title);
            parameters.setCustomParam("errorMsg", details);
            this.getView().showForm(parameters);
        }
    }

    /**
     * 获取过滤条件中的税务组织
     *
     * @return
     */
    protected List<Long> getOrgFromFilter() {
        List<Long> orgIds = new ArrayList<>(8);
        ControlFilters controlFilters = getControlFilters();
        // No filters, or no organization filter, yields an empty list.
        if (controlFilters == null) {
            return orgIds;
        }
        // The org.id filter is preferred; org.name is checked only when it is absent.
        ControlFilter orgFilter = controlFilters.getFilters().get(ORG_KEY);
        if (orgFilter == null) {
            orgFilter = controlFilters.getFilters().get(ORG_NAME);
        }
        if (orgFilter == null) {
            return orgIds;
        }
        //过滤值为空字符串时取当前用户有权限的组织
        List<Object> values = orgFilter.getValue();
        // A single empty-string value stands for no selection and is replaced by the organizations
        // the current user has permission on.
        if (values.size() == 1 && values.get(0).equals("")) {
            Long userId = RequestContext.get().getCurrUserId();
            orgIds.addAll((Collection<? extends Long>) PermDataServiceHelper.getUserHasPermOrgs(userId, "40").getData());
        } else {
            // String values are parsed as numbers, so a non-numeric string throws
            // NumberFormatException; values of other types are skipped.
            for (Object id : orgFilter.getValue()) {
                if (id instanceof String) {
                    orgIds.add(Long.parseLong(id.toString()));
                } else if (id instanceof Long) {
                    orgIds.add((Long) id);
                }
            }
        }
        return orgIds;
    }

    /**
     * Formats the organization name, period start and end dates and the template type name. A type
     * id missing from the map prints as null.
     */
    protected StringBuilder getDeclareDescr(DynamicObject declare) {
        String type = getDeclareMethodByModel3(declare);
        String typeName = TaxcTemplateTypeConstant.getNsrtypemap().get(type);

        String skssqq = DateUtils.format(declare.getDate("skssqq"), DateUtils.YYYYMMDD_CHINESE);
        String skssqz = DateUtils.format(declare.getDate("skssqz"), DateUtils.YYYYMMDD_CHINESE);
        String orgName = declare.getString("nsrmc");
        String t = ResManager.loadKDString("%1$s %2$s 至 %3$s %4$s", "TsateBaseDeclarePlugin_3", "taxc-bdtaxr-base", new Object[]{});
        StringBuilder descr = new StringBuilder(String.format(t, orgName, skssqq, skssqz, typeName));
        return descr;
    }

    /**
     * 是否开通【税企直连特性许可】
     * true = 已开通
     * false = 未开通
     * @return
     */
    protected boolean checkTsateLicense(){
        // Returns true only when the license check succeeds and reports a license. A missing
        // license shows an error, while a failed check returns false without a message.
        TaxResult<LicenseCheckResult> result = TaxcLicenseCheckDataServiceHelper.checkTxftPerformGroup("tsdcs");
        if (result.isSuccess()) {
            if(result.getData().getHasLicense()){
                return true;
            }

            this.getView().showErrorNotification(
                    ResManager.loadKDString("缺少税企直连特性许可", "TsateBaseDeclarePlugin_4",
                            "taxc-bdtaxr-base", new Object[]{}));
            return false;
        }
        return false;
    }
    /**
     * 获取申报方式
     */
    public static String getDeclareMethodByModel3(DynamicObject mainObj) {
        // Reads the template type id as a string.
        String drivemodel = mainObj.getString("templatetype.id");
        return drivemodel;
    }

}
