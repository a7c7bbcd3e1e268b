/*
 * Supplies WfTransaction objects for the workflow engine, using the same configuration and
 * creation steps as LSUserTransactionFactory. The manager comes from DaoFactory when configure
 * runs, which must happen before createTransaction. The optional isolationLevel property is
 * applied to each new transaction definition.
 */
package net.privatra.workflow.transaction;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.transaction.TransactionFactory;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.utils.DaoFactory;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class WfTransactionFactory implements TransactionFactory {
	private PlatformTransactionManager manager = null;
	
	private String isolationLevel=null;

	public WfTransactionFactory() {
	}

	/**
	 * configure the factory with the transaction manager and the optional
	 * isolationLevel property.
	 * 
	 */
	public void configure(CallbackUtilities callBack)
			throws RootException {
		manager=DaoFactory.getPlatformTransactionManager();
		isolationLevel=callBack.getProperty("isolationLevel");
	}

	public WfTransaction createTransaction()
			throws TransactionException {
		DefaultTransactionDefinition trans=new DefaultTransactionDefinition();
		if(isolationLevel!=null && !isolationLevel.trim().equals("")){
			// Parsed on every call. Blank means the default level, and a non-numeric value throws
			// NumberFormatException here.
			trans.setIsolationLevel(Integer.parseInt(isolationLevel));
		}
		// With the default REQUIRED propagation, a call made inside an active transaction joins
		// it, so the returned object's commit does not end the outer transaction.
		TransactionStatus status=manager.getTransaction(trans);
		return new LSTransaction(manager,status);
	}
}
