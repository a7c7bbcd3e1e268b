/*
 * Holds one process variable, identified by the pair of process id and definition id, with an
 * arbitrary Object value, and persists it through an IProcessVariableDao-backed DAO. The loading
 * constructor copies a stored row in. store inserts new objects; otherwise it tries an update and
 * falls back to insert when no row changed. reload and remove act only once the object is no
 * longer flagged new, and setIsnew lets callers set that flag directly.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessVariablePersistenceInterface;
import net.privatra.workflow.instance.dao.IProcessVariableDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessVariable implements ProcessVariablePersistenceInterface
{

  private static Log log = LogFactory.getLog(ProcessVariable.class);

  // Properties
  private String processId;
  private String definitionId;
  private Object value;

  private BaseJdbcDao baseJdbcDao = null;

  private boolean newValue = false;
  /**
   * Empty constructor
   */
  public ProcessVariable()
  {
  }

  public ProcessVariable(BaseJdbcDao baseJdbcDao, String prsId, String defId) throws PersistenceException {
    this.baseJdbcDao=baseJdbcDao;
    if(this.baseJdbcDao!=null){
     try{
         // The DAO is set on the loaded instance before copying because setProcessVariable also
         // copies baseJdbcDao. A missing row makes the dereference throw, which is wrapped in
         // PersistenceException.
         ProcessVariable processVariable = ((IProcessVariableDao)baseJdbcDao).getProcessVariable(prsId,defId);
         processVariable.baseJdbcDao = baseJdbcDao;
         this.setProcessVariable(processVariable);
      }
      catch(Exception e){
         throw new PersistenceException(e);
      }
    }else{
      log.error("Invalid baseJdbcDao object passed");
    }
  }

  public ProcessVariable(BaseJdbcDao baseJdbcDao)
  {
    newValue = true;
    this.baseJdbcDao=baseJdbcDao;
  }
  
  /**
   * Overrides the flag set by the constructors. For example, true makes the next store insert
   * without trying an update first.
   */
  public void setIsnew(boolean isn){
    newValue = isn;
  }
  public static ProcessVariable getInstance(ProcessVariable processVariable) throws PersistenceException {
    ProcessVariable p = new ProcessVariable();
    p.setProcessVariable(processVariable);
    return p;
  }
  public static ProcessVariable getInstance(String prsId, String defId) throws PersistenceException {
    BaseJdbcDao dao = (BaseJdbcDao)net.privatra.workflow.utils.DaoFactory.getProcessVariableDao();
    return new ProcessVariable(dao,prsId, defId);
  }

  /**
   * Public, unlike the copy routines of the sibling classes. It replaces the DAO as well as the
   * key and value.
   */
  public void setProcessVariable(ProcessVariable pv){
    processId = pv.getProcessId();
    definitionId = pv.getDefinitionId();
    value = pv.getValue();
    baseJdbcDao = pv.getBaseJdbcDao();
  }

  public void setProcessId(String pId)
  {
    this.processId=pId;
  }

  public String getProcessId()
  {
    return processId;
  }

  public void setDefinitionId(String dId)
  {
    this.definitionId=dId;
  }

  public String getDefinitionId()
  {
    return definitionId;
  }

  public void setValue(Object val)
  {
    this.value=val;
  }

  public Object getValue()
  {
    return value;
  }

  public void store()
  {
    // A new object is inserted directly, with no existence check on the key pair.
    if (newValue)
    {
      ((IProcessVariableDao)baseJdbcDao).insertProcessVariable(this);
      newValue = false;
    }
    else
    {
      int uCount = 0;
      try{
        // The update count drives an upsert. Zero rows or an exception, as for a variable never
        // written for this process, leads to an insert.
        uCount = ((IProcessVariableDao)baseJdbcDao).updateProcessVariable(this);
      }catch(Exception e){
        log.error(e);
        e.printStackTrace();
        uCount = 0;
      }
      if (uCount == 0)
      {
        ((IProcessVariableDao)baseJdbcDao).insertProcessVariable(this);
      }
    }
  }

  public void reload() {
    if (!newValue) {
      ProcessVariable loaded = 
          ((IProcessVariableDao)baseJdbcDao).getProcessVariable(this.getProcessId(),this.getDefinitionId());
      // Restores the DAO before copying, since the copy would otherwise take the loaded object's
      // DAO.
      loaded.baseJdbcDao = baseJdbcDao;
      this.setProcessVariable(loaded);
    }
  }

  public void remove() {
    if (!newValue) {
      ((IProcessVariableDao)baseJdbcDao).deleteProcessVariable(this.getProcessId(),this.getDefinitionId());
      log.debug("**** REMOVED : " + this);
    }
  }
  
  public BaseJdbcDao getBaseJdbcDao(){
    return baseJdbcDao;
  }
}
