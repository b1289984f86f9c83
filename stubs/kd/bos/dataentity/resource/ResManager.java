// Stand-in for the host platform's API: multi-language texts; the default text is the text.
package kd.bos.dataentity.resource;

public class ResManager {

    /** Returns the text unformatted: callers format it themselves. */
    public static String loadKDString(String text, String resId, String project) {
        return text;
    }

    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
