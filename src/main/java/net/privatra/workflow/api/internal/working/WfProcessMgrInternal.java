/*
 * Declares what the engine asks of a process manager: reading the package and process definition
 * ids, moving the manager to a new process_mgr_stateType, and creating a process for a requester.
 * Every call takes the WfTransaction it runs under, and the persistence contract comes from
 * PersistenceInterface.
 */
package net.privatra.workflow.api.internal.working;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidRequester;
import net.privatra.workflow.api.client.wfmodel.NotEnabled;
import net.privatra.workflow.api.client.wfmodel.RequesterRequired;
import net.privatra.workflow.api.client.wfmodel.TransitionNotAllowed;
import net.privatra.workflow.api.client.wfmodel.process_mgr_stateType;

/**
 * The engine's process manager: one version of a process definition.
 */
public interface WfProcessMgrInternal extends PersistenceInterface {

	public String package_id(WfTransaction t) throws BaseException;

	public String process_definition_id(WfTransaction t) throws BaseException;

	public void set_process_mgr_state(WfTransaction t, process_mgr_stateType new_state)
			throws BaseException, TransitionNotAllowed;

	public WfProcessInternal create_process(WfTransaction t, WfRequesterInternal requester)
			throws BaseException, NotEnabled, InvalidRequester, RequesterRequired;
}
