/*
 * Service over process records that converts between WfUniprocessView and WfUniprocess with
 * WfUniprocessViewUtils. It delegates storage to the injected IWfUniprocessDomain and runs writes
 * through BaseService's transaction template. Inserts take their id from the "wf" sequence via a
 * static, lazily created DatabaseAccessObject, and updates stamp opndate with the current time.
 * forward builds one template record carrying the accumulated opinion. It saves or updates the
 * source record and inserts the template once per recipient, all inside one template execution.
 * initService requires wfUniprocessDomain to be set.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.service.support;

import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.base.id.dao.IIncrementDao;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.util.domain.BaseService;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.domain.IWfUniprocessDomain;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.service.IWfUniprocessService;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.utils.WfUniprocessViewUtils;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * 通用流程数据的服务实现, 包括转发以及增删改查.
 */
public class WfUniprocessServiceImpl extends BaseService implements IWfUniprocessService, InitializingBean {
	private static Log log = LogFactory.getLog(WfUniprocessServiceImpl.class);

    /**
     * map must hold newUserIds and newUserNames as parallel comma-separated lists, and may hold
     * withOpn to choose how the carried opinion is built.
     */
    public void forward(final WfUniprocessView wfuniprocess, Map map, final int updateOpn) {
        String newUserIds = (String)map.get("newUserIds");
        String newUserNames = (String)map.get("newUserNames");
        String withOpn = (String)map.get("withOpn");
        // A missing or empty withOpn becomes "3", which takes the final else branch below: the new
        // opinion is appended to any old one.
        if(UtilValidate.isEmpty(withOpn)){
            withOpn = "3";
        }
        // These checks run only when assertions are enabled. Without them, a null newUserIds fails
        // at split with a NullPointerException. A names list shorter than the ids list fails
        // inside the loop with ArrayIndexOutOfBoundsException.
        assert(!UtilValidate.isEmpty(newUserIds) && !UtilValidate.isEmpty(newUserNames)) : "通用流程，转发时没有传入新用户";
        final String[] newUserIdArr = newUserIds.split(",");
        final String[] newUserNameArr = newUserNames.split(",");
        assert (newUserIdArr.length == newUserNameArr.length) : "通用流程，转发时传入的新用户ID和名称个数不一致！";

        // The forwarding unit's organ id and alias become olduserid and oldusername of every new
        // record, and the alias also signs the opinion.
        String userId = GetBspInfo.getBspInfo().getEmployee().getOrganId();
        String userName = GetBspInfo.getBspInfo().getEmployee().getOrganAlias();
        // One timestamp serves as both fwdate and the signature time, so they always match.
        String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        final WfUniprocessView view = new WfUniprocessView();
        view.setDataid(wfuniprocess.getDataid());
        view.setFormid(wfuniprocess.getFormid());
        view.setFwdate(curDate);
        // "0" drops the opinion history, "1" carries the old opinion unchanged, and "2" keeps only
        // the current opinion with its signature. Otherwise the two are accumulated. For example,
        // oldopinion "A", opinion "B" and unit "X" give "A\nB\nX 填写于 " followed by curDate.
        if(withOpn.equals("0")){
            view.setOldopinion("");
        }else if(withOpn.equals("1")){
            view.setOldopinion(wfuniprocess.getOldopinion().trim());
        }else if(withOpn.equals("2")){
            view.setOldopinion(wfuniprocess.getOpinion() + "\n" + userName + " 填写于 " + curDate);
        }else{
            if(UtilValidate.isEmpty(wfuniprocess.getOldopinion()) || wfuniprocess.getOldopinion().trim().equals("")){
                view.setOldopinion(wfuniprocess.getOpinion() + "\n" + userName + " 填写于 " + curDate);
            }else{
                view.setOldopinion(wfuniprocess.getOldopinion().trim() + "\n" + wfuniprocess.getOpinion().trim()+ "\n" + userName + " 填写于 " + curDate);
            }
        }
        view.setOlduserid(userId);
        view.setOldusername(userName);
        // Recipients start with an empty opinion and status "0", so each one writes its own
        // opinion.
        view.setOpinion("");
        view.setProcessid(wfuniprocess.getProcessid());
        view.setProcessname(wfuniprocess.getProcessname());
        view.setSubject(wfuniprocess.getSubject());
        view.setStatus("0");

        // Saving the source record and inserting every recipient's copy happen in one callback, so
        // they run within a single template execution.
        getTransactionTemplate().execute(new TransactionCallbackWithoutResult(){
            protected void doInTransactionWithoutResult(org.springframework.transaction.TransactionStatus status) {

                if(updateOpn == 1){
                    updateWfUniprocess(wfuniprocess);
                }else if(updateOpn == 2){
                    insertWfUniprocess(wfuniprocess);
                }
                // The same view is reused; each pass only changes userid and username.
                // insertWfUniprocess then gives each insert a new id from getNextId.
                for(int i = 0; i < newUserIdArr.length; i++){
                    view.setUserid(newUserIdArr[i]);
                    view.setUsername(newUserNameArr[i]);
                    insertWfUniprocess(view);
                }
            }
        });
    }

	private IWfUniprocessDomain wfUniprocessDomain = null;

	/**
	 * The delete runs inside the transaction template; toid is a final copy of the id so the
	 * anonymous callback can read it.
	 */
	public void deleteWfUniprocess(final String id) {
		final String toid = id;
		getTransactionTemplate().execute(
				new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						getWfUniprocessDomain().deleteWfUniprocess(toid);
					}
				}
		);
	}

	public WfUniprocessView getWfUniprocessView(String id) {
		WfUniprocess wfUniprocess = getWfUniprocessDomain().getWfUniprocess(id);
		return WfUniprocessViewUtils.getWfUniprocessView(wfUniprocess);
	}

	/**
	 * The page returned by the domain is changed in place: its data list is replaced by the
	 * converted view list.
	 */
	public Page getAllWfUniprocess(RowSelection rowSelection, Map map) {
		Page page = getWfUniprocessDomain().getAllWfUniprocess(rowSelection, map);
		page.setDatas(WfUniprocessViewUtils.getWfUniprocessListView(page.getDatas()));
		return page;
	}
	
	public List getAllWfUniprocessNoPage(Map map) {
		List datas = getWfUniprocessDomain().getAllWfUniprocessNoPage(map);
		datas = WfUniprocessViewUtils.getWfUniprocessListView(datas);
		return datas;
	}

	/**
	 * The id comes from getNextId before the transaction starts, and it replaces whatever id the
	 * view carried, so every insert gets a new sequence key.
	 */
	public WfUniprocessView insertWfUniprocess(WfUniprocessView wfUniprocessView) {
		final WfUniprocess wfUniprocess = WfUniprocessViewUtils.getWfUniprocess(wfUniprocessView);
		wfUniprocess.setId(getNextId());

		WfUniprocess newWfUniprocess = (WfUniprocess)getTransactionTemplate().execute(
				new TransactionCallback() {
					public Object doInTransaction(TransactionStatus arg0) {
						return getWfUniprocessDomain().insertWfUniprocess(wfUniprocess);
					}
				}
		);
		return WfUniprocessViewUtils.getWfUniprocessView(newWfUniprocess);
	}

	/**
	 * opndate is always overwritten with the current time in yyyy-MM-dd HH:mm:ss format, whatever
	 * value the view held.
	 */
	public WfUniprocessView updateWfUniprocess(WfUniprocessView wfUniprocessView) {
		final WfUniprocess wfUniprocess = WfUniprocessViewUtils.getWfUniprocess(wfUniprocessView);
		wfUniprocess.setOpndate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));

		WfUniprocess newWfUniprocess = (WfUniprocess)getTransactionTemplate().execute(
				new TransactionCallback() {
					public Object doInTransaction(TransactionStatus arg0) {
						return getWfUniprocessDomain().updateWfUniprocess(wfUniprocess);
					}
				}
		);
		return WfUniprocessViewUtils.getWfUniprocessView(newWfUniprocess);
	}

	public IWfUniprocessDomain getWfUniprocessDomain() {
		return wfUniprocessDomain;
	}

	public void setWfUniprocessDomain(IWfUniprocessDomain wfUniprocessDomain) {
		this.wfUniprocessDomain = wfUniprocessDomain;
	}

	/**
	 * Throws a RuntimeException naming the missing wfUniprocessDomain property. Every other method
	 * reaches the domain through getWfUniprocessDomain.
	 */
	protected void initService() {
		if (getWfUniprocessDomain() == null) {
			throw new RuntimeException("WfUniprocessServiceImpl配置错误,属性wfUniprocessDomain不能为空");
		}
	}

	private IIncrementDao primaryKey = null;

	public IIncrementDao getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(IIncrementDao primaryKey) {
		this.primaryKey = primaryKey;
	}
	/**
	 * Shared by every instance of this service and created on the first call to getNextId.
	 */
	private static DatabaseAccessObject dao = null;

	/**
	 * Static and synchronized, so the lazy creation of dao and each sequence request happen one
	 * thread at a time. If creation fails, dao stays null and the next call tries again. Both
	 * kinds of failure are rethrown as RuntimeException, which also makes the surrounding insert
	 * fail.
	 */
	private static synchronized String getNextId() {
		String result = null;
		if (dao == null) {
			try {
				dao = DatabaseAccessFactory.getDatabaseAccessObject();
			} catch (Exception e) {
				e.printStackTrace();
				throw (new RuntimeException("获取表单访问数据库的实现出错", e));
			}
		}
		try {
			result = dao.getSequenceId("wf", null);
		} catch (DatabaseAccessException e) {
			e.printStackTrace();
			// 取序列失败时抛出异常
			throw (new RuntimeException("获取序列号出错", e));
		}
		return result;
	}

}
