/*
 * Declares where the engine's WfTransaction objects come from. configure receives the
 * CallbackUtilities, whose getProperty gives the engine properties the factory can read for its
 * setup.
 */
package net.privatra.workflow.api.internal.transaction;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Creates the engine's transactions.
 */
public interface TransactionFactory {

	public void configure(CallbackUtilities cus) throws RootException;

	public WfTransaction createTransaction() throws TransactionException;
}
