/*
 * An immutable carrier of a row's advanced-settings JSON, its data type and its VAT rate.
 * RuleTemplateBusiness.operationConfigClick copies all three values into the custom params of the
 * bdtaxr_advancedconf form.
 */
package kd.taxc.bdtaxr.common.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 取数高级设置：当前设置、数据取数类型、税率
 */
public class AdvanceConfDto implements Serializable {

    private final String advancedconfjson;

    private final String datatype;

    private final BigDecimal vatrate;

    public AdvanceConfDto(String advancedconfjson, String datatype, BigDecimal vatrate) {
        this.advancedconfjson = advancedconfjson;
        this.datatype = datatype;
        this.vatrate = vatrate;
    }

    public String getAdvancedconfjson() {
        return advancedconfjson;
    }

    public String getDatatype() {
        return datatype;
    }

    public BigDecimal getVatrate() {
        return vatrate;
    }
}
