/*
 * Internal contract through which a requester is told of events raised by a process and gives up
 * its identity and initial context, each call bound to a WfTransaction.
 */
package net.privatra.workflow.api.internal.working;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidPerformer;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;

/**
 * Internal controlled WfRequester operations.
 */
public interface WfRequesterInternal
{
	/**
	 * Inform the Requester with a workflow event raised by the given process.
	 **/
	void receive_event(WfTransaction trans, WfEventAudit event_audit,WfProcessInternal proce)
		throws BaseException, InvalidPerformer;
			
	public String getResourceRequesterUsername(WfTransaction trans) throws BaseException ;
	public String getResourceRequesterDisUsername(WfTransaction trans) throws BaseException ;
	/**
	 * Read alongside the two username getters; all three take the transaction and may throw
	 * BaseException.
	 */
	public String getgetResourceRequesterOrg(WfTransaction trans) throws BaseException ;
	/**
	 * Returns a raw Map, so callers must cast its keys and values themselves.
	 */
	public Map    getIniContext(WfTransaction trans) throws BaseException ;
	
}
