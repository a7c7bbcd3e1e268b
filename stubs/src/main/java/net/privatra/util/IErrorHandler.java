// Stands in for the maker's library (net.privatra.util), which cannot be had: collects the errors
// of a command; handed to the dispatch methods.
package net.privatra.util;

public interface IErrorHandler {
}
