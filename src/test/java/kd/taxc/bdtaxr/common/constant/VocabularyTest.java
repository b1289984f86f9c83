/*
 * Checks that several code-table lookups map codes to tax groups, labels, enum constants, field
 * lists and declare tables. Unknown codes are expected to give null, or an empty string for the
 * field list. The last two tests save their own records first: the menu test saves rules with tax
 * categories and runs a query through the menu's filter. The model test saves tpo_model records
 * and resolves their ids through the model number.
 */
package kd.taxc.bdtaxr.common.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.constant.tctb.TaxcMainConstant;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.enums.DateFlagEnum;
import kd.taxc.bdtaxr.common.enums.MenuFilterEnum;
import kd.taxc.bdtaxr.common.enums.TaxcTaxTypeFieldsMappingEnum;
import kd.taxc.bdtaxr.common.enums.ruletemplate.RuleConfigEnum;
import kd.taxc.bdtaxr.common.enums.tpo.MultiTableEnum;

public class VocabularyTest {

    @Test
    public void codesResolveToTheirGroupsAndLabels() {
        // A template code maps to its tax group. A group code such as "zzs" is not a template code
        // itself, so it yields null.
        assertEquals("zzs", TaxcTemplateTypeConstant.getTypeByValue("draft_zzsybnsr"));
        assertEquals("fcs", TaxcTemplateTypeConstant.getTypeByValue("cztdsys"));
        assertNull(TaxcTemplateTypeConstant.getTypeByValue("zzs"));
        assertEquals("一般纳税人增值税", TaxcTemplateTypeConstant.getNsrtypemap().get("draft_zzsybnsr"));
        assertEquals("一般企业汇总申报预征方式分支机构", TaxcTemplateTypeConstant.getNsrtypemap().get("draft_zzsybnsr_yz_fzjg_sjjt"));
        assertEquals("上年同期数", RuleConfigEnum.getRuleConfigName("sntqs"));
        assertNull(RuleConfigEnum.getRuleConfigName("none"));
        assertEquals(DateFlagEnum.THISMOUTH, DateFlagEnum.getInstance("3"));
        // The whole range is one string: the codes joined by "、" inside brackets.
        assertEquals("[1、2、3、4、5、6]", DateFlagEnum.getValueRange());
        assertEquals(TaxcMainConstant.TAXC_MAIN_CARD_FILED_YHS, TaxcTaxTypeFieldsMappingEnum.getFieldsByTaxType("yhs"));
        // Splitting the field list on commas must give no empty item, so the constant can have no
        // leading, trailing or doubled comma.
        assertFalse(Arrays.asList(TaxcTaxTypeFieldsMappingEnum.getFieldsByTaxType("yhs").split(",")).contains(""));
        // An unknown tax type gives an empty string rather than null.
        assertEquals("", TaxcTaxTypeFieldsMappingEnum.getFieldsByTaxType("none"));
    }

    @Test
    public void menuFilterSelectsTheTaxTypesOfItsMenu() {
        // Records.save returns the saved record, so each tax category is created inline and used
        // as the rule's taxtype. Only the rule under "zzs" is expected to pass the tcvat_taxtype
        // menu filter.
        Records.save("tctb_jtgz_rules", "number", "vat", "taxtype", Records.save("bd_taxcategory", "number", "zzs", "id", 1L));
        Records.save("tctb_jtgz_rules", "number", "stamp", "taxtype", Records.save("bd_taxcategory", "number", "yhs", "id", 2L));
        QFilter filter = MenuFilterEnum.getEnumByKey("tctb_jtgz_rules", "tcvat_taxtype").getFilter();
        DynamicObjectCollection rules = QueryServiceHelper.query("tctb_jtgz_rules", "number", new QFilter[]{filter});
        assertEquals(1, rules.size());
        assertEquals("vat", rules.get(0).getString("number"));
        assertNull(MenuFilterEnum.getEnumByKey("tctb_jtgz_rules", "none"));
    }

    @Test
    public void modelIdsResolveToTheirDeclareTables() {
        // The ids are set by the test. The model number stored with each id decides which declare
        // table it resolves to.
        Records.save("tpo_model", "id", 7000000001L, "number", "TSC001");
        Records.save("tpo_model", "id", 7000000002L, "number", "TSD001");
        DeclareTable declare = MultiTableEnum.getDeclareTable(7000000001L);
        assertTrue(declare.isDeclareModel());
        assertEquals("tpo_declare_detail_tsc", declare.getDetalTable());
        assertTrue(MultiTableEnum.getDeclareTable(7000000002L).isDraftModel());
        assertEquals("tpo_declare_detail_tsd", MultiTableEnum.getDetailTable(7000000002L));
        // An id with no saved model resolves to null.
        assertNull(MultiTableEnum.getDeclareTable(7000000003L));
        // The number lookup matches "tsd001" to TSD001, so case does not matter here.
        assertEquals(MultiTableEnum.TSD001, MultiTableEnum.getMultiTableByModelNumber("tsd001"));
    }
}
