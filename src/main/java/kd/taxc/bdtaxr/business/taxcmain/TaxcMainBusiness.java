/*
 * Reads and filters tax-subject records of the entity named by TaxcMainConstant.ENTITYNAME. The
 * query methods assemble QFilter arrays and call QueryServiceHelper, while the filter methods work
 * on DynamicObjects that are already loaded. Some of those narrow a subject's entry collections
 * (hwsentryentity, categoryentryentity) in place through doc.set; others decide keep or drop by
 * matching the subject's taxationsys.id against the entries of its taxorg's entryentity. Whether
 * overseas taxation systems are queried depends on the app parameter read by isOverseasTaxOrg. All
 * methods are static and share no state beyond the logger.
 */
package kd.taxc.bdtaxr.business.taxcmain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.taxc.bdtaxr.common.constant.tctb.BillStatusConstant;
import kd.taxc.bdtaxr.common.constant.tctb.TaxcMainConstant;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.TaxationsysMappingEnum;
import kd.taxc.bdtaxr.common.helper.bos.param.SystemParamDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.FilterBuilderUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 纳税主体查询
 */
public class TaxcMainBusiness {
    /**
     * Shared logger; filterCommon writes to it when a subject has no taxorg.
     */
    public static final Log logger = LogFactory.getLog(TaxcMainBusiness.class);

    /**
     * 根据taxcmain和海外税种查询对应税种
     *
     * @param obj
     * @param categoryId
     * @param selectField
     * @return
     */
    public static String queryTaxcMainCategoryFieldForHws(DynamicObject obj, Long categoryId, String selectField) {
        // Returns the selectField value of the first overseas entry whose hwstaxtype id equals
        // categoryId, or null when there is none; the enable flag is not checked here.
        return queryCategoryFieldForHws(obj, categoryId, selectField);
    }

    /**
     * 根据taxcmain和海外税种查询对应税种
     *
     * @param obj
     * @param categoryId
     * @param selectField
     * @param isIncludeDisable 是否包含停用的海外税种
     * @return
     */
    public static List<String> queryTaxcMainCategoryFieldForHws(DynamicObject obj, Long categoryId, Long taxAreaId, String selectField, boolean isIncludeDisable) {
        // Returns one selectField value per matching overseas entry, and an empty list when
        // nothing matches; a null taxAreaId drops the tax-area condition.
        return queryCategoryFieldForHws(obj, categoryId, taxAreaId, selectField, isIncludeDisable);
    }

    /**
     * 根据纳税主体获取海外税种信息
     *
     * @param objs
     * @param categoryIds
     * @return
     */
    public static List<DynamicObject> queryTaxcMainCategoryForHws(List<DynamicObject> objs, List<Long> categoryIds, List<Long> taxAreaIds) {
        // Each subject's hwsentryentity is replaced in place, so the list returned is the same one
        // passed in, with its entries narrowed.
        for (DynamicObject obj : objs) {
            filterCategoryForHws(obj, categoryIds, taxAreaIds);
        }
        return objs;
    }

    /**
     * 根据纳税主体获取当前税种信息
     *
     * @param objs
     * @param taxType
     * @return
     */
    public static void queryTaxcMainCategory(List<DynamicObject> objs, String taxType) {
        // Null or empty input does nothing; otherwise each subject keeps only the category entries
        // whose taxtype equals taxType, replacing categoryentryentity in place.
        if (CollectionUtils.isNotEmpty(objs)) {
            objs.stream().forEach(o -> filterTaxtype(o, taxType));
        }
    }


    /**
     * 根据纳税主体获取某个海外税种信息 categoryId 税种id（分录字段：hwstaxtype）
     *
     * @param obj
     * @param categoryId
     * @return
     */
    public static void queryCategoryForHws(DynamicObject obj, Long categoryId, boolean isIncludedisable) {
        // Mutates obj; see filterTaxtypeForHws for how a null categoryId and the disable flag
        // combine.
        filterTaxtypeForHws(obj, categoryId, isIncludedisable);
    }

    /**
     * 根据主体ID 查询主体属性的自定义的字段列表信息
     *
     * @param id           纳税主体ID
     * @param selectFields 需要返回的字段
     * @param whereJson    自定义过滤条件
     * @return
     */
    public static DynamicObjectCollection queryTaxcMainByIdAndWhereJson(Long id, String selectFields, String whereJson) {
        // A null or zero id returns an empty collection without touching the database.
        if (id == null || id == 0) {
            return new DynamicObjectCollection();
        }
        QFilter qFilter = new QFilter(TaxcMainConstant.ID, "=", id);
        //自定义查询条件
        if (StringUtils.isNotBlank(whereJson)) {
            // The JSON condition is parsed against the same entity and ANDed with the id filter,
            // so it can only narrow the single-record result.
            QFilter jsonQfilter = FilterBuilderUtils.buildFilter(whereJson, TaxcMainConstant.ENTITYNAME);
            qFilter = qFilter.and(jsonQfilter);
        }
        return QueryServiceHelper.query(TaxcMainConstant.ENTITYNAME, selectFields, new QFilter[]{qFilter});
    }

    /**
     * 判断一般纳税人--目前只有增值税，可以是小规模纳税人//一般纳税人
     *
     * @param objs
     * @return
     */
    public static List<Long> queryTaxcMainByIsYbnsr(List<DynamicObject> objs) {
        // Maps each VAT general-taxpayer subject to its taxorg.org.id; subjects failing isYbnsr,
        // including null ones, are dropped.
        return objs.stream().filter(o -> isYbnsr(o)).map(o -> o.getLong("taxorg.org.id")).collect(Collectors.toList());
    }

    /**
     * 有增值税，并且一般纳税人
     *
     * @param doc
     * @return
     */
    private static Boolean isYbnsr(DynamicObject doc) {
        // Starts false, so a null subject, empty category entries, or no VAT entry all count as
        // not a general taxpayer.
        Boolean isYbnsr = Boolean.FALSE;
        if (null != doc) {
            DynamicObjectCollection categoryentryentity = doc.getDynamicObjectCollection("categoryentryentity");
            if (CollectionUtils.isNotEmpty(categoryentryentity)) {
                // Only the first VAT entry is examined; any later VAT entries are ignored.
                Optional<DynamicObject> first = categoryentryentity.stream().filter(s -> TaxcMainConstant.TAXTYPE_ZZS.equals(s.getString("taxtype"))).findFirst();
                // taxpayertype must be exactly "ybnsr"; any other value leaves the result false.
                if (first.isPresent() && first.get().getString("taxpayertype").equals("ybnsr")) {
                    isYbnsr = Boolean.TRUE;
                }
            }
        }
        return isYbnsr;
    }

    /**
     * 根据海外税种ID，query主体的某些字段；只能按照单个取（多个code没有意义）
     *
     * @param doc
     * @param categoryId  海外的税种ID
     * @param selectField 要查询的字段
     * @return
     */
    private static String queryCategoryFieldForHws(DynamicObject doc, Long categoryId, String selectField) {
        // The entry collection is read twice; the first read only guards against a null or empty
        // collection.
        if (doc != null && CollectionUtils.isNotEmpty(doc.getDynamicObjectCollection("hwsentryentity"))) {
            DynamicObjectCollection entryentity = doc.getDynamicObjectCollection("hwsentryentity");
            DynamicObjectCollection entryObjs = entryentity.stream().filter(o -> {
                return (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId);
            }).collect(Collectors.toCollection(DynamicObjectCollection::new));

            // Only the first match is used, so if several entries share categoryId, their order
            // decides which value is returned.
            if (CollectionUtils.isNotEmpty(entryObjs)) {
                return entryObjs.get(0).getString(selectField);
            }
        }
        return null;
    }

    /**
     * 根据海外税种ID，query主体的某些字段
     *
     * @param doc
     * @param categoryId  海外的税种ID
     * @param taxAreaId   税收管辖区ID
     * @param selectField 要查询的字段
     * @return
     */
    private static List<String> queryCategoryFieldForHws(DynamicObject doc, Long categoryId, Long taxAreaId, String selectField, boolean isIncludeDisable) {
        if (doc != null && CollectionUtils.isNotEmpty(doc.getDynamicObjectCollection("hwsentryentity"))) {
            DynamicObjectCollection entryentity = doc.getDynamicObjectCollection("hwsentryentity");
            // Four combinations are covered: with a tax area the entry must match both type and
            // area, and without includeDisable the entry's hwsenable must also be true.
            DynamicObjectCollection entryObjs = null;
            // 不包含停用时只保留启用的分录
            if (taxAreaId != null) {
                if (!isIncludeDisable) {
                    entryObjs = entryentity.stream().filter(o -> {
                        return (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId
                                && o.getDynamicObject("hwstaxarea") != null && o.getDynamicObject("hwstaxarea").getLong("id") == taxAreaId
                                && o.getBoolean("hwsenable"));
                    }).collect(Collectors.toCollection(DynamicObjectCollection::new));
                } else {
                    entryObjs = entryentity.stream().filter(o -> {
                        return (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId
                                && o.getDynamicObject("hwstaxarea") != null && o.getDynamicObject("hwstaxarea").getLong("id") == taxAreaId);
                    }).collect(Collectors.toCollection(DynamicObjectCollection::new));
                }
            } else {
                // No tax area given, so only the type id (and, without includeDisable, hwsenable)
                // is tested.
                if (isIncludeDisable) {
                    entryObjs = entryentity.stream().filter(o -> {
                        return (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId);
                    }).collect(Collectors.toCollection(DynamicObjectCollection::new));
                } else {
                    entryObjs = entryentity.stream().filter(o -> {
                        return (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId && o.getBoolean("hwsenable"));
                    }).collect(Collectors.toCollection(DynamicObjectCollection::new));
                }
            }


            if (CollectionUtils.isNotEmpty(entryObjs)) {
                // Values keep entry order and are not deduplicated; a null field value appears as
                // null in the list.
                return entryObjs.stream().map(o -> o.getString(selectField)).collect(Collectors.toList());
            }
        }
        // Returned for a null subject, no overseas entries, or no match, so callers receive an
        // empty list rather than null.
        return new ArrayList<>();
    }


    /**
     * 根据海外税种ID和税收管辖区过滤主体的海外税种分录
     *
     * @param doc
     * @param categoryIds 海外的税种ID
     * @param taxAreaIds  税收管辖区
     */
    private static void filterCategoryForHws(DynamicObject doc, List<Long> categoryIds, List<Long> taxAreaIds) {
        if (doc != null && CollectionUtils.isNotEmpty(doc.getDynamicObjectCollection("hwsentryentity"))) {
            DynamicObjectCollection entryentity = doc.getDynamicObjectCollection("hwsentryentity");
            DynamicObjectCollection entryObjs = null;
            // An empty or null taxAreaIds list means no area restriction. For example, categoryIds
            // [5] and taxAreaIds [] keep every entry of type 5 in any area; with taxAreaIds [9]
            // only entries of type 5 in area 9 remain.
            if (CollectionUtils.isNotEmpty(taxAreaIds)) {
                entryObjs = entryentity.stream().filter(o ->
                        (o.getDynamicObject("hwstaxtype") != null && categoryIds.contains(o.getDynamicObject("hwstaxtype").getLong("id"))
                                && o.getDynamicObject("hwstaxarea") != null && taxAreaIds.contains(o.getDynamicObject("hwstaxarea").getLong("id")))
                ).collect(Collectors.toCollection(DynamicObjectCollection::new));
            } else {
                entryObjs = entryentity.stream().filter(o ->
                        (o.getDynamicObject("hwstaxtype") != null && categoryIds.contains(o.getDynamicObject("hwstaxtype").getLong("id")))
                ).collect(Collectors.toCollection(DynamicObjectCollection::new));
            }
            // The subject's overseas entries are replaced by the filtered copy, so later reads of
            // hwsentryentity on this object see only the kept rows.
            doc.set("hwsentryentity", entryObjs);
        }
    }

    /**
     * 过滤此纳税主体下的税种信息
     *
     * @param doc
     * @param type 税种
     */
    private static void filterTaxtype(DynamicObject doc, String type) {
        // Subjects with no category entries are left unchanged rather than being given an empty
        // collection.
        if (doc != null && CollectionUtils.isNotEmpty(doc.getDynamicObjectCollection("categoryentryentity"))) {
            DynamicObjectCollection entryentity = doc.getDynamicObjectCollection("categoryentryentity");
            // StringUtils.equals is null-safe, so a null type keeps only entries whose taxtype is
            // also null.
            DynamicObjectCollection entryObjs = entryentity.stream().filter(o ->
                    StringUtils.equals(o.getString("taxtype"), type)
            ).collect(Collectors.toCollection(DynamicObjectCollection::new));
            doc.set("categoryentryentity", entryObjs);
        }
    }

    /**
     * 过滤此纳税主体下的海外税种信息
     *
     * @param doc
     * @param isIncludedisable 结果集包含停用数据
     */
    private static void filterTaxtypeForHws(DynamicObject doc, Long categoryId, boolean isIncludedisable) {
        if (doc != null && CollectionUtils.isNotEmpty(doc.getDynamicObjectCollection("hwsentryentity"))) {
            DynamicObjectCollection entryentity = doc.getDynamicObjectCollection("hwsentryentity");
            // Defaults to the original collection so that a null categoryId combined with
            // includeDisable leaves every entry in place.
            DynamicObjectCollection entryObjs = entryentity;
            if (categoryId != null) {
                if (!isIncludedisable) {
                    entryObjs = entryentity.stream().filter(o ->
                            (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId && o.getBoolean("hwsenable"))
                    ).collect(Collectors.toCollection(DynamicObjectCollection::new));
                } else {
                    //包含停用的海外税种信息
                    entryObjs = entryentity.stream().filter(o ->
                            (o.getDynamicObject("hwstaxtype") != null && o.getDynamicObject("hwstaxtype").getLong("id") == categoryId)
                    ).collect(Collectors.toCollection(DynamicObjectCollection::new));
                }
            } else {
                // With no categoryId and disabled entries excluded, every enabled entry with a
                // non-null hwstaxtype is kept, whatever its type.
                if (!isIncludedisable) {
                    entryObjs = entryentity.stream().filter(o ->
                            (o.getDynamicObject("hwstaxtype") != null && o.getBoolean("hwsenable"))
                    ).collect(Collectors.toCollection(DynamicObjectCollection::new));
                }
            }
            // Written back even when entryObjs is the untouched original, which is harmless
            // because it is the same collection.
            doc.set("hwsentryentity", entryObjs);
        }
    }


    /**
     * 按组织、税制及自定义条件查询纳税主体
     */
    public static DynamicObjectCollection queryTaxcMainByCustomFilter(List<Long> orgIds, Long taxationsysId, String selectFields, QFilter[] qFilters, String orderBy) {
        // Each condition below is ANDed by QueryServiceHelper when the array is passed.
        List<QFilter> filterList = new ArrayList<QFilter>(10);
        if (orgIds != null && orgIds.size() > 0) {
            filterList.add(TaxcMainConstant.taxOrgQFilter(orgIds));
        }
        //开启海外管理，就查询海外的纳税主体
        if (isOverseasTaxOrg()) {
            //需要指定海外的某一个税制查询的场景
            if (taxationsysId != null) {
                filterList.add(new QFilter("taxationsys", "=", taxationsysId));
            }
        } else {
            // With overseas management off, results are always limited to the CHN taxation system
            // and any taxationsysId argument is ignored.
            filterList.add(new QFilter("taxationsys", "=", TaxationsysMappingEnum.CHN.getId()));
        }
        if (qFilters != null) {
            // Caller filters are appended after the org and taxation-system filters and combine
            // with them.
            filterList.addAll(Arrays.asList(qFilters));
        }
        if (StringUtils.isEmpty(selectFields)) {
            // A null or empty field list falls back to TaxcMainConstant.BASE_FILEDS.
            selectFields = TaxcMainConstant.BASE_FILEDS;
        }
        // The list is empty only when overseas management is on and no orgIds, taxationsysId or
        // qFilters were given; an empty collection is then returned instead of querying every
        // subject.
        if (filterList.size() > 0) {
            return QueryServiceHelper.query(TaxcMainConstant.ENTITYNAME, selectFields, filterList.toArray(new QFilter[filterList.size()]), orderBy);
        }
        return new DynamicObjectCollection();
    }

    /**
     * 判断是否启用了海外管理
     */
    public static boolean isOverseasTaxOrg() {
        boolean isEnable = false;
        // Reads the "enableoverseastax" parameter of the "tctb" app for the root organization.
        TaxResult<Object> appParameter = SystemParamDataServiceHelper.getAppParameter("tctb", "enableoverseastax", Long.valueOf(OrgUnitServiceHelper.getRootOrgId()));
        if (appParameter != null && appParameter.getData() != null) {
            // The parameter data is cast to Boolean; a missing result or null data leaves the
            // default false.
            isEnable = (Boolean) appParameter.getData();
        }
        return isEnable;
    }


    /**
     * Collects the distinct taxation-system ids of subjects that pass both
     * filterBillStatusAndStatus and filterTaxPayer; because a HashSet is used, the returned list
     * has no guaranteed order.
     */
    public static List<Long> getTaxationsysIds(List<DynamicObject> docs) {
        // 去重
        Set<Long> taxationsysIds = new HashSet<>();
        if (CollectionUtils.isNotEmpty(docs)) {
            for (DynamicObject doc : docs) {
                if (doc != null && filterBillStatusAndStatus(doc) && filterTaxPayer(doc)) {
                    taxationsysIds.add(doc.getLong("taxationsys.id"));
                }
            }
        }
        return taxationsysIds.stream().collect(Collectors.toList());
    }

    /**
     * 根据纳税主体过滤纳税组织已审核且启用的海外税制
     *
     * @return
     */
    public static Boolean filterBillStatusAndStatus(DynamicObject doc) {
        // The subject must have a taxorg and satisfy BillStatusConstant.isBillStatus before its
        // org entries are searched.
        if (null != doc && doc.getDynamicObject("taxorg") != null && BillStatusConstant.isBillStatus(doc) && doc.getDynamicObject("taxorg") != null) {
            Long taxationsysId = doc.getLong("taxationsys.id");
            DynamicObjectCollection entryentity = doc.getDynamicObject("taxorg").getDynamicObjectCollection("entryentity");
            if (taxationsysId != null) {
                // Keeps the subject only if its org has an entry with status "1" (the value
                // orgTaxMainIsEnable treats as enabled) for the subject's own taxation system.
                Optional<DynamicObject> entryObj = entryentity.stream().filter(o -> o != null && "1".equals(o.getString("entry_status")) && o.getLong("entry_taxationsys.id") == taxationsysId).findFirst();
                return entryObj.isPresent();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 根据纳税主体过滤是否是纳税人
     *
     * @return
     */
    public static Boolean filterTaxPayer(DynamicObject doc) {
        if (null != doc && doc.getDynamicObject("taxorg") != null) {
            Long taxationsysId = doc.getLong("taxationsys.id");
            DynamicObjectCollection entryentity = doc.getDynamicObject("taxorg").getDynamicObjectCollection("entryentity");
            if (taxationsysId != null) {
                // Keeps the subject only if its org has an entry for the same taxation system with
                // entry_istaxpayer set; unlike the status check, null entries are not skipped.
                Optional<DynamicObject> entryObj = entryentity.stream().filter(o -> o.getBoolean("entry_istaxpayer") && o.getLong("entry_taxationsys.id") == taxationsysId).findFirst();
                return entryObj.isPresent();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 对纳税主体根据条件过滤（纳税主体单据状态等）
     *
     * @param taxmain      纳税主体
     * @param isAudit      是否审核
     * @param isEnable     是否启用
     * @param taxationsysId 税制ID
     * @return true-保留 false-舍弃
     */
    public static Boolean filterCommon(DynamicObject taxmain, Boolean isAudit, Boolean isEnable, Boolean isTaxpayer, Long taxationsysId) {
        // A null subject is kept; each null criterion is skipped, so passing all nulls keeps every
        // subject that has a taxorg.
        if (null != taxmain) {
            //1、判断单据状态
            if (isAudit != null && BillStatusConstant.isBillStatus(taxmain) != isAudit) {
                return false;
            }

            //2、判断税制是否匹配
            Long dynTaxationsysId = taxmain.getLong("taxationsys.id");
            // A requested taxationsysId must equal the subject's own taxationsys.id; the later
            // checks then use the subject's id.
            if (taxationsysId != null && taxationsysId.compareTo(dynTaxationsysId) != 0) {
                return false;
            }

            //3、判断主体下是否存在启用的该税制
            DynamicObject org = taxmain.getDynamicObject("taxorg");
            // A subject without taxorg is logged with its orgid and dropped, because the enable
            // and taxpayer checks need the org's entries.
            if (org == null) {
                logger.error("taxmain_org data is null,org-" + taxmain.get("orgid.id") + taxmain.getString("orgid.name"));
                return false;
            }
            if (isEnable != null) {
                // The subject is kept only when the org's enabled state for this taxation system
                // equals isEnable, so passing false selects subjects whose system is not enabled.
                if (isEnable != orgTaxMainIsEnable(org, dynTaxationsysId)) {
                    return false;
                }
            }

            //4、判断主体下是否存在该税制纳税人
            if (isTaxpayer != null) {
                // Like the enable check: passing false keeps subjects whose org is not a taxpayer
                // in this taxation system, or has no entry for it.
                if (isTaxpayer != orgTaxMainIsTaxpayer(org, dynTaxationsysId)) {
                    return false;
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 根据是否注册地过滤
     *
     * @param taxmain
     * @param isRegisterPlace 是否注册地
     * @return true-保留 false-舍弃
     */
    public static boolean filterIsRegisterPlace(DynamicObject taxmain, Boolean isRegisterPlace) {
        // Keeps the subject when its registerplace flag equals isRegisterPlace.
        return (taxmain.getBoolean("registerplace") == isRegisterPlace);
    }

    /**
     * 纳税组织下该税制是否启用
     *
     * @param org
     * @return true-启用 false-未启用
     */
    private static Boolean orgTaxMainIsEnable(DynamicObject org, Long taxationsysId) {
        DynamicObjectCollection taxMainEntrys = org.getDynamicObjectCollection("entryentity");
        // The first entry matching the taxation system decides the result; its status must be "1"
        // to count as enabled.
        for (DynamicObject dyn : taxMainEntrys) {
            Long dynTaxationsysId = dyn.getLong("entry_taxationsys.id");
            if (taxationsysId.compareTo(dynTaxationsysId) == 0) {
                return "1".equals(dyn.getString("entry_status"));
            }
        }
        // An org with no entry for the taxation system counts as not enabled.
        return false;
    }

    /**
     * 纳税组织在该税制下是否为纳税人
     *
     * @param org
     * @return true-是 false-不是
     */
    private static Boolean orgTaxMainIsTaxpayer(DynamicObject org, Long taxationsysId) {
        DynamicObjectCollection taxMainEntrys = org.getDynamicObjectCollection("entryentity");
        // As in orgTaxMainIsEnable, the first entry with a matching taxation-system id decides,
        // and having no entry means not a taxpayer.
        for (DynamicObject dyn : taxMainEntrys) {
            Long dynTaxationsysId = dyn.getLong("entry_taxationsys.id");
            if (taxationsysId.compareTo(dynTaxationsysId) == 0) {
                return (true == dyn.getBoolean("entry_istaxpayer"));
            }
        }
        return false;
    }

    /**
     * 对纳税主体批量根据条件过滤（纳税主体单据状态等）
     *
     * @param taxmainDyns
     * @param isAudit
     * @param isEnable
     * @param isTaxpayer
     * @param taxationsysId
     * @return
     */
    public static List<DynamicObject> filterCommonBatch(List<DynamicObject> taxmainDyns, Boolean isAudit, Boolean isEnable, Boolean isTaxpayer, Long taxationsysId) {
        // Builds a new list in input order; the input list itself is not modified.
        List<DynamicObject> list = new ArrayList<DynamicObject>(10);
        for (DynamicObject dyn : taxmainDyns) {
            // Null subjects pass filterCommon and so end up in the result.
            if (filterCommon(dyn, isAudit, isEnable, isTaxpayer, taxationsysId)) {
                list.add(dyn);
            }
        }
        return list;
    }

    /**
     * 根据是否注册地过滤
     *
     * @param taxmainDyns
     * @param isRegistPlace 是否注册地
     * @return
     */
    public static List<DynamicObject> filterIsRegisterPlaceBatch(List<DynamicObject> taxmainDyns, Boolean isRegistPlace) {
        // New list in input order holding only the subjects whose registerplace matches
        // isRegistPlace.
        List<DynamicObject> list = new ArrayList<DynamicObject>(10);
        for (DynamicObject dyn : taxmainDyns) {
            if (filterIsRegisterPlace(dyn, isRegistPlace)) {
                list.add(dyn);
            }
        }
        return list;
    }


}
