// Stands in for the maker's library (net.privatra.commons.cache), which cannot be had: the cached
// object has expired.
package net.privatra.commons.cache;

public class ExpiredObjectException extends Exception {
}
