/*
 * Builds change-log JSON that compares a source bill with its change bill, first for header fields
 * and then row by row for the registered entry and sub-entry collections. getBilljson walks the
 * loggable header properties and tags each one as equal or updated. getBillEntryjson picks the
 * entries named in the entry-to-field map and hands each to genFormatString. genFormatString reads
 * each change-bill row's registered source-id and change-type fields, logs added rows with no old
 * value, matches updated or deleted rows to the source row with that primary key, and recurses
 * into sub-entries. Subclasses can override displayFieldAlias and displayFieldValue to change how
 * captions and values are rendered.
 */
package kd.taxc.bdtaxr.business.changemodel.service.impl;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityType;
import kd.bos.entity.property.IntegerProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.changemodel.ChangeModelBusiness;
import kd.taxc.bdtaxr.business.changemodel.helper.ChangeModelHelper;
import kd.taxc.bdtaxr.business.changemodel.service.IBillLogService;
import kd.taxc.bdtaxr.common.enums.changemodel.BizChangeTypeEnum;
import kd.taxc.bdtaxr.common.pojo.ChangeResumeLogFieldInfo;
import kd.taxc.bdtaxr.common.pojo.ChangeResumeLogInfo;
import kd.taxc.bdtaxr.common.utils.ChangeModelUtil;

public class BillLogService implements IBillLogService {

    private static final Log logger = LogFactory.getLog(BillLogService.class);

    /**
     * Flags written to the key flag and to each field's isequals: '*' means changed, '+' an added
     * row, '-' a deleted row, and '=' unchanged.
     */
    private static final String KEY_UPDATE = "*";
    private static final String KEY_ADD = "+";
    private static final String KEY_DELETE = "-";
    private static final String KEY_EQUAL = "=";

    /**
     * 显示字段属性名称
     *
     * @param obj
     * @param entryName
     * @param field
     * @return
     */
    protected String displayFieldAlias(DynamicObject obj, String entryName, String field) {

        // A non-blank entry name looks the caption up inside that entry's type; a null or blank
        // name falls back to a header property of the bill's own type.
        if (StringUtils.isNotBlank(entryName)) {
            return ChangeModelHelper.getEntryPropertyAlias(obj.getDataEntityType(), entryName, field);
        } else {
            return ChangeModelHelper.getPropertyAlias(obj.getDataEntityType(), field);
        }
    }

    /**
     * 显示字段属性值
     *
     * @param obj
     * @param field
     * @param value
     * @param property
     * @return
     */
    protected String displayFieldValue(DynamicObject obj, String field, Object value, DynamicProperty property) {
        // The default ignores obj and field and formats only from the value and its property; the
        // extra parameters are there for overriding methods.
        return ChangeModelHelper.displayFieldValue(value, property);
    }


    @Override
    public String getBilljson(DynamicObject srcBill, DynamicObject xBill) {

        // Header record keyed by the source bill's primary key; its key line stays null because
        // the header is not a row.
        ChangeResumeLogInfo cifo = new ChangeResumeLogInfo();
        cifo.setKeyId(String.valueOf(srcBill.getPkValue()));
        cifo.setKeyName(ResManager.loadKDString("单据信息", "BillLogService_0", "taxc-bdtaxr-base"));
        cifo.setKeyLine(null);
        // Starts as '=' and switches to '*' as soon as any compared field differs, so the
        // bill-level flag tells whether any header field changed.
        String eq = KEY_EQUAL;

        // The field list comes from the change bill's type; fields absent from the source type are
        // skipped below because the source bill has no property to read for them.
        String[] billfields = ChangeModelBusiness.getCanLogProperty(xBill.getDynamicObjectType());
        // 判断字段
        DynamicPropertyCollection srcEntitys = srcBill.getDataEntityType().getProperties();
        if (!ChangeModelUtil.isNull(billfields)) {
            for (String billfield : billfields) {

                if (srcEntitys.get(billfield) == null) {
                    continue;
                }

                Object srcField = srcBill.get(billfield);
                Object newField = xBill.get(billfield);

                String caption = displayFieldAlias(srcBill, null, billfield);

                // The source property renders both the old and the new value, so both sides are
                // formatted the same way.
                DynamicProperty srcdp = srcBill.getDynamicObjectType().getProperty(billfield);

                String oField = displayFieldValue(srcBill, billfield, srcField, srcdp);
                String nField = displayFieldValue(xBill, billfield, newField, srcdp);

                boolean equal = ChangeModelHelper.compareField(srcField, newField);
                ChangeResumeLogFieldInfo logFieldInfo = new ChangeResumeLogFieldInfo();
                if (equal) {
                    logFieldInfo.setIsequals(KEY_EQUAL);
                } else {
                    eq = KEY_UPDATE;
                    logFieldInfo.setIsequals(KEY_UPDATE);
                    // 对比两个BigDecimal值大小
                    if ((srcField instanceof BigDecimal && newField instanceof BigDecimal) || srcdp instanceof IntegerProp) {
                        // For a differing numeric pair, compareSizes' output is appended to the
                        // new value; e.g. BigDecimal 100 changed to 120 is flagged '*' and the
                        // suffix follows the rendered 120. The integer case is decided by the
                        // source property type alone.
                        nField += ChangeModelHelper.compareSizes(srcField, newField);
                    }
                }
                logFieldInfo.setFieldname(caption);
                logFieldInfo.setOldValue(oField);
                logFieldInfo.setNewValue(nField);
                logFieldInfo.setPropertyname(billfield);
                cifo.getLogFields().add(logFieldInfo);
            }
        }

        // Bill-level flag; fields are still all listed, each with its own '=' or '*'.
        cifo.setKeyFlag(eq);
        return cifo.formatJson();
    }

    @Override
    public String getBillEntryjson(DynamicObject srcBill, DynamicObject xBill, Map<String, Map<String, String>> xbillEntryAndField) {

        // 对每个单据分类的分录字段进行比较
        Map<String, String[]> allChangeLogProperty = ChangeModelHelper.getAllChangeLogPropertyMap(xBill);

        // When no entry has loggable properties, an empty string is returned without visiting any
        // entry.
        if (allChangeLogProperty.size() == 0) {
            return "";
        }

        List<EntityType> entryEntities = ChangeModelHelper.getChildEntities(xBill.getDataEntityType());
        StringBuilder billEntrys = new StringBuilder();
        //如果有分录
        for (EntityType entryEntity : entryEntities) {
            String name = entryEntity.getName();
            // Entries not registered in the map are ignored, because the map supplies the
            // source-id and change-type field names that genFormatString needs.
            if (xbillEntryAndField.get(name) == null) {
                continue;
            }
            try {
                // Probe only: if the source bill has no such collection the call throws, and the
                // entry is logged and skipped instead of failing the whole log.
                srcBill.getDynamicObjectCollection(name);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                continue;
            }

            String[] canLogProperty = allChangeLogProperty.get(name);

            if (ChangeModelUtil.isNull(canLogProperty)) {
                continue;
            }
            // The full property map is passed on so nested sub-entries can look up their own field
            // lists.
            String billEntry = genFormatString(srcBill, xBill, xbillEntryAndField, entryEntity, allChangeLogProperty);
            if (!ChangeModelUtil.isNull(billEntry)) {
                billEntrys.append(billEntry).append(',');
            }
        }
        if (billEntrys.length() > 0) {
            // Drops the trailing comma and wraps the entry objects in braces; e.g. collected
            // "A,B," becomes "{A,B}".
            return "{" + billEntrys.substring(0, billEntrys.length() - 1) + "}";
        }
        return "";
    }


    /**
     * 生成字符串
     *
     * @param srcBill
     * @param xBill
     * @param xBillEntryAndField
     * @param entryEntity
     * @param allCanLogProperty
     * @return
     */
    private String genFormatString(DynamicObject srcBill, DynamicObject xBill, Map<String, Map<String, String>> xBillEntryAndField, EntityType entryEntity, Map<String, String[]> allCanLogProperty) {

        // srcBill is not checked because it is null when recursing under added rows.
        if (xBill == null || entryEntity == null || ChangeModelUtil.isNull(xBillEntryAndField) || ChangeModelUtil.isNull(allCanLogProperty)) {
            return "";
        }

        String entryName = entryEntity.getName();
        Map<String, String> entryRegisterField = xBillEntryAndField.get(entryName);
        if (ChangeModelUtil.isNull(entryRegisterField)) {
            return "";
        }
        // These keys match ENTRY_SRCID and ENTRY_CHANGETYPE declared in IXBillChangeService.
        String registerEntryID = entryRegisterField.get("srcid");
        String registerChangeType = entryRegisterField.get("changetype");


        DynamicObjectCollection xBillEntrys = xBill.getDynamicObjectCollection(entryName);

        String[] billEntryFields = allCanLogProperty.get(entryName);
        // Both callers check this array with isNull first, so it is non-null here.
        if (billEntryFields.length <= 0 || ChangeModelUtil.isNull(xBillEntrys)) {
            return "";
        }

        StringBuilder fieldJson = new StringBuilder();

        // Outer wrapper that holds all row objects of this entry under the entry name as caption.
        ChangeResumeLogInfo fieldinfo = new ChangeResumeLogInfo();
        fieldinfo.setKey_caption(entryName);
        // Advances for every change-bill row, including rows skipped later, so each key line
        // matches the row's position in the change bill.
        int rows = 1;
        for (DynamicObject xBillEntry : xBillEntrys) {

            // The row's registered source-id field, not its own primary key, links it to the
            // source row it changes.
            Long xBillID = xBillEntry.getLong(registerEntryID);
            String eq = KEY_EQUAL;

            // 判断新数据中含有的
            ChangeResumeLogInfo cifo = new ChangeResumeLogInfo();
            cifo.setKeyId(String.valueOf(xBillID));
            cifo.setKeyName(String.valueOf(entryEntity.getDisplayName()));
            cifo.setKeyLine(String.valueOf(rows++));

            List<EntityType> childEntities = ChangeModelHelper.getChildEntities(xBillEntry.getDataEntityType()); //获取该分录下的所有子分录
            StringBuilder childField = new StringBuilder();
            //判断变更类型
            String changetype = String.valueOf(xBillEntry.get(registerChangeType));
            // Three cases: added, updated or deleted, and any other change type, for which no
            // fields are logged and the row keeps flag '='.
            if (BizChangeTypeEnum.ADDNEW.getValue().equals(changetype)) {
                // new 字段拼接
                for (String billEntryField : billEntryFields) {
                    Object newField = xBillEntry.get(billEntryField);
                    DynamicProperty newdp = xBillEntry.getDynamicObjectType().getProperty(billEntryField);

                    String caption = displayFieldAlias(xBill, entryName, billEntryField);
                    String nField = displayFieldValue(xBillEntry, billEntryField, newField, newdp);


                    // Added rows have no old value, so any non-zero number is marked; e.g. a new
                    // amount of 50 shows its rendered value followed by "↑", while 0 or null shows
                    // no arrow.
                    if (newField != null) {
                        if (newField instanceof BigDecimal) {
                            BigDecimal newBig = (BigDecimal) newField;
                            if (newBig.compareTo(BigDecimal.valueOf(0)) != 0) {
                                nField += "↑";
                            }
                        } else if (newField instanceof Integer) {
                            Integer newBig = (Integer) newField;
                            if (newBig.compareTo(0) != 0) {
                                nField += "↑";
                            }
                        }
                    }
                    ChangeResumeLogFieldInfo logFieldInfo = new ChangeResumeLogFieldInfo();
                    logFieldInfo.setOldValue(null);
                    logFieldInfo.setNewValue(nField);
                    logFieldInfo.setIsequals(KEY_ADD);
                    logFieldInfo.setFieldname(caption);
                    logFieldInfo.setPropertyname(billEntryField);
                    cifo.getLogFields().add(logFieldInfo);
                }
                // Fields of an added row are all '+', so the row flag is '+' as well.
                eq = KEY_ADD;
                if (childEntities.size() > 0) {
                    for (EntityType childEntity : childEntities) {
                        String childEnName = childEntity.getName();
                        String[] canLogProperty = allCanLogProperty.get(childEnName);
                        if (ChangeModelUtil.isNull(canLogProperty)) {
                            continue;
                        }

                        // Sub-entries of an added row recurse with no source, so only their added
                        // rows appear; their updated or deleted rows are dropped by the
                        // null-source check.
                        String childJson = genFormatString(null, xBillEntry, xBillEntryAndField, childEntity, allCanLogProperty);
                        if (!ChangeModelUtil.isNull(childJson)) {
                            childField.append(childJson).append(',');
                        }
                    }
                }

            } else if (BizChangeTypeEnum.UPDATE.getValue().equals(changetype) || BizChangeTypeEnum.DELETE.getValue().equals(changetype)) {
                /* 修改了数据或者删除了数据*/
                if (srcBill == null) {
                    // Without a source bill an updated or deleted row cannot be compared, so it is
                    // left out of the output entirely.
                    continue;
                }
                DynamicObjectCollection srcBillEntrys = srcBill.getDynamicObjectCollection(entryName);

                // 原始数据
                for (DynamicObject srcBillEntry : srcBillEntrys) {
                    // Linear scan for the source row whose primary key equals the row's source id;
                    // if none matches, the row is emitted with no fields and its default flag.
                    Long srcBillID = (Long) srcBillEntry.getPkValue();
                    // 分录内容
                    if (xBillID.longValue() != srcBillID.longValue()) {
                        continue;
                    }
                    for (String billEntryField : billEntryFields) {

                        // 取原值与新值进行比较
                        Object srcField = srcBillEntry.get(billEntryField);
                        // Old and new values are each rendered with their own bill's property, and
                        // the integer size check below needs both properties to be IntegerProp.
                        DynamicProperty srcdp = srcBillEntry.getDynamicObjectType().getProperty(billEntryField);

                        Object newField = xBillEntry.get(billEntryField);
                        DynamicProperty newdp = xBillEntry.getDynamicObjectType().getProperty(billEntryField);

                        String caption = displayFieldAlias(xBill, entryName, billEntryField);
                        String nField = displayFieldValue(xBillEntry, billEntryField, newField, newdp);
                        String oField = displayFieldValue(srcBillEntry, billEntryField, srcField, srcdp);

                        boolean equal = ChangeModelHelper.compareField(srcField, newField);
                        ChangeResumeLogFieldInfo logFieldInfo = new ChangeResumeLogFieldInfo();
                        if (equal) {
                            logFieldInfo.setIsequals(KEY_EQUAL);
                        } else {
                            eq = KEY_UPDATE;
                            logFieldInfo.setIsequals(KEY_UPDATE);

                            // 对比两个BigDecimal值大小
                            if ((srcField instanceof BigDecimal && newField instanceof BigDecimal) || (srcdp instanceof IntegerProp && newdp instanceof IntegerProp)) {
                                nField += ChangeModelHelper.compareSizes(srcField, newField);
                            }
                        }
                        logFieldInfo.setOldValue(oField);
                        logFieldInfo.setNewValue(nField);
                        logFieldInfo.setFieldname(caption);
                        logFieldInfo.setPropertyname(billEntryField);

                        // Deleted rows keep the old value and the comparison flag but blank the
                        // new value.
                        if (BizChangeTypeEnum.DELETE.getValue().equals(changetype)) {
                            logFieldInfo.setNewValue(null);
                        }
                        cifo.getLogFields().add(logFieldInfo);

                    }
                    // 统计所有子分录
                    if (childEntities.size() > 0) {
                        for (EntityType childEntity : childEntities) {
                            String childEnName = childEntity.getName();
                            String[] canLogProperty = allCanLogProperty.get(childEnName);
                            if (ChangeModelUtil.isNull(canLogProperty)) {
                                continue;
                            }

                            //对该子分录下的字段进行比较
                            String childJson = genFormatString(srcBillEntry, xBillEntry, xBillEntryAndField, childEntity, allCanLogProperty);
                            // Sub-entries recurse with this matched source row as their source, so
                            // child rows are compared against the right parent.
                            if (!ChangeModelUtil.isNull(childJson)) {
                                childField.append(childJson).append(',');
                            }
                        }
                    }
                }
            }
            //删除的分录标记为-
            if (BizChangeTypeEnum.DELETE.getValue().equals(changetype)) {
                // Overrides any '*' set during comparison, so a deleted row is always flagged '-'.
                eq = KEY_DELETE;
            }
            cifo.setKeyFlag(eq);
            if (childField.length() > 0) {
                // Removes the trailing comma left by the child loop.
                childField.deleteCharAt(childField.length() - 1);
            }
            // 将子分录json并入当前行json的末尾花括号内
            String s1 = cifo.formatJson();
            // Splices children into the row object by dropping its closing brace and appending
            // ",children}"; e.g. "{…}" with children "C1,C2" becomes "{…,C1,C2}". If the row JSON
            // is empty, the children string is used on its own.
            if (s1.length() > 0) {
                StringBuilder s2 = new StringBuilder(s1);
                if (childField.length() > 0) {
                    s2.deleteCharAt(s2.length() - 1);
                    childField = s2.append(',').append(childField).append('}');
                } else {
                    childField = s2;
                }
            }
            // Rows are comma-joined; the last comma is removed after the loop.
            fieldJson.append(childField).append(',');
        }
        if (fieldJson.length() > 0) {
            fieldJson = new StringBuilder(fieldJson.substring(0, fieldJson.length() - 1));
        }

        // Wraps the comma-joined row objects in the entry-level object captioned with the entry
        // name.
        return fieldinfo.formatJson(fieldJson.toString());
    }

}
