/*
 * Maps value-rule scene numbers to per-scene behaviour for a form view: which source and target
 * type fields stay editable, what default base-data type and target object the form gets, and what
 * filter limits the target values offered. Callers resolve a constant with getEnumBySceneNumber
 * and then call dealEnable and dealTargetValueFilter on it. In the two VAT constants, dealEnable
 * locks both type fields and fills defaults through setSourceTargetTypeDefaultValue. Both VAT
 * constants read and write the same form fields (sourcetype, targettype, basicdatatype,
 * targetobjectid and the sceneid multi-select), and each checks whether the other one is also
 * selected.
 */
package kd.taxc.bdtaxr.common.enums.ttc;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.utils.string.StringUtil;

public enum TtcValueRulesSceneidEnum {
    /**
     * Fallback scene with no filter lists, so both list getters return null for it; it keeps the
     * base methods, which enable both type fields, set no defaults and give no filter.
     */
    DEFAULT("default"),
    /**
     * Limits basicdatatype to one entity and the target object to either of two entities; the
     * first entry of each list is the default used when the form's current value is not in the
     * list.
     */
    VAT_SBMC("VAT-SBMC", Collections.singletonList("tcvat_product_name"), Arrays.asList("tpo_tcvat_assist_entry", "tcvat_ncp_declare_name")){
        @Override
        public void dealEnable(IFormView formView) {
            formView.setEnable(Boolean.FALSE, new String[]{"sourcetype", "targettype"});
            // Defaults are filled right after locking, since the user can no longer change the two
            // type fields by hand.
            setSourceTargetTypeDefaultValue(formView);
        }
        @Override
        public void setSourceTargetTypeDefaultValue(IFormView formView) {
            // Both types are forced to base data, which is the condition dealTargetValueFilter
            // checks before building any filter.
            formView.getModel().setValue("sourcetype", "basedata");
            formView.getModel().setValue("targettype", "basedata");
            // Collects the numbers of every scene chosen in the sceneid multi-select, read through
            // each row's fbasedataid reference.
            DynamicObjectCollection collection = formView.getModel().getDataEntity().getDynamicObjectCollection("sceneid");
            List<String> list = collection.stream().map(o -> o.getDynamicObject("fbasedataid").getString("number")).collect(Collectors.toList());
            // Defaults are filled only when this scene is chosen without VAT-YLMC; with both VAT
            // scenes selected neither constant touches basicdatatype or targetobjectid, and only
            // the two type fields are set.
            if(list.contains(this.getSceneNumber())&&!list.contains(VAT_YLMC.getSceneNumber())){
                boolean basicdatatypeNoDefault=true;
                List<String> basicdataList = getBasicDataTypeFilterList();
                // Keeps the current basicdatatype when its id matches a list entry, compared
                // without case, and writes it back as the list's string.
                for(int i=0;i<basicdataList.size();i++) {
                    DynamicObject object = formView.getModel().getDataEntity().getDynamicObject("basicdatatype");
                    if(null!=object && StringUtil.equalsIgnoreCase(object.getString("id"),basicdataList.get(i))){
                        formView.getModel().setValue("basicdatatype", basicdataList.get(i));//可以把字符串直接设置为表单实体的值
                        basicdatatypeNoDefault=false;
                        break;
                    }
                }
                // No match, including an empty field, falls back to the first entry, so an empty
                // basicdatatype becomes tcvat_product_name.
                if(basicdatatypeNoDefault) {
                    formView.getModel().setValue("basicdatatype", basicdataList.get(0));//可以把字符串直接设置为表单实体的值
                }
                boolean targetNoDefault=true;
                List<String> targetObjectIdTypeFilterList = getTargetObjectIdTypeFilterList();
                // Same keep-or-default rule for targetobjectid: a current tcvat_ncp_declare_name
                // is kept, and anything else becomes tpo_tcvat_assist_entry.
                for(int i=0;i<targetObjectIdTypeFilterList.size();i++) {
                    DynamicObject targetobjectidObject = formView.getModel().getDataEntity().getDynamicObject("targetobjectid");
                    if(null!=targetobjectidObject && StringUtil.equalsIgnoreCase(targetobjectidObject.getString("id"),targetObjectIdTypeFilterList.get(i))){
                        formView.getModel().setValue("targetobjectid", targetObjectIdTypeFilterList.get(i));//可以把字符串直接设置为表单实体的值
                        targetNoDefault=false;
                        break;
                    }
                }
                if(targetNoDefault) {
                    formView.getModel().setValue("targetobjectid", targetObjectIdTypeFilterList.get(0));//可以把字符串直接设置为表单实体的值
                }
            }
        }
        @Override
        public QFilter dealTargetValueFilter(IFormView formView) {
            DynamicObject row = formView.getModel().getDataEntity();
            // Returns null, so no filter, unless the target type is base data and a target object
            // is chosen.
            if (StringUtil.equalsIgnoreCase(formView.getModel().getDataEntity().getString("targettype"), "basedata") && null != row.getDynamicObject("targetobjectid")) {
                if (StringUtils.equalsIgnoreCase("tcvat_ncp_declare_name", row.getDynamicObject("targetobjectid").getString("id"))) {
                    // For the declaration name entity the filter is the id list of rows whose
                    // nametype is cpmc, gathered by a separate query; if none match, the list is
                    // empty.
                    DynamicObjectCollection collection = QueryServiceHelper.query("tcvat_ncp_declare_name", "id", new QFilter[]{new QFilter("nametype", "=", "cpmc")});
                            List<Long> list = collection.stream().map(r -> r.getLong("id")).collect(Collectors.toList()); QFilter filter = new QFilter("id", "in", list); return filter;
                } else if (StringUtils.equalsIgnoreCase("tpo_tcvat_assist_entry", row.getDynamicObject("targetobjectid").getString("id"))) {
                    // For the assist entry, rows are kept whose pid equals the key of the
                    // tpo_tcvat_assist record numbered cpmc, loaded through the cache.
                    DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("tpo_tcvat_assist", new QFilter[]{new QFilter("number", "=", "cpmc")});
                    QFilter filter = new QFilter("pid", "=", dynamicObject.getPkValue());
                    return filter;
                }
            }
            return null;
        }
    },
    /**
     * Counterpart of VAT_SBMC with tcvat_hyncp_name as its only base-data type; it follows the
     * same flow but filters by hymc and ncpmc instead of cpmc.
     */
    VAT_YLMC("VAT-YLMC", Collections.singletonList("tcvat_hyncp_name"), Arrays.asList("tpo_tcvat_assist_entry", "tcvat_ncp_declare_name")){
         @Override
         public void dealEnable(IFormView formView) {
             formView.setEnable(Boolean.FALSE, new String[]{"sourcetype", "targettype"});
             setSourceTargetTypeDefaultValue(formView);
         }
         @Override
         public void setSourceTargetTypeDefaultValue(IFormView formView) {
             formView.getModel().setValue("sourcetype", "basedata");
             formView.getModel().setValue("targettype", "basedata");
             DynamicObjectCollection collection = formView.getModel().getDataEntity().getDynamicObjectCollection("sceneid");
             List<String> list = collection.stream().map(o -> o.getDynamicObject("fbasedataid").getString("number")).collect(Collectors.toList());
             // Mirror check: defaults are filled only when VAT-YLMC is chosen without VAT-SBMC.
             if(list.contains(this.getSceneNumber())&&!list.contains(VAT_SBMC.getSceneNumber())){
                 boolean basicdatatypeNoDefault=true;
                 List<String> basicdataList = getBasicDataTypeFilterList();
                 for(int i=0;i<basicdataList.size();i++) {
                     DynamicObject object = formView.getModel().getDataEntity().getDynamicObject("basicdatatype");
                     if(null!=object && StringUtil.equalsIgnoreCase(object.getString("id"),basicdataList.get(i))){
                         formView.getModel().setValue("basicdatatype", basicdataList.get(i));//可以把字符串直接设置为表单实体的值
                         basicdatatypeNoDefault=false;
                         break;
                     }
                 }
                 if(basicdatatypeNoDefault) {
                     formView.getModel().setValue("basicdatatype", basicdataList.get(0));//可以把字符串直接设置为表单实体的值
                 }
                 boolean targetNoDefault=true;
                 List<String> targetObjectIdTypeFilterList = getTargetObjectIdTypeFilterList();
                 for(int i=0;i<targetObjectIdTypeFilterList.size();i++) {
                     DynamicObject targetobjectidObject = formView.getModel().getDataEntity().getDynamicObject("targetobjectid");
                     if(null!=targetobjectidObject && StringUtil.equalsIgnoreCase(targetobjectidObject.getString("id"),targetObjectIdTypeFilterList.get(i))){
                         formView.getModel().setValue("targetobjectid", targetObjectIdTypeFilterList.get(i));//可以把字符串直接设置为表单实体的值
                         targetNoDefault=false;
                         break;
                     }
                 }
                 if(targetNoDefault) {
                     formView.getModel().setValue("targetobjectid", targetObjectIdTypeFilterList.get(0));//可以把字符串直接设置为表单实体的值
                 }
             }
         }
         @Override
         public QFilter dealTargetValueFilter(IFormView formView) {
             DynamicObject row = formView.getModel().getDataEntity();
             if (StringUtil.equalsIgnoreCase(formView.getModel().getDataEntity().getString("targettype"), "basedata") && null != row.getDynamicObject("targetobjectid")) {
                 if (StringUtils.equalsIgnoreCase("tcvat_ncp_declare_name", row.getDynamicObject("targetobjectid").getString("id"))) {
                     DynamicObjectCollection collection = QueryServiceHelper.query("tcvat_ncp_declare_name", "id", new QFilter[]{new QFilter("nametype", "=", "hymc")});
                             List<Long> list = collection.stream().map(r -> r.getLong("id")).collect(Collectors.toList()); QFilter filter = new QFilter("id", "in", list); return filter;
                 } else if (StringUtils.equalsIgnoreCase("tpo_tcvat_assist_entry", row.getDynamicObject("targetobjectid").getString("id"))) {
                     DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("tpo_tcvat_assist", new QFilter[]{new QFilter("number", "=", "ncpmc")});
                     QFilter filter = new QFilter("pid", "=", dynamicObject.getPkValue());
                     return filter;
                 }
             }
             return null;
         }
    };

    /**
     * Compared case-sensitively both by getEnumBySceneNumber and by List.contains against the
     * selected scene numbers.
     */
    private String sceneNumber;
    /**
     * Null for DEFAULT; the VAT constants read index 0 of both lists, so any scene that fills
     * defaults this way needs non-empty lists.
     */
    private List<String> basicDataTypeFilterList;
    private List<String> targetObjectIdTypeFilterList;

    /**
     * Base behaviour, kept only by DEFAULT: both type fields stay editable and no defaults are
     * set.
     */
    public void dealEnable(IFormView formView) {
        formView.setEnable(Boolean.TRUE, new String[]{"sourcetype", "targettype"});
    }

    public void setSourceTargetTypeDefaultValue(IFormView formView) {
    }

    /**
     * DEFAULT always returns null here, the same value the VAT scenes return when the target type
     * or object does not match.
     */
    public QFilter dealTargetValueFilter(IFormView formView) {
        return null;
    }

    public String getSceneNumber() {
        return sceneNumber;
    }

    public List<String> getBasicDataTypeFilterList() {
        return basicDataTypeFilterList;
    }

    public List<String> getTargetObjectIdTypeFilterList() {
        return targetObjectIdTypeFilterList;
    }

    TtcValueRulesSceneidEnum(String sceneNumber) {
        this.sceneNumber = sceneNumber;
        this.basicDataTypeFilterList = null;
        this.targetObjectIdTypeFilterList = null;
    }

    TtcValueRulesSceneidEnum(String sceneNumber, List<String> basicDataTypeFilterList, List<String> targetObjectIdTypeFilterList) {
        this.sceneNumber = sceneNumber;
        this.basicDataTypeFilterList = basicDataTypeFilterList;
        this.targetObjectIdTypeFilterList = targetObjectIdTypeFilterList;
    }

    /**
     * Linear scan with case-sensitive equals; an unknown or null number yields DEFAULT rather than
     * null, so the scene methods can be called on the result.
     */
    public static TtcValueRulesSceneidEnum getEnumBySceneNumber(String sceneNumber) {
        for (TtcValueRulesSceneidEnum ttcValueRulesSceneidEnum : TtcValueRulesSceneidEnum.values()) {
            if (ttcValueRulesSceneidEnum.getSceneNumber().equals(sceneNumber)) {
                return ttcValueRulesSceneidEnum;
            }
        }
        return DEFAULT;
    }
}
