/*
 * Drives an access-configuration form whose entry grid rows each pick a data source table and an
 * amount field to fetch from. Changing a row's table clears its fetch settings and picks the base
 * data type; changing its amount field sets the absolute flag and fills advanced-config defaults
 * through RuleTemplateBusiness. The "setting" and "setadvancedconf" operations are caught in
 * beforeDoOperation to open modal pages, and their results come back through closedCallBack under
 * the same action ids. Custom params from the opener seed org, rule type and advanced defaults.
 */
package kd.taxc.bdtaxr.formplugin.accessconfig;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Donothing;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.ruletemplate.RuleTemplateBusiness;
import kd.taxc.bdtaxr.common.constant.EntityV3Constant;
import kd.taxc.bdtaxr.common.dto.AdvanceConfDto;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

/**
 * Registers itself as the F7 listener for the table and amount fields; the protected keys let
 * subclasses share the same entry field names.
 */
public class AbstractAccessConfigPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    /**
     * 分录
     */
    protected static final String ENTRY_ENTITY = "entryentity";
    /**
     * 过滤条件描述
     */
    protected static final String KEY_FILTERCONDITION = "filtercondition";
    /**
     * 过滤条件
     */
    protected static final String KEY_CONDITIONJSON = "conditionjson";
    /**
     * 本年累计金额是否取绝对值
     */
    protected static final String KEY_ABSOLUTE = "absolute";
    /**
     * 取数金额字段
     */
    protected static final String KEY_FETCHFIELD = "amountfield";
    /**
     * 表类型
     */
    protected static final String KEY_BASEDATATYPE = "basedatatype";
    //表名
    protected static final String KEY_TABLE = "table";
    //高级设置
    public static final String KEY_ADVANCEDCONF = "advancedconf";

    // 高级参数默认值前缀
    private static final String PARAM_KEY_ACCESSCFG_PREFIX = "default_advance_";

    @Override
    public void initialize() {
        // Adding this plugin as listener routes F7 lookups on both fields to beforeF7Select.
        BasedataEdit amountfield = (BasedataEdit) this.getControl(KEY_FETCHFIELD);
        amountfield.addBeforeF7SelectListener(this);

        BasedataEdit tablefield = (BasedataEdit) this.getControl(KEY_TABLE);
        tablefield.addBeforeF7SelectListener(this);

    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // Custom params are those the opener set when it showed this form.
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();

        Control orgControl = this.getControl("org");
        // Org is only seeded when the form has an org control and a non-empty orgid was passed.
        if (orgControl != null) {
            Object orgid = customParams.get("orgid");
            if (!ObjectUtils.isEmpty(orgid)) {
                this.getModel().setValue("org", orgid);
            }
        }

        Control ruletypeControl = this.getControl("ruletype");
        if (ruletypeControl != null) {
            Object ruletype = customParams.get("ruletype");
            // A missing ruletype defaults to "private"; any other passed value is written
            // unchanged.
            if (null == ruletype) {
                this.getModel().setValue("ruletype", "private");// 私有规则
            } else {
                this.getModel().setValue("ruletype", ruletype);
            }
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String propertyName = e.getProperty().getName();
        // Only the first change in the set is read, so its row index decides which entry row is
        // updated.
        ChangeData changeData = e.getChangeSet()[0];

        if (KEY_TABLE.equals(propertyName)) {
            int rowIndex = changeData.getRowIndex();
            // 清空当前行的取数设置
            getModel().setValue(KEY_ABSOLUTE, null, rowIndex);
            getModel().setValue(KEY_FILTERCONDITION, null, rowIndex);
            getModel().setValue(KEY_CONDITIONJSON, null, rowIndex);
            // The absolute flag ends as FALSE rather than null, because this write follows the
            // null written above.
            getModel().setValue(KEY_ABSOLUTE, Boolean.FALSE, rowIndex);
            getModel().setValue(KEY_FETCHFIELD, null, rowIndex);
            // 存在高级设置字段时一并清空
            IDataEntityProperty property = this.getModel().getProperty(KEY_ADVANCEDCONF);
            // Only forms whose model defines advancedconf have it cleared.
            if (property != null) {
                getModel().setValue(KEY_ADVANCEDCONF, null, rowIndex);
            }

            DynamicObject newValue = (DynamicObject)changeData.getNewValue();
            // Clearing the table leaves basedatatype as it was.
            if (newValue != null) {
                String entityname = newValue.getString("entityname");
                // Tables whose entity name is a key of ENTITY_V3 take amount fields from
                // "tpo_col_member"; all others use the data source entry.
                if (EntityV3Constant.ENTITY_V3.containsKey(entityname)) {
                    getModel().setValue(KEY_BASEDATATYPE, "tpo_col_member", rowIndex);
                } else {
                    getModel().setValue(KEY_BASEDATATYPE, "tctb_datasource_entry", rowIndex);
                }
            }
        } else if (KEY_FETCHFIELD.equals(propertyName)) {
            DynamicObject changeField = (DynamicObject)e.getChangeSet()[0].getNewValue();
            int rowIndex = changeData.getRowIndex();

            // Clearing the amount field stops here, so the previous absolute flag and advanced
            // config stay on the row.
            if (changeField == null) {
                return;
            }

            DynamicObject tableValue = (DynamicObject)getModel().getValue(KEY_TABLE, rowIndex);
            if (tableValue == null) {
                return;
            }
            String entityname = tableValue.getString("entityname");
            // V3 tables always get absolute set to FALSE.
            if (EntityV3Constant.ENTITY_V3.containsKey(entityname)) {
                getModel().setValue(KEY_ABSOLUTE, Boolean.FALSE, rowIndex);
            } else {
                String value = changeField.getString("fieldname");
                // If no data source entry matches the table and field name, the absolute flag is
                // left untouched.
                DynamicObject obj = queryDatasourceEntry(tableValue, value);
                if (obj != null) {
                    String table = obj.getString("fieldsubname");
                    // Each predicate pairs one table with its own columns, e.g. fieldsubname
                    // "gl_balance" with "endlocal" gives TRUE, but "gl_balance" with
                    // "closinglocalcurrency" gives FALSE.
                    BiPredicate<String, String> tdmBalance =
                        predicate("tdm_balance_new", Lists.newArrayList("closinglocalcurrency", "openinglocalcurrency"));
                    BiPredicate<String, String> glBalance =
                        predicate("gl_balance", Lists.newArrayList("beginlocal", "endlocal"));
                    if (tdmBalance.test(table, value) || glBalance.test(table, value)) {
                        getModel().setValue(KEY_ABSOLUTE, Boolean.TRUE, rowIndex);
                    } else {
                        getModel().setValue(KEY_ABSOLUTE, Boolean.FALSE, rowIndex);
                    }
                }
            }
            // Re-read from the model; entryId is the id of the selected amount field record, used
            // below to find the matching row in the table's entry.
            DynamicObject amountfield = (DynamicObject)getModel().getValue(KEY_FETCHFIELD, rowIndex);
            long entryId = amountfield.getLong("id");

            String defaultValue = null;
            // 自定义寻址(基础数据的处理)
            if (EntityV3Constant.ENTITY_V3.containsKey(tableValue.getString("entityname"))) {
                // For V3 tables the entry row whose fieldname is "column" stands in for the
                // selected field; if none exists the selected field is kept.
                Optional<DynamicObject> first = tableValue.getDynamicObjectCollection(ENTRY_ENTITY).stream()
                    .filter(o -> "column".equals(o.getString("fieldname"))).findFirst();
                if (first.isPresent()) {
                    amountfield = first.get();
                }
                // A null field key makes the first lookup key "<id>_null", e.g. id 100 tries
                // "100_null" then "100_*".
                defaultValue = getDefaultAdvanceFromFormParams(tableValue.getLong("id"), null);
            } else {
                // For other tables the table's entry row with the same id as the selected field is
                // used, and defaultValue stays null.
                Optional<DynamicObject> first = tableValue.getDynamicObjectCollection(ENTRY_ENTITY).stream()
                    .filter(o -> entryId == o.getLong("id")).findFirst();
                if (first.isPresent()) {
                    amountfield = first.get();
                }
            }
            if (amountfield != null) {
                // Writes the resolved field's advanced-config defaults into advancedconf and
                // advancedconfjson of this row.
                RuleTemplateBusiness.setAdvanceConfDefaultValue(getModel(), rowIndex, tableValue, amountfield,
                        KEY_ADVANCEDCONF, "advancedconfjson", defaultValue);
            }
        }
    }

    /**
     * 获取默认的设置(优先获取单个字段默认)
     *
     * @param datasourceId 数据源id
     * @param filedKey     字段key
     */
    private String getDefaultAdvanceFromFormParams(Long datasourceId, String filedKey) {
        // Field-specific key "<datasourceId>_<filedKey>" wins; an empty or missing value falls
        // back to the "<datasourceId>_*" key, and null is returned when neither is set.
        String key1 = datasourceId + "_" + filedKey;
        String defaultValue = (String)this.getView().getFormShowParameter().getCustomParam(key1);
        if (StringUtil.isNotEmpty(defaultValue)) {
            return defaultValue;
        }
        String key2 = datasourceId + "_*";
        return (String)this.getView().getFormShowParameter().getCustomParam(key2);
    }

    // region f7选择事件
    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        // List filtering for both F7 fields is delegated with the current model and view.
        RuleTemplateBusiness.setRuleConfig(event, this.getModel(), this.getView());
    }
    // endregion

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);
        // 过滤条件回填
        if ("setting".equals(evt.getActionId())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> filterData = (Map<String, Object>)evt.getReturnData();
            if (filterData != null) {
                // Results go to the entry's current row, not the focus row read when the page was
                // opened, so the two are assumed to match.
                int currentRowIndex = getModel().getEntryCurrentRowIndex(ENTRY_ENTITY);
                getModel().setValue(KEY_FILTERCONDITION, filterData.get("filterdescription"), currentRowIndex);
                getModel().setValue(KEY_CONDITIONJSON, filterData.get("filtervalue"), currentRowIndex);
            }
        }

        // advancedconf计算方式的配置
        if ("setadvancedconf".equals(evt.getActionId())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> filterData = (Map<String, Object>)evt.getReturnData();
            if (filterData != null) {
                int currentRowIndex = getModel().getEntryCurrentRowIndex(ENTRY_ENTITY);
                getModel().setValue(KEY_ADVANCEDCONF, filterData.get("advancedconf"), currentRowIndex);
                getModel().setValue("advancedconfjson", filterData.get("advancedconfjson"), currentRowIndex);
                // 指定的取数配置单据回填jsbl
                if (("tcvvt_tax_accessconfig".equalsIgnoreCase(this.getView().getEntityId())
                    || "tcvvt_qh_accessconfig".equalsIgnoreCase(this.getView().getEntityId()))
                    && filterData.get("jsbl") != null) {
                    getModel().setValue("jsbl", filterData.get("jsbl"), currentRowIndex);
                }
                // 存在汇率字段时回填汇率设置
                if (getModel().getDataEntityType().getAllFields().containsKey("exratejson")) {
                    getModel().setValue("exratejson", filterData.get("convert_rate_json"), currentRowIndex);
                }
                // 按数据取数类型回填税率或比例
                Object datatype = this.getModel().getValue("datatype", currentRowIndex);
                if (datatype.equals("jsflqs") || datatype.equals("cysldsqs") || datatype.equals("sehshsj")) {
                    getModel().setValue("vatrate", filterData.get("vatrate"), currentRowIndex);
                } else if (datatype.equals("gjqs")) {
                    getModel().setValue("jsbl", filterData.get("jsbl"), currentRowIndex);
                }
                // yjjsflqs同时回填vatrate和yzvatrate
                else if (datatype.equals("yjjsflqs")) {
                    getModel().setValue("vatrate", filterData.get("vatrate"), currentRowIndex);
                    getModel().setValue("yzvatrate", filterData.get("yzvatrate"), currentRowIndex);
                }
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        AbstractOperate operate = (AbstractOperate)args.getSource();
        String operateKey = operate.getOperateKey();
        // Only these two operations are handled; all others pass through untouched.
        if ("setting".equalsIgnoreCase(operateKey) || "setadvancedconf".equalsIgnoreCase(operateKey)) {
            EntryGrid entryentity = this.getControl("entryentity");
            int focusRow = entryentity.getEntryState().getFocusRow();
            DynamicObject tabletype = (DynamicObject)getModel().getValue("table", focusRow);
            // 请先选择数据源
            if (tabletype == null) {
                this.getView().showTipNotification(
                    ResManager.loadKDString("请先选择数据源。", "AbstractAccessConfigPlugin_0", "taxc-bdtaxr-base", new Object[0]));
                // Cancelling stops the operation, so no page opens without a data source.
                args.setCancel(true);
                return;
            }
            String ischild = tabletype.getString("ischild");
            String entityNumber = tabletype.getString("name");
            if ("setting".equals(((Donothing)args.getSource()).getOperateKey())) {
                // When ischild is "false" and subname is not blank, the filter page works on
                // subname; otherwise on name.
                if ("false".equals(ischild) && StringUtil.isNotBlank(tabletype.getString("subname"))) {
                    entityNumber = tabletype.getString("subname");
                }
                // Action id "setting" is what closedCallBack matches to write the filter back.
                openSettingPage(focusRow, tabletype.getLong("id"), entityNumber, ENTRY_ENTITY, KEY_CONDITIONJSON,
                    "setting");
            } else if ("setadvancedconf".equals(((Donothing)args.getSource()).getOperateKey())) {
                // The args are passed on, so RuleTemplateBusiness decides whether the operation
                // proceeds.
                operateAdvanceConfig(args);
            }
        }
    }

    /**
     * 高级设置的操作详情
     */
    public void operateAdvanceConfig(BeforeDoOperationEventArgs args) {
        EntryGrid entryentity = this.getControl("entryentity");
        int focusRow = entryentity.getEntryState().getFocusRow();
        String advancedconfjson = (String)getModel().getValue("advancedconfjson", focusRow);
        String datatype = (String)getModel().getValue("datatype", focusRow);
        // vatrate is read from the row only for jsflqs and cysldsqs; other types, such as sehshsj,
        // pass zero.
        BigDecimal vatrate = BigDecimal.ZERO;
        // 当数据取数类型为计算切分百分率取数和除以折算税率时
        if (datatype.equals("jsflqs") || datatype.equals("cysldsqs")) {
            vatrate = (BigDecimal)getModel().getValue("vatrate", focusRow);
        }
        AdvanceConfDto advanceConfDto = new AdvanceConfDto(advancedconfjson, datatype, vatrate);

        RuleTemplateBusiness.operationConfigClick(getModel(), getView(), advanceConfDto, args, entryentity, this);
    }

    protected void openSettingPage(int rowIndex, long entityId, String entityNumber, String entityfield,
        String conditionjson, String actionId) {
        // The row's current filter json and description are passed so the page opens with the
        // existing filter.
        DynamicObject selectedRow = this.getModel().getEntryRowEntity(entityfield, rowIndex);
        FormShowParameter formshowParameter = new FormShowParameter();
        formshowParameter.setFormId("bdtaxr_filterconditions");
        CloseCallBack closeCallBack = new CloseCallBack(this, actionId);
        formshowParameter.setCloseCallBack(closeCallBack);
        formshowParameter.setCustomParam("entityId", entityId);
        formshowParameter.setCustomParam("entityNumber", entityNumber);
        formshowParameter.setCustomParam("filterJson", selectedRow.get(conditionjson));
        formshowParameter.setCustomParam("description", selectedRow.get(KEY_FILTERCONDITION));

        // 传入规则类型
        Object ruleType = this.getView().getFormShowParameter().getCustomParams().get("ruletype");
        if (null != ruleType) {
            formshowParameter.setCustomParam("ruletype", ruleType);
        }

        // Org id is forwarded as a string only when the model has an org field and it holds a
        // value.
        IDataEntityProperty orgProperty = this.getModel().getProperty("org");
        if (orgProperty != null) {
            DynamicObject org = (DynamicObject)this.getModel().getValue("org");
            if (org != null) {
                formshowParameter.setCustomParam("orgid", org.getString("id"));
            }
        }

        // Shown modal with the close callback, so closedCallBack receives the page's return data
        // under actionId.
        formshowParameter.getOpenStyle().setShowType(ShowType.Modal);
        this.getView().showForm(formshowParameter);
    }

    private static BiPredicate<String, String> predicate(String table, List<String> columns) {
        // Matches only when the table name equals the given table and the column is in the list.
        BiPredicate<String, String> predicate = (tableName, columnName) -> {
            return table.equals(tableName) && columns.contains(columnName);
        };
        return predicate;
    }

    /**
     * 查询数据源分录的字段子表名
     */
    private DynamicObject queryDatasourceEntry(DynamicObject tableValue, String value) {
        QFilter tableIdQfilter = new QFilter("tableid", "=", tableValue.get("id"));
        QFilter fieldnameQfilter = new QFilter("fieldname", "=", value);
        // Selects only fieldsubname for the entry matching both table id and field name; returns
        // null when nothing matches.
        DynamicObject obj = QueryServiceHelper.queryOne("tctb_datasource_entry", "fieldsubname",
            new QFilter[] {tableIdQfilter, fieldnameQfilter});
        return obj;
    }
}
