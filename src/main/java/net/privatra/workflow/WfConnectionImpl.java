/*
 * Represents one client's session with the workflow engine: connecting records the user id and
 * raises a flag that most other operations check first, throwing NotConnected when it is down.
 * Process creation finds the latest ProcessMgr version for a definition id, resolves its internal
 * manager by name within a transaction, creates an instance with a default requester built from
 * the connected user, and returns a process wrapper keyed by the new instance. Resource lookups
 * return resource wrappers of type HUMAN unless a type is given. Methods without a transaction
 * argument surround their work with a transaction and rethrow the narrowest declared exception.
 */
package net.privatra.workflow;

import java.util.Map;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidRequester;
import net.privatra.workflow.api.client.wfmodel.NotEnabled;
import net.privatra.workflow.api.client.wfmodel.RequesterRequired;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfRequester;
import net.privatra.workflow.api.client.wfmodel.WfResource;
import net.privatra.workflow.api.client.wfservice.ConnectFailed;
import net.privatra.workflow.api.client.wfservice.NotConnected;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.instancepersistence.ProcessMgrPersistenceInterface;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.api.internal.working.WfProcessMgrInternal;
import net.privatra.workflow.api.internal.working.WfRequesterInternal;
import net.privatra.workflow.instance.ProcessMgr;

/**
 * Implementation of the WfConnection interface. It keeps the connected
 * user and the connection state.
 */
public class WfConnectionImpl implements WfConnection {
    /** This is the user that this connection represents */
    private String userId;
    /** This records whether we are connected or not */
    private boolean connected = false;
    /**
     * Obtained once when the connection object is built; used only to log unexpected errors during
     * connect and disconnect.
     */
    private CallbackUtilities cus = WfEngineManager.getInstance().getCallbackUtilities();

    /**
     * Package-private, so instances can be made only from within this package.
     */
    WfConnectionImpl() {
    }

    public void connect(String userId, String password, String engineName, String scope) 
        throws BaseException, ConnectFailed {
        
    	// No transaction is created; null is passed through to the transactional connect.
    	WfTransaction t = null;
        try {
            this.connect(t, userId, password, engineName, scope);
        } catch(RootException ex) {
            // ConnectFailed keeps its own type; other BaseExceptions pass unchanged and any other
            // RootException is wrapped.
            if (ex instanceof ConnectFailed)
                throw (ConnectFailed) ex;
            else
            if (ex instanceof BaseException)
                throw (BaseException) ex;
            else
                throw new BaseException(ex);
        }
    }
    
    public void connect(WfTransaction t, String userId, String password, String engineName, String scope) 
            throws BaseException, ConnectFailed {
        // Only the user id is recorded and the flag set; password, engine name, scope and t are
        // not read by this method.
        this.userId = userId;
        try {
            connected = true;
        } catch (Exception ex) {
            if (ex instanceof ConnectFailed)
                throw (ConnectFailed) ex;
            cus.info("workflowClientService -> 用户 " + userId + "请求连接时产生未知错误！");
            ex.printStackTrace();
            throw new BaseException(ex);
        }
    }

    public void disconnect() 
        throws BaseException, NotConnected {
    	// As in connect, a null transaction is passed and none is opened.
    	WfTransaction t = null;
        try {
            this.disconnect(t);
        } catch(RootException ex) {
            if (ex instanceof NotConnected)
                throw (NotConnected) ex;
            else
            if (ex instanceof BaseException)
                throw (BaseException) ex;
            else
                throw new BaseException(ex);
        }
        
    }
    
    public void disconnect(WfTransaction t) 
    throws BaseException, NotConnected {
        // A second disconnect throws NotConnected; userId stays set after the flag is cleared.
        if (!connected) {
            throw new NotConnected("未建立连接...");
        }
        try {
            connected = false;
        } catch(Exception ex) {
            if (ex instanceof NotConnected)
                throw (NotConnected) ex;
            cus.info("workflowClientService -> " +
              "用户 " + userId + "取消连接时产生未知错误！");
            throw new BaseException(ex);
        }
        
    }

    public WfResource getResourceObject() throws BaseException, NotConnected {
        WfResource ret = null;
        WfTransaction t = null;
        try {
            // A transaction is opened but never committed, since only a wrapper is built; on
            // failure its caches are emptied rather than rolled back.
            t = WfUtilities.createTransaction();
            ret = this.getResourceObject(t);
        } catch (RootException e) {
            WfUtilities.emptyCaches(t);
            if (e instanceof NotConnected)
                throw (NotConnected) e;
            if (e instanceof BaseException)
                throw (BaseException) e;
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
    
    public WfResource getResourceObject(WfTransaction t) throws BaseException, NotConnected {
        if (!connected) {
            throw new NotConnected("未建立连接...");
        } 
        try {
            // The connected user id serves as both the wrapper's caller identity and its resource
            // key, with resource type HUMAN.
            return WfEngineManager.getInstance().getObjectFactory().
                createResourceWrapper(userId, userId, "HUMAN");
        } catch(Exception ex) {
            cus.info("workflowClientService -> " + "Unexpected error while user " + userId + " tries to get its resource object");
            throw new BaseException(ex);
        }
    }

    /**
     * Creates a process with the given process def 
     */
    public WfProcess createProcess(String pkgId, String pDefId)
        throws BaseException, NotConnected, NotEnabled {
        WfProcess ret = null;
        WfTransaction t = null;
        try {
            // Delegates with a null initial context; the commit happens only when creation
            // succeeds, otherwise the rollback runs before the exception is rethrown by type.
            t = WfUtilities.createTransaction();
            ret = this.createProcess(t, pkgId, pDefId);
            WfUtilities.commitTransaction(t);
        } catch(RootException ex) {
            WfUtilities.rollbackTransaction(t, ex);
            if (ex instanceof NotConnected) {
                throw (NotConnected) ex;
            }
            if (ex instanceof NotEnabled) {
                throw (NotEnabled) ex;
            }
            if (ex instanceof BaseException) {
                throw (BaseException) ex;
            }
            throw new BaseException(ex);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
    
    public WfProcess createProcess(WfTransaction t, String pkgId, String pDefId, Map iniContext)
    throws BaseException, NotConnected, NotEnabled {

        if (!connected) {
            throw new NotConnected("未建立连接...");
        }
        
        WFDefinition def = new WFDefinition();
        // The latest version's ProcessMgr for pDefId is resolved first; pkgId is not used here or
        // anywhere below.
        ProcessMgr procMgr = def.getLastestVesionProcMgr(pDefId);
        if(procMgr == null) {
            throw new BaseException("无法创建指定流程定义的流程实例，因为未找到该流程定义的定义管理器！:pDefId"+pDefId);
        }
        // The requester is built from the connected user and the initial context map, which may be
        // null.
        WfRequesterInternal req =
            WfEngineManager.getInstance().getObjectFactory().createDefaultRequester(userId, iniContext);
                
        // The persistent manager's name, read through the cast to ProcessMgrPersistenceInterface,
        // selects the internal manager within t; the null check below covers a definition whose
        // manager is not found under that name.
        WfProcessMgrInternal mgr = 
            WfUtilities.getProcessMgr(t,((ProcessMgrPersistenceInterface)procMgr).getName());
                
        if(mgr == null) {
            throw new BaseException("无法创建指定流程定义的流程实例，因为未找到该流程定义的定义管理器！");
        }

        try {
            WfProcessInternal procInternal = mgr.create_process(t, req);
            
            return WfEngineManager.getInstance().getObjectFactory().
                createProcessWrapper(userId, procInternal.key(t));

        } catch (InvalidRequester ir) {
            // InvalidRequester and RequesterRequired are wrapped in BaseException because this
            // overload does not declare them.
            throw new BaseException(ir);
        } catch (RequesterRequired rr) {
            throw new BaseException(rr);
        }
    }        
    /**
     * Transaction version of above.
     */  
    public WfProcess createProcess(WfTransaction t, String pkgId, String pDefId)
        throws BaseException, NotConnected, NotEnabled {
        // Same as the four-argument overload with no initial context.
        return this.createProcess(t, pkgId, pDefId, null);
    }
    
    /**
     * Creates a process and records the given requester for it.
     */
    public WfProcess createProcess(WfRequester r, String pkgId, String pDefId)
        throws BaseException, NotConnected, NotEnabled, InvalidRequester, RequesterRequired {
        WfProcess ret = null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            // Besides the types the other wrapper rethrows, InvalidRequester and RequesterRequired
            // keep their own type here, since this overload declares them.
            ret = this.createProcess(t, r, pkgId, pDefId);
            WfUtilities.commitTransaction(t);
        } catch (RootException ex) {
            WfUtilities.rollbackTransaction(t, ex);
            if (ex instanceof NotConnected) {
                throw (NotConnected) ex;
            } else
            if (ex instanceof NotEnabled) {
                throw (NotEnabled) ex;
            } else
            if (ex instanceof InvalidRequester) {
                throw (InvalidRequester) ex;
            } else
            if (ex instanceof RequesterRequired) {
                throw (RequesterRequired) ex;
            } else
            if (ex instanceof BaseException) {
                throw (BaseException) ex;
            } else
                throw new BaseException(ex);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
    /**
     * Transaction version of above.
     */
    public WfProcess createProcess(WfTransaction t, WfRequester r, String pkgId, String pDefId)
        throws BaseException, NotConnected, NotEnabled, InvalidRequester, RequesterRequired {
        if (!connected) {
            throw new NotConnected("The connection is not established...");
        }
          
        // A null requester is refused before any definition lookup.
        if (r == null) {
            throw new BaseException("无法创建流程实例，发起人为空!");
        }
         
        WFDefinition def = new WFDefinition();
        //获得最新版本的流程定义管理器
        ProcessMgr procMgr = def.getLastestVesionProcMgr(pDefId);
        if(procMgr == null) {
            throw new BaseException("无法创建指定流程定义的流程实例，因为未找到该流程定义的定义管理器！:pDefId"+pDefId);
        }
        //创建默认的流程发起人
        WfRequesterInternal req =
            WfEngineManager.getInstance().getObjectFactory().createDefaultRequester(userId, null);
        
        //获得流程定义管理器
        WfProcessMgrInternal mgr = 
            WfUtilities.getProcessMgr(t,((ProcessMgrPersistenceInterface)procMgr).getName());
        
        if(mgr == null) {
            throw new BaseException("无法创建指定流程定义的流程实例，因为未找到该流程定义的定义管理器！");
        }
        
        // The instance is created with a default requester for the connected user and no context,
        // not with r; errors from create_process, including InvalidRequester and
        // RequesterRequired, propagate unwrapped.
        WfProcessInternal procInternal = mgr.create_process(t, req);
        
        // r reaches the engine only after the instance exists, recorded under the wrapper's key
        // read within t; addProcessRequester itself receives no transaction.
        WfProcess proc = WfEngineManager.getInstance().getObjectFactory().
        createProcessWrapper(userId, procInternal.key(t));
        
        //记录流程实例的发起人
        WfUtilities.addProcessRequester(proc.key(t),r);
        
        return proc;
    }

    /**
     * 根据用户ID获得资源对象
     */
    public WfResource getResourceObject(String user_Id) throws BaseException, NotConnected {
        // The connection check runs before a transaction is opened, so NotConnected is thrown
        // directly rather than through the catch.
        if (!connected) {
            throw new NotConnected("未建立连接...");
        }
        WfResource ret = null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            // Unlike getResourceObject(), the given user_Id is both caller identity and resource
            // key instead of the connected user; the transaction is not passed to the factory and
            // is only released.
            ret = WfEngineManager.getInstance().getObjectFactory().
                    createResourceWrapper(user_Id, user_Id, "HUMAN");
        } catch (RootException e) {
            WfUtilities.emptyCaches(t);
            if (e instanceof NotConnected)
                throw (NotConnected) e;
            if (e instanceof BaseException)
                throw (BaseException) e;
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
    
    /**
     * 根据用户ID和类型获得资源对象
     */
    public WfResource getResourceObject(String user_Id,String userType) throws BaseException, NotConnected {
        if (!connected) {
            throw new NotConnected("未建立连接...");
        }
        WfResource ret = null;
        WfTransaction t = null;
        try {
            t = WfUtilities.createTransaction();
            // Same as the one-argument form, but the resource type comes from the caller instead
            // of HUMAN and is passed on unchanged, even when null.
            ret = WfEngineManager.getInstance().getObjectFactory().
                    createResourceWrapper(user_Id, user_Id, userType);
        } catch (RootException e) {
            WfUtilities.emptyCaches(t);
            if (e instanceof NotConnected)
                throw (NotConnected) e;
            if (e instanceof BaseException)
                throw (BaseException) e;
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return ret;
    }
}
