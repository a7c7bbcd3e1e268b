/*
 * Declares the row kept for each running process: its identity, the manager and definition it came
 * from, who requested it, its state and times, and two internal codes, one for the template and
 * one for the instance.
 */
package net.privatra.workflow.api.internal.instancepersistence;

/**
 * Stored fields of a running process (WF_PROCESS). Times are in milliseconds.
 */
public interface ProcessPersistenceInterface {

	public String getId();

	public void setId(String v);

	public String getProcessMgrName();

	public void setProcessMgrName(String v);

	/**
	 * Set when an activity started this process: the id of that activity and of the process that
	 * holds it.
	 */
	public String getActivityRequesterId();

	public void setActivityRequesterId(String v);

	public String getActivityRequestersProcessId();

	public void setActivityRequestersProcessId(String v);

	/**
	 * Set when a user started the process: that user's id, name and organisation.
	 */
	public String getResourceRequesterId();

	public void setResourceRequesterId(String v);

	public String getResourceReqName();

	public void setResourceReqName(String v);

	public String getResourceReqOrg();

	public void setResourceReqOrg(String v);

	public String getName();

	public void setName(String v);

	public String getDescription();

	public void setDescription(String v);

	public int getPriority();

	public void setPriority(int v);

	public String getState();

	public void setState(String v);

	public long getStartedTime();

	public void setStartedTime(long v);

	public long getLastStateTime();

	public void setLastStateTime(long v);

	/**
	 * ProcessType and ProcessReserveTypeId back WfProcessInternal.process_type and
	 * process_ReserveType, the template and instance codes that IActivityTask.runTask receives.
	 */
	public String getProcessType();

	public void setProcessType(String v);

	public String getProcessReserveTypeId();

	public void setProcessReserveTypeId(String v);

	public String getProDefinitionId();

	public void setProDefinitionId(String v);
}
