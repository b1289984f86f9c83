// Stand-in for the host platform's API: the base of an operation plug-in. The host gives it the
// bill type and the operation, then fires its events in order.
package kd.bos.entity.plugin;

import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;

public class AbstractOperationServicePlugIn {

    protected MainEntityType billEntityType;

    protected Map<String, Object> operateMeta;

    /** The host tells the plug-in which bill type and which operation ({"key": ...}) it serves. */
    public void setOperation(MainEntityType billEntityType, Map<String, Object> operateMeta) {
        this.billEntityType = billEntityType;
        this.operateMeta = operateMeta;
    }

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
    }

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }
}
