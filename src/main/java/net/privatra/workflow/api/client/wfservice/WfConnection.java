/*
 * Declares the client entry point to the engine: a session opened with connect is used to look up
 * resources and to start processes, and is then closed with disconnect. Several operations come in
 * pairs, one taking a WfTransaction and one without, so that a call can join work the caller
 * already holds in a transaction. A process is named by package id and process definition id, and
 * may be given a requester, which adds the InvalidRequester and RequesterRequired failures.
 */
package net.privatra.workflow.api.client.wfservice;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.InvalidRequester;
import net.privatra.workflow.api.client.wfmodel.NotEnabled;
import net.privatra.workflow.api.client.wfmodel.RequesterRequired;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfmodel.WfRequester;
import net.privatra.workflow.api.client.wfmodel.WfResource;

/**
 * A user's connection to the engine: it creates processes and hands out the user's resource.
 * Every call except connect needs an established connection, else NotConnected.
 */
public interface WfConnection {

    /**
     * ConnectFailed is declared beside BaseException, so a caller can tell a refused login apart
     * from other engine errors.
     */
    public void connect(String userId, String password, String engineName, String scope)
            throws BaseException, ConnectFailed;

    /**
     * Same as the connect above, but the work runs within the caller's transaction t.
     */
    public void connect(WfTransaction t, String userId, String password, String engineName, String scope)
            throws BaseException, ConnectFailed;

    public void disconnect()
            throws BaseException, NotConnected;

    /**
     * Transaction-bound form of disconnect, for ending the session inside the caller's transaction
     * t.
     */
    public void disconnect(WfTransaction t)
            throws BaseException, NotConnected;

    //当前连接用户的资源对象
    public WfResource getResourceObject()
            throws BaseException, NotConnected;

    /**
     * Transaction-bound form of the no-argument lookup, giving the connected user's own resource.
     */
    public WfResource getResourceObject(WfTransaction t)
            throws BaseException, NotConnected;

    //根据用户ID获得资源对象
    public WfResource getResourceObject(String userId)
            throws BaseException, NotConnected;

    //根据用户ID和类型获得资源对象
    public WfResource getResourceObject(String userId, String userType)
            throws BaseException, NotConnected;

    /**
     * Starts a process of definition pDefId in package pkgId; NotEnabled is declared for a
     * definition that is not enabled for creating instances.
     */
    public WfProcess createProcess(String pkgId, String pDefId)
            throws BaseException, NotConnected, NotEnabled;

    public WfProcess createProcess(WfTransaction t, String pkgId, String pDefId)
            throws BaseException, NotConnected, NotEnabled;

    /**
     * iniContext is handed to the default requester of the new process.
     */
    public WfProcess createProcess(WfTransaction t, String pkgId, String pDefId, Map iniContext)
            throws BaseException, NotConnected, NotEnabled;

    /**
     * Starts the process on behalf of requester r; InvalidRequester and RequesterRequired are
     * declared for a requester that is rejected or missing.
     */
    public WfProcess createProcess(WfRequester r, String pkgId, String pDefId)
            throws BaseException, NotConnected, NotEnabled, InvalidRequester, RequesterRequired;

    public WfProcess createProcess(WfTransaction t, WfRequester r, String pkgId, String pDefId)
            throws BaseException, NotConnected, NotEnabled, InvalidRequester, RequesterRequired;
}
