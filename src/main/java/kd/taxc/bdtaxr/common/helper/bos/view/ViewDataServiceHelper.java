/*
 * Wraps organisation-structure lookups from the platform's OrgUnitServiceHelper,
 * BusinessDataServiceHelper and BosViewBusiness into TaxResult objects through
 * ServiceInvokeUtils.buildTaxResult. Five of the nine methods pass the fixed view number "40".
 * getAllSuperiorOrgs and queryOrgUnitByOrgIdsAndViewNumber take the view number from the caller,
 * filterOrgAccountDuty uses "10", and getRootOrgId takes none. getTaxOrgFilterByIdAndPer chains
 * three sources: the subordinate expansion of the given orgs, the current user's permitted orgs,
 * and a structure query over their intersection. The only shared state is the ORGSELECT field
 * list.
 */
package kd.taxc.bdtaxr.common.helper.bos.view;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.taxc.bdtaxr.business.bos.BosViewBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bos.perm.PermDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

import org.apache.commons.collections.CollectionUtils;

/**
 *
 * @description bos_orgstruct调用类
 *
 *
 */
public class ViewDataServiceHelper {

    /**
     * 查询当前用户有权限的组织及其子组织
     * @param orgIds       组织id
     * @return             结果
     */
    public static TaxResult<DynamicObject[]> getTaxOrgFilterByIdAndPer(List<Long> orgIds){
        // Expands the given orgs through their subordinates in view "40". This list is then
        // changed in place by retainAll two lines below.
        List<Long> allOrgIds = OrgUnitServiceHelper.getAllSubordinateOrgs("40", orgIds, true);
        // Orgs the current request user has permission on in the same view. getData() is cast to a
        // raw List to match the element type of allOrgIds.
        List<Long> perOrgIds = (List)PermDataServiceHelper.getUserHasPermOrgs(RequestContext.get().getCurrUserId(), "40").getData();
        // Keeps only ids found in both lists and mutates allOrgIds, so order and duplicates follow
        // the subordinate list. For example, subordinates [1, 2, 3] and permitted [2, 3, 5] leave
        // [2, 3].
        allOrgIds.retainAll(perOrgIds);
        // The structure query runs only over the ids that passed the permission filter, in the
        // same view "40".
        DynamicObject[] data = BosViewBusiness.queryBosOrgSturctureByOrgId(allOrgIds, "40");
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, data);
    }


    /**
     * 获取所有组织id
     * @return             结果
     */
    public static TaxResult<List<Long>> getAllOrgByViewId(){
        // The false flag is passed through unchanged, and the list is wrapped with Long as its
        // element type.
        return ServiceInvokeUtils.buildTaxResult(Long.class, OrgUnitServiceHelper.getAllOrgByViewNumber("40", false));
    }

    /**
     * 查询组织及其子组织
     * @param orgIds       组织id
     * @return             结果
     */
    public static TaxResult<List<Long>> getAllSubordinateOrgs(List<Long> orgIds){
        return ServiceInvokeUtils.buildTaxResult(Long.class, OrgUnitServiceHelper.getAllSubordinateOrgs("40", orgIds, true));
    }

    /**
     * 查询组织的所有上级组织
     * @param orgIds       组织id
     * @param viewNumber   视图编码
     * @return             结果
     */
    public static TaxResult<List<Long>> getAllSuperiorOrgs(List<Long> orgIds, String viewNumber){
        // The view comes from the caller, and the platform call takes viewNumber first, the
        // reverse of this method's parameter order.
        return ServiceInvokeUtils.buildTaxResult(Long.class, OrgUnitServiceHelper.getAllSuperiorOrgs(viewNumber, orgIds));
    }

    /**
     * 查询所有组织
     * @return             结果
     */
    public static TaxResult<List<Long>> getAllOrg(){
        return ServiceInvokeUtils.buildTaxResult(Long.class, OrgUnitServiceHelper.getAllOrg("40"));
    }

    /**
     * 查询根组织
     * @return             结果
     */
    public static TaxResult<Long> getRootOrgId(){
        return ServiceInvokeUtils.buildTaxResult(Long.class, OrgUnitServiceHelper.getRootOrgId());
    }

    /**
     * Narrows orgIds to those filterOrgDuty keeps for the given view, then loads their full
     * bos_org records with the ORGSELECT fields.
     */
    public static TaxResult<DynamicObject[]> queryOrgUnitByOrgIdsAndViewNumber(List<Long> orgIds, String viewNumber){
        List<Long> ids = OrgUnitServiceHelper.filterOrgDuty(orgIds, viewNumber);
        // An empty or null filtered list skips the load, and the result is then built from null
        // data rather than from an empty array.
        if (CollectionUtils.isNotEmpty(ids)) {
            // A single in-filter on id loads every match in one call.
            DynamicObject[] load = BusinessDataServiceHelper.load("bos_org", ORGSELECT,
                    new QFilter[]{new QFilter("id", "in", ids)});
            return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, load);
        }
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, null);
    }

    /**
     * Select list for the bos_org load above. It lists top-level org fields, then structure entry
     * fields and name$version entry fields written as entry.field. As a compile-time constant it
     * can be declared after the method that uses it.
     */
    private static final String ORGSELECT = "id,number,name,status,enable,createtime,modifytime,masterid,disabler,"
            + "disabledate,fisadministrative,fiscontrolunit,fisbudget,fisscc,fishr,fisaccounting,fisasset,fisbankroll,"
            + "fissettlement,fisqc,fisinventory,fisproduce,fissale,fispurchase,fcomment,fyzjorgid,fyzjimorted,"
            + "simplename,orgpattern,creator,modifier,startdate,enddate,uniformsocialcreditcode,ffirmname,ffirmtype,"
            + "frepresentative,faddress,registeredcapital,establishmentdate,businessterm,fbizscope,ftaxregnum,"
            + "phone,depositbank,bankaccount,country,city,timezone,postcode,contactphone,contactaddress,fisplan,"
            + "fisproject,fispresetbiz1,fispresetbiz2,fispresetbiz3,fispresetbiz4,fispresetbiz5,fispresetbiz6,"
            + "fispresetbiz7,fispresetbiz8,fispresetbiz9,fispresetbiz10,isbizorg,fishrod,fishrop,fishrbg,fishrtr,"
            + "fishrpa,fishrwt,fishrcmp,fishrbs,fishrpay,fishrtax,fishrsi,fishrlti,fishrbm,fishrtd,fishrtl,fishrip,"
            + "fishrssc,orgbizfunction,structure,parent,fishrlc,fishrab,fistax,taxpayertype,name$version,"
            + "structure.seq,structure.fullname,structure.view,structure.viewparent,structure.isfreeze,structure.isleaf,structure.level,structure.longnumber,structure.vieworg,structure.isstatsum,structure.isbizunit,"
            + "structure.isctrlunit,structure.sealuptime,structure.sortcode,structure.ishr,structure.viewstatus,"
            + "structure.viewenable,structure.yzjorgid,structure.yzjparentorgid,structure.viewmasterid,structure.viewstartdate,"
            + "structure.viewenddate,structure.viewcreator,structure.viewcreatetime,structure.viewmodifier,"
            + "structure.viewmodifytime,name$version.seq,name$version.name$version$name,name$version.name$version$startdate,"
            + "name$version.name$version$enddate,name$version.name$version$enable,name$version.name$version$modifier,"
            + "name$version.name$version$modifytime,name$version.name$version$creator,name$version.name$version$createtime";

    /**
     * Same duty filter as filterOrgTaxDuty but with view "10". It returns ids only and loads no
     * records.
     */
    public static TaxResult<List<Long>> filterOrgAccountDuty(List<Long> orgIds){
        List<Long> ids = OrgUnitServiceHelper.filterOrgDuty(orgIds, "10");
        return ServiceInvokeUtils.buildTaxResult(Long.class, ids);
    }

    public static TaxResult<List<Long>> filterOrgTaxDuty(List<Long> orgIds){
        List<Long> ids = OrgUnitServiceHelper.filterOrgDuty(orgIds, "40");
        return ServiceInvokeUtils.buildTaxResult(Long.class, ids);
    }
}
