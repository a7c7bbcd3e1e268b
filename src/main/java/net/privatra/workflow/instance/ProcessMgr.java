/*
 * Represents a process manager record keyed by its name, loading it through an
 * IProcessMgrDao-backed DAO, copying its fields in, and writing it back with store, reload and
 * remove. The newValue flag is set only by the DAO-only constructor. It decides whether store
 * checks for an existing row first and whether reload and remove act at all. Display values such
 * as the state label, type, organization and instance counts are computed lazily on first read and
 * cached in package-private fields that the copy routine never transfers.
 */
package net.privatra.workflow.instance;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.Map;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessMgr implements ProcessMgrPersistenceInterface
{

  private static Log log = LogFactory.getLog(ProcessMgr.class);

  // Properties
  private String name;
  private String packageId;
  private String processDefinitionId;
  private int state;
  String mgrState;
  private String version;
  private String created;
  private String processDisName; //流程中文显示名
  private String processType; //流程类型ID
  String procTypeName;
  /**
   * -1 marks the count as not yet queried. getProcCount and getProcEndCount replace it on their
   * first call, and setting it back to -1 forces a new query.
   */
  int procCount = -1;
  int procEndCount = -1;
  String procOrg;
  String procOrgName;

  private BaseJdbcDao baseJdbcDao = null;
  /**
   * True only for objects built by the DAO-only constructor, until their first store. It makes
   * store look the name up before choosing insert or update, and it makes reload and remove skip
   * the database.
   */
  private boolean newValue = false;
  /**
   * Empty constructor
   */
  public ProcessMgr()
  {
  }

  public ProcessMgr(BaseJdbcDao baseJdbcDao, String name) throws PersistenceException {
    this.baseJdbcDao = baseJdbcDao;
    if(this.baseJdbcDao!=null){
      try{
          // The DAO returns a separate instance. Its DAO field is set before copying because
          // setProcessMgr copies baseJdbcDao from the source and would otherwise clear this one.
          // If no row exists, the dereference throws and the exception is wrapped in
          // PersistenceException like any DAO failure.
          ProcessMgr pm = ((IProcessMgrDao)baseJdbcDao).getProcessMgr(name);
          pm.baseJdbcDao = baseJdbcDao;
          this.setProcessMgr(pm);
       }
       catch(Exception e){
          e.printStackTrace();
          throw new PersistenceException(e);
       }
    }else{
      // With a null DAO nothing is loaded, so every field keeps its default and newValue stays
      // false.
      log.error("Invalid baseJdbcDao object passed");
   }
}

   public ProcessMgr(BaseJdbcDao baseJdbcDao)
   {
     newValue = true;
     this.baseJdbcDao = baseJdbcDao;
   }

  /**
   * The copy gets the source's DAO and keeps newValue false, so its store always updates. Cached
   * display fields and counts are not copied and are recomputed on demand.
   */
  public static ProcessMgr getInstance(ProcessMgr pm) throws PersistenceException {
    ProcessMgr p = new ProcessMgr();
    p.setProcessMgr(pm);
    return p;
  }
  public static ProcessMgr getInstance(String name) throws PersistenceException {
    // The factory DAO is cast to BaseJdbcDao here and back to IProcessMgrDao in the constructor,
    // so it must implement both.
    BaseJdbcDao dao = (BaseJdbcDao)net.privatra.workflow.utils.DaoFactory.getProcessMgrDao();
    return new ProcessMgr(dao,name);
  }

  /**
   * Copies the persisted properties and the DAO only; mgrState, procTypeName, procCount,
   * procEndCount, procOrg and procOrgName keep their current values.
   */
  private void setProcessMgr(ProcessMgr pm){
    name = pm.getName();
    packageId = pm.getPackageId();
    processDefinitionId = pm.getProcessDefinitionId();
    state = pm.getState();
    version = pm.getVersion();
    created = pm.getCreated();
    baseJdbcDao = pm.getBaseJdbcDao();
    processDisName = pm.getProcessDisName();
    processType=pm.getProcessType();
  }

  public void setName(String name)
  {
    this.name=name;
  }

  public String getName()
  {
    return name;
  }

  public void setPackageId(String pkgId)
  {
    this.packageId=pkgId;
  }

  public String getPackageId()
  {
    return packageId;
  }

  public void setProcessDefinitionId(String pdId)
  {
    this.processDefinitionId=pdId;
  }

  public String getProcessDefinitionId()
  {
    return processDefinitionId;
  }

  public void setState(int state)
  {
    this.state=state;
  }

  public int getState()
  {
    return state;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version=version;
  }

  public String getCreated()
  {
    return created;
  }

  public void setCreated(String created)
  {
    this.created=created;
  }

  public void store()
  {
    if (newValue)
    {

      // An object created as new may still match an existing row with the same name, so update is
      // chosen in that case instead of an insert.
      ProcessMgr temp = ((IProcessMgrDao)baseJdbcDao).getProcessMgr(this.getName());

      if(temp != null)
      {
        ((IProcessMgrDao)baseJdbcDao).updateProcessMgr(this);
      }
      else
      {
        ((IProcessMgrDao)baseJdbcDao).insertProcessMgr(this);
      }
      // Cleared so later calls go straight to update.
      newValue = false;
    }
    else
    {
      ((IProcessMgrDao)baseJdbcDao).updateProcessMgr(this);
    }
  }

  public void reload() {
    if (!newValue) {
      // Re-reads by the current name, so a changed name loads that name's row. The DAO is restored
      // on the loaded copy before copying it in, for the same reason as in the loading
      // constructor.
      ProcessMgr loaded = 
          ((IProcessMgrDao)baseJdbcDao).getProcessMgr(this.getName());
      loaded.baseJdbcDao = baseJdbcDao;
      this.setProcessMgr(loaded);
    }
  }

  public void remove() {
    if (!newValue) {
    ((IProcessMgrDao)baseJdbcDao).deleteProcessMgr(this.getName());
    log.debug("**** REMOVED : " + this);
  }
  }
  
  public BaseJdbcDao getBaseJdbcDao(){
    return baseJdbcDao;
  }

  public String getProcessDisName()
  {
    return processDisName;
  }

  public void setProcessDisName(String processDisName)
  {
    this.processDisName = processDisName;
  }

public void setProcessType(String processType) {
	this.processType = processType;
}

public String getProcessType() {
	return processType;
}

public String getMgrState() {
	// Computed once from state: 0 gives the first label and any other value the second. A later
	// setState does not change the cached label unless setMgrState(null) clears it.
	if(mgrState==null){
		mgrState=(state==0)?"启动":"停用";
	}
	return mgrState;
}

public void setMgrState(String mgrState) {
	this.mgrState = mgrState;
}
public String getProcTypeName() {
	if(procTypeName==null){
		// One detail lookup by processDefinitionId fills type name, organization and organization
		// name together, so whichever of the three getters runs first also serves the other two. A
		// null map stores empty strings, which stops further lookups. A map lacking a key leaves
		// that field null, so its getter queries again.
		Map m=ProcessManageNew.getProcessDetail(processDefinitionId);
		if(m!=null){
			procOrg=(String)m.get("organize");
			procOrgName=(String)m.get("organName");
			procTypeName=(String)m.get("typeName");
		}else{
			procOrg="";
			procOrgName="";
			procTypeName="";
		}
	}
	return procTypeName;
}

public void setProcTypeName(String procTypeName) {
	this.procTypeName = procTypeName;
}

public int getProcCount() {
	if(procCount==-1){
		// quotes in the name are doubled to keep the SQL literal intact
		String Condition=" AND MGR_NAME='"+String.valueOf(name).replace("'","''")+"'";
		procCount=DaoFactory.getProcessDao().queryCountByCondition(Condition);
	}
	return procCount;
}

public void setProcCount(int procCount) {
	this.procCount = procCount;
}

public int getProcEndCount() {
	if(procEndCount==-1){
		// quotes in the name are doubled to keep the SQL literal intact
		String Condition=" AND MGR_NAME='"+String.valueOf(name).replace("'","''")+"'";
		// Same condition as getProcCount, counted through the process-end DAO and cached
		// separately.
		procEndCount=DaoFactory.getProcessEndDao().queryCountByCondition(Condition);
	}
	return procEndCount;
}

public void setProcEndCount(int procEndCount) {
	this.procEndCount = procEndCount;
}

public String getProcOrg() {
	if(procOrg==null){
		// Same shared lookup as getProcTypeName; it runs only while procOrg is still null.
		Map m=ProcessManageNew.getProcessDetail(processDefinitionId);
		if(m!=null){
			procOrg=(String)m.get("organize");
			procOrgName=(String)m.get("organName");
			procTypeName=(String)m.get("typeName");
		}else{
			procOrg="";
			procOrgName="";
			procTypeName="";
		}
	}
	return procOrg;
}

public void setProcOrg(String procOrg) {
	this.procOrg = procOrg;
}

public String getProcOrgName() {
	if(procOrgName==null){
		// Same shared lookup again, triggered here only while procOrgName is null.
		Map m=ProcessManageNew.getProcessDetail(processDefinitionId);
		if(m!=null){
			procOrg=(String)m.get("organize");
			procOrgName=(String)m.get("organName");
			procTypeName=(String)m.get("typeName");
		}else{
			procOrg="";
			procOrgName="";
			procTypeName="";
		}
	}
	return procOrgName;
}

public void setProcOrgName(String procOrgName) {
	this.procOrgName = procOrgName;
}

public WorkflowProcess getWorkflowProcess() {
	WorkflowProcess wp=null;
	try {
		// Resolved on every call and never cached. A BaseException is printed and null is
		// returned, so callers must handle null.
		wp=WfUtilities.getWorkflowProcess(packageId, version, processDefinitionId);
	} catch (BaseException e) {
		e.printStackTrace();
	}
	
	return wp;
}
}
