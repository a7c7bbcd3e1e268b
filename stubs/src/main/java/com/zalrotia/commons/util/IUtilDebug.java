// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// The debug logger type that the tree's net.privatra.workflow.comm.DebugImpl implements; no caller
// logs through the interface, so it declares nothing.
package com.zalrotia.commons.util;

public interface IUtilDebug {
}
