/*
 * Exposes create, read, update, delete and filtered listing of WfTaskaccredit records by passing
 * each call unchanged to the injected IWfTaskaccreditDao, with no logic of its own between caller
 * and dao. The dao must be set through setWfTaskaccreditDao before any call, and initDomain checks
 * for it.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.domain.support;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseDomain;
import net.privatra.workflow.wfclient.taskinfo.accredit.dao.IWfTaskaccreditDao;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.domain.IWfTaskaccreditDomain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfTaskaccreditDomainImpl extends BaseDomain implements IWfTaskaccreditDomain{
	private static Log log = LogFactory.getLog(WfTaskaccreditDomainImpl.class);
	/**
	 * Starts null and is only filled by the setter, so every delegating method below dereferences
	 * whatever was injected.
	 */
	private IWfTaskaccreditDao wfTaskaccreditDao = null;
	
	public void deleteWfTaskaccredit(String id) {
		getWfTaskaccreditDao().deleteWfTaskaccredit(id);	
	}
	public WfTaskaccredit getWfTaskaccredit(String id) {
		return getWfTaskaccreditDao().getWfTaskaccredit(id);
	}
	public Page getAllWfTaskaccredit(RowSelection rowSelection,Map condition) {
		return getWfTaskaccreditDao().getAllWfTaskaccredit(rowSelection,condition);
	}
	public List getAllWfTaskaccreditNoPage(Map condition) {
		return getWfTaskaccreditDao().getAllWfTaskaccreditNoPage(condition);
	}
	public WfTaskaccredit insertWfTaskaccredit(WfTaskaccredit wfTaskaccredit) {
		return getWfTaskaccreditDao().insertWfTaskaccredit(wfTaskaccredit);
	}
	public WfTaskaccredit updateWfTaskaccredit(WfTaskaccredit wfTaskaccredit) {
		return getWfTaskaccreditDao().updateWfTaskaccredit(wfTaskaccredit);
	}
	public IWfTaskaccreditDao getWfTaskaccreditDao() {
		return wfTaskaccreditDao;
	}
	public void setWfTaskaccreditDao(IWfTaskaccreditDao wfTaskaccreditDao) {
		this.wfTaskaccreditDao = wfTaskaccreditDao;
	}

	/**
	 * Fails with a configuration error when no dao has been injected, rather than letting the
	 * first delegated call hit a null reference.
	 */
	protected void initDomain(){
		if (getWfTaskaccreditDao() == null)
			throw new RuntimeException("WfTaskaccreditDomainImpl配置错误,属性wfTaskaccreditDao不能为空");
	}
}
