// Stand-in for the host platform's API: how a task type's thread limit is counted.
package kd.bos.unifiedthreadpool.tasktype;

public enum ThreadLimitedModel {
    NUMBER
}
