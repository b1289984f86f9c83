/*
 * Tests the tax org helper against TaxcOrgMService, which the setup registers under bamp/bastax.
 * The service answers each remote call with the ids of bastax_taxorg rows for the given orgs. The
 * helper is expected to load full tax org records for those ids and keep only the entryentity rows
 * of the requested taxation system, with CHN used when none is given. Setup saves two taxation
 * systems and two orgs: org A is registered under CHN and SGP, org B only under CHN. The name,
 * firm, number and all-systems lookups are expected to read local data and keep every
 * registration.
 */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

public class TaxcOrgDataServiceHelperTest {

    private static DynamicObject chn;
    private static DynamicObject sgp;
    private static DynamicObject orgA;
    private static DynamicObject orgB;

    /** The tax org service of bastax: the tax orgs of the given orgs, by id. */
    public static class TaxcOrgMService {

        /**
         * Returns every tax org id whose org is in the list and ignores taxationsysId. Any
         * narrowing to one system that the tests assert must therefore happen in the helper after
         * the ids come back.
         */
        public Map<String, Object> queryTaxcOrgByOrgIds(List<Long> orgIds, Long taxationsysId) {
            List<Object> ids = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("bastax_taxorg", "id", new QFilter[]{new QFilter("org", "in", orgIds)})) {
                ids.add(row.get("id"));
            }
            // Wraps the ids as a success with code "000000" and an empty message; the list sits
            // under "data", which the next method reads back.
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        public Map<String, Object> queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds, Long taxationsysId) {
            return queryTaxcOrgByOrgIds(orgIds, taxationsysId);
        }

        public Map<String, Object> queryTaxcOrgByOrgId(Long orgId, Long taxationsysId) {
            // Reuses the list query with a one-element list and takes the first id. If nothing
            // matches, data is null: org id -1 matches nothing, so the last test asserts null.
            List<Object> ids = (List<Object>) queryTaxcOrgByOrgIds(Collections.singletonList(orgId), taxationsysId).get("data");
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids.isEmpty() ? null : ids.get(0));
        }

        public Map<String, Object> queryTaxcOrgIdByOrgNum(String orgNum, Long taxationsysId) {
            // Fails on every call, so the test can check that the service's message reaches
            // TaxResult.getMessage unchanged.
            return ServiceResultUtils.returnResultHandler(false, "-1", "no tax org numbered " + orgNum, null);
        }
    }

    @BeforeClass
    public static void taxOrgs() {
        // CHN is saved with the fixed id 1, while SGP takes a generated id that is read back
        // through getPkValue.
        chn = Records.save("bd_taxationsys", "id", 1L, "number", "CHN");
        sgp = Records.save("bd_taxationsys", "number", "SGP");
        orgA = Records.save("bos_org", "number", "A", "name", "Org A", "ffirmname", "Firm A");
        orgB = Records.save("bos_org", "number", "B", "name", "Org B", "ffirmname", "Firm B");
        // Org A has one CHN registration and one SGP registration, while org B has only CHN.
        // Asking for SGP should therefore return A alone, with its single "SG-A" row.
        Records.save("bastax_taxorg", "number", "A", "org", orgA, "entryentity", Records.rows(
                Records.row("entry_taxationsys", chn, "entry_status", "1", "entry_taxpayer", "91A"),
                Records.row("entry_taxationsys", sgp, "entry_status", "1", "entry_taxpayer", "SG-A")));
        Records.save("bastax_taxorg", "number", "B", "org", orgB, "entryentity", Records.rows(
                Records.row("entry_taxationsys", chn, "entry_status", "1", "entry_taxpayer", "91B")));
        // Registering under this app, cloud and service name is how the helper's dispatch reaches
        // this class instead of a remote bastax service.
        DispatchServiceHelper.register("bamp", "bastax", "TaxcOrgMService", new TaxcOrgMService());
    }

    /**
     * Collects the primary keys in argument order, so ids(orgA, orgB) lists A's id first.
     */
    private static List<Long> ids(DynamicObject... orgs) {
        List<Long> ids = new ArrayList<>();
        for (DynamicObject org : orgs) {
            ids.add((Long) org.getPkValue());
        }
        return ids;
    }

    @Test
    public void taxOrgsOfOrgsKeepTheirChineseRegistrations() {
        List<DynamicObject> taxOrgs = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIds(ids(orgA, orgB)).getData();
        // Without a system both orgs come back, and each keeps only its CHN row. For A that is 1
        // of its 2 rows, with taxpayer "91A".
        assertEquals(2, taxOrgs.size());
        assertEquals(1, taxOrgs.get(0).getDynamicObjectCollection("entryentity").size());
        assertEquals("91A", taxOrgs.get(0).getDynamicObjectCollection("entryentity").get(0).getString("entry_taxpayer"));
        assertEquals("A", TaxcOrgDataServiceHelper.queryTaxcOrgByOrgId((Long) orgA.getPkValue()).getData().getString("number"));
    }

    @Test
    public void anotherTaxationSystemKeepsOnlyItsOwnRegistrations() {
        List<DynamicObject> taxOrgs = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIds(ids(orgA, orgB), (Long) sgp.getPkValue()).getData();
        // Only org A has an SGP registration, so only A is left, carrying the "SG-A" row.
        assertEquals(1, taxOrgs.size());
        assertEquals("SG-A", taxOrgs.get(0).getDynamicObjectCollection("entryentity").get(0).getString("entry_taxpayer"));

        // The overseas lookup is expected to return one tax org, and among the saved orgs only A
        // has a registration outside CHN.
        List<DynamicObject> overseas = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIdsAndIsTaxpayerForHws(ids(orgA, orgB)).getData();
        assertEquals(1, overseas.size());
        // Expects the ids of tax orgs with any non-CHN registration, which here is only org A.
        assertEquals(ids(orgA), TaxcOrgDataServiceHelper.queryTaxcOrgIdsNotChnTaxationsysId().getData());
    }

    @Test
    public void localLookupsByNameFirmAndNumberSpanEverySystem() {
        // Name "Org B" matches one org, and the two firm names match both orgs.
        assertEquals(1, TaxcOrgDataServiceHelper.queryTaxcOrgByOrgName(Arrays.asList("Org B")).getData().length);
        assertEquals(2, TaxcOrgDataServiceHelper.queryTaxcOrgByFirmName(Arrays.asList("Firm A", "Firm B")).getData().length);
        DynamicObject[] byNumber = TaxcOrgDataServiceHelper.queryTaxcOrgByNumber(Arrays.asList("A")).getData();
        // The number lookup does not trim by system, so A keeps both its CHN and SGP rows.
        assertEquals(2, byNumber[0].getDynamicObjectCollection("entryentity").size());
        assertEquals(2, TaxcOrgDataServiceHelper.queryAllTaxcOrgByOrgIds(ids(orgA, orgB)).getData().length);
    }

    @Test
    public void emptyIdsAndRemoteFailures() {
        // An empty id list gives a success with an empty list, not a failure or null data.
        TaxResult<List<DynamicObject>> none = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIds(new ArrayList<>());
        assertTrue(none.isSuccess());
        assertTrue(none.getData().isEmpty());
        assertNull(TaxcOrgDataServiceHelper.queryTaxcOrgByOrgId(-1L).getData());

        // The remote failure is passed through: isSuccess is false and the service's message is
        // kept word for word.
        TaxResult<Long> failed = TaxcOrgDataServiceHelper.queryTaxcOrgIdByOrgNum("X");
        assertFalse(failed.isSuccess());
        assertEquals("no tax org numbered X", failed.getMessage());
    }
}
