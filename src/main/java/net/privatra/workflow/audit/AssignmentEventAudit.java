/*
 * Audit record for a reassignment, keeping the old and new resource username and name, the old and
 * new type, and an acceptance flag. Existing records load by id, while new ones start with
 * newValue set and count as persisted once store succeeds. When the assignment insert fails after
 * the base insert succeeded, store removes the base record again before rethrowing.
 */
package net.privatra.workflow.audit;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IAssignmentEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AssignmentEventAudit extends EventAudit implements AssignmentEventAuditPersistenceInterface
{
    private static Log log = LogFactory.getLog(AssignmentEventAudit.class);

    private String oldUserName;
    private String oldName;
    private String newUserName;
    private String newName;
    /**
     * Holds Y or N when set through the boolean setter; the string setter stores any value as
     * given.
     */
    private String isAccepted;
    private String oldType; 
    private String newType;
    private BaseJdbcDao baseJdbcDao = null;

    private boolean newValue = false;

    public AssignmentEventAudit() {}

    /**
     * Load failures are only logged, leaving the assignment fields null and the instance marked as
     * persisted.
     */
    public AssignmentEventAudit(BaseJdbcDao baseJdbcDao,String assID) 
    {
    	super(baseJdbcDao, assID);
        this.baseJdbcDao = baseJdbcDao;
        if(this.baseJdbcDao!=null)
        {
	        try{
	        	AssignmentEventAudit cpea = ((IAssignmentEventAuditDao)baseJdbcDao).getAssignmentEventAudit(assID);
	        	// Giving the loaded copy this DAO means the copy made in setAssignmentEventAudit
	        	// keeps this DAO.
	        	cpea.baseJdbcDao = baseJdbcDao;
	        	setAssignmentEventAudit(cpea);
	        }catch(Exception e){
	        	log.error(e);
	        }        	
        }else {
        	log.error("Invalid baseJdbcDao object passed");
        }   
    }

    public AssignmentEventAudit(BaseJdbcDao baseJdbcDao) 
    {
    	super(baseJdbcDao);
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao; 
    }

    /**
     * Copies all seven assignment fields and the DAO from a loaded instance, including the raw
     * acceptance string.
     */
    private void  setAssignmentEventAudit(AssignmentEventAudit in)
    {
    	this.oldUserName=in.getOldResourceUsername();
    	this.oldName=in.getOldResourceName();
    	this.newUserName=in.getNewResourceUsername();
    	this.newName=in.getNewResourceName();
    	this.isAccepted=in.getAccepted();
    	this.oldType=in.getOldType();
    	this.newType=in.getNewType();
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
     * true becomes Y, false becomes N.
     */
    public void setIsAccepted(boolean in){
    	isAccepted = (in==true)?"Y":"N";
    }

    /**
     * Only an exact Y counts as accepted; null, N, a lower-case y or any other string gives false.
     */
    public boolean getIsAccepted(){    	
    	return ("Y".equals(isAccepted))? true:false;
    }
    
    public void setIsAccepted(String b){
        isAccepted = b;
    }

    public String getAccepted(){
        return isAccepted;
    }
    /**
     * Example: if the base insert succeeds but insertAssignmentEventAudit throws, baseStored is
     * true, so super.remove() deletes the base record again before the RuntimeException is thrown.
     * newValue stays true on either failure path.
     */
    public void store()
    {
    	boolean baseStored = false;
    	try{
    		super.store();
    		baseStored = true;
    		((IAssignmentEventAuditDao)baseJdbcDao).insertAssignmentEventAudit(this);
    		this.newValue = false;
    	}catch (Exception e) {
			e.printStackTrace();
			// A failure of this rollback is only logged, so the original insert error is the one
			// rethrown.
			if(baseStored){
				try{
					super.remove();
				}catch (Exception re) {
					log.error(re);
				}
			}
			throw new RuntimeException(e);
		}
    }

    /**
     * Fetches the persisted row again and copies both the base and the assignment fields; unsaved
     * records only refresh the base part.
     */
    public void reload()
    {
    	super.reload();
        if(!newValue){
            //make sure that we will reload the value from db.
            AssignmentEventAudit act = ((IAssignmentEventAuditDao)baseJdbcDao).getAssignmentEventAudit(getEventAuditId());
            act.baseJdbcDao = baseJdbcDao;
            setEventAudit(act);
            setAssignmentEventAudit(act);
        }
    }


    /**
     * The assignment row is deleted before the base record, and only when the instance is
     * persisted.
     */
    public void remove()
    {
        if(!newValue){
        	((IAssignmentEventAuditDao)baseJdbcDao).deleteAssignmentEventAudit(getEventAuditId());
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
	
    /**
	 * @param t the oldType to set
	 */
	public void setOldType(String t) {
		this.oldType = t;
	}
	
    /**
	 * @return the oldType
	 */
	public String getOldType() {
		return oldType;
	}
	
    /**
	 * @param t the newType to set
	 */
	public void setNewType(String t) {
		this.newType = t;
	}
	
    /**
	 * @return the newType
	 */
	public String getNewType() {
		return newType;
	}
	
}
