/*
 * Internal contract for a persistable process-end object: within a WfTransaction it returns a raw
 * List of activities and supports mandatoryDelete, while getProcessEndInfo reads its persistence
 * record without any transaction.
 */
package net.privatra.workflow.api.internal.working;

import java.util.List;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;

public interface WfProcessEndInternal  extends PersistenceInterface{
	
	public List getAllActivities(WfTransaction trans) throws BaseException ;
	
	public ProcessEndPersistenceInterface getProcessEndInfo();
	
	public void mandatoryDelete(WfTransaction trans) throws TransactionException;
}
