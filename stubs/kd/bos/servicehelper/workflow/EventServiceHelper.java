// Stand-in for the host platform's API: publishes a business event. Each event is kept as an
// "evt_event" record in the store (number, params).
package kd.bos.servicehelper.workflow;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class EventServiceHelper {

    public static void triggerEventSubscribe(String eventNumber, String params) {
        DynamicObject event = new DynamicObject(EntityMetadataCache.getDataEntityType("evt_event"));
        event.set("number", eventNumber);
        event.set("params", params);
        SaveServiceHelper.save(new DynamicObject[]{event});
    }
}
