/*
 * Saves one shared set of base data once for the class, then checks that the lookup helpers for
 * taxation systems, tax areas, administrative divisions, exchange rates and rooms return the
 * expected results. The areas of a country come from an inner service registered under bamp,
 * bastax and TaxcAreaMService, so the tax-area lookup reaches its query through dispatch. The
 * records saved in baseData are shared by every test. The tests only read them, and each count
 * they assert depends on exactly what baseData saved.
 */
package kd.taxc.bdtaxr.business.bd;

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

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.helper.bastax.room.RoomDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bd.admindivision.AdminDivisionDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bd.exchangerate.ExchangeRateDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bd.taxationsys.TaxAtionsysDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

public class BaseDataLookupTest {

    private static DynamicObject chn, old, country, cny, usd, group;

    /** The tax area service of bastax: the areas of a country. */
    public static class TaxcAreaMService {
        /**
         * Collects the id of every bastax_taxarea row whose country equals countryId and wraps the
         * list as a successful result with code 000000 and an empty message. A country with no
         * areas gives an empty list that is still wrapped as a success.
         */
        public Map<String, Object> loadTaxcAreaByCountryId(Long countryId) {
            List<Object> ids = new ArrayList<>();
            for (DynamicObject row : QueryServiceHelper.query("bastax_taxarea", "id", new QFilter[]{new QFilter("country", "=", countryId)})) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }
    }

    @BeforeClass
    public static void baseData() {
        country = Records.save("bd_country", "number", "CN");
        // CHN gets the fixed id 1 because queryValidTaxationsys is expected to return exactly [1L]
        // and queryValidTaxareaIds is called with 1L. CHN is linked to the country and has no
        // expiry date.
        chn = Records.save("bd_taxationsys", "id", 1L, "number", "CHN", "enable", "1", "countryid", country,
                "activedate", DateUtils.stringToDate("2000-01-01"), "expdate", null);
        // OLD is enabled but expires in 2010. It counts in the by-number and all-ids lookups, but
        // it is left out of the valid list, which holds only CHN.
        old = Records.save("bd_taxationsys", "number", "OLD", "enable", "1", "activedate", DateUtils.stringToDate("2000-01-01"),
                "expdate", DateUtils.stringToDate("2010-01-01"));
        // OFF is saved with enable 0. Both count assertions expect two results, so OFF must be
        // dropped from them.
        Records.save("bd_taxationsys", "number", "OFF", "enable", "0");
        group = Records.save("bd_taxareagroup", "number", "G1");
        // Only GD lies in country CN, so the area service returns GD's id alone and
        // queryValidTaxareaIds(1L) is expected to give only G1's id. HK belongs to a second
        // country and has a null group.
        Records.save("bastax_taxarea", "number", "GD", "country", country, "group", group);
        Records.save("bastax_taxarea", "number", "HK", "country", Records.save("bd_country", "number", "HK"), "group", null);
        // The service must be registered before any test asks for tax areas, so that dispatch
        // calls under these three names reach this instance.
        DispatchServiceHelper.register("bamp", "bastax", "TaxcAreaMService", new TaxcAreaMService());

        // longnumber holds the dot-joined numbers of a division and its ancestors, for example
        // CN.GD.SZ for SZ. The path test expects one name for each level of this chain.
        DynamicObject cn = Records.save("bd_admindivision", "number", "CN", "name", "中国", "longnumber", "CN");
        DynamicObject gd = Records.save("bd_admindivision", "number", "GD", "name", "广东", "longnumber", "CN.GD");
        Records.save("bd_admindivision", "number", "SZ", "name", "深圳", "longnumber", "CN.GD.SZ");
        // The middle level MISSING has no record, so XX's expected path stops after CN and holds
        // only 中国.
        Records.save("bd_admindivision", "number", "XX", "name", "无上级", "longnumber", "CN.MISSING.XX");

        cny = Records.save("bd_currency", "number", "CNY");
        usd = Records.save("bd_currency", "number", "USD");
        DynamicObject table = Records.save("bd_exratetable", "number", "T1");
        // Table T1 holds one rate of 7.10 from USD to CNY, effective 2026-01-01. The rate test
        // asks for 2026-03-01, a later date, and expects this value.
        Records.save("bd_exrate", "exctable", table, "orgcur", usd, "cur", cny, "excval", new BigDecimal("7.10"), "effdate", DateUtils.stringToDate("2026-01-01"));

        DynamicObject taxOrg = Records.save("bastax_taxorg", "number", "TO1");
        DynamicObject project = Records.save("bastax_taxproject", "number", "P1");
        DynamicObject stage = Records.save("bastax_stage", "number", "S1");
        // Two buildings with rooms 101 and 102 each make four rooms, named like B2-101. All four
        // are under org TO1, project P1 and stage S1.
        for (String building : new String[]{"B1", "B2"}) {
            DynamicObject b = Records.save("bastax_building", "number", building);
            for (String room : new String[]{"101", "102"}) {
                Records.save("bastax_room", "number", room, "name", building + "-" + room, "taxorg", taxOrg, "taxproject", project, "stage", stage, "building", b);
            }
        }
    }

    @Test
    public void taxationSystemsAreReadWhenEnabledAndValid() {
        assertEquals(2, TaxAtionsysDataServiceHelper.queryTaxAtionsysByNums(Arrays.asList("CHN", "OLD", "OFF")).getData().size());
        assertEquals(2, TaxAtionsysDataServiceHelper.queryTaxAtionsysByIds(null).getData().size());
        assertEquals("OLD", TaxAtionsysDataServiceHelper.querySingleTaxAtionsysById((Long) old.getPkValue()).getData().getString("number"));
        assertEquals(Collections.singletonList(1L), TaxAtionsysDataServiceHelper.queryValidTaxationsys().getData());
        // An unknown number gives null data rather than an error.
        assertNull(TaxAtionsysDataServiceHelper.querySingleTaxAtionsysByNum("NONE").getData());
        assertEquals(Collections.singletonList(group.getPkValue()), TaxAtionsysDataLoadBusiness.queryValidTaxareaIds(1L));
    }

    @Test
    public void adminDivisionPathsStopAtAMissingLevel() {
        List<Long> ids = new ArrayList<>();
        // Ordering by number puts SZ before XX, so ids.get(0) is SZ and ids.get(1) is XX.
        for (DynamicObject row : QueryServiceHelper.query("bd_admindivision", "id,number", new QFilter[]{new QFilter("number", "in", Arrays.asList("SZ", "XX"))}, "number")) {
            ids.add(row.getLong("id"));
        }
        Map<Long, List<String>> paths = AdminDivisionDataServiceHelper.getPathNameByIds(ids).getData();
        assertEquals(Arrays.asList("中国", "广东", "深圳"), paths.get(ids.get(0)));
        assertEquals(Collections.singletonList("中国"), paths.get(ids.get(1)));
    }

    @Test
    public void exchangeRateOfTheTableAndOneForTheSameCurrency() {
        // Only one table, T1, is saved, so queryOne with no filter finds it.
        Long table = QueryServiceHelper.queryOne("bd_exratetable", "id", null).getLong("id");
        Long from = (Long) usd.getPkValue();
        Long to = (Long) cny.getPkValue();
        assertEquals(new BigDecimal("7.10"), ExchangeRateDataServiceHelper.getExchangeRate(table, from, to, DateUtils.stringToDate("2026-03-01")).getData());
        // Converting a currency to itself is expected to give exactly one for any date, even
        // though no rate row is stored for that pair.
        assertEquals(BigDecimal.ONE, ExchangeRateDataServiceHelper.getExchangeRate(table, to, to, new Date()).getData());
    }

    @Test
    public void roomsByTheirCodes() {
        assertEquals("B2-101", RoomDataServiceHelper.queryUniqueRoom("TO1", "P1", "S1", "B2", "101").getData().getString("name"));
        // B3 has no rooms, so the unique lookup returns null data.
        assertNull(RoomDataServiceHelper.queryUniqueRoom("TO1", "P1", "S1", "B3", "101").getData());
        // Each code list is a separate filter. One org, one project, one stage, two buildings and
        // two rooms match 1 × 1 × 1 × 2 × 2 = 4 rooms.
        assertEquals(4, RoomDataServiceHelper.queryRooms(Arrays.asList("TO1"), Arrays.asList("P1"), Arrays.asList("S1"),
                Arrays.asList("B1", "B2"), Arrays.asList("101", "102")).getData().size());
        // Narrowing to B1 and 102 leaves one room, and its building.number is read through the
        // building reference.
        assertEquals("B1", RoomDataServiceHelper.queryRooms(Arrays.asList("TO1"), Arrays.asList("P1"), Arrays.asList("S1"),
                Arrays.asList("B1"), Arrays.asList("102")).getData().get(0).getString("building.number"));
    }
}
