/*
 * Serves workflow event-audit records, either a process's history or one activity's history, as a
 * two-way cursor that yields only the records passing the inherited query expression. Each public
 * method without a transaction argument opens a transaction, delegates to its transaction-taking
 * overload, and releases the transaction in a finally block. The overloads walk the inherited
 * collectionIterator and call evaluateQuery on each element. That method feeds the record's fields
 * into a scripting evaluator. Elements that fail the filter are consumed all the same, so the
 * cursor position moves past them.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfEventAudit;
import net.privatra.workflow.api.client.wfmodel.WfEventAuditIterator;
import net.privatra.workflow.api.internal.scripting.Evaluator;
import net.privatra.workflow.api.internal.working.WfEventAuditInternal;

/** 事件审计集合 */
public class WfEventAuditIteratorWrapper extends BaseIteratorWrapper implements
		WfEventAuditIterator {

	/**
	 * 流程ID
	 */
	private String procId;

	/**
	 * 当procId为活动历史事件审计时，actId才有用
	 */
	private String actId;

	/**
	 * 取流程历史事件审计的构造函数
	 * 
	 * @param t
	 *            事务
	 * @param userAuth
	 *            权限名称
	 * @param procId
	 *            流程ID
	 * @throws BaseException
	 */
	protected WfEventAuditIteratorWrapper(WfTransaction t, String userAuth,
			String procId) throws BaseException {
		// The collection is built once, here, from the process history read under the caller's
		// transaction; later calls only move over it.
		super(userAuth, WfUtilities.createProcessHistoryEvents(t, userAuth,
				procId));
		this.procId = procId;
	}

	/**
	 * 取活动历史事件审计的构造函数
	 * 
	 * @param t
	 *            事务
	 * @param userAuth
	 *            权限名称
	 * @param procId
	 *            流程ID
	 * @param actId
	 *            活动ID
	 * @throws BaseException
	 */
	protected WfEventAuditIteratorWrapper(WfTransaction t, String userAuth,
			String procId, String actId) throws BaseException {
		// Same as the process constructor, but the records come from the history of the given
		// activity within the process.
		super(userAuth, WfUtilities.createActivityHistoryEvents(t, userAuth,
				procId, actId));
		this.procId = procId;
		this.actId = actId;
	}

	public WfEventAudit get_next_object() throws BaseException {
		WfEventAudit ret = null;
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			ret = this.get_next_object(t);
		} catch (RootException e) {
			WfUtilities.emptyCaches(t);
			if (e instanceof BaseException) {
				throw (BaseException) e;
			} else {
				throw new BaseException(e);
			}
		} finally {
			// Runs on success and failure alike, so the transaction opened above is always
			// released.
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	public WfEventAudit get_next_object(WfTransaction t) throws BaseException {
		WfEventAudit ev = null;
		// Skips forward past non-matching records until the first match; each skipped record stays
		// consumed.
		while (collectionIterator.hasNext()) {
			Object next = collectionIterator.next();
			if (this.evaluateQuery(t, next)) {
				ev = (WfEventAudit) next;
				break;
			}
		}
		// Reached when the cursor hits the end without a match, which also leaves the cursor at
		// the end.
		if (ev == null)
			throw new BaseException("事件审计不存在");
		return ev;
	}

	public WfEventAudit get_previous_object() throws BaseException {
		WfEventAudit ret = null;
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			ret = this.get_previous_object(t);
		} catch (RootException e) {
			WfUtilities.emptyCaches(t);
			if (e instanceof BaseException) {
				throw (BaseException) e;
			} else {
				throw new BaseException(e);
			}
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	public WfEventAudit get_previous_object(WfTransaction t)
			throws BaseException {
		WfEventAudit ev = null;
		// Mirror of get_next_object(t), walking backwards with hasPrevious/previous.
		while (collectionIterator.hasPrevious()) {
			Object prev = collectionIterator.previous();
			if (this.evaluateQuery(t, prev)) {
				ev = (WfEventAudit) prev;
				break;
			}
		}
		if (ev == null)
			throw new BaseException("事件审计不存在");
		return ev;
	}

	public WfEventAudit[] get_next_n_sequence(int max_number)
			throws BaseException {
		WfEventAudit[] ret = (WfEventAudit[]) null;
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			ret = this.get_next_n_sequence(t, max_number);
		} catch (RootException e) {
			WfUtilities.emptyCaches(t);
			if (e instanceof BaseException) {
				throw (BaseException) e;
			} else {
				throw new BaseException(e);
			}
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	public WfEventAudit[] get_next_n_sequence(WfTransaction t, int max_number)
			throws BaseException {
		List tmp = new ArrayList();
		/*
		 * If max_number is not positive, as many objects as possible are returned.
		 */
		if (max_number <= 0)
			max_number = Integer.MAX_VALUE;

		int i = 0;
		// Only matching records count toward max_number. Example: with max 2 over A (match), B
		// (no), C (match), D, it returns [A, C] and leaves the cursor just after C, with D unread.
		while (this.collectionIterator.hasNext() && i < max_number) {
			Object next = this.collectionIterator.next();
			if (this.evaluateQuery(t, next)) {
				tmp.add(next);
				i++;
			}
		}
		// Returns an empty array rather than throwing when nothing matches.
		WfEventAudit[] retNSeq = new WfEventAudit[tmp.size()];
		tmp.toArray(retNSeq);
		return retNSeq;
	}

	public WfEventAudit[] get_previous_n_sequence(int max_number)
			throws BaseException {

		WfEventAudit[] ret = (WfEventAudit[]) null;
		WfTransaction t = null;
		try {
			t = WfUtilities.createTransaction();
			ret = this.get_previous_n_sequence(t, max_number);
		} catch (RootException e) {
			WfUtilities.emptyCaches(t);
			if (e instanceof BaseException) {
				throw (BaseException) e;
			} else {
				throw new BaseException(e);
			}
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		return ret;
	}

	public WfEventAudit[] get_previous_n_sequence(WfTransaction t,
			int max_number) throws BaseException {
		List tmp = new ArrayList();
		/*
		 * If max_number is not positive, as many objects as possible are returned.
		 */
		if (max_number <= 0)
			max_number = Integer.MAX_VALUE;

		int i = 0;
		// Records are collected in backward order, so the array holds the nearest earlier match
		// first.
		while (this.collectionIterator.hasPrevious() && i < max_number) {
			Object prev = this.collectionIterator.previous();
			if (this.evaluateQuery(t, prev)) {
				tmp.add(prev);
				i++;
			}
		}
		WfEventAudit[] retNSeq = new WfEventAudit[tmp.size()];
		tmp.toArray(retNSeq);
		return retNSeq;
	}

	/**
	 * 判断是否可以被查询到
	 * 
	 * @param t
	 *            事务
	 * @param mo
	 *            对象
	 * @return 可以被查询到
	 * @throws BaseException
	 */
	private boolean evaluateQuery(WfTransaction t, Object mo)
			throws BaseException {
		// A null or blank expression admits every element, without casting it.
		if (queryExpression == null || queryExpression.trim().length() == 0)
			return true;
		WfEventAuditInternal ea = (WfEventAuditInternal) mo;
		try {
			// A new evaluator for the grammar is fetched from the engine's scripting manager on
			// every call.
			Evaluator evaluator = WfEngineManager.getInstance()
					.getScriptingManager().getEvaluator(t, queryGrammar);
			// These twelve keys are the only names a query expression can refer to; time_stamp is
			// given as a Long built from the timestamp's time field.
			Map context = new HashMap();
			context.put("time_stamp", new Long(ea.time_stamp().time));
			context.put("event_type", ea.event_type());
			context.put("activity_key", ea.activity_key());
			context.put("activity_name", ea.activity_name());
			context.put("process_key", ea.process_key());
			context.put("process_name", ea.process_name());
			context.put("process_mgr_name", ea.process_mgr_name());
			context.put("process_mgr_version", ea.process_mgr_version());
			context.put("package_id", ea.package_id());
			context.put("process_definition_id", ea.process_definition_id());
			context.put("activity_set_definition_id", ea
					.activity_set_definition_id());
			context.put("activity_definition_id", ea.activity_definition_id());
			return evaluator.evaluateCondition(t, queryExpression, context);
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

}
