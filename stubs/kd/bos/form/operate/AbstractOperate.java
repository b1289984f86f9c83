// Stand-in for the host platform's API: an operation of a form, known by its key.
package kd.bos.form.operate;

public class AbstractOperate {

    private final String operateKey;

    public AbstractOperate(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperateKey() {
        return operateKey;
    }
}
