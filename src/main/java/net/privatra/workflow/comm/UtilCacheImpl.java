/*
 * Exposes one named cache in the "workflowcommon" group of the shared CacheService through the
 * IutilCache interface. Each call fetches the service from UtilCache and addresses it by the fixed
 * group plus the current name, so setName redirects all later calls. put, remove, removeByPrefix,
 * clear and getMaxSize print any exception instead of throwing it.
 */
package net.privatra.workflow.comm;

import com.zalrotia.commons.util.cache.IutilCache;

import java.util.Arrays;
import java.util.List;

import net.privatra.commons.cache.ExpiredCacheException;
import net.privatra.commons.cache.ExpiredObjectException;
import net.privatra.waf.ext.service.cache.CacheService;
import net.privatra.workflow.appcache.UtilCache;

public class UtilCacheImpl implements IutilCache {
	public static final String GROUP_NAME = "workflowcommon";
	
	private String CACHE_NAME = "defineCache";
	
	/**
	 * A non-null name is used only if that cache already exists in the group; otherwise the
	 * instance stays on "defineCache". setName, by contrast, accepts any non-null name without
	 * checking.
	 */
	public UtilCacheImpl(String Name) {
		if (Name != null) {
			CacheService cs = UtilCache.getCacheService();
			if (cs.existsCache(GROUP_NAME, Name)) {
				CACHE_NAME = Name;
			}
		}
	}

	public void setName(String Name) {
		if (Name != null) {
			CACHE_NAME = Name;
		}
	}

	public void setUseSoftReference(boolean useSoftReference) {
		// Ignore
	}

	/**
	 * An expired entry or an expired cache is reported as null rather than thrown; other
	 * exceptions from the service still propagate.
	 */
	public Object get(Object key) {
		try {
			CacheService cs = UtilCache.getCacheService();
			return cs.get(GROUP_NAME, CACHE_NAME, key);
		} catch (ExpiredObjectException e1) {
		} catch (ExpiredCacheException e2) {
		}
		return null;
	}

	public Object put(Object key, Object value) {
		try {
			CacheService cs = UtilCache.getCacheService();
			cs.put(GROUP_NAME, CACHE_NAME, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the argument, not a previous value, even when storing failed.
		return value;
	}

	public Object remove(Object key) {
		try {
			CacheService cs = UtilCache.getCacheService();
			cs.remove(GROUP_NAME, CACHE_NAME, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the key passed in rather than the removed value.
		return key;
	}

	public void removeByPrefix(String key) {
		try {
			CacheService cs = UtilCache.getCacheService();
			Object[] objs = cs.getKeys(GROUP_NAME, CACHE_NAME);
			for (int i = 0; i < objs.length; i++) {
				// Only String keys are matched; e.g. prefix "p1_" removes "p1_a" and "p1_b" but
				// leaves "p2_a" and any non-String key.
				if(objs[i] instanceof String){
					String tmpKey = String.valueOf(objs[i]);
					if(tmpKey.startsWith(key)){
						this.remove(tmpKey);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clear all entries of this cache.
	 */
	public void clear() {
		try {
			CacheService cs = UtilCache.getCacheService();
			cs.clear(GROUP_NAME, CACHE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMaxSize(int maxSize) {
		// Ignore
	}

	/**
	 * Return the size reported by the cache service, or -1 on error.
	 */
	public long getMaxSize() {
		int size = -1;
		try {
			CacheService cs = UtilCache.getCacheService();
			size = cs.getSize(GROUP_NAME, CACHE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Note: not supported, always returns -1.
	 */
	public long size() {
		return -1;
	}
	
	public boolean containsKey(Object key) {
		CacheService cs = UtilCache.getCacheService();
		return cs.containsKey(GROUP_NAME, CACHE_NAME, key);
	}

	public List values() {
		CacheService cs = UtilCache.getCacheService();
		Object[] temList;
		try {
			temList = cs.getValues(GROUP_NAME, CACHE_NAME);
		} catch (ExpiredCacheException e) {
			temList = new Object[0];
		}
		return Arrays.asList(temList);
	}
}
