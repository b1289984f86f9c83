// Stand-in for the host platform's API: hands out loggers that print to standard error.
package kd.bos.logging;

/**
 * Each logger fills {} placeholders with its arguments in order, writes one line to standard
 * error, then prints the stack trace of a trailing Throwable that no placeholder used.
 */
public class LogFactory {

    public static Log getLog(Class<?> cls) {
        final String name = cls.getSimpleName();
        return new Log() {
            public void info(String msg) {
                print("INFO", msg, null);
            }

            public void info(String format, Object... args) {
                print("INFO", format, args);
            }

            public void error(String msg) {
                print("ERROR", msg, null);
            }

            public void error(String msg, Throwable t) {
                print("ERROR", msg, new Object[]{t});
            }

            public void error(String format, Object... args) {
                print("ERROR", format, args);
            }

            private void print(String level, String format, Object[] args) {
                StringBuilder sb = new StringBuilder(level).append(' ').append(name).append(": ");
                String text = String.valueOf(format);
                int used = 0;
                int at;
                while (args != null && used < args.length && (at = text.indexOf("{}")) >= 0) {
                    sb.append(text, 0, at).append(args[used++]);
                    text = text.substring(at + 2);
                }
                System.err.println(sb.append(text));
                if (args != null && args.length > used && args[args.length - 1] instanceof Throwable) {
                    ((Throwable) args[args.length - 1]).printStackTrace();
                }
            }
        };
    }
}
