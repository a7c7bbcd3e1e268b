/*
 * Checked exception root whose four constructors hand a reason, a cause or both unchanged to
 * Exception.
 */
package net.privatra.workflow.api;

/**
 * Base of all checked workflow exceptions.
 */
public class RootException extends Exception {

    public RootException() {
    }

    public RootException(String reason) {
        super(reason);
    }

    public RootException(Throwable th) {
        super(th);
    }

    public RootException(String message, Throwable th) {
        super(message, th);
    }
}
