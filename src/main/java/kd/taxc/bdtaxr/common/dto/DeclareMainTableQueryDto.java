/*
 * A bean of filters for querying declaration main tables. It holds three date ranges (createTime,
 * sbrq, payDate) and three lists of status codes. A filter that was never set stays null.
 */
package kd.taxc.bdtaxr.common.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 申报主表查询条件；日期区间为 [开始, 结束]
 */
public class DeclareMainTableQueryDto implements Serializable {

    /**
     * The getters and setters hand over the array itself, not a copy. A caller that later changes
     * its array also changes this filter.
     */
    private Date[] createTime;

    private Date[] sbrq;

    private Date[] payDate;

    /**
     * The status lists are stored by reference in the same way.
     */
    private List<String> declareStatus;

    private List<String> payStatus;

    private List<String> billStatus;

    public Date[] getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date[] createTime) {
        this.createTime = createTime;
    }

    public Date[] getSbrq() {
        return sbrq;
    }

    public void setSbrq(Date[] sbrq) {
        this.sbrq = sbrq;
    }

    public Date[] getPayDate() {
        return payDate;
    }

    public void setPayDate(Date[] payDate) {
        this.payDate = payDate;
    }

    public List<String> getDeclareStatus() {
        return declareStatus;
    }

    public void setDeclareStatus(List<String> declareStatus) {
        this.declareStatus = declareStatus;
    }

    public List<String> getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(List<String> payStatus) {
        this.payStatus = payStatus;
    }

    public List<String> getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(List<String> billStatus) {
        this.billStatus = billStatus;
    }
}
