/*
 * Audit record for an activity transition, holding the current and previous activity ids and a
 * previous resource key beyond the base event audit. A record is either loaded by id or created
 * new with newValue set. Store, reload and remove then follow that flag, and each casts the DAO to
 * IActicityEventAuditDao.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.ActivityEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IActicityEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivityEventAudit extends EventAudit implements
		ActivityEventAuditPersistenceInterface {
	private static Log log = LogFactory.getLog(ActivityEventAudit.class);

	private String curActivityId;

	private String preActivityId;
	private String preResKey;

	private BaseJdbcDao baseJdbcDao = null;

	/**
	 * internal flag which indicates whether a given instance is transient or
	 * persistent.
	 */
	private boolean newValue = false;

	public ActivityEventAudit() {
	}

	/**
	 * A failed load is only logged, so the object still counts as persisted but has null activity
	 * fields.
	 */
	public ActivityEventAudit(BaseJdbcDao baseJdbcDao, String auditID) {
		super(baseJdbcDao, auditID);
		this.baseJdbcDao = baseJdbcDao;
		if (this.baseJdbcDao != null) {
			try {
				ActivityEventAudit act = ((IActicityEventAuditDao) baseJdbcDao)
						.getActivityEventAudit(auditID);
				// Setting the DAO on the loaded copy keeps setActivityEventAudit from replacing
				// this instance's DAO with the copy's.
				act.baseJdbcDao = baseJdbcDao;
				setActivityEventAudit(act);
			} catch (Exception e) {
				log.error(e);
			}
		} else {
			log.error("Invalid baseJdbcDao object passed");
		}

	}

	public ActivityEventAudit(BaseJdbcDao baseJdbcDao) {
		super(baseJdbcDao);
		this.newValue = true;
		this.baseJdbcDao = baseJdbcDao;

	}

	private void setActivityEventAudit(ActivityEventAudit in) {
		this.curActivityId = in.getCurActivityId();
		this.preActivityId = in.getPreActivityId();
		this.preResKey = in.getPreResKey();
		this.baseJdbcDao = in.getBaseJdbcDao();
	}

	/**
	 * newValue turns false only after both the base and the activity insert succeed. Exceptions
	 * are printed and rethrown.
	 */
	public void store() {
		try {
			super.store();
			((IActicityEventAuditDao) baseJdbcDao).insertActivityEventAudit(this);
			this.newValue = false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * For a persisted record, fetches the row again by the base event audit id and copies both
	 * base and activity fields; a new record only refreshes the base part.
	 */
	public void reload() {
		super.reload();
		if (!newValue) {
			// make sure that we will reload the value from db.
			ActivityEventAudit act = ((IActicityEventAuditDao) baseJdbcDao)
					.getActivityEventAudit(getEventAuditId());
			act.baseJdbcDao = baseJdbcDao;
			setEventAudit(act);
			setActivityEventAudit(act);
		}
	}

	/**
	 * The subtype row goes first, before super.remove(), and is skipped when the instance was
	 * never stored.
	 */
	public void remove() {
		if (!newValue) {
			((IActicityEventAuditDao) baseJdbcDao)
					.deleteActivityEventAudit(getEventAuditId());
			log.debug("**** REMOVED : " + this);
		}
		super.remove();
	}

	/**
	 * @return the baseJdbcDao
	 */
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

	/**
	 * @return the CurActivityId
	 */
	public String getCurActivityId() {
		return curActivityId;
	}

	/**
	 * @param t
	 *            the CurActivityId to set
	 */
	public void setCurActivityId(String t) {
		this.curActivityId = t;
	}

	public String getPreActivityId() {
		return preActivityId;
	}

	public void setPreActivityId(String preActivityId) {
		this.preActivityId = preActivityId;
	}

	public String getPreResKey() {
		return preResKey;
	}

	public void setPreResKey(String preResKey) {
		this.preResKey = preResKey;
	}

}
