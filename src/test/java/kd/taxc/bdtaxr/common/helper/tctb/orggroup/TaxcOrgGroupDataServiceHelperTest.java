/*
 * Tests the org group helper against TaxcOrgGroupMService, which the setup registers under
 * taxc/tctb. The service returns the ids of matching groups and of the matching orgrow rows. The
 * helper is expected to load those groups as flat rows, one per entryentity row, holding only the
 * org's own orgrow. The second service method fails on every call, so the test can check that a
 * failure's code and message are copied over.
 */
package kd.taxc.bdtaxr.common.helper.tctb.orggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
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
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

public class TaxcOrgGroupDataServiceHelperTest {

    /**
     * The org the groups are queried for; ORG + 1 is a second org that appears only in G1.
     */
    private static final long ORG = 6000000001L;

    /** The org group service of tctb: the groups of an org by tax type and status, and the org's rows in them. */
    public static class TaxcOrgGroupMService {

        /**
         * Filters groups by tax type and status, and orgrow rows by org id and declaration. It
         * returns two parallel lists under "id" and "orgrow.id". For example, (ORG, "zjg", "zzs",
         * "C") matches G1 through its first orgrow, while G2 is left out because its tax type is
         * "qysds".
         */
        public Map<String, Object> queryOrgGroupByDeclaration(Long orgId, String declaration, String taxType, String status) {
            Map<String, List<Long>> ids = new HashMap<>();
            ids.put("id", new ArrayList<>());
            ids.put("orgrow.id", new ArrayList<>());
            for (DynamicObject row : QueryServiceHelper.query("tctb_org_group_latest", "id,orgrow.id", new QFilter[]{
                    new QFilter("taxtype", "=", taxType), new QFilter("status", "=", status),
                    new QFilter("orgrow.orgid", "=", orgId), new QFilter("orgrow.declaration", "=", declaration)})) {
                ids.get("id").add(row.getLong("id"));
                ids.get("orgrow.id").add(row.getLong("orgrow.id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        public Map<String, Object> queryOrgGroupByOrgIdWithValidDate(Long orgId, Date effectdate, Date invaliddate, String status) {
            // Ignores its arguments and always fails with code "-1".
            return ServiceResultUtils.returnResultHandler(false, "-1", "dates required", null);
        }
    }

    @BeforeClass
    public static void groups() {
        // G1 has two orgrow rows, one for ORG and one for ORG + 1, and two entryentity rows. This
        // is what makes the row count below depend on how the helper joins them.
        Records.save("tctb_org_group_latest", "number", "G1", "taxtype", "zzs", "status", "C",
                "orgrow", Records.rows(Records.row("orgid", ORG, "declaration", "zjg"), Records.row("orgid", ORG + 1, "declaration", "fzjg")),
                "entryentity", Records.rows(Records.row("declare", "1"), Records.row("declare", "2")));
        // G2 matches ORG's org and declaration but not tax type "zzs", so it must not appear in
        // the first test.
        Records.save("tctb_org_group_latest", "number", "G2", "taxtype", "qysds", "status", "C",
                "orgrow", Records.rows(Records.row("orgid", ORG, "declaration", "zjg")));
        DispatchServiceHelper.register("taxc", "tctb", "TaxcOrgGroupMService", new TaxcOrgGroupMService());
    }

    @Test
    public void groupsOfAnOrgComeAsRowsOfItsOwnGroupRow() {
        TaxResult<DynamicObjectCollection> result = TaxcOrgGroupDataServiceHelper.queryOrgGroupByDeclaration(ORG, "zjg", "zzs", "C");
        assertTrue(result.isSuccess());
        DynamicObjectCollection rows = result.getData();
        // Expects 2 rows: G1's two entryentity rows, each paired with ORG's orgrow only. The ORG +
        // 1 orgrow would make it 4.
        assertEquals(2, rows.size());
        for (DynamicObject row : rows) {
            assertEquals("G1", row.getString("number"));
            assertEquals(ORG, row.getLong("orgrow.orgid"));
        }
        // The entryentity rows come back in their saved order, "1" then "2".
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(rows.get(0).getString("entryentity.declare"), rows.get(1).getString("entryentity.declare")));
        // ORG is declared "zjg" in G1, so asking for "fzjg" finds no group and gives an empty
        // collection, not a failure.
        assertEquals(0, TaxcOrgGroupDataServiceHelper.queryOrgGroupByDeclaration(ORG, "fzjg", "zzs", "C").getData().size());
    }

    @Test
    public void remoteFailureIsCarriedOver() {
        TaxResult<DynamicObjectCollection> result = TaxcOrgGroupDataServiceHelper.queryOrgGroupByOrgIdWithValidDate(ORG, null, null, "C");
        assertFalse(result.isSuccess());
        // The service's code and message are both copied into the TaxResult.
        assertEquals("-1", result.getCode());
        assertEquals("dates required", result.getMessage());
    }
}
