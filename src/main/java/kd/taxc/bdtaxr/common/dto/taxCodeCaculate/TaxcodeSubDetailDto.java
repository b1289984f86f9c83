/*
 * Holds one interval row of a tax code's calculation: the interval's label, an optional JSON form
 * of it, the tax rate, the base amount and the resulting tax amount. It also carries ids and a
 * sequence number for the row.
 */
package kd.taxc.bdtaxr.common.dto.taxCodeCaculate;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaxcodeSubDetailDto implements Serializable {
    //分录单据id
    private Long entryid;
    //分录id
    private Long detailId;
    //序号
    private Integer seq;
    //日期区间
    private String interval;
    //日期区间json
    private String intervaljson;
    //税率(%)
    private BigDecimal intervalTaxRate;
    //计提基数（元）
    private BigDecimal intervalAmount;
    //应补（退）税（费）额（元）
    private BigDecimal intervalTaxAmount;

    /**
     * Full form that includes the JSON form of the interval.
     */
    public TaxcodeSubDetailDto(String interval, String intervaljson, BigDecimal intervalTaxRate, BigDecimal intervalAmount, BigDecimal intervalTaxAmount) {
        super();
        this.interval = interval;
        this.intervaljson = intervaljson;
        this.intervalTaxRate = intervalTaxRate;
        this.intervalAmount = intervalAmount;
        this.intervalTaxAmount = intervalTaxAmount;
    }
    /**
     * Form without intervaljson, which stays null until setIntervaljson is called.
     */
    public TaxcodeSubDetailDto(String interval,BigDecimal intervalTaxRate, BigDecimal intervalAmount, BigDecimal intervalTaxAmount) {
        super();
        this.interval = interval;
        this.intervalTaxRate = intervalTaxRate;
        this.intervalAmount = intervalAmount;
        this.intervalTaxAmount = intervalTaxAmount;
    }
    /**
     * No constructor sets entryid, detailId or seq; they stay null until their setters are called.
     */
    public Long getEntryid() {
        return entryid;
    }
    public void setEntryid(Long entryid) {
        this.entryid = entryid;
    }
    public Long getDetailId() {
        return detailId;
    }
    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }
    public Integer getSeq() {
        return seq;
    }
    public void setSeq(Integer seq) {
        this.seq = seq;
    }
    public String getInterval() {
        return interval;
    }
    public void setInterval(String interval) {
        this.interval = interval;
    }

    /**
     * The field note gives the rate as a percentage. Nothing here checks that intervalTaxAmount
     * agrees with intervalAmount and the rate; the caller supplies all three.
     */
    public BigDecimal getIntervalTaxRate() {
        return intervalTaxRate;
    }
    public void setIntervalTaxRate(BigDecimal intervalTaxRate) {
        this.intervalTaxRate = intervalTaxRate;
    }
    public BigDecimal getIntervalAmount() {
        return intervalAmount;
    }
    public void setIntervalAmount(BigDecimal intervalAmount) {
        this.intervalAmount = intervalAmount;
    }
    public BigDecimal getIntervalTaxAmount() {
        return intervalTaxAmount;
    }
    public void setIntervalTaxAmount(BigDecimal intervalTaxAmount) {
        this.intervalTaxAmount = intervalTaxAmount;
    }
    public String getIntervaljson() {
        return intervaljson;
    }
    public void setIntervaljson(String intervaljson) {
        this.intervaljson = intervaljson;
    }

}
