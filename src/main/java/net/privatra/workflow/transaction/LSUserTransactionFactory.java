/*
 * Creates UserTransaction objects backed by the Spring transaction manager from DaoFactory.
 * configure must run before createTransaction, or the manager is null. Each call begins or joins a
 * Spring transaction and wraps the returned status in an LSTransaction.
 */
package net.privatra.workflow.transaction;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.usertransaction.UserTransactionFactory;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.utils.DaoFactory;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class LSUserTransactionFactory implements UserTransactionFactory {
	private PlatformTransactionManager manager = null;
	
	private String isolationLevel=null;

	public LSUserTransactionFactory() {
	}

	/**
	 * configure the factory with the transaction manager and the optional
	 * isolationLevel property.
	 * 
	 */
	public void configure(CallbackUtilities callBack)
			throws RootException {
		manager=DaoFactory.getPlatformTransactionManager();
		// Kept as the raw property string and parsed again on every createTransaction call.
		isolationLevel=callBack.getProperty("isolationLevel");
	}

	public UserTransaction createTransaction()
			throws TransactionException {
		DefaultTransactionDefinition trans=new DefaultTransactionDefinition();
		// A blank or missing property keeps the definition's default isolation. A non-numeric
		// value throws NumberFormatException at transaction creation, not here. For example, "2"
		// sets Spring's read-committed level.
		if(isolationLevel!=null && !isolationLevel.trim().equals("")){
			trans.setIsolationLevel(Integer.parseInt(isolationLevel));
		}
		// DefaultTransactionDefinition uses PROPAGATION_REQUIRED, so an existing transaction is
		// joined rather than a new one started.
		TransactionStatus status=manager.getTransaction(trans);
		return new LSTransaction(manager,status);
	}
}
