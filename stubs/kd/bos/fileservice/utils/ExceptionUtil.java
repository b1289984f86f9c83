// Stand-in for the host platform's API: exception text.
package kd.bos.fileservice.utils;

import kd.bos.util.ExceptionUtils;

public class ExceptionUtil {

    public static String toString(Throwable e) {
        return ExceptionUtils.getExceptionStackTraceMessage(e);
    }
}
