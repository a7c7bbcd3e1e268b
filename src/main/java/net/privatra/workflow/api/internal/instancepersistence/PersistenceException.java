package net.privatra.workflow.api.internal.instancepersistence;

import net.privatra.workflow.api.RootException;

/**
 * Failure while storing or reading instance data.
 */
public class PersistenceException extends RootException {

    public PersistenceException(String reason) {
        super(reason);
    }

    public PersistenceException(Throwable th) {
        super(th);
    }
}
