/*
 * Checks ServiceInvokeUtils against AreaService registered under three routes: bamp/bastax,
 * taxc/tctb and taxc/tsate. Success envelopes are unwrapped, and the WithObj variants load the
 * answered ids as records of the named entity; a bare list is still loaded, but the result is not
 * marked successful. Failure messages are passed through, a null answer counts as failure, and an
 * answer of an unsupported type makes WithObj throw KDBizException. Area records are added by each
 * test and are not removed, so prefixes keep the tests apart.
 */
package kd.taxc.bdtaxr.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class ServiceInvokeUtilsTest {

    /** Another app's service: answers with an envelope, bare ids, or nothing. */
    public static class AreaService {

        /** The ids of the areas whose number starts with the prefix. */
        public Map<String, Object> idsOf(String prefix) {
            // Wraps the bare id list in a success envelope with code "000000" and message "ok".
            return ServiceResultUtils.returnResultHandler(true, "000000", "ok", bareIds(prefix));
        }

        public List<Object> bareIds(String prefix) {
            List<Object> ids = new ArrayList<>();
            // Reads every area and filters by prefix in memory, so ids come back in query order.
            for (DynamicObject row : QueryServiceHelper.query("bastax_taxarea", "id,number", null)) {
                if (row.getString("number").startsWith(prefix)) {
                    ids.add(row.get("id"));
                }
            }
            return ids;
        }

        public Map<String, Object> failing() {
            return ServiceResultUtils.returnResultHandler(false, "-1", "org missing", null);
        }

        public Object nothing() {
            // A null answer, which the utils are expected to report as failure with null data.
            return null;
        }
    }

    static {
        // The static block registers a separate instance for each route when the class loads,
        // before any test runs.
        DispatchServiceHelper.register("bamp", "bastax", "AreaService", new AreaService());
        DispatchServiceHelper.register("taxc", "tctb", "AreaService", new AreaService());
        DispatchServiceHelper.register("taxc", "tsate", "AreaService", new AreaService());
    }

    @Test
    public void idsAnsweredByAServiceAreLoadedAsRecords() {
        Records.save("bastax_taxarea", "number", "GD-1");
        Records.save("bastax_taxarea", "number", "GD-2");
        Records.save("bastax_taxarea", "number", "SH-1");
        // Two of the three areas start with "GD", and the second loaded record is GD-2.
        TaxResult<List<DynamicObject>> result = ServiceInvokeUtils.invokeBampServiceWithObj("bastax_taxarea", "AreaService", "idsOf", "GD");
        assertTrue(result.isSuccess());
        assertEquals("000000", result.getCode());
        assertEquals(2, result.getData().size());
        assertEquals("GD-2", result.getData().get(1).getString("number"));

        // The answer has no envelope, yet the record is still loaded; the result is expected to
        // show not successful.
        TaxResult<List<DynamicObject>> bare = ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("bastax_taxarea", "id,number", "AreaService", "bareIds", "SH");
        assertEquals("SH-1", bare.getData().get(0).getString("number"));
        assertFalse(bare.isSuccess());
    }

    @Test
    public void envelopeListIsConvertedToTheAskedClass() {
        Records.save("bastax_taxarea", "number", "BJ-1");
        // The ids in the envelope are converted to Long, the class passed in.
        TaxResult<List<Long>> result = ServiceInvokeUtils.invokeTaxcTctbService(Long.class, "AreaService", "idsOf", "BJ");
        assertTrue(result.getData().get(0) instanceof Long);
    }

    @Test
    public void failuresAndMissingAnswers() {
        TaxResult<Object> failed = ServiceInvokeUtils.invokeTaxcTctbService(Object.class, "AreaService", "failing");
        assertFalse(failed.isSuccess());
        assertEquals("org missing", failed.getMessage());
        // getResultData gives null for a failed result.
        assertNull(ServiceInvokeUtils.getResultData(failed));

        TaxResult<Object> none = ServiceInvokeUtils.invokeTaxcTctbService(Object.class, "AreaService", "nothing");
        assertFalse(none.isSuccess());
        assertNull(none.getData());
        assertFalse(ServiceInvokeUtils.invokeTaxcTsateService(Object.class, "AreaService", "nothing").isSuccess());

        // Through the plain call a bare list counts as success; "TJ" matches no area, so the list
        // is empty.
        TaxResult<Object> raw = ServiceInvokeUtils.invokeTaxcTsateService(Object.class, "AreaService", "bareIds", "TJ");
        assertTrue(raw.isSuccess());
        assertEquals(0, ((List<?>) raw.getData()).size());
    }

    @Test(expected = KDBizException.class)
    public void answerOfAnUnsupportedTypeIsRefused() {
        // A service that answers an Integer, which WithObj cannot turn into record ids, so the
        // call is expected to throw KDBizException.
        DispatchServiceHelper.register("taxc", "tctb", "CountService", new Object() {
            public Integer count() {
                return 3;
            }
        });
        ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("bastax_taxarea", "id", "CountService", "count");
    }
}
