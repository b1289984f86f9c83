/*
 * Builds, once at class initialisation, the data shared by the custom-source tests. It saves two
 * orgs in the accounting view and four custom data-source definitions whose fields carry org,
 * date, year or month roles. It also saves invoices, ledger balances, declarations with detail
 * rows, an org mapping plan and a provision rule with its share plan. The static block registers
 * Services under three tctb service names, so the code under test gets fixed answers for org
 * takeover, field mapping and share-plan queries. Tests reach the data through the public ids and
 * call load() only to run this setup.
 */
package kd.taxc.bdtaxr.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/**
 * Custom data sources and their data. INVOICE (standard back-end): invoices of accounting orgs
 * with amount and tax code on entry rows and fees on sub-entry rows. BALANCE (gl_balance): balances
 * by year and month. NSRXX: 2.0 declarations and their detail rows (soft relation by sbbid). FEES:
 * the invoices' fees, the sub-entry as the source's sub entity.
 */
public final class CustomSourceFixture {

    /**
     * Mapping id written as the accessmap of the invoice source's taxcode field. Passing it as a
     * mapping id asks for grouping by that field.
     */
    public static final long MAPPING = 8100000001L;

    /**
     * Category for which Services maps the invoice source to tax code T1 alone.
     */
    public static final long MAPPED_CATEGORY = 8200000001L;

    /**
     * Category that also gets the T1 mapping, and the tax type of the provision rule saved below.
     */
    public static final long PLANNED_CATEGORY = 8200000002L;

    /**
     * Both orgs are linked to the view schema numbered "10" through bos_org_structure rows.
     */
    public static final DynamicObject ORG_A;

    public static final DynamicObject ORG_B;

    /**
     * Pk of the invoice source, whose sub entity is the entry rows.
     */
    public static final long INVOICE;

    /**
     * Pk of the balance source. It has no sub entity and has year and month roles instead of a
     * date role.
     */
    public static final long BALANCE;

    public static final long NSRXX;

    /**
     * Pk of a second source on the invoices, whose sub entity is the fee rows.
     */
    public static final long FEES;

    static {
        DynamicObject accounting = Records.save("bos_org_viewschema", "number", "10");
        ORG_A = Records.save("bos_org", "number", "A", "name", "Org A");
        ORG_B = Records.save("bos_org", "number", "B", "name", "Org B");
        Records.save("bos_org_structure", "org", ORG_A, "view", accounting);
        Records.save("bos_org_structure", "org", ORG_B, "view", accounting);
        // field() gives each field at most one role. taxCode then turns the tax-code field into
        // the mapped field.
        INVOICE = source("tcct_invoice", "entryentity", field("tcct_invoice", "org", "orgstate"), field("tcct_invoice", "bizdate", "datastate"),
                field("tcct_invoice", "total", null), field("entryentity", "amount", null),
                taxCode(field("entryentity", "taxcode", null)), field("subentryentity", "fee", null));
        BALANCE = source("gl_balance", "", field("gl_balance", "org", "orgstate"), field("gl_balance", "year", "yearstate"),
                field("gl_balance", "period", "monthstate"), field("gl_balance", "endlocal", null));
        NSRXX = source("tcvat_nsrxx", "tcvat_nsrxx_fb", field("tcvat_nsrxx", "org", "orgstate"), field("tcvat_nsrxx", "skssqz", "datastate"),
                field("tcvat_nsrxx_fb", "amount", null));
        FEES = source("tcct_invoice", "subentryentity", field("tcct_invoice", "org", "orgstate"), field("tcct_invoice", "bizdate", "datastate"),
                field("subentryentity", "fee", null));

        // I1 is ORG_A's January invoice: 100 under T1 with fee 1, and 50 under T2 with fees 2 and
        // 3. That makes a total of 150 and fees of 6. I2 adds 70 in February and I3 adds 999 for
        // ORG_B in January. I4 (March 2026) and I5 (October 2025) belong to ORG_B.
        invoice("I1", ORG_A, "2026-01-10", row("100", "T1", "1"), row("50", "T2", "2", "3"));
        invoice("I2", ORG_A, "2026-02-10", row("70", "T1"));
        invoice("I3", ORG_B, "2026-01-15", row("999", "T1"));
        invoice("I4", ORG_B, "2026-03-01", row("1", "T1"));
        invoice("I5", ORG_B, "2025-10-01", row("1", "T1"));
        // ORG_A balances cover November and December 2025 and January and March 2026. February has
        // none.
        balance(ORG_A, "2025", "11", "10");
        balance(ORG_A, "2025", "12", "20");
        balance(ORG_A, "2026", "01", "40");
        balance(ORG_A, "2026", "03", "80");
        DynamicObject declaration = Records.save("tcvat_nsrxx", "billno", "N1", "org", ORG_A, "skssqz", DateUtils.stringToDate("2026-01-31"));
        // Detail rows reach their declaration only through sbbid, the declaration pk as a string.
        // The third row's "0" matches no declaration, and the tests expect only 12 and 8 back.
        Records.save("tcvat_nsrxx_fb", "sbbid", String.valueOf(declaration.getPkValue()), "ewbhxh", "1", "amount", new BigDecimal("12"));
        Records.save("tcvat_nsrxx_fb", "sbbid", String.valueOf(declaration.getPkValue()), "ewbhxh", "2", "amount", new BigDecimal("8"));
        Records.save("tcvat_nsrxx_fb", "sbbid", "0", "ewbhxh", "1", "amount", new BigDecimal("500"));

        // Mapping plan over bd_taxcode. ORG_A's mapping names T2 as its default business entry.
        DynamicObject plan = Records.save("tctb_orgmapping_plan", "number", "P", "mapobject", Records.save("bos_entityobject", "id", "bd_taxcode", "number", "bd_taxcode"));
        Records.save("tctb_orgmapping", "org", ORG_A, "group", plan, "entryentity", Records.rows(
                Records.row("businessid", "T2", "businessname", "Tax code two", "isdefault", true)));
        Records.save("bd_taxcode", "id", "T1", "name", "Tax code one");
        Records.save("bd_taxcode", "id", "T2", "name", "Tax code two");
        // Provision rule under PLANNED_CATEGORY, split by accounting org and by a business
        // dimension taken from the mapping plan. Share plan S ties the rule to ORG_A.
        DynamicObject rule = Records.save("itp_proviston_plan", "number", "R", "taxtype", Records.save("bd_taxcategory", "id", PLANNED_CATEGORY),
                "isdimprovision", true, "provisiondimension", "accountorg,businessdimension", "planuse", "1",
                "businessdimension", Records.rows(Records.row("fbasedataid", plan)));
        Records.save("tctb_jtfa_shareplan", "number", "S", "ruleentity", Records.rows(Records.row("rule", rule)),
                "orgentity", Records.rows(Records.row("org", ORG_A)));
        // A Services object is registered under each of three taxc/tctb service names.
        DispatchServiceHelper.register("taxc", "tctb", "TaxOrgTakeRelationService", new Services());
        DispatchServiceHelper.register("taxc", "tctb", "TaxcOrgMappingMService", new Services());
        DispatchServiceHelper.register("taxc", "tctb", "ProvisionSharePlanMService", new Services());
    }

    /**
     * Has no body. Calling it makes the JVM run the static block, once, before the first test.
     */
    public static void load() {
    }

    /**
     * Saves an enabled, non-child custom source of type "1", with the given fields as entry rows,
     * and returns its pk. An empty subname, as for BALANCE, sets no sub entity.
     */
    private static long source(String entity, String subname, DynamicObject... fields) {
        return (Long) Records.save("tctb_custom_datasource", "name", entity, "entityname", entity, "subname", subname, "group", "g", "type", "1",
                "bblx", "", "orgtakerelation", "", "ischild", false, "enable", "1", "entryentity", Records.rows(fields)).getPkValue();
    }

    /**
     * Builds a field row with accessmap "0". Each of the five flags is true only when it equals
     * role, so a null role leaves all five false.
     */
    private static DynamicObject field(String subname, String name, String role) {
        DynamicObject field = Records.row("fieldsubname", subname, "fieldname", name, "accessmap", "0");
        for (String flag : new String[]{"accesslogic", "orgstate", "datastate", "yearstate", "monthstate"}) {
            field.set(flag, flag.equals(role));
        }
        return field;
    }

    /**
     * Replaces the "0" accessmap with MAPPING as a string, marking the field as mapped.
     */
    private static DynamicObject taxCode(DynamicObject field) {
        field.set("accessmap", String.valueOf(MAPPING));
        return field;
    }

    /**
     * An entry row with an amount and a tax code, plus one sub-entry row per fee. With no fees the
     * sub-entry collection is empty.
     */
    private static DynamicObject row(String amount, String taxCode, String... fees) {
        List<DynamicObject> subRows = new ArrayList<>();
        for (String fee : fees) {
            subRows.add(Records.row("fee", new BigDecimal(fee)));
        }
        return Records.row("amount", new BigDecimal(amount), "taxcode", taxCode, "subentryentity", Records.rows(subRows.toArray(new DynamicObject[0])));
    }

    /**
     * total is the sum of the entry amounts. For I1 that is 100 + 50 = 150.
     */
    private static void invoice(String billno, DynamicObject org, String date, DynamicObject... rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (DynamicObject row : rows) {
            total = total.add(row.getBigDecimal("amount"));
        }
        Records.save("tcct_invoice", "billno", billno, "org", org, "bizdate", DateUtils.stringToDate(date), "total", total, "entryentity", Records.rows(rows));
    }

    private static void balance(DynamicObject org, String year, String period, String amount) {
        Records.save("gl_balance", "org", org, "year", year, "period", period, "endlocal", new BigDecimal(amount));
    }

    /** The services of tctb the custom sources ask. */
    public static class Services {

        /** No org takes over another's data here. */
        public List<Long> getOrgTakeRelation(List<Long> orgIds, Date start, Date end) {
            return new ArrayList<>();
        }

        /** Under the mapped category, the invoice source counts tax code T1 only. */
        public Map<String, Object> getDataSourceMappingList(List<Long> tableIds, Long orgId, Date start, Date end, Long categoryId) {
            // The result is keyed by source pk. For the two categories above, only INVOICE gets a
            // mapping, keeping taxcode T1. Any other category gets an empty map.
            Map<Long, Map<String, Object>> mappings = new HashMap<>();
            if (Long.valueOf(MAPPED_CATEGORY).equals(categoryId) || Long.valueOf(PLANNED_CATEGORY).equals(categoryId)) {
                Map<String, Object> mapping = new HashMap<>();
                mapping.put("field", "taxcode");
                mapping.put("values", Collections.singletonList("T1"));
                mappings.put(INVOICE, mapping);
            }
            // The data is wrapped as a success result with code "000000".
            return ServiceResultUtils.returnResultHandler(true, "000000", "", mappings);
        }

        public Map<String, Object> getOrgMappingPlanByIds(List<Long> ids) {
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        public Map<String, Object> getOrgMappingByOrgIdAndCategoryIdAndGroup(Long orgId, Long categoryId, Long planId, Date from, Date to) {
            // Returns planId as the only member of "group", whatever the org, category or dates.
            return ServiceResultUtils.returnResultHandler(true, "000000", "", Collections.singletonMap("group", Collections.singletonList(planId)));
        }

        public Map<String, Object> querySharePlanByOrgIdsAndCategoryIdAndDateRange(List<Long> orgIds, Long categoryId, Long taxationsysId, Date start, Date end) {
            // Finds share plans whose rule has categoryId as its tax type and whose org entry is
            // in orgIds. In this data only S matches, for PLANNED_CATEGORY and ORG_A.
            List<Long> ids = new ArrayList<>();
            QueryServiceHelper.query("tctb_jtfa_shareplan", "id", new QFilter[]{new QFilter("ruleentity.rule.taxtype", "=", categoryId),
                    new QFilter("orgentity.org", "in", orgIds)}).forEach(row -> ids.add(row.getLong("id")));
            return ServiceResultUtils.returnResultHandler(true, "000000", "", Collections.singletonMap("id", ids));
        }
    }
}
