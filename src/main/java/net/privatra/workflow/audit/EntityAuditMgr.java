/*
 * Implements the workflow engine's event audit manager on top of DAOs from DaoFactory. Each
 * persist overload casts the interface to its concrete audit class and calls store, and each
 * create method returns a new audit object bound to its type-specific DAO, so callers create an
 * object, fill it and then persist it. History queries use the general event audit DAO to find
 * audit rows of one event type for a process, and optionally for one activity. Each row's event id
 * is wrapped in a typed audit object over the matching DAO, and the process and activity histories
 * join three such lists in a fixed order. The generic delete removes one event id from every typed
 * audit table and then from the general one.
 */
package net.privatra.workflow.audit;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.eventaudit.AccreditEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.ActivityEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.CreateProcessEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.DataEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditException;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.EventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.ResponsibleAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.StateEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.audit.dao.IAccreditEventAuditDao;
import net.privatra.workflow.audit.dao.IActicityEventAuditDao;
import net.privatra.workflow.audit.dao.IAssignmentEventAuditDao;
import net.privatra.workflow.audit.dao.ICreateProcessEventAuditDao;
import net.privatra.workflow.audit.dao.IDataEventAuditDao;
import net.privatra.workflow.audit.dao.IEventAuditDao;
import net.privatra.workflow.audit.dao.IResponsibleAuditDao;
import net.privatra.workflow.audit.dao.IStateEventAuditDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @功能 ： 审计管理器实现级类
 */

public class EntityAuditMgr implements EventAuditManagerInterface {

	/**
	 * One logger shared by all instances. Debug messages are wrapped in isDebugEnabled checks, so
	 * their strings are only built when debug output is on.
	 */
	private static Log log = LogFactory.getLog(EntityAuditMgr.class);

	/**
	 * 回调接口实现类实例
	 */
	protected CallbackUtilities callBackUtil = null;

	/**
	 * 接口方法
	 */
	public void configure(CallbackUtilities callbackUtilities)
			throws RootException {
		// Keeps the given callback on this instance; a later call replaces the earlier one.
		callBackUtil = callbackUtilities;
	}

	/**
	 * The audit must be an AssignmentEventAudit. A wrong type raises ClassCastException inside the
	 * try, so it reaches the caller as EventAuditException, the same as a failure in store.
	 */
	public void persist(AssignmentEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		try {
			((AssignmentEventAudit) audit).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * The audit must be an AccreditEventAudit. Cast and store failures are wrapped in
	 * EventAuditException.
	 */
	public void persist(AccreditEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		try {
			((AccreditEventAudit) audit).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * Same cast-and-store pattern; the argument must be a CreateProcessEventAudit.
	 */
	public void persist(CreateProcessEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		try {
			((CreateProcessEventAudit) audit).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * Same cast-and-store pattern; the argument must be a DataEventAudit.
	 */
	public void persist(DataEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		try {
			((DataEventAudit) audit).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * Same cast-and-store pattern; the argument must be a StateEventAudit.
	 */
	public void persist(StateEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		try {
			((StateEventAudit) audit).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * Returns false only for a null audit and true for anything else. It does not read storage, so
	 * the object keeps whatever state it already holds.
	 */
	public boolean restore(AssignmentEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		if (audit == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same null-only check as the assignment overload.
	 */
	public boolean restore(CreateProcessEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		if (audit == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same null-only check as the assignment overload.
	 */
	public boolean restore(DataEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		if (audit == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same null-only check as the assignment overload.
	 */
	public boolean restore(StateEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
		if (audit == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The result is grouped by event type, not merged by time: creation events first, then
	 * data-change events, then state-change events. For example, 1 creation, 2 data and 3 state
	 * rows give a list of 6, with the creation event at index 0, data at 1–2 and state at 3–5.
	 */
	public List restoreProcessHistory(String processId, WfTransaction transaction)
			throws EventAuditException {
		List processHistory = new ArrayList();
		// add all events to the return collection.
		processHistory.addAll(getCreateProcessEvents(processId));
		// If any helper throws, the exception propagates and no partial history is returned.
		processHistory.addAll(getProcessDataEvents(processId));
		processHistory.addAll(getProcessStateEvents(processId));
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder(":: restoreProcessHistory :: ").append(
							processHistory.size()).toString());
		}
		return processHistory;
	}

	/**
	 * Looks up rows of type processCreated for the process. It passes null as the activity
	 * argument, where the activity-level helpers pass an activity id.
	 */
	private List getCreateProcessEvents(String processId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getCreateProcessEvents ::");
		}
		List createProcessEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"processCreated", null);
		} catch (Exception e) {
			// Query failures here are logged at error level before being wrapped, unlike the
			// activity-level helpers, which log at debug.
			log.error(e);
			throw new EventAuditException(e);
		}
		// Only each row's event id is used. The typed object is built from this type-specific DAO
		// and that id, and no other field of the looked-up row is passed on.
		ICreateProcessEventAuditDao pDao = DaoFactory
				.getCreateProcessEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				// Null rows are skipped, so the result can be shorter than the lookup list.
				if (v != null) {
					createProcessEvents.add(new CreateProcessEventAudit((BaseJdbcDao) pDao, v
							.getEventAuditId()));
				}
			}
			// Both branches return the same list object, which is empty when nothing matched and
			// never null.
			return createProcessEvents;
		} else {
			return createProcessEvents;
		}
	}

	/**
	 * Same lookup-and-wrap pattern for processContextChanged rows, wrapped as DataEventAudit.
	 */
	private List getProcessDataEvents(String processId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getProcessDataEvents ::");
		}
		List dataEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"processContextChanged", null);
		} catch (Exception e) {
			log.error(e);

			throw new EventAuditException(e);
		}
		IDataEventAuditDao pDao = DaoFactory.getDataEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					dataEvents
							.add(new DataEventAudit((BaseJdbcDao) pDao, v.getEventAuditId()));
				}
			}
			return dataEvents;
		} else {
			return dataEvents;
		}
	}

	/**
	 * Same lookup-and-wrap pattern for processStateChanged rows, wrapped as StateEventAudit.
	 */
	private List getProcessStateEvents(String processId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getProcessStateEvents ::");
		}
		List stateEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"processStateChanged", null);
		} catch (Exception e) {
			log.error(e);

			throw new EventAuditException(e);
		}
		IStateEventAuditDao pDao = DaoFactory.getStateEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					stateEvents
							.add(new StateEventAudit((BaseJdbcDao) pDao, v.getEventAuditId()));
				}
			}
			return stateEvents;
		} else {
			return stateEvents;
		}
	}

	/**
	 * Activity history is grouped as assignment changes, then context changes, then state changes.
	 * Each group is limited to the given activity id within the process.
	 */
	public List restoreActivityHistory(String processId, String activityId,
			WfTransaction trans) throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: restoreActivityHistory ::");
		}
		List activityHistory = new ArrayList();
		activityHistory.addAll(getAssignmentEvents(processId, activityId));
		activityHistory.addAll(getActivityDataEvents(processId, activityId));
		activityHistory.addAll(getActivityStateEvents(processId, activityId));
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder(":: restoreActivityHistory :: ").append(
							activityHistory.size()).toString());
		}
		return activityHistory;
	}

	/**
	 * Queries activityAssignmentChanged rows with the activity id as filter and wraps each
	 * non-null row as AssignmentEventAudit.
	 */
	private List getAssignmentEvents(String processId, String activityId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getAssignmentEvents ::");
		}
		List assignmentEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"activityAssignmentChanged", activityId);
		} catch (Exception e) {
			// Failures are logged at debug level only, so the cause appears in logs only when
			// debug output is enabled; the wrapped exception still reaches the caller.
			log.debug(e);

			throw new EventAuditException(e);
		}
		IAssignmentEventAuditDao pDao = DaoFactory.getAssignmentEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					assignmentEvents.add(new AssignmentEventAudit((BaseJdbcDao) pDao, v
							.getEventAuditId()));
				}
			}
			return assignmentEvents;
		} else {
			return assignmentEvents;
		}
	}

	/**
	 * Same pattern for activityContextChanged rows of one activity, wrapped as DataEventAudit.
	 */
	private List getActivityDataEvents(String processId, String activityId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getActivityDataEvents ::");
		}
		List dataEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"activityContextChanged", activityId);
		} catch (Exception e) {
			log.debug(e);

			throw new EventAuditException(e);
		}
		IDataEventAuditDao pDao = DaoFactory.getDataEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					dataEvents
							.add(new DataEventAudit((BaseJdbcDao) pDao, v.getEventAuditId()));
				}
			}
			return dataEvents;
		} else {
			return dataEvents;
		}
	}

	/**
	 * Same pattern for activityStateChanged rows of one activity, wrapped as StateEventAudit.
	 */
	private List getActivityStateEvents(String processId, String activityId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getActivityStateEvents ::");
		}
		List stateEvents = new ArrayList();
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			lookupList = eventAuditDao.queryAll(processId,
					"activityStateChanged", activityId);
		} catch (Exception e) {
			log.debug(e);

			throw new EventAuditException(e);
		}
		IStateEventAuditDao pDao = DaoFactory.getStateEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					stateEvents
							.add(new StateEventAudit((BaseJdbcDao) pDao, v.getEventAuditId()));
				}
			}
			return stateEvents;
		} else {
			return stateEvents;
		}
	}

	public void delete(AssignmentEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
	}

	public void delete(CreateProcessEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
	}

	public void delete(DataEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
	}

	public void delete(StateEventAuditPersistenceInterface audit,
			WfTransaction transaction) throws EventAuditException {
	}

	public void deleteProcessEvent(WfTransaction ti, String processId)
			throws EventAuditException {
	}

	/**
	 * The create methods return a new, unsaved audit object bound to its DAO. It is written only
	 * when passed to the matching persist overload.
	 */
	public AssignmentEventAuditPersistenceInterface createAssignmentEventAudit() {
		IAssignmentEventAuditDao dao = DaoFactory.getAssignmentEventAuditDao();
		return new AssignmentEventAudit((BaseJdbcDao) dao);
	}

	public AccreditEventAuditPersistenceInterface createAccreditEventAudit() {
		IAccreditEventAuditDao dao = DaoFactory.getAccreditEventAuditDao();
		return new AccreditEventAudit((BaseJdbcDao) dao);

	}

	public CreateProcessEventAuditPersistenceInterface createCreateProcessEventAudit() {
		ICreateProcessEventAuditDao dao = DaoFactory
				.getCreateProcessEventAuditDao();
		return new CreateProcessEventAudit((BaseJdbcDao) dao);
	}

	public DataEventAuditPersistenceInterface createDataEventAudit() {
		IDataEventAuditDao dao = DaoFactory.getDataEventAuditDao();
		return new DataEventAudit((BaseJdbcDao) dao);
	}

	public StateEventAuditPersistenceInterface createStateEventAudit() {
		IStateEventAuditDao dao = DaoFactory.getStateEventAuditDao();
		return new StateEventAudit((BaseJdbcDao) dao);
	}
    
    public ResponsibleAuditPersistenceInterface createResponsibleAudit() {
        IResponsibleAuditDao dao = DaoFactory.getResponsibleAuditDao();
        return new ResponsibleAudit((BaseJdbcDao) dao);
    }
    
    public void persist(ResponsibleAuditPersistenceInterface po, WfTransaction t)
        throws EventAuditException {
        try {
            ((ResponsibleAudit) po).store();
        } catch (Exception e) {
            throw new EventAuditException(e);
        }
    }
	/**
	 * Returns the DAO's list as is, or an empty list when the DAO gives null, so callers never
	 * receive null.
	 */
	public List getAssignmentEventAuditInfo(String processId) throws EventAuditException {
		IAssignmentEventAuditDao assignmentEventAuditDao=DaoFactory.getAssignmentEventAuditDao();
		List list=assignmentEventAuditDao.queryAssEventList(processId);
		if(list==null){
			 return new ArrayList(0);
		}else{
			 return list;
		}
	}

	/**
	 * Public one-argument overload, separate from the private two-argument helper. It covers
	 * assignment changes of all activities in the process, passing null as the activity filter and
	 * sorting ascending by activity id and then audit time.
	 */
	public List getAssignmentEvents(String processId)
			throws EventAuditException {
		if (log.isDebugEnabled()) {
			log.debug(":: getAssignmentEvents ::");
		}
		List assignmentEvents = new ArrayList();// 获得与流程的流转用户信息
		List lookupList = null;
		try {
			IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();

			// The fourth argument is the sort column text. The descending variants below differ
			// only by DESC, which reverses the time order within each activity.
			lookupList = eventAuditDao.queryProcessId(processId,
					"activityAssignmentChanged", null,
					" ACTIVITY_ID,AUDIT_TIME ");
		} catch (Exception e) {
			log.debug(e);

			throw new EventAuditException(e);
		}
		IAssignmentEventAuditDao pDao = DaoFactory.getAssignmentEventAuditDao();
		if (lookupList != null && lookupList.size() > 0) {
			Iterator i = lookupList.iterator();
			while (i.hasNext()) {
				EventAudit v = (EventAudit) i.next();
				if (v != null) {
					assignmentEvents.add(new AssignmentEventAudit((BaseJdbcDao) pDao, v
							.getEventAuditId()));
				}
			}
			return assignmentEvents;
		} else {
			return assignmentEvents;
		}
	}

	/**
	 * The argument must be an EventAudit, since only its event id is read. Rows with that id are
	 * removed from the assignment, process-creation, data, state and accredit audit tables first,
	 * and the general event audit row is removed last. DAO exceptions are not caught here.
	 */
	public void delete(EventAuditPersistenceInterface EventAuditInterface,
			WfTransaction trans) throws EventAuditException {
		String eventAuditId = ((EventAudit) EventAuditInterface)
				.getEventAuditId();
		// 删除审签记录
		DaoFactory.getAssignmentEventAuditDao()
				.deleteAssignmentEventAudit(eventAuditId);
		// 删除创建进程审计记录
		DaoFactory.getCreateProcessEventAuditDao()
				.deleteCreateProcessEventAudit(eventAuditId);
		// 删除进程数据审计记录
		DaoFactory.getDataEventAuditDao().deleteDataEventAudit(eventAuditId);
		// 删除状态审计记录
		DaoFactory.getStateEventAuditDao().deleteStateEventAudit(eventAuditId);
		// 删除授权审计
		DaoFactory.getAccreditEventAuditDao().deleteAccreditEventAudit(
				eventAuditId);
		// 删除事件审计记录
		DaoFactory.getEventAuditDao().deleteEventAudit(eventAuditId);
	}

	/**
	 * Returns state-change events of all activities in the process, sorted by activity id and then
	 * newest first within each activity. Each returned row becomes one StateEventAudit.
	 */
	public List getStateEvents(String processId) throws EventAuditException {
		IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();
		IStateEventAuditDao stateEventAuditDao = DaoFactory
				.getStateEventAuditDao();

		List stateEvents = new ArrayList();// 获取流程的状态记录
		List list = eventAuditDao.queryProcessId(processId,
				"activityStateChanged", null, " ACTIVITY_ID,AUDIT_TIME DESC ");

		if ((list != null) && (!list.isEmpty())) {
			for (int i = 0; i < list.size(); i++) {
				EventAudit e = (EventAudit) list.get(i);
				StateEventAudit s = new StateEventAudit((BaseJdbcDao) stateEventAuditDao, e
						.getEventAuditId());
				stateEvents.add(s);
			}
			return stateEvents;
		} else {
			return stateEvents;
		}
	}

	/**
	 * Like getStateEvents, but for assignment-change rows. The actDefId value is passed in the
	 * activity filter position to limit results to that activity.
	 */
	public List getActAssignmentEvents(String processId, String actDefId)
			throws EventAuditException {
		IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();
		IAssignmentEventAuditDao assignmentEventAuditDao = DaoFactory
				.getAssignmentEventAuditDao();
		List assignmentEvents = new ArrayList();
		List list = eventAuditDao.queryProcessId(processId,
				"activityAssignmentChanged", actDefId,
				" ACTIVITY_ID,AUDIT_TIME DESC ");
		if ((list != null) && (!list.isEmpty())) {
			for (int i = 0; i < list.size(); i++) {
				EventAudit e = (EventAudit) list.get(i);
				AssignmentEventAudit a = new AssignmentEventAudit(
						(BaseJdbcDao) assignmentEventAuditDao, e.getEventAuditId());
				assignmentEvents.add(a);
			}
			return assignmentEvents;
		} else {
			return assignmentEvents;
		}
	}

	/**
	 * Gets the next id from the database access layer's "wf" sequence. If the factory cannot
	 * supply an access object, the stack trace is printed and an unchecked RuntimeException is
	 * thrown. If the sequence call fails, the error is wrapped in EventAuditException.
	 */
	public String getNextId(String idName) throws EventAuditException {
		DatabaseAccessObject dao = null;
		try {
			dao = DatabaseAccessFactory.getDatabaseAccessObject();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("获取表单访问实现出错", e);
		}
		String nextId = System.currentTimeMillis() + "";
		try {
			nextId = dao.getSequenceId("wf", null);
		} catch (DatabaseAccessException e) {
			throw new EventAuditException(e);
		}
		return nextId;
	}

	/**
	 * Returns a new, unsaved ActivityEventAudit over the activity event DAO, to be written through
	 * the matching persist overload.
	 */
	public ActivityEventAuditPersistenceInterface createActivityEventAudit() {
		IActicityEventAuditDao dao = DaoFactory.getActivityEventAuditDao();
		return new ActivityEventAudit((BaseJdbcDao) dao);
	}

	/**
	 * Same cast-and-store pattern; the argument must be an ActivityEventAudit.
	 */
	public void persist(ActivityEventAuditPersistenceInterface po,
			WfTransaction t) throws EventAuditException {
		try {
			((ActivityEventAudit) po).store();
		} catch (Exception e) {
			throw new EventAuditException(e);
		}
	}

	/**
	 * Lists activityCreated rows for the process, sorted by activity id and then newest first,
	 * wrapping each row's id as an ActivityEventAudit. The result is empty, never null, when no
	 * rows match.
	 */
	public List getActivtyEvents(String processId) throws EventAuditException {
		IEventAuditDao eventAuditDao = DaoFactory.getEventAuditDao();
		IActicityEventAuditDao actEventAuditDao = DaoFactory.getActivityEventAuditDao();

		List actEvents = new ArrayList();// 获取流程的活动实例记录
		List list = eventAuditDao.queryProcessId(processId,
				"activityCreated", null, " ACTIVITY_ID,AUDIT_TIME DESC ");

		if ((list != null) && (!list.isEmpty())) {
			for (int i = 0; i < list.size(); i++) {
				EventAudit e = (EventAudit) list.get(i);
				ActivityEventAudit s = new ActivityEventAudit((BaseJdbcDao) actEventAuditDao, e
						.getEventAuditId());
				actEvents.add(s);
			}
			return actEvents;
		} else {
			return actEvents;
		}
	}

}
