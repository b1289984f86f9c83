// Stand-in for the host platform's API: an operation a query service does not offer.
package kd.bos.ksql.exception;

public class NotSupportedException extends RuntimeException {

    public NotSupportedException() {
        super("not supported");
    }
}
