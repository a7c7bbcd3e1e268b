/*
 * Single access point for the cache service, delegating to DaoFactory on each call.
 */
package net.privatra.workflow.appcache;

import net.privatra.waf.ext.service.cache.CacheService;
import net.privatra.workflow.utils.DaoFactory;

public class UtilCache {
	
	public static CacheService getCacheService(){
		return DaoFactory.getCacheService();
	}

}
