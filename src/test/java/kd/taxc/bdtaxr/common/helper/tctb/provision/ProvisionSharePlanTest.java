/*
 * Tests the share plan helpers and the filters of ProvisionSharePlanService. Setup builds two
 * plans for org O whose ruleentity rows point at itp_proviston_plan records, each with a planuse
 * string and an optional date window. ProvisionSharePlanMService returns plan ids by org and,
 * optionally, tax category. The helpers are expected to load those plans and keep rule rows by
 * use, category, taxation system and dates. TaxcTaxPlanMService answers the org-dimension check,
 * and the last tests call the service's static filters directly on hand-built records.
 */
package kd.taxc.bdtaxr.common.helper.tctb.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.business.tctb.provision.ProvisionSharePlanService;
import kd.taxc.bdtaxr.common.helper.tctb.taxplan.TaxcTaxPlanServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/** Plan P1 of org O has a VAT rule for accrual (planuse 1) and one for settlement (2); P2 of org O a CIT rule (1,2). */
public class ProvisionSharePlanTest {

    /**
     * Saved once in the class setup and shared by every test; TaxcTaxPlanMService also reads org
     * to decide its answer.
     */
    private static DynamicObject org, vat, cit, chn;

    /** The share plan service of tctb: the plans (and their rows) of the given orgs for a tax category. */
    public static class ProvisionSharePlanMService {

        /**
         * Returns every plan of the orgs, whatever their rules' category.
         */
        public Map<String, Object> querySharePlanByOrgIds(List<Long> orgIds) {
            return ServiceResultUtils.returnResultHandler(true, "000000", "", planIds(orgIds, null));
        }

        /**
         * Answers with the plan ids plus the category and orgs under the field names the helper
         * reads; taxationsysId is not used.
         */
        public Map<String, Object> querySharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId, Long taxationsysId) {
            Map<String, List<Long>> ids = new HashMap<>();
            ids.put("id", planIds(orgIds, categoryId));
            ids.put("ruleentity.rule.taxtype", Collections.singletonList(categoryId));
            ids.put("orgentity.org", orgIds);
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        public Map<String, Object> loadProvisionSharePlanByOrgIdsAndCategoryId(List<Long> orgIds, Long categoryId, Long taxationsysId) {
            // Ignores category and system and returns every plan of the orgs. The category, system
            // and date narrowing asserted in the tests therefore has to come from the helper's own
            // checks.
            return querySharePlanByOrgIds(orgIds);
        }

        private static List<Long> planIds(List<Long> orgIds, Long categoryId) {
            List<Long> ids = new ArrayList<>();
            QFilter category = categoryId == null ? null : new QFilter("ruleentity.rule.taxtype", "=", categoryId);
            for (DynamicObject row : QueryServiceHelper.query("tctb_jtfa_shareplan", "id", new QFilter[]{new QFilter("orgentity.org", "in", orgIds), category}, "id")) {
                // The query returns a plan once per matching rule row, so P1 with two vat rules
                // would appear twice. Ids are kept once, in the query's id order.
                if (!ids.contains(row.getLong("id"))) {
                    ids.add(row.getLong("id"));
                }
            }
            return ids;
        }
    }

    /** The tax plan service of tctb: whether an org has a plan of the org dimension. */
    public static class TaxcTaxPlanMService {
        public Map<String, Object> ifOrgHasOrgDimensionTaxPlan(Long orgId, Long taxCategoryId) {
            // Answers true only for org O's id.
            return ServiceResultUtils.returnResultHandler(true, "000000", "", orgId.equals(org.getPkValue()));
        }
    }

    @BeforeClass
    public static void plans() {
        // CHN gets the fixed id 1, so the tests can pass 1L as the taxation system; every rule
        // below uses CHN.
        chn = Records.save("bd_taxationsys", "id", 1L, "number", "CHN");
        vat = Records.save("bd_taxcategory", "number", "zzs");
        cit = Records.save("bd_taxcategory", "number", "qysds");
        org = Records.save("bos_org", "number", "O");
        // P1 has R1 (vat, use "1", all of 2026) and R2 (vat, use "2", no dates). P2 has R3 (cit,
        // use "1,2", from 2026-03-01 with no end).
        Records.save("tctb_jtfa_shareplan", "number", "P1", "ruleentity", Records.rows(
                Records.row("rule", rule("R1", vat, "1", "2026-01-01", "2026-12-31")),
                Records.row("rule", rule("R2", vat, "2", null, null))),
                "orgentity", Records.rows(Records.row("org", org)));
        Records.save("tctb_jtfa_shareplan", "number", "P2", "ruleentity", Records.rows(
                Records.row("rule", rule("R3", cit, "1,2", "2026-03-01", null))),
                "orgentity", Records.rows(Records.row("org", org)));
        DispatchServiceHelper.register("taxc", "tctb", "ProvisionSharePlanMService", new ProvisionSharePlanMService());
        DispatchServiceHelper.register("taxc", "tctb", "TaxcTaxPlanMService", new TaxcTaxPlanMService());
    }

    /**
     * Saves one rule record under CHN with the given tax type, planuse string and start and end
     * dates parsed from text.
     */
    private static DynamicObject rule(String number, DynamicObject taxType, String planUse, String start, String end) {
        return Records.save("itp_proviston_plan", "number", number, "taxtype", taxType, "taxsystem", chn, "planuse", planUse,
                "startdate", DateUtils.stringToDate(start), "enddate", DateUtils.stringToDate(end));
    }

    private static List<Long> orgs() {
        return Collections.singletonList((Long) org.getPkValue());
    }

    @Test
    public void sharePlansOfOrgsKeepTheRulesOfTheirUse() {
        List<DynamicObject> accrual = ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIds(orgs()).getData();
        // For accrual (use "1") both plans come back. P1 keeps only R1 because R2 is use "2", and
        // P2 keeps R3 because "1,2" includes "1".
        assertEquals(2, accrual.size());
        assertEquals(1, accrual.get(0).getDynamicObjectCollection("ruleentity").size());
        assertEquals("R1", accrual.get(0).getDynamicObjectCollection("ruleentity").get(0).getString("rule.number"));
        List<DynamicObject> settlement = ProvisionSharePlanDataServiceHelper.queryTaxSharePlanByOrgIds(orgs()).getData();
        // For settlement, P1 keeps only R2, its use "2" rule.
        assertEquals("R2", settlement.get(0).getDynamicObjectCollection("ruleentity").get(0).getString("rule.number"));
        // Asking for neither accrual nor settlement keeps no plan.
        assertTrue(ProvisionSharePlanDataServiceHelper.querySharePlanByOrgIds(orgs(), false, false).getData().isEmpty());
    }

    @Test
    public void queriedRowsOfACategoryAreNarrowedByUse() {
        DynamicObjectCollection rows = ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryId(orgs(), (Long) vat.getPkValue()).getData();
        // Of P1's two vat rules only R1 has use "1", so one row remains, with planuse "1".
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getString("ruleentity.rule.planuse"));
        // R3's use "1,2" covers settlement, so the cit settlement query gives one row.
        assertEquals(1, ProvisionSharePlanDataServiceHelper.queryTaxSharePlanByOrgIdsAndCategoryId(orgs(), (Long) cit.getPkValue()).getData().size());
    }

    @Test
    public void loadedPlansMustCoverTheDatesAndMatchCategoryAndSystem() {
        Date start = DateUtils.stringToDate("2026-04-01");
        Date end = DateUtils.stringToDate("2026-04-30");
        // April 2026 under system 1: R1's window of 2026-01-01 to 2026-12-31 covers it, so P1 is
        // the only vat plan.
        DynamicObjectCollection vatPlans = ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryId(
                orgs(), (Long) vat.getPkValue(), 1L, start, end).getData();
        assertEquals(1, vatPlans.size());
        assertEquals("P1", vatPlans.get(0).getString("number"));
        // R3 starts 2026-03-01 with no end, so April is covered and P2 is returned.
        assertEquals(1, ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryId(
                orgs(), (Long) cit.getPkValue(), 1L, start, end).getData().size());
        // A request starting 2026-02-01 begins before R3's start of 1 March, so nothing is
        // returned.
        assertEquals(0, ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryId(
                orgs(), (Long) cit.getPkValue(), 1L, DateUtils.stringToDate("2026-02-01"), end).getData().size());
        // All rules belong to CHN (id 1), so taxation system 2 matches none.
        assertEquals(0, ProvisionSharePlanDataServiceHelper.queryProvisionSharePlanByOrgIdsAndCategoryId(
                orgs(), (Long) vat.getPkValue(), 2L, start, end).getData().size());
    }

    @Test
    public void planWindowMustCoverTheRequestByDay() {
        DynamicObject plan = Records.record("itp_proviston_plan", "startdate", DateUtils.stringToDate("2026-01-01 08:00:00"),
                "enddate", DateUtils.stringToDate("2026-01-31"));
        // Dates are compared by day. A plan starting 08:00 on 1 January covers a request from
        // midnight that day, and a request ending 18:00 on 31 January still fits the plan's end of
        // 31 January.
        assertTrue(ProvisionSharePlanService.filterEffective(plan, DateUtils.stringToDate("2026-01-01"), DateUtils.stringToDate("2026-01-31 18:00:00")));
        // The request runs to 1 February, a day past the plan's end, so it is not covered.
        assertFalse(ProvisionSharePlanService.filterEffective(plan, DateUtils.stringToDate("2026-01-05"), DateUtils.stringToDate("2026-02-01")));
        // A null request start against a plan that has a start date is rejected, while a plan with
        // no dates and a request with no dates passes.
        assertFalse(ProvisionSharePlanService.filterEffective(plan, null, DateUtils.stringToDate("2026-01-20")));
        assertTrue(ProvisionSharePlanService.filterEffective(Records.record("itp_proviston_plan", "startdate", null, "enddate", null), null, null));
    }

    @Test
    public void planUseFlags() {
        // Use "1" passes when only accrual is asked for. Use "1,2" fails when accrual is true and
        // settlement false, but passes when both flags are null. A null use string or a null rule
        // record fails.
        assertTrue(ProvisionSharePlanService.checkPlanUseMulti("1", true, false));
        assertFalse(ProvisionSharePlanService.checkPlanUseMulti("1,2", true, false));
        assertTrue(ProvisionSharePlanService.checkPlanUseMulti("1,2", null, null));
        assertFalse(ProvisionSharePlanService.checkPlanUseMulti((String) null, null, null));
        assertFalse(ProvisionSharePlanService.checkPlanUseMulti((DynamicObject) null, true, null));
        List<DynamicObject> shares = new ArrayList<>(Collections.singletonList(
                Records.record("tctb_jtfa_shareplan", "ruleentity", Records.rows(Records.row("rule", null)))));
        // Removes from the given list, in place, a plan whose only rule row has no rule, which
        // leaves the list empty.
        ProvisionSharePlanService.filterEnableCollectionByLoad(shares, true);
        assertTrue(shares.isEmpty());
    }

    @Test
    public void taxPlanOfTheOrgDimension() {
        // Org O gets TRUE from the service's answer for its own id.
        assertEquals(Boolean.TRUE, TaxcTaxPlanServiceHelper.ifOrgHasOrgDimensionTaxPlan((Long) org.getPkValue(), 1L).getData());
    }
}
