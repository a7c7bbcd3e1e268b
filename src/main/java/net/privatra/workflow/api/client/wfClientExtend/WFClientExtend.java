package net.privatra.workflow.api.client.wfClientExtend;

import java.util.Map;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfProcessIterator;
import net.privatra.workflow.api.client.wfmodel.WfProcessMgr;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.PackageAdministration;
import net.privatra.workflow.api.client.wfservice.RepositoryMgr;
import net.privatra.workflow.api.client.wfservice.WfConnection;

/**
 * Each engine call connects the execution administration as the given user and disconnects in a
 * finally block, so no connection outlives a call.
 */
public class WFClientExtend {
	
	static LsWf shark = LsWf.getInstance(); 

	/**
	 * Read once when the class loads and defaults to "zalrotia" if the property is absent. Changing
	 * the property later has no effect until restart.
	 */
	public final static String engineName = LsWf.getInstance().getProperties().getProperty("enginename", "zalrotia"); 
	
	public static WFClientExtend newInstance(){
		return new WFClientExtend();
	}
	
	/**
	 * Get the specified workflow process.
	 * @param procId The selected process instance id
	 * @param userId The user id, which should be used when executing this method
	 */
	public WfProcess getProcess(WfTransaction t, String procId, 
			String userId) throws BaseException{
		ExecutionAdministration ea = shark.getAdminInterface().getExecutionAdministration();
		try{
			// The password is passed as null here, whereas isProcessRunning substitutes "noneed".
			ea.connect(userId, null,  engineName, null);
			return ea.getProcess(procId);
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			try {
				// Disconnect failures are swallowed so they never replace the returned result or
				// the exception being thrown.
				ea.disconnect();
			} catch (Exception ignored) {}
		}
	}

	/**
	 * Get the specified workflow process.
	 * @param procId The selected process instance id
	 * @param userId The user id, which should be used when executing this method
	 */
	public WfProcess getProcess(String procId, String userId) throws BaseException{
		WfTransaction t = null;
		WfProcess result = null;
		try{	
			// t is always null, so the process is fetched outside any caller transaction.
			result = getProcess(t, procId, userId);
		}catch(RootException e){
			throw new BaseException(e );
		}

 		return result;
	}  
	/**
	  * Get the workflow activity by the specified process and activity id.
	  * @param processId The selected process instance id
	  * @param activityId The activity instance id
	  * @param userId The user id, which should be used when executing this method
	  */	
	public WfActivity getActivity(String processId, String activityId, 
			String userId) throws BaseException{
		ExecutionAdministration ea = shark.getAdminInterface().getExecutionAdministration();
		try{
			ea.connect(userId, null, engineName, null);
				
			return ea.getActivity(processId, activityId);
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			try {
				ea.disconnect();
			} catch (Exception ignored) {}
		}
	}
	  /**
	   * Get the workflow activity by the specified process, activity and user id.
	   * @param processId The selected process instance id
	   * @param activityId The activity instance id
	   * @param userId The user id, which should be used when executing this method
	   */
	public WfActivity getActivity(WfTransaction t, String processId, String activityId, 
			String userId) throws BaseException{
		ExecutionAdministration ea = shark.getAdminInterface().getExecutionAdministration();
		try{
			ea.connect(userId, null, engineName, null);
				
			// Unlike the other overload, this passes the caller's transaction through to the
			// engine.
			return ea.getActivity(t, processId, activityId);
		}catch(Exception e){
			throw new BaseException(e);
		} finally {
			try {
				ea.disconnect();
			} catch (Exception ignored) {}
		}
	}
	  /**
	   * Get the WfAssignmentData.
	   * @param sConn The connection whose resource gets the work item.
	   * @param activityId The activity instance id of work item.
	   * @param processId The process instance id of activity instance.
	   * @return The work item.
	   */	 
	public WfAssignment getAssignment(WfTransaction t, WfConnection sConn, 
			  String activityId, String processId) 
			throws NotConnected, BaseException {
		try {
			WfAssignment ar = sConn.getResourceObject().get_sequence_work_item(
				t, activityId, processId);
			// A missing work item becomes an error naming the resource key. The catch below then
			// wraps this BaseException inside another one.
			if (ar == null)
				throw new BaseException("Activity:" + activityId 
							+ " not found in " + sConn.getResourceObject().resource_key() 
							+ "'s worklist");
			return ar;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	 /**
	   * Get the WfAssignmentData.
	   * @param sConn The connection whose resource gets the work item.
	   * @param activityId The activity instance id of work item.
	   * @param processId The process instance id of activity instance.
	   * @return The work item.
	   */
	public WfAssignment getAssignment(WfConnection sConn, String activityId, String processId) 
			throws NotConnected, BaseException {
		try{
			 WfAssignment ar = sConn.getResourceObject().get_sequence_work_item(activityId, processId);
			
			if (ar == null)
				throw new BaseException("Activity:"+activityId 
							+ " not found in " + sConn.getResourceObject().resource_key() 
							+ "'s worklist");
			return ar;
		} catch(Exception e){
			throw new BaseException(e);
		}
	}
	
	/**
	 * Drops every cached process manager, so the next definition lookup reads the DAO again.
	 */
	private static void refresh(){
		WFDefinition.clearCache();   
	}	

	/**
	 * The declared parameters (data field and formal parameter ids with their Java types) of the
	 * current version of the process definition.
	 */
	public Map getFormalParameters(String pkgId, String procDefId, String userId) throws BaseException {
		return WfUtilities.getFormalParameters(pkgId, procDefId);
	}

	/**
	  *  Loads the specified process package.
	  * @return true -> if the package wasn't opened<br>
	  *         false-> if was already opened.
	  * 
	  */
	public static boolean packageLoad(String packageName) throws BaseException   {
		PackageAdministration pa = LsWf.getInstance().getAdminInterface().getPackageAdministration();
		RepositoryMgr rm = LsWf.getInstance().getRepositoryManager();
		String pkgId = rm.getPackageId(packageName);
		// The cache is cleared before the open check, so it is emptied even when the package is
		// already open and false is returned.
		refresh();
		if (!pa.isPackageOpened(pkgId)){
			try {
				pa.openPackage(packageName);
				return true;
			} catch (Throwable e) {
			    e.printStackTrace();
				throw new BaseException(e);
			}
		} else {
			return false;
		}
	}
	  /**
	   * Reload the specified process definition.
	   * @param pkgName The selected process pkgName which should be loaded
	   */
	public static void reload(String pkgName) throws BaseException{
		WfTransaction t = null;
		try{
			t = WfUtilities.createTransaction();
			
			PackageAdministration pa = LsWf.getInstance().getAdminInterface().getPackageAdministration();
			// Runs inside a fresh transaction that is committed only if the update succeeds.
			pa.updatePackage(pkgName, true);
			
			WfUtilities.commitTransaction(t);
			refresh();
		}catch(Exception e){
			BaseException be = null;
			if( e instanceof BaseException ){
				be = (BaseException)e;
			}else{
				be = new BaseException(e);
			}
			
			// Rollback receives a BaseException, but the caller gets the original exception
			// wrapped in an unchecked RuntimeException, despite the throws clause.
			WfUtilities.rollbackTransaction(t, be);
			throw new RuntimeException(e);
		}finally{
			// This also runs when createTransaction failed and t is still null.
			WfUtilities.releaseTransaction(t);
		}
	}	
	
	  /**
	   * Same flow as reload, but the package is updated from XPDL text instead of by name.
	   */
	  public static void reloadByXpdlString(String xpdlDomString) throws BaseException{
		  WfTransaction t = null;
		  try{
			  t = WfUtilities.createTransaction();
			
			  PackageAdministration pa = LsWf.getInstance().getAdminInterface().getPackageAdministration();
			  pa.updatePackageByXpdlString(xpdlDomString, true);
			
			  WfUtilities.commitTransaction(t);
			  refresh();
		  }catch(Exception e){
			  BaseException be = null;
			  if( e instanceof BaseException ){
				  be = (BaseException)e;
			  }else{
				  be = new BaseException(e);
			  }
			
			  WfUtilities.rollbackTransaction(t, be);
			  throw new RuntimeException(e);
		  }finally{
			  WfUtilities.releaseTransaction(t);
		  }
	  }	  
	
	/**
	 * 判断指定流程定义工程下的流程还在未结束状态。(只要该目录下有一个流程没结束，则返回true。)
	 * @param pkgId
	 * @param pDefId
	 * @param userName
	 * @param pws
	 * @param engineName
	 * @return
	 * @throws BaseException
	 */
	public static boolean isProcessRunning(String pkgId, String pDefId,
			String userName, String pws,String engineName)throws BaseException{
		WfProcessMgr m_mgr = null;
		ExecutionAdministration ea = LsWf.getInstance().getAdminInterface().getExecutionAdministration();
		try{
			// A null password becomes "noneed".
			if (pws == null){
				pws = "noneed";
			}
			// A null or empty engine name falls back to the configured one. The parameter shadows
			// the static field, hence the qualified name.
			if(null==engineName || engineName.equals("")){
				engineName = WFClientExtend.engineName;
			}
			ea.connect(userName, pws, engineName, null);	
			m_mgr = ea.getProcessMgr(pkgId, pDefId);
			WfProcessIterator pit =null;
			pit = m_mgr.get_iterator_process();
			// Every process in an open state counts, so running, suspended or not-yet-started
			// processes make this return true, while closed ones never do.
			pit.set_query_expression("state.startsWith(\"open\")");
			WfProcess[] items = pit.get_next_n_sequence(0);
			// True as soon as the returned array holds at least one process.
			return items.length>0;
		}catch(Exception e){
			e.printStackTrace();
			throw new BaseException(e); 
		}finally {
			try {
				ea.disconnect();
			} catch (Exception ignored) {}
		}
	}
	
}
