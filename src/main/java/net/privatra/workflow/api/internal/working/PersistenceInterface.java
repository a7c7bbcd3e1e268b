package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;

/**
 * An engine object that stores itself and deletes its stored record within a transaction.
 */
public interface PersistenceInterface {

	public void persist(WfTransaction t) throws TransactionException;

	public void delete(WfTransaction t) throws TransactionException;
}
