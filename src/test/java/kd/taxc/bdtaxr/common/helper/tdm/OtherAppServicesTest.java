/*
 * Registers service classes under the app and service names that the helpers dispatch to, seeds
 * records in the store, and then calls each helper. Several services answer with ids only, and the
 * tests read fields such as amount, headcount and years from the result, so those helpers are
 * expected to load full records from the ids they get back. Other checks cover passing on a
 * failure envelope's message, treating a null answer as failure, and the risk services: a risk
 * call made before they are registered is expected to do nothing. Registrations and seeded records
 * are class-wide and shared by all tests.
 */
package kd.taxc.bdtaxr.common.helper.tdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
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
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.tcret.CcxwsTaxSourceDetailServiceHelper;
import kd.taxc.bdtaxr.common.helper.tctrc.RiskCalculateHelper;
import kd.taxc.bdtaxr.common.helper.tctrc.RiskResultHelper;
import kd.taxc.bdtaxr.common.helper.tcvvt.tras.TcvvtDeclareCheckReportServiceHelper;
import kd.taxc.bdtaxr.common.helper.totf.TotfAccountDetailServiceHelper;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareBaseDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.tpo.depreciation.TpoDepreciationServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

/** Data owned by other tax apps, reached through their services. */
public class OtherAppServicesTest {

    /**
     * The only org for which the risk service answers pass "true", and the only org with an
     * employee-count record.
     */
    private static final long ORG = 6100000001L;

    /**
     * Static and shared across tests; it collects every parameter map sent to calculateRiskAsync,
     * so the risk test checks that it is empty before the service is registered.
     */
    private static final List<Map<String, Object>> RISK_CALLS = new ArrayList<>();

    /** Services of other apps: each answers from its arguments and the records in the store. */
    public static class DeclareBaseDataService {
        /**
         * Answers TRUE when at least one id appears as a templatetype in a declaration; the entity
         * argument is not used.
         */
        public Map<String, Object> checkReference(String entity, List<Long> ids) {
            return ServiceResultUtils.returnResultHandler(true, "000000", "", !referenced(entity, ids).isEmpty());
        }

        public Map<String, Object> checkSingleReference(String entity, List<Long> ids) {
            Map<Long, Boolean> each = new HashMap<>();
            // With the seeded data only 7100000001 is referenced, so 7100000002 maps to FALSE.
            List<Long> used = referenced(entity, ids);
            ids.forEach(id -> each.put(id, used.contains(id)));
            return ServiceResultUtils.returnResultHandler(true, "000000", "", each);
        }

        public Map<String, Object> queryModelIdByNumber(String number) {
            DynamicObject model = QueryServiceHelper.queryOne("tpo_model", "id", new QFilter[]{new QFilter("number", "=", number)});
            // An unknown number gives a failure envelope with code "-1" and a message naming the
            // number, which the helper is expected to pass on as its message.
            return model == null ? ServiceResultUtils.returnResultHandler(false, "-1", "no model " + number, null)
                    : ServiceResultUtils.returnResultHandler(true, "000000", "", model.getLong("id"));
        }

        /**
         * Matches ids against the templatetype of tpo_declare_main_tsc rows for any entity; if
         * several declarations share a template, the same id is added more than once.
         */
        private static List<Long> referenced(String entity, List<Long> ids) {
            List<Long> used = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("tpo_declare_main_tsc", "templatetype", new QFilter[]{new QFilter("templatetype", "in", ids)})) {
                used.add(row.getLong("templatetype"));
            }
            return used;
        }
    }

    public static class RiskService {
        /**
         * Only records the call and returns nothing, so the test can see whether the helper
         * actually dispatched.
         */
        public void calculateRiskAsync(Map<String, Object> parameters) {
            RISK_CALLS.add(parameters);
        }

        public Map<String, Object> getRiskControlResult(String template, String start, String end, Long orgId, String purpose, Long taxType, String operate) {
            Map<String, String> result = new HashMap<>();
            // Answers pass as the string "true" only for ORG; every other org gets "false".
            result.put("pass", String.valueOf(orgId == ORG));
            result.put("operate", operate);
            return ServiceResultUtils.returnResultHandler(true, "000000", "", result);
        }
    }

    /**
     * One class registered under five service names, each answering a different helper's method.
     */
    public static class TaxSourceService {
        public Map<String, Object> getTaxSourceDetailBySbbId(Long sbbId) {
            Map<String, List<Map<String, Object>>> detail = new HashMap<>();
            // Returns one "rent" row that echoes sbbId, so the test can check that the id travels
            // through the helper: 7 in gives 7 back.
            detail.put("rent", Collections.singletonList(Collections.singletonMap("sbbid", sbbId)));
            return ServiceResultUtils.returnResultHandler(true, "000000", "", detail);
        }

        public Map<String, Object> getCjrjybzjAccountDetailBySbbId(Long sbbId) {
            // This answer is always a failure, with a message that names the declaration id.
            return ServiceResultUtils.returnResultHandler(false, "-1", "declaration " + sbbId + " has no account", null);
        }

        public Map<String, Object> getDeclareCheckReportStatusBySbbid(Long sbbId) {
            // Returns a bare map instead of an envelope, and null for a null id; the test expects
            // the helper to report failure for that null.
            return sbbId == null ? null : Collections.singletonMap("status", "checked");
        }

        /**
         * Returns only the ids of change rows with the given asset code; orgId and the dates are
         * not used in the filter.
         */
        public Map<String, Object> queryChangeData(Long orgId, String assetCode, Date start, Date end) {
            List<Object> ids = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("tdm_accountdepre_change", "id", new QFilter[]{new QFilter("assetcode", "=", assetCode)})) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        public Map<String, Object> queryByDateMonthLatest(Long orgId, Date date) {
            // Answers with the id of the first employee-count row for the org, or null when the
            // org has none.
            DynamicObject latest = QueryServiceHelper.queryOne("tdm_employee_count", "id", new QFilter[]{new QFilter("org", "=", orgId)});
            return ServiceResultUtils.returnResultHandler(true, "000000", "", latest == null ? null : latest.get("id"));
        }

        public Map<String, Object> loadTpoYbDepreciationEnable(Long taxationsysId, Long taxareaId) {
            List<Object> ids = new ArrayList<>();
            // Only rows with enable "1" count, so of the two seeded rows only the five-year one is
            // answered.
            for (DynamicObject row : QueryServiceHelper.query("tpo_depreciation_detail", "id", new QFilter[]{new QFilter("enable", "=", "1")})) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }
    }

    @BeforeClass
    public static void services() {
        // Registration comes before any helper call, and @BeforeClass runs it once for all tests.
        DispatchServiceHelper.register("taxc", "tpo", "DeclareBaseDataService", new DeclareBaseDataService());
        DispatchServiceHelper.register("taxc", "tcret", "CcxwsTaxSourceDetailService", new TaxSourceService());
        DispatchServiceHelper.register("taxc", "totf", "TotfAccountDetailService", new TaxSourceService());
        DispatchServiceHelper.register("taxc", "tcvvt", "TcvvtDeclareDataMservice", new TaxSourceService());
        DispatchServiceHelper.register("taxc", "tdm", "AccountDepreChangeMService", new TaxSourceService());
        DispatchServiceHelper.register("taxc", "tdm", "TaxcEmployeeCountMService", new TaxSourceService());
        DispatchServiceHelper.register("taxc", "tpo", "TpoDepreciationService", new TaxSourceService());
        Records.save("tpo_model", "number", "TSC001");
        Records.save("tpo_declare_main_tsc", "templatetype", 7100000001L);
        // Two changes for FA-1 (10 and -2), so the test can check that both come back: 10 + (-2) =
        // 8.
        Records.save("tdm_accountdepre_change", "assetcode", "FA-1", "amount", new BigDecimal("10"));
        Records.save("tdm_accountdepre_change", "assetcode", "FA-1", "amount", new BigDecimal("-2"));
        // The row holds headcount 12, which the helper must load because the service answers only
        // the id.
        Records.save("tdm_employee_count", "org", ORG, "headcount", 12, "entryentity", Records.rows(Records.row("modifierfield", "u1")));
        Records.save("tpo_depreciation_detail", "enable", "1", "years", 5);
        // A disabled row that the depreciation service filters out.
        Records.save("tpo_depreciation_detail", "enable", "0", "years", 3);
    }

    @Test
    public void baseDataReferencedByDeclarations() {
        List<Long> ids = Arrays.asList(7100000001L, 7100000002L);
        assertEquals(Boolean.TRUE, DeclareBaseDataServiceHelper.checkReference("tpo_template", ids).getData());
        Map<Long, Boolean> each = DeclareBaseDataServiceHelper.checkSingleReference("tpo_template", ids).getData();
        assertEquals(Boolean.FALSE, each.get(7100000002L));
        assertEquals(QueryServiceHelper.queryOne("tpo_model", "id", null).getLong("id"), (long) DeclareBaseDataServiceHelper.queryModelIdByNumber("TSC001").getData());
        TaxResult<Long> unknown = DeclareBaseDataServiceHelper.queryModelIdByNumber("TSX999");
        assertFalse(unknown.isSuccess());
        assertEquals("no model TSX999", unknown.getMessage());
    }

    @Test
    public void riskCalculationIsStartedAndItsResultRead() {
        // At this point the risk services are not registered, and the call is expected to return
        // without recording anything or throwing.
        RiskCalculateHelper.calculateRiskAsync(Collections.singletonMap("org", ORG));
        assertTrue(RISK_CALLS.isEmpty());
        // The async start and the result read go through two different service names, so both must
        // be registered.
        DispatchServiceHelper.register("taxc", "tctrc", "RiskCalculateService", new RiskService());
        DispatchServiceHelper.register("taxc", "tctrc", "RiskService", new RiskService());
        RiskCalculateHelper.calculateRiskAsync(Collections.singletonMap("org", ORG));
        assertEquals(ORG, RISK_CALLS.get(0).get("org"));
        // The template, dates, purpose and tax type are not used by the service; only the org and
        // operate affect the answer.
        Map<String, String> result = RiskResultHelper.getRiskControlResult("zzsybnsr", "2026-01-01", "2026-01-31", ORG, "declare", 1L, "submit").getData();
        assertEquals("true", result.get("pass"));
        assertEquals("submit", result.get("operate"));
    }

    @Test
    public void dataOfOtherTaxApps() {
        assertEquals(7L, CcxwsTaxSourceDetailServiceHelper.getTaxSourceDetailBySbbId(7L).getData().get("rent").get(0).get("sbbid"));
        TaxResult<Map<String, Object>> account = TotfAccountDetailServiceHelper.getCjrjybzjAccountDetailBySbbId(7L);
        assertFalse(account.isSuccess());
        assertEquals("declaration 7 has no account", account.getMessage());
        assertEquals("checked", TcvvtDeclareCheckReportServiceHelper.queryDeclareCheckReportStatusBySbbid(7L).getData().get("status"));
        // A null id makes the service answer null, which the helper turns into a failed result.
        assertFalse(TcvvtDeclareCheckReportServiceHelper.queryDeclareCheckReportStatusBySbbid(null).isSuccess());

        DynamicObjectCollection changes = TaxcAccountDepreChangeServiceHelper.queryChangeData(ORG, "FA-1", new Date(), new Date(), null).getData();
        // Adding the two amounts does not depend on the order of the rows: 10 + (-2) = 8.
        assertEquals(new BigDecimal("8"), changes.get(0).getBigDecimal("amount").add(changes.get(1).getBigDecimal("amount")));
        // No change row has asset code FA-9, so the service answers an empty id list and the
        // helper returns an empty collection.
        assertTrue(TaxcAccountDepreChangeServiceHelper.queryChangeData(ORG, "FA-9", new Date(), new Date(), "id").getData().isEmpty());

        assertEquals(12, TdmEmployeeCountDataServiceHelper.queryByDateMonthLatest(ORG, new Date()).getData().getInt("headcount"));
        // ORG + 1 has no employee-count row, so the service answers a null id and the data is
        // null.
        assertNull(TdmEmployeeCountDataServiceHelper.queryByDateMonthLatest(ORG + 1, new Date()).getData());
        List<DynamicObject> depreciation = TpoDepreciationServiceHelper.loadTpoYbDepreciationEnable(1L, 2L).getData();
        // Only the enabled row is loaded, and it has 5 years.
        assertEquals(1, depreciation.size());
        assertEquals(5, depreciation.get(0).getInt("years"));
    }
}
