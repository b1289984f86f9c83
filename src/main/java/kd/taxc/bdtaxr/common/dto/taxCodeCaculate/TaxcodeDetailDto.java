/*
 * Carries one tax code's calculation detail: the tax code, where its figures came from, day counts
 * and date ranges, its share and base amount, and a list of TaxcodeSubDetailDto interval rows. The
 * two constructors fix the tax code and source fields. The code, name, type, source and source
 * number have no setters, so they cannot change after construction, while the remaining fields are
 * filled through setters. TaxcodeResultDto holds a list of these.
 */
package kd.taxc.bdtaxr.common.dto.taxCodeCaculate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class TaxcodeDetailDto implements Serializable {

    // 分录单据id
    private Long id;
    // 分录id
    private Long entryId;
    // 税码id
    private Long taxCodeId;
    // 税码编码
    private String taxCodeNumber;
    // 税码名称
    private String taxCodeName;
    // 序号
    private Integer seq;
    // 天数
    private Integer totalDays;
    /**
     * Day count kept alongside totalDays, whose setter and getter sit at the end of the class.
     * Both stay null until set.
     */
    private Integer days;
    // 占比（%）
    private BigDecimal proportion;
    // 参与税金计算的金额
    private BigDecimal taxbaseAmount;
    // 区间总收入
    private BigDecimal sumIntervalAmount;
    // 税码类型
    private Long taxcodeType;
    // 税率类型
    private Long taxrateType;
    /**
     * 开始时间
     */
    private Date startDate;
    /**
     * 结束时间
     */
    private Date endDate;

    // 区间开始时间
    private Date intervalStartdate;
    // 区间结束时间
    private Date intervalEnddate;
    // 取数来源
    private String resultSource;
    // 数据来源id
    private String resultId;
    // 数据来源编码
    private String resultNumber;
    // 数据来源名称
    private String resultName;

    /**
     * Source record kept as a platform DynamicObject. Only the longer constructor or
     * setResultObject fills it; otherwise it is null.
     */
    private DynamicObject resultObject;

    /**
     * Created empty for every instance and never replaced, since there is no setter. The initial
     * capacity of 8 only sizes the backing array, and the list grows past it.
     */
    private List<TaxcodeSubDetailDto> taxcodeSubDetailDtoList = new ArrayList<>(8);

    /**
     * Shorter form: resultName and resultObject stay null and can be set later through their
     * setters.
     */
    public TaxcodeDetailDto(Long taxCodeId, String taxCodeNumber, String taxCodeName, Long taxcodeType, String resultSource, String resultId, String resultNumber) {
        super();
        this.taxCodeId = taxCodeId;
        this.taxCodeNumber = taxCodeNumber;
        this.taxCodeName = taxCodeName;
        this.taxcodeType = taxcodeType;
        this.resultSource = resultSource;
        this.resultId = resultId;
        this.resultNumber = resultNumber;
    }

    /**
     * Full form that also takes the source name and the source record.
     */
    public TaxcodeDetailDto(Long taxCodeId, String taxCodeNumber, String taxCodeName, Long taxcodeType, String resultSource, String resultId, String resultNumber, String resultName,
                            DynamicObject resultObject) {
        super();
        this.taxCodeId = taxCodeId;
        this.taxCodeNumber = taxCodeNumber;
        this.taxCodeName = taxCodeName;
        this.taxcodeType = taxcodeType;
        this.resultSource = resultSource;
        this.resultId = resultId;
        this.resultNumber = resultNumber;
        this.resultName = resultName;
        this.resultObject = resultObject;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public BigDecimal getProportion() {
        return proportion;
    }

    public void setProportion(BigDecimal proportion) {
        this.proportion = proportion;
    }

    public BigDecimal getTaxbaseAmount() {
        return taxbaseAmount;
    }

    public void setTaxbaseAmount(BigDecimal taxbaseAmount) {
        this.taxbaseAmount = taxbaseAmount;
    }

    public BigDecimal getSumIntervalAmount() {
        return sumIntervalAmount;
    }

    public void setSumIntervalAmount(BigDecimal sumIntervalAmount) {
        this.sumIntervalAmount = sumIntervalAmount;
    }

    /**
     * Read-only after construction, like taxCodeId, taxCodeNumber, taxCodeName, resultSource and
     * resultNumber.
     */
    public Long getTaxcodeType() {
        return taxcodeType;
    }

    public Long getTaxrateType() {
        return taxrateType;
    }

    public void setTaxrateType(Long taxrateType) {
        this.taxrateType = taxrateType;
    }

    public Date getIntervalStartdate() {
        return intervalStartdate;
    }

    public void setIntervalStartdate(Date intervalStartdate) {
        this.intervalStartdate = intervalStartdate;
    }

    public Date getIntervalEnddate() {
        return intervalEnddate;
    }

    public void setIntervalEnddate(Date intervalEnddate) {
        this.intervalEnddate = intervalEnddate;
    }

    public String getResultSource() {
        return resultSource;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultNumber() {
        return resultNumber;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public String getTaxCodeNumber() {
        return taxCodeNumber;
    }

    public String getTaxCodeName() {
        return taxCodeName;
    }

    public Long getTaxCodeId() {
        return taxCodeId;
    }

    public Date getStartDate() {

        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public DynamicObject getResultObject() {
        return resultObject;
    }

    public void setResultObject(DynamicObject resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * Returns the field itself, so callers add sub-detail rows straight into this object's list.
     */
    public List<TaxcodeSubDetailDto> getTaxcodeSubDetailDtoList() {
        return taxcodeSubDetailDtoList;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    public Integer getTotalDays() {
        return totalDays;
    }
}
