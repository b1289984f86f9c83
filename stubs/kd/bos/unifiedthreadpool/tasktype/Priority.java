// Stand-in for the host platform's API: the priority of a task type.
package kd.bos.unifiedthreadpool.tasktype;

public enum Priority {
    HIGH, MIDDLE, LOW;

    /** Level 1 is high, 2 middle, anything else low. */
    public static Priority getByLevel(int level) {
        return level == 1 ? HIGH : level == 2 ? MIDDLE : LOW;
    }
}
