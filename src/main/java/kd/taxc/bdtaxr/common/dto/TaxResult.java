/*
 * The envelope that the service helpers return: a success flag, a code, a message and typed data.
 * The one-argument constructor fills in the success code and message from TaxcErrorCode. The
 * four-argument constructor takes each part as given.
 */
package kd.taxc.bdtaxr.common.dto;

import java.io.Serializable;

import kd.taxc.bdtaxr.common.errorcode.TaxcErrorCode;

/**
 * 服务调用结果：code、message、success、data。
 * A result whose success was never set is not successful.
 */
public class TaxResult<T> implements Serializable {

    private String code;

    private String message;

    /**
     * Kept boxed; setSuccess(null) also makes isSuccess false.
     */
    private Boolean success;

    private T data;

    public TaxResult() {
    }

    /**
     * Wraps locally loaded data as a successful result.
     */
    public TaxResult(T data) {
        // data may be null, and the result still reports success.
        this(Boolean.TRUE, TaxcErrorCode.TAXC_SUCCESS_CODE.getCode(), TaxcErrorCode.TAXC_SUCCESS_CODE.getMessage(), data);
    }

    public TaxResult(Boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
