// Stands in for the maker's library (net.privatra.commons.cache), which cannot be had: an
// in-memory cache of objects by key.
package net.privatra.commons.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache {

	private Map entries = new ConcurrentHashMap();

	// the cached object, or null if none; entries here do not expire
	public Object get(String key) throws ExpiredObjectException {
		return entries.get(key);
	}

	public void put(String key, Object value) {
		entries.put(key, value);
	}
}
