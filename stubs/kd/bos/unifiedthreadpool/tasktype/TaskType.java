// Stand-in for the host platform's API: a kind of task a unified pool accepts.
package kd.bos.unifiedthreadpool.tasktype;

public class TaskType {

    private final String name;

    public TaskType(String name, Priority priority, ThreadLimitedModel model, int threadLimit, int queueSize) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
