/*
 * Gives clients an activity view that holds only three strings and looks up the engine activity
 * through impl on every call, so nothing read earlier is cached. Each operation has a
 * transaction-taking variant that does the work and a variant that opens its own transaction,
 * delegates, commits only when it writes, rolls back on RootException, and releases in a finally
 * block. Caught exceptions are rethrown unchanged when they are one of the operation's declared
 * checked types, and otherwise converted by toBase. Static helpers split the dotted state strings
 * into the enum parts the interface reports. Terminate, abort and createAssignment also notify the
 * owning process within the same transaction.
 */
package net.privatra.workflow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.timebase.UtcT;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.AlreadySuspended;
import net.privatra.workflow.api.client.wfmodel.CannotComplete;
import net.privatra.workflow.api.client.wfmodel.CannotResume;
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
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfAssignmentIterator;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;
import net.privatra.workflow.api.client.wfmodel.WfEventAuditIterator;
import net.privatra.workflow.api.client.wfmodel.WfExecutionObject;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.how_closedType;
import net.privatra.workflow.api.client.wfmodel.while_openType;
import net.privatra.workflow.api.client.wfmodel.why_not_runningType;
import net.privatra.workflow.api.client.wfmodel.workflow_stateType;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

/**
 * Client view of an activity: it finds the engine's activity by process and activity key for each
 * call, as the user userAuth. A call without a transaction runs in one of its own.
 */
public class WfActivityWrapper implements WfActivity {
	/**
	 * The six state strings the activity recognises; isState checks against this list, which lets
	 * change_state tell a known but unreachable target from an unknown string. The list is raw and
	 * fixed-size.
	 */
	private static final List STATES = Arrays.asList(new String[] { "open.running", "open.not_running.not_started",
			"open.not_running.suspended", "closed.completed", "closed.terminated", "closed.aborted" });

	/**
	 * Passed on to every wrapper this class creates and to the process's assigned call; it is
	 * never checked here.
	 */
	private String userAuth;
	/**
	 * Together with actId, the only identity the wrapper keeps; the engine objects are found again
	 * from these keys on each call.
	 */
	private String procId;
	private String actId;

	/**
	 * Stores the keys without checking them, so a bad key only surfaces as a BaseException on the
	 * first call that goes through impl.
	 */
	protected WfActivityWrapper(String userAuth, String procId, String actId) {
		this.userAuth = userAuth;
		this.procId = procId;
		this.actId = actId;
	}

	/**
	 * Looks up the process by procId in t, then the activity by actId; a missing process and a
	 * missing activity both end in the same BaseException naming actId. The cast assumes the
	 * process hands back WfActivityImpl objects.
	 */
	private WfActivityImpl impl(WfTransaction t) throws BaseException {
		WfProcessInternal p = WfUtilities.getProcess(t, procId);
		WfActivityImpl a = p == null ? null : (WfActivityImpl) p.getActivity(t, actId);
		if (a == null) {
			throw new BaseException("环节实例不存在:" + actId);
		}
		return a;
	}

	/**
	 * Uses WfProcessWrapper's conversion, so activity and process wrappers turn engine exceptions
	 * into BaseException by the same method.
	 */
	private static BaseException toBase(RootException e) {
		return WfProcessWrapper.toBase(e);
	}

	// ---------------------------------------------------------------- states

	static boolean isState(String state) {
		// List.contains, so null or any string outside the six gives false.
		return STATES.contains(state);
	}

	static workflow_stateType workflowState(String state) {
		// Prefix test: any string not starting with "open", unknown ones included, maps to closed;
		// "closed.aborted" gives closed, "open.running" gives open.
		return state.startsWith("open") ? workflow_stateType.open : workflow_stateType.closed;
	}

	static while_openType whileOpen(String state) {
		// Only strings starting with "open.running" give running; every other string, including
		// closed ones such as "closed.completed", gives not_running, so the result only has
		// meaning for open states.
		return state.startsWith("open.running") ? while_openType.running : while_openType.not_running;
	}

	static why_not_runningType whyNotRunning(String state) {
		// Suffix test: "open.not_running.suspended" gives suspended; every other string, including
		// "open.running", gives not_started.
		return state.endsWith("suspended") ? why_not_runningType.suspended : why_not_runningType.not_started;
	}

	static how_closedType howClosed(String state) {
		// Suffix tests with completed as the fallback, so open or unknown strings also map to
		// completed.
		if (state.endsWith("terminated"))
			return how_closedType.terminated;
		if (state.endsWith("aborted"))
			return how_closedType.aborted;
		return how_closedType.completed;
	}

	/**
	 * The states an object in state may change to.
	 */
	static String[] validStates(String state) {
		// Running may only be suspended or stopped; returning to not_started is not listed. A
		// target of closed.completed is never listed, and change_state has no branch for it.
		if ("open.running".equals(state))
			return new String[] { "open.not_running.suspended", "closed.terminated", "closed.aborted" };
		if ("open.not_running.suspended".equals(state))
			return new String[] { "open.running", "closed.terminated", "closed.aborted" };
		if ("open.not_running.not_started".equals(state))
			return new String[] { "open.running", "closed.terminated", "closed.aborted" };
		// Closed states, unknown strings and null give an empty array, not null.
		return new String[0];
	}

	// ---------------------------------------------------------------- attributes

	public String key() throws BaseException {
		// Answered from the stored key with no transaction or lookup, so it succeeds even when the
		// activity no longer exists.
		return actId;
	}

	public String key(WfTransaction t) throws BaseException {
		return actId;
	}

	public String name() throws BaseException {
		// t starts as null so the finally block can run even when createTransaction throws;
		// releaseTransaction is then handed null.
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// Read-only, so the transaction is released without a commit.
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
			// Reached only when the delegate returned; any RootException skips the commit and goes
			// to the rollback, which is given the cause.
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw toBase(e);
		} finally {
			// Runs after commit or rollback alike, so every transaction opened here is released
			// once.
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
		// The value from the engine is narrowed to short; anything outside short's range wraps,
		// e.g. 40000 becomes -25536.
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

	/**
	 * This and the next two accessors exist only in transaction-taking form, so callers must
	 * supply t.
	 */
	public String activity_definition_id(WfTransaction t) throws BaseException {
		return impl(t).activity_definition_id(t);
	}

	public String getSourceReferenceId(WfTransaction t) throws BaseException {
		return impl(t).getSourceReferenceId(t);
	}

	public String getFormId(WfTransaction t) throws BaseException {
		return impl(t).getFormId(t);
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
		return impl(t).last_state_time(t);
	}

	public WfProcess container() throws BaseException {
		// Builds a new process wrapper from the stored keys on each call, without a transaction
		// and without checking that the process exists.
		return WfEngineManager.getInstance().getObjectFactory().createProcessWrapper(userAuth, procId);
	}

	public WfProcess container(WfTransaction t) throws BaseException {
		// t is ignored; the result is the same as container().
		return container();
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

	public String state(WfTransaction t) throws BaseException {
		// The full dotted state string as the engine holds it; the enum accessors below derive
		// from it.
		return impl(t).state(t);
	}

	public workflow_stateType workflow_state() throws BaseException {
		// state() opens and releases its own transaction, so each of these no-argument accessors
		// reads the state separately.
		return workflowState(state());
	}

	public workflow_stateType workflow_state(WfTransaction t) throws BaseException {
		return workflowState(state(t));
	}

	public while_openType while_open() throws BaseException {
		return whileOpen(state());
	}

	public while_openType while_open(WfTransaction t) throws BaseException {
		return whileOpen(state(t));
	}

	public why_not_runningType why_not_running() throws BaseException {
		return whyNotRunning(state());
	}

	public why_not_runningType why_not_running(WfTransaction t) throws BaseException {
		return whyNotRunning(state(t));
	}

	public how_closedType how_closed() throws BaseException {
		return howClosed(state());
	}

	public how_closedType how_closed(WfTransaction t) throws BaseException {
		return howClosed(state(t));
	}

	public String[] valid_states() throws BaseException {
		return validStates(state());
	}

	public String[] valid_states(WfTransaction t) throws BaseException {
		return validStates(state(t));
	}

	public void change_state(String new_i_state) throws BaseException, InvalidState, TransitionNotAllowed {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			change_state(t, new_i_state);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			// InvalidState and TransitionNotAllowed keep their types so callers can catch them;
			// anything else goes through toBase.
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
		try {
			// Maps the target state onto the matching operation. "closed.completed" and
			// "open.not_running.not_started" pass isState but have no branch, so they raise
			// TransitionNotAllowed; a null or unknown string, e.g. "open", raises InvalidState.
			if ("open.not_running.suspended".equals(new_i_state)) {
				suspend(t);
			} else if ("open.running".equals(new_i_state)) {
				resume(t);
			} else if ("closed.terminated".equals(new_i_state)) {
				terminate(t);
			} else if ("closed.aborted".equals(new_i_state)) {
				abort(t);
			} else if (isState(new_i_state)) {
				throw new TransitionNotAllowed("环节不能转到状态" + new_i_state);
			} else {
				throw new InvalidState("不存在的状态:" + new_i_state);
			}
		} catch (InvalidState e) {
			throw e;
		} catch (TransitionNotAllowed e) {
			throw e;
		} catch (BaseException e) {
			throw e;
		} catch (RootException e) {
			throw new TransitionNotAllowed(e.getMessage());
		}
	}

	public void suspend() throws BaseException, CannotSuspend, NotRunning, AlreadySuspended {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			suspend(t);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			// Each of the three declared types is rethrown as it is; only other RootExceptions are
			// converted.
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
		// Resolves the activity and delegates; whether suspension is allowed is left to the engine
		// activity.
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
			// CannotResume and NotSuspended keep their types; other failures go through toBase.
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
		WfActivityImpl a = impl(t);
		// Stops the activity with the closed state as its argument, then asks the owning process
		// through checkCompleted to re-evaluate itself; both steps share t, so the self-contained
		// variant commits them together. The cast assumes the container is a WfProcessImpl.
		a.stop(t, "closed.terminated");
		((WfProcessImpl) a.container(t)).checkCompleted(t);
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
		WfActivityImpl a = impl(t);
		// Same two steps as terminate, differing only in the closed state passed to stop.
		a.stop(t, "closed.aborted");
		((WfProcessImpl) a.container(t)).checkCompleted(t);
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
		// The context as the engine activity returns it; whether it is a copy is decided there.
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
			// InvalidData and UpdateNotAllowed keep their types; other failures go through toBase.
			if (e instanceof InvalidData)
				throw (InvalidData) e;
			if (e instanceof UpdateNotAllowed)
				throw (UpdateNotAllowed) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Sets variables of this activity; they become the process's when it completes (see
	 * WfActivityImpl.complete).
	 */
	public void set_process_context(WfTransaction t, Map new_context)
			throws BaseException, InvalidData, UpdateNotAllowed {
		// Only the activity is written here; moving the values to the process happens in the
		// completion path.
		impl(t).set_process_context(t, new_context);
	}

	public Map result() throws BaseException, ResultNotAvailable {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return result(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public Map result(WfTransaction t) throws BaseException, ResultNotAvailable {
		// ResultNotAvailable is declared here, but the self-contained variant passes every
		// RootException through toBase.
		return impl(t).result(t);
	}

	public void set_result(Map result) throws BaseException, InvalidData {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			set_result(t, result);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			if (e instanceof InvalidData)
				throw (InvalidData) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public void set_result(WfTransaction t, Map result) throws BaseException, InvalidData {
		// Only InvalidData keeps its type in the self-contained variant.
		impl(t).set_result(t, result);
	}

	// ---------------------------------------------------------------- completion

	public void complete() throws BaseException, CannotComplete {
		// Passes a null target, so completion uses complete_to's transaction and exception
		// handling.
		complete_to(null);
	}

	public void complete(WfTransaction t) throws BaseException, CannotComplete {
		complete_to(t, null);
	}

	public void complete_to(String activity) throws BaseException, CannotComplete {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			complete_to(t, activity);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			// CannotComplete keeps its type so callers can tell a refused completion from other
			// failures.
			if (e instanceof CannotComplete)
				throw (CannotComplete) e;
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Completes the activity and routes on to the activity of definition activity (by the
	 * transitions' conditions when null).
	 */
	public void complete_to(WfTransaction t, String activity) throws BaseException, CannotComplete {
		// A null activity is passed straight to the engine, which then chooses the route itself.
		impl(t).complete(t, activity);
	}

	// ---------------------------------------------------------------- assignments

	/**
	 * The assignments still to be done.
	 */
	public int how_many_assignment() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return how_many_assignment(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public int how_many_assignment(WfTransaction t) throws BaseException {
		// Counts only open assignments, whereas get_sequence_assignment lists every assignment, so
		// this count can be smaller than that array.
		return impl(t).getOpenAssignments(t).size();
	}

	public WfAssignmentIterator get_iterator_assignment() throws BaseException {
		// Fetches every assignment (0 means all) in a transaction that is released before the
		// iterator is built, so the iterator walks a fixed snapshot of wrappers.
		return new WfAssignmentIteratorWrapper(userAuth, Arrays.asList(get_sequence_assignment(0)));
	}

	public WfAssignmentIterator get_iterator_assignment(WfTransaction t) throws BaseException {
		return new WfAssignmentIteratorWrapper(userAuth, Arrays.asList(get_sequence_assignment(t, 0)));
	}

	public WfAssignment[] get_sequence_assignment(int how_many) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return get_sequence_assignment(t, how_many);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * Every assignment of the activity, in work order; all of them for how_many 0 or less.
	 */
	public WfAssignment[] get_sequence_assignment(WfTransaction t, int how_many) throws BaseException {
		List l = impl(t).getAssignments(t);
		// With 5 assignments: how_many 0 or -2 gives 5, 3 gives 3, and 10 is capped to 5.
		int n = how_many <= 0 ? l.size() : Math.min(how_many, l.size());
		WfAssignment[] ret = new WfAssignment[n];
		for (int i = 0; i < n; i++) {
			WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
			// Each wrapper is built from keys, the user id and resource type, so later calls on it
			// look the assignment up again.
			ret[i] = WfEngineManager.getInstance().getObjectFactory().createAssignmentWrapper(userAuth, procId, actId,
					a.getPersistentObject().getUserId(), a.getPersistentObject().getResourceType());
		}
		return ret;
	}

	public boolean is_member_of_assignment(WfAssignment asgn) throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			return is_member_of_assignment(t, asgn);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	public boolean is_member_of_assignment(WfTransaction t, WfAssignment asgn) throws BaseException {
		// Both tests must pass: the assignment's activity key must equal actId, and this activity
		// must hold an assignment for the assignee's resource key and type. Short-circuiting means
		// impl is not called when the keys differ.
		return actId.equals(asgn.activity(t).key(t))
				&& impl(t).getAssignment(t, asgn.assignee(t).resource_key(t), asgn.assignee(t).resource_type()) != null;
	}

	/**
	 * Gives the activity to the resource partyKey of type partyType as well; resKey and resType name
	 * the resource it is done for, when it is delegated.
	 */
	public WfAssignment createAssignment(WfTransaction t, String partyKey, String partyType, String resKey,
			String resType) throws BaseException {
		WfActivityImpl act = impl(t);
		// Records the assignment first, then tells the process about it, passing only partyKey in
		// a one-element list, the caller's userAuth and the activity's current context.
		act.createAssignment(t, partyKey, partyType, resKey, resType);
		((WfProcessImpl) act.container(t)).assigned(t, act, Collections.singletonList(partyKey), userAuth,
				act.process_context(t));
		// The returned wrapper is keyed by partyKey and partyType, not by resKey or resType.
		return WfEngineManager.getInstance().getObjectFactory().createAssignmentWrapper(userAuth, procId, actId,
				partyKey, partyType);
	}

	/**
	 * Whether the activity is countersigned: completed only when all its assignments are.
	 */
	public boolean isMulti() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			// Read-only, so the transaction is released without a commit.
			return impl(t).isMulti(t);
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	/**
	 * The resources the activity is given to (but for cancelled assignments), with their names.
	 */
	public ActivityPartyInfo get_act_partys() throws BaseException {
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			ActivityPartyInfo info = new ActivityPartyInfo();
			List l = impl(t).getAssignments(t);
			for (int i = 0; i < l.size(); i++) {
				WfAssignmentImpl a = (WfAssignmentImpl) l.get(i);
				// Only cancelled assignments are skipped; open and finished ones are both listed.
				if (!WfAssignmentImpl.TASK_CANCELLED.equals(a.getPersistentObject().getStatusId())) {
					info.add(a.getPersistentObject().getUserId(), a.getPersistentObject().getResourceUsername(),
							a.getPersistentObject().getResourceType());
				}
			}
			return info;
		} catch (RootException e) {
			throw toBase(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
	}

	// ---------------------------------------------------------------- history

	public int how_many_history() throws BaseException, HistoryNotAvailable {
		// The iterator is created in a transaction released before it returns; how_many then runs
		// through the iterator's own no-transaction call.
		return get_iterator_history(null, null).how_many();
	}

	public int how_many_history(WfTransaction t) throws BaseException, HistoryNotAvailable {
		// A null query and a null mask select the unfiltered history.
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
	 * The events of the activity, oldest first; SubType is a query over them.
	 */
	public WfEventAuditIterator get_iterator_history(WfTransaction t, String SubType, Map mask)
			throws BaseException, HistoryNotAvailable {
		// The iterator is bound to t and the keys; the query is set before the names the
		// expression uses.
		WfEventAuditIterator it = new WfEventAuditIteratorWrapper(t, userAuth, procId, actId);
		try {
			it.set_query_expression(t, SubType);
			it.set_names_in_expression(t, mask);
		} catch (RootException e) {
			// A RootException from setting the query or names is converted, so callers see a
			// BaseException.
			throw toBase(e);
		}
		return it;
	}

	public WfEventAudit[] get_sequence_history(int how_many) throws BaseException, HistoryNotAvailable {
		// Reads up to how_many events from a new unfiltered iterator after its creating
		// transaction is released.
		return get_iterator_history(null, null).get_next_n_sequence(how_many);
	}

	public WfEventAudit[] get_sequence_history(WfTransaction t, int how_many)
			throws BaseException, HistoryNotAvailable {
		return get_iterator_history(t, null, null).get_next_n_sequence(t, how_many);
	}

	public boolean is_member_of_history(WfExecutionObject step) throws BaseException {
		// Compares only the step's key with actId; no lookup or transaction is made.
		return actId.equals(step.key());
	}

	public boolean is_member_of_history(WfTransaction t, WfExecutionObject step) throws BaseException {
		return actId.equals(step.key(t));
	}

	public boolean equals(Object obj) {
		// Equality uses actId alone, so wrappers with the same activity key but a different procId
		// or userAuth are equal; hashCode follows the same key.
		return obj instanceof WfActivityWrapper && actId.equals(((WfActivityWrapper) obj).actId);
	}

	public int hashCode() {
		return actId.hashCode();
	}

	public String toString() {
		// Built from the stored keys only, so it never touches the engine.
		return "[Activity " + actId + " of " + procId + "]";
	}
}
