// Stand-in for the host platform's API: the request context of the current thread.
package kd.bos.context;

import java.io.Serializable;
import java.util.UUID;

public class RequestContext implements Serializable {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private long currUserId;

    private String requestId = UUID.randomUUID().toString();

    public static RequestContext get() {
        return CURRENT.get();
    }

    /**
     * Installs a copy of the given context as the current one of this thread and returns it.
     */
    public static RequestContext copyAndSet(RequestContext ctx) {
        RequestContext copy = new RequestContext();
        copy.currUserId = ctx.currUserId;
        copy.requestId = ctx.requestId;
        CURRENT.set(copy);
        return copy;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    /** Set by the host when a user signs in. */
    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public String getRequestId() {
        return requestId;
    }
}
