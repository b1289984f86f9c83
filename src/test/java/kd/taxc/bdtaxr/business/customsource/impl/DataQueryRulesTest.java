/*
 * Exercises the custom-source query rules against the sources loaded by CustomSourceFixture. It
 * covers how access logic shifts the date range, the totals over ranges that cross a year end, and
 * which entity levels a sum accepts. It also covers how custom and org filters narrow the data
 * sets, how soft-relation filters on the NSRXX detail table are handled, and which requests each
 * back end refuses. Every query runs for org A. The helpers sum, column and amounts wrap the
 * service calls, so each assertion names only dates, fields and filters.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.BALANCE;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.INVOICE;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.NSRXX;
import static kd.taxc.bdtaxr.common.helper.CustomSourceFixture.ORG_A;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import kd.bos.exception.KDBizException;
import kd.bos.ksql.exception.NotSupportedException;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.DbQueryService;
import kd.taxc.bdtaxr.business.customsource.SelectKey;
import kd.taxc.bdtaxr.common.helper.CustomSourceFixture;
import kd.taxc.bdtaxr.common.helper.TaxcCustomSourceDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/** The rules the custom-source queries rest on. */
public class DataQueryRulesTest {

    /**
     * Org A's id, read when the class loads. Every query in this class is scoped to it.
     */
    private static final long A = (Long) ORG_A.getPkValue();

    @BeforeClass
    public static void sources() {
        CustomSourceFixture.load();
    }

    /**
     * Sums field over the given entity's rows of the source table for org A between the two dates,
     * applying accessLogic to them. The empty string and 1L are passed through unchanged.
     */
    private static BigDecimal sum(long table, String start, String end, String field, String entity, String accessLogic) {
        return TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(A, DateUtils.stringToDate(start), DateUtils.stringToDate(end),
                table, field, entity, "", accessLogic, 1L);
    }

    /**
     * Collects one column from every row, in the order the data set yields them.
     */
    private static List<String> column(DataSet rows, String column) {
        List<String> values = new ArrayList<>();
        rows.forEach(row -> values.add(row.getString(column)));
        return values;
    }

    /** The amounts of org A's NSRXX detail rows in the period. */
    private static List<String> amounts(String start, String end, String selectKey, QFilter where) {
        return column(TaxcCustomSourceDataServiceHelper.queryBizDataRetDoc(A, start, end, NSRXX, selectKey, where, null), "amount");
    }

    @Test
    public void accessLogicMovesTheDates() {
        // Without any access logic, February 2026 is expected to sum to 70.
        assertEquals(new BigDecimal("70"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", null));
        // bnlj is expected to give 220 and sqqms 150 for the same month. sntqs asked for January
        // 2027 and snljs asked for March 2027 repeat 150 and 220.
        assertEquals(new BigDecimal("220"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", "bnlj"));
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", "sqqms"));
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2027-01-01", "2027-01-31", "amount", "entryentity", "sntqs"));
        assertEquals(new BigDecimal("220"), sum(INVOICE, "2027-03-01", "2027-03-31", "amount", "entryentity", "snljs"));
    }

    @Test
    public void rangeAcrossYearsTakesTheMonthsOfEachYear() {
        // The expected gl_balance totals are 70 for a range from mid-November 2025 to 20 February
        // 2026, 120 for January to March 2026, and 70 again from December 2024 to January 2026.
        assertEquals(new BigDecimal("70"), sum(BALANCE, "2025-11-15", "2026-02-20", "endlocal", "gl_balance", null));
        assertEquals(new BigDecimal("120"), sum(BALANCE, "2026-01-01", "2026-03-31", "endlocal", "gl_balance", null));
        assertEquals(new BigDecimal("70"), sum(BALANCE, "2024-12-01", "2026-01-31", "endlocal", "gl_balance", null));
    }

    @Test
    public void sumKeysOfHeaderEntryAndSubEntryFields() {
        // The entity argument chooses the level whose field is summed: the tcct_invoice header,
        // entryentity, or subentryentity. An unknown entity such as bd_unknown gives null rather
        // than zero or an error.
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2026-01-01", "2026-01-31", "total", "tcct_invoice", null));
        assertEquals(new BigDecimal("6"), sum(INVOICE, "2026-01-01", "2026-01-31", "fee", "subentryentity", null));
        assertNull(sum(INVOICE, "2026-01-01", "2026-01-31", "amount", "bd_unknown", null));
        // NSRXX sums the amount of its tcvat_nsrxx_fb rows. The expected 20 for January 2026
        // matches the detail amounts 12 and 8 read in the soft-relation test.
        assertEquals(new BigDecimal("20"), sum(NSRXX, "2026-01-01", "2026-01-31", "amount", "tcvat_nsrxx_fb", null));
    }

    @Test
    public void customFiltersNarrowTheDataSets() {
        AbstractDataQueryService service = new StandardDataQueryServiceImpl();
        CustomSource source = DbQueryService.getInstance().queryCustomSource(INVOICE);
        // This test calls the service directly, so the org and date states are set on the source
        // by hand: org A, January to February 2026.
        source.getOrgstate().setValue(A);
        source.getDatastate().setValue(new Date[]{DateUtils.stringToDate("2026-01-01"), DateUtils.stringToDate("2026-02-28")});
        // The custom filter keyed bill keeps only bill I2. It is expected to narrow the result in
        // the same way whether the base filter is an empty string or the always-true QFilter 1 =
        // 1.
        Map<String, QFilter> custom = Collections.singletonMap("bill", new QFilter("billno", "=", "I2"));
        assertEquals(Arrays.asList("I2"), column(service.queryBizDataSetMultiCondition(source, "billno", "", false, custom), "billno"));
        assertEquals(Arrays.asList("I2"), column(service.queryBizDataSetMultiCondition(source, "billno", new QFilter("1", "=", 1), false, custom), "billno"));
    }

    @Test
    public void softRelationFiltersKeepTheirTablesAndGrouping() {
        String fb = "tcvat_nsrxx_fb.";
        // With ewbhxh = 1 on the detail table, only the 12 row is left. Without that condition,
        // both detail rows come back, 12 then 8.
        assertEquals(Arrays.asList("12"), amounts("2026-01-01", "2026-01-31", "billno,tcvat_nsrxx_fb.amount", new QFilter("1", "=", 1).and(fb + "ewbhxh", "=", "1")));
        assertEquals(Arrays.asList("12", "8"), amounts("2026-01-01", "2026-01-31", "billno,tcvat_nsrxx_fb.sbbid,tcvat_nsrxx_fb.amount", new QFilter("1", "=", 1)));
        // An or between two billno conditions refers only to the header table and is accepted. In
        // February it is expected to match no rows.
        assertTrue(amounts("2026-02-01", "2026-02-28", "billno,tcvat_nsrxx_fb.amount", new QFilter("billno", "=", "X").or("billno", "=", "N1")).isEmpty());
        // Every condition here refers to the detail table. If the parentheses were lost, the
        // ewbhxh = 1 row with amount 12 would match, so the empty result shows the grouping was
        // kept.
        assertTrue(amounts("2026-01-01", "2026-01-31", "billno,tcvat_nsrxx_fb.amount", new QFilter(fb + "ewbhxh", "=", "2")
                .and(new QFilter(fb + "amount", ">=", new BigDecimal("10")).or(fb + "ewbhxh", "=", "1"))).isEmpty());
    }

    @Test
    public void orgFilterTakesOneOrgOrSeveral() {
        AbstractDataQueryService service = new StandardDataQueryServiceImpl();
        CustomSource source = DbQueryService.getInstance().queryCustomSource(INVOICE);
        source.getOrgstate().setValue(A);
        // A single id is expected to give an = filter and a list an in filter. A string id is
        // expected to end up as the Long value of A.
        assertEquals("=", service.handlerOrgQfilter(source).getCP());
        source.getOrgstate().setValue(Collections.singletonList(A));
        assertEquals("in", service.handlerOrgQfilter(source).getCP());
        source.getOrgstate().setValue(String.valueOf(A));
        assertEquals(A, service.handlerOrgQfilter(source).getValue());
        // A string in the access-map state is expected to filter on entryentity.taxcode, while a
        // long value is compared with =.
        source.getAccessmapstate().setValue("T1");
        assertEquals("entryentity.taxcode", service.handlerOrgMappingQfilter(source).getProperty());
        source.getAccessmapstate().setValue(7L);
        assertEquals("=", service.handlerOrgMappingQfilter(source).getCP());
    }

    @Test
    public void backEndsRefuseWhatTheyCannotDo() {
        // The balance source is sent to back ends that cannot serve it. Each call must throw the
        // expected error, and reaching fail means it did not.
        CustomSource balance = DbQueryService.getInstance().queryCustomSource(BALANCE);
        balance.getOrgstate().setValue(A);
        balance.getYearstate().setValue(new Date[]{new Date(), new Date()});
        try {
            // The NSRXX back end needs a sub entity, which the balance source lacks. It reports
            // this as subentity is null.
            new NsrxxDataQueryServiceImpl().queryDynamicObjectBizData(balance, "endlocal", "");
            fail("a soft relation needs a sub entity");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("subentity is null"));
        }
        try {
            // NSRXX refuses grouping with NotSupportedException, not with a business error.
            new NsrxxDataQueryServiceImpl().queryGroupBizData(balance, Collections.singletonList("endlocal"), null, Collections.singletonList(1L));
            fail("soft relations are not grouped");
        } catch (NotSupportedException expected) {
        }
        try {
            // The balance back end refuses this grouping with a message about the group dimension.
            new GlbalanceDataQueryServiceImpl().queryGroupBizData(balance, Collections.singletonList("endlocal"), null, Collections.singletonList(1L));
            fail("a group dimension needs a mapped field");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("group dimension"));
        }
        try {
            // An or that joins a header field with a detail field cannot be split between the two
            // tables, so it is refused.
            amounts("2026-01-01", "2026-01-31", "billno,tcvat_nsrxx_fb.amount", new QFilter("billno", "=", "N1").or("tcvat_nsrxx_fb.ewbhxh", "=", "2"));
            fail("an or across the two tables cannot be split");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("not support"));
        }
        try {
            // A function wrapped around a table-qualified column is rejected as soon as the select
            // key is parsed.
            new SelectKey("sum(t.amount) as amt");
            fail("a function around a table column is an expression");
        } catch (KDBizException expected) {
        }
    }
}
