/*
 * Builds a small org tree in a tax view "40" and an accounting view "10", and checks how the
 * relation, view and take-relation helpers move between them. Each org gets a bos_org row plus a
 * bos_org_structure row per view, and bos_org_relation rows link A1 and A2 into T1. A
 * TaxOrgTakeRelationService registered under taxc/tctb answers take-relation lookups by reading
 * those relations through OrgUnitServiceHelper.getFromOrgs. The org ids are kept in static fields
 * for every test, and the permission and take-relation tests save more records as they run.
 */
package kd.taxc.bdtaxr.common.helper.bos.orgrelation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.business.bos.BosViewBusiness;
import kd.taxc.bdtaxr.common.helper.bos.view.ViewDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctb.orgtakerelation.TaxOrgTakeRelationServiceHelper;

/** Tax view "40": root R > T1 > T2, and C. Accounting view "10": A1, A2, C. A1 and A2 serve T1, A2 by default. */
public class OrgNavigationTest {

    private static long t1, t2, a1, a2, c;

    /** The take relation of tctb: the accounting orgs that serve a tax org, from the org relations. */
    public static class TaxOrgTakeRelationService {
        /**
         * For each tax org, collects the view "10" orgs that relate into it from view "40".
         * Results are concatenated in input order with duplicates kept, and the start and end
         * dates are not used.
         */
        public List<Long> getOrgTakeRelation(List<Long> taxOrgIds, Date start, Date end) {
            List<Long> orgs = new ArrayList<>();
            for (Long taxOrgId : taxOrgIds) {
                orgs.addAll(OrgUnitServiceHelper.getFromOrgs("40", taxOrgId, "10"));
            }
            return orgs;
        }
    }

    @BeforeClass
    public static void orgs() {
        DynamicObject tax = Records.save("bos_org_viewschema", "number", "40");
        DynamicObject accounting = Records.save("bos_org_viewschema", "number", "10");
        DynamicObject root = org("R", tax, null);
        DynamicObject taxOrg1 = org("T1", tax, root);
        t1 = (Long) taxOrg1.getPkValue();
        t2 = (Long) org("T2", tax, taxOrg1).getPkValue();
        // C sits in the tax view under R and is also placed in the accounting view on the next
        // line, so it is an org of both duties. The tests expect it to be its own accounting org.
        DynamicObject both = org("C", tax, root);
        c = (Long) both.getPkValue();
        Records.save("bos_org_structure", "org", both, "view", accounting);
        DynamicObject acc1 = org("A1", accounting, null);
        a1 = (Long) acc1.getPkValue();
        DynamicObject acc2 = org("A2", accounting, null);
        a2 = (Long) acc2.getPkValue();
        // A1 is related to T1 as non-default and A2 as default, which is why T1's default
        // accounting org is expected to be A2.
        Records.save("bos_org_relation", "fromorg", acc1, "fromviewtype", "10", "toorg", taxOrg1, "toviewtype", "40", "isdefault", false);
        Records.save("bos_org_relation", "fromorg", acc2, "fromviewtype", "10", "toorg", taxOrg1, "toviewtype", "40", "isdefault", true);
        DispatchServiceHelper.register("taxc", "tctb", "TaxOrgTakeRelationService", new TaxOrgTakeRelationService());
    }

    /**
     * Saves the org and its structure row in the given view under the given parent. The parent is
     * null for the roots R, A1 and A2.
     */
    private static DynamicObject org(String number, DynamicObject view, DynamicObject parent) {
        DynamicObject org = Records.save("bos_org", "number", number, "name", number, "parent", parent);
        Records.save("bos_org_structure", "org", org, "parent", parent, "view", view);
        return org;
    }

    @Test
    public void taxAndAccountingOrgsLeadToEachOther() {
        assertEquals(Arrays.asList(a1, a2), OrgRelationDataServiceHelper.getAccountingOrgIdByTaxcOrgId(t1).getData());
        // T2 has no relation of its own, so asking for T1 and T2 together still gives just A1 and
        // A2.
        assertEquals(Arrays.asList(a1, a2), OrgRelationDataServiceHelper.getAccountingOrgIdByTaxcOrgIds(Arrays.asList(t1, t2)).getData());
        assertEquals(Collections.singletonList(t1), OrgRelationDataServiceHelper.getTaxcOrgIdByAccountingOrgId(a1).getData());
        List<Map<String, Object>> taxOrgs = OrgRelationDataServiceHelper.getTaxOrgByAccountingOrgId(a2).getData();
        assertEquals(1, taxOrgs.size());
        // Each tax org comes back as a map that carries its id under "orgId".
        assertEquals(t1, taxOrgs.get(0).get("orgId"));
        assertEquals(Collections.singletonList(c), OrgRelationDataServiceHelper.getAccountingOrgIdByTaxcOrgId(c).getData());
    }

    @Test
    public void defaultAccountingOrgIsTheDefaultRelationElseTheOrgItself() {
        assertEquals(Long.valueOf(a2), OrgRelationDataServiceHelper.getDefaultAccountingOrgIdByTaxcOrgId(t1).getData());
        assertEquals(Long.valueOf(c), OrgRelationDataServiceHelper.getDefaultAccountingOrgIdByTaxcOrgId(c).getData());
        // T2 has neither a default relation nor a place in the accounting view, so the answer is
        // null; a null id also gives null rather than an error.
        assertNull(OrgRelationDataServiceHelper.getDefaultAccountingOrgIdByTaxcOrgId(t2).getData());
        assertNull(OrgRelationDataServiceHelper.getDefaultAccountingOrgIdByTaxcOrgId(null).getData());
    }

    @Test
    public void orgsOfAViewDuty() {
        // Keeps the given orgs that hold the accounting duty, in input order: T1 is dropped, A1
        // and C stay.
        assertEquals(Arrays.asList(a1, c), ViewDataServiceHelper.filterOrgAccountDuty(Arrays.asList(t1, a1, c)).getData());
        assertEquals("A1", ViewDataServiceHelper.queryOrgUnitByOrgIdsAndViewNumber(Arrays.asList(t1, a1), "10").getData()[0].getString("number"));
        // When none of the ids is in the view, the data is null rather than an empty array.
        assertNull(ViewDataServiceHelper.queryOrgUnitByOrgIdsAndViewNumber(Collections.singletonList(t1), "10").getData());
    }

    @Test
    public void orgsUnderAnOrgAreNarrowedToThoseTheUserHolds() {
        // The current user 9000000001 holds T2, and a different user holds T1. Only T2 lies under
        // T1 and is held by this user, so exactly one structure row is expected.
        RequestContext.get().setCurrUserId(9000000001L);
        Records.save("perm_userorg", "user", 9000000001L, "org", t2);
        Records.save("perm_userorg", "user", 9000000002L, "org", t1);
        DynamicObject[] structure = ViewDataServiceHelper.getTaxOrgFilterByIdAndPer(Collections.singletonList(t1)).getData();
        assertEquals(1, structure.length);
        assertEquals(t2, structure[0].getLong("org.id"));
    }

    @Test
    public void accountingOrgFieldsAreMappedThroughTheTakeRelation() {
        // A gl_balance record whose "org" points at A1 and "taxorg" at T1. Which of its fields get
        // mapped decides the getOrgListByRelation results below.
        Records.save("gl_balance", "org", Records.record("bos_org", "id", a1), "taxorg", Records.record("bos_org", "id", t1), "amount", 1);
        // Keys join the tax org id and a view number with "_", for example t1 + "_10". That key
        // holds A1 and A2 (sorted, since their order is not asserted), and t1 + "_40" holds an
        // empty list.
        Map<String, List<Long>> relations = TaxOrgTakeRelationServiceHelper.getOrgRelationMapByTaxOrgs(Collections.singletonList(t1), new Date(), new Date());
        assertEquals(Arrays.asList(a1, a2), sorted(relations.get(t1 + "_10")));
        assertEquals(Collections.emptyList(), relations.get(t1 + "_40"));
        List<Long> taxOrg = Collections.singletonList(t1);
        // The "org" field is mapped through the relations to T1's accounting orgs. The "taxorg"
        // field and the non-org "amount" field both get the tax org list back unchanged.
        assertEquals(Arrays.asList(a1, a2), sorted(TaxOrgTakeRelationServiceHelper.getOrgListByRelation(relations, taxOrg, "gl_balance", "gl_balance", "org")));
        assertEquals(taxOrg, TaxOrgTakeRelationServiceHelper.getOrgListByRelation(relations, taxOrg, "gl_balance", "gl_balance", "taxorg"));
        assertEquals(taxOrg, TaxOrgTakeRelationServiceHelper.getOrgListByRelation(relations, taxOrg, "gl_balance", "gl_balance", "amount"));
        // The relation helper's version must build the same keys as the take-relation helper.
        assertEquals(relations.keySet(), OrgRelationDataServiceHelper.getOrgRelationMapByTaxOrgs(taxOrg, new Date(), new Date()).keySet());
    }

    @Test
    public void structureRowsAreKeptForTheGivenOrgsOnly() {
        // An org record with two structure rows, whose vieworg points at T1 and T2.
        DynamicObject org = Records.record("bos_org", "number", "S", "structure", Records.rows(
                Records.row("vieworg", Records.record("bos_org", "id", t1)), Records.row("vieworg", Records.record("bos_org", "id", t2))));
        // Filters the given records in place and drops structure rows whose vieworg is not listed,
        // so only the T2 row is left.
        BosViewBusiness.filterStuctureByOrgId(new DynamicObject[]{org}, Collections.singletonList(t2));
        assertEquals(1, org.getDynamicObjectCollection("structure").size());
        assertEquals(t2, org.getDynamicObjectCollection("structure").get(0).getLong("vieworg.id"));
    }

    /**
     * Sorts a copy, so the list returned by the helper is left as it was.
     */
    private static List<Long> sorted(List<Long> ids) {
        List<Long> copy = new ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }
}
