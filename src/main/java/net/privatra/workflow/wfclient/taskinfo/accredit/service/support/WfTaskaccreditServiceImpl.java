/*
 * Manages delegations of workflow tasks from one organization (agent assignments), converting
 * between WfTaskaccreditView and WfTaskaccredit at the service boundary and running writes inside
 * the transaction template. Insert assigns an id from a shared database sequence, stamps the
 * current employee's organization, then rejects a second active delegation of the same task and
 * type before inserting. Lookups for the active delegation add FLAG 1 and today's date to the
 * condition map, and updateNotInUse clears FLAG on delegations whose end date has passed. The
 * domain and id dao must both be injected, as initService requires.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.service.support;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.base.id.dao.IIncrementDao;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.DateUtil;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseService;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.domain.IWfTaskaccreditDomain;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;
import net.privatra.workflow.wfclient.taskinfo.accredit.utils.WfTaskaccreditViewUtils;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ld.dao.QuickDao;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class WfTaskaccreditServiceImpl extends BaseService implements IWfTaskaccreditService,InitializingBean{
	private static Log log = LogFactory.getLog(WfTaskaccreditServiceImpl.class);
	private IWfTaskaccreditDomain wfTaskaccreditDomain = null;
	private IIncrementDao taskAccreditId = null;
	
	/**
	 * A task counts as already delegated when any row matches the same organization, type and data
	 * id with FLAG 1; inactive rows (FLAG 0) are ignored, so an expired delegation does not block
	 * a new one.
	 */
	public boolean existAgentForTask(final WfTaskaccredit wfTaskaccredit){
		String oldOrganId = wfTaskaccredit.getOldorganid();
		String type = wfTaskaccredit.getType();
		String dataId = wfTaskaccredit.getDataid();
		Map para = new HashMap();
		para.put("oldorganidSearch", new String[]{oldOrganId});
		para.put("typeSearch", new String[]{type});
		para.put("dataIdSearch", new String[]{dataId});
		para.put("FLAG", new String[]{"1"});
		List list = getAllWfTaskaccreditNoPage(para);
		if(list == null || list.isEmpty()) return false;
		return true;
	}
	
	/**
	 * The delete runs inside its own transaction through the template.
	 */
	public void deleteWfTaskaccredit(final String id){
		final String toid = id;
		getTransactionTemplate().execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				getWfTaskaccreditDomain().deleteWfTaskaccredit(toid);
			}
		});
	}
	
	public WfTaskaccreditView getWfTaskaccreditView(String id){
		WfTaskaccredit wfTaskaccredit = getWfTaskaccreditDomain().getWfTaskaccredit(id);
		return WfTaskaccreditViewUtils.getWfTaskaccreditView(wfTaskaccredit);
	}
	
	/**
	 * The domain page holds entities; its data list is replaced in place with views before the
	 * page is returned.
	 */
	public Page getAllWfTaskaccredit(RowSelection rowSelection,Map condition){
		Page page =  getWfTaskaccreditDomain().getAllWfTaskaccredit(rowSelection,condition);
		page.setDatas(WfTaskaccreditViewUtils.getWfTaskaccreditListView(page.getDatas()));
		return page;
	}
	
	public List getAllWfTaskaccreditNoPage(Map condition){
		List datas =  getWfTaskaccreditDomain().getAllWfTaskaccreditNoPage(condition);
		datas = WfTaskaccreditViewUtils.getWfTaskaccreditListView(datas);
		return datas;
	}
	
	/**
	 * The organization is set before existAgentForTask because that check filters on it; the check
	 * and the insert are separate steps, and only the insert runs inside the transaction.
	 */
	public WfTaskaccreditView insertWfTaskaccredit(final WfTaskaccreditView wfTaskaccreditView){
		final WfTaskaccredit wfTaskaccredit = WfTaskaccreditViewUtils.getWfTaskaccredit(wfTaskaccreditView);
		// The id comes from the shared sequence even if the caller supplied one.
		wfTaskaccredit.setId(getNextId());
		wfTaskaccredit.setOldorganid(GetBspInfo.getBspInfo().getEmployee().getOrganId());
		//如果已经拥有代理任务时就抛出异常
		if(existAgentForTask(wfTaskaccredit)) 
			throw new RuntimeException("要添加的代理任务已指派了代理人,不能同时指派给多人!");
		WfTaskaccredit newWfTaskaccredit = (WfTaskaccredit) getTransactionTemplate().execute(new TransactionCallback(){
				public Object doInTransaction(TransactionStatus status){
					return getWfTaskaccreditDomain().insertWfTaskaccredit(wfTaskaccredit);
				}
		});
		return WfTaskaccreditViewUtils.getWfTaskaccreditView(newWfTaskaccredit);
	}
	
	/**
	 * Unlike insert, update neither assigns an id nor checks for an existing active delegation, so
	 * the view must already carry the record's id.
	 */
	public WfTaskaccreditView updateWfTaskaccredit(WfTaskaccreditView wfTaskaccreditView){
		final WfTaskaccredit wfTaskaccredit = WfTaskaccreditViewUtils.getWfTaskaccredit(wfTaskaccreditView);
		WfTaskaccredit newWfTaskaccredit = (WfTaskaccredit) getTransactionTemplate().execute(new TransactionCallback(){
				public Object doInTransaction(TransactionStatus status){
					return getWfTaskaccreditDomain().updateWfTaskaccredit(wfTaskaccredit);
				}
		});
		return WfTaskaccreditViewUtils.getWfTaskaccreditView(newWfTaskaccredit);
	}

	public IWfTaskaccreditDomain getWfTaskaccreditDomain() {
		return wfTaskaccreditDomain;
	}
	public void setWfTaskaccreditDomain(IWfTaskaccreditDomain wfTaskaccreditDomain) {
		this.wfTaskaccreditDomain = wfTaskaccreditDomain;
	}

	/**
	 * Both collaborators must be injected; either missing fails initialization with a
	 * configuration error.
	 */
	protected void initService(){
		if (getWfTaskaccreditDomain() == null)
			throw new RuntimeException("WfTaskaccreditServiceImpl配置错误,属性wfTaskaccreditDomain不能为空");
		if (getTaskAccreditId() == null)
			throw new RuntimeException("WfTaskaccreditServiceImpl配置错误,属性taskAccreditId不能为空");
	}

	public IIncrementDao getTaskAccreditId() {
		return taskAccreditId;
	}

	public void setTaskAccreditId(IIncrementDao taskAccreditId) {
		this.taskAccreditId = taskAccreditId;
	}

	/**
	 * Shared by every instance and created on first use inside the synchronized getNextId, so it
	 * is built once per class.
	 */
	private static DatabaseAccessObject dao = null;

	/**
	 * Ids come from the "wf" sequence. If reading the sequence fails, no id is issued and the
	 * error is rethrown.
	 */
	private static synchronized String getNextId() {
		String result = null;
		// If the factory throws, dao stays null and the next call tries again.
		if (dao == null) {

			try {
				dao = DatabaseAccessFactory.getDatabaseAccessObject();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("获取表单访问数据库的实现出错", e);
			}

		}
		try {
			result = dao.getSequenceId("wf", null);
		} catch (DatabaseAccessException e) {
			e.printStackTrace();
			throw new RuntimeException("获取序列号出错", e);
		}

		return result;
	}
	 /**
	  * Reads the domain directly, so the result is an entity rather than a view; NowDate carries
	  * today as yyyy-MM-dd for the dao to compare against the delegation period, and when several
	  * rows match only the first is returned, or null when none do.
	  */
	 public WfTaskaccredit getWfTaskaccreditInUseByNow(String oldUserIds,String dealId,String type)
	  {
	    Map map = new HashMap();
	    map.put("oldorganidSearch", new String[] { oldUserIds });
	    map.put("dataIdSearch", new String[] { dealId });
	    map.put("typeSearch", new String[] { type });
	    map.put("FLAG", new String[] { "1" });
	    map.put("NowDate", DateUtil.getCursorDate("yyyy-MM-dd"));
	    List list = getWfTaskaccreditDomain().getAllWfTaskaccreditNoPage(map);
	    if (list.isEmpty())
	      return null;
	    return (WfTaskaccredit)list.get(0);
	  }
	 
	 public int updateNotInUse()
	  {
	    // ENDTIME is compared as text with today's yyyy-MM-dd string, so a delegation ending today
	    // keeps FLAG 1 until the next day; the method returns what excuteUpdateSql returns.
	    String sql = new StringBuilder().append("update WF_TASKACCREDIT set FLAG=0 where FLAG=1 and ENDTIME<'").append(DateUtil.getCursorDate("yyyy-MM-dd")).append("'").toString();
	    return QuickDao.excuteUpdateSql(null, sql);
	  }
}
