/*
 * Maps a tax type code to the field list used for that tax type's main card. Seven of the eleven
 * tax types share TaxcMainConstant.TAXC_MAIN_CARD_FILED, and the other four each have their own
 * field constant.
 */
package kd.taxc.bdtaxr.common.enums;

import kd.taxc.bdtaxr.common.constant.tctb.TaxcMainConstant;

public enum TaxcTaxTypeFieldsMappingEnum {

    TAXTYPE_QYSDS(TaxcMainConstant.TAXTYPE_QYSDS, TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    TAXTYPE_YHS(TaxcMainConstant.TAXTYPE_YHS, TaxcMainConstant.TAXC_MAIN_CARD_FILED_YHS),
    TAXTYPE_FJSF(TaxcMainConstant.TAXTYPE_FJSF, TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    TAXTYPE_FCSCZTDSYS(TaxcMainConstant.TAXTYPE_FCSCZTDSYS, TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    TAXTYPE_XFS(TaxcMainConstant.TAXTYPE_XFS,TaxcMainConstant.TAXC_MAIN_CARD_FILED_XFS),
    TAXTYPE_HJBHS(TaxcMainConstant.TAXTYPE_HJBHS,TaxcMainConstant.TAXC_MAIN_CARD_FILED_HJBHS),
    TAXTYPE_SZYS(TaxcMainConstant.TAXTYPE_SZYS,TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    TAXTYPE_QTSF(TaxcMainConstant.TAXTYPE_QTSF,TaxcMainConstant.TAXC_MAIN_CARD_FILED_QTSF),
    TAXTYPE_TDZZS(TaxcMainConstant.TAXTYPE_TDZZS,TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    TAXTYPE_ZZS(TaxcMainConstant.TAXTYPE_ZZS,TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    /**
     * Unlike the other constants, this code is a literal and not a TaxcMainConstant value.
     */
    TAXTYPE_ZYS("zys",TaxcMainConstant.TAXC_MAIN_CARD_FILED),
    ;

    private String taxtype;

    private String fields;

    TaxcTaxTypeFieldsMappingEnum(String taxtype, String fields) {
        this.taxtype = taxtype;
        this.fields = fields;
    }

    public String getTaxtype() {
        return taxtype;
    }

    public String getFields() {
        return fields;
    }

    public static String getFieldsByTaxType(String taxtype){
        for (TaxcTaxTypeFieldsMappingEnum value : TaxcTaxTypeFieldsMappingEnum.values()) {
            // Matching is exact and case-sensitive, and the first constant in declaration order
            // wins. A null or unknown type matches nothing and gets the empty string below, never
            // null.
            if(value.getTaxtype().equals(taxtype)){
                return value.getFields();
            }
        }
        return "";
    }
}
