// Stand-in for the host platform's API: the filter fields of a list, by field key.
package kd.bos.entity.filter;

import java.util.HashMap;
import java.util.Map;

public class ControlFilters {

    private final Map<String, ControlFilter> filters = new HashMap<>();

    public Map<String, ControlFilter> getFilters() {
        return filters;
    }
}
