package kd.taxc.bdtaxr.business.changemodel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.exception.KDBizException;
import kd.bos.metadata.entity.validation.ConditionValidation;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.business.changemodel.helper.ChangeModelHelper;
import kd.taxc.bdtaxr.business.changemodel.service.IXBillChangeService;

import org.apache.commons.lang3.StringUtils;

/**
 * 变更模型：变更单（xbill）与源单（srcbill）、变更插件（plugin）、日志服务（logservice）及各操作的校验条件
 * （validentry：opkey、condition、message）
 */
public class ChangeModelBusiness {

    public static final String ENTITYNAME = "bdtaxr_changemodel";

    private static final String FIELDS = "id,number,name,xbill,srcbill,plugin,logservice,validentry,validentry.opkey,"
            + "validentry.condition,validentry.message";

    /**
     * The change model of a change bill entity; null when the entity is no change bill.
     */
    public static DynamicObject getChangeModel4XBill(String xBillEntityName) {
        return BusinessDataServiceHelper.loadSingle(ENTITYNAME, FIELDS, new QFilter[]{new QFilter("xbill", "=", xBillEntityName)});
    }

    /**
     * The validation conditions the change model sets for an operation of its change bill.
     */
    public static List<ConditionValidation> getValidConditionList(String xBillEntityName, String opKey) {
        List<ConditionValidation> validations = new ArrayList<>();
        DynamicObject changeModel = getChangeModel4XBill(xBillEntityName);
        if (changeModel != null) {
            for (DynamicObject row : changeModel.getDynamicObjectCollection("validentry")) {
                if (StringUtils.equals(opKey, row.getString("opkey"))) {
                    ConditionValidation validation = new ConditionValidation();
                    validation.setCondition(row.getString("condition"));
                    validation.setMessage(row.getString("message"));
                    validations.add(validation);
                }
            }
        }
        return validations;
    }

    /**
     * The change model's plug-in, or null when it names none.
     */
    public static IXBillChangeService getPlugin(DynamicObject changeModel) {
        String plugin = changeModel.getString("plugin");
        return StringUtils.isBlank(plugin) ? null : (IXBillChangeService) TypesContainer.createInstance(plugin);
    }

    /**
     * Runs a hook of the change model's plug-in (one of IXBillChangeService's) on the bill; what
     * the hook throws reaches the caller, so the operation rolls back.
     */
    public static void excutePluginMethod(DynamicObject changeModel, String methodName, DynamicObject bill) {
        IXBillChangeService plugin = getPlugin(changeModel);
        if (plugin == null) {
            return;
        }
        try {
            IXBillChangeService.class.getMethod(methodName, DynamicObject.class).invoke(plugin, bill);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new KDBizException(String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            throw new KDBizException("change model hook " + methodName + ": " + e.getMessage());
        }
    }

    /**
     * The header properties of a bill type that the change log covers.
     */
    public static String[] getCanLogProperty(DynamicObjectType type) {
        return ChangeModelHelper.getLogProperties(type, Collections.<String>emptySet());
    }
}
