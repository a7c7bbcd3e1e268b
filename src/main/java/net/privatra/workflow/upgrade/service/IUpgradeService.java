/*
 * Upgrade steps: add columns, create the audit table, fill in process data.
 */
package net.privatra.workflow.upgrade.service;

public interface IUpgradeService {
	
	public void alterTable();
	
	public void updateAllWfProcessMgrInfo();
	
	public void addTable();

}
