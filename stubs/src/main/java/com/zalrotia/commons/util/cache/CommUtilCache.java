// Stands in for the maker's general library (com.zalrotia.commons.util.cache), which cannot be had.
// A named in-memory cache. Caches of the same name share their entries. With soft references on,
// values may be dropped when memory runs short (get then gives null, as for a missing key).
package com.zalrotia.commons.util.cache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommUtilCache {

	/** The entries of every cache, by cache name. */
	private static final Map caches = new HashMap();

	private final Map entries;

	private boolean useSoftReference = false;

	public CommUtilCache(String cacheName) {
		synchronized (caches) {
			Map m = (Map) caches.get(cacheName);
			if (m == null) {
				m = Collections.synchronizedMap(new HashMap());
				caches.put(cacheName, m);
			}
			this.entries = m;
		}
	}

	public void setUseSoftReference(boolean useSoftReference) {
		this.useSoftReference = useSoftReference;
	}

	public Object get(Object key) {
		Object value = entries.get(key);
		if (value instanceof SoftReference)
			value = ((SoftReference) value).get();
		return value;
	}

	public void put(Object key, Object value) {
		entries.put(key, useSoftReference && value != null ? new SoftReference(value) : value);
	}

	public void remove(Object key) {
		entries.remove(key);
	}

	/** Removes every entry whose key is a String starting with the prefix. */
	public void removeByPrefix(String keyPrefix) {
		synchronized (entries) {
			for (Iterator it = new ArrayList(entries.keySet()).iterator(); it.hasNext();) {
				Object key = it.next();
				if (key instanceof String && ((String) key).startsWith(keyPrefix))
					entries.remove(key);
			}
		}
	}

	public void clear() {
		entries.clear();
	}
}
