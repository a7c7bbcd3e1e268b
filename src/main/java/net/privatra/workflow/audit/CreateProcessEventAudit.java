/*
 * Audit record for creating a process, carrying nine p-prefixed identifiers for activities,
 * processes, process definitions, a package and an activity set, on top of the base event audit.
 * The two-argument constructor loads by id, and the one-argument constructor marks a new record
 * through newValue. Store, reload and remove use that flag to decide whether the subtype row
 * exists. Every database step casts the DAO to ICreateProcessEventAuditDao.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.CreateProcessEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.ICreateProcessEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateProcessEventAudit extends EventAudit implements CreateProcessEventAuditPersistenceInterface
{
    private static Log log = LogFactory.getLog(CreateProcessEventAudit.class);

    /**
     * All nine identifier fields are plain strings with no checks; null is what an unsaved record,
     * or one whose load failed, holds.
     */
    private String pActivityId;
    private String pProcessId;
    private String pProcessName;
    private String pProcessDefName;
    private String pProcessDefVer;
    private String pActivityDefId;
    private String pProcessDefId;
    private String pPackageId;
    private String pActivitySetDefinitionId;

    /**
     * Cast to ICreateProcessEventAuditDao for each subtype read, insert and delete.
     */
    private BaseJdbcDao baseJdbcDao = null;
    
    /**
     * internal flag which indicates whether a given instance is transient or persistent.
     */
    private boolean newValue = false;

    public CreateProcessEventAudit() {}

    /**
     * A failed load is logged only at debug level, so the fields stay null and the object still
     * counts as persisted.
     */
    public CreateProcessEventAudit(BaseJdbcDao baseJdbcDao,String auditID) 
    {
    	super(baseJdbcDao, auditID);
        this.baseJdbcDao = baseJdbcDao;
        if(this.baseJdbcDao!=null)
        {
	       try{
	        	CreateProcessEventAudit cpea = ((ICreateProcessEventAuditDao)baseJdbcDao).getCreateProcessEventAudit(auditID);
	        	cpea.baseJdbcDao = baseJdbcDao;
	        	setCreateProcessEventAudit(cpea);
	        }catch(Exception e){
	        	log.debug(e);
	        }        	
        }else {
        	log.error("Invalid baseJdbcDao object passed");
        }   
    }

    public CreateProcessEventAudit(BaseJdbcDao baseJdbcDao) 
    {
    	super(baseJdbcDao);
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao; 
    }

    /**
     * Copies only the nine identifier fields from a loaded instance; the DAO and the base-class
     * fields are left as they are.
     */
    private void  setCreateProcessEventAudit(CreateProcessEventAudit in)
    {
    	this.pActivityId=in.getPActivityId();
    	this.pProcessId=in.getPProcessId();
    	this.pProcessName=in.getPProcessName();
    	this.pProcessDefName=in.getPProcessDefinitionName();
    	this.pProcessDefVer=in.getPProcessDefinitionVersion();
    	this.pActivityDefId=in.getPActivityDefinitionId();
    	this.pProcessDefId=in.getPProcessDefinitionId(); 
    	this.pPackageId=in.getPPackageId();
    	this.pActivitySetDefinitionId=in.getPActivitySetDefinitionId();
    }

    public void setPActivityId(String in){
		pActivityId=in;
	}
	public String getPActivityId(){
		return pActivityId;
	}
	public void setPProcessId(String in){
		pProcessId=in;
	}
	public String getPProcessId(){
		return pProcessId;
	}
	public void setPProcessName(String in){
		pProcessName=in;
	}
	public String getPProcessName(){
		return pProcessName;
	}
	public void setPProcessDefinitionName(String in){
		pProcessDefName=in;
	}
	public String getPProcessDefinitionName(){
		return pProcessDefName;
	}
	/**
	 * The version is kept as a string, exactly as supplied.
	 */
	public void setPProcessDefinitionVersion(String in){
		pProcessDefVer=in;
	}
	public String getPProcessDefinitionVersion(){
		return pProcessDefVer;
	}
	public void setPActivityDefinitionId(String in){
		pActivityDefId=in;
	}
	public String getPActivityDefinitionId(){
		return pActivityDefId;
	}
	public void setPActivitySetDefinitionId(String in){
		pActivitySetDefinitionId=in;
	}
	public String getPActivitySetDefinitionId(){
		return pActivitySetDefinitionId;
	}
	public void setPProcessDefinitionId(String in){
		pProcessDefId=in;
	}
	public String getPProcessDefinitionId(){
		return pProcessDefId;
	}
	public void setPPackageId(String in){
		pPackageId=in;
	}
	public String getPPackageId(){
		return pPackageId;
	}

    /**
	 * @return the baseJdbcDao
	 */
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

    /**
     * The base record is written first, then the subtype row. Any exception is printed and rethrown,
     * and leaves newValue unchanged.
     */
    public void store()
    {
    	try{
    		super.store();
    		((ICreateProcessEventAuditDao)baseJdbcDao).insertCreateProcessEventAudit(this);
    		this.newValue = false;
    	}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }

    /**
     * For a persisted record the row is fetched again by base id; setEventAudit refreshes the base
     * fields and setCreateProcessEventAudit the nine identifiers.
     */
    public void reload()
    {
    	super.reload();
        if(!newValue){
            //make sure that we will reload the value from db.
            CreateProcessEventAudit act = ((ICreateProcessEventAuditDao)baseJdbcDao).getCreateProcessEventAudit(getEventAuditId());
            act.baseJdbcDao = baseJdbcDao;
            setEventAudit(act);
            setCreateProcessEventAudit(act);
        }
    }


    /**
     * Deletes the subtype row first, only when persisted, then hands over to the base removal.
     */
    public void remove()
    {
        if(!newValue){
        	((ICreateProcessEventAuditDao)baseJdbcDao).deleteCreateProcessEventAudit(getEventAuditId());
            log.debug("**** REMOVED : "+this);
        }
    	super.remove();  	
    }
}
