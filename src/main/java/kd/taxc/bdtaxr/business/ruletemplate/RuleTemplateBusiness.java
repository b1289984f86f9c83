package kd.taxc.bdtaxr.business.ruletemplate;

import java.util.Collections;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.constant.EntityV3Constant;
import kd.taxc.bdtaxr.common.dto.AdvanceConfDto;
import kd.taxc.bdtaxr.common.enums.ruletemplate.RuleConfigEnum;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * 取数规则模板：取数字段选择、高级设置（取数逻辑 accesslogic，见 RuleConfigEnum）
 */
public class RuleTemplateBusiness {

    private static final String ENTRY_ENTITY = "entryentity";

    /**
     * Gives the row the default advanced setting of a newly picked amount field: the default
     * from the form (JSON) when there is one, else the period's total; the text shows its access
     * logic.
     */
    public static void setAdvanceConfDefaultValue(IDataModel model, int rowIndex, DynamicObject tableValue, DynamicObject amountField,
                                                  String advancedConfKey, String advancedConfJsonKey, String defaultValue) {
        String json = StringUtil.isNotBlank(defaultValue) ? defaultValue
                : JSON.toJSONString(Collections.singletonMap("accesslogic", RuleConfigEnum.TOTAL.getRuleConfigCode()));
        model.setValue(advancedConfKey, RuleConfigEnum.getRuleConfigName(JSONObject.parseObject(json).getString("accesslogic")), rowIndex);
        model.setValue(advancedConfJsonKey, json, rowIndex);
    }

    /**
     * Narrows the lists of the access configuration's base data fields: an amount field is
     * picked among the fields of the row's data source (a data source must be chosen first), a
     * data source among the enabled ones.
     */
    public static void setRuleConfig(BeforeF7SelectEvent event, IDataModel model, IFormView view) {
        String field = event.getProperty().getName();
        if ("amountfield".equals(field)) {
            DynamicObject table = (DynamicObject) model.getValue("table", model.getEntryCurrentRowIndex(ENTRY_ENTITY));
            if (table == null) {
                view.showTipNotification(ResManager.loadKDString("请先选择数据源。", "RuleTemplateBusiness_0", "taxc-bdtaxr-base", new Object[0]));
                event.setCancel(true);
            } else if (!EntityV3Constant.ENTITY_V3.containsKey(table.getString("entityname"))) {
                event.addCustomQFilter(new QFilter("tableid", "=", table.getPkValue()));
            }
        } else if ("table".equals(field)) {
            event.addCustomQFilter(new QFilter("enable", "=", "1"));
        }
    }

    /**
     * Opens the advanced settings of the focused row; the answer comes back to the plug-in under
     * "setadvancedconf".
     */
    public static void operationConfigClick(IDataModel model, IFormView view, AdvanceConfDto dto, BeforeDoOperationEventArgs args,
                                            EntryGrid entryGrid, AbstractFormPlugin plugin) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bdtaxr_advancedconf");
        parameter.setCustomParam("advancedconfjson", dto.getAdvancedconfjson());
        parameter.setCustomParam("datatype", dto.getDatatype());
        parameter.setCustomParam("vatrate", dto.getVatrate());
        parameter.setCustomParam("row", entryGrid.getEntryState().getFocusRow());
        parameter.setCloseCallBack(new CloseCallBack(plugin, "setadvancedconf"));
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        view.showForm(parameter);
    }
}
