// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: runs before a
// command (it reads the request from ServletCommandContext).
package net.privatra.waf.interceptor;

public interface IInterceptor {

	/** null to go on to the command, otherwise the forward key shown instead of running it */
	String intercepter();
}
