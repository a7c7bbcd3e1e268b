/*
 * Declares the event audit store: a create method for each audit kind hands out a record, the
 * caller fills its fields, and the persist overload for that kind stores it within a
 * WfTransaction. Reads take only a process id, with no transaction, and return untyped Lists,
 * while deleteProcessEvent removes a process's history inside a transaction.
 */
package net.privatra.workflow.api.internal.eventaudit;

import java.util.List;

import net.privatra.workflow.api.WfTransaction;

/**
 * Stores and reads the event audits (history) of processes and activities.
 */
public interface EventAuditManagerInterface {

	public AssignmentEventAuditPersistenceInterface createAssignmentEventAudit();

	public AccreditEventAuditPersistenceInterface createAccreditEventAudit();

	public CreateProcessEventAuditPersistenceInterface createCreateProcessEventAudit();

	public DataEventAuditPersistenceInterface createDataEventAudit();

	public StateEventAuditPersistenceInterface createStateEventAudit();

	/**
	 * ResponsibleAuditPersistenceInterface does not extend EventAuditPersistenceInterface, so a
	 * responsible record has none of the common audit fields such as UTCTime or package id.
	 */
	public ResponsibleAuditPersistenceInterface createResponsibleAudit();

	public ActivityEventAuditPersistenceInterface createActivityEventAudit();

	/**
	 * Java picks among these overloads at compile time by the declared type of audit, so a record
	 * must be held as its specific interface to reach the matching persist.
	 */
	public void persist(AssignmentEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(AccreditEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(CreateProcessEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(DataEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(StateEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(ResponsibleAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void persist(ActivityEventAuditPersistenceInterface audit, WfTransaction t) throws EventAuditException;

	public void deleteProcessEvent(WfTransaction t, String processId) throws EventAuditException;

	public List getAssignmentEventAuditInfo(String processId) throws EventAuditException;

	public List getStateEvents(String processId) throws EventAuditException;

	public List getActivtyEvents(String processId) throws EventAuditException;

	/**
	 * Narrows the assignment history of processId to the activity definition actDefId.
	 */
	public List getActAssignmentEvents(String processId, String actDefId) throws EventAuditException;
}
