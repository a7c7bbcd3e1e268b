package net.privatra.workflow.upgrade.data;

import java.io.Serializable;

/**
 * A process manager as the upgrade reads and writes it: the WF_PROCESS_MGR row of mgrName with the
 * process type and name that the upgrade fills from the definition.
 */
public class Upgrade implements Serializable {

	private String mgrName;

	private String processType;

	private String processName;

	public String getMgrName() {
		return mgrName;
	}

	public void setMgrName(String mgrName) {
		this.mgrName = mgrName;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}
}
