package net.privatra.workflow.api.internal.partmappersistence;

/**
 * The user or group a participant of a process definition is mapped to (WF_PARTICIPANT_MAP).
 */
public interface ParticipantMap {

	public String getPackageId();

	public void setPackageId(String value);

	public String getProcessDefinitionId();

	public void setProcessDefinitionId(String value);

	public String getParticipantId();

	public void setParticipantId(String value);

	public String getUsername();

	public void setUsername(String value);

	public boolean getIsGroupUser();

	public void setIsGroupUser(boolean value);
}
