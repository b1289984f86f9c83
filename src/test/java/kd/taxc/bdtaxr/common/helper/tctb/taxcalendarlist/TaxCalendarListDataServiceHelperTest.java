/*
 * Tests the tax calendar helper against two services registered under taxc/tctb. TaxcYearMService
 * resolves each tax field map to a tax year. TaxCalendarListMService returns the ids of periods
 * lying inside the date range for those years. The helper is expected to load the periods and
 * group them under a key made of the field's taxation system, tax category, area group and org. It
 * should report a failure for an empty field list, and pass on the year service's message when
 * that call fails.
 */
package kd.taxc.bdtaxr.common.helper.tctb.taxcalendarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

public class TaxCalendarListDataServiceHelperTest {

    /**
     * Saved once in the class setup and shared by both tests.
     */
    private static DynamicObject vat, group, year;

    /** The tax year service of tctb: the tax year of each requested tax field, and the org asked for. */
    public static class TaxcYearMService {
        public Map<String, Object> queryTaxcyearsByPriority(List<Map<String, Object>> params) {
            // Only the first param's "taxcategory" is checked; if it is null, the whole call fails
            // with the message the second test asserts.
            if (params.get(0).get("taxcategory") == null) {
                return ServiceResultUtils.returnResultHandler(false, "-1", "tax category required", null);
            }
            List<Map<String, Object>> years = new ArrayList<>();
            for (Map<String, Object> param : params) {
                // Works on a copy, so the caller's map is not changed, then adds key_taxyearId and
                // key_orgId to it.
                Map<String, Object> found = new HashMap<>(param);
                // Looks a year up by the key_taxcategoryId and key_taxationsysId entries, not by
                // the plain entries that field() fills.
                DynamicObject row = QueryServiceHelper.queryOne("tctb_taxyear", "id", new QFilter[]{
                        new QFilter("taxcategory", "=", param.get("key_taxcategoryId")), new QFilter("taxationsys", "=", param.get("key_taxationsysId"))});
                found.put("key_taxyearId", row.getLong("id"));
                found.put("key_orgId", param.get("org"));
                years.add(found);
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", years);
        }
    }

    /** The calendar service of tctb: the periods of the tax years inside the dates. */
    public static class TaxCalendarListMService {
        public Map<String, Object> queryTaxCalendarListByDateAndTaxFields(Date start, Date end, List<Map<String, Object>> params) {
            List<Object> years = new ArrayList<>();
            // Reads each param's "taxyear" entry, so the helper has to pass the resolved year
            // under that key.
            params.forEach(param -> years.add(param.get("taxyear")));
            List<Object> ids = new ArrayList<>();
            // Keeps periods that start on or after start and end on or before end, earliest first.
            // A period is returned only if it lies wholly inside the range.
            for (DynamicObject row : QueryServiceHelper.query("tctb_taxcalendar_list", "id", new QFilter[]{
                    new QFilter("taxyear", "in", years), new QFilter("skssqq", ">=", start), new QFilter("skssqz", "<=", end)}, "skssqq")) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }
    }

    @BeforeClass
    public static void calendar() {
        DynamicObject chn = Records.save("bd_taxationsys", "id", 1L, "number", "CHN");
        vat = Records.save("bd_taxcategory", "number", "zzs");
        group = Records.save("bd_taxareagroup", "number", "GD");
        year = Records.save("tctb_taxyear", "taxationsys", chn, "taxcategory", vat, "taxareagroup", group);
        // One tax year with three monthly periods, P01 to P03, each running from the 1st to the
        // month's last day.
        for (String month : new String[]{"01", "02", "03"}) {
            Date start = DateUtils.stringToDate("2026-" + month + "-01");
            Records.save("tctb_taxcalendar_list", "billno", "P" + month, "taxyear", year, "taxationsys", chn, "taxcategory", vat,
                    "taxareagroup", group, "skssqq", start, "skssqz", DateUtils.getLastDateOfMonth(start));
        }
        DispatchServiceHelper.register("taxc", "tctb", "TaxcYearMService", new TaxcYearMService());
        DispatchServiceHelper.register("taxc", "tctb", "TaxCalendarListMService", new TaxCalendarListMService());
    }

    /**
     * Builds one tax field: system 1, the given category, the GD area group and org 8000000001.
     */
    private static Map<String, Object> field(Object taxCategory) {
        Map<String, Object> field = new HashMap<>();
        field.put("taxationsys", 1L);
        field.put("taxcategory", taxCategory);
        field.put("taxareagroup", group.getPkValue());
        field.put("org", 8000000001L);
        return field;
    }

    @Test
    public void periodsAreGroupedUnderTheOrgOfTheirTaxFields() {
        TaxResult<Map<String, List<DynamicObject>>> result = TaxCalendarListDataServiceHelper.queryTaxCalendarListByDateAndTaxFields(
                DateUtils.stringToDate("2026-01-01"), DateUtils.stringToDate("2026-02-28 23:59:59"), Collections.singletonList(field(vat.getPkValue())));
        assertTrue(result.isSuccess());
        // The key is "1_" + category id + "_" + area group id + "_8000000001", built from the
        // field's system, category, area group and org.
        String key = "1_" + vat.getPkValue() + "_" + group.getPkValue() + "_8000000001";
        assertEquals(Collections.singleton(key), result.getData().keySet());
        List<DynamicObject> periods = result.getData().get(key);
        assertEquals("P01", periods.get(0).getString("billno"));
        assertEquals("P02", periods.get(1).getString("billno"));
        // The range ends 28 February 23:59:59, so January and February fit but March, which ends
        // 31 March, does not. That leaves 2 periods, P01 before P02.
        assertEquals(2, periods.size());
    }

    @Test
    public void noFieldsOrAFailingYearServiceGiveAFailure() {
        // An empty field list gives a failure before either service is asked.
        assertFalse(TaxCalendarListDataServiceHelper.queryTaxCalendarListByDateAndTaxFields(new Date(), new Date(), new ArrayList<>()).isSuccess());
        // A null tax category makes the year service fail, and its message is carried into the
        // result.
        TaxResult<Map<String, List<DynamicObject>>> failed = TaxCalendarListDataServiceHelper.queryTaxCalendarListByDateAndTaxFields(
                new Date(), new Date(), Collections.singletonList(field(null)));
        assertFalse(failed.isSuccess());
        assertEquals("tax category required", failed.getMessage());
    }
}
