/*
 * Filters tax provision share plan records, each holding rule entries ("ruleentity") and
 * organization entries ("orgentity"), by the plans' category, taxation system, effective period,
 * organization, plan use and enable status. filter trims each record's entries in place and keeps
 * a record only when both entry lists still hold something. The plan-use and enable filters remove
 * rule entries or rows from the collection they are given, so callers see their own objects and
 * collections changed. Plan-use filtering takes one of two paths: query rows, whose rule fields
 * sit under dotted names, or loaded objects with nested rule entries; checkPlanUseMulti holds the
 * rule both paths share.
 */
package kd.taxc.bdtaxr.business.tctb.provision;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

import org.apache.commons.lang3.ObjectUtils;

public class ProvisionSharePlanService {

    /**
     * Keeps a record when at least one rule entry matches categoryId, taxationsysId and the
     * startDate–endDate window and at least one org entry's org id is in orgIds; a null or empty
     * docs yields a new empty collection. Kept records get both entry collections replaced by the
     * filtered ones, while dropped records are left untouched. categoryId, taxationsysId and
     * orgIds must be non-null whenever an entry reaches their check, since they are unboxed or
     * called.
     */
    public static DynamicObjectCollection filter(List<DynamicObject> docs, List<Long> orgIds, Long categoryId,
                                                 Long taxationsysId, Date startDate, Date endDate) {
        if (docs == null || docs.size() == 0) {
            return new DynamicObjectCollection();
        }
        DynamicObjectCollection objs = new DynamicObjectCollection();
        DynamicObject rule = null;
        DynamicObject org = null;
        DynamicObjectCollection ruleEntries = null;
        DynamicObjectCollection orgEntries = null;
        for (DynamicObject doc : docs) {
            ruleEntries = new DynamicObjectCollection();
            orgEntries = new DynamicObjectCollection();
            for (DynamicObject ruleEntry : doc.getDynamicObjectCollection("ruleentity")) {
                rule = ruleEntry.getDynamicObject("rule");
                // Entries with an empty rule reference are dropped before any check, and the chain
                // stops at the first check that fails.
                if (ObjectUtils.isNotEmpty(rule) && filterCategory(rule, categoryId) && filterTaxationsys(rule, taxationsysId) && filterEffective(rule, startDate, endDate)) {
                    ruleEntries.add(ruleEntry);
                }
            }
            for (DynamicObject orgEntry : doc.getDynamicObjectCollection("orgentity")) {
                org = orgEntry.getDynamicObject("org");
                if (ObjectUtils.isNotEmpty(org) && filterOrg(org, orgIds)) {
                    orgEntries.add(orgEntry);
                }
            }
            // A record whose rules match but which has no requested org, or the reverse, is
            // dropped whole.
            if (ruleEntries.size() > 0 && orgEntries.size() > 0) {
                doc.set("ruleentity", ruleEntries);
                doc.set("orgentity", orgEntries);
                objs.add(doc);
            }
        }
        return objs;
    }

    /**
     * Passes when the plan's period covers the requested one, compared by day: the plan must start
     * on or before startDate and end on or after endDate. A missing plan start or end leaves that
     * side open, but once the plan has a bound the matching requested date must be given. Example:
     * a plan running from day 1 to day 31 passes a request for days 10 to 20 and fails one for
     * days 10 to 40, because the plan end is before the requested end.
     */
    public static boolean filterEffective(DynamicObject entry, Date startDate, Date endDate) {
        Date beginTime = DateUtils.trunc(entry.getDate("startdate"), "yyyy-MM-dd");
        Date endTime = DateUtils.trunc(entry.getDate("enddate"), "yyyy-MM-dd");
        Date planStart = fomartDayTime(beginTime);
        Date planEnd = fomartDayTime(endTime);
        Date reqStart = fomartDayTime(startDate);
        Date reqEnd = fomartDayTime(endDate);
        if (planStart != null) {
            if (reqStart == null)
                return false;
            if (planStart.after(reqStart))
                return false;
        }
        if (planEnd != null) {
            if (reqEnd == null)
                return false;
            if (planEnd.before(reqEnd))
            return false;
        }
        return true;
    }

    /**
     * Drops the time of day by writing the date as yyyy-MM-dd and reading it back with
     * DateUtils.stringToDate, so a request time late in a day still compares equal to a plan date
     * on that day; null stays null.
     */
    private static Date fomartDayTime(Date d) {
        if (d == null)
            return null;
        String str = DateUtils.format(d, "yyyy-MM-dd");
        return DateUtils.stringToDate(str);
    }

    /**
     * Compares by value, so categoryId must not be null.
     */
    public static boolean filterCategory(DynamicObject entry, Long categoryId) {
        return entry.getLong("taxtype.id") == categoryId.longValue();
    }

    public static boolean filterTaxationsys(DynamicObject entry, Long taxationsysId) {
        return entry.getLong("taxsystem.id") == taxationsysId.longValue();
    }

    public static boolean filterOrg(DynamicObject entry, List<Long> orgIds) {
        return orgIds.contains(entry.getLong("id"));
    }

    /**
     * 根据计划用途对主档过滤（查询缓存中的主档数据）单条
     * @param shareDyn 主档查询出来的数据
     * @param jt 是否使用纳税调整的数据
     * @param js 是否使用递延所得税的数据
     * @return 过滤后的主档数据
     */
    public static DynamicObject filterPlanUse(DynamicObject shareDyn, Boolean jt, Boolean js) {
     // The array overload always filters by load; this returns null when none of the record's rule
     // entries has a matching plan use, and the record's rule entries are trimmed in place even
     // when it is kept.
     DynamicObject[] dyns =filterPlanUse(new DynamicObject[]{shareDyn},jt,js);
     if(dyns.length>0){
         return dyns[0];
     }else{
         return null;
     }
    }

    /**
     * 根据计划用途对主档过滤（查询缓存中的主档数据）
     * @param shareDyns 主档查询出来的数据
     * @param jt 是否使用纳税调整的数据
     * @param js 是否使用递延所得税的数据
     * @return 过滤后的主档数据
     */
    public static DynamicObject[] filterPlanUse(DynamicObject[] shareDyns, Boolean jt, Boolean js) {
        // Copying into an ArrayList means filterPlanUseCollection never sees a
        // DynamicObjectCollection here and always takes the load path.
        List<DynamicObject> dyns=new ArrayList<>(10);
        for(DynamicObject item:shareDyns){
            dyns.add(item);
        }
        filterPlanUseCollection(dyns,jt,js);
        return dyns.toArray(new DynamicObject[]{});
    }


    /**
     * 根据计划用途对主档过滤(查询缓存中的主档数据)
     * @param shareDyns 主档集合 （查询来的）
     * @param jt 是否使用纳税调整的数据
     * @param js 是否使用递延所得税的数据
     */
    public static void filterPlanUseCollection(Collection<DynamicObject> shareDyns,Boolean jt,Boolean js){
        // Only a non-empty DynamicObjectCollection whose element type is named "PlainObject" takes
        // the row path; anything else, an empty collection included, goes through the load path.
        if(shareDyns instanceof DynamicObjectCollection && shareDyns.size()>0){
            DynamicObjectCollection dyns=(DynamicObjectCollection) shareDyns;
            if(dyns.getDynamicObjectType().getName().equals( "PlainObject")) {
                filterPlanUseCollectionByQuery(dyns, jt, js);
                return;
            }
        }
       filterPlanUseCollectionByLoad(shareDyns,jt,js);
    }

    /**
     * 根据计划用途对主档过滤（查询缓存中的主档数据）（批量）(不走load实体，走查询的方法查后的即可 DynamicObjectCollection  类型)
     * @param shareDyns 主档集合 （查询来的）
     * @param jt 是否使用纳税调整的数据
     * @param js 是否使用递延所得税的数据
     */
    public static void filterPlanUseCollectionByQuery(DynamicObjectCollection shareDyns, Boolean jt, Boolean js) {
        // Rows whose dotted plan-use value fails checkPlanUseMulti, null included, are collected
        // first and removed after the stream ends, so the collection is not changed while it is
        // streamed.
        List<DynamicObject> notMatchPlanUseDyns = shareDyns.stream().filter(item -> {
            String planUse=item.getString("ruleentity.rule.planuse");
           if(!checkPlanUseMulti(planUse,jt,js)){
               return true;
           }
           return false;
        }).collect(Collectors.toList());
        shareDyns.removeAll(notMatchPlanUseDyns);
    }

    /**
     * 根据计划状态过滤，走缓存的，不走load
     * @param shareDyns 分享主档
     * @param enable 计划状态 true|false
     */
    public static void filterEnableCollectionByQuery(DynamicObjectCollection shareDyns, Boolean enable) {
        if(enable==null){
            return;
        }
        // With enable true only rows whose rule enable is "1" stay, with false only "0"; any other
        // value, null included, is removed in both cases.
        List<DynamicObject> notMatchPlanUseDyns = shareDyns.stream().filter(item -> {
            String ruleEnable=item.getString("ruleentity.rule.enable");
            boolean match= enable ?  "1".equals(ruleEnable):"0".equals(ruleEnable) ;
            return !match;
        }).collect(Collectors.toList());
        shareDyns.removeAll(notMatchPlanUseDyns);
    }



    /**
     * 根据计划用途 过滤（load过滤）
     */
    public static void filterPlanUseCollectionByLoad(Collection<DynamicObject> shareDyns,Boolean jt,Boolean js){
        // Drops each rule entry whose plan fails checkPlanUseMulti, a missing plan included; the
        // index steps back after a removal so the entry shifted into that slot is still checked.
        for(DynamicObject dyn:shareDyns){
            DynamicObjectCollection rules=dyn.getDynamicObjectCollection("ruleentity");
            for(int i=0;i<rules.size();i++){
                DynamicObject rule= rules.get(i);
                if(!checkPlanUseMulti(rule.getDynamicObject("rule"),jt,js)){
                    rules.remove(i);
                    i--;
                }
            }
        }
        // Records left with no rule entries are gathered first and removed afterward, so shareDyns
        // is not changed while it is iterated.
        List<DynamicObject> needRemove=new ArrayList<>();
        for(DynamicObject share:shareDyns){
            DynamicObjectCollection rules=share.getDynamicObjectCollection("ruleentity");
            if(rules.size()==0){
                needRemove.add(share);
            }
        }
        for(DynamicObject removeItem:needRemove){
            shareDyns.remove(removeItem);
        }
    }


    /**
     * 根据计划状态 过滤
     * @param shareDyns 分享主档
     * @param enable 计划状态 true|false
     */
    public static void filterEnableCollectionByLoad(Collection<DynamicObject> shareDyns, Boolean enable) {
        if(enable==null){
            return;
        }
        for(DynamicObject dyn:shareDyns){
            DynamicObjectCollection rules=dyn.getDynamicObjectCollection("ruleentity");
            for(int i=0;i<rules.size();i++){
                // Same index-stepping removal as the plan-use filter; a rule entry without a plan
                // reads as a null enable and so never matches.
                DynamicObject plan= rules.get(i).getDynamicObject("rule");
                String ruleEnable=plan==null?null:plan.getString("enable");
                boolean match= enable ?  "1".equals(ruleEnable):"0".equals(ruleEnable) ;
                if(!match){
                    rules.remove(i);
                    i--;
                }

            }
        }
        List<DynamicObject> needRemove=new ArrayList<>();
        for(DynamicObject share:shareDyns){
            DynamicObjectCollection rules=share.getDynamicObjectCollection("ruleentity");
            if(rules.size()==0){
                needRemove.add(share);
            }
        }
        for(DynamicObject removeItem:needRemove){
            shareDyns.remove(removeItem);
        }

    }


    /**
     * 计划用途是否为 由纳税调整方计算+由递延所得税方核算的，参数含义和 checkPlanUseMulti  一致
     * planUse 要筛选的计划用途，为null时返回false
     */
    public static boolean checkPlanUseMulti(DynamicObject dyn,Boolean jt,Boolean js){
        if(dyn==null){
            return false;
        }
        String planUse = dyn.getString("planuse");
       return checkPlanUseMulti(planUse,jt,js);
    }



    /**
     * 计划用途是否为 由纳税调整方计算+由递延所得税方核算的
     * planUse 要筛选的计划用途，为null时返回false
     * @param planUse 计划用途
     * @param jt 是否校验纳税调整 true 只要 纳税调整的 ，false =不要纳税调整的 ,null 不管
     * @param js 是否校验递延所得税 true 只要 递延所得税的 ，false =不要递延所得税的 ,null 不管
     */
    public static boolean checkPlanUseMulti(String planUse,Boolean jt,Boolean js){
        // A null planUse never matches, even when both flags are null.
        if(planUse==null){
            return false;
        }
        boolean b1=true;
        boolean b2=true;
        // Each non-null flag requires (true) or forbids (false) its marker by substring test, "1"
        // for jt and "2" for js; a null flag leaves its half true. Example: planUse "1,2" with jt
        // true and js false gives b1 true and b2 false, so false; with js null it gives true.
        if(jt!=null){
            b1=jt?planUse.contains("1"):!planUse.contains("1");
        }
        if(js!=null){
            b2=js?planUse.contains("2"):!planUse.contains("2");
        }
        return b1&b2;
    }


}
