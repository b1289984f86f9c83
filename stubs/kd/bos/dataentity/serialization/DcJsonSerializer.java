// Stand-in for the host platform's API: rebuilds a saved filter (FilterCondition) from its JSON map.
package kd.bos.dataentity.serialization;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.filter.FilterCondition;

public class DcJsonSerializer {

    public DcJsonSerializer(List<IDataEntityType> types) {
    }

    public Object deserializeFromMap(Map<String, Object> map, Object option) {
        return JSON.parseObject(JSON.toJSONString(map), FilterCondition.class);
    }
}
