// Stand-in for the host platform's API: the sizes of a unified pool and the task types it takes.
package kd.bos.unifiedthreadpool.api;

import java.util.ArrayList;
import java.util.List;

import kd.bos.unifiedthreadpool.tasktype.TaskType;

public class ThreadPoolStrategy {

    private int minThreadNum = 1;

    private int maxThreadNum = 1;

    private final List<String> taskTypes = new ArrayList<>();

    public ThreadPoolStrategy setMinThreadNum(int minThreadNum) {
        this.minThreadNum = minThreadNum;
        return this;
    }

    public ThreadPoolStrategy setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
        return this;
    }

    /** The stand-in lets the queue take the overflow. */
    public ThreadPoolStrategy setOverflowThreadNum(int overflowThreadNum) {
        return this;
    }

    public ThreadPoolStrategy setThreadIdeMinutes(long minutes) {
        return this;
    }

    public void register(List<TaskType> types) {
        types.forEach(type -> taskTypes.add(type.getName()));
    }

    int getMinThreadNum() {
        return minThreadNum;
    }

    int getMaxThreadNum() {
        return Math.max(minThreadNum, maxThreadNum);
    }

    List<String> getTaskTypes() {
        return taskTypes;
    }
}
