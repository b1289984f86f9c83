// Stand-in for the host platform's API: an operation that only lets plug-ins act.
package kd.bos.entity.operate;

import kd.bos.form.operate.AbstractOperate;

public class Donothing extends AbstractOperate {

    public Donothing(String operateKey) {
        super(operateKey);
    }
}
