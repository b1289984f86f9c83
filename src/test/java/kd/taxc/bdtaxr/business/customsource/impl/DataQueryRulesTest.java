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
import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.exception.KDBizException;
import kd.bos.ksql.exception.NotSupportedException;
import kd.taxc.bdtaxr.business.customsource.CustomSource;
import kd.taxc.bdtaxr.business.customsource.DbQueryService;
import kd.taxc.bdtaxr.common.helper.CustomSourceFixture;
import kd.taxc.bdtaxr.common.helper.TaxcCustomSourceDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/** The rules the custom-source queries rest on. */
public class DataQueryRulesTest {

    private static final long A = (Long) ORG_A.getPkValue();

    @BeforeClass
    public static void sources() {
        CustomSourceFixture.load();
    }

    private static BigDecimal sum(long table, String start, String end, String field, String entity, String accessLogic) {
        return TaxcCustomSourceDataServiceHelper.queryBizDataRetSum(A, DateUtils.stringToDate(start), DateUtils.stringToDate(end),
                table, field, entity, "", accessLogic, 1L);
    }

    @Test
    public void accessLogicMovesTheDates() {
        assertEquals(new BigDecimal("70"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", null));
        assertEquals(new BigDecimal("220"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", "bnlj"));
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2026-02-01", "2026-02-28", "amount", "entryentity", "sqqms"));
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2027-01-01", "2027-01-31", "amount", "entryentity", "sntqs"));
        assertEquals(new BigDecimal("220"), sum(INVOICE, "2027-03-01", "2027-03-31", "amount", "entryentity", "snljs"));
    }

    @Test
    public void rangeAcrossYearsTakesTheMonthsOfEachYear() {
        assertEquals(new BigDecimal("70"), sum(BALANCE, "2025-11-15", "2026-02-20", "endlocal", "gl_balance", null));
        assertEquals(new BigDecimal("120"), sum(BALANCE, "2026-01-01", "2026-03-31", "endlocal", "gl_balance", null));
    }

    @Test
    public void sumKeysOfHeaderEntryAndSubEntryFields() {
        assertEquals(new BigDecimal("150"), sum(INVOICE, "2026-01-01", "2026-01-31", "total", "tcct_invoice", null));
        assertEquals(new BigDecimal("6"), sum(INVOICE, "2026-01-01", "2026-01-31", "fee", "subentryentity", null));
        assertNull(sum(INVOICE, "2026-01-01", "2026-01-31", "amount", "bd_unknown", null));
        assertEquals(new BigDecimal("20"), sum(NSRXX, "2026-01-01", "2026-01-31", "amount", "tcvat_nsrxx_fb", null));
    }

    @Test
    public void orgFilterTakesOneOrgOrSeveral() {
        AbstractDataQueryService service = new StandardDataQueryServiceImpl();
        CustomSource source = DbQueryService.getInstance().queryCustomSource(INVOICE);
        source.getOrgstate().setValue(A);
        assertEquals("=", service.handlerOrgQfilter(source).getCP());
        source.getOrgstate().setValue(Collections.singletonList(A));
        assertEquals("in", service.handlerOrgQfilter(source).getCP());
        source.getOrgstate().setValue(String.valueOf(A));
        assertEquals(A, service.handlerOrgQfilter(source).getValue());
        source.getAccessmapstate().setValue("T1");
        assertEquals("entryentity.taxcode", service.handlerOrgMappingQfilter(source).getProperty());
        source.getAccessmapstate().setValue(7L);
        assertEquals("=", service.handlerOrgMappingQfilter(source).getCP());
    }

    @Test
    public void backEndsRefuseWhatTheyCannotDo() {
        CustomSource balance = DbQueryService.getInstance().queryCustomSource(BALANCE);
        balance.getOrgstate().setValue(A);
        balance.getYearstate().setValue(new Date[]{new Date(), new Date()});
        try {
            new NsrxxDataQueryServiceImpl().queryDynamicObjectBizData(balance, "endlocal", "");
            fail("a soft relation needs a sub entity");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("subentity is null"));
        }
        try {
            new NsrxxDataQueryServiceImpl().queryGroupBizData(balance, Collections.singletonList("endlocal"), null, Collections.singletonList(1L));
            fail("soft relations are not grouped");
        } catch (NotSupportedException expected) {
        }
        try {
            new GlbalanceDataQueryServiceImpl().queryGroupBizData(balance, Collections.singletonList("endlocal"), null, Collections.singletonList(1L));
            fail("a group dimension needs a mapped field");
        } catch (KDBizException e) {
            assertTrue(e.getMessage().contains("group dimension"));
        }
    }
}
