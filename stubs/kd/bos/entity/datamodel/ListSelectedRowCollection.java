// Stand-in for the host platform's API: the selected rows of a list, by primary key.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

public class ListSelectedRowCollection extends ArrayList<Object> {

    public ListSelectedRowCollection(Object... primaryKeys) {
        super(Arrays.asList(primaryKeys));
    }

    public Object[] getPrimaryKeyValues() {
        return toArray();
    }
}
