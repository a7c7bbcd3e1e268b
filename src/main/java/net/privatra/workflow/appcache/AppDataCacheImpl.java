/*
 * Exposes one cache region, fixed by a group name and a cache name, through get, put, remove and
 * clear. Each call fetches the cache service anew through UtilCache. Any exception is printed and
 * not passed on to the caller.
 */
package net.privatra.workflow.appcache;

import net.privatra.waf.ext.service.cache.CacheService;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;
import net.privatra.workflow.caching.IappDataCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppDataCacheImpl implements IappDataCache {

	protected CallbackUtilities cus=null;

	private static Log log = LogFactory.getLog(AppDataCacheImpl.class);
	/**
	 * The group name and cache name together select the single region that every operation here
	 * reads and writes.
	 */
	public static final String GROUP_NAME = "workflowcommon";
	public static final String CACHE_NAME = "appdataCache";

	/**
	 * A null result means either that there is no entry or that the lookup failed, because
	 * exceptions are printed and turned into null.
	 */
	public Object get(Object key) {

		try {
			CacheService cs = UtilCache.getCacheService();
			return cs.get(GROUP_NAME, CACHE_NAME, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public void put(Object key, Object value) {

		try {
			CacheService cs = UtilCache.getCacheService();
			cs.put(GROUP_NAME, CACHE_NAME, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void remove(Object key) {

		try {
			CacheService cs = UtilCache.getCacheService();
			cs.remove(GROUP_NAME, CACHE_NAME, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void clear() {

		try {
			CacheService cs = UtilCache.getCacheService();
			cs.clear(GROUP_NAME, CACHE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only keeps the callback utilities; none of the cache operations read them.
	 */
	@Override
	public void configure(CallbackUtilities cu) throws RootException {
		this.cus = cu;
	}

}
