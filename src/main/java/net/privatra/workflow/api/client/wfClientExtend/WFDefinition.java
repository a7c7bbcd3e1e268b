/*
 * Builds maps describing a process definition, either from the engine's process manager plus the
 * package's XPDL process, or from the newest stored ProcessMgr for a definition id. The static
 * cache keeps that newest ProcessMgr per definition id. WFClientExtend empties it through
 * clearCache after opening or updating a package, so lookups made afterwards go back to the DAO.
 * Both map builders write disjoint keys, so their results can be merged into one map.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.cache.CommUtilCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.ProcessHeader;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

public class WFDefinition {

  /**
   * One cache shared by every instance, keyed by process definition id and holding ProcessMgr
   * objects. Only clearCache takes the class lock; get and put are called without it.
   */
  public static CommUtilCache wfDef = new CommUtilCache("WFDefinition.cache");

  public static void clearCache(){
    synchronized(WFDefinition.class){ 
      wfDef.clear();
    }
  }
		
    /**
     * Connects as "noneed" with no password, fetches the manager for the key built from the three
     * ids and combines its fields with those of the XPDL process. Any exception is printed and
     * swallowed, so a failure yields a new empty HashMap rather than an exception.
     */
    public Map getProcDef(String pkgId, String pkgVer, String procDefId){
    	
    	String mgrName = WfUtilities.createProcessMgrKey(pkgId, pkgVer, procDefId);
    	
    	ExecutionAdministration execAdmin = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
    	    	
    	try{
        	execAdmin.connect("noneed", null, WFClientExtend.engineName, null);    		     	
        	WfProcessMgr mgrs = execAdmin.getProcessMgr(mgrName);
   
        	WorkflowProcess wp = WfUtilities.getPackage(pkgId, pkgVer).getWorkflowProcess(procDefId);
			
    		Map m = new HashMap();
			
			// The two helpers write disjoint keys (manager state, package and manager name; then
			// definition, form and extended-attribute keys), so their order does not change the
			// result.
			ProcessMgrToMap(mgrs, m);
	        WorkflowProcessToMap(wp, m);

	        return m;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    	    // Runs after the return inside the try as well. A failed disconnect is only printed,
    	    // so it never replaces the map already being returned.
    	    try{  
    	    	execAdmin.disconnect();
    	    	
    	    } catch (Exception e) { 
				e.printStackTrace();
    	    }
    	}  
    	return new HashMap();
   }

  /**
   * 根据流程定义ID获取相关信息
   */ 
  public  Map getProcDef(WfTransaction t, String procDefId){
    Map result = null;
	
	try {
		if (result == null) {
			ProcessMgr mgr = this.getLastestVesionProcMgr(procDefId);
			// An unknown id returns null, and an exception is rethrown as a RuntimeException.
			if(mgr==null) return null;
			String pkgId = mgr.getPackageId();
			String pkgVersion = mgr.getVersion();
			WorkflowProcess wp = mgr.getWorkflowProcess();
			Map m = new HashMap();
			
			// Both states are stored as strings. This path adds "state", which the package-version
			// overload does not put, so the two overloads return different key sets.
			m.put("mgrState", String.valueOf(mgr.getMgrState()));
			m.put("state", String.valueOf(mgr.getState()));
			m.put("pkgId", pkgId);
			m.put("pkgVersion", pkgVersion);
			m.put("procMgrName", mgr.getName());
			WorkflowProcessToMap(wp, m);
			result = m;
		}
	} catch (Exception e) {
		e.printStackTrace();
		throw new RuntimeException("获取最新的流程版本信息出错!",e);
	} 

	// The map is wrapped read-only, so callers that try to add keys get an
	// UnsupportedOperationException.
	if (result != null)
		return Collections.unmodifiableMap(result);
	else
		return Collections.EMPTY_MAP;
  }

  /**
   * Fills the same four keys as the overload without a transaction, passing t to every engine
   * call; mgr.name(t) is evaluated three times.
   */
  private Map ProcessMgrToMap(WfTransaction t, WfProcessMgr mgr, Map m)
      throws BaseException {

    m.put("mgrState", String.valueOf(mgr.process_mgr_state(t).value()));

    m.put("pkgId", WfUtilities.getProcessMgrPkgId(mgr.name(t)));
    m.put("pkgVersion", WfUtilities.getProcessMgrVersion(mgr.name(t)));
    m.put("procMgrName", mgr.name(t));

    return m;
  }
    
  /**
   * Checks the cache first; on a miss it asks the DAO for the newest version of the definition.
   * Only a found manager is cached, so unknown ids hit the DAO on every call. A cached entry stays
   * until clearCache, so a later version is not seen until then. Any exception is printed and
   * rethrown as RuntimeException.
   */
  public ProcessMgr getLastestVesionProcMgr(String procDefId){
	  try {
	      ProcessMgr result = (ProcessMgr)wfDef.get(procDefId);
	      if (result != null)
	          return result;
	      ProcessMgr mgr = null;
	      
	      IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
		  mgr =   mgrDao.getNewVersionProcessMgrByDefId(procDefId);
	      if (mgr != null) {
	          result = mgr;
	          wfDef.put(procDefId, result);
	      } else {
	          return null;
	      }
	      return result;
	  } catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("获取最新的流程版本信息出错!",e);
	  }			
  }
  
  /**
   * 根据流程定义ID获取相关信息
   */

  public Map getProcDef(String procDefId){
	  WfTransaction t = null;
	  try {
		  // The transaction argument is never read by that overload, so passing null changes
		  // nothing. A RuntimeException from it is wrapped again with the same message, giving a
		  // two-level cause chain.
		  return this.getProcDef(t,procDefId);
	  } catch (Exception e) {
      	e.printStackTrace();
      	throw new RuntimeException("获取最新的流程版本信息出错!",e);
	  }
	
  }

  private Map ProcessMgrToMap(WfProcessMgr mgr, Map m) 
  		throws BaseException{		
  	    m.put("mgrState", String.valueOf(mgr.process_mgr_state().value()));
	    // Package id and version are both derived by WfUtilities from the manager's name rather
	    // than read from separate fields.
	    m.put("pkgId", WfUtilities.getProcessMgrPkgId(mgr.name()));
	    m.put("pkgVersion", WfUtilities.getProcessMgrVersion(mgr.name()));
	    m.put("procMgrName", mgr.name());
	    return m;
    }  
  
  
  
  public List getProcessMgrList() throws BaseException{
	  IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
	  // Goes straight to the DAO and bypasses the definition cache, so it reflects stored data
	  // even while cached entries are stale.
	  return mgrDao.queryAllNewVersion();
  }

  private Map WorkflowProcessToMap(WorkflowProcess wp, Map m) {
    String procDefId = wp.getId();
    // The definition name is taken from the XPDL element's toString.
    String procDefName = wp.toString();
    String procDefDesc = String.valueOf(wp.get("Description"));

    ProcessHeader ph = (ProcessHeader) wp.get("ProcessHeader");
    // The duration unit is read from the process header and converted to text through toValue.
    String durationStr = ph.get("DurationUnit").toValue().toString();

    m.put("procDefId", procDefId);
    m.put("procDefName", procDefName);
    m.put("procDefDesc", procDefDesc);
    m.put("procDefDurationUnit", durationStr);

    ExtendedAttributes eas = (ExtendedAttributes) wp.get("ExtendedAttributes");
    
    // Four extended attributes (initType, initParty, initFormId, initFormName) are copied under
    // the keys procType, procOrgan, formId and formName.
    String procType = WfUtilities.getExtAttribValue(eas, "initType");
    m.put("procType", procType);

    String procOrgan = WfUtilities.getExtAttribValue(eas, "initParty");
    m.put("procOrgan", procOrgan);

    String formId = WfUtilities.getExtAttribValue(eas, "initFormId");
    m.put("formId",formId);
    
    String formName = WfUtilities.getExtAttribValue(eas,"initFormName");
    m.put("formName",formName);
    
    return m;
  }
}
