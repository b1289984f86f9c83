/*
 * Seeds a tax rate with a rate type, a minimum tax, and two tax codes whose value rows point at
 * those records by id, plus one fixed-value row. It then registers the bastax service, which looks
 * up code ids by number, and the ttc service, which lists code numbers by tag. The tag-based
 * helper is expected to return one detail for each row that names a base-data source, carrying
 * that record's name and its rate type, or 0 when it has none. Grouping by code number keeps every
 * row, and the fixed-value row gets an empty result name.
 */
package kd.taxc.bdtaxr.common.helper.ttc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.business.TaxcCombineBusinessDataBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.dto.taxCodeCaculate.TaxcodeDetailDto;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

/** Tax code TC1 takes a rate and a minimum tax by id, and a fixed value; TC2 a rate only. */
public class TaxCodeTest {

    /**
     * Static so the tests can compare against the saved rate type's primary key.
     */
    private static DynamicObject rate, rateType;

    /** The tax code service of bastax: tax codes by number. */
    public static class TaxcCodeMService {
        /**
         * Answers only ids, sorted by number; the helper must load the codes and their rows
         * itself.
         */
        public Map<String, Object> loadTaxcCodeByNumbers(List<String> numbers) {
            List<Object> ids = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("bastax_taxcode", "id", new QFilter[]{new QFilter("number", "in", numbers)}, "number")) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }
    }

    /** The calculation service of ttc: the numbers of the tax codes tagged with the tool tag. */
    public static class BillTaxCalculateService {
        /**
         * Only the tag is used; the org, country, taxation system, date and every list argument
         * are ignored, and the matching code numbers are returned sorted.
         */
        public Map<String, Object> service(Long orgId, Long country, Long taxationsys, String ttcTag, Date date, List<Long> taxTypes,
                                           List<Map<Long, Long>> products, List<Map<Long, Long>> addresses, List<Map<Long, Long>> aptitudes, List<Map<Long, Long>> processes) {
            List<String> numbers = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("bastax_taxcode", "number", new QFilter[]{new QFilter("ttctag", "=", ttcTag)}, "number")) {
                numbers.add(row.getString("number"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", numbers);
        }
    }

    @BeforeClass
    public static void taxCodes() {
        rateType = Records.save("bd_taxratetype", "number", "normal");
        rate = Records.save("bd_taxrate", "name", "13%", "taxratetype", rateType);
        DynamicObject minimum = Records.save("bd_minimumtax", "name", "min 1%");
        DynamicObject rateSource = Records.save("bos_entityobject", "id", "bd_taxrate", "number", "bd_taxrate");
        DynamicObject minimumSource = Records.save("bos_entityobject", "id", "bd_minimumtax", "number", "bd_minimumtax");
        DynamicObject result = Records.save("bd_taxcoderesult", "number", "R");
        // TC1 has three rows: a rate referenced by id, a minimum tax referenced by id, and a fixed
        // value of 0.5 with no source.
        Records.save("bastax_taxcode", "number", "TC1", "name", "VAT 13", "ttctag", "VAT", "entryentity1", Records.rows(
                Records.row("valuesource", rateSource, "valuetype", "0", "valueid", String.valueOf(rate.getPkValue()), "valuenumber", "13", "result", result),
                Records.row("valuesource", minimumSource, "valuetype", "0", "valueid", String.valueOf(minimum.getPkValue()), "valuenumber", "1", "result", result),
                Records.row("valuesource", null, "valuetype", "1", "valueid", "", "valuenumber", "0.5", "result", result)));
        // TC2 has only a rate row and carries tag "CIT", so a "VAT" search does not find it.
        Records.save("bastax_taxcode", "number", "TC2", "name", "VAT 9", "ttctag", "CIT", "entryentity1", Records.rows(
                Records.row("valuesource", rateSource, "valuetype", "0", "valueid", String.valueOf(rate.getPkValue()), "valuenumber", "9", "result", result)));
        DispatchServiceHelper.register("bamp", "bastax", "TaxcCodeMService", new TaxcCodeMService());
        DispatchServiceHelper.register("taxc", "ttc", "BillTaxCalculateService", new BillTaxCalculateService());
    }

    private static List<TaxcodeDetailDto> details(String tag) {
        TaxResult<List<TaxcodeDetailDto>> result = TtcCalculateServiceHelper.callTaxCodeServiceByCondition(1L, 2L, 1L, tag,
                new Date(), Collections.emptyList(), null, null, null, null);
        // A null result is turned into null instead of throwing, so tests can check that a tag
        // with no codes gives null.
        return result == null ? null : result.getData();
    }

    @Test
    public void matchedTaxCodeComesWithTheObjectsItsRowsName() {
        List<TaxcodeDetailDto> details = details("VAT");
        // Only TC1 matches "VAT", and its fixed-value row yields no detail, so two details remain.
        assertEquals(2, details.size());
        assertEquals("TC1", details.get(0).getTaxCodeNumber());
        assertEquals("13%", details.get(0).getResultName());
        assertEquals(rateType.getPkValue(), details.get(0).getTaxrateType());
        assertEquals("min 1%", details.get(1).getResultName());
        // The minimum tax has no rate type, so its detail reports 0.
        assertEquals(Long.valueOf(0L), details.get(1).getTaxrateType());
        // No code carries tag "SBF", and the helper's answer turns into null.
        assertNull(details("SBF"));
    }

    @Test
    public void detailsGroupedByTaxCode() {
        Map<String, List<TaxcodeDetailDto>> grouped = TaxcCombineBusinessDataBusiness.loadExtentByTaxcCodeNumbersGroupByTaxCode(Arrays.asList("TC1", "TC2")).getData();
        // All three TC1 rows are kept when grouping, and the fixed-value row has an empty result
        // name.
        assertEquals(3, grouped.get("TC1").size());
        assertEquals("", grouped.get("TC1").get(2).getResultName());
        assertEquals("13%", grouped.get("TC2").get(0).getResultName());
        assertEquals(3, TaxcCombineBusinessDataBusiness.loadExtentByTaxcCodeNumbers(Arrays.asList("TC1", "TC2")).getData().size());
        // An unknown number gives an empty list, not null.
        assertEquals(0, TaxcCombineBusinessDataBusiness.loadExtentByTaxcCodeNumbers(Collections.singletonList("NONE")).getData().size());
    }
}
