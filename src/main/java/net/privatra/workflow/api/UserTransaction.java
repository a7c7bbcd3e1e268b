/*
 * Commit, rollback and release for user transactions, each may throw TransactionException.
 */
package net.privatra.workflow.api;

public interface UserTransaction {
	void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;
}
