// Stands in for the maker's general library (com.zalrotia.commons.util.cache), which cannot be had.
// A named cache, as the tree's net.privatra.workflow.comm.UtilCacheImpl implements it.
package com.zalrotia.commons.util.cache;

import java.util.List;

public interface IutilCache {

	void setName(String name);

	void setUseSoftReference(boolean useSoftReference);

	Object get(Object key);

	Object put(Object key, Object value);

	Object remove(Object key);

	void removeByPrefix(String keyPrefix);

	void clear();

	void setMaxSize(int maxSize);

	long getMaxSize();

	long size();

	boolean containsKey(Object key);

	List values();
}
