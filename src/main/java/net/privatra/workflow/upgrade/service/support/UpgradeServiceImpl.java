/*
 * Upgrades the workflow schema and its process-manager data through IUpgradeDao. alterTable adds
 * PROCESS_TYPE and PROCESS_NAME only when the metadata says they are missing. addTable always
 * attempts to create the activity audit table and its primary key. updateAllWfProcessMgrInfo reads
 * every WF_PROCESS_MGR row and derives the package id, version and process definition id from the
 * manager name. It then looks up the definition's name and type through WFDefinition and writes
 * them back, one row per transaction-template call.
 */
package net.privatra.workflow.upgrade.service.support;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.domain.BaseService;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.upgrade.dao.IUpgradeDao;
import net.privatra.workflow.upgrade.data.Upgrade;
import net.privatra.workflow.upgrade.service.IUpgradeService;
import net.privatra.workflow.upgrade.util.UpgradeViewUtils;
import net.privatra.workflow.upgrade.view.UpgradeView;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class UpgradeServiceImpl extends BaseService implements IUpgradeService {

	/**
	 * Injected through setUpgradeDao. Every method here dereferences it.
	 */
	IUpgradeDao upgradeDao = null;
	
	protected void initService() {

	}

	public List getAllWfProcessMgrInfo(){
		IUpgradeDao upgradeJdbcDao =getUpgradeDao();
		List datas = upgradeJdbcDao.getAllWfProcessMgrInfo();
		// Converts the Upgrade rows from the DAO into UpgradeView objects.
		datas=UpgradeViewUtils.getUpgradeListView(datas);
		return datas;
	}

	public UpgradeView updateUpgrade(UpgradeView upgradeView){
		final Upgrade upgrade =UpgradeViewUtils.getUpgrade(upgradeView);
		// Each update runs in its own template call, converting view to entity before it and
		// entity to view after it.
		Upgrade newUpgrade=(Upgrade)this.getTransactionTemplate().execute(
				new TransactionCallback(){
					public Object doInTransaction(TransactionStatus status) {
						IUpgradeDao upgradeJdbcDao =getUpgradeDao();
						return upgradeJdbcDao.updateUpgrade(upgrade);
					}
				});
		return UpgradeViewUtils.getUpgradeView(newUpgrade);
	}
	
	public void updateAllWfProcessMgrInfo() {
		List dataList = this.getAllWfProcessMgrInfo();
		WFDefinition wfDefintion =new WFDefinition();
		Map dataMap=new HashMap();
		// With no rows, nothing is written and no definition is looked up.
		if(!dataList.isEmpty()){
			for(int i=0;i<dataList.size();i++){
				UpgradeView upgradeView =(UpgradeView)dataList.get(i);
				String mgrName =upgradeView.getMgrName();
				String pkgId =WfUtilities.getProcessMgrPkgId(mgrName);
				String pkgVer =WfUtilities.getProcessMgrVersion(mgrName);
				String procDefId =WfUtilities.getProcessMgrProcDefId(mgrName);
				// The map replaces the one created above. Only its "procDefName" and "procType"
				// entries are read.
				dataMap=wfDefintion.getProcDef(pkgId,pkgVer,procDefId);
				String procDefName=(String)dataMap.get("procDefName");
				String procType=(String)dataMap.get("procType");
				upgradeView.setProcessName(procDefName);
				upgradeView.setProcessType(procType);
				// Rows are written one by one, so a failure part-way leaves the earlier rows
				// updated.
				this.updateUpgrade(upgradeView);
			}
		}
	}

	public void alterTable(){
		final IUpgradeDao upgradeJdbcDao = getUpgradeDao();
		final String firstSql = "alter table WF_PROCESS_MGR add PROCESS_TYPE VARCHAR(255)";
		final String secondSql = "alter table WF_PROCESS_MGR add PROCESS_NAME VARCHAR(255)";		
		// The column check makes a rerun skip columns that already exist. The metadata is read
		// again for each check.
		if (!this.hasField("PROCESS_TYPE")) {
			this.getTransactionTemplate().execute(
					new TransactionCallbackWithoutResult() {
						protected void doInTransactionWithoutResult(
								TransactionStatus status) {
							upgradeJdbcDao.executeSql(firstSql);
						}
					});
		}
		if (!this.hasField("PROCESS_NAME")) {
			this.getTransactionTemplate().execute(
					new TransactionCallbackWithoutResult() {
						protected void doInTransactionWithoutResult(
								TransactionStatus status) {
							upgradeJdbcDao.executeSql(secondSql);
						}
					});
		}
	}
	
	public void addTable(){
		final IUpgradeDao upgradeJdbcDao = getUpgradeDao();
		// There is no existence check. On a rerun the CREATE fails inside executeSql, which prints
		// the error and returns, and the ALTER still runs and fails the same way.
		final String crtSql ="CREATE TABLE WF_ACTIVITY_EVENT_AUDIT (EVENT_AUDIT_ID varchar(50) NOT NULL "
		+",ACTIVITY_ID varchar(255)"
		+",PRE_ACTIVITY_ID varchar(255)"
		+",PRE_RES_KEY varchar(255) )";
		final String altSql ="ALTER TABLE WF_ACTIVITY_EVENT_AUDIT ADD CONSTRAINT WfActivityEA_PK PRIMARY KEY(EVENT_AUDIT_ID)";
		this.getTransactionTemplate().execute(
				new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(
							TransactionStatus status) {
						// This catch handles only runtime exceptions, because executeSql already
						// absorbs SQLException.
						try{
							upgradeJdbcDao.executeSql(crtSql);
							upgradeJdbcDao.executeSql(altSql);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * An exact, case-sensitive match against the names that the metadata reports. If ListField
	 * failed, this returns false.
	 */
	public boolean hasField(String fieldName){
		Boolean hasfield=false;
		IUpgradeDao upgradeJdbcDao = getUpgradeDao();
		List fieldList = upgradeJdbcDao.ListField();
		hasfield=fieldList.contains(fieldName);
		return hasfield;
	}

	public IUpgradeDao getUpgradeDao(){
		return upgradeDao;
	}

	public void setUpgradeDao(IUpgradeDao upgradeDao){
		this.upgradeDao = upgradeDao;
	}
}
