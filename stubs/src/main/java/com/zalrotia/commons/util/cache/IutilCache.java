// Stands in for the maker's general library (com.zalrotia.commons.util.cache), which cannot be had.
// The named-cache type that the tree's net.privatra.workflow.comm.UtilCacheImpl implements; no
// caller uses a cache through the interface, so it declares nothing.
package com.zalrotia.commons.util.cache;

public interface IutilCache {
}
