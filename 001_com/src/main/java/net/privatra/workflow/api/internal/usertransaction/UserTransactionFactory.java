package net.privatra.workflow.api.internal.usertransaction;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Creates the transactions of the user and group managers.
 */
public interface UserTransactionFactory {

	public void configure(CallbackUtilities cus) throws RootException;

	public UserTransaction createTransaction() throws TransactionException;
}
