// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a command reached
// as <name>.cmd; it reads the request and response from ServletCommandContext.
package net.privatra.waf.mvc;

public interface ICommand {

	void execute() throws Exception;
}
