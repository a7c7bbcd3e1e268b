package net.privatra.workflow.api.internal.eventaudit;

import java.util.List;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Stores and reads the event audits (history) of processes and activities.
 */
public interface EventAuditManagerInterface {

	public void configure(CallbackUtilities cus) throws RootException;

	public AssignmentEventAuditPersistenceInterface createAssignmentEventAudit();

	public AccreditEventAuditPersistenceInterface createAccreditEventAudit();

	public CreateProcessEventAuditPersistenceInterface createCreateProcessEventAudit();

	public DataEventAuditPersistenceInterface createDataEventAudit();

	public StateEventAuditPersistenceInterface createStateEventAudit();

	public ResponsibleAuditPersistenceInterface createResponsibleAudit();

	public ActivityEventAuditPersistenceInterface createActivityEventAudit();

	public void persist(AssignmentEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(AccreditEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(CreateProcessEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(DataEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(StateEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(ResponsibleAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(ActivityEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public boolean restore(AssignmentEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public boolean restore(CreateProcessEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public boolean restore(DataEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public boolean restore(StateEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void delete(EventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void delete(AssignmentEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void delete(CreateProcessEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void delete(DataEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void delete(StateEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	/**
	 * All event audits of the process (create-process, data and state events).
	 */
	public List restoreProcessHistory(String processId, WfTransaction t) throws EventAuditException;

	/**
	 * All event audits of one activity (assignment, data and state events).
	 */
	public List restoreActivityHistory(String processId, String activityId, WfTransaction t) throws EventAuditException;

	public void deleteProcessEvent(WfTransaction t, String processId) throws EventAuditException;

	public List getAssignmentEventAuditInfo(String processId) throws EventAuditException;

	public List getAssignmentEvents(String processId) throws EventAuditException;

	public List getStateEvents(String processId) throws EventAuditException;

	public List getActivtyEvents(String processId) throws EventAuditException;

	public List getActAssignmentEvents(String processId, String actDefId) throws EventAuditException;

	public String getNextId(String idName) throws EventAuditException;
}
