package net.privatra.workflow.api.internal.working;

import java.util.List;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;

/**
 * History record of a finished activity.
 */
public interface WfActivityEndInternal extends PersistenceInterface {

	public ActivityEndPersistenceInterface getActEndInfo(WfTransaction t) throws BaseException;

	/**
	 * The finished assignments of the activity.
	 */
	public List getAssignments(WfTransaction t) throws TransactionException;
}
