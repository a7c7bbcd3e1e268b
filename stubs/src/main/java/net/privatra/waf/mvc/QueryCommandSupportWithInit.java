// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a query command
// whose query runs on the first display too, before any condition is given (here every query
// command does so).
package net.privatra.waf.mvc;

public abstract class QueryCommandSupportWithInit extends QueryCommandSupport {
}
