/*
 * Audit record for a change of resource, holding the old and new username and name on top of the
 * base event audit. The two-argument constructor loads an existing record by id, while the
 * one-argument constructor marks a new, unsaved record through newValue. That flag decides whether
 * reload and remove touch the subtype row, and store clears it. The BaseJdbcDao passed in must
 * also implement IAccreditEventAuditDao, since every database step casts it.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.AccreditEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IAccreditEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccreditEventAudit extends EventAudit implements AccreditEventAuditPersistenceInterface
{
    private static Log log = LogFactory.getLog(AccreditEventAudit.class);

    private String oldUserName;
    private String oldName;
    private String newUserName;
    private String newName;

    /**
     * Cast to IAccreditEventAuditDao for every subtype read, insert and delete.
     */
    private BaseJdbcDao baseJdbcDao = null;

    /**
     * internal flag which indicates whether a given instance is transient or persistent.
     */
    private boolean newValue = false;

    public AccreditEventAudit() {}

    /**
     * Loads the stored record. A failed lookup is only logged, leaving the fields null and
     * newValue false, so later reload and remove still act on the database.
     */
    public AccreditEventAudit(BaseJdbcDao baseJdbcDao,String auditID) 
    {
    	super(baseJdbcDao, auditID);
        this.baseJdbcDao = baseJdbcDao;
        if(this.baseJdbcDao!=null)
        {
	        try{
	        	AccreditEventAudit cpea = ((IAccreditEventAuditDao)baseJdbcDao).getAccreditEventAudit(auditID);
	        	// The loaded copy gets this DAO so that setAccreditEventAudit, which also copies
	        	// the DAO, does not replace this instance's DAO with the copy's own.
	        	cpea.baseJdbcDao = baseJdbcDao;
	        	setAccreditEventAudit(cpea);
	        }catch(Exception e){
	        	log.error(e);
	        }        	
        }else {
        	log.error("Invalid baseJdbcDao object passed");
        }   
    }

    public AccreditEventAudit(BaseJdbcDao baseJdbcDao) 
    {
    	super(baseJdbcDao);
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao; 
    }

    /**
     * Copies the four resource fields and the DAO from a loaded instance; the base-class fields
     * are copied separately by setEventAudit.
     */
    private void  setAccreditEventAudit(AccreditEventAudit in)
    {
    	this.oldUserName=in.getOldResourceUsername();
    	this.oldName=in.getOldResourceName();
    	this.newUserName=in.getNewResourceUsername();
    	this.newName=in.getNewResourceName();
    	this.baseJdbcDao=in.getBaseJdbcDao();
    }
    
    public void setOldResourceUsername(String in){
        oldUserName = in;
    }

    public String  getOldResourceUsername(){
        return oldUserName;
    }

    public void setOldResourceName(String in){
        oldName=in;
    }

    public String getOldResourceName(){
        return oldName;
    }

    public void setNewResourceUsername(String in){
        newUserName=in;
    }

    public String getNewResourceUsername(){
        return newUserName;
    }

    public void setNewResourceName(String in){
        newName=in;
    }

    public String getNewResourceName(){
        return newName;
    }

    /**
     * The base record is inserted before the subtype row. newValue is cleared only when both
     * succeed, and any failure is printed and rethrown.
     */
    public void store()
    {
    	try{
    		super.store();
    		((IAccreditEventAuditDao)baseJdbcDao).insertAccreditEventAudit(this);
    		this.newValue = false;
    	}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }

    /**
     * The base fields refresh first. For a persisted record the subtype row is then fetched again
     * by the base id and copied over both base and subtype fields.
     */
    public void reload()
    {
    	super.reload();
        if(!newValue){
            //make sure that we will reload the value from db.
            AccreditEventAudit act = ((IAccreditEventAuditDao)baseJdbcDao).getAccreditEventAudit(getEventAuditId());
            act.baseJdbcDao = baseJdbcDao;
            setEventAudit(act);
            setAccreditEventAudit(act);
        }
    }


    /**
     * The subtype row is deleted before the base record, and only for a persisted instance; a new
     * one goes straight to the base removal.
     */
    public void remove()
    {
        if(!newValue){
        	((IAccreditEventAuditDao)baseJdbcDao).deleteAccreditEventAudit(getEventAuditId());
            log.debug("**** REMOVED : "+this);
        }
    	super.remove();  	
    }
    
    /**
	 * @return the baseJdbcDao
	 */
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}
	
}
