package net.privatra.workflow;

import com.zalrotia.commons.util.ObjectType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.activityparty.ActivityParty;
import net.privatra.workflow.activityparty.WorkFowConst;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.ext.ActivityCreateEvent;
import net.privatra.workflow.api.client.wfClientExtend.ext.IWfAssignEvent;
import net.privatra.workflow.api.client.wfClientExtend.ext.IWfProcessEndEvent;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadyRunning;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotStart;
import net.privatra.workflow.api.client.wfmodel.InvalidState;
import net.privatra.workflow.api.client.wfmodel.NotRunning;
import net.privatra.workflow.api.client.wfmodel.NotSuspended;
import net.privatra.workflow.api.client.wfmodel.TransitionNotAllowed;
import net.privatra.workflow.api.internal.eventaudit.EventAuditManagerInterface;
import net.privatra.workflow.api.internal.eventaudit.ResponsibleAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AndJoinEntryInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessVariablePersistenceInterface;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfProcessMgrInternal;
import net.privatra.workflow.api.internal.working.WfRequesterInternal;
import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLComplexChoice;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.elements.Activities;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.Application;
import net.privatra.workflow.xpdl.elements.Condition;
import net.privatra.workflow.xpdl.elements.DataField;
import net.privatra.workflow.xpdl.elements.DataType;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.Participant;
import net.privatra.workflow.xpdl.elements.Tool;
import net.privatra.workflow.xpdl.elements.Transition;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The engine's process instance over its WF_PROCESS row. It runs the XPDL definition of its
 * manager: it creates the start activities, and when an activity completes it follows the
 * transitions out of it (conditions over the process context, XOR/AND splits, AND joins), creates
 * the next activities with their assignments, and at the end moves the instance to the *_END tables.
 */
public class WfProcessImpl implements WfProcessInternal {

	private static Log log = LogFactory.getLog(WfProcessImpl.class);

	static final String OPEN_NOT_STARTED = "open.not_running.not_started";
	static final String OPEN_RUNNING = "open.running";
	static final String OPEN_SUSPENDED = "open.not_running.suspended";
	static final String CLOSED_COMPLETED = "closed.completed";

	private ProcessPersistenceInterface po;
	// the activities of this process by id, in the order they were created
	private Map activities;
	// the process variables (WF_PROCESS_VARIABLE)
	private Map context;

	/**
	 * A new process of the manager's definition, stored in the state not started.
	 */
	WfProcessImpl(WfTransaction t, WfProcessMgrImpl mgr, WfRequesterInternal requester) throws BaseException {
		String mgrName = mgr.name(t);
		WorkflowProcess wp = WfUtilities.getWorkflowProcess(mgr.package_id(t), mgr.version(t),
				mgr.process_definition_id(t));
		if (wp == null) {
			throw new BaseException("流程定义不存在:" + mgrName);
		}
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		Map ini = requester.getIniContext(t);
		ExtendedAttributes eas = (ExtendedAttributes) wp.get("ExtendedAttributes");
		long now = System.currentTimeMillis();
		try {
			po = pm.createProcess();
			po.setId(pm.getNextId("process"));
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
		po.setProcessMgrName(mgrName);
		po.setName(wp.toString());
		po.setDescription(wp.get("Description").toString());
		po.setPriority(toInt(((XMLComplexElement) wp.get("ProcessHeader")).get("Priority").toString(), 0));
		po.setState(OPEN_NOT_STARTED);
		po.setStartedTime(now);
		po.setLastStateTime(now);
		po.setResourceRequesterId(requester.getResourceRequesterUsername(t));
		po.setResourceReqName(requester.getResourceRequesterDisUsername(t));
		po.setResourceReqOrg(requester.getgetResourceRequesterOrg(t));
		po.setProDefinitionId(wp.getId());
		po.setProcessType(WfUtilities.getExtAttribValue(eas, WorkFowConst.FlowType));
		String reserveType = ini == null ? null : (String) ini.get("process_extend_type");
		po.setProcessReserveTypeId(reserveType != null ? reserveType
				: WfUtilities.getExtAttribValue(eas, WorkFowConst.ReserveType));
		try {
			pm.persist(po, true, t);
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
		activities = new LinkedHashMap();
		context = new HashMap();
		// the data fields' initial values, then what the requester starts the process with
		Map initial = initialContext(wp);
		if (ini != null) {
			initial.putAll(ini);
		}
		writeContext(t, initial);
		synchronized (WfUtilities.processCache) {
			WfUtilities.processCache.put(po.getId(), this);
		}
		new WfCreateProcessEventAuditWrapper(t, this).store(t);
	}

	/**
	 * A stored process.
	 */
	WfProcessImpl(ProcessPersistenceInterface po) {
		this.po = po;
	}

	// ---------------------------------------------------------------- attributes

	public String key(WfTransaction t) throws BaseException {
		return po.getId();
	}

	public String name(WfTransaction t) throws BaseException {
		return po.getName();
	}

	public String description(WfTransaction t) throws BaseException {
		return po.getDescription();
	}

	public String state(WfTransaction t) throws BaseException {
		return po.getState();
	}

	public int priority(WfTransaction t) throws BaseException {
		return po.getPriority();
	}

	public long getStartedTime(WfTransaction t) throws BaseException {
		return po.getStartedTime();
	}

	public long getLastStateTime(WfTransaction t) throws BaseException {
		return po.getLastStateTime();
	}

	public String getResourceRequesterId(WfTransaction t) throws BaseException {
		return po.getResourceRequesterId();
	}

	public String getResourceReqOrg(WfTransaction t) throws BaseException {
		return po.getResourceReqOrg();
	}

	public String manager_name(WfTransaction t) throws BaseException {
		return po.getProcessMgrName();
	}

	public WfProcessMgrInternal manager(WfTransaction t) throws BaseException {
		return WfUtilities.getProcessMgr(t, po.getProcessMgrName());
	}

	public String manager_version(WfTransaction t) throws BaseException {
		return WfUtilities.getProcessMgrVersion(po.getProcessMgrName());
	}

	public String package_id(WfTransaction t) throws BaseException {
		return WfUtilities.getProcessMgrPkgId(po.getProcessMgrName());
	}

	public String process_definition_id(WfTransaction t) throws BaseException {
		return WfUtilities.getProcessMgrProcDefId(po.getProcessMgrName());
	}

	public String process_type(WfTransaction t) throws BaseException {
		return po.getProcessType();
	}

	public String process_ReserveType(WfTransaction t) throws BaseException {
		return po.getProcessReserveTypeId();
	}

	public void set_name(WfTransaction t, String name) throws BaseException {
		po.setName(name);
		store(t);
	}

	public void set_description(WfTransaction t, String description) throws BaseException {
		po.setDescription(description);
		store(t);
	}

	public void set_priority(WfTransaction t, int priority) throws BaseException {
		po.setPriority(priority);
		store(t);
	}

	WorkflowProcess getDefinition() throws BaseException {
		String mgrName = po.getProcessMgrName();
		return WfUtilities.getWorkflowProcess(WfUtilities.getProcessMgrPkgId(mgrName),
				WfUtilities.getProcessMgrVersion(mgrName), WfUtilities.getProcessMgrProcDefId(mgrName));
	}

	Activity getActivityDef(String actDefId) throws BaseException {
		return WfUtilities.findActivity(getDefinition(), actDefId, null);
	}

	// ---------------------------------------------------------------- context

	/**
	 * The process variables.
	 */
	public Map process_context(WfTransaction t) throws BaseException {
		return new HashMap(getContext(t));
	}

	private Map getContext(WfTransaction t) throws BaseException {
		if (context == null) {
			Map m = new HashMap();
			try {
				List l = WfUtilities.getPersistentManager().getAllVariablesForProcess(po.getId(), t);
				for (int i = 0; l != null && i < l.size(); i++) {
					ProcessVariablePersistenceInterface v = (ProcessVariablePersistenceInterface) l.get(i);
					m.put(v.getDefinitionId(), v.getValue());
				}
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
			context = m;
		}
		return context;
	}

	/**
	 * Sets the given variables and records the change.
	 */
	public void set_process_context(WfTransaction t, Map newContext) throws BaseException {
		if (newContext == null || newContext.isEmpty()) {
			return;
		}
		Map old = process_context(t);
		writeContext(t, newContext);
		new WfDataEventAuditWrapper(t, this, "processContextChanged", old, process_context(t)).store(t);
	}

	/**
	 * Stores each entry as a process variable.
	 */
	void writeContext(WfTransaction t, Map values) throws BaseException {
		Map ctx = getContext(t);
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			ProcessVariablePersistenceInterface v = pm.createProcessVariable();
			v.setProcessId(po.getId());
			v.setDefinitionId(String.valueOf(e.getKey()));
			v.setValue(e.getValue());
			try {
				// not new: an update, or an insert where the variable is not stored yet
				pm.persist(v, false, t);
			} catch (PersistenceException ex) {
				throw new BaseException(ex);
			}
			ctx.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * Deletes the named process variables.
	 */
	void deleteContext(WfTransaction t, Set names) throws BaseException {
		Iterator it = names.iterator();
		while (it.hasNext()) {
			String name = String.valueOf(it.next());
			try {
				WfUtilities.getPersistentManager().deleteProcessVar(po.getId(), name, t);
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
			getContext(t).remove(name);
		}
	}

	/**
	 * The declared data of the process: name to the Java type of its values (java.util.ArrayList for
	 * arrays), from the package's and the process's data fields and the process's formal parameters.
	 */
	public Map get_formal_parameters(WfTransaction t) throws BaseException {
		return getFormalParameters(getDefinition());
	}

	static Map getFormalParameters(WorkflowProcess wp) {
		Map ret = new HashMap();
		addDeclaredTypes(ret, (XMLCollection) wp.getPackage().get("DataFields"));
		addDeclaredTypes(ret, (XMLCollection) wp.get("DataFields"));
		addDeclaredTypes(ret, (XMLCollection) wp.get("FormalParameters"));
		return ret;
	}

	private static void addDeclaredTypes(Map m, XMLCollection fields) {
		Iterator it = fields.toCollection().iterator();
		while (it.hasNext()) {
			XMLComplexElement f = (XMLComplexElement) it.next();
			String type = javaType(((DataType) f.get("DataType")).getBasicType());
			if (f.get("IsArray") != null && "TRUE".equalsIgnoreCase(f.get("IsArray").toString())) {
				type = "java.util.ArrayList";
			}
			m.put(f.get("Id").toString(), type);
		}
	}

	private static String javaType(String basicType) {
		if ("INTEGER".equals(basicType))
			return "java.lang.Long";
		if ("FLOAT".equals(basicType))
			return "java.lang.Double";
		if ("BOOLEAN".equals(basicType))
			return "java.lang.Boolean";
		if ("DATETIME".equals(basicType))
			return "java.util.Date";
		return "java.lang.String";
	}

	/**
	 * The initial values of the data fields, converted to their types.
	 */
	private static Map initialContext(WorkflowProcess wp) throws BaseException {
		Map types = getFormalParameters(wp);
		Map m = new HashMap();
		List fields = new ArrayList(((XMLCollection) wp.getPackage().get("DataFields")).toCollection());
		fields.addAll(((XMLCollection) wp.get("DataFields")).toCollection());
		for (int i = 0; i < fields.size(); i++) {
			DataField f = (DataField) fields.get(i);
			String value = f.get("InitialValue").toString();
			if (value.length() == 0) {
				continue;
			}
			try {
				m.put(f.getId(), ObjectType.simpleTypeConvert(value, (String) types.get(f.getId()), null, null));
			} catch (Exception e) {
				throw new BaseException("数据项" + f.getId() + "的初始值错误:" + value, e);
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- activities

	private Map getActivities(WfTransaction t) throws BaseException {
		if (activities == null) {
			Map m = new LinkedHashMap();
			PersistentManagerInterface pm = WfUtilities.getPersistentManager();
			try {
				List l = pm.getAllActivitiesForProcess(po.getId(), t);
				List ids = new ArrayList();
				for (int i = 0; l != null && i < l.size(); i++) {
					ids.add(((ActivityPersistenceInterface) l.get(i)).getId());
				}
				// restored one by one, so each row keeps its DAO for later updates
				for (int i = 0; i < ids.size(); i++) {
					ActivityPersistenceInterface a = pm.restoreActivity((String) ids.get(i), t);
					m.put(a.getId(), new WfActivityImpl(this, a));
				}
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
			activities = sortByCreateTime(m);
		}
		return activities;
	}

	private static Map sortByCreateTime(Map m) {
		List l = new ArrayList(m.values());
		Collections.sort(l, new Comparator() {
			public int compare(Object o1, Object o2) {
				long c1 = ((WfActivityImpl) o1).getCreateTime();
				long c2 = ((WfActivityImpl) o2).getCreateTime();
				return c1 < c2 ? -1 : (c1 > c2 ? 1 : 0);
			}
		});
		Map ret = new LinkedHashMap();
		for (int i = 0; i < l.size(); i++) {
			WfActivityImpl a = (WfActivityImpl) l.get(i);
			ret.put(a.getId(), a);
		}
		return ret;
	}

	public WfActivityInternal getActivity(WfTransaction t, String actId) throws BaseException {
		return (WfActivityInternal) getActivities(t).get(actId);
	}

	/**
	 * The activities of this process, oldest first.
	 */
	public List getAllActivities(WfTransaction t) throws BaseException {
		return new ArrayList(getActivities(t).values());
	}

	public List getActiveActivities(WfTransaction t) throws BaseException {
		List ret = new ArrayList();
		Iterator it = getActivities(t).values().iterator();
		while (it.hasNext()) {
			WfActivityImpl a = (WfActivityImpl) it.next();
			if (a.state(t).startsWith("open")) {
				ret.add(a);
			}
		}
		return ret;
	}

	/**
	 * The open activity of definition actDefId, else the latest one, else one not stored that only
	 * stands for the definition (to ask for its participants).
	 */
	public WfActivityInternal getActivityById(WfTransaction t, String actDefId) throws BaseException {
		WfActivityImpl found = null;
		Iterator it = getActivities(t).values().iterator();
		while (it.hasNext()) {
			WfActivityImpl a = (WfActivityImpl) it.next();
			if (actDefId.equals(a.activity_definition_id(t))) {
				if (found == null || !found.state(t).startsWith("open")) {
					found = a;
				}
			}
		}
		if (found != null) {
			return found;
		}
		Activity def = getActivityDef(actDefId);
		if (def == null) {
			throw new BaseException("环节定义不存在:" + actDefId);
		}
		return new WfActivityImpl(this, def);
	}

	/**
	 * The participants the definition of act gives when userId sends to it (user, role or
	 * organisation ids).
	 */
	public List getPerformerList(WfTransaction t, WfActivityInternal act, Object data, String userId)
			throws BaseException {
		Activity def = ((WfActivityImpl) act).getDefinition(t);
		return (List) resolveParties(t, def, userId, getContext(t))[0];
	}

	// ---------------------------------------------------------------- start

	public void start(WfTransaction t, Set inits) throws BaseException, CannotStart, AlreadyRunning {
		if (!OPEN_NOT_STARTED.equals(po.getState())) {
			throw new AlreadyRunning("流程实例" + po.getId() + "已启动");
		}
		WorkflowProcess wp = getDefinition();
		List starts = new ArrayList();
		if (inits != null && !inits.isEmpty()) {
			Iterator it = inits.iterator();
			while (it.hasNext()) {
				String id = (String) it.next();
				Activity def = WfUtilities.findActivity(wp, id, null);
				if (def == null) {
					throw new CannotStart("环节定义不存在:" + id);
				}
				starts.add(def);
			}
		} else {
			starts = getStartActivities(wp);
		}
		if (starts.isEmpty()) {
			throw new CannotStart("流程定义没有开始环节:" + wp.getId());
		}
		changeState(t, OPEN_RUNNING);
		addResponsibles(t, wp);
		// the start activities are the creator's work
		Map ctx = process_context(t);
		List creator = new ArrayList();
		creator.add(po.getResourceRequesterId());
		ctx.put(WorkFowConst.NextActivityPartyName, creator);
		for (int i = 0; i < starts.size(); i++) {
			createActivity(t, (Activity) starts.get(i), null, ctx, null);
		}
		checkCompleted(t);
	}

	/**
	 * The users the responsible participants of the process (RedefinableHeader Responsibles) give
	 * by their rules each get a responsible row (WF_RESPONSIBLES): the process is in their
	 * monitored box while it runs.
	 */
	private void addResponsibles(WfTransaction t, WorkflowProcess wp) throws BaseException {
		XMLCollection rs = (XMLCollection) ((XMLComplexElement) wp.get("RedefinableHeader")).get("Responsibles");
		EventAuditManagerInterface eam = WfEngineManager.getInstance().getEventAuditManager();
		for (int i = 0; i < rs.size(); i++) {
			List ids = (List) resolveParticipant(wp, rs.get(i).toString(), po.getResourceRequesterId(), po.getId(),
					po.getResourceRequesterId(), getContext(t))[0];
			for (Iterator it = ids.iterator(); it.hasNext();) {
				ResponsibleAuditPersistenceInterface ra = eam.createResponsibleAudit();
				ra.setProcessId(po.getId());
				ra.setUserId((String) it.next());
				ra.setUserType(WorkFowConst.IsProcessResponsible);
				ra.setCreateTime(System.currentTimeMillis());
				try {
					eam.persist(ra, t);
				} catch (RootException e) {
					throw new BaseException(e);
				}
			}
		}
	}

	/**
	 * The activities of the process level that no transition leads to.
	 */
	static List getStartActivities(WorkflowProcess wp) {
		List ret = new ArrayList();
		Activity[] acts = ((Activities) wp.get("Activities")).getActivities();
		for (int i = 0; i < acts.length; i++) {
			if (acts[i].getIncomingTransitions().isEmpty()) {
				ret.add(acts[i]);
			}
		}
		return ret;
	}

	public void suspend(WfTransaction t) throws BaseException, NotRunning, AlreadySuspended {
		if (OPEN_SUSPENDED.equals(po.getState())) {
			throw new AlreadySuspended("流程实例" + po.getId() + "已挂起");
		}
		if (!OPEN_RUNNING.equals(po.getState())) {
			throw new NotRunning("流程实例" + po.getId() + "没有运行");
		}
		changeState(t, OPEN_SUSPENDED);
	}

	public void resume(WfTransaction t) throws BaseException, NotSuspended {
		if (!OPEN_SUSPENDED.equals(po.getState())) {
			throw new NotSuspended("流程实例" + po.getId() + "没有挂起");
		}
		changeState(t, OPEN_RUNNING);
	}

	/**
	 * Ends the process before its end (closed.terminated or closed.aborted): its open activities
	 * close in that state, and it moves to the *_END tables.
	 */
	public void stop(WfTransaction t, String closedState) throws BaseException, NotRunning {
		if (!po.getState().startsWith("open")) {
			throw new NotRunning("流程实例" + po.getId() + "已结束");
		}
		List open = getActiveActivities(t);
		for (int i = 0; i < open.size(); i++) {
			((WfActivityImpl) open.get(i)).stop(t, closedState);
		}
		close(t, closedState);
	}

	public void change_state(WfTransaction t, String newState) throws BaseException, InvalidState,
			TransitionNotAllowed {
		try {
			if (OPEN_SUSPENDED.equals(newState)) {
				suspend(t);
			} else if (OPEN_RUNNING.equals(newState)) {
				resume(t);
			} else if ("closed.terminated".equals(newState) || "closed.aborted".equals(newState)) {
				stop(t, newState);
			} else if (WfActivityWrapper.isState(newState)) {
				throw new TransitionNotAllowed("流程实例不能转到状态" + newState);
			} else {
				throw new InvalidState("不存在的状态:" + newState);
			}
		} catch (NotRunning e) {
			throw new TransitionNotAllowed(e.getMessage());
		} catch (AlreadySuspended e) {
			throw new TransitionNotAllowed(e.getMessage());
		} catch (NotSuspended e) {
			throw new TransitionNotAllowed(e.getMessage());
		}
	}

	void changeState(WfTransaction t, String newState) throws BaseException {
		String old = po.getState();
		po.setState(newState);
		po.setLastStateTime(System.currentTimeMillis());
		store(t);
		new WfStateEventAuditWrapper(t, this, "processStateChanged", old, newState).store(t);
	}

	// ---------------------------------------------------------------- routing

	/**
	 * Follows the transitions out of the completed activity from: those whose conditions hold in
	 * ctx (an XOR split takes the first of them, OTHERWISE when none holds) or, when the sender
	 * chose nextActDefId, the one leading there; an AND split takes every branch. A next activity
	 * no transition leads to is jumped to.
	 */
	void routeFrom(WfTransaction t, WfActivityImpl from, Map ctx, String nextActDefId) throws BaseException {
		Activity def = from.getDefinition(t);
		List taken;
		if (nextActDefId != null && nextActDefId.length() > 0) {
			Transition chosen = findTransitionTo(def, nextActDefId, new HashSet());
			if (chosen == null) {
				Activity target = getActivityDef(nextActDefId);
				if (target == null) {
					throw new BaseException("环节定义不存在:" + nextActDefId);
				}
				createActivity(t, target, from, ctx, null);
				return;
			}
			if ("AND".equals(def.getSplitType())) {
				taken = getNormalTransitions(def);
			} else {
				taken = new ArrayList();
				taken.add(chosen);
			}
		} else {
			taken = chooseTransitions(t, def, ctx);
		}
		for (int i = 0; i < taken.size(); i++) {
			arrive(t, (Transition) taken.get(i), from, ctx, nextActDefId);
		}
	}

	/**
	 * The transition taken reaches its target; an AND join waits until every transition into it has
	 * been taken (WF_AND_JOIN keeps the arrivals).
	 */
	private void arrive(WfTransaction t, Transition tr, WfActivityImpl from, Map ctx, String nextActDefId)
			throws BaseException {
		Activity to = WfUtilities.findActivity(getDefinition(), tr.getTo(), from.activity_set_definition_id(t));
		if (to == null) {
			throw new BaseException("环节定义不存在:" + tr.getTo());
		}
		if ("AND".equals(to.getJoinType())) {
			PersistentManagerInterface pm = WfUtilities.getPersistentManager();
			// the set of a join at the process level is the process itself
			String setId = from.activity_set_definition_id(t);
			if (setId == null || setId.length() == 0) {
				setId = getDefinition().getId();
			}
			try {
				AndJoinEntryInterface entry = pm.createAndJoinEntry();
				entry.setProcessId(po.getId());
				entry.setActivitySetDefinitionId(setId);
				entry.setActivityDefinitionId(to.getId());
				entry.setActivityId(from.key(t));
				pm.persist(entry, t);
				if (pm.howManyAndJoinEntries(po.getId(), setId, to.getId(), t) < getNormalTransitions(to, false).size()) {
					return;
				}
				pm.deleteAndJoinEntries(po.getId(), setId, to.getId(), t);
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
		}
		createActivity(t, to, from, ctx, nextActDefId);
	}

	/**
	 * Creates an activity of definition def after from (null for a start activity) and sets it to
	 * work: a route completes at once and routing goes on from it, a tool runs its application,
	 * other activities are given to their participants.
	 */
	void createActivity(WfTransaction t, Activity def, WfActivityImpl from, Map ctx, String nextActDefId)
			throws BaseException {
		WfActivityImpl act = new WfActivityImpl(t, this, def, from, ctx);
		getActivities(t).put(act.key(t), act);
		act.createDeadlines(t, def);
		activityCreated(t, act);
		// once the chosen activity is reached, routing from it is the definition's
		if (def.getId().equals(nextActDefId)) {
			nextActDefId = null;
		}
		if (def.getType() == Activity.TYPE_ROUTE) {
			act.changeState(t, OPEN_RUNNING);
			act.finish(t, ctx, nextActDefId);
		} else if (def.getType() == Activity.TYPE_TOOL) {
			List system = new ArrayList();
			system.add("SYSTEM");
			act.assign(t, system, "SYSTEM");
			act.changeState(t, OPEN_RUNNING);
			try {
				WfEngineManager.getInstance().getToolAgentManager().executeActivity(t, act);
			} catch (RootException e) {
				throw new BaseException(e);
			}
			// an asynchronous application completes the activity itself later
			if (!isAsynchronous(def)) {
				act.completeAssignments(t);
				act.finish(t, act.process_context(t), null);
			}
		} else {
			Object[] parties = chooseParties(t, def, from, ctx);
			List ids = (List) parties[0];
			if (ids.isEmpty()) {
				throw new BaseException("环节" + def.toString() + "没有参与者");
			}
			act.assign(t, ids, (String) parties[1]);
			act.changeState(t, OPEN_RUNNING);
			String sender = (String) ctx.get(WorkFowConst.PreviousResource);
			assigned(t, act, ids, sender == null ? po.getResourceRequesterId() : sender, ctx);
		}
	}

	/**
	 * Whether the application of the activity's first tool runs asynchronously (Execution ASYNCHR).
	 */
	private static boolean isAsynchronous(Activity def) {
		Iterator it = def.getTools().toCollection().iterator();
		if (!it.hasNext()) {
			return false;
		}
		Application app = (Application) ((XMLComplexChoice) ((Tool) it.next()).get("Application")).getChoosen();
		return app != null
				&& "ASYNCHR".equals(WfUtilities.getExtAttribValue((ExtendedAttributes) app.get("ExtendedAttributes"),
						WorkFowConst.Execution));
	}

	/**
	 * The participants of a new activity of definition def: those the sender chose for it (context
	 * nextActivityPartyName, users), else those its performer gives.
	 */
	private Object[] chooseParties(WfTransaction t, Activity def, WfActivityImpl from, Map ctx)
			throws BaseException {
		Object chosen = ctx.get(WorkFowConst.NextActivityPartyName);
		String nextName = (String) ctx.get(WorkFowConst.NextActivityName);
		List ids = new ArrayList();
		if (chosen instanceof Collection) {
			ids.addAll((Collection) chosen);
		} else if (chosen instanceof String && ((String) chosen).length() > 0) {
			String[] s = ((String) chosen).split(WorkFowConst.SplitKey);
			for (int i = 0; i < s.length; i++) {
				ids.add(s[i].trim());
			}
		}
		if (!ids.isEmpty() && (nextName == null || nextName.length() == 0 || nextName.equals(def.getId()))) {
			return new Object[] { ids, ActivityParty.HUMAN_TYPE };
		}
		return resolveParties(t, def, (String) ctx.get(WorkFowConst.PreviousResource), ctx);
	}

	/**
	 * The participants the performer of def gives, with their type: the rules in the participant's
	 * extended attributes (typeName, itemName, itemValue, isAppData, secLevelS, secLevelE; the key
	 * of itemName is the class of the ActivityParty rule, that of itemValue its data, or for
	 * application data the name of the process variable holding it), or else the participant
	 * itself by its type (a user id for an unknown performer).
	 */
	Object[] resolveParties(WfTransaction t, Activity def, String senderId, Map ctx) throws BaseException {
		return resolveParties(getDefinition(), def, po.getResourceRequesterId(), po.getId(), senderId, ctx);
	}

	public static Object[] resolveParties(WorkflowProcess wp, Activity def, String creator, String processId,
			String senderId, Map ctx) throws BaseException {
		String performer = def.getPerformer();
		if (performer == null || performer.length() == 0) {
			return new Object[] { new ArrayList(), ActivityParty.HUMAN_TYPE };
		}
		return resolveParticipant(wp, performer, creator, processId, senderId, ctx);
	}

	/**
	 * The ids and type the participant of the given id gives (see resolveParties).
	 */
	static Object[] resolveParticipant(WorkflowProcess wp, String performer, String creator, String processId,
			String senderId, Map ctx) throws BaseException {
		List ids = new ArrayList();
		Participant p = (Participant) ((XMLCollection) wp.get("Participants")).getCollectionElement(performer);
		if (p == null) {
			p = (Participant) ((XMLCollection) wp.getPackage().get("Participants")).getCollectionElement(performer);
		}
		if (p == null) {
			ids.add(performer);
			return new Object[] { ids, ActivityParty.HUMAN_TYPE };
		}
		ExtendedAttributes eas = (ExtendedAttributes) p.get("ExtendedAttributes");
		String typeName = WfUtilities.getExtAttribValue(eas, WorkFowConst.TypeName);
		if (typeName == null || typeName.trim().length() == 0) {
			String type = p.getParticipantType();
			if (!"ROLE".equals(type) && !"ORGANIZATIONAL_UNIT".equals(type) && !"SYSTEM".equals(type)) {
				type = ActivityParty.HUMAN_TYPE;
			}
			ids.add(p.getId());
			return new Object[] { ids, type };
		}
		String[] items = split(WfUtilities.getExtAttribValue(eas, WorkFowConst.ItemName));
		String[] values = split(WfUtilities.getExtAttribValue(eas, WorkFowConst.ItemValue));
		String[] appData = split(WfUtilities.getExtAttribValue(eas, WorkFowConst.IsAppData));
		String[] secS = split(WfUtilities.getExtAttribValue(eas, WorkFowConst.SecLevelS));
		String[] secE = split(WfUtilities.getExtAttribValue(eas, WorkFowConst.SecLevelE));
		String type = ActivityParty.HUMAN_TYPE;
		for (int i = 0; i < items.length; i++) {
			String className = keyOf(items[i]);
			Object data = keyOf(item(values, i));
			if ("true".equals(item(appData, i)) && ctx != null) {
				data = ctx.get(data);
			}
			if ("".equals(data)) {
				data = null;
			}
			try {
				ActivityParty rule = (ActivityParty) ObjectType.getInstance(className);
				type = rule.getActivityParty(data, ids, item(secS, i), item(secE, i), creator, processId, senderId);
			} catch (RootException e) {
				throw new BaseException(e);
			} catch (Exception e) {
				throw new BaseException("参与者规则" + className + "出错", e);
			}
		}
		return new Object[] { ids, type };
	}

	private static String[] split(String s) {
		return s == null || s.length() == 0 ? new String[0] : s.split(WorkFowConst.SplitKey, -1);
	}

	private static String item(String[] a, int i) {
		return i < a.length ? a[i] : "";
	}

	// "key|display text" gives key
	private static String keyOf(String s) {
		int i = s.indexOf(WorkFowConst.SplitToken);
		return (i < 0 ? s : s.substring(0, i)).trim();
	}

	/**
	 * The transitions out of def a normal completion may take (not those of exceptions), in the
	 * order of its split's TransitionRefs where it names them.
	 */
	private static List getNormalTransitions(Activity def) {
		List outs = getNormalTransitions(def, true);
		List order = def.getSplitTransitionIds();
		if (order.isEmpty()) {
			return outs;
		}
		List ret = new ArrayList();
		for (int i = 0; i < order.size(); i++) {
			for (int j = 0; j < outs.size(); j++) {
				Transition tr = (Transition) outs.get(j);
				if (order.get(i).equals(tr.getId()) && !ret.contains(tr)) {
					ret.add(tr);
				}
			}
		}
		for (int j = 0; j < outs.size(); j++) {
			if (!ret.contains(outs.get(j))) {
				ret.add(outs.get(j));
			}
		}
		return ret;
	}

	private static List getNormalTransitions(Activity def, boolean outgoing) {
		List l = outgoing ? def.getOutgoingTransitions() : def.getIncomingTransitions();
		List ret = new ArrayList();
		for (int i = 0; i < l.size(); i++) {
			Transition tr = (Transition) l.get(i);
			String type = tr.getCondition().getType();
			if (!Condition.EXCEPTION.equals(type) && !Condition.DEFAULTEXCEPTION.equals(type)) {
				ret.add(tr);
			}
		}
		return ret;
	}

	/**
	 * The exception excName raised in the activity from (a reached deadline): the process follows
	 * from's EXCEPTION transition of that name, else its DEFAULTEXCEPTION one, else none.
	 */
	void routeException(WfTransaction t, WfActivityImpl from, String excName) throws BaseException {
		List l = from.getDefinition(t).getOutgoingTransitions();
		Transition dflt = null;
		for (int i = 0; i < l.size(); i++) {
			Transition tr = (Transition) l.get(i);
			Condition c = tr.getCondition();
			if (Condition.EXCEPTION.equals(c.getType()) && c.toString().trim().equals(excName)) {
				arrive(t, tr, from, process_context(t), null);
				return;
			}
			if (Condition.DEFAULTEXCEPTION.equals(c.getType()) && dflt == null) {
				dflt = tr;
			}
		}
		if (dflt != null) {
			arrive(t, dflt, from, process_context(t), null);
		}
	}

	/**
	 * The transitions out of def whose conditions hold in ctx: the first one of an XOR split, all
	 * of them otherwise; the OTHERWISE transition when none holds.
	 */
	List chooseTransitions(WfTransaction t, Activity def, Map ctx) throws BaseException {
		List outs = getNormalTransitions(def);
		boolean xor = "XOR".equals(def.getSplitType());
		List taken = new ArrayList();
		Transition otherwise = null;
		for (int i = 0; i < outs.size(); i++) {
			Transition tr = (Transition) outs.get(i);
			Condition c = tr.getCondition();
			if (Condition.OTHERWISE.equals(c.getType())) {
				if (otherwise == null) {
					otherwise = tr;
				}
				continue;
			}
			if (evaluate(t, c.toString(), ctx)) {
				taken.add(tr);
				if (xor) {
					break;
				}
			}
		}
		if (taken.isEmpty() && otherwise != null) {
			taken.add(otherwise);
		}
		return taken;
	}

	/**
	 * A condition that cannot be evaluated (e.g. over a variable not set yet) does not hold.
	 */
	private boolean evaluate(WfTransaction t, String condition, Map ctx) throws BaseException {
		try {
			return WfEngineManager.getInstance().getScriptingManager().getEvaluator(t, "text/java")
					.evaluateCondition(t, condition, ctx);
		} catch (BaseException e) {
			throw e;
		} catch (RootException e) {
			log.warn("流程" + po.getId() + "的条件" + condition + "无法计算: " + e.getMessage());
			return false;
		}
	}

	/**
	 * The first transition out of def to targetId, directly or through routes.
	 */
	private Transition findTransitionTo(Activity def, String targetId, Set visited) throws BaseException {
		if (!visited.add(def.getId())) {
			return null;
		}
		List outs = getNormalTransitions(def);
		for (int i = 0; i < outs.size(); i++) {
			Transition tr = (Transition) outs.get(i);
			if (targetId.equals(tr.getTo())) {
				return tr;
			}
			Activity to = getActivityDef(tr.getTo());
			if (to != null && to.getType() == Activity.TYPE_ROUTE && findTransitionTo(to, targetId, visited) != null) {
				return tr;
			}
		}
		return null;
	}

	/**
	 * The definitions of the activities that may follow actDefId, routes passed through; with a
	 * context only those the conditions let through.
	 */
	List getNextActivityDefs(WfTransaction t, String actDefId, Map ctx) throws BaseException {
		Activity def = getActivityDef(actDefId);
		if (def == null) {
			throw new BaseException("环节定义不存在:" + actDefId);
		}
		List ret = new ArrayList();
		addNextActivityDefs(t, def, ctx, ret, new HashSet());
		return ret;
	}

	private void addNextActivityDefs(WfTransaction t, Activity def, Map ctx, List ret, Set visited)
			throws BaseException {
		if (!visited.add(def.getId())) {
			return;
		}
		List outs = ctx == null ? getNormalTransitions(def) : chooseTransitions(t, def, ctx);
		for (int i = 0; i < outs.size(); i++) {
			Activity to = getActivityDef(((Transition) outs.get(i)).getTo());
			if (to == null) {
				continue;
			}
			if (to.getType() == Activity.TYPE_ROUTE) {
				addNextActivityDefs(t, to, ctx, ret, visited);
			} else if (!ret.contains(to)) {
				ret.add(to);
			}
		}
	}

	public List getAllNextActDefine(WfTransaction t, String actDefId) throws BaseException {
		return getNextActivityDefs(t, actDefId, null);
	}

	/**
	 * The next activities of actDefId that the conditions let through in ctx (the process context
	 * when null), each with the participants it has when userId sends to it.
	 */
	List getNextActivityInfos(WfTransaction t, String actDefId, Map ctx, String userId) throws BaseException {
		Map c = process_context(t);
		if (ctx != null) {
			c.putAll(ctx);
		}
		List defs = getNextActivityDefs(t, actDefId, c);
		List ret = new ArrayList();
		for (int i = 0; i < defs.size(); i++) {
			ret.add(getActivityInfo(t, (Activity) defs.get(i), userId, c));
		}
		return ret;
	}

	ActivityInfo getActivityInfo(WfTransaction t, Activity def, String userId, Map ctx) throws BaseException {
		ActivityInfo info = new ActivityInfo(def);
		if (def.getType() != Activity.TYPE_TOOL && def.getType() != Activity.TYPE_ROUTE) {
			info.addUserList((List) resolveParties(t, def, userId, ctx)[0]);
		}
		return info;
	}

	// ---------------------------------------------------------------- end

	/**
	 * Closes the process when it has no open activity left.
	 */
	void checkCompleted(WfTransaction t) throws BaseException {
		if (getActiveActivities(t).isEmpty() && OPEN_RUNNING.equals(po.getState())) {
			finish(t);
		}
	}

	/**
	 * Completes the process; closing it moves it, its activities and their completed assignments
	 * to the *_END tables.
	 */
	private void finish(WfTransaction t) throws BaseException {
		close(t, CLOSED_COMPLETED);
	}

	private void close(WfTransaction t, String closedState) throws BaseException {
		changeState(t, closedState);
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		Map ctx = getContext(t);
		try {
			ProcessEndPersistenceInterface pe = pm.createProcessEnd();
			pe.setId(po.getId());
			pe.setProcessMgrName(po.getProcessMgrName());
			pe.setActivityRequesterId(po.getActivityRequesterId());
			pe.setActivityRequestersProcessId(po.getActivityRequestersProcessId());
			pe.setResourceRequesterId(po.getResourceRequesterId());
			pe.setResourceReqName(po.getResourceReqName());
			pe.setName(po.getName());
			pe.setDescription(po.getDescription());
			pe.setPriority(po.getPriority());
			pe.setStartedTime(po.getStartedTime());
			pe.setLastStateTime(po.getLastStateTime());
			pe.setProcessType(po.getProcessType());
			pe.setProcessReserveTypeId(po.getProcessReserveTypeId());
			pe.setProDefinitionId(po.getProDefinitionId());
			pe.setSourceReferenceId((String) ctx.get(WorkFowConst.SourceReferenceId));
			pe.setFormId((String) ctx.get(WorkFowConst.FormId));
			pe.setState(po.getState());
			pe.setOrgId(po.getResourceReqOrg());
			pm.persist(pe, t);
			Iterator it = getActivities(t).values().iterator();
			while (it.hasNext()) {
				((WfActivityImpl) it.next()).moveToEnd(t);
			}
			pm.deleteDeadlines(po.getId(), t);
			pm.deleteProcess(po.getId(), false, t);
			processEnded(t, new WfProcessEndImpl(pe), ctx);
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
		synchronized (WfUtilities.processCache) {
			WfUtilities.processCache.remove(po.getId());
		}
	}

	// ---------------------------------------------------------------- event hooks

	// The events of the event configuration (workflow-event.xml) for this process's type; as in
	// WFDocument, an event that fails is only logged.

	/**
	 * The events of a section for this process's type; none when the configuration can't be read.
	 */
	private List events(WfTransaction t, String section) {
		try {
			WfEventConfig c = WfUtilities.getWfEventConfig();
			String type = po.getProcessType();
			if ("send".equals(section)) {
				return c.getSendAction(type);
			}
			return "workflow-end".equals(section) ? c.getWfEndAction(type) : c.getWfActCreate(type);
		} catch (RuntimeException e) {
			log.warn("流程事件配置读取出错:" + e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * activity-create: ActivityCreateEvent, with the process's creator and organisation.
	 */
	private void activityCreated(WfTransaction t, WfActivityImpl act) throws BaseException {
		List l = events(t, "activity-create");
		for (Iterator it = l.iterator(); it.hasNext();) {
			try {
				((ActivityCreateEvent) it.next()).activityCreate(t, po.getId(), act.key(t), po.getResourceReqOrg(),
						po.getResourceRequesterId(), po.getProcessType());
			} catch (Exception e) {
				log.error("环节创建事件出错", e);
			}
		}
	}

	/**
	 * send: IWfAssignEvent, when an activity is given to participants ids: a new one, or one
	 * reassigned, delegated or given to one more party. The security key is the sender (the
	 * creator for a start activity) or the one who gave the activity on.
	 */
	void assigned(WfTransaction t, WfActivityImpl act, List ids, String sender, Map ctx) throws BaseException {
		List l = events(t, "send");
		for (Iterator it = l.iterator(); it.hasNext();) {
			try {
				((IWfAssignEvent) it.next()).wfAssignEvent(t, act, ids, sender, ctx);
			} catch (Exception e) {
				log.error("分配事件出错", e);
			}
		}
	}

	/**
	 * workflow-end: IWfProcessEndEvent, once the process is in the *_END tables.
	 */
	private void processEnded(WfTransaction t, WfProcessEndImpl end, Map ctx) {
		List l = events(t, "workflow-end");
		for (Iterator it = l.iterator(); it.hasNext();) {
			try {
				((IWfProcessEndEvent) it.next()).wfProcessFinashEvent(t, this, end, ctx);
			} catch (Exception e) {
				log.error("流程结束事件出错", e);
			}
		}
	}

	// ---------------------------------------------------------------- persistence

	void store(WfTransaction t) throws BaseException {
		try {
			persist(t);
		} catch (TransactionException e) {
			throw new BaseException(e);
		}
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			WfUtilities.getPersistentManager().persist(po, false, t);
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	/**
	 * Deletes the running process with its activities, assignments and variables.
	 */
	public void delete(WfTransaction t) throws TransactionException {
		try {
			PersistentManagerInterface pm = WfUtilities.getPersistentManager();
			Iterator it = getActivities(t).values().iterator();
			while (it.hasNext()) {
				((WfActivityImpl) it.next()).deleteAssignments(t);
			}
			pm.deleteDeadlines(po.getId(), t);
			pm.deleteProcessContext(po.getId(), t);
			pm.deleteProcess(po.getId(), true, t);
		} catch (RootException e) {
			throw new TransactionException(e);
		}
		synchronized (WfUtilities.processCache) {
			WfUtilities.processCache.remove(po.getId());
		}
	}

	ProcessPersistenceInterface getPersistentObject() {
		return po;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	public String toString() {
		return "[Process " + po.getId() + "]";
	}
}
