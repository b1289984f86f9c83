/*
 * Runs the query helpers for custom data sources against the data of CustomSourceFixture. The
 * tests cover row queries, counts, period modes, sums with and without a category mapping, and
 * grouped amounts by org and business dimension. They also check that a source's definition and
 * mapped fields are read back. Expected numbers come from the fixture's invoices: ORG_A has 150 in
 * January 2026 and 70 in February, and ORG_B has 999 in January.
 */
package kd.taxc.bdtaxr.common.helper;

import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.BALANCE;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.FEES;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.INVOICE;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.MAPPED_CATEGORY;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.MAPPING;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.NSRXX;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.ORG_A;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.ORG_B;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.PLANNED_CATEGORY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/** Custom-source queries. */
public class TaxcCustomSourceDataServiceHelperTest {

    /**
     * Pk of ORG_A, used as the org id in most queries.
     */
    private static final long A = (Long) ORG_A.getPkValue();

    @BeforeClass
    public static void sources() {
        // Runs the fixture's static block so its data and service registrations exist before any
        // test.
        CustomSourceFixture.load();
    }

    private static Date day(String text) {
        return DateUtils.stringToDate(text);
    }

    /**
     * Collects the column as strings from every row. Iterating uses up the DataSet.
     */
    private static List<String> column(DataSet rows, String column) {
        List<String> values = new ArrayList<>();
        for (Row row : rows) {
            values.add(row.getString(column));
        }
        return values;
    }

    @Test
    public void detailRowsAndTheirCountForAnOrgAndPeriod() {
        // In ORG_A's January only I1's second entry has T2. The result is one row, with billno I1
        // and amount 50.
        DataSet rows = TaxcCustomSourceDataServiceHelper.queryBizDataRetDoc(A, "2026-01-01", "2026-01-31", INVOICE,
                "billno,entryentity.amount", Collections.singletonList(new QFilter("entryentity.taxcode", "=", "T2")), null);
        Row row = rows.next();
        assertEquals("I1", row.getString("billno"));
        assertEquals(new BigDecimal("50"), row.getBigDecimal("entryentity.amount"));
        assertTrue(rows.isEmpty());
        // I1 and I2 fall between January and February, so the count is 2 although I1 has two
        // entries. The billno filter leaves 1.
        assertEquals(2, TaxcCustomSourceDataServiceHelper.queryBizDataCount(A, "2026-01-01", "2026-02-28", INVOICE, null, null));
        assertEquals(1, TaxcCustomSourceDataServiceHelper.queryBizDataCount(A, "2026-01-01", "2026-02-28", INVOICE,
                new QFilter("billno", "=", "I2"), null));
        // N1's detail rows join through sbbid and give 12 and 8. The orphan row of 500 is not
        // returned. The column is read as "amount", without its entity prefix.
        assertEquals(Arrays.asList("12", "8"), column(TaxcCustomSourceDataServiceHelper.queryBizDataRetDoc(A, "2026-01-01", "2026-01-31",
                NSRXX, "billno,tcvat_nsrxx_fb.amount", new QFilter("1", "=", 1), null), "amount"));
        long b = (Long) ORG_B.getPkValue();
        // For ORG_B over January to March 2026, the mode "jzqms" yields only I4 and "snzhqs" only
        // I5.
        assertEquals(Collections.singletonList("I4"), column(TaxcCustomSourceDataServiceHelper.queryBizDataRetDoc(b, "2026-01-01", "2026-03-31",
                INVOICE, "billno", new QFilter("1", "=", 1), "jzqms"), "billno"));
        assertEquals(Collections.singletonList("I5"), column(TaxcCustomSourceDataServiceHelper.queryBizDataRetDoc(b, "2026-01-01", "2026-03-31",
                INVOICE, "billno", new QFilter("1", "=", 1), "snzhqs"), "billno"));
    }

    @Test
    public void amountSummedForOneOrgOrSeveralWithOrWithoutMapping() {
        // ORG_A's January entries give 100 + 50 = 150. Adding ORG_B's 999 gives 1149.
        assertEquals(new BigDecimal("150"), TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(Collections.singletonList(A),
                day("2026-01-01"), day("2026-01-31"), INVOICE, "amount", "entryentity", "", null));
        assertEquals(new BigDecimal("1149"), TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(Arrays.asList(A, (Long) ORG_B.getPkValue()),
                day("2026-01-01"), day("2026-01-31"), INVOICE, "amount", "entryentity", "", null));
        // MAPPED_CATEGORY keeps T1 only, so the sum is 100. Category 1 gets no mapping, so all 150
        // remain.
        assertEquals(new BigDecimal("100"), TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(A, day("2026-01-01"), day("2026-01-31"),
                INVOICE, "amount", "entryentity", "", null, MAPPED_CATEGORY));
        assertEquals(new BigDecimal("150"), TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(A, day("2026-01-01"), day("2026-01-31"),
                INVOICE, "amount", "entryentity", "", null, 1L));
    }

    @Test
    public void amountsGroupedByOrgAndDimension() {
        // Grouped by org: one group for ORG_A with fetchamount 150. The FEES source sums I1's
        // fees, 1 + 2 + 3 = 6.
        List<Map<String, Object>> groups = TaxcCustomSourceDataServiceHelper.queryGroupBizData(A, day("2026-01-01"), day("2026-01-31"),
                INVOICE, "amount", "entryentity", "", null, 1L);
        assertEquals(1, groups.size());
        assertEquals(A, groups.get(0).get("accountorg"));
        assertEquals(new BigDecimal("150"), groups.get(0).get("fetchamount"));
        assertEquals(new BigDecimal("6"), TaxcCustomSourceDataServiceHelper.queryGroupBizData(A, day("2026-01-01"), day("2026-01-31"),
                FEES, "fee", "subentryentity", "", null, 1L).get(0).get("fetchamount"));

        // Under PLANNED_CATEGORY only T1 counts, giving 100. The group is labelled with the
        // bd_taxcode dimension and the name of T1.
        List<Map<String, Object>> planned = TaxcCustomSourceDataServiceHelper.queryGroupBizData(A, day("2026-01-01"), day("2026-01-31"),
                INVOICE, "amount", "entryentity", "", null, PLANNED_CATEGORY);
        assertEquals(new BigDecimal("100"), planned.get(0).get("fetchamount"));
        assertEquals("bd_taxcode", planned.get(0).get("bizdimensiontype"));
        assertEquals("Tax code one", planned.get(0).get("bizdimensionname"));

        // ORG_A has no invoices in March, yet one zero group still comes back. It carries ORG_A
        // and its default mapped business, T2.
        List<Map<String, Object>> none = TaxcCustomSourceDataServiceHelper.queryGroupBizData(A, day("2026-03-01"), day("2026-03-31"),
                INVOICE, "amount", "entryentity", "", null, PLANNED_CATEGORY);
        assertEquals(BigDecimal.ZERO, none.get(0).get("fetchamount"));
        assertEquals(A, none.get(0).get("accountorg"));
        assertEquals("Tax code two", none.get(0).get("bizdimensionname"));

        // Passing MAPPING as the mapping id groups by taxcode over January and February, giving
        // two groups. T1 comes first with 100 + 70 = 170.
        List<Map<String, Object>> byCode = TaxcCustomSourceDataServiceHelper.queryGroupBizData(A, day("2026-01-01"), day("2026-02-28"),
                INVOICE, new ArrayList<>(Collections.singletonList("entryentity.amount")), new QFilter("1", "=", 1), null, Collections.singletonList(MAPPING));
        assertEquals(2, byCode.size());
        assertEquals(new BigDecimal("170"), byCode.get(0).get("entryentity.amount"));
        assertEquals("T1", byCode.get(0).get("taxcode"));
    }

    @Test
    public void dataSourceDefinitionAndItsMappedFields() {
        // Each role flag of the saved source is read back as the name of its field.
        CustomSource invoice = TaxcCustomSourceDataServiceHelper.queryCustomSource(INVOICE);
        assertEquals("tcct_invoice", invoice.getEntityname());
        assertEquals("org", invoice.getOrgstate().getFieldname());
        assertEquals("bizdate", invoice.getDatastate().getFieldname());
        assertEquals("taxcode", invoice.getAccessmapstate().getFieldname());
        assertEquals("year", TaxcCustomSourceDataServiceHelper.queryCustomSource(BALANCE).getYearstate().getFieldname());
        // Only ids that are the accessmap of some field in the source come back, so 1L is dropped.
        // BALANCE has no mapped field, so its result is empty.
        Map<Long, String> fields = TaxcCustomSourceDataServiceHelper.queryAccessMapIdByTableId(INVOICE, Arrays.asList(MAPPING, 1L));
        assertEquals(Collections.singletonMap(MAPPING, "taxcode"), fields);
        // An id with no saved source gives null.
        assertNull(TaxcCustomSourceDataServiceHelper.queryCustomSource(-1L));
        assertTrue(TaxcCustomSourceDataServiceHelper.queryAccessMapIdByTableId(BALANCE, Collections.singletonList(MAPPING)).isEmpty());
    }
}
