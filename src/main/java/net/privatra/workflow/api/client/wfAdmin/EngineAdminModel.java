/*
 * Gives a client layer administrative access to the workflow engine: it lists process managers,
 * running and finished process instances, their activities and assignments, deletes closed
 * processes and whole packages, runs deadline checks, and reads, resizes or clears the engine
 * caches. Most operations fetch an admin object from WFAdmin with the userId passed to the
 * constructor, which is the only instance state. Each list method walks the engine objects and
 * hands every one to a matching to*Map method, which flattens it into a Map of strings. Those map
 * builders use showState for readable state labels and formatDatetime for times. Engine
 * RootExceptions are rethrown as BaseException or NotConnected.
 */
package net.privatra.workflow.api.client.wfAdmin;

import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.DeadlineAdmin;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfActivityEndWrapper;
import net.privatra.workflow.WfActivityWrapper;
import net.privatra.workflow.WfProcessEndWrapper;
import net.privatra.workflow.WfProcessMgrWrapper;
import net.privatra.workflow.WfProcessWrapper;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WfInfo;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.InvalidQuery;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfActivityEnd;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfservice.CacheAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.WfProcessMgrIterator;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.RedefinableHeader;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

/**
 * 此类为模型类，提供流程引擎管理的相关操作
 */

public class EngineAdminModel {

	/**
	 * Shared by all instances; it is used only by getWfProcess to log a lookup that found nothing.
	 */
	private static UtilDebugImpl debug = new UtilDebugImpl();
	/**
	 * Passed to every WFAdmin lookup and to WfInfo.createInstanse, so each call runs as this user;
	 * it is set once in the constructor.
	 */
	private String userId = null;

	public EngineAdminModel(String userId) {
		this.userId = userId;
	}

	// 返回指定包下的所有流程管理器
	public WfProcessMgr[] getWfProcessMgrs(String pkgId)
			throws BaseException, NotConnected, InvalidQuery {
		WfProcessMgrIterator wpmgi = null;
		WfProcessMgr[] mgrs;
		try {
			wpmgi = WFAdmin.getExecAmin(userId).get_iterator_processmgr();
			// Builds the iterator's query text; for pkgId "pkgA" the expression is
			// packageId.equals("pkgA").
			wpmgi.set_query_expression("packageId" + ".equals(\"" + pkgId
					+ "\")");
			mgrs = wpmgi.get_next_n_sequence(0);
		} catch (RootException e) {
			// NotConnected, BaseException and InvalidQuery are rethrown as their own types so
			// callers can catch them separately; any other RootException is wrapped in a new
			// BaseException.
			if (e instanceof NotConnected)
				throw (NotConnected) e;
			else if (e instanceof BaseException)
				throw (BaseException) e;
			else if (e instanceof InvalidQuery)
				throw (InvalidQuery) e;
			else
				throw new BaseException(e);
		}
		return mgrs;
	}

	/**
	 * Turns every process manager into a display map through toWfProcessMgrMap and returns an
	 * empty list when there are none; each element must be a WfProcessMgrWrapper or the cast
	 * fails.
	 */
	public List getWfProcessMgrs() throws BaseException, NotConnected {
		WfProcessMgr[] mgrs;
		try {
			mgrs = WFAdmin.getExecAmin(userId).get_sequence_processmgr(0);
			List lP = new ArrayList();
			if (mgrs.length > 0) {
				for (int i = 0; i < mgrs.length; i++) {
					WfProcessMgrWrapper wfpMgr = (WfProcessMgrWrapper) mgrs[i];
					Map mP = toWfProcessMgrMap(wfpMgr);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (BaseException be) {
			throw new BaseException(be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}

	}

	/**
	 * The full manager name goes under "key", and the package id and process definition id are
	 * parsed out of that name by WfUtilities. The XPDL WorkflowProcess for that package, version
	 * and process is then loaded so the map can carry the initType and initParty extended
	 * attributes and the header Author. A missing process, attribute set or header ends in a
	 * NullPointerException, because nothing here checks for null.
	 */
	public Map toWfProcessMgrMap(WfProcessMgrWrapper wfpMgr)
			throws BaseException {
		Map mP = new HashMap();
		try {
			String pkgId = WfUtilities.getProcessMgrPkgId(wfpMgr.name());
			String mgrVer = wfpMgr.version();
			String procId = WfUtilities.getProcessMgrProcDefId(wfpMgr.name());
			mP.put("key", wfpMgr.name());
			mP.put("pkgId", pkgId);
			mP.put("version", mgrVer);
			mP.put("procId", procId);
			mP.put("procName", wfpMgr.processName());
			mP.put("category", wfpMgr.category());
			mP.put("description", wfpMgr.description());
			// A manager state value of 0 shows as 启动 and any other value as 停用, while mgrStateCode
			// keeps the raw number as a string, for example "0".
			mP.put(
					"mgrState",
					(wfpMgr.process_mgr_state().value() == 0) ? "启动" : "停用");
			mP.put("mgrStateCode", String.valueOf(wfpMgr.process_mgr_state()
					.value()));
			mP.put("procCount", String.valueOf(wfpMgr.how_many_process()));
			WorkflowProcess wp = WfUtilities.getWorkflowProcess(pkgId, mgrVer,
					procId);
			ExtendedAttributes eas = (ExtendedAttributes) wp
					.get("ExtendedAttributes");
			String procType = WfUtilities.getExtAttribValue(eas, "initType");
			String procOrg = WfUtilities.getExtAttribValue(eas, "initParty");
			RedefinableHeader rh = (RedefinableHeader) wp
					.get("RedefinableHeader");
			String author = String.valueOf(rh.get("Author").toValue());
			mP.put("procOrg", procOrg);
			mP.put("procType", procType);
			mP.put("procAuthor", author);
			return mP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Deletes one closed process in its own transaction: it commits on success and rolls back and
	 * wraps on RootException. The finally releases t on every path, so t is still null there if
	 * createTransaction threw.
	 */
	public void delProcessEnd(String processId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			WFAdmin.getExecAmin(userId).deleteClosedProcess(t, processId);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

	}

	// 清除流程定义缓存
	private static void refresh() {
		// Called by delWfProcessMgrs after the package's XPDL is deleted and before the repository
		// transaction commits.
		WFDefinition.clearCache();
	}

	// 删除指定名称的流程管理器
	// 此处删除流程管理器,更新缓存!
	public void delWfProcessMgrs(String mgrName) throws BaseException {
		// mgrName carries both the package id and the version, and WfUtilities parses each of them
		// twice. The package is closed first, then its XPDL is deleted from repository
		// persistence, the definition cache is cleared, and only then is the transaction
		// committed. Failures in rollback or release are only printed, so the caller still
		// receives the original RootException wrapped in a BaseException.
		RepositoryTransaction t = null;
		try {
			t = WfUtilities.createRepositoryTransaction();
			WFAdmin
					.getPackageAmin(userId)
					.closePackage(
							t,
							WfUtilities.getProcessMgrPkgId(mgrName),
							WfUtilities.getProcessMgrVersion(mgrName));
			WfUtilities.getRepositoryPersistenceManager().deleteXPDL(t,
					WfUtilities.getProcessMgrPkgId(mgrName),
					WfUtilities.getProcessMgrVersion(mgrName));
			// The cache is cleared before commit, so if the commit throws, the rollback runs but
			// the cache stays cleared.
			EngineAdminModel.refresh();
			WfUtilities.commitRepositoryTransaction(t);
		} catch (RootException e) {
			try {
				WfUtilities.rollbackRepositoryTransaction(t, e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			throw new BaseException(e);
		} finally {
			try {
				WfUtilities.releaseRepositoryTransaction(t);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	// 删除指定名称的多个流程管理器
	public void delWfProcessMgrs(String[] mgrNames) throws BaseException {
		// Each name is deleted in its own transaction. The first failure stops the loop, so
		// earlier deletions stay committed and later names are never touched.
		for (int i = 0; i < mgrNames.length; i++) {
			delWfProcessMgrs(mgrNames[i]);
		}
	}

	// 返回指定的流程管理器下所属的所有流程实例
	public WfProcess[] getWfProcesses(WfProcessMgr wpmg) throws BaseException {
		WfProcess[] processes = null;
		try {
			processes = wpmg.get_sequence_process(0);
			return processes;
		} catch (BaseException ex) {
			throw new BaseException(ex);
		}
	}

	// 返回指定的流程管理器下所属的所有流程实例
	public List getWfProcesses(String name) throws BaseException, NotConnected {
		// Looks up the manager by name and converts each of its instances with toWfProcessMap;
		// each element must be a WfProcessWrapper.
		WfProcess[] wfps;
		List lP = new ArrayList();
		try {
			wfps = WFAdmin.getExecAmin(userId).getProcessMgr(name)
					.get_sequence_process(0);
			if (wfps.length > 0) {
				for (int i = 0; i < wfps.length; i++) {
					WfProcessWrapper wfp = (WfProcessWrapper) wfps[i];
					Map mP = toWfProcessMap(wfp);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (BaseException be) {
			throw new BaseException(be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}

	}

	/**
	 * procState holds the readable label from showState and procStateCode the raw engine state
	 * string. startTime uses the default pattern and is empty when the start time is not positive.
	 */
	public Map toWfProcessMap(WfProcessWrapper wfp) throws BaseException {
		Map mP = new HashMap();
		try {
			mP.put("procName", wfp.name());
			mP.put("procState", showState(wfp.state()));
			mP.put("procStateCode", wfp.state());
			mP.put("procKey", wfp.key());
			mP.put("startTime", formatDatetime(wfp.startedTime(), ""));
			mP.put("procType", wfp.process_type());
			mP.put("procOrg", wfp.resRequesterOrg());
			mP.put("description", wfp.description());
			return mP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	// 返回指定的ID的流程实例
	public WfProcess getWfProcess(String procId) throws BaseException,
			NotConnected {
		// Returns null when the instance is not found and only logs the miss, whereas
		// getWfActivity throws in the same situation.
		WfProcess wfp = null;
		wfp = WFAdmin.getExecAmin(userId).getProcess(procId);
		if (wfp == null) {
			debug.logInfo("没有找到指定的流程实例:" + procId);
		}
		return wfp;
	}

	// 返回指定流程实例的环节
	public List getWfActivities(String procId) throws BaseException,
			NotConnected {
		// The process is looked up and its steps are fetched in one chain, and each step must be a
		// WfActivityWrapper.
		WfActivity[] wfacts;
		List lP = new ArrayList();
		try {
			wfacts = WFAdmin.getExecAmin(userId).getProcess(procId)
					.get_sequence_step(0);
			if (wfacts.length > 0) {
				for (int i = 0; i < wfacts.length; i++) {
					WfActivityWrapper wfa = (WfActivityWrapper) wfacts[i];
					Map mP = toWfActivityMap(wfa);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (BaseException be) {
			throw new BaseException(be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}

	}

	/**
	 * actIsMulti shows false as 否 and true as 是; the assignment count is stored as a string.
	 */
	public Map toWfActivityMap(WfActivity wfa) throws BaseException {
		Map mP = new HashMap();
		try {
			mP.put("actName", wfa.name());
			mP.put("actState", showState(wfa.state()));
			mP.put("actStateCode", wfa.state());
			mP.put("actKey", wfa.key());
			mP.put("description", wfa.description());
			mP.put("actIsMulti", (wfa.isMulti() == false) ? "否" : "是");
			mP.put("assiCount", String.valueOf(wfa.how_many_assignment()));
			return mP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Maps the six engine state strings to labels; any other state, such as "open.not_running",
	 * gives an empty string. The checks are not chained with else, but the strings are distinct,
	 * so at most one of them matches. A null state throws NullPointerException from equals.
	 */
	public String showState(String state) {
		String result = "";
		if (state.equals("open.running")) {
			result = "运行";
		}
		if (state.equals("open.not_running.not_started")) {
			result = "等待";
		}
		if (state.equals("open.not_running.suspended")) {
			result = "挂起";
		}
		if (state.equals("closed.completed")) {
			result = "完成";
		}
		if (state.equals("closed.aborted")) {
			result = "中断";
		}
		if (state.equals("closed.terminated")) {
			result = "终止";
		}

		return result;
	}

	// 返回指定的流程环节
	public WfActivity getWfActivity(String procId, String actId)
			throws BaseException, NotConnected {
		WfActivity wfa = null;

		try {
			// A missing activity raises an unchecked RuntimeException, which neither catch clause
			// below intercepts, so it reaches the caller unwrapped.
			wfa = WFAdmin.getExecAmin(userId).getActivity(procId, actId);
			if (wfa == null)
				throw new RuntimeException("没有找到指定的流程环节:" + actId);
			return wfa;
		} catch (BaseException be) {
			throw new BaseException(be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}
	}

	// 返回流程实例的环节任务
	public List getWfAssignments(String procId, String actId)
			throws BaseException, NotConnected {
		WfAssignment[] wfassignments;
		List lP = new ArrayList();
		try {
			// Each assignment's TaskInfo, not the assignment itself, is turned into a map by
			// toWfAssignmentMap.
			wfassignments = WFAdmin.getExecAmin(userId).getActivity(procId,
					actId).get_sequence_assignment(0);
			if (wfassignments.length > 0) {
				for (int i = 0; i < wfassignments.length; i++) {
					TaskInfoInterface info = wfassignments[i].getTaskInfo();
					Map mP = toWfAssignmentMap(info);
					lP.add(mP);
				}
			} else
				return lP;

			return lP;
		} catch (BaseException be) {
			throw new BaseException("", be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}
	}

	/**
	 * Numeric fields such as workOrder and priority are stored as strings, times are formatted
	 * with the default pattern, and actCurrentState is given as its readable label.
	 */
	public Map toWfAssignmentMap(TaskInfoInterface info) {
		Map mP = new HashMap();
		mP.put("userName", info.getUserName());
		mP.put("procId", info.getProcessId());
		mP.put("actId", info.getActivityId());
		mP.put("resKey", info.getUserId());
		mP.put("resType", info.getResourceType());
		mP.put("createTime", formatDatetime(info.getActCreateTime(), ""));
		mP.put("actName", info.getActivityName());
		mP.put("resourceReqId", info.getResourceReqId());
		mP.put("previousActName", info.getPreviousActivityName());
		mP.put("previousResName", info.getPreviousResourceName());
		mP.put("workOrder", String.valueOf(info.getWorkOrder()));
		mP.put("actCurrentState", showState(info.getActCurrentState()));
		mP.put("fromDate", formatDatetime(info.getFromDate(), ""));
		mP.put("priority", String.valueOf(info.getPriority()));
		return mP;
	}

	/**
	 * 将指定时间值格式化日期字符串
	 * 
	 * @param lTime
	 *            长整型的时间值
	 * @param sFormat
	 *            日期格式，为空时使用 yyyy-MM-dd HH:mm
	 * @return 格式化后的日期字符串，时间值不大于0时返回空串
	 */
	public String formatDatetime(long lTime, String sFormat) {
		// A time of zero or less yields "". An empty format selects yyyy-MM-dd HH:mm, so 86400000
		// gives "1970-01-02 00:00" when the default time zone is UTC. A new SimpleDateFormat per
		// call means no formatter is shared between threads, and a null sFormat makes the
		// SimpleDateFormat constructor throw NullPointerException.
		String sTemp = "";

		if (lTime > 0) {
			Date d = new Date(lTime);
			SimpleDateFormat df;

			if ("".equals(sFormat))
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			else
				df = new SimpleDateFormat(sFormat);

			sTemp = df.format(d);
		}

		return sTemp;

	}

	/**
	 * 过滤Map
	 * 
	 * @param mgrList
	 *            由Map组成的列表
	 * @param attrName
	 *            属性名
	 * @param attrValue
	 *            属性值
	 * @return 属性值匹配的Map列表
	 */
	public static List doFilter(List mgrList, String attrName, Object attrValue) {
		// Returns null, not an empty list, when the list is null or empty, when its first element
		// is not a Map, or when that first map lacks attrName. Only the first map is checked for
		// the key; later maps without it are skipped, and a non-Map later element fails the cast.
		// Because the manager maps hold strings, filtering getWfProcessMgrs() with "mgrStateCode"
		// and "0" keeps the started managers, while the Integer 0 matches none of them.
		if (mgrList == null || mgrList.size() == 0)
			return null;

		if (!(mgrList.get(0) instanceof Map))
			return null;

		Map m = (Map) mgrList.get(0);
		if (!m.containsKey(attrName))
			return null;

		List newL = new ArrayList();

		for (int i = 0; i < mgrList.size(); i++) {
			m = (Map) mgrList.get(i);
			// attrValue.equals is called on every pass, so a null attrValue throws
			// NullPointerException on the first element.
			if ((m.containsKey(attrName)) && (attrValue.equals(m.get(attrName)))) {
				newL.add(m);
			}
		}

		return newL;
	}

	// 返回指定流程实例的中环节状态信息
	public List getProcessHistory(String procId) throws BaseException {
		List lP = null;
		try {
			// The WfInfo implementation is chosen by the WfInfoClassName property from LsWf. Any
			// exception, including a runtime one, comes back as a BaseException.
			WfInfo wfInfo = WfInfo.createInstanse(procId, "", userId,
					LsWf.getInstance().getProperties().getProperty(
							"WfInfoClassName"));
			lP = wfInfo.getProcHistoryList();
			return lP;

		} catch (Exception be) {
			throw new BaseException(be);
		}
	}

	// 返回指定环节状态信息
	public Map getActivityHistory(String procId, String actId)
			throws BaseException {
		// Loads the full history through WfInfo and scans it for the first entry whose curActId
		// equals actId. A null actId throws inside the try, so the caller receives it as a
		// BaseException.
		List lP = null;
		Map m = null;
		try {
			WfInfo wfInfo = WfInfo.createInstanse(procId, "", userId,
					LsWf.getInstance().getProperties().getProperty(
							"WfInfoClassName"));
			lP = wfInfo.getProcHistoryList();
			for (int i = 0; i < lP.size(); i++) {
				m = (HashMap) lP.get(i);
				// If no map has a matching curActId, null is returned. Each element must be a
				// HashMap or the cast fails.
				if (actId.equals(m.get("curActId"))) {
					return m;
				}
			}
			return null;

		} catch (Exception be) {
			throw new BaseException(be);
		}
	}

	// 进行指定流程实例的截止时间检查。
	// 该方法将对流程实例的所有活动环节进行截止时间的检查，当某个环节的截止时间已经过了该环节的执行记录中将被标记为过了截止时间。
	public void checkProcessDeadline(String procId) throws BaseException {
		DeadlineAdmin da;
		try {
			// The admin returned by WFAdmin must be a DeadlineAdmin or the cast fails, and only
			// RootExceptions are wrapped.
			da = ((DeadlineAdmin) WFAdmin.getDeadlineAdmin(userId));
			da.checkDeadlines(procId);
		} catch (RootException e) {
			throw new BaseException(e);
		}

	}

	// 进行流程实例的截止时间检查。
	// 该方法将对所有流程实例的所有活动环节进行截止时间的检查，当某个环节的截止时间已经过了该环节的执行记录中将被标记为过了截止时间。
	public void checkProcessDeadline() throws BaseException {
		DeadlineAdmin da;
		try {
			da = ((DeadlineAdmin) WFAdmin.getDeadlineAdmin(userId));
			da.checkDeadlines();
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	// 进行指定的多个流程实例的截止时间检查。
	// 该方法将对这些流程实例的所有活动环节进行截止时间的检查，当某个环节的截止时间已经过了该环节的执行记录中将被标记为过了截止时间。
	public void checkProcessDeadline(String[] procIds) throws BaseException {
		DeadlineAdmin da;
		try {
			da = ((DeadlineAdmin) WFAdmin.getDeadlineAdmin(userId));
			da.checkDeadlines(procIds);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 进行流程实例中指定环节的截止时间检查。
	 * 
	 * @param procId
	 *            流程实例的对象Id
	 * @param actId
	 *            环节的对象Id
	 * @return 环节截止时间检查的结果
	 * @exception BaseException
	 *                基础异常
	 */
	public boolean checkAcitvityDeadline(String procId, String actId)
			throws BaseException {
		// Runs the admin-level checkDeadline first, then loads the internal activity and calls its
		// checkDeadlines with the current time inside transaction t, passing an empty map for it
		// to use. The boolean it returns is the result of this method. On t, this method calls
		// only rollback, on RootException, and release, in finally.
		WfTransaction t = null;
		boolean iResult;
		try {
			t = WfUtilities.createTransaction();
			DeadlineAdmin da = ((DeadlineAdmin) WFAdmin.getDeadlineAdmin(userId));
			da.checkDeadline(procId, actId);
			WfActivityInternal actInte = WFAdmin.getExecAmin(userId)
					.getActivityInternal(procId, actId);
			Map actToExcNames = new HashMap();
			iResult = actInte.checkDeadlines(t, System.currentTimeMillis(),
					actToExcNames);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

		return iResult;
	}

	/**
	 * 获取各个缓存的大小及已缓存的数量
	 * 
	 * @return 缓存大小
	 * @throws BaseException
	 */
	public Map getCacheSize() throws BaseException {
		// Fetches a fresh cache admin for each of the six reads and stores every count as a
		// string, under keys such as procCacheSize and procCacheItems.
		Map mCache = new HashMap();
		try {
			String sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.getProcessCacheSize());
			mCache.put("procCacheSize", sTemp);
			sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.howManyCachedProcesses());
			mCache.put("procCacheItems", sTemp);
			sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.getResourceCacheSize());
			mCache.put("resCacheSize", sTemp);
			sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.howManyCachedResources());
			mCache.put("resCacheItems", sTemp);
			sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.getProcessMgrCacheSize());
			mCache.put("procMgrCacheSize", sTemp);
			sTemp = String.valueOf(WFAdmin.getCacheAdmin(userId)
					.howManyCachedProcessMgr());
			mCache.put("procMgrCacheItems", sTemp);
		} catch (BaseException e) {
			throw new BaseException(e);
		}

		return mCache;
	}

	/**
	 * 设置指定缓存的大小
	 * 
	 * @param type
	 *            缓存类型：processCacheSize、resourceCacheSize、processMgrCacheSize
	 * @param size
	 *            缓存大小
	 * @throws BaseException
	 */
	public void setCacheSize(String type, int size) throws BaseException {
		// type must match one of the three names exactly; any other value changes nothing and
		// reports no error, and a null type throws NullPointerException.
		try {
			CacheAdministration cacheAdmin = WFAdmin.getCacheAdmin(userId);
			if (type.equals("processCacheSize")) {
				cacheAdmin.setProcessCacheSize(size);
			}
			if (type.equals("resourceCacheSize")) {
				cacheAdmin.setResourceCacheSize(size);
			}
			if (type.equals("processMgrCacheSize")) {
				cacheAdmin.setProcessMgrCacheSize(size);
			}
		} catch (BaseException e) {
			throw new BaseException(e);
		}

	}

	/**
	 * 清除指定缓存
	 * 
	 * @param type
	 *            缓存类型：processCacheSize-流程缓存，resourceCacheSize-资源缓存，processMgrCacheSize-流程管理器缓存
	 * @exception BaseException
	 *                基础异常
	 */
	public void clearCache(String type) throws BaseException {
		try {
			// Uses the same three type names as setCacheSize, so "processCacheSize" clears the
			// process cache rather than resizing it.
			CacheAdministration cacheAdmin = WFAdmin.getCacheAdmin(userId);
			if (type.equals("processCacheSize")) {
				cacheAdmin.clearProcessCache();
			}
			if (type.equals("resourceCacheSize")) {
				cacheAdmin.clearResourceCache();
			}
			if (type.equals("processMgrCacheSize")) {
				cacheAdmin.clearProcessMgrCache();
			}
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	// 返回指定的流程管理器下所属的已结束的流程实例
	public List getWfProcessesEnd(String mgrName) throws BaseException,
			NotConnected {
		List lFproc;
		List lP = new ArrayList();
		try {
			// Finished processes come from the manager's list, and each must be a
			// WfProcessEndWrapper.
			lFproc = WFAdmin.getExecAmin(userId).getProcessMgr(mgrName)
					.getFinishedProcesses();
			if (lFproc.size() > 0) {
				for (int i = 0; i < lFproc.size(); i++) {
					WfProcessEndWrapper wfpe = (WfProcessEndWrapper) lFproc
							.get(i);
					Map mP = toWfProcessEndMap(wfpe);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (BaseException be) {
			throw new BaseException(be);
		} catch (NotConnected e) {
			throw new NotConnected(e);
		}

	}

	public Map toWfProcessEndMap(WfProcessEndWrapper wfpe) throws BaseException {
		Map mP = new HashMap();
		ProcessEndPersistenceInterface pepi;
		List stateList = null;
		try {
			// Reads from the persisted end record, with procKey set to its id. Unlike
			// toWfProcessMap there is no raw state code, and lastStateTime is added.
			pepi = wfpe.get_end_process_info();
			stateList = WfUtilities.getStateEventAuditInfo(pepi.getId());
			mP.put("procName", pepi.getName());
			mP.put("procState", showState(pepi.getState()));
			mP.put("procKey", pepi.getId());
			mP.put("startTime", formatDatetime(pepi.getStartedTime(), ""));
			mP.put("procType", pepi.getProcessType());
			mP.put("procOrg", pepi.getOrgId());
			mP.put("description", pepi.getDescription());
			mP
					.put("lastStateTime", formatDatetime(pepi
							.getLastStateTime(), ""));
			return mP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	// 返回指定流程历史流程实例的环节
	public List getWfActivityEnd(String procId) throws BaseException {
		WfTransaction t = null;
		List lFproc;
		List lP = new ArrayList();
		try {
			// The transaction is used only for reading the ended activities; each of them is
			// mapped by toWfActivityEndMap.
			t = WfUtilities.createTransaction();
			lFproc = WfUtilities.getActivitiesForProcessEnd(procId, t);
			if (lFproc.size() > 0) {
				for (int i = 0; i < lFproc.size(); i++) {
					WfActivityEndWrapper wfae = (WfActivityEndWrapper) lFproc
							.get(i);
					Map mP = toWfActivityEndMap(wfae);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

	}

	// 返回指定流程历史流程实例的环节
	public WfActivityEnd getWfActivityEnd(String procId, String actId)
			throws BaseException {
		WfTransaction t = null;
		List lFproc;
		try {
			t = WfUtilities.createTransaction();
			// Performs a linear search for the first ended activity whose instance id equals actId
			// and returns null when none matches. A null actId throws NullPointerException, which
			// the RootException handler does not catch.
			lFproc = WfUtilities.getActivitiesForProcessEnd(procId, t);
			if (lFproc.size() > 0) {
				for (int i = 0; i < lFproc.size(); i++) {
					WfActivityEndWrapper wfae = (WfActivityEndWrapper) lFproc
							.get(i);
					ActivityEndPersistenceInterface aepi = wfae
							.get_act_end_info();
					if (actId.equals(aepi.getId())) {
						return wfae;
					}
				}
			}
			return null;
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}

	}

	/**
	 * actKey holds the activity instance id, and actId holds the activity definition id, the form
	 * named by getWfAssignmentEnd's actDefId parameter.
	 */
	public Map toWfActivityEndMap(WfActivityEnd wfae) throws BaseException {
		Map mP = new HashMap();
		ActivityEndPersistenceInterface aepi;
		try {
			aepi = wfae.get_act_end_info();
			mP.put("actName", aepi.getName());
			mP.put("createTime", formatDatetime(aepi.getCreateTime(), ""));
			mP.put("activatedTime", formatDatetime(aepi.getActivatedTime(), ""));
			mP.put("stateTime", formatDatetime(aepi.getLastStateTime(), ""));
			mP.put("actKey", aepi.getId());
			mP.put("actId", aepi.getActivityDefinitionId());
			mP.put("description", aepi.getDescription());
			mP.put("priority", String.valueOf(aepi.getPriority()));
			return mP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}
	}

	// 返回指定环节的任务信息
	public List getWfAssignmentEnd(String procId, String actDefId)
			throws BaseException {
		List lFproc;
		List lP = new ArrayList();
		AssignmentEventAuditPersistenceInterface assEvent;
		try {
			// The audit records for the given process and activity definition come from
			// WfUtilities, and each must implement AssignmentEventAuditPersistenceInterface.
			lFproc = WfUtilities.getActAssignmentEventAuditInfo(procId,
					actDefId);
			if (lFproc.size() > 0) {
				for (int i = 0; i < lFproc.size(); i++) {
					assEvent = (AssignmentEventAuditPersistenceInterface) lFproc
							.get(i);
					Map mP = toWfAssignmentEndMap(assEvent);
					lP.add(mP);
				}
			} else
				return lP;
			return lP;
		} catch (BaseException e) {
			throw new BaseException(e);
		}

	}

	/**
	 * A null event yields an empty map instead of an error. resourceReqId and previousResName
	 * carry the old resource's username and name, while userName and resKey carry the new one's.
	 * The audit time goes through Long.valueOf before it is formatted.
	 */
	public Map toWfAssignmentEndMap(
			AssignmentEventAuditPersistenceInterface assEvent) {
		Map mP = new HashMap();
		if (assEvent == null)
			return mP;
		mP.put("userName", assEvent.getNewResourceName());
		mP.put("procId", assEvent.getProcessId());
		mP.put("actId", assEvent.getActivityId());
		mP.put("resKey", assEvent.getNewResourceUsername());
		mP.put("resType", assEvent.getType());
		mP.put("createTime", formatDatetime(Long.valueOf(assEvent.getUTCTime()), ""));
		mP.put("actName", assEvent.getActivityName());
		mP.put("resourceReqId", assEvent.getOldResourceUsername());
		mP.put("previousResName", assEvent.getOldResourceName());
		mP.put("isAccept", String.valueOf(assEvent.getIsAccepted()));
		mP.put("oldType", assEvent.getOldType());
		mP.put("newType", assEvent.getNewType());
		return mP;
	}

}
