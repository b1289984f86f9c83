// Stand-in for the host platform's API: the properties of a runtime entity type.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.concurrent.CopyOnWriteArrayList;

public class DynamicPropertyCollection extends CopyOnWriteArrayList<DynamicProperty> {

    public DynamicProperty get(String name) {
        for (DynamicProperty property : this) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    public boolean containsKey(String name) {
        return get(name) != null;
    }
}
