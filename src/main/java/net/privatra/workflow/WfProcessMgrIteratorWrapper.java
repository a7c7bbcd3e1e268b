/*
 * Filters a list of stored process-manager records by an optional query expression and returns a
 * WfProcessMgrWrapper named after each match. get_next_n_sequence advances the inherited
 * collectionIterator, so repeated calls continue through the same list. evaluateQuery hands each
 * manager's fields to the scripting evaluator picked by the inherited queryGrammar, and a null or
 * blank queryExpression matches every record.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfservice.WfProcessMgrIterator;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.scripting.Evaluator;

/**
 * Iterator over the stored process managers. The query expression sees each manager's name,
 * packageId, processDefinitionId, version and state (0 enabled, 1 disabled).
 */
public class WfProcessMgrIteratorWrapper extends BaseIteratorWrapper implements WfProcessMgrIterator {

	WfProcessMgrIteratorWrapper(String userAuth, List mgrs) throws BaseException {
		super(userAuth, mgrs);
	}

	/**
	 * The next how_many managers that meet the query (all of them for 0).
	 */
	public WfProcessMgr[] get_next_n_sequence(int how_many) throws BaseException {
		List ret = new ArrayList();
		// Zero means no limit, and only matches count toward how_many. A negative value returns an
		// empty array without consuming any record.
		while (collectionIterator.hasNext() && (how_many == 0 || ret.size() < how_many)) {
			ProcessMgrPersistenceInterface m = (ProcessMgrPersistenceInterface) collectionIterator.next();
			if (evaluateQuery(null, m)) {
				// The wrapper keeps only the manager name, so each of its calls looks the manager
				// up again.
				ret.add(new WfProcessMgrWrapper(userAuth, m.getName()));
			}
		}
		return (WfProcessMgr[]) ret.toArray(new WfProcessMgr[ret.size()]);
	}

	private boolean evaluateQuery(WfTransaction t, ProcessMgrPersistenceInterface m) throws BaseException {
		if (queryExpression == null || queryExpression.trim().length() == 0) {
			return true;
		}
		Map context = new HashMap();
		context.put("name", m.getName());
		context.put("packageId", m.getPackageId());
		context.put("processDefinitionId", m.getProcessDefinitionId());
		context.put("version", m.getVersion());
		// The state goes in as a boxed int, so a query compares it as a number: the 0 and 1
		// described above, not enum names.
		context.put("state", new Integer(m.getState()));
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
