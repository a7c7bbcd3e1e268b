/*
 * Extends an audit event with an old and a new state, stored in a second table keyed by the same
 * event audit id. Each persistence method pairs the base-class step with its own DAO call: store()
 * inserts the base row first to obtain the id, reload() refreshes base fields before state fields,
 * and remove() deletes the state row before the base row. Both the base and subclass newValue
 * flags must be false for reload and remove to act.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.StateEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IStateEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StateEventAudit extends EventAudit
  implements StateEventAuditPersistenceInterface {
  private static Log log = LogFactory.getLog(StateEventAudit.class);
  private String oldState;
  private String newState;
  /**
   * Shadows the base class's private DAO and flag; constructors and store() keep both copies in
   * step.
   */
  private BaseJdbcDao baseJdbcDao = null;
  private boolean newValue = false;

  public StateEventAudit() {
  }

  public StateEventAudit(BaseJdbcDao baseJdbcDao, String eventAuditId) {
    // The base constructor loads the shared fields first; the lookup below then fills only the
    // state fields.
    super(baseJdbcDao, eventAuditId);
    this.baseJdbcDao = baseJdbcDao;

    if (this.baseJdbcDao != null) {
      try {
        StateEventAudit a = ((IStateEventAuditDao) baseJdbcDao).getStateEventAudit(eventAuditId);
        a.baseJdbcDao = baseJdbcDao;
        this.setStateEventAudit(a);
      } catch (Exception e) {
        log.error(e);
      }
    } else {
      log.error("Invalid baseJdbcDao object passed");
    }
  }

  public StateEventAudit(BaseJdbcDao baseJdbcDao) {
    super(baseJdbcDao);
    newValue = true;
    this.baseJdbcDao = baseJdbcDao;
  }

  /**
   * Copies only the state pair and DAO; base fields are handled by setEventAudit.
   */
  private void setStateEventAudit(StateEventAudit s) {
    oldState = s.getOldState();
    newState = s.getNewState();
    baseJdbcDao = s.getBaseJdbcDao();
  }

  public void setOldState(String state) {
    oldState = state;
  }

  public String getOldState() {
    return oldState;
  }

  public void setNewState(String state) {
    newState = state;
  }

  public String getNewState() {
    return newState;
  }

  public BaseJdbcDao getBaseJdbcDao() {
    return baseJdbcDao;
  }

  public void store() {
    try {
      // The base insert runs first because it assigns the event audit id. Exceptions from either
      // insert are printed and rethrown.
      super.store();
      ((IStateEventAuditDao) baseJdbcDao).insertStateEventAudit(this);
      newValue = false;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public void reload() {
    // Refreshes the base fields first; the state lookup uses the id those fields hold.
    super.reload();

    if (!newValue) {
      StateEventAudit act = ((IStateEventAuditDao) baseJdbcDao).getStateEventAudit(getEventAuditId());
      act.baseJdbcDao = baseJdbcDao;
      this.setStateEventAudit(act);
    }
  }

  public void remove() {
    if (!newValue) {
      ((IStateEventAuditDao) baseJdbcDao).deleteStateEventAudit(getEventAuditId());

      log.debug("**** REMOVED : " + this);
    }

    // Runs after the state row is deleted, so the base row is removed last.
    super.remove();
  }
}
