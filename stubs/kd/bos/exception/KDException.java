// Stand-in for the host platform's API: the platform's base (unchecked) exception.
package kd.bos.exception;

public class KDException extends RuntimeException {

    public KDException(String message) {
        super(message);
    }
}
