// Stand-in for the host platform's API: the answer of a licence check.
package kd.bos.license.api;

public class LicenseCheckResult {

    private Boolean hasLicense;

    private String msg;

    private String cancelFormShowParameter;

    public Boolean getHasLicense() {
        return hasLicense;
    }

    public void setHasLicense(Boolean hasLicense) {
        this.hasLicense = hasLicense;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** The form to show instead of a refused one; this host names none. */
    public String getCancelFormShowParameter() {
        return cancelFormShowParameter;
    }
}
