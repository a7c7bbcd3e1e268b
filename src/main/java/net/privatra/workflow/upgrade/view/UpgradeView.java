/*
 * A plain serializable holder of three string properties, the manager name and the process type
 * and name, each with a getter and setter; nothing is checked or defaulted, so a property that was
 * never set reads back as null.
 */
package net.privatra.workflow.upgrade.view;

import java.io.Serializable;

/**
 * Upgrade as the service passes it on (UpgradeViewUtils converts between the two).
 */
public class UpgradeView implements Serializable {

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
