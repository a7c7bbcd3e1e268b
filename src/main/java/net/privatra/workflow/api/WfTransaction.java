/*
 * Commit, rollback and release for workflow transactions, each may throw TransactionException.
 */
package net.privatra.workflow.api;

public interface WfTransaction {
	void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;

}
