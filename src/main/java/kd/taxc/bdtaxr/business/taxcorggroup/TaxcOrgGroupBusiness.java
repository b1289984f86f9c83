/*
 * Loads summary-taxation group rows from tctb_org_group_latest through
 * TaxcDataQueryBusiness.query. The header, orgrow and entryentity fields are read in one query and
 * filtered by the caller's id map.
 */
package kd.taxc.bdtaxr.business.taxcorggroup;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.business.TaxcDataQueryBusiness;

/**
 * 汇总纳税分组
 */
public class TaxcOrgGroupBusiness {

    private static final String ENTITYNAME = "tctb_org_group_latest";

    /**
     * Header fields come first, then the orgrow.* and entryentity.* entry fields. orgrow.id and
     * entryentity.id are selected too.
     */
    private static final String FIELDS = "id,modifier,createtime,modifytime,number,name,status,blwccl,enable,masterid,effectdate,invaliddate,creator,orgrow,taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus,orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx,orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl,orgrow.id,entryentity.id";

    /**
     * The group rows whose paths (id, orgrow.id, entryentity.id) take the ids of the map.
     */
    public static DynamicObjectCollection queryOrgGroup(Map<String, List<Long>> idMap) {
        // The last argument is always null, so callers shape the filter only through the map.
        return TaxcDataQueryBusiness.query(idMap, ENTITYNAME, FIELDS, null);
    }
}
