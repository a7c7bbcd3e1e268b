/*
 * Wraps a Spring PlatformTransactionManager and the TransactionStatus it handed out, so that one
 * object can serve as several workflow transaction types. commit and rollback both pass the stored
 * status back to the manager and then mark the object finished. release is the fallback: if
 * neither has run and the status is not already completed, it commits. The constructor reads the
 * status for logging, so a null status fails at construction.
 */
package net.privatra.workflow.transaction;

import net.privatra.workflow.api.ApplicationMappingTransaction;
import net.privatra.workflow.api.ParticipantMappingTransaction;
import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.WfTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

/**
 * Workflow transaction backed by a Spring PlatformTransactionManager.
 * 
 */
public class LSTransaction implements WfTransaction, UserTransaction,
		ApplicationMappingTransaction, ParticipantMappingTransaction,RepositoryTransaction {

	private Log logger = LogFactory.getLog(getClass());

	private PlatformTransactionManager manager = null;

	private TransactionStatus status = null;
	
	/**
	 * Set by both commit and rollback, so it means "finished" rather than only "committed".
	 */
	private boolean commited=false;

	/**
	 * Creates a new LSTransaction object.
	 * 
	 * @param manager
	 *            the transaction manager that owns the transaction.
	 * @param status
	 *            the status of the started transaction.
	 */
	public LSTransaction(PlatformTransactionManager manager,
			TransactionStatus status) {
		this.manager = manager;
		this.status = status;
		logger.debug("workflow LSTransaction status---:" + status.isNewTransaction());
	}

	/**
	 * Method commit.
	 * 
	 * @throws TransactionException
	 */
	public void commit() throws TransactionException {
		logger.debug("workflow LSTransaction commit:"+status.isNewTransaction());
		this.manager.commit(status);
		// Set only after the manager returns. If commit throws, the flag stays false, and a later
		// release will try to commit again unless the status already reports completion.
		this.commited=true;
	}

	/**
	 * Method rollback.
	 * 
	 * @throws TransactionException
	 */
	public void rollback() throws TransactionException {
		logger.debug("workflow LSTransaction rollback:"+status.isNewTransaction());
		this.manager.rollback(status);
		// Marks the object finished so that a following release does not commit after the
		// rollback.
		this.commited=true;
	}

	public void release() throws TransactionException {
		logger.debug("workflow LSTransaction release:"+status.isNewTransaction());
		// Also checking isCompleted covers a transaction that was ended through the manager
		// directly, outside this object. A caller that wants a rollback must call rollback before
		// release, because release commits by default.
		if(!this.commited && !status.isCompleted()){
			//如果还没有提交或者回滚自动提交
			this.commit();
		}
	}

	public TransactionStatus getStatus() {
		return status;
	}
}
