package net.privatra.workflow.api.internal.security;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Finds who takes over the work of users that have given it to someone else (accredit).
 */
public interface AccreditManager {

	public void configure(CallbackUtilities cus) throws RootException;

	/**
	 * The user ids that get the work in place of oldUserIds; oldUserIds when nobody does.
	 */
	public String getUserAccredit(WfTransaction t, String processName, String actDefId, String oldUserIds)
			throws RootException;
}
