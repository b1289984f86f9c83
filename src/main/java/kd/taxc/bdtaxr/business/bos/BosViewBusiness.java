/*
 * Loads organization structure records for a set of orgs within one view, and prunes structure
 * entries from org objects that are already loaded. filterStuctureByOrgId changes the passed
 * objects in place, keeping only the entries whose view org id is in the allowed list.
 */
package kd.taxc.bdtaxr.business.bos;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BosViewBusiness {

    public static void filterStuctureByOrgId(DynamicObject[] bosOrg, List<Long> filterOrgIds){
        for(DynamicObject org: bosOrg){
            // Entries are gathered here and removed after the inner loop, because removing from
            // the collection while iterating over it would disturb the iteration.
            List<DynamicObject> needTobeRemove = new ArrayList<>(10);
            for(DynamicObject structure: org.getDynamicObjectCollection("structure")){
                Long structureOrgId = structure.getLong("vieworg.id");
                // contains on a List scans it each time, so cost grows with the number of entries
                // times the number of allowed ids.
                if(!filterOrgIds.contains(structureOrgId)){
                    needTobeRemove.add(structure);
                }
            }
            //移除不符合组织的
            org.getDynamicObjectCollection("structure").removeAll(needTobeRemove);
        }
    }

    public static DynamicObject[] queryBosOrgSturctureByOrgId(List<Long> orgIds, String viewNumber){
        QFilter filter = new QFilter("org", "in", orgIds);
        filter.and("view.number", "=", viewNumber);

        //字段
        return BusinessDataServiceHelper.load("bos_org_structure", "id,number,name,status,creator,modifier,enable,masterid,createtime,modifytime,level,longnumber,fullname,isleaf,org,yzjorgid,parent,yzjparentorgid,isstatsum,startdate,enddate,isfreeze,sealuptime,sortcode,view,isctrlunit,ishr,orgpattern,comment,isbizunit", new QFilter[]{filter});
    }
}
