/*
 * Reports and tunes three engine caches (processes, resources, process managers) through the same
 * four calls each: read the capacity, set it, count the entries now held, and empty it.
 */
package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.client.wfbase.BaseException;

/**
 * Sizes and contents of the engine's process, resource and process manager caches.
 */
public interface CacheAdministration {

    /**
     * Takes only a user id, unlike the execution connect, which also needs a password, an engine
     * name and a scope.
     */
    public void connect(String userId)
            throws BaseException;

    public int getProcessCacheSize()
            throws BaseException;

    public void setProcessCacheSize(int size)
            throws BaseException;

    /**
     * Counts entries held now, as distinct from the capacity getProcessCacheSize returns.
     */
    public int howManyCachedProcesses()
            throws BaseException;

    public void clearProcessCache()
            throws BaseException;

    public int getResourceCacheSize()
            throws BaseException;

    public void setResourceCacheSize(int size)
            throws BaseException;

    public int howManyCachedResources()
            throws BaseException;

    public void clearResourceCache()
            throws BaseException;

    public int getProcessMgrCacheSize()
            throws BaseException;

    public void setProcessMgrCacheSize(int size)
            throws BaseException;

    public int howManyCachedProcessMgr()
            throws BaseException;

    public void clearProcessMgrCache()
            throws BaseException;
}
