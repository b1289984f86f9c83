package kd.taxc.bdtaxr.business;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 税务组织按税收制度过滤：每个税务组织的分录一行对应一个税收制度。
 * include true keeps the registrations of the taxation system, false keeps all the others.
 */
public class TaxcOrgBusiness {

    /**
     * Narrows the org's registrations in place; gives the org, or null when none is left.
     */
    public static DynamicObject filterDataBytaxationsysId(DynamicObject taxOrg, Long taxationsysId, boolean include) {
        if (taxOrg == null) {
            return null;
        }
        DynamicObjectCollection entries = taxOrg.getDynamicObjectCollection("entryentity");
        List<DynamicObject> others = new ArrayList<>();
        for (DynamicObject entry : entries) {
            boolean same = taxationsysId != null && entry.getLong("entry_taxationsys.id") == taxationsysId;
            if (same != include) {
                others.add(entry);
            }
        }
        entries.removeAll(others);
        return entries.isEmpty() ? null : taxOrg;
    }

    /**
     * The orgs that still have registrations once each is narrowed.
     */
    public static List<DynamicObject> queryTaxcOrgByTaxationsysId(List<DynamicObject> taxOrgs, Long taxationsysId, boolean include) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject taxOrg : taxOrgs) {
            if (filterDataBytaxationsysId(taxOrg, taxationsysId, include) != null) {
                result.add(taxOrg);
            }
        }
        return result;
    }

    public static List<DynamicObject> loadTaxcOrgByTaxationsysId(List<DynamicObject> taxOrgs, Long taxationsysId, boolean include) {
        return queryTaxcOrgByTaxationsysId(taxOrgs, taxationsysId, include);
    }
}
