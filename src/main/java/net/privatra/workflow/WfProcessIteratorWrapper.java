/*
 * Filters a list of stored process records by an optional query expression and turns each match
 * into a client WfProcess. get_next_n_sequence pulls records from the inherited
 * collectionIterator, so repeated calls carry on where the last one stopped. Each record is tested
 * by evaluateQuery, which puts the record's fields into a name-to-value map for the scripting
 * evaluator chosen by the inherited queryGrammar. A null or blank queryExpression lets every
 * record through.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessIterator;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.scripting.Evaluator;

/**
 * Iterator over the stored processes of a process manager. The query expression sees each
 * process's key, name, state, priority, description, startedTime_ms and lastStateTime_ms.
 */
public class WfProcessIteratorWrapper extends BaseIteratorWrapper implements WfProcessIterator {

	WfProcessIteratorWrapper(String userAuth, List processes) throws BaseException {
		super(userAuth, processes);
	}

	/**
	 * The next how_many processes that meet the query (all of them for 0).
	 */
	public WfProcess[] get_next_n_sequence(int how_many) throws BaseException {
		List ret = new ArrayList();
		// When how_many is 0 there is no cap, and only matching records count toward it. For
		// example, how_many 2 over five records where the 1st, 3rd and 4th match returns the 1st
		// and 3rd and leaves the cursor just after the 3rd. A negative how_many makes the size
		// test false at once, so the result is an empty array and no record is consumed.
		while (collectionIterator.hasNext() && (how_many == 0 || ret.size() < how_many)) {
			ProcessPersistenceInterface p = (ProcessPersistenceInterface) collectionIterator.next();
			// No transaction is held here, so the evaluator is fetched and run with a null
			// transaction.
			if (evaluateQuery(null, p)) {
				// The wrapper is built from the process id alone, through the engine's object
				// factory.
				ret.add(WfEngineManager.getInstance().getObjectFactory().createProcessWrapper(userAuth, p.getId()));
			}
		}
		return (WfProcess[]) ret.toArray(new WfProcess[ret.size()]);
	}

	private boolean evaluateQuery(WfTransaction t, ProcessPersistenceInterface p) throws BaseException {
		// The query check comes first, so an unfiltered pass builds no context map and never
		// touches the scripting manager.
		if (queryExpression == null || queryExpression.trim().length() == 0) {
			return true;
		}
		// Priority and both times are boxed because the map holds objects. The map keys are the
		// only names the query can use.
		Map context = new HashMap();
		context.put("key", p.getId());
		context.put("name", p.getName());
		context.put("state", p.getState());
		context.put("priority", new Integer(p.getPriority()));
		context.put("description", p.getDescription());
		context.put("startedTime_ms", new Long(p.getStartedTime()));
		context.put("lastStateTime_ms", new Long(p.getLastStateTime()));
		try {
			Evaluator evaluator = WfEngineManager.getInstance().getScriptingManager().getEvaluator(t, queryGrammar);
			return evaluator.evaluateCondition(t, queryExpression, context);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
