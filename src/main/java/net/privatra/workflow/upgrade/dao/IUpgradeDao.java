/*
 * Data access for the WF_PROCESS_MGR upgrade. It reads all rows, updates one row, runs raw SQL,
 * and lists the table's column names.
 */
package net.privatra.workflow.upgrade.dao;

import java.util.List;

import net.privatra.workflow.upgrade.data.Upgrade;

public interface IUpgradeDao {
	
	public List getAllWfProcessMgrInfo();
	
	public Upgrade updateUpgrade(Upgrade upgrade);
	
	public boolean executeSql(String alterTableSql);
	
	public List ListField();
}
