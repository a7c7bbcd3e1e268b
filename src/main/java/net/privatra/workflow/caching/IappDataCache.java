/*
 * Contract for a key-value cache: configure receives CallbackUtilities and may fail with
 * RootException; get, put and remove work on one entry, and clear empties the cache.
 */
package net.privatra.workflow.caching;

import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.internal.working.CallbackUtilities;

/**
 * Cache of application (form) data, keyed by formId_sourceReferenceId.
 */
public interface IappDataCache {

	public void configure(CallbackUtilities cus) throws RootException;

	public Object get(Object key);

	public void put(Object key, Object value);

	public void remove(Object key);

	public void clear();
}
