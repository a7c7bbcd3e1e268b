/*
 * Commit, rollback and release for participant-mapping transactions, each may throw
 * TransactionException.
 */
package net.privatra.workflow.api;

public interface ParticipantMappingTransaction {
	void commit() throws TransactionException;

    void rollback() throws TransactionException;

    void release() throws TransactionException;
}
