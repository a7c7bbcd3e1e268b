package net.privatra.workflow.api.client.wfbase;

import net.privatra.workflow.api.RootException;

/**
 * General failure of a workflow operation; most engine calls declare it.
 */
public class BaseException extends RootException {

    public BaseException(String reason) {
        super(reason);
    }

    public BaseException(Throwable th) {
        super(th);
    }

    public BaseException(String message, Throwable th) {
        super(message, th);
    }
}
