// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: named in-memory
// caches in groups. A cache exists once it is declared (setCaches) or something is put into it;
// entries stay until removed.
package net.privatra.waf.ext.service.cache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.privatra.commons.cache.ExpiredCacheException;
import net.privatra.commons.cache.ExpiredObjectException;

import org.springframework.util.StringUtils;

public class CacheService {

	// "group/cache" -> entries
	private final Map caches = new ConcurrentHashMap();

	/** declares caches: group name -> cache names, comma separated */
	public void setCaches(Map groups) {
		for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String[] names = StringUtils.commaDelimitedListToStringArray((String) e.getValue());
			for (int i = 0; i < names.length; i++)
				getCache((String) e.getKey(), names[i].trim(), true);
		}
	}

	private Map getCache(String group, String cache, boolean create) {
		String name = group + "/" + cache;
		Map entries = (Map) caches.get(name);
		if (entries == null && create) {
			synchronized (caches) {
				entries = (Map) caches.get(name);
				if (entries == null) {
					entries = Collections.synchronizedMap(new LinkedHashMap());
					caches.put(name, entries);
				}
			}
		}
		return entries;
	}

	private Map getExisting(String group, String cache) throws ExpiredCacheException {
		Map entries = getCache(group, cache, false);
		if (entries == null)
			throw new ExpiredCacheException("no cache " + cache + " in group " + group);
		return entries;
	}

	public boolean existsCache(String group, String cache) {
		return getCache(group, cache, false) != null;
	}

	/** the cached object, null if none */
	public Object get(String group, String cache, Object key) throws ExpiredObjectException, ExpiredCacheException {
		return getExisting(group, cache).get(key);
	}

	public void put(String group, String cache, Object key, Object value) {
		getCache(group, cache, true).put(key, value);
	}

	public void remove(String group, String cache, Object key) {
		Map entries = getCache(group, cache, false);
		if (entries != null)
			entries.remove(key);
	}

	public void clear(String group, String cache) {
		Map entries = getCache(group, cache, false);
		if (entries != null)
			entries.clear();
	}

	public boolean containsKey(String group, String cache, Object key) {
		Map entries = getCache(group, cache, false);
		return entries != null && entries.containsKey(key);
	}

	public Object[] getKeys(String group, String cache) {
		Map entries = getCache(group, cache, false);
		if (entries == null)
			return new Object[0];
		synchronized (entries) {
			return entries.keySet().toArray();
		}
	}

	public Object[] getValues(String group, String cache) throws ExpiredCacheException {
		Map entries = getExisting(group, cache);
		synchronized (entries) {
			return entries.values().toArray();
		}
	}

	/** the number of entries */
	public int getSize(String group, String cache) {
		Map entries = getCache(group, cache, false);
		return entries == null ? 0 : entries.size();
	}
}
