/*
 * Runs scheme 3 through DataCompareBusiness.doCompare in one thread, on a thread pool, and as an
 * asynchronous job. It then reads the per-asset rows each run writes to tdm_depre_compare.
 * Depreciation rows are saved once for the class, but the compare table is emptied before each
 * test, so each test counts only its own rows.
 */
package kd.taxc.bdtaxr.business.comparisonmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareParams;
import kd.taxc.bdtaxr.common.pojo.comparisonmodel.DataCompareResult;

/** Scheme 3 compares accounting and tax depreciation per asset. */
public class DataCompareBusinessTest {

    @BeforeClass
    public static void depreciation() {
        for (String asset : new String[]{"FA-1", "FA-2", "FA-3"}) {
            Records.save("tdm_depreciation", "asset", asset, "kind", "accounting", "amount", new BigDecimal("100"));
            // Each asset gets one accounting amount and one tax amount. Only FA-2 differs, 100
            // against 80, so its expected difference is 20 and the other assets' differences are
            // zero.
            Records.save("tdm_depreciation", "asset", asset, "kind", "tax", "amount", new BigDecimal(asset.equals("FA-2") ? "80" : "100"));
        }
    }

    @Before
    public void noDifferences() {
        // Deleting with a null filter clears the whole table, so one test's rows cannot raise
        // another test's counts.
        DeleteServiceHelper.delete("tdm_depre_compare", null);
    }

    private static DataCompareParams scheme3(boolean sync, boolean threads, String... assets) {
        DataCompareParams params = new DataCompareParams();
        params.setSchemeId(3L);
        params.setSync(sync);
        params.setUseThread(threads);
        // The asset numbers go to the scheme under the key assets. FA-8 and FA-9 have no
        // depreciation rows.
        params.setParams(Collections.singletonMap("assets", Arrays.asList(assets)));
        return params;
    }

    private static BigDecimal difference(String asset) {
        return QueryServiceHelper.queryOne("tdm_depre_compare", "difference", new QFilter[]{new QFilter("asset", "=", asset)}).getBigDecimal("difference");
    }

    @Test
    public void schemeComparedInOneThreadKeepsGoingPastAFailingTask() {
        // FA-9 has no depreciation, so its task fails with one message. FA-1 and FA-2 are still
        // expected to get their rows.
        DataCompareResult result = DataCompareBusiness.doCompare(scheme3(true, false, "FA-1", "FA-9", "FA-2"));
        assertEquals(1, result.getExceptionList().size());
        assertTrue(result.getExceptionList().get(0).contains("asset FA-9 has no depreciation"));
        assertEquals(new BigDecimal("20"), difference("FA-2"));
        assertEquals(0, difference("FA-1").signum());
    }

    @Test
    public void schemeComparedInBatchesOnThePool() {
        DataCompareResult result = DataCompareBusiness.doCompare(scheme3(true, true, "FA-1", "FA-2", "FA-9", "FA-3", "FA-8"));
        // FA-9 and FA-8 fail, giving two messages, and the three saved assets give three rows. The
        // thread column records a pool thread whose name starts with taxc-.
        assertEquals(2, result.getExceptionList().size());
        DynamicObjectCollection rows = QueryServiceHelper.query("tdm_depre_compare", "asset,thread", null, "asset");
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).getString("thread").startsWith("taxc-"));
    }

    @Test
    public void asynchronousComparisonRunsAsAJob() {
        // The asynchronous run returns null, yet both rows are expected to be present as soon as
        // the call returns.
        assertNull(DataCompareBusiness.doCompare(scheme3(false, false, "FA-2", "FA-3")));
        assertEquals(new BigDecimal("20"), difference("FA-2"));
        assertEquals(2, QueryServiceHelper.query("tdm_depre_compare", "asset", null).size());
    }
}
