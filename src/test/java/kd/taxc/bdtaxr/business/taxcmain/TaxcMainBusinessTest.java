/*
 * Saves two tax orgs, two taxation systems and three taxpayer records once for the class. It then
 * checks how TaxcMainBusiness queries and filters them: by org and taxation system, by three
 * Boolean flags, by VAT taxpayer type, by domestic and overseas tax categories, and by a saved
 * JSON condition. A TaxcMainMService instance is registered under taxc and tctb, so record-version
 * lookups reach it through dispatch. Several calls trim entry collections in place, so tests load
 * fresh copies before they trim.
 */
package kd.taxc.bdtaxr.business.taxcmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.helper.tctb.taxcmain.TaxcMainTaxRecordServiceHelper;

public class TaxcMainBusinessTest {

    private static DynamicObject chn, sgp, orgA, taxOrgA, taxOrgB, vat, cit, m1, m2, m3;

    /** The taxpayer service of tctb: the VAT record version of an org up to a date. */
    public static class TaxcMainMService {
        /**
         * Returns version v1 whenever an end date is given and none when it is null. orgId is not
         * used.
         */
        public Map<String, Object> queryZzsRecordVer(Long orgId, Date endDate) {
            Map<String, Object> version = new HashMap<>();
            version.put("ver", endDate == null ? "none" : "v1");
            return version;
        }
    }

    @BeforeClass
    public static void taxpayers() {
        // CHN gets the fixed id 1, while SGP gets whatever id the save assigns.
        chn = Records.save("bd_taxationsys", "id", 1L, "number", "CHN");
        sgp = Records.save("bd_taxationsys", "number", "SGP");
        orgA = Records.save("bos_org", "number", "A");
        // Tax org A has entries with status 1 and the taxpayer flag set in both systems. Tax org B
        // has only a CHN entry, with status 0 and the taxpayer flag off.
        taxOrgA = Records.save("bastax_taxorg", "org", orgA, "entryentity", Records.rows(
                Records.row("entry_taxationsys", chn, "entry_status", "1", "entry_istaxpayer", true),
                Records.row("entry_taxationsys", sgp, "entry_status", "1", "entry_istaxpayer", true)));
        taxOrgB = Records.save("bastax_taxorg", "org", Records.save("bos_org", "number", "B"), "entryentity", Records.rows(
                Records.row("entry_taxationsys", chn, "entry_status", "0", "entry_istaxpayer", false)));
        vat = Records.save("bd_taxcategory", "number", "GST");
        cit = Records.save("bd_taxcategory", "number", "CIT");
        // M1 has billstatus C, taxationsys CHN, org A and registerplace true, with a zzs ybnsr
        // category and a yhs category of blank type. M2 has billstatus A, org B and registerplace
        // false. M3 has billstatus C, taxationsys SGP and org A, with overseas rows for GST,
        // enabled and monthly, and CIT, disabled and yearly.
        m1 = Records.save("tctb_tax_main", "number", "M1", "taxorg", taxOrgA, "taxationsys", chn, "billstatus", "C", "registerplace", true,
                "categoryentryentity", Records.rows(Records.row("taxtype", "zzs", "taxpayertype", "ybnsr"), Records.row("taxtype", "yhs", "taxpayertype", "")));
        m2 = Records.save("tctb_tax_main", "number", "M2", "taxorg", taxOrgB, "taxationsys", chn, "billstatus", "A", "registerplace", false);
        m3 = Records.save("tctb_tax_main", "number", "M3", "taxorg", taxOrgA, "taxationsys", sgp, "billstatus", "C", "registerplace", true,
                "hwsentryentity", Records.rows(
                        Records.row("hwstaxtype", vat, "hwstaxarea", Records.save("bd_taxarea", "number", "SG"), "hwsenable", true, "hwsdeadline", "monthly"),
                        Records.row("hwstaxtype", cit, "hwsenable", false, "hwsdeadline", "yearly")));
        DispatchServiceHelper.register("taxc", "tctb", "TaxcMainMService", new TaxcMainMService());
    }

    private static List<DynamicObject> load(DynamicObject... mains) {
        Object[] ids = Arrays.stream(mains).map(DynamicObject::getPkValue).toArray();
        // Loads the given records by id. The tests then read and trim the entry collections of the
        // loaded records.
        return Arrays.asList(BusinessDataServiceHelper.load("tctb_tax_main", "id", new QFilter[]{new QFilter("id", "in", ids)}));
    }

    private static long id(DynamicObject object) {
        return (Long) object.getPkValue();
    }

    @Test
    public void taxpayersOfOrgsAreChineseUnlessOverseasManagementIsOn() {
        List<Long> taxOrgs = Arrays.asList(id(taxOrgA), id(taxOrgB));
        // While overseas management is off, passing the SGP id is expected to return the CHN
        // records M2 and M1, sorted by number descending.
        DynamicObjectCollection domestic = TaxcMainBusiness.queryTaxcMainByCustomFilter(taxOrgs, id(sgp), "id,number", null, "number desc");
        assertEquals(Arrays.asList("M2", "M1"), Arrays.asList(domestic.get(0).getString("number"), domestic.get(1).getString("number")));

        // This app parameter is saved and never removed, so it stays on for the rest of the class.
        Records.save("bos_app_param", "app", "tctb", "key", "enableoverseastax", "value", true);
        // With enableoverseastax true, the same call is expected to return only M3, the SGP
        // record.
        DynamicObjectCollection overseas = TaxcMainBusiness.queryTaxcMainByCustomFilter(taxOrgs, id(sgp), "id,number", null, null);
        assertEquals(1, overseas.size());
        assertEquals("M3", overseas.get(0).getString("number"));
        // Null orgs and a null system give an empty collection rather than an error.
        assertEquals(0, TaxcMainBusiness.queryTaxcMainByCustomFilter(null, null, null, null, null).size());
    }

    @Test
    public void taxpayersAreKeptByAuditEnableAndTaxpayerFlags() {
        List<DynamicObject> mains = load(m1, m2, m3);
        // Three true flags are expected to keep M1 and M3. False, false and null keep only M2. A
        // taxation-system id given alone keeps M3.
        assertEquals(Arrays.asList(id(m1), id(m3)), ids(TaxcMainBusiness.filterCommonBatch(mains, true, true, true, null)));
        assertEquals(Collections.singletonList(id(m2)), ids(TaxcMainBusiness.filterCommonBatch(mains, false, false, null, null)));
        assertEquals(Collections.singletonList(id(m3)), ids(TaxcMainBusiness.filterCommonBatch(mains, null, null, null, id(sgp))));
        // M1 and M2 share CHN and M3 uses SGP, so there are two distinct ids.
        assertEquals(2, TaxcMainBusiness.getTaxationsysIds(mains).size());
        // Only M2 was saved with registerplace false.
        assertEquals(Collections.singletonList(id(m2)), ids(TaxcMainBusiness.filterIsRegisterPlaceBatch(mains, false)));
    }

    @Test
    public void vatTaxpayerTypeAndCategoriesOfATaxpayer() {
        List<DynamicObject> mains = load(m1, m2);
        // Only M1 has a zzs category of type ybnsr. The result is expected to hold org A's id, an
        // org id rather than a taxpayer id.
        assertEquals(Collections.singletonList(id(orgA)), TaxcMainBusiness.queryTaxcMainByIsYbnsr(mains));
        // The call trims categoryentryentity in place to the yhs rows, so M1 keeps one of its two
        // rows.
        TaxcMainBusiness.queryTaxcMainCategory(mains, "yhs");
        assertEquals(1, mains.get(0).getDynamicObjectCollection("categoryentryentity").size());
        assertEquals("yhs", mains.get(0).getDynamicObjectCollection("categoryentryentity").get(0).getString("taxtype"));
    }

    @Test
    public void overseasCategoriesOfATaxpayer() {
        DynamicObject main = load(m3).get(0);
        // An id that matches the GST row gives that row's field value, monthly. An unmatched id
        // such as -1 gives null.
        assertEquals("monthly", TaxcMainBusiness.queryTaxcMainCategoryFieldForHws(main, id(vat), "hwsdeadline"));
        assertNull(TaxcMainBusiness.queryTaxcMainCategoryFieldForHws(main, -1L, "hwsdeadline"));
        // The last Boolean decides whether the disabled CIT row counts: false gives an empty list
        // and true gives [yearly].
        assertEquals(Collections.emptyList(), TaxcMainBusiness.queryTaxcMainCategoryFieldForHws(main, id(cit), null, "hwsdeadline", false));
        assertEquals(Collections.singletonList("yearly"), TaxcMainBusiness.queryTaxcMainCategoryFieldForHws(main, id(cit), null, "hwsdeadline", true));
        // This call trims main's hwsentryentity in place down to a single row.
        TaxcMainBusiness.queryCategoryForHws(main, null, false);
        assertEquals(1, main.getDynamicObjectCollection("hwsentryentity").size());
        // A fresh copy is loaded because main was already trimmed. Asking for CIT alone leaves the
        // yearly row first.
        DynamicObject other = load(m3).get(0);
        TaxcMainBusiness.queryTaxcMainCategoryForHws(Collections.singletonList(other), Collections.singletonList(id(cit)), null);
        assertEquals("yearly", other.getDynamicObjectCollection("hwsentryentity").get(0).getString("hwsdeadline"));
    }

    @Test
    public void savedConditionNarrowsOneTaxpayer() {
        // The saved filter JSON asks for billstatus = C. It keeps M1 and rejects M2. An empty
        // string imposes no condition, and id 0 matches nothing.
        String audited = "{\"filterRow\":[{\"fieldName\":\"billstatus\",\"compareType\":\"=\",\"value\":[\"C\"]}]}";
        assertEquals(1, TaxcMainBusiness.queryTaxcMainByIdAndWhereJson(id(m1), "id,number", audited).size());
        assertEquals(0, TaxcMainBusiness.queryTaxcMainByIdAndWhereJson(id(m2), "id,number", audited).size());
        assertEquals(1, TaxcMainBusiness.queryTaxcMainByIdAndWhereJson(id(m2), "id,number", "").size());
        assertEquals(0, TaxcMainBusiness.queryTaxcMainByIdAndWhereJson(0L, "id,number", audited).size());
    }

    @Test
    public void vatRecordVersionsAndOtherTaxesRefused() {
        // zzs is answered by the registered service, which returns v1 for a non-null date. yhs is
        // refused with a message containing not support.
        Map<?, ?> version = TaxcMainTaxRecordServiceHelper.queryRecordVer(id(orgA), "zzs", new Date()).getData();
        assertEquals("v1", version.get("ver"));
        try {
            TaxcMainTaxRecordServiceHelper.queryRecordVer(id(orgA), "yhs", new Date());
            throw new AssertionError("only VAT has record versions");
        } catch (KDBizException expected) {
            assertTrue(expected.getMessage().contains("not support"));
        }
    }

    private static List<Long> ids(List<DynamicObject> objects) {
        // Collects primary keys in list order, so the comparisons also check the order of the
        // results.
        return Arrays.asList(objects.stream().map(o -> (Long) o.getPkValue()).toArray(Long[]::new));
    }
}
