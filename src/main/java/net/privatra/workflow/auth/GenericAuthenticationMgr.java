package net.privatra.workflow.auth;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.UserTransaction;
import net.privatra.workflow.api.internal.authentication.AuthenticationManager;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

public class GenericAuthenticationMgr implements AuthenticationManager{

	protected CallbackUtilities callBack = null;

	public GenericAuthenticationMgr() {
	}

	/**
	 * Keeps the CallbackUtilities instance for later callbacks.
	 * @param cus  	the CallbackUtilities instance that implementation can use to callback.
	 */
    public void configure(CallbackUtilities cus) throws RootException{
		callBack = cus;
	}


	/**
	 * Accepts every user.
	 * @param t not be used here.
	 * @param username not be used here.
	 * @param pwd not be used here.
	 */
     public boolean validateUser(UserTransaction t,String username,
			 String pwd) throws RootException{
		 return true;
	 }

}
