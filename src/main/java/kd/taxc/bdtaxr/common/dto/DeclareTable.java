/*
 * Pairs a main table name with a detail table name and tells which of two known main tables,
 * declaration or draft, is in use.
 */
package kd.taxc.bdtaxr.common.dto;

import java.io.Serializable;

public class DeclareTable implements Serializable {

    private String mainTable;

    private String detalTable;

    public DeclareTable(String mainTable, String detalTable) {
        this.mainTable = mainTable;
        this.detalTable = detalTable;
    }

    public String getMainTable() {
        return mainTable;
    }

    public void setMainTable(String mainTable) {
        this.mainTable = mainTable;
    }

    public String getDetalTable() {
        return detalTable;
    }

    public void setDetalTable(String detalTable) {
        this.detalTable = detalTable;
    }

    /**
     * True only when mainTable is exactly tpo_declare_main_tsc. Calling equals on the literal
     * makes a null mainTable give false instead of throwing.
     */
    public boolean isDeclareModel() {
        if ("tpo_declare_main_tsc".equals(mainTable)) {
            return true;
        }
        return false;
    }

    /**
     * Same test for tpo_declare_main_tsd. At most one of the two checks can be true, and any other
     * or null name makes both false.
     */
    public boolean isDraftModel() {
        if ("tpo_declare_main_tsd".equals(mainTable)) {
            return true;
        }
        return false;
    }

}
