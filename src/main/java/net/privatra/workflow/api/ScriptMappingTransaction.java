/*
 * Commit, rollback and release for script-mapping transactions, each may throw
 * TransactionException.
 */
package net.privatra.workflow.api;

public interface ScriptMappingTransaction {
	void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;

}
