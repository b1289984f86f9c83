/*
 * Hooks a configurable change model into the audit operation of bills. Before the operation runs,
 * it adds the extra field keys and the condition validators configured for the bill's entity name
 * and operation key. Inside the transaction, the model's beforeXBillAudit hook runs for each bill.
 * When the transaction ends, the source bills are reserved, the one-per-period rule and the change
 * resumes are checked, and the afterXBillAudit hook runs for each bill. Each stage does nothing
 * when billEntityType is null, the batch is empty, or no change model exists for the first bill's
 * entity name.
 */
package kd.taxc.bdtaxr.opplugin.changemodel;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.metadata.entity.validation.ConditionValidation;
import kd.bos.service.operation.validate.ConditionValidator;
import kd.taxc.bdtaxr.business.changemodel.ChangeModelBusiness;
import kd.taxc.bdtaxr.business.changemodel.ChangeResumeBusiness;
import kd.taxc.bdtaxr.business.changemodel.SrcBillBusiness;
import kd.taxc.bdtaxr.business.changemodel.XBillBusiness;
import kd.taxc.bdtaxr.business.changemodel.helper.FieldKeysHelper;
import kd.taxc.bdtaxr.common.utils.ChangeModelUtil;

public class XBillAuditOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        //新增一些字段
        if (billEntityType != null){
            // The extra keys are added to the fields loaded for the operation's data entities,
            // chosen by the bill's entity name.
            e.getFieldKeys().addAll(FieldKeysHelper.getFieldKeys4XbillAudit(billEntityType.getName()));
        }
    }


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        if(billEntityType != null){
            // The operation key from the operation metadata selects which configured validations
            // apply to this audit.
            String opkey = (String) operateMeta.get("key");

            //将需要校验的增加上
            List<ConditionValidation> validlist = ChangeModelBusiness.getValidConditionList(billEntityType.getName(), opkey);
            if (validlist != null && validlist.size() > 0) {
                for (int i = 0; i < validlist.size(); i++) {
                    // Each configured validation gets its own validator, so a list of three
                    // conditions adds three validators.
                    ConditionValidator xBillCV = new ConditionValidator();
                    xBillCV.setValidation(validlist.get(i).createValidate());
                    e.addValidator(xBillCV);
                }
            }
        }
    }

    /**
     * 事务开始时调用
     */
    public void beginOperationTransaction(BeginOperationTransactionArgs e){
        if(e.getDataEntities() == null || e.getDataEntities().length == 0){
            return;
        }
        DynamicObject[] bills = e.getDataEntities();
        //变更单元数据
        DynamicObject changeModel = ChangeModelBusiness.getChangeModel4XBill(bills[0].getDataEntityType().getName());
        if(changeModel == null){
            return;
        }
        for(int i=0;i<bills.length;i++){
            DynamicObject bill = bills[i];
            //此处可以调用插件方法
            ChangeModelBusiness.excutePluginMethod(changeModel,"beforeXBillAudit", bill);
        }
    }

    /**
     * 审核事务结束时调用
     * 1. 预留源单
     * 2. 预制、变更、冲销单同一所属期只能有一个处于审批中，或者审批通过的
     */
    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e){
        // An empty or missing batch ends the hook before any change model lookup or source
        // reservation.
        if(e.getDataEntities() == null || e.getDataEntities().length == 0){
            return;
        }
        DynamicObject[] xbills = e.getDataEntities();
        //若为空，则直接跳过
        if(ChangeModelUtil.isNull(xbills)){
            return;
        }
        DynamicObject changeModel = ChangeModelBusiness.getChangeModel4XBill(xbills[0].getDataEntityType().getName());
        if(ChangeModelUtil.isNull(changeModel)){
            return;
        }
        //源单预留
        SrcBillBusiness.reserveSrcBill(xbills);
        //预制、变更、冲销单同一所属期只能有一个处于审批中，或者审批通过的
        XBillBusiness.volidXbill(xbills);
        //对单据简变进行校验
        List<Long> xBillIds = Stream.of(xbills).map(v->v.getLong("id")).collect(Collectors.toList());
        // The change resume check receives the ids of the whole batch at once, after source
        // reservation and the one-per-period check have run.
        ChangeResumeBusiness.volidChangeResume(xBillIds);
        // After-audit hooks run last, once per bill, only after every check for the batch has been
        // made.
        for (DynamicObject xbill : xbills) {
            //此处可以调用插件方法
            ChangeModelBusiness.excutePluginMethod(changeModel,"afterXBillAudit", xbill);
        }
    }

}
