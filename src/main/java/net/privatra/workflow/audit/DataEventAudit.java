/*
 * Audit record for a data change, keeping the old and new values as Java-serialized byte arrays of
 * a Map. Callers may set either a Map, serialized on the way in, or raw bytes. The Map getters
 * deserialize on every call, while the byte getters return the stored array. Loading, storing,
 * reloading and removing use newValue to tell whether the subtype row exists, and every database
 * step casts the DAO to IDataEventAuditDao.
 */
package net.privatra.workflow.audit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.eventaudit.DataEventAuditPersistenceInterface;
import net.privatra.workflow.audit.dao.IDataEventAuditDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataEventAudit extends EventAudit implements DataEventAuditPersistenceInterface
{
    private static Log log = LogFactory.getLog(DataEventAudit.class);

    /**
     * Held serialized; when an array is null, getOldData and getNewData return null without
     * deserializing.
     */
    private byte[] oldData;
    private byte[] newData;

    private BaseJdbcDao baseJdbcDao = null;

    /**
     * internal flag which indicates whether a given instance is transient or persistent.
     */
    private boolean newValue = false;

    public DataEventAudit() {}

    /**
     * Load failures are logged at debug level only, leaving both arrays null.
     */
    public DataEventAudit(BaseJdbcDao baseJdbcDao,String auditID) 
    {
    	super(baseJdbcDao, auditID);
        this.baseJdbcDao = baseJdbcDao;
        if(this.baseJdbcDao!=null)
        {
	        try{
	        	DataEventAudit cpea = ((IDataEventAuditDao)baseJdbcDao).getDataEventAudit(auditID);
	        	cpea.baseJdbcDao = baseJdbcDao;
	        	setDataEventAudit(cpea);
	        }catch(Exception e){
	        	log.debug(e);
	        }        	
        }else {
        	log.error("Invalid baseJdbcDao object passed");
        }   
    }

    public DataEventAudit(BaseJdbcDao baseJdbcDao) 
    {
    	super(baseJdbcDao);
        this.newValue = true;
        this.baseJdbcDao = baseJdbcDao; 
    }

    /**
     * Each loaded map is deserialized by the getter and serialized again here, so a null map on
     * the loaded copy becomes the bytes of a serialized null rather than a null array.
     */
    private void  setDataEventAudit(DataEventAudit in)
    {
    	this.oldData=serialize(in.getOldData());
    	this.newData=serialize(in.getNewData());
    	this.baseJdbcDao=in.getBaseJdbcDao();
    }
    
    /**
     * A Map that fails to serialize leaves oldData null; a null Map still yields bytes, since
     * writeObject accepts null.
     */
    public void setOldData(Map in){
        byte[] o=serialize(in);
        oldData = (o!=null)?o:null;
    }

    public void setOldData(byte[] in){
        oldData = in;
    }

    /**
     * Builds a fresh Map from the bytes on every call, so changes to the returned Map are not
     * stored back.
     */
    public Map getOldData(){
    	Map m=null;
    	if(oldData!=null){
    		m=deserialize(oldData);
    	}
        return m;
    }

    public byte[] getByteOldData(){
        return oldData;
    }

    public void setNewData(Map in){    	
        byte[] n=serialize(in);
        newData = (n!=null)?n:null;
    }

    public void setNewData(byte[] in){
        newData = in;
    }

    public Map getNewData(){
    	Map m=null;
    	if(newData!=null){
    		m=deserialize(newData);
    	}
        return m;
    }

    public byte[] getByteNewData(){
        return newData;
    }

    /**
     * Returns null instead of throwing when the bytes cannot be read as objects, hold an unknown
     * class, or hold something other than a Map; all three cases go to the debug log.
     */
    private Map deserialize(byte[] b){
    	Map m=null;
    	ByteArrayInputStream bais = null;
    	ObjectInputStream ois = null;
    	try{        	        		
    		bais = new ByteArrayInputStream(b);
    		ois = new ObjectInputStream(bais);
    		m=(Map)ois.readObject();
    	}catch(IOException ioe){
    		log.debug(ioe);
    	}catch(ClassCastException cce){
    		log.debug(cce);
    	}catch(ClassNotFoundException cne){
    		log.debug(cne);
    	}finally{
    		if(ois!=null){
    			try{
    				ois.close();
    			}catch(IOException ioe){
    				log.debug(ioe);
    			}
    		}
    		if(bais!=null){
    			try{
    				bais.close();
    			}catch(IOException ioe){
    				log.debug(ioe);
    			}
    		}
    	}
    	return m;
    }
    
    /**
     * Returns the bytes of m written with ObjectOutputStream, or null on an IOException, for
     * example when the Map holds a value that is not Serializable.
     */
    private byte[] serialize(Map m){
    	byte[] b=null;
    	ByteArrayOutputStream baos = null;
    	ObjectOutputStream oos = null;
        try{        	
        	baos = new ByteArrayOutputStream();
        	oos=new ObjectOutputStream(baos);
        	oos.writeObject(m);            
        	// Flushing before toByteArray pushes buffered block data into baos; without it the
        	// array could be incomplete.
        	oos.flush();
        	b=baos.toByteArray();        	        		
        }catch(IOException ioe){
        	log.error(ioe);
        }finally{
        	if(oos!=null){
        		try{
        			oos.close();
        		}catch(IOException ioe){ 
        			log.error(ioe);
        		} 
        	}
        	if(baos!=null){
        		try{
        			baos.close();
        		}catch(IOException ioe){ 
        			log.error(ioe);
        	    } 
        	}
        }
        return b;
    }
    
    /**
	 * @return the baseJdbcDao
	 */
	public BaseJdbcDao getBaseJdbcDao() {
		return baseJdbcDao;
	}

    /**
     * newValue is cleared only after both the base insert and the data insert succeed. Failures
     * are logged and rethrown.
     */
    public void store()
    {
    	try{
    		super.store();
    		((IDataEventAuditDao)baseJdbcDao).insertDataEventAudit(this);
    		this.newValue = false;
    	}catch (Exception e) {
			log.error(e);
			throw new RuntimeException(e);
		}
    }

    /**
     * Copies the byte arrays directly rather than through setDataEventAudit, so reload skips the
     * deserialize and reserialize round trip.
     */
    public void reload()
    {
    	super.reload();
        if(!newValue){
            //make sure that we will reload the value from db.
            DataEventAudit act = ((IDataEventAuditDao)baseJdbcDao).getDataEventAudit(getEventAuditId());
            act.baseJdbcDao = baseJdbcDao;
            setEventAudit(act);
            this.oldData = act.getByteOldData();
            this.newData = act.getByteNewData();
        }
    }


    /**
     * The subtype row is deleted first, and only when the instance is persisted.
     */
    public void remove()
    {
        if(!newValue){
        	((IDataEventAuditDao)baseJdbcDao).deleteDataEventAudit(getEventAuditId());
            log.debug("**** REMOVED : "+this);
        }
    	super.remove();  	
    }

}
