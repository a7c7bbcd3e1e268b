package net.privatra.workflow.api.client.wfmodel;

/**
 * State of a process manager: enabled managers (value 0) may create processes, disabled ones (1)
 * may not. The value is the CURRENT_STATE stored for the manager.
 */
public enum process_mgr_stateType {
	enabled, disabled;

	public int value() {
		return ordinal();
	}
}
