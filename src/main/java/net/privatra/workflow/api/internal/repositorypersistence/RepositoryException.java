package net.privatra.workflow.api.internal.repositorypersistence;

import net.privatra.workflow.api.RootException;

/**
 * Failure while storing or reading package definitions in the repository.
 */
public class RepositoryException extends RootException {

    public RepositoryException(String reason) {
        super(reason);
    }

    public RepositoryException(Throwable th) {
        super(th);
    }
}
