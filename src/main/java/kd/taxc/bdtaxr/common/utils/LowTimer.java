package kd.taxc.bdtaxr.common.utils;

/**
 * 计时器：创建时开始计时
 */
public class LowTimer {

    private final long start = System.currentTimeMillis();

    /**
     * Milliseconds since the timer was made.
     */
    public long msValue() {
        return System.currentTimeMillis() - start;
    }
}
