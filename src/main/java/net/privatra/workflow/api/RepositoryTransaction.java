/*
 * Commit, rollback and release for repository transactions, each may throw TransactionException.
 */
package net.privatra.workflow.api;

public interface RepositoryTransaction {
	void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;
}
