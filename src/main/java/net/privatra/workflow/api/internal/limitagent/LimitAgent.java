package net.privatra.workflow.api.internal.limitagent;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Called when a limit (or its warning time) of a process or activity is reached.
 */
public interface LimitAgent {

	public void configure(CallbackUtilities cus) throws RootException;

	public void invoke(LimitAgentSession session) throws LimitAgentException;
}
