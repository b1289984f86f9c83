// Stand-in for the host platform's API: the open style of a form to show.
package kd.bos.form;

import java.util.Map;

public class OpenStyle {

    private ShowType showType;

    private Map<String, String> custParam;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public Map<String, String> getCustParam() {
        return custParam;
    }

    public void setCustParam(Map<String, String> custParam) {
        this.custParam = custParam;
    }
}
