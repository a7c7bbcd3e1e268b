package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * What the engine's processes and activities have in common.
 */
public interface WfExecutionObjectInternal extends PersistenceInterface {

	public String key(WfTransaction t) throws BaseException;
}
