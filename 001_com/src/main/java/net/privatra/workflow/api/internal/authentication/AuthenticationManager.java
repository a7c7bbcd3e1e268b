package net.privatra.workflow.api.internal.authentication;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Checks a user's password.
 */
public interface AuthenticationManager {

	public void configure(CallbackUtilities cus) throws RootException;

	public boolean validateUser(UserTransaction t, String username, String pwd) throws RootException;
}
