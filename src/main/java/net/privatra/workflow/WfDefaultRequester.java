/*
 * Stands for the user who starts a process. It answers the questions a new WfProcessImpl asks of
 * its requester (login name, display name, organisation and initial context) from the user id and
 * map given at creation.
 */
package net.privatra.workflow;

import java.util.Map;

import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.organization.domain.support.StruObjectFactory;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidPerformer;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfRequesterInternal;

/**
 * The user who creates a process, with the context the process starts with.
 */
public class WfDefaultRequester implements WfRequesterInternal {
	private String userId;
	private Map iniContext;

	WfDefaultRequester(String userId, Map iniContext) {
		this.userId = userId;
		this.iniContext = iniContext;
	}

	/**
	 * A user is told nothing of the process's events.
	 */
	public void receive_event(WfTransaction t, WfEventAudit event_audit, WfProcessInternal proce)
			throws BaseException, InvalidPerformer {
	}

	public String getResourceRequesterUsername(WfTransaction t) throws BaseException {
		return userId;
	}

	public String getResourceRequesterDisUsername(WfTransaction t) throws BaseException {
		try {
			// The display name comes from the engine's user-group manager; a RootException from it
			// is rethrown as BaseException.
			return WfEngineManager.getInstance().getUserGroupManager().getUserRealName(null, userId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The corporation the user works in.
	 */
	public String getgetResourceRequesterOrg(WfTransaction t) throws BaseException {
		Stru corp = StruObjectFactory.getCorporationOfEmployee(userId);
		// Null when the user has no corporation; WfProcessImpl stores the result as the requester
		// organisation.
		return corp == null ? null : corp.getOrganId();
	}

	public Map getIniContext(WfTransaction t) throws BaseException {
		// Returns the map itself, not a copy. WfProcessImpl allows null here, reads
		// "process_extend_type" from it, and lays its entries over the data fields' initial
		// values.
		return iniContext;
	}
}
