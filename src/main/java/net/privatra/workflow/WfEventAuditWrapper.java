/*
 * Holds the fields every event audit shares and moves them between an engine object and a stored
 * row. The event constructor copies them from the activity or process the event happened to.
 * Subclasses write a row by calling fillPersistentObject in their persist, and the stored-event
 * constructor reads one back through restore, which subclasses extend for their own fields. The
 * getters answer the client interface from these fields, and source builds a client wrapper from
 * the stored process and activity keys.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.SourceNotAvailable;
import net.privatra.workflow.api.client.wfmodel.WfExecutionObject;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfEventAuditInternal;
import net.privatra.workflow.api.internal.working.WfExecutionObjectInternal;

/**
 * What every event audit records: when, which event, and the process (and activity) it happened to
 * with its definition. The process manager's name is stored as the process definition name.
 */
public abstract class WfEventAuditWrapper implements WfEventAuditInternal {
	/**
	 * Set only by the stored-event constructor. Events built from an engine object keep null and
	 * hand it to the wrappers that source creates.
	 */
	protected String userAuth;
	protected String eventAuditId;
	protected long timeStamp;
	protected String eventType;
	/**
	 * The four activity fields stay null for an event of a process, and source relies on a null
	 * activityId to return the process.
	 */
	protected String activityId;
	protected String activityName;
	protected String activityDefinitionId;
	protected String activitySetDefinitionId;
	protected String processId;
	protected String processName;
	protected String processMgrName;
	protected String processMgrVersion;
	protected String processDefinitionId;
	protected String packageId;

	/**
	 * A new event of type eventType that happens now to src, a process or an activity.
	 */
	protected WfEventAuditWrapper(WfTransaction t, WfExecutionObjectInternal src, String eventType)
			throws BaseException {
		this.eventType = eventType;
		this.timeStamp = System.currentTimeMillis();
		WfProcessImpl proc;
		// src must be an activity or a WfProcessImpl, and an activity's container must be a
		// WfProcessImpl; anything else fails a cast with ClassCastException.
		if (src instanceof WfActivityInternal) {
			WfActivityInternal act = (WfActivityInternal) src;
			activityId = act.key(t);
			activityName = act.name(t);
			activityDefinitionId = act.activity_definition_id(t);
			activitySetDefinitionId = act.activity_set_definition_id(t);
			proc = (WfProcessImpl) act.container(t);
		} else {
			proc = (WfProcessImpl) src;
		}
		processId = proc.key(t);
		processName = proc.name(t);
		processMgrName = proc.manager_name(t);
		processMgrVersion = proc.manager_version(t);
		processDefinitionId = proc.process_definition_id(t);
		packageId = proc.package_id(t);
	}

	/**
	 * A stored event.
	 */
	protected WfEventAuditWrapper(String userAuth, EventAuditPersistenceInterface po) {
		this.userAuth = userAuth;
		// restore is overridable and runs here, before any subclass constructor body, so an
		// override must not depend on its own class's constructor having run.
		restore(po);
	}

	protected void fillPersistentObject(EventAuditPersistenceInterface po) {
		// Only restore sets eventAuditId, so a new event passes null here.
		po.setEventAuditId(eventAuditId);
		// The time is stored as decimal milliseconds, for example 1234567890123 becomes
		// "1234567890123"; restore parses it back.
		po.setUTCTime(String.valueOf(timeStamp));
		po.setType(eventType);
		po.setActivityId(activityId);
		po.setActivityName(activityName);
		po.setActivityDefinitionId(activityDefinitionId);
		po.setActivitySetDefinitionId(activitySetDefinitionId);
		po.setProcessId(processId);
		po.setProcessName(processName);
		po.setProcessDefinitionName(processMgrName);
		po.setProcessDefinitionVersion(processMgrVersion);
		po.setProcessDefinitionId(processDefinitionId);
		po.setPackageId(packageId);
	}

	protected void restore(EventAuditPersistenceInterface po) {
		eventAuditId = po.getEventAuditId();
		try {
			// A missing or unparsable time becomes 0 rather than failing the restore, since
			// Long.parseLong also throws on null.
			timeStamp = Long.parseLong(po.getUTCTime());
		} catch (Exception e) {
			timeStamp = 0;
		}
		eventType = po.getType();
		activityId = po.getActivityId();
		activityName = po.getActivityName();
		activityDefinitionId = po.getActivityDefinitionId();
		activitySetDefinitionId = po.getActivitySetDefinitionId();
		processId = po.getProcessId();
		processName = po.getProcessName();
		processMgrName = po.getProcessDefinitionName();
		processMgrVersion = po.getProcessDefinitionVersion();
		processDefinitionId = po.getProcessDefinitionId();
		packageId = po.getPackageId();
	}

	/**
	 * The activity the event happened to, else its process.
	 */
	public WfExecutionObject source() throws BaseException, SourceNotAvailable {
		// Passes no transaction; source(t) does not use its argument.
		return source(null);
	}

	public WfExecutionObject source(WfTransaction t) throws BaseException, SourceNotAvailable {
		if (activityId != null) {
			return WfEngineManager.getInstance().getObjectFactory().createActivityWrapper(userAuth, processId,
					activityId);
		}
		return WfEngineManager.getInstance().getObjectFactory().createProcessWrapper(userAuth, processId);
	}

	public UtcT time_stamp() throws BaseException {
		return new UtcT(timeStamp, 0, (short) 0, (short) 0);
	}

	public String event_type() throws BaseException {
		return eventType;
	}

	public String activity_key() throws BaseException {
		return activityId;
	}

	public String activity_name() throws BaseException {
		return activityName;
	}

	public String process_key() throws BaseException {
		return processId;
	}

	public String process_name() throws BaseException {
		return processName;
	}

	public String process_mgr_name() throws BaseException {
		return processMgrName;
	}

	public String process_mgr_version() throws BaseException {
		return processMgrVersion;
	}

	public String package_id() throws BaseException {
		return packageId;
	}

	public String process_definition_id() throws BaseException {
		return processDefinitionId;
	}

	public String activity_set_definition_id() throws BaseException {
		return activitySetDefinitionId;
	}

	public String activity_definition_id() throws BaseException {
		return activityDefinitionId;
	}

	/**
	 * Stores the event; a failure is the caller's BaseException.
	 */
	void store(WfTransaction t) throws BaseException {
		try {
			persist(t);
		} catch (TransactionException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Event audits stay with their process; nothing is deleted through them.
	 */
	public void delete(WfTransaction t) throws TransactionException {
	}
}
