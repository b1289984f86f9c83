/*
 * Collects the result of a tax code calculation for one organization, template and tax period. It
 * holds the fields identifying that context, the total tax amount, the tax code, and a list of
 * TaxcodeDetailDto entries, each of which holds its own TaxcodeSubDetailDto rows. The constructors
 * fill only the context fields. taxAmount and the tax code id, number and name start null and are
 * set afterwards through setters.
 */
package kd.taxc.bdtaxr.common.dto.taxCodeCaculate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxcodeResultDto implements Serializable {
    // 草稿ID
    private Long draftId;
    // 组织id
    private Long orgId;
    // 模板id
    private Long templateId;
    // 当期应补（退）税（费）额
    private BigDecimal taxAmount;
    // 征收（核算）方式
    private Long taxationsys;
    // 公共基础类型
    private Long taxtype;
    // 税款所属期起
    private Date skssqq;
    // 税款所属期止
    private Date skssqz;
    // 填报模板标识
    private String reportkey;
    // 税费适用行业
    private Long taxareagroup;
    // 草稿用途
    private String draftpurpose;
    // 计算开始日期
    private Date splitstartdate;
    // 税码id
    private Long taxcodeId;
    // 税码编码
    private String taxcodeNumber;
    // 税码名称
    private String taxcodeName;

    // 税码计算明细
    private List<TaxcodeDetailDto> taxcodeDetailDtoList = new ArrayList<>(8);

    /**
     * Full form that also takes the draft id, reportkey and splitstartdate.
     */
    public TaxcodeResultDto(Long draftId, Long orgId, Long templateId, Long taxationsys, Long taxtype, Date skssqq, Date skssqz, String reportkey, Long taxareagroup,
                            String draftpurpose, Date splitstartdate) {
        super();
        this.draftId = draftId;
        this.orgId = orgId;
        this.templateId = templateId;
        this.taxationsys = taxationsys;
        this.taxtype = taxtype;
        this.skssqq = skssqq;
        this.skssqz = skssqz;
        this.reportkey = reportkey;
        this.taxareagroup = taxareagroup;
        this.draftpurpose = draftpurpose;
        this.splitstartdate = splitstartdate;
    }

    /**
     * Shorter form without draftId, reportkey and splitstartdate, which stay null until their
     * setters are called.
     */
    public TaxcodeResultDto(Long orgId, Long templateId, Long taxationsys, Long taxtype, Date skssqq, Date skssqz, Long taxareagroup, String draftpurpose) {
        super();
        this.orgId = orgId;
        this.templateId = templateId;
        this.taxationsys = taxationsys;
        this.taxtype = taxtype;
        this.skssqq = skssqq;
        this.skssqz = skssqz;
        this.taxareagroup = taxareagroup;
        this.draftpurpose = draftpurpose;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    /**
     * Null until setTaxAmount is called; neither constructor sets it.
     */
    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Long getTaxationsys() {
        return taxationsys;
    }

    public void setTaxationsys(Long taxationsys) {
        this.taxationsys = taxationsys;
    }

    public Long getTaxtype() {
        return taxtype;
    }

    public void setTaxtype(Long taxtype) {
        this.taxtype = taxtype;
    }

    public Date getSkssqq() {
        return skssqq;
    }

    public void setSkssqq(Date skssqq) {
        this.skssqq = skssqq;
    }

    public Date getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(Date skssqz) {
        this.skssqz = skssqz;
    }

    public String getReportkey() {
        return reportkey;
    }

    public void setReportkey(String reportkey) {
        this.reportkey = reportkey;
    }

    public Long getTaxareagroup() {
        return taxareagroup;
    }

    public void setTaxareagroup(Long taxareagroup) {
        this.taxareagroup = taxareagroup;
    }

    public String getDraftpurpose() {
        return draftpurpose;
    }

    public void setDraftpurpose(String draftpurpose) {
        this.draftpurpose = draftpurpose;
    }

    public Date getSplitstartdate() {
        return splitstartdate;
    }

    public void setSplitstartdate(Date splitstartdate) {
        this.splitstartdate = splitstartdate;
    }

    /**
     * Returns the live list, so callers can add details directly to it.
     */
    public List<TaxcodeDetailDto> getTaxcodeDetailDtoList() {
        return taxcodeDetailDtoList;
    }

    /**
     * Replaces the list outright. Passing null leaves later callers of getTaxcodeDetailDtoList
     * with null instead of the empty list made at construction.
     */
    public void setTaxcodeDetailDtoList(List<TaxcodeDetailDto> taxcodeDetailDtoList) {
        this.taxcodeDetailDtoList = taxcodeDetailDtoList;
    }

    public Long getTaxcodeId() {
        return taxcodeId;
    }

    public void setTaxcodeId(Long taxcodeId) {
        this.taxcodeId = taxcodeId;
    }

    public String getTaxcodeNumber() {
        return taxcodeNumber;
    }

    public void setTaxcodeNumber(String taxcodeNumber) {
        this.taxcodeNumber = taxcodeNumber;
    }

    public String getTaxcodeName() {
        return taxcodeName;
    }

    public void setTaxcodeName(String taxcodeName) {
        this.taxcodeName = taxcodeName;
    }

}
