/*
 * Offers the client process interface over a process known only by procId, and sends every
 * operation to the engine's WfProcessImpl found through WfUtilities.getProcess. Most operations
 * come in pairs. The form that takes a WfTransaction works inside the caller's transaction. The
 * form without one creates a transaction and calls the first form. Setters and state changes then
 * commit, or roll back on a RootException, while read-only calls just release in finally. Failures
 * funnel through toBase into BaseException, except that the exceptions a method declares are
 * rethrown as they are. Activities, managers and history come back as further wrappers built from
 * userAuth and procId.
 */
package net.privatra.workflow;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadyRunning;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotChangeRequester;
import net.privatra.workflow.api.client.wfmodel.CannotResume;
import net.privatra.workflow.api.client.wfmodel.CannotStart;
import net.privatra.workflow.api.client.wfmodel.CannotStop;
import net.privatra.workflow.api.client.wfmodel.CannotSuspend;
import net.privatra.workflow.api.client.wfmodel.HistoryNotAvailable;
import net.privatra.workflow.api.client.wfmodel.InvalidData;
import net.privatra.workflow.api.client.wfmodel.InvalidState;
import net.privatra.workflow.api.client.wfmodel.NotRunning;
import net.privatra.workflow.api.client.wfmodel.NotSuspended;
import net.privatra.workflow.api.client.wfmodel.ResultNotAvailable;
import net.privatra.workflow.api.client.wfmodel.TransitionNotAllowed;
import net.privatra.workflow.api.client.wfmodel.UpdateNotAllowed;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfActivityIterator;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;
import net.privatra.workflow.api.client.wfmodel.WfEventAuditIterator;
import net.privatra.workflow.api.client.wfmodel.WfExecutionObject;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfmodel.WfRequester;
import net.privatra.workflow.api.client.wfmodel.how_closedType;
import net.privatra.workflow.api.client.wfmodel.while_openType;
import net.privatra.workflow.api.client.wfmodel.why_not_runningType;
import net.privatra.workflow.api.client.wfmodel.workflow_stateType;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.working.WfActivityInternal;

/**
 * Client view of a process: it finds the engine's process by key for each call, as the user
 * userAuth. A call without a transaction runs in one of its own.
 */
public class WfProcessWrapper implements WfProcess {
	/**
	 * The caller's identity, passed on to every activity, manager and iterator wrapper created
	 * here.
	 */
	private String userAuth;
	/**
	 * The process key. key(), equals, hashCode and toString depend on it alone.
	 */
	private String procId;

	protected WfProcessWrapper(String userAuth, String procId) {
		this.userAuth = userAuth;
		this.procId = procId;
	}

	private WfProcessImpl impl(WfTransaction t) throws BaseException {
		// The process is looked up on each call rather than cached, so the wrapper holds no engine
		// state. An unknown key raises BaseException instead of returning null.
		WfProcessImpl p = (WfProcessImpl) WfUtilities.getProcess(t, procId);
		if (p == null) {
			throw new BaseException("流程实例不存在:" + procId);
		}
		return p;
	}

	static BaseException toBase(RootException e) {
		// An exception that is already a BaseException is returned unchanged, so its subtype
		// survives. Any other RootException is wrapped in a new BaseException.
		return e instanceof BaseException ? (BaseException) e : new BaseException(e);
	}

	// ---------------------------------------------------------------- attributes

	public String key() throws BaseException {
		// No lookup is made, so the key comes back even if the process no longer exists.
		return procId;
	}

	public String key(WfTransaction t) throws BaseException {
		return procId;
	}

	public String name() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// This is a read-only call, so the transaction is never committed, only released in
			// finally.
			return name(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public String name(WfTransaction t) throws BaseException {
		return impl(t).name(t);
	}

	public void set_name(String new_name) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			set_name(t, new_name);
			// The commit happens only after the change succeeds. Any RootException rolls back and
			// is rethrown through toBase.
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void set_name(WfTransaction t, String new_name) throws BaseException {
		impl(t).set_name(t, new_name);
	}

	public String description() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return description(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public String description(WfTransaction t) throws BaseException {
		return impl(t).description(t);
	}

	public void set_description(String new_description) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			set_description(t, new_description);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void set_description(WfTransaction t, String new_description) throws BaseException {
		impl(t).set_description(t, new_description);
	}

	public short priority() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return priority(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public short priority(WfTransaction t) throws BaseException {
		// The engine's priority is narrowed to short. A value outside -32768..32767 wraps: for
		// example, 40000 becomes 40000 - 65536 = -25536.
		return (short) impl(t).priority(t);
	}

	public void set_priority(short new_priority) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			set_priority(t, new_priority);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void set_priority(WfTransaction t, short new_priority) throws BaseException {
		impl(t).set_priority(t, new_priority);
	}

	public String process_definition_id(WfTransaction t) throws BaseException {
		return impl(t).process_definition_id(t);
	}

	public String process_type() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return process_type(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public String process_type(WfTransaction t) throws BaseException {
		return impl(t).process_type(t);
	}

	/**
	 * When the process was created (milliseconds).
	 */
	public long startedTime() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// There is no transaction-taking form for this getter or the next; each reads the
			// engine process inside its own short transaction.
			return impl(t).getStartedTime(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The organisation of the user who created the process.
	 */
	public String resRequesterOrg() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return impl(t).getResourceReqOrg(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public UtcT last_state_time() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return last_state_time(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public UtcT last_state_time(WfTransaction t) throws BaseException {
		// The stored millisecond time goes into the first UtcT field, and the other three fields
		// are left at zero.
		return new UtcT(impl(t).getLastStateTime(t), 0, (short) 0, (short) 0);
	}

	// ---------------------------------------------------------------- state

	public String state() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return state(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * States are dotted strings, such as the closed.terminated that terminate passes below.
	 */
	public String state(WfTransaction t) throws BaseException {
		return impl(t).state(t);
	}

	public workflow_stateType workflow_state() throws BaseException {
		// Every sub-state enum and valid_states is derived from the state string by
		// WfActivityWrapper's static mappings, which this class reuses for processes.
		return WfActivityWrapper.workflowState(state());
	}

	public workflow_stateType workflow_state(WfTransaction t) throws BaseException {
		return WfActivityWrapper.workflowState(state(t));
	}

	public while_openType while_open() throws BaseException {
		return WfActivityWrapper.whileOpen(state());
	}

	public while_openType while_open(WfTransaction t) throws BaseException {
		return WfActivityWrapper.whileOpen(state(t));
	}

	public why_not_runningType why_not_running() throws BaseException {
		return WfActivityWrapper.whyNotRunning(state());
	}

	public why_not_runningType why_not_running(WfTransaction t) throws BaseException {
		return WfActivityWrapper.whyNotRunning(state(t));
	}

	public how_closedType how_closed() throws BaseException {
		return WfActivityWrapper.howClosed(state());
	}

	public how_closedType how_closed(WfTransaction t) throws BaseException {
		return WfActivityWrapper.howClosed(state(t));
	}

	public String[] valid_states() throws BaseException {
		return WfActivityWrapper.validStates(state());
	}

	public String[] valid_states(WfTransaction t) throws BaseException {
		return WfActivityWrapper.validStates(state(t));
	}

	public void change_state(String new_i_state) throws BaseException, InvalidState, TransitionNotAllowed {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			change_state(t, new_i_state);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			// The declared exceptions are rethrown with their own types after the rollback, so
			// callers can catch InvalidState or TransitionNotAllowed. Everything else goes through
			// toBase.
			if (e instanceof InvalidState)
				throw (InvalidState) e;
			if (e instanceof TransitionNotAllowed)
				throw (TransitionNotAllowed) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void change_state(WfTransaction t, String new_i_state)
			throws BaseException, InvalidState, TransitionNotAllowed {
		// Transition rules are enforced by the engine process, not by this wrapper.
		impl(t).change_state(t, new_i_state);
	}

	public void suspend() throws BaseException, CannotSuspend, NotRunning, AlreadySuspended {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			suspend(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			// Each of the three declared exceptions keeps its type, and the rollback runs first in
			// every branch.
			if (e instanceof CannotSuspend)
				throw (CannotSuspend) e;
			if (e instanceof NotRunning)
				throw (NotRunning) e;
			if (e instanceof AlreadySuspended)
				throw (AlreadySuspended) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void suspend(WfTransaction t) throws BaseException, CannotSuspend, NotRunning, AlreadySuspended {
		impl(t).suspend(t);
	}

	public void resume() throws BaseException, CannotResume, NotSuspended {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			resume(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof CannotResume)
				throw (CannotResume) e;
			if (e instanceof NotSuspended)
				throw (NotSuspended) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void resume(WfTransaction t) throws BaseException, CannotResume, NotSuspended {
		impl(t).resume(t);
	}

	public void terminate() throws BaseException, CannotStop, NotRunning {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			terminate(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof CannotStop)
				throw (CannotStop) e;
			if (e instanceof NotRunning)
				throw (NotRunning) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void terminate(WfTransaction t) throws BaseException, CannotStop, NotRunning {
		// terminate and abort both use the engine's stop and differ only in the closed state they
		// record: closed.terminated here, closed.aborted below.
		impl(t).stop(t, "closed.terminated");
	}

	public void abort() throws BaseException, CannotStop, NotRunning {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			abort(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof CannotStop)
				throw (CannotStop) e;
			if (e instanceof NotRunning)
				throw (NotRunning) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void abort(WfTransaction t) throws BaseException, CannotStop, NotRunning {
		impl(t).stop(t, "closed.aborted");
	}

	public void start() throws BaseException, CannotStart, AlreadyRunning {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// No initial activities are chosen; inits is passed as null.
			start(t, null);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof CannotStart)
				throw (CannotStart) e;
			if (e instanceof AlreadyRunning)
				throw (AlreadyRunning) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Starts the process at the activities of the definitions in inits (its start activities when
	 * empty).
	 */
	public void start(WfTransaction t, Set inits) throws BaseException, CannotStart, AlreadyRunning {
		// inits is handed to the engine process unchanged.
		impl(t).start(t, inits);
	}

	// ---------------------------------------------------------------- context

	public Map process_context() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return process_context(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public Map process_context(WfTransaction t) throws BaseException {
		return impl(t).process_context(t);
	}

	public void set_process_context(Map new_context) throws BaseException, InvalidData, UpdateNotAllowed {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			set_process_context(t, new_context);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof InvalidData)
				throw (InvalidData) e;
			if (e instanceof UpdateNotAllowed)
				throw (UpdateNotAllowed) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void set_process_context(WfTransaction t, Map new_context)
			throws BaseException, InvalidData, UpdateNotAllowed {
		impl(t).set_process_context(t, new_context);
	}

	public Map result() throws BaseException, ResultNotAvailable {
		// The result is the process context as it stands when read.
		return process_context();
	}

	public Map result(WfTransaction t) throws BaseException, ResultNotAvailable {
		return process_context(t);
	}

	public Map get_formal_parameters() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// The formal parameters are read in a short transaction that is released without a
			// commit.
			return impl(t).get_formal_parameters(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	// ---------------------------------------------------------------- requester and manager

	/**
	 * The activity whose sub-process this is; a process a user created has no requester here.
	 */
	public WfRequester requester() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return requester(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public WfRequester requester(WfTransaction t) throws BaseException {
		WfProcessImpl p = impl(t);
		// The requesting activity is stored as two ids, the activity and the process it belongs
		// to. Both are needed to rebuild its wrapper.
		String actId = p.getPersistentObject().getActivityRequesterId();
		String parentId = p.getPersistentObject().getActivityRequestersProcessId();
		// If either id is missing there is no activity requester, and null is returned.
		if (actId == null || parentId == null) {
			return null;
		}
		return WfEngineManager.getInstance().getObjectFactory().createActivityWrapper(userAuth, parentId, actId);
	}

	public void set_requester(WfRequester new_requester) throws BaseException, CannotChangeRequester {
		// The requester is registered through WfUtilities under the process key.
		WfUtilities.addProcessRequester(procId, new_requester);
	}

	public void set_requester(WfTransaction t, WfRequester new_requester) throws BaseException, CannotChangeRequester {
		WfUtilities.addProcessRequester(procId, new_requester);
	}

	public WfProcessMgr manager() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return manager(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public WfProcessMgr manager(WfTransaction t) throws BaseException {
		// The manager wrapper is named after the manager the engine process records, so it reads
		// that manager's current data.
		return new WfProcessMgrWrapper(userAuth, impl(t).manager_name(t));
	}

	// ---------------------------------------------------------------- activities

	public int how_many_step() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return how_many_step(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public int how_many_step(WfTransaction t) throws BaseException {
		// This counts every activity the engine lists for the process, by loading the full list.
		return impl(t).getAllActivities(t).size();
	}

	public WfActivityIterator get_iterator_step() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_iterator_step(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public WfActivityIterator get_iterator_step(WfTransaction t) throws BaseException {
		// The iterator is built from the caller's transaction and the process key.
		return new WfActivityIteratorWrapper(t, userAuth, procId);
	}

	public WfActivity[] get_sequence_step(int how_many) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_sequence_step(t, how_many);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The activities, oldest first; all of them for how_many 0 or less.
	 */
	public WfActivity[] get_sequence_step(WfTransaction t, int how_many) throws BaseException {
		return toWrappers(t, impl(t).getAllActivities(t), how_many);
	}

	public WfActivity[] get_active_sequence_step(int how_many) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_active_sequence_step(t, how_many);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The open activities, the first created first.
	 */
	public WfActivity[] get_active_sequence_step(WfTransaction t, int how_many) throws BaseException {
		return toWrappers(t, impl(t).getActiveActivities(t), how_many);
	}

	private WfActivity[] toWrappers(WfTransaction t, List acts, int how_many) throws BaseException {
		// how_many of 0 or less means all; otherwise the count is clipped to the list size. For
		// example, with 3 activities, how_many 5 gives 3 wrappers and how_many 2 gives the first
		// 2.
		int n = how_many <= 0 ? acts.size() : Math.min(how_many, acts.size());
		WfActivity[] ret = new WfActivity[n];
		for (int i = 0; i < n; i++) {
			// Each wrapper is built from the process key and the activity key, not from the engine
			// activity object.
			ret[i] = WfEngineManager.getInstance().getObjectFactory().createActivityWrapper(userAuth, procId,
					((WfActivityInternal) acts.get(i)).key(t));
		}
		return ret;
	}

	public boolean is_member_of_step(WfActivity asgn) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return is_member_of_step(t, asgn);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public boolean is_member_of_step(WfTransaction t, WfActivity asgn) throws BaseException {
		// Membership is tested by looking up the given activity's key in this process.
		return impl(t).getActivity(t, asgn.key(t)) != null;
	}

	public WfActivityIterator get_activities_in_state(String as) throws BaseException, InvalidState {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_activities_in_state(t, as);
		} catch (RootException e) {
			if (e instanceof InvalidState)
				throw (InvalidState) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public WfActivityIterator get_activities_in_state(WfTransaction t, String as) throws BaseException, InvalidState {
		// The state name is validated first, so an unknown state raises InvalidState before any
		// iterator is built.
		if (!WfActivityWrapper.isState(as)) {
			throw new InvalidState("不存在的状态:" + as);
		}
		WfActivityIterator it = new WfActivityIteratorWrapper(t, userAuth, procId);
		try {
			// Filtering is left to the iterator's query, which compares each activity's state
			// string with as. For example, open.running gives state.equals("open.running").
			it.set_query_expression(t, "state.equals(\"" + as + "\")");
		} catch (RootException e) {
			throw toBase(e);
		}
		return it;
	}

	// ---------------------------------------------------------------- next steps

	/**
	 * The activity of definition actDefId with the participants it has when userId sends to it.
	 */
	public ActivityInfo getActivityInfo(String actDefId, String userId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			WfProcessImpl p = impl(t);
			// actDefId is resolved on the process with getActivityById.
			WfActivityImpl act = (WfActivityImpl) p.getActivityById(t, actDefId);
			// The activity's definition and the current process context feed the engine's
			// participant calculation for userId.
			return p.getActivityInfo(t, act.getDefinition(t), userId, p.process_context(t));
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public List get_All_Next_ActDefine(String act) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_All_Next_ActDefine(t, act);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The definitions (xpdl Activity) of the activities that may follow act, whatever the
	 * conditions.
	 */
	public List get_All_Next_ActDefine(WfTransaction t, String act) throws BaseException {
		// A null context asks the engine for the next activities without weighing conditions.
		return impl(t).getNextActivityDefs(t, act, null);
	}

	/**
	 * The definitions of the activities that follow act when context is added to the process
	 * context.
	 */
	public List get_Next_ActDefine(WfTransaction t, String act, Map context) throws BaseException {
		WfProcessImpl p = impl(t);
		Map c = p.process_context(t);
		// Entries in context override those of the same name in the map the conditions are
		// evaluated against.
		if (context != null) {
			c.putAll(context);
		}
		return p.getNextActivityDefs(t, act, c);
	}

	/**
	 * The next-step choices after activity definition actDefId (ActivityInfo, with the
	 * participants each has when userId sends), by the conditions over the process context with
	 * context added.
	 */
	public List get_All_Next_ActInfo(WfTransaction t, String actDefId, Map context, String userId)
			throws BaseException {
		// The engine combines context with the process context and works out each choice's
		// participants for userId.
		return impl(t).getNextActivityInfos(t, actDefId, context, userId);
	}

	public List get_All_Next_ActInfo(String actDefId, String userId) throws BaseException {
		// These overloads add no extra context, so the conditions see only the process context.
		return get_All_Next_ActInfo(actDefId, null, userId);
	}

	public List get_All_Next_ActInfo(WfTransaction t, String actDefId, String userId) throws BaseException {
		return get_All_Next_ActInfo(t, actDefId, null, userId);
	}

	public List get_All_Next_ActInfo(String actDefId, Map context, String userId) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_All_Next_ActInfo(t, actDefId, context, userId);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	// ---------------------------------------------------------------- participants

	/**
	 * The users who have handled the process.
	 */
	public List get_all_parties() throws BaseException {
		try {
			// This reads straight from the persistent manager without a transaction, and turns
			// persistence errors into BaseException.
			return WfUtilities.getPersistentManager().getAllParties(procId);
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
	}

	public List get_all_responsibles() throws BaseException {
		try {
			return WfUtilities.getPersistentManager().getAllResponsibles(procId);
		} catch (PersistenceException e) {
			throw new BaseException(e);
		}
	}

	// ---------------------------------------------------------------- history

	public int how_many_history() throws BaseException, HistoryNotAvailable {
		// This counts over a history iterator made with no query and no mask.
		return get_iterator_history(null, null).how_many();
	}

	public int how_many_history(WfTransaction t) throws BaseException, HistoryNotAvailable {
		return get_iterator_history(t, null, null).how_many(t);
	}

	public WfEventAuditIterator get_iterator_history(String SubType, Map mask)
			throws BaseException, HistoryNotAvailable {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_iterator_history(t, SubType, mask);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The events of the process itself, oldest first; SubType is a query over them.
	 */
	public WfEventAuditIterator get_iterator_history(WfTransaction t, String SubType, Map mask)
			throws BaseException, HistoryNotAvailable {
		// The iterator lists the events of this process key, read within the given transaction.
		WfEventAuditIterator it = new WfEventAuditIteratorWrapper(t, userAuth, procId);
		try {
			// The query and the mask are both set before the iterator is returned, so a failure in
			// either surfaces here as BaseException.
			it.set_query_expression(t, SubType);
			it.set_names_in_expression(t, mask);
		} catch (RootException e) {
			throw toBase(e);
		}
		return it;
	}

	public WfEventAudit[] get_sequence_history(int how_many) throws BaseException, HistoryNotAvailable {
		// A new iterator is made on each call, so the sequence always starts from the oldest
		// event.
		return get_iterator_history(null, null).get_next_n_sequence(how_many);
	}

	public WfEventAudit[] get_sequence_history(WfTransaction t, int how_many)
			throws BaseException, HistoryNotAvailable {
		return get_iterator_history(t, null, null).get_next_n_sequence(t, how_many);
	}

	public boolean is_member_of_history(WfExecutionObject step) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return is_member_of_history(t, step);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Whether step is this process or one of its activities.
	 */
	public boolean is_member_of_history(WfTransaction t, WfExecutionObject step) throws BaseException {
		String k = step.key(t);
		// The process's own key is checked first. Otherwise each activity key is compared in turn,
		// so the cost grows with the number of activities.
		if (procId.equals(k)) {
			return true;
		}
		// Closed activities are included, since the full activity list is scanned.
		Iterator it = impl(t).getAllActivities(t).iterator();
		while (it.hasNext()) {
			if (k.equals(((WfActivityInternal) it.next()).key(t))) {
				return true;
			}
		}
		return false;
	}

	public boolean equals(Object obj) {
		// Two wrappers are equal when they carry the same process key, whatever their userAuth;
		// hashCode follows the same key.
		return obj instanceof WfProcessWrapper && procId.equals(((WfProcessWrapper) obj).procId);
	}

	public int hashCode() {
		return procId.hashCode();
	}

	public String toString() {
		return "[Process " + procId + "]";
	}
}
