/*
 * Walks, forward or backward, over the activity wrappers of one process, skipping any activity
 * that fails an optional script condition held in the inherited queryExpression and queryGrammar.
 * Each navigation method has a form without a transaction argument. That form opens a transaction,
 * delegates to the transactional form, empties caches and rethrows as BaseException on failure,
 * and always releases the transaction. Filtering looks up each activity's internal object from the
 * process, builds a map of its attributes plus its process context, and passes the map to the
 * scripting evaluator. All methods move the single inherited collectionIterator, so calls advance
 * shared position.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfActivityIterator;
import net.privatra.workflow.api.internal.scripting.Evaluator;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

public class WfActivityIteratorWrapper extends BaseIteratorWrapper implements WfActivityIterator {
    private String procId;

    protected WfActivityIteratorWrapper(WfTransaction t, String userAuth,
            String procId) throws BaseException {
        // The wrappers are created once here, and every navigation call walks this same sequence
        // through collectionIterator.
        super(userAuth, WfUtilities.createProcessActivityWrappers(t, userAuth, procId));
        this.procId = procId;
    }

    public WfActivity get_next_object() throws BaseException {
        WfActivity ret = null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            ret = get_next_object(t);
        } catch (RootException e) {
            // On any RootException the caches tied to this transaction are emptied before
            // rethrowing. A RootException that is not already a BaseException is wrapped in one.
            WfUtilities.emptyCaches(t);
            if (e instanceof BaseException) {
                throw (BaseException) e;
            } else {
                throw new BaseException(e);
            }
        } finally {
            // The transaction is released on success and on failure. It is still null here if
            // createTransaction itself threw.
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }

    public WfActivity get_next_object(WfTransaction t)
            throws BaseException {
        WfActivity act = null;
        // The process is looked up once per call, and each wrapper's key is then resolved to its
        // internal activity.
        WfProcessInternal proc = WfUtilities.getProcess(t, procId);
        // Elements that fail the filter are consumed, not put back, so the iterator ends past
        // every rejected activity.
        while (collectionIterator.hasNext()) {
            WfActivity next = (WfActivity) collectionIterator.next();
            WfActivityInternal activityInternal = proc.getActivity(t, next.key());
            if (evaluateQuery(t, activityInternal)) {
                act = next;
                break;
            }
        }
        // When nothing matches, this throws instead of returning null, and the iterator has been
        // run to its end.
        if (act == null) {
            throw new BaseException("环节实例不存在");
        }
        return act;
    }

    public WfActivity get_previous_object() throws BaseException {
        WfActivity ret = null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            ret = get_previous_object(t);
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

    public WfActivity get_previous_object(WfTransaction t)
            throws BaseException {
        WfActivity act = null;
        WfProcessInternal proc = WfUtilities.getProcess(t, procId);
        // This mirrors get_next_object but moves backward, with the same consume-and-throw
        // behaviour.
        while (collectionIterator.hasPrevious()) {
            WfActivity prev = (WfActivity) collectionIterator.previous();
            WfActivityInternal activityInternal = proc.getActivity(t, prev.key());
            if (evaluateQuery(t, activityInternal)) {
                act = prev;
                break;
            }
        }
        if (act == null) {
            throw new BaseException("环节实例不存在");
        }
        return act;
    }

    public WfActivity[] get_next_n_sequence(int max_number)
            throws BaseException {
        WfActivity[] ret = (WfActivity[]) null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            ret = get_next_n_sequence(t, max_number);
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

    public WfActivity[] get_next_n_sequence(WfTransaction t,
            int max_number) throws BaseException {
        List tmp = new ArrayList();
        // Zero or a negative number means no limit. For example, 0 becomes Integer.MAX_VALUE, so
        // every remaining matching activity is returned.
        if (max_number <= 0) {
            max_number = Integer.MAX_VALUE;
        }

        int i = 0;
        WfProcessInternal proc = WfUtilities.getProcess(t, procId);
        // i counts matches, not visited elements. For example, with max 2 and activities A
        // (fails), B, C and D (all match), it visits A, B and C, returns [B, C], and leaves the
        // iterator before D.
        while (collectionIterator.hasNext() && i < max_number) {
            WfActivity next = (WfActivity) collectionIterator.next();
            WfActivityInternal activityInternal = proc.getActivity(t, next.key());
            if (evaluateQuery(t, activityInternal)) {
                tmp.add(next);
                i++;
            }
        }

        // When nothing matches, this returns an empty array, unlike the single-object methods,
        // which throw.
        WfActivity[] retNSeq = new WfActivity[tmp.size()];
        tmp.toArray(retNSeq);
        return retNSeq;

    }

    public WfActivity[] get_previous_n_sequence(int max_number)
            throws BaseException {
        WfActivity[] ret = (WfActivity[]) null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            ret = get_previous_n_sequence(t, max_number);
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

    public WfActivity[] get_previous_n_sequence(WfTransaction t, int max_number)
            throws BaseException {
        List tmp = new ArrayList();
        if (max_number <= 0) {
            max_number = Integer.MAX_VALUE;
        }

        int i = 0;
        WfProcessInternal proc = WfUtilities.getProcess(t, procId);
        // Results are in the order they are met walking backward, so the nearest earlier activity
        // comes first.
        while (collectionIterator.hasPrevious() && i < max_number) {
            WfActivity prev = (WfActivity) collectionIterator.previous();
            WfActivityInternal activityInternal = proc.getActivity(t, prev.key());
            if (evaluateQuery(t, activityInternal)) {
                tmp.add(prev);
                i++;
            }
        }

        WfActivity[] retNSeq = new WfActivity[tmp.size()];
        tmp.toArray(retNSeq);
        return retNSeq;
    }

    /**
     * 对活动实例数据进行条件选择.
     *
     * @param act 被选择的实例.
     * @return 返回条件选择的结果,如果符合条件则返回<b>true</b>,反之则为<b>false</b>.
     * @throws BaseException
     */
    private boolean evaluateQuery(WfTransaction t, WfActivityInternal act)
    		throws BaseException {
        // A null or blank expression accepts every activity without calling the evaluator.
        if (queryExpression == null || queryExpression.trim().length() == 0) {
        	return true;
        }
        try {
            // A new evaluator for queryGrammar is obtained for every activity tested.
            Evaluator evaluator = WfEngineManager.getInstance().getScriptingManager()
                    .getEvaluator(t, queryGrammar);
            Map context = new HashMap();
            context.put("key", act.key(t));
            context.put("name", act.name(t));
            context.put("priority", new Integer(act.priority(t)));
            context.put("description", act.description(t));
            context.put("state", act.state(t));
            context.put("activitySetDefinitionId", act.activity_set_definition_id(t));
            context.put("definitionId", act.activity_definition_id(t));
            // Times are exposed as epoch milliseconds in Long values.
            context.put("activatedTime_ms", new Long(act.getStartTime(t)));
            context.put("lastStateTime_ms", new Long(act.last_state_time(t).getTime()));
            context.put("accepted", new Boolean(act.accepted_status(t)));
            context.put("acceptedTime_ms", new Long(act.getAcceptedTime(t)));
            Map processContext = act.process_context(t);
            if (processContext != null) {
            	Iterator it = processContext.entrySet().iterator();
            	while (it.hasNext()) {
            		Map.Entry entry = (Map.Entry)it.next();
            		try {
            			// Process variables get a "context_" prefix, so a variable named state
            			// becomes "context_state" and cannot overwrite the fixed "state" entry.
            			String name = new StringBuilder("context_").append(entry.getKey().toString()).toString();
            			Object value = entry.getValue();
            			context.put(name, value);
            		}
            		catch (Exception ex) {
            			throw new BaseException(ex);
            		}
            	}
            }
            // The activity matches exactly when the evaluator returns true for queryExpression
            // against this map.
            return evaluator.evaluateCondition(t, queryExpression, context);
        } catch (Exception ex) {
        	// Any failure while building the map or evaluating the condition surfaces to the
        	// caller as a BaseException.
        	throw new BaseException(ex);
        }

    }
}
