/*
 * Domain layer that passes every call straight through to the injected IWfUniprocessDao, with no
 * conversion or checks of its own. Each delegating method reads the DAO through
 * getWfUniprocessDao, so setWfUniprocessDao must be called before any data operation. initDomain
 * enforces this by rejecting a missing DAO.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.domain.support;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseDomain;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.dao.IWfUniprocessDao;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.domain.IWfUniprocessDomain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WfUniprocess表的数据的操作, 包含插入, 更新, 删除和取得等基本操作的实现类.
 */
public class WfUniprocessDomainImpl extends BaseDomain implements
		IWfUniprocessDomain {
	private static Log log = LogFactory.getLog(WfUniprocessDomainImpl.class);

	/**
	 * 数据访问操作接口,该接口定义对WfUniprocess表的数据操作: 插入,更新,删除等.
	 */
	private IWfUniprocessDao wfUniprocessDao = null;

	public void deleteWfUniprocess(String id) {
		getWfUniprocessDao().deleteWfUniprocess(id);
	}

	public WfUniprocess getWfUniprocess(String id) {
		return getWfUniprocessDao().getWfUniprocess(id);
	}

	public Page getAllWfUniprocess(RowSelection rowSelection, Map map) {
		return getWfUniprocessDao().getAllWfUniprocess(rowSelection, map);
	}

	public List getAllWfUniprocessNoPage(Map map) {
		return getWfUniprocessDao().getAllWfUniprocessNoPage(map);
	}

	public WfUniprocess insertWfUniprocess(WfUniprocess WfUniprocess) {
		return getWfUniprocessDao().insertWfUniprocess(WfUniprocess);
	}

	public WfUniprocess updateWfUniprocess(WfUniprocess WfUniprocess) {
		return getWfUniprocessDao().updateWfUniprocess(WfUniprocess);
	}

	public IWfUniprocessDao getWfUniprocessDao() {
		return wfUniprocessDao;
	}

	public void setWfUniprocessDao(IWfUniprocessDao wfUniprocessDao) {
		this.wfUniprocessDao = wfUniprocessDao;
	}

	/**
	 * Throws a RuntimeException naming the missing wfUniprocessDao property. This makes a
	 * configuration error fail at this point instead of surfacing later as a NullPointerException
	 * inside one of the delegating methods.
	 */
	protected void initDomain() {
		if (getWfUniprocessDao() == null) {
			throw new RuntimeException("WfUniprocessDomainImpl配置错误,属性wfUniprocessDao不能为空");
		}
	}

}
