package net.privatra.workflow.api.internal.partmappersistence;

/**
 * The user or group a participant of a process definition is mapped to (WF_PARTICIPANT_MAP).
 * No caller uses it through this type, so it declares nothing.
 */
public interface ParticipantMap {
}
