// Stand-in for the host platform's API: deletes the records of an entity that match the filters.
package kd.bos.servicehelper.operation;

import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {

    public static void delete(String entity, QFilter[] filters) {
        ORM.remove(entity, filters);
    }
}
