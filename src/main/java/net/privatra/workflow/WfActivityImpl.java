package net.privatra.workflow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.activityparty.WorkFowConst;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.InvalidData;
import net.privatra.workflow.api.client.wfmodel.NotRunning;
import net.privatra.workflow.api.client.wfmodel.NotSuspended;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityVariablePersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.security.AccreditManager;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfAssignmentInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfResourceInternal;
import net.privatra.workflow.api.internal.instancepersistence.DeadlinePersistenceInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgent;
import net.privatra.workflow.limitagent.StandarAddDate;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.Deadline;
import net.privatra.workflow.xpdl.elements.Deadlines;
import org.apache.commons.logging.LogFactory;

/**
 * The engine's activity instance over its WF_ACTIVITY row, with its assignments (WF_ASSIGNMENT)
 * and its own variables (WF_ACTIVITY_VARIABLE: what a send sets on it before completing it).
 */
public class WfActivityImpl implements WfActivityInternal {

	private ActivityPersistenceInterface po;
	private WfProcessImpl process;
	// the assignments, in work order
	private List assignments;
	// the activity's own variables
	private Map variables;
	// false for an activity that only stands for its definition and is never stored
	private boolean stored;
	private boolean isNew;
	// moved to WF_ACTIVITY_END with its process
	private boolean ended;
	// who completed the last assignment
	private String completedBy;
	private String completedByName;

	/**
	 * A stored activity.
	 */
	WfActivityImpl(WfProcessImpl process, ActivityPersistenceInterface po) {
		this.process = process;
		this.po = po;
		this.stored = true;
	}

	/**
	 * An activity of definition def not stored, standing for the definition.
	 */
	WfActivityImpl(WfProcessImpl process, Activity def) {
		this.process = process;
		this.po = WfUtilities.getPersistentManager().createActivity();
		po.setActivityDefinitionId(def.getId());
		po.setName(def.toString());
		po.setState(WfProcessImpl.OPEN_NOT_STARTED);
		this.stored = false;
		this.assignments = new ArrayList();
		this.variables = new HashMap();
	}

	/**
	 * A new activity of definition def, created after from (null for a start activity) when the
	 * process context was ctx; stored in the state not started.
	 */
	WfActivityImpl(WfTransaction t, WfProcessImpl process, Activity def, WfActivityImpl from, Map ctx)
			throws BaseException {
		this.process = process;
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		long now = System.currentTimeMillis();
		po = pm.createActivity();
		try {
			po.setId(pm.getNextId("activity"));
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
		po.setActivityDefinitionId(def.getId());
		po.setProcessId(process.key(t));
		po.setName(def.toString());
		po.setDescription(def.get("Description").toString());
		po.setPriority(process.priority(t));
		po.setState(WfProcessImpl.OPEN_NOT_STARTED);
		po.setCreateTime(now);
		po.setActivatedTime(now);
		po.setLastStateTime(now);
		po.setFormId((String) ctx.get(WorkFowConst.FormId));
		po.setSourceReferenceId((String) ctx.get(WorkFowConst.SourceReferenceId));
		if (from != null) {
			po.setPreviousActivity((String) ctx.get(WorkFowConst.PreviousActivity));
			po.setPreviousActivityName((String) ctx.get(WorkFowConst.PreviousActivityName));
			po.setPreviousResource((String) ctx.get(WorkFowConst.PreviousResource));
			po.setPreviousResourceName((String) ctx.get(WorkFowConst.PreviousResourceName));
		}
		this.stored = true;
		this.isNew = true;
		this.assignments = new ArrayList();
		this.variables = new HashMap();
		store(t);
		new WfActivityEventAuditWrapper(t, this, from, po.getPreviousResource()).store(t);
	}

	// ---------------------------------------------------------------- attributes

	public String key(WfTransaction t) throws BaseException {
		return po.getId();
	}

	String getId() {
		return po.getId();
	}

	long getCreateTime() {
		return po.getCreateTime();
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

	public String activity_definition_id(WfTransaction t) throws BaseException {
		return po.getActivityDefinitionId();
	}

	public String activity_set_definition_id(WfTransaction t) throws BaseException {
		return po.getActivitySetDefinitionId();
	}

	public String block_activity(WfTransaction t) throws BaseException {
		return po.getBlockActivityId();
	}

	public long getStartTime(WfTransaction t) throws BaseException {
		return po.getActivatedTime();
	}

	public boolean accepted_status(WfTransaction t) throws BaseException {
		return po.getIsAccepted();
	}

	public long getAcceptedTime(WfTransaction t) throws BaseException {
		return po.getAcceptedTime();
	}

	public UtcT last_state_time(WfTransaction t) throws BaseException {
		return new UtcT(po.getLastStateTime(), 0, (short) 0, (short) 0);
	}

	public WfProcessInternal container(WfTransaction t) throws BaseException {
		return process;
	}

	public String getFormId(WfTransaction t) throws BaseException {
		return po.getFormId();
	}

	public String getSourceReferenceId(WfTransaction t) throws BaseException {
		return po.getSourceReferenceId();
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

	Activity getDefinition(WfTransaction t) throws BaseException {
		Activity def = WfUtilities.findActivity(process.getDefinition(), po.getActivityDefinitionId(),
				po.getActivitySetDefinitionId());
		if (def == null) {
			throw new BaseException("环节定义不存在:" + po.getActivityDefinitionId());
		}
		return def;
	}

	/**
	 * A countersigned activity (extended attribute completeAllAssignments) is completed only when
	 * every one of its assignments is.
	 */
	public boolean isMulti(WfTransaction t) throws BaseException {
		return "true".equalsIgnoreCase(getDefinition(t).getExtendedAttributeValue(WorkFowConst.CompleteAll));
	}

	void changeState(WfTransaction t, String newState) throws BaseException {
		String old = po.getState();
		po.setState(newState);
		po.setLastStateTime(System.currentTimeMillis());
		store(t);
		// a closed activity has no deadlines
		if (newState.startsWith("closed") && stored) {
			try {
				WfUtilities.getPersistentManager().deleteDeadlines(po.getProcessId(), po.getId(), t);
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
		}
		new WfStateEventAuditWrapper(t, this, "activityStateChanged", old, newState).store(t);
	}

	// ---------------------------------------------------------------- context

	private Map getVariables(WfTransaction t) throws BaseException {
		if (variables == null) {
			Map m = new HashMap();
			try {
				List l = WfUtilities.getPersistentManager().getAllVariablesForActivity(po.getId(), t);
				for (int i = 0; l != null && i < l.size(); i++) {
					ActivityVariablePersistenceInterface v = (ActivityVariablePersistenceInterface) l.get(i);
					m.put(v.getDefinitionId(), v.getValue());
				}
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
			variables = m;
		}
		return variables;
	}

	/**
	 * The process context as this activity sees it: the process variables with its own over them.
	 */
	public Map process_context(WfTransaction t) throws BaseException {
		Map m = process.process_context(t);
		m.putAll(getVariables(t));
		return m;
	}

	/**
	 * Sets variables of this activity; they become the process's when it completes.
	 */
	public void set_process_context(WfTransaction t, Map newContext) throws BaseException {
		if (newContext == null || newContext.isEmpty()) {
			return;
		}
		Map old = new HashMap(getVariables(t));
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		Iterator it = newContext.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			if (stored) {
				ActivityVariablePersistenceInterface v = pm.createActivityVariable();
				v.setActivityId(po.getId());
				v.setDefinitionId(String.valueOf(e.getKey()));
				v.setValue(e.getValue());
				v.setResultVariable(true);
				try {
					pm.persist(v, false, t);
				} catch (PersistenceException ex) {
					throw new BaseException(ex);
				}
			}
			getVariables(t).put(e.getKey(), e.getValue());
		}
		if (stored) {
			new WfDataEventAuditWrapper(t, this, "activityContextChanged", old, new HashMap(getVariables(t))).store(t);
		}
	}

	public void set_result(WfTransaction t, Map result) throws BaseException, InvalidData {
		set_process_context(t, result);
	}

	public Map result(WfTransaction t) throws BaseException {
		return new HashMap(getVariables(t));
	}

	// ---------------------------------------------------------------- assignments

	private List getAssignmentList(WfTransaction t) throws BaseException {
		if (assignments == null) {
			List ret = new ArrayList();
			PersistentManagerInterface pm = WfUtilities.getPersistentManager();
			try {
				List l = pm.getAllAssignmentsForActivity(po.getId(), t);
				for (int i = 0; l != null && i < l.size(); i++) {
					AssignmentPersistenceInterface a = (AssignmentPersistenceInterface) l.get(i);
					// restored by key, so each row keeps its DAO for later updates
					AssignmentPersistenceInterface ap = pm.restoreAssignment(a.getActivityId(), a.getUserId(),
							a.getResourceType(), t);
					ret.add(new WfAssignmentImpl(ap, this));
				}
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
			assignments = ret;
		}
		return assignments;
	}

	/**
	 * The assignments (WfAssignmentImpl) of this activity, in work order.
	 */
	public List getAssignments(WfTransaction t) throws BaseException {
		return new ArrayList(getAssignmentList(t));
	}

	/**
	 * The assignments still to be done (sent or accepted).
	 */
	public List getOpenAssignments(WfTransaction t) throws BaseException {
		List ret = new ArrayList();
		List l = getAssignmentList(t);
		for (int i = 0; i < l.size(); i++) {
			WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
			if (a.isOpen()) {
				ret.add(a);
			}
		}
		return ret;
	}

	public WfAssignmentInternal getAssignment(WfTransaction t, String resKey, String resType) throws BaseException {
		List l = getAssignmentList(t);
		for (int i = 0; i < l.size(); i++) {
			WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
			if (a.isFor(resKey, resType)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Gives this activity to each of ids (of type resType), in that work order.
	 */
	void assign(WfTransaction t, List ids, String resType) throws BaseException {
		AccreditManager am = WfEngineManager.getInstance().getAccreditManager();
		for (int i = 0; i < ids.size(); i++) {
			String id = (String) ids.get(i);
			// a user who handed this work to someone else (a standing delegation): it goes to them
			if (am != null && "HUMAN".equals(resType)) {
				String agent;
				try {
					agent = am.getUserAccredit(t, process.process_definition_id(t), po.getActivityDefinitionId(), id);
				} catch (RootException e) {
					throw new BaseException(e);
				} catch (RuntimeException e) {
					// a process outside process management has no type to look a rule up by
					agent = null;
				}
				if (agent != null && agent.length() > 0 && !agent.equals(id)) {
					if (getAssignment(t, agent, resType) == null) {
						WfAssignmentImpl a = createAssignment(t, agent, resType, null, null);
						new WfAccreditEventAuditWrapper(t, this, WfUtilities.getResource(t, id), a.assignee(t)).store(t);
					}
					continue;
				}
			}
			if (getAssignment(t, id, resType) == null) {
				createAssignment(t, id, resType, null, null);
			}
		}
	}

	/**
	 * A new assignment of this activity to resKey, made for the resource oldResKey when given (a
	 * delegation); a user's assignment is accepted, one of a role or an organisation waits in its
	 * pool to be taken.
	 */
	WfAssignmentImpl createAssignment(WfTransaction t, String resKey, String resType, String oldResKey,
			String oldResType) throws BaseException {
		WfResourceInternal res = WfUtilities.getResource(t, resKey);
		if (!resType.equals(res.resource_type(t))) {
			res = new WfResourceImpl(t, resKey, resType, 0);
		}
		boolean accepted = "HUMAN".equals(resType) || "SYSTEM".equals(resType);
		WfAssignmentImpl a = new WfAssignmentImpl(t, this, res, accepted, getAssignmentList(t).size(), oldResKey,
				oldResType);
		getAssignmentList(t).add(a);
		if (accepted) {
			setAccepted(t);
		}
		return a;
	}

	void setAccepted(WfTransaction t) throws BaseException {
		if (!po.getIsAccepted()) {
			po.setIsAccepted(true);
			po.setAcceptedTime(System.currentTimeMillis());
			store(t);
		}
	}

	void setCompletedBy(String key, String name) {
		completedBy = key;
		completedByName = name;
	}

	/**
	 * Completes the open assignments (those of a tool's SYSTEM resource).
	 */
	void completeAssignments(WfTransaction t) throws BaseException {
		List l = getOpenAssignments(t);
		try {
			for (int i = 0; i < l.size(); i++) {
				WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
				a.complete(t);
				a.store(t);
			}
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	void deleteAssignments(WfTransaction t) throws BaseException {
		List l = getAssignmentList(t);
		try {
			for (int i = 0; i < l.size(); i++) {
				((WfAssignmentImpl) l.get(i)).delete(t);
			}
			WfUtilities.getPersistentManager().deleteActivityContext(po.getId(), t);
		} catch (RootException e) {
			throw new BaseException(e);
		}
	}

	// ---------------------------------------------------------------- completion

	public void complete(WfTransaction t) throws BaseException, CannotComplete {
		complete(t, null);
	}

	/**
	 * Completes this activity (a countersigned one only when no assignment is left) and routes
	 * on: to nextActDefId when given, else as the transitions' conditions say. The activity's
	 * variables become the process's, but for the choice of the next step, which is this send's.
	 */
	public void complete(WfTransaction t, String nextActDefId) throws BaseException, CannotComplete {
		if (!WfProcessImpl.OPEN_RUNNING.equals(po.getState())) {
			throw new CannotComplete("环节" + po.getName() + "的状态为" + po.getState() + "，不能完成");
		}
		// a suspended process moves on no more than a suspended step
		if (WfProcessImpl.OPEN_SUSPENDED.equals(process.state(t))) {
			throw new CannotComplete("环节" + po.getName() + "所在流程的状态为" + process.state(t) + "，不能完成");
		}
		if (isMulti(t) && !getOpenAssignments(t).isEmpty()) {
			return;
		}
		List open = getOpenAssignments(t);
		for (int i = 0; i < open.size(); i++) {
			WfAssignmentImpl a = (WfAssignmentImpl) open.get(i);
			a.cancel(t);
			a.store(t);
		}
		Map ctx = process_context(t);
		Map own = new HashMap(getVariables(t));
		own.remove(WorkFowConst.NextActivityName);
		own.remove(WorkFowConst.NextActivityPartyName);
		own.remove("nextActivityPartyDisName");
		if (!own.isEmpty()) {
			process.writeContext(t, own);
		}
		// completed without a send naming the previous step: this activity is it
		if (!getVariables(t).containsKey(WorkFowConst.PreviousActivity)) {
			ctx.put(WorkFowConst.PreviousActivity, po.getActivityDefinitionId());
			ctx.put(WorkFowConst.PreviousActivityName, po.getName());
			ctx.put(WorkFowConst.PreviousResource, completedBy);
			ctx.put(WorkFowConst.PreviousResourceName, completedByName);
		}
		finish(t, ctx, nextActDefId);
		process.checkCompleted(t);
	}

	/**
	 * Closes this activity and routes on from it with ctx.
	 */
	void finish(WfTransaction t, Map ctx, String nextActDefId) throws BaseException {
		changeState(t, WfProcessImpl.CLOSED_COMPLETED);
		process.routeFrom(t, this, ctx, nextActDefId);
	}

	public void suspend(WfTransaction t) throws BaseException, NotRunning, AlreadySuspended {
		if (WfProcessImpl.OPEN_SUSPENDED.equals(po.getState())) {
			throw new AlreadySuspended("环节" + po.getName() + "已挂起");
		}
		if (!WfProcessImpl.OPEN_RUNNING.equals(po.getState())) {
			throw new NotRunning("环节" + po.getName() + "没有运行");
		}
		changeState(t, WfProcessImpl.OPEN_SUSPENDED);
	}

	public void resume(WfTransaction t) throws BaseException, NotSuspended {
		if (!WfProcessImpl.OPEN_SUSPENDED.equals(po.getState())) {
			throw new NotSuspended("环节" + po.getName() + "没有挂起");
		}
		changeState(t, WfProcessImpl.OPEN_RUNNING);
	}

	/**
	 * Closes this activity in closedState (closed.terminated or closed.aborted) without routing
	 * on; its open assignments are cancelled.
	 */
	void stop(WfTransaction t, String closedState) throws BaseException, NotRunning {
		if (!po.getState().startsWith("open")) {
			throw new NotRunning("环节" + po.getName() + "已结束");
		}
		List open = getOpenAssignments(t);
		for (int i = 0; i < open.size(); i++) {
			WfAssignmentImpl a = (WfAssignmentImpl) open.get(i);
			a.cancel(t);
			a.store(t);
		}
		changeState(t, closedState);
	}

	/**
	 * Keeps the limit and warning times of the new activity (its Limit and warnTime extended
	 * attribute) and the deadlines of the definition (WF_DEADLINE). Each is a count in the process's
	 * DurationUnit from the activity's start, counted by the engine's AddDateClassName with the
	 * process's data (which may set the count and unit in their place); the process variables it
	 * names to delete are then deleted. A deadline whose condition is no count is not kept.
	 */
	void createDeadlines(WfTransaction t, Activity def) throws BaseException {
		Deadlines dls = (Deadlines) def.get("Deadlines");
		String unit = ((XMLComplexElement) process.getDefinition().get("ProcessHeader")).get("DurationUnit").toString();
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		StandarAddDate addDate = WfEngineManager.getInstance().getAddDate();
		Map data = process.process_context(t);
		Set toDel = new HashSet();
		Date start = new Date(po.getActivatedTime());
		po.setLimitTime(addDate.getDateTime(unit, start, po.getProcessId(), po.getId(), data, toDel,
				LimitAdmin.toInt(def.get("Limit").toString())));
		po.setWarnTime(addDate.getWarnDateTime(unit, start, po.getProcessId(), po.getId(), data, toDel,
				LimitAdmin.toInt(def.getExtendedAttributeValue("warnTime"))));
		store(t);
		for (int i = 0; i < dls.size(); i++) {
			Deadline d = (Deadline) dls.get(i);
			long time;
			try {
				time = addDate.getDateTime(unit, start, po.getProcessId(), po.getId(), data, toDel,
						Integer.parseInt(d.get("DeadlineCondition").toString().trim()));
			} catch (NumberFormatException e) {
				continue;
			}
			if (time == 0) {
				continue;
			}
			DeadlinePersistenceInterface dp = pm.createDeadline();
			dp.setProcessId(po.getProcessId());
			dp.setActivityId(po.getId());
			dp.setTimeLimit(time);
			dp.setExceptionName(d.get("ExceptionName").toString());
			dp.setSynchronous("SYNCHR".equals(d.get("Execution").toString()));
			try {
				pm.persist(dp, t);
			} catch (PersistenceException e) {
				throw new BaseException(e);
			}
		}
		process.deleteContext(t, toDel);
	}

	/**
	 * The deadlines of this open activity reached by now raise their exceptions: the names go in
	 * actToExcNames (activity id to a list of names) and the process follows the activity's
	 * EXCEPTION transition of each name (else its DEFAULTEXCEPTION one). A synchronous deadline
	 * first ends the activity (closed.terminated), an asynchronous one leaves it open. Then the
	 * limit agent the activity names (extended attribute limitAgentClassName) runs; a failing agent
	 * is only logged. Reached deadlines are removed. True when one was reached.
	 */
	public boolean checkDeadlines(WfTransaction t, long now, Map actToExcNames) throws BaseException {
		if (!po.getState().startsWith("open")) {
			return false;
		}
		PersistentManagerInterface pm = WfUtilities.getPersistentManager();
		List reached = new ArrayList();
		try {
			List all = pm.getAllDeadlinesForActivity(po.getProcessId(), po.getId(), t);
			pm.deleteDeadlines(po.getProcessId(), po.getId(), t);
			for (int i = 0; i < all.size(); i++) {
				DeadlinePersistenceInterface d = (DeadlinePersistenceInterface) all.get(i);
				if (d.getTimeLimit() < now) {
					reached.add(d);
				} else {
					DeadlinePersistenceInterface kept = pm.createDeadline();
					kept.setProcessId(d.getProcessId());
					kept.setActivityId(d.getActivityId());
					kept.setTimeLimit(d.getTimeLimit());
					kept.setExceptionName(d.getExceptionName());
					kept.setSynchronous(d.isSynchronous());
					pm.persist(kept, t);
				}
			}
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
		if (reached.isEmpty()) {
			return false;
		}
		List names = new ArrayList();
		boolean sync = false;
		long time = 0;
		for (int i = 0; i < reached.size(); i++) {
			DeadlinePersistenceInterface d = (DeadlinePersistenceInterface) reached.get(i);
			names.add(d.getExceptionName());
			sync = sync || d.isSynchronous();
			time = Math.max(time, d.getTimeLimit());
		}
		actToExcNames.put(po.getId(), names);
		if (sync) {
			try {
				stop(t, "closed.terminated");
			} catch (NotRunning e) {
				throw new BaseException(e);
			}
		}
		for (int i = 0; i < names.size(); i++) {
			process.routeException(t, this, (String) names.get(i));
		}
		process.checkCompleted(t);
		String agent = getDefinition(t).getExtendedAttributeValue("limitAgentClassName");
		if (agent != null && agent.length() > 0) {
			try {
				LimitAgent la = (LimitAgent) Thread.currentThread().getContextClassLoader().loadClass(agent)
						.newInstance();
				la.configure(WfEngineManager.getInstance().getCallbackUtilities());
				la.invoke(new LimitAgentSessionImpl(po.getProcessId(), po.getId(), time, Long.MAX_VALUE));
			} catch (Exception e) {
				LogFactory.getLog(WfActivityImpl.class).error("期限代理出错:" + agent, e);
			}
		}
		return true;
	}

	/**
	 * Moves this activity and its completed assignments to the *_END tables and deletes the rest
	 * of it (assignments, variables; the WF_ACTIVITY row goes with the process).
	 */
	void moveToEnd(WfTransaction t) throws BaseException {
		try {
			new WfActivityEndImpl(po).persist(t);
			List l = getAssignmentList(t);
			for (int i = 0; i < l.size(); i++) {
				WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
				if (a.isCompleted()) {
					new WfAssignmentEndImpl(a.getPersistentObject()).persist(t);
				}
			}
			deleteAssignments(t);
		} catch (TransactionException e) {
			throw new BaseException(e);
		}
		ended = true;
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
		if (!stored || ended) {
			return;
		}
		try {
			WfUtilities.getPersistentManager().persist(po, isNew, t);
			isNew = false;
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
		try {
			deleteAssignments(t);
			WfUtilities.getPersistentManager().deleteActivity(po.getId(), t);
		} catch (RootException e) {
			throw new TransactionException(e);
		}
	}

	ActivityPersistenceInterface getPersistentObject() {
		return po;
	}

	public String toString() {
		return "[Activity " + po.getId() + " " + po.getActivityDefinitionId() + "]";
	}
}
