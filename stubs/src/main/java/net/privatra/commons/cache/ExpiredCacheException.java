// Stands in for the maker's library (net.privatra.commons.cache), which cannot be had: the cache
// itself has expired.
package net.privatra.commons.cache;

public class ExpiredCacheException extends Exception {

	public ExpiredCacheException(String msg) {
		super(msg);
	}
}
