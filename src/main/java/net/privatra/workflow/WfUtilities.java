package net.privatra.workflow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.RepositoryTransaction;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfRequester;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.repositorypersistence.RepositoryPersistenceManager;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfProcessMgrInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;
import net.privatra.workflow.audit.ActivityEventAudit;
import net.privatra.workflow.audit.AssignmentEventAudit;
import net.privatra.workflow.audit.CreateProcessEventAudit;
import net.privatra.workflow.audit.DataEventAudit;
import net.privatra.workflow.audit.EventAudit;
import net.privatra.workflow.audit.StateEventAudit;
import net.privatra.workflow.caching.IappDataCache;
import net.privatra.workflow.requester.PersistentRequester;
import net.privatra.workflow.requester.Requester;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.xpdl.XMLInterface;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ActivitySet;
import net.privatra.workflow.xpdl.elements.ActivitySets;
import net.privatra.workflow.xpdl.elements.ExtendedAttribute;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Package;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers of the engine: transactions, the engine's caches (process managers, processes,
 * resources), process manager names "pkgId#version#procDefId", the loaded XPDL packages and the
 * event audit lists.
 */
public class WfUtilities {

	private static Log log = LogFactory.getLog(WfUtilities.class);

	// the engine's caches; their sizes are set through CacheAdministration
	static LRUCache processMgrCache = new LRUCache(100);
	static LRUCache processCache = new LRUCache(100);
	static LRUCache resourceCache = new LRUCache(100);

	private static WfEventConfig wfEventConfig = null;

	/**
	 * A map that forgets its least recently used entry once it holds more than maxSize.
	 */
	static class LRUCache extends LinkedHashMap {
		int maxSize;

		LRUCache(int maxSize) {
			super(16, 0.75f, true);
			this.maxSize = maxSize;
		}

		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > maxSize;
		}
	}

	// ---------------------------------------------------------------- transactions

	public static WfTransaction createTransaction() throws TransactionException {
		return LsWf.getInstance().createTransaction();
	}

	public static void commitTransaction(WfTransaction t) throws BaseException {
		try {
			if (t != null)
				t.commit();
		} catch (Exception e) {
			throw new BaseException("提交事务出错", e);
		}
	}

	public static void rollbackTransaction(WfTransaction t, RootException cause) throws BaseException {
		log.debug("rollback on " + cause);
		emptyCaches(t);
		try {
			if (t != null)
				t.rollback();
		} catch (Exception e) {
			throw new BaseException("回滚事务出错", e);
		}
	}

	/**
	 * Commits a transaction neither committed nor rolled back; a null transaction is ignored.
	 */
	public static void releaseTransaction(WfTransaction t) throws BaseException {
		try {
			if (t != null)
				t.release();
		} catch (Exception e) {
			throw new BaseException("释放事务出错", e);
		}
	}

	/**
	 * Forgets the cached processes and resources, which may hold state of a failed transaction.
	 */
	public static void emptyCaches(WfTransaction t) throws BaseException {
		synchronized (processCache) {
			processCache.clear();
		}
		synchronized (resourceCache) {
			resourceCache.clear();
		}
	}

	public static RepositoryTransaction createRepositoryTransaction() throws TransactionException {
		return getRepositoryPersistenceManager().createTransaction();
	}

	public static void commitRepositoryTransaction(RepositoryTransaction t) throws BaseException {
		try {
			if (t != null)
				t.commit();
		} catch (Exception e) {
			throw new BaseException("提交事务出错", e);
		}
	}

	public static void rollbackRepositoryTransaction(RepositoryTransaction t, RootException cause)
			throws BaseException {
		log.debug("rollback on " + cause);
		try {
			if (t != null)
				t.rollback();
		} catch (Exception e) {
			throw new BaseException("回滚事务出错", e);
		}
	}

	public static void releaseRepositoryTransaction(RepositoryTransaction t) throws BaseException {
		try {
			if (t != null)
				t.release();
		} catch (Exception e) {
			throw new BaseException("释放事务出错", e);
		}
	}

	// ---------------------------------------------------------------- managers

	public static RepositoryPersistenceManager getRepositoryPersistenceManager() {
		return WfEngineManager.getInstance().getRepositoryPersistenceManager();
	}

	public static PersistentManagerInterface getPersistentManager() {
		return WfEngineManager.getInstance().getInstancePersistenceManager();
	}

	public static IappDataCache getAppDataCache() {
		return WfEngineManager.getInstance().getAppDataCache();
	}

	/**
	 * The event configuration named by the property event-config, read once.
	 */
	public static synchronized WfEventConfig getWfEventConfig() {
		if (wfEventConfig == null) {
			String path = LsWf.getInstance().getProperties().getProperty("event-config");
			try {
				wfEventConfig = new WfEventConfig(new File(path).toURI().toURL());
			} catch (Exception e) {
				throw new RuntimeException("流程事件配置文件读取出错:" + path, e);
			}
		}
		return wfEventConfig;
	}

	// ---------------------------------------------------------------- resources

	public static WfResourceInternal getResource(WfTransaction t, String userId) throws BaseException {
		String type = "SYSTEM".equals(userId) ? "SYSTEM" : "HUMAN";
		WfResourceInternal res;
		synchronized (resourceCache) {
			res = (WfResourceInternal) resourceCache.get(resourceCacheKey(userId, type));
		}
		if (res == null) {
			// the new resource puts itself into the cache
			res = new WfResourceImpl(t, userId);
		}
		return res;
	}

	public static void addResourceToCache(WfTransaction t, WfResourceImpl res) {
		synchronized (resourceCache) {
			resourceCache.put(res.toString(), res);
		}
	}

	public static void removeResourceFromCache(WfTransaction t, WfResourceImpl res) {
		synchronized (resourceCache) {
			resourceCache.remove(res.toString());
		}
	}

	// the key WfResourceImpl.toString() gives
	private static String resourceCacheKey(String key, String type) {
		return new StringBuilder("[Id=").append(key).append(",type=").append(type).append("]").toString();
	}

	// ---------------------------------------------------------------- process managers

	public static String createProcessMgrKey(String pkgId, String pkgVer, String procDefId) {
		return new StringBuilder(pkgId).append("#").append(pkgVer).append("#").append(procDefId).toString();
	}

	public static String getProcessMgrPkgId(String mgrName) {
		return mgrName.substring(0, mgrName.indexOf('#'));
	}

	public static String getProcessMgrVersion(String mgrName) {
		int first = mgrName.indexOf('#');
		return mgrName.substring(first + 1, mgrName.indexOf('#', first + 1));
	}

	public static String getProcessMgrProcDefId(String mgrName) {
		int first = mgrName.indexOf('#');
		return mgrName.substring(mgrName.indexOf('#', first + 1) + 1);
	}

	/**
	 * The process manager of that name, or null when there is none.
	 */
	public static WfProcessMgrInternal getProcessMgr(WfTransaction t, String mgrName) throws BaseException {
		if (mgrName == null)
			return null;
		WfProcessMgrInternal mgr;
		synchronized (processMgrCache) {
			mgr = (WfProcessMgrInternal) processMgrCache.get(mgrName);
		}
		if (mgr != null)
			return mgr;
		if (DaoFactory.getProcessMgrDao().getProcessMgr(mgrName) == null)
			return null;
		ProcessMgrPersistenceInterface po;
		try {
			po = getPersistentManager().restoreProcessMgr(mgrName, t);
		} catch (RootException e) {
			throw new BaseException(e);
		}
		mgr = new WfProcessMgrImpl(po);
		synchronized (processMgrCache) {
			processMgrCache.put(mgrName, mgr);
		}
		return mgr;
	}

	static void removeProcessMgrFromCache(String mgrName) {
		synchronized (processMgrCache) {
			processMgrCache.remove(mgrName);
		}
	}

	// ---------------------------------------------------------------- packages and definitions

	/**
	 * The parsed package of that id and version (the current version for a null one), read from the
	 * repository once and then kept by the XMLInterface.
	 */
	public static Package getPackage(String pkgId, String pkgVer) throws BaseException {
		XMLInterface xmli = WfEngineManager.getInstance().getXMLInterface();
		RepositoryPersistenceManager rpm = getRepositoryPersistenceManager();
		try {
			if (pkgVer == null || pkgVer.length() == 0)
				pkgVer = PackageAdmin.getCurrentVersion(pkgId);
			Package pkg = xmli.getCache(pkgId + "_" + pkgVer);
			if (pkg != null)
				return pkg;
			byte[] xpdl = rpm.getXPDL(null, pkgId, pkgVer);
			if (xpdl == null)
				throw new BaseException("流程定义包" + pkgId + "(" + pkgVer + ")不存在");
			pkg = xmli.parseDocument(xpdlToString(xpdl), false);
			if (pkg == null)
				throw new BaseException("流程定义包" + pkgId + "(" + pkgVer + ")无法解析");
			xmli.pubCache(pkgId + "_" + pkgVer, pkg);
			return pkg;
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The XPDL text of bytes kept in the repository, which holds them in UTF-8.
	 */
	static String xpdlToString(byte[] xpdl) throws java.io.UnsupportedEncodingException {
		String s = new String(xpdl, "UTF-8");
		// the text is parsed from a String, so a byte order mark would stand before the declaration
		return s.length() > 0 && s.charAt(0) == '\uFEFF' ? s.substring(1) : s;
	}

	public static WorkflowProcess getWorkflowProcess(String pkgId, String pkgVer, String procDefId)
			throws BaseException {
		return getPackage(pkgId, pkgVer).getWorkflowProcess(procDefId);
	}

	/**
	 * The declared parameters of the current version of the definition: id to Java type name.
	 */
	public static Map getFormalParameters(String pkgId, String procDefId) throws BaseException {
		return WfProcessImpl.getFormalParameters(getWorkflowProcess(pkgId, null, procDefId));
	}

	/**
	 * The definition of activity actDefId in the definition the process instance procId runs.
	 */
	public static Activity getActivitiesDef(String procId, String actDefId) throws BaseException {
		try {
			ProcessPersistenceInterface po = getPersistentManager().restoreProcess(procId, null);
			String mgrName = po.getProcessMgrName();
			WorkflowProcess wp = getWorkflowProcess(getProcessMgrPkgId(mgrName), getProcessMgrVersion(mgrName),
					getProcessMgrProcDefId(mgrName));
			return findActivity(wp, actDefId, null);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The definition of the activity instance, looked up in its activity set (or in blockActId's
	 * activity set) or else at the process level.
	 */
	public static Activity getActivityDefinition(WfTransaction t, WfActivityInternal act, WorkflowProcess wp,
			String blockActId) throws BaseException {
		String setId = act.activity_set_definition_id(t);
		if ((setId == null || setId.length() == 0) && blockActId != null) {
			Activity block = findActivity(wp, blockActId, null);
			if (block != null)
				setId = block.getBlockId();
		}
		return findActivity(wp, act.activity_definition_id(t), setId);
	}

	/**
	 * The activity of that id in the activity set setId, at the process level, or in any activity
	 * set, in that order.
	 */
	static Activity findActivity(WorkflowProcess wp, String actDefId, String setId) {
		if (wp == null)
			return null;
		if (setId != null && setId.length() > 0) {
			ActivitySet as = wp.getActivitySet(setId);
			if (as != null && as.getActivity(actDefId) != null)
				return as.getActivity(actDefId);
		}
		Activity a = wp.getActivity(actDefId);
		if (a != null)
			return a;
		for (Iterator it = ((ActivitySets) wp.get("ActivitySets")).toCollection().iterator(); it.hasNext();) {
			a = ((ActivitySet) it.next()).getActivity(actDefId);
			if (a != null)
				return a;
		}
		return null;
	}

	/**
	 * The Value of the named extended attribute, or null.
	 */
	public static String getExtAttribValue(ExtendedAttributes eas, String name) {
		if (eas == null)
			return null;
		ExtendedAttribute ea = eas.getExtendedAttribute(name);
		return ea == null ? null : ea.get("Value").toString();
	}

	// ---------------------------------------------------------------- processes and activities

	/**
	 * The running process of that id, or null when there is none (an ended process is not).
	 */
	public static WfProcessInternal getProcess(WfTransaction t, String procId) throws BaseException {
		if (procId == null)
			return null;
		WfProcessInternal proc;
		synchronized (processCache) {
			proc = (WfProcessInternal) processCache.get(procId);
		}
		if (proc != null)
			return proc;
		ProcessPersistenceInterface po;
		try {
			po = getPersistentManager().restoreProcess(procId, t);
		} catch (RootException e) {
			throw new BaseException(e);
		}
		if (po == null)
			return null;
		proc = createWfProcessImpl(po);
		synchronized (processCache) {
			processCache.put(procId, proc);
		}
		return proc;
	}

	/**
	 * The engine's process over a stored process.
	 */
	public static WfProcessImpl createWfProcessImpl(ProcessPersistenceInterface po) {
		return new WfProcessImpl(po);
	}

	public static WfAssignmentInternal getAssignment(WfTransaction t, String procId, String actId, String resKey)
			throws BaseException {
		return getAssignment(t, procId, actId, resKey, "HUMAN");
	}

	/**
	 * The assignment of activity actId of process procId to the resource, or null.
	 */
	public static WfAssignmentInternal getAssignment(WfTransaction t, String procId, String actId, String resKey,
			String resType) throws BaseException {
		WfProcessInternal proc = getProcess(t, procId);
		WfActivityImpl act = proc == null ? null : (WfActivityImpl) proc.getActivity(t, actId);
		return act == null ? null : act.getAssignment(t, resKey, resType);
	}

	/**
	 * Keeps the requester a process was created for (a PersistentRequester is stored in WF_REQUESTER).
	 */
	public static void addProcessRequester(String procId, WfRequester r) throws BaseException {
		if (!(r instanceof PersistentRequester))
			return;
		PersistentRequester pr = (PersistentRequester) r;
		try {
			Requester req = new Requester();
			req.setRequesterId(pr.getRequesterId());
			req.setProcessId(procId);
			req.setClassName(pr.getClassName());
			req.setClassData(pr.getDataString());
			req.setFromDate(pr.getFromDate() == null ? System.currentTimeMillis() : pr.getFromDate().getTime());
			if (DaoFactory.getRequesterDao().getRequester(pr.getRequesterId()) == null)
				DaoFactory.getRequesterDao().insertRequester(req);
			else
				DaoFactory.getRequesterDao().updateRequester(req);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Client wrappers (WfActivity) of every activity of the process.
	 */
	public static List createProcessActivityWrappers(WfTransaction t, String userAuth, String procId)
			throws BaseException {
		List ret = new ArrayList();
		WfProcessImpl proc = (WfProcessImpl) getProcess(t, procId);
		if (proc == null)
			return ret;
		List acts = proc.getAllActivities(t);
		for (int i = 0; i < acts.size(); i++) {
			ret.add(WfEngineManager.getInstance().getObjectFactory().createActivityWrapper(userAuth, procId,
					((WfActivityInternal) acts.get(i)).key(t)));
		}
		return ret;
	}

	/**
	 * Client event audits (WfEventAudit) of the process.
	 */
	public static List createProcessHistoryEvents(WfTransaction t, String userAuth, String procId)
			throws BaseException {
		return createHistoryEvents(userAuth, procId, null);
	}

	public static List createActivityHistoryEvents(WfTransaction t, String userAuth, String procId, String actId)
			throws BaseException {
		return createHistoryEvents(userAuth, procId, actId);
	}

	/**
	 * The events of the process itself (actId null) or of one of its activities, oldest first,
	 * each as the client event audit of its type.
	 */
	private static List createHistoryEvents(String userAuth, String procId, String actId) throws BaseException {
		List ret = new ArrayList();
		try {
			List l = DaoFactory.getEventAuditDao().getEventAuditByProcessId(procId);
			for (int i = 0; l != null && i < l.size(); i++) {
				EventAudit e = (EventAudit) l.get(i);
				if (actId == null ? e.getActivityId() != null : !actId.equals(e.getActivityId()))
					continue;
				String type = e.getType();
				String id = e.getEventAuditId();
				if ("processCreated".equals(type)) {
					ret.add(new WfCreateProcessEventAuditWrapper(userAuth, new CreateProcessEventAudit(
							(BaseJdbcDao) DaoFactory.getCreateProcessEventAuditDao(), id)));
				} else if ("processStateChanged".equals(type) || "activityStateChanged".equals(type)) {
					ret.add(new WfStateEventAuditWrapper(userAuth, new StateEventAudit(
							(BaseJdbcDao) DaoFactory.getStateEventAuditDao(), id)));
				} else if ("processContextChanged".equals(type) || "activityContextChanged".equals(type)) {
					ret.add(new WfDataEventAuditWrapper(userAuth, new DataEventAudit(
							(BaseJdbcDao) DaoFactory.getDataEventAuditDao(), id)));
				} else if ("activityAssignmentChanged".equals(type)) {
					ret.add(new WfAssignmentEventAuditWrapper(userAuth, new AssignmentEventAudit(
							(BaseJdbcDao) DaoFactory.getAssignmentEventAuditDao(), id)));
				} else if ("activityCreated".equals(type)) {
					ret.add(new WfActivityEventAuditWrapper(userAuth, new ActivityEventAudit(
							(BaseJdbcDao) DaoFactory.getActivityEventAuditDao(), id)));
				}
			}
		} catch (RuntimeException e) {
			throw new BaseException(e);
		}
		Collections.sort(ret, new Comparator() {
			public int compare(Object o1, Object o2) {
				long t1 = ((WfEventAuditWrapper) o1).timeStamp;
				long t2 = ((WfEventAuditWrapper) o2).timeStamp;
				return t1 < t2 ? -1 : (t1 > t2 ? 1 : 0);
			}
		});
		return ret;
	}

	/**
	 * The ended activities of an ended process, as WfActivityEndWrapper.
	 */
	public static List getActivitiesForProcessEnd(String procId, WfTransaction t) throws BaseException {
		List ret = new ArrayList();
		try {
			List l = getPersistentManager().getAllActivitiesForProcessEnd(procId, t);
			if (l == null)
				return ret;
			for (Iterator it = l.iterator(); it.hasNext();)
				ret.add(new WfActivityEndWrapper((ActivityEndPersistenceInterface) it.next()));
		} catch (RootException e) {
			throw new BaseException(e);
		}
		return ret;
	}

	// ---------------------------------------------------------------- event audits

	/** Rows of WF_ASS_EVENT_LIST of the process (AssignmentEventAuditPersistenceInterface). */
	public static List getAssignmentEventAuditInfo(String procId) throws BaseException {
		try {
			return WfEngineManager.getInstance().getEventAuditManager().getAssignmentEventAuditInfo(procId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	public static List getStateEventAuditInfo(String procId) throws BaseException {
		try {
			return WfEngineManager.getInstance().getEventAuditManager().getStateEvents(procId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	public static List getActivtyEventAuditInfo(String procId) throws BaseException {
		try {
			return WfEngineManager.getInstance().getEventAuditManager().getActivtyEvents(procId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	/** The assignment events of the activities of definition actDefId, newest first. */
	public static List getActDefAssignmentEventAudit(String procId, String actDefId) throws BaseException {
		try {
			return WfEngineManager.getInstance().getEventAuditManager().getActAssignmentEvents(procId, actDefId);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	public static List getActAssignmentEventAuditInfo(String procId, String actDefId) throws BaseException {
		return getActDefAssignmentEventAudit(procId, actDefId);
	}
}
