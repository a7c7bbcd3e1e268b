/*
 * Administers the three LRU caches held statically in WfUtilities. Each cache method hands one
 * cache to a private helper, which locks on that cache object while it reads or changes it, so
 * these operations on the same cache don't interleave.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.CacheAdministration;

/**
 * Sizes and contents of the engine's caches of processes, resources and process managers.
 */
public class CacheAdmin implements CacheAdministration {

	/**
	 * Package-private; AdminInterfaceImpl makes a new one on each call, but all instances work on
	 * the same static caches.
	 */
	CacheAdmin() {
	}

	/** Nothing here depends on the user. */
	public void connect(String userId) throws BaseException {
	}

	/**
	 * Reports the configured limit (maxSize), not how many entries are held; howMany gives that
	 * count.
	 */
	private static int getSize(WfUtilities.LRUCache cache) {
		synchronized (cache) {
			return cache.maxSize;
		}
	}

	/**
	 * A smaller size forgets the least recently used entries at once.
	 */
	private static void setSize(WfUtilities.LRUCache cache, int size) throws BaseException {
		// Checked before the lock is taken, so a negative size leaves both the limit and the
		// contents untouched.
		if (size < 0) {
			throw new BaseException("缓存大小不能小于0");
		}
		synchronized (cache) {
			cache.maxSize = size;
			// Removes whichever key the key set yields first until the size fits. For example, a
			// limit of 2 with 5 entries removes three, and a size of 0 empties the cache.
			while (cache.size() > size) {
				cache.remove(cache.keySet().iterator().next());
			}
		}
	}

	private static int howMany(WfUtilities.LRUCache cache) {
		synchronized (cache) {
			return cache.size();
		}
	}

	private static void clear(WfUtilities.LRUCache cache) {
		synchronized (cache) {
			cache.clear();
		}
	}

	public int getProcessCacheSize() throws BaseException {
		return getSize(WfUtilities.processCache);
	}

	public void setProcessCacheSize(int size) throws BaseException {
		setSize(WfUtilities.processCache, size);
	}

	public int howManyCachedProcesses() throws BaseException {
		return howMany(WfUtilities.processCache);
	}

	public void clearProcessCache() throws BaseException {
		clear(WfUtilities.processCache);
	}

	public int getResourceCacheSize() throws BaseException {
		return getSize(WfUtilities.resourceCache);
	}

	public void setResourceCacheSize(int size) throws BaseException {
		setSize(WfUtilities.resourceCache, size);
	}

	public int howManyCachedResources() throws BaseException {
		return howMany(WfUtilities.resourceCache);
	}

	public void clearResourceCache() throws BaseException {
		clear(WfUtilities.resourceCache);
	}

	public int getProcessMgrCacheSize() throws BaseException {
		return getSize(WfUtilities.processMgrCache);
	}

	public void setProcessMgrCacheSize(int size) throws BaseException {
		setSize(WfUtilities.processMgrCache, size);
	}

	public int howManyCachedProcessMgr() throws BaseException {
		return howMany(WfUtilities.processMgrCache);
	}

	public void clearProcessMgrCache() throws BaseException {
		clear(WfUtilities.processMgrCache);
	}
}
