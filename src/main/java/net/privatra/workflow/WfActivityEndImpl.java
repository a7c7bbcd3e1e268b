/*
 * Produces the history record of a finished activity. It either copies selected columns from the
 * activity's live stored row into a new history record, or wraps a history record that was already
 * stored. Both constructors set key to the record's id, which is the activity id. persist and
 * delete go through the engine's instance persistence manager and wrap any exception in a
 * TransactionException. getAssignments loads the completed assignments stored under that id.
 */
package net.privatra.workflow;

import java.util.List;

import net.privatra.workflow.api.TransactionException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.ActivityEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.working.WfActivityEndInternal;

public class WfActivityEndImpl implements WfActivityEndInternal {
	private String key;
	private ActivityPersistenceInterface oldPo;
	private ActivityEndPersistenceInterface po;

	/**
	 * The history record is created and filled right here, so the instance persistence manager
	 * must be available when this is constructed.
	 */
	protected WfActivityEndImpl(ActivityPersistenceInterface po) {
		oldPo = po;
		key = oldPo.getId();
		// This must come after oldPo is assigned, because fillPersistentObject reads every value
		// from oldPo.
		this.po = createAndFillPersistentObject();
	}

	/**
	 * On this path oldPo stays null. That is harmless because only the other constructor calls
	 * createAndFillPersistentObject.
	 */
	protected WfActivityEndImpl(ActivityEndPersistenceInterface po) {
		restore(po);
	}

	public void persist(WfTransaction t) throws TransactionException {
		try {
			WfEngineManager.getInstance().getInstancePersistenceManager().persist(po, t);
		} catch (Exception pe) {
			throw new TransactionException(pe);
		}
	}

	/**
	 * 根据主键删除环节历史
	 * 
	 * @param t
	 * @throws TransactionException
	 */
	public void delete(WfTransaction t) throws TransactionException {
		try {
			// The delete uses key, which always equals the record id on both construction paths.
			WfEngineManager.getInstance().getInstancePersistenceManager().deleteActivityEnd(key, t);
		} catch (Exception ex) {
			throw new TransactionException("Exception while deleting process", ex);
		}
	}

	private ActivityEndPersistenceInterface createAndFillPersistentObject() {
		ActivityEndPersistenceInterface po = WfEngineManager.getInstance().getInstancePersistenceManager()
				.createActivityEnd();
		fillPersistentObject(po);
		return po;
	}

	/**
	 * Only the columns set below are copied from the live row. Any other column keeps whatever
	 * value createActivityEnd gave it.
	 */
	private void fillPersistentObject(ActivityEndPersistenceInterface po) {
		po.setActivatedTime(oldPo.getActivatedTime());
		po.setActivityDefinitionId(oldPo.getActivityDefinitionId());
		po.setActivitySetDefinitionId(oldPo.getActivitySetDefinitionId());
		po.setBlockActivityId(oldPo.getBlockActivityId());
		po.setCreateTime(oldPo.getCreateTime());
		po.setDescription(oldPo.getDescription());
		po.setSourceReferenceId(oldPo.getSourceReferenceId());
		po.setFormId(oldPo.getFormId());
		po.setId(oldPo.getId());
		po.setLastStateTime(oldPo.getLastStateTime());
		po.setName(oldPo.getName());
		po.setProcessId(oldPo.getProcessId());
		po.setPriority(oldPo.getPriority());
		po.setSubflowProcessId(oldPo.getSubflowProcessId());
	}

	/**
	 * Returns the record held in memory without reloading it.
	 */
	public ActivityEndPersistenceInterface getActEndInfo(WfTransaction ti) throws BaseException {
		return po;
	}

	private void restore(ActivityEndPersistenceInterface po) {
		this.po = po;
		key = po.getId();
	}

	public List getAssignments(WfTransaction t) throws TransactionException {
		PersistentManagerInterface pmg = WfEngineManager.getInstance().getInstancePersistenceManager();
		try {
			// Completed assignments are looked up by the history record's id, which is the
			// activity id.
			return pmg.getCompleteAssign(t, po.getId());
		} catch (PersistenceException e) {
			throw new TransactionException(e);
		}
	}
}
