package net.privatra.workflow.api;

/**
 * Failure of a workflow, user or repository transaction.
 */
public class TransactionException extends RootException {

    public TransactionException(Throwable th) {
        super(th);
    }

    public TransactionException(String message, Throwable th) {
        super(message, th);
    }
}
