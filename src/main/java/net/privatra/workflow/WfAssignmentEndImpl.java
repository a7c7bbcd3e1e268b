/*
 * Produces the history record of a finished assignment. It either copies an activity's live
 * assignment row into a new history record at construction, or wraps a history record that was
 * already stored. persist stores that record, and delete removes it by its activity id and user
 * id. Both go through the engine's instance persistence manager and wrap any exception in a
 * TransactionException.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentPersistenceInterface;
import net.privatra.workflow.api.internal.working.WfAssignmentEndInternal;

public class WfAssignmentEndImpl implements WfAssignmentEndInternal {
	private AssignmentPersistenceInterface oldPo;
	private AssignmentEndPersistenceInterface po;

	/**
	 * The history record is created and filled immediately, so the persistence manager must be
	 * available at construction.
	 */
	public WfAssignmentEndImpl(AssignmentPersistenceInterface oldPo) {
		this.oldPo = oldPo;
		this.po = createAndFillPersistentObject();
	}

	/**
	 * On this path oldPo stays null. That is harmless because only the other constructor fills
	 * from it.
	 */
	protected WfAssignmentEndImpl(AssignmentEndPersistenceInterface po) {
		restore(po);
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			WfEngineManager.getInstance().getInstancePersistenceManager().persist(po, t);
		} catch (Exception pe) {
			throw new TransactionException(pe);
		}
	}

	public void delete(WfTransaction t) throws TransactionException {
		try {
			// The history record is identified by the pair of activity id and user id, both read
			// from the record held in memory.
			WfEngineManager.getInstance().getInstancePersistenceManager().deleteAsssignEnd(po.getActivityId(),
					po.getUserId(), t);
		} catch (Exception ex) {
			throw new TransactionException("删除委派历史时出错", ex);
		}
	}

	private AssignmentEndPersistenceInterface createAndFillPersistentObject() {
		AssignmentEndPersistenceInterface po = WfEngineManager.getInstance().getInstancePersistenceManager()
				.createAssignEnd();
		fillPersistentObject(po);
		return po;
	}

	/**
	 * Only these six columns are copied from the live assignment row.
	 */
	private void fillPersistentObject(AssignmentEndPersistenceInterface po) {
		po.setActivityId(oldPo.getActivityId());
		po.setFromDate(oldPo.getFromDate());
		po.setProcessId(oldPo.getProcessId());
		po.setResourceUsername(oldPo.getResourceUsername());
		po.setThruDate(oldPo.getThruDate());
		po.setUserId(oldPo.getUserId());
	}

	private void restore(AssignmentEndPersistenceInterface po) {
		this.po = po;
	}
}
