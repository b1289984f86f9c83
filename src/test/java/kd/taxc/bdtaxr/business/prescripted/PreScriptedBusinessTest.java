/*
 * Deploys a pre-scripted record whose entries are one SQL file and two upgrade plug-ins. It then
 * checks each entry's status and the header's status, the summed execution times, which plug-in
 * hooks ran, and the rows the SQL left in an in-memory H2 database. Plug-ins are found through
 * DispatchServiceHelper under cloud taxc and app tctb. Each UpgradePlugin writes every hook it
 * hears to the shared CALLS list, so the tests clear the list before they check it. The first test
 * deploys with one plug-in unregistered, deploys again after registering it, and finally resets
 * the record and redeploys it through a job.
 */
package kd.taxc.bdtaxr.business.prescripted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.business.prescripted.service.impl.PluginScriptedExecuteServiceImpl;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteParamsDto;

/** Pre-scripted deployment. */
public class PreScriptedBusinessTest {

    /**
     * Shared by every UpgradePlugin and both tests. Because it is static, entries from an earlier
     * test stay until the list is cleared.
     */
    static final List<String> CALLS = new ArrayList<>();

    /** An upgrade plug-in of an app: notes each hook it hears. */
    public static class UpgradePlugin {

        private final String name;

        UpgradePlugin(String name) {
            this.name = name;
        }

        /**
         * Notes the hook before the SQL step, ignores its four arguments and returns null.
         */
        public Object beforeExecuteSqlWithResult(Object a, Object b, Object c, Object d) {
            CALLS.add(name + " before");
            return null;
        }

        public Object afterExecuteSqlWithResult(Object a, Object b, Object c, Object d) {
            CALLS.add(name + " after");
            return null;
        }
    }

    private static DynamicObject script() {
        // The app tctb is saved under cloud TAXC before the script that names it.
        Records.save("bos_devportal_bizapp", "number", "tctb", "bizcloud", Records.save("bos_devportal_bizcloud", "number", "TAXC"));
        DynamicObject bizobj = Records.record("bos_entityobject", "number", "bd_taxrate");
        // The entry order matters: the SQL file, then RatePlugin, then MorePlugin. Every entry and
        // the header start at status 0, and the header's deploy count starts at zero.
        return Records.save("bdtaxr_prescripted", "name", "rates", "bizapp", Records.record("bos_devportal_bizapp", "number", "tctb"),
                "deploystatus", "0", "deploycount", 0, "entryentity", Records.rows(
                        Records.row("filename", "prescripted/tax_rate.sql", "filetype", "sql", "bizobj", bizobj, "deploystatus_entry", "0"),
                        Records.row("filename", "rate_upgrade", "filetype", "plugin", "bizobj", bizobj, "scriptedplugin", "RatePlugin", "deploystatus_entry", "0"),
                        Records.row("filename", "rate_more", "filetype", "plugin", "bizobj", bizobj, "scriptedplugin", "MorePlugin", "deploystatus_entry", "0")));
    }

    private static DynamicObject reload(DynamicObject script) {
        // Reads the script back by id, so the assertions see the stored statuses rather than the
        // object passed to a deploy.
        return PreScriptedBusiness.queryPreScriptedByIds(Arrays.asList((Long) script.getPkValue()))[0];
    }

    /**
     * Lists the entry statuses in entry order followed by the header status, which makes four
     * values for three entries.
     */
    private static List<String> statuses(DynamicObject script) {
        List<String> statuses = new ArrayList<>();
        script.getDynamicObjectCollection("entryentity").forEach(e -> statuses.add(e.getString("deploystatus_entry")));
        statuses.add(script.getString("deploystatus"));
        return statuses;
    }

    /**
     * Adds up executetime_entry for the given entry indexes, for example 0 and 1 for the SQL entry
     * and the RatePlugin entry.
     */
    private static long entryTimes(DynamicObject script, int... rows) {
        long total = 0;
        for (int row : rows) {
            total += script.getDynamicObjectCollection("entryentity").get(row).getLong("executetime_entry");
        }
        return total;
    }

    @Test
    public void entriesDeployOneByOneAndAgainOnlyWhereTheyFailed() throws Exception {
        CALLS.clear();
        // Only RatePlugin is registered, so the first deploy cannot reach MorePlugin.
        DispatchServiceHelper.register("taxc", "tctb", "RatePlugin", new UpgradePlugin("rate"));
        DynamicObject script = script();
        PreScriptedBusiness.deployPreScripted(reload(script));
        DynamicObject deployed = reload(script);
        // The SQL and RatePlugin entries are expected at 2, and MorePlugin and the header at 3.
        // The header time is expected to equal the summed times of entries 0 and 1, the two that
        // ran.
        assertEquals(Arrays.asList("2", "2", "3", "3"), statuses(deployed));
        assertEquals(entryTimes(deployed, 0, 1), deployed.getLong("executetime"));
        assertEquals(Arrays.asList("rate before", "rate after"), CALLS);
        // The SQL file is expected to have inserted a zzs9 row with rate 9 into t_tax_rate.
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database open between connections.
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:tctb;DB_CLOSE_DELAY=-1");
             ResultSet rates = db.createStatement().executeQuery("SELECT rate FROM t_tax_rate WHERE code = 'zzs9'")) {
            assertTrue(rates.next());
            assertEquals(9, rates.getInt(1));
        }

        DispatchServiceHelper.register("taxc", "tctb", "MorePlugin", new UpgradePlugin("more"));
        // The second deploy runs only the MorePlugin entry, which failed before. CALLS gains only
        // the more hooks, and the header time equals that entry's time alone.
        PreScriptedBusiness.deployPreScripted(deployed);
        DynamicObject again = reload(script);
        assertEquals(Arrays.asList("2", "2", "2", "2"), statuses(again));
        assertEquals(entryTimes(again, 2), again.getLong("executetime"));
        assertEquals(Arrays.asList("rate before", "rate after", "more before", "more after"), CALLS);

        // Reset puts every status back to 0, which makes this script undeployed again and the only
        // one queryAllUnDepolyScripted finds.
        PreScriptedBusiness.resetDeployPreScripted(again);
        assertEquals(Arrays.asList("0", "0", "0", "0"), statuses(reload(script)));
        assertEquals(1, PreScriptedBusiness.queryAllUnDepolyScripted().length);
        String jobId = PreScriptedBusiness.deployPreScriptedWithJob(PreScriptedBusiness.queryAllUnDepolyScripted());
        // The job id is expected to be 36 characters long. The reload right after it already
        // expects every status at 2 and a deploy count of 1.
        assertEquals(36, jobId.length());
        DynamicObject byJob = reload(script);
        assertEquals(Arrays.asList("2", "2", "2", "2"), statuses(byJob));
        assertEquals(1, byJob.getInt("deploycount"));
        assertEquals(0, PreScriptedBusiness.queryAllUnDepolyScripted().length);
    }

    @Test
    public void pluginScriptsRunUnderTaxcTctbWhenTheAppNamesNoCloud() {
        // The dto names only the plug-in and no app or cloud. The hooks are still expected to run,
        // since BarePlugin is registered under taxc and tctb.
        DispatchServiceHelper.register("taxc", "tctb", "BarePlugin", new UpgradePlugin("bare"));
        ScriptedExecuteParamsDto params = new ScriptedExecuteParamsDto();
        params.setScriptedplugin("BarePlugin");
        CALLS.clear();
        new PluginScriptedExecuteServiceImpl().scriptedExecute(params);
        assertEquals(Arrays.asList("bare before", "bare after"), CALLS);
        // An unknown app id gives a null cloud id.
        assertNull(PreScriptedBusiness.queryBizCloudIdByBizAppId("none"));
    }
}
