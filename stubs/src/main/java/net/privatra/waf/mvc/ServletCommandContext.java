// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the request being
// served by a command, bound to the thread by the front servlet.
package net.privatra.waf.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ServletCommandContext {

	private static final ThreadLocal current = new ThreadLocal();

	final String commandName;

	final HttpServletRequest request;

	final HttpServletResponse response;

	final MessageHandlerSupport messageHandler;

	final ErrorHandlerSupport errorHandler;

	ViewHelper viewHelper;

	QueryHelper queryHelper;

	/** the key the command returned */
	String forward;

	ServletCommandContext(String commandName, HttpServletRequest request, HttpServletResponse response,
			MessageHandlerSupport messageHandler, ErrorHandlerSupport errorHandler) {
		this.commandName = commandName;
		this.request = request;
		this.response = response;
		this.messageHandler = messageHandler;
		this.errorHandler = errorHandler;
	}

	static ServletCommandContext get() {
		return (ServletCommandContext) current.get();
	}

	// binds the context (null unbinds it) and gives back the one bound before
	static ServletCommandContext set(ServletCommandContext context) {
		ServletCommandContext previous = get();
		if (context == null)
			current.remove();
		else
			current.set(context);
		return previous;
	}

	public static HttpServletRequest getRequest() {
		ServletCommandContext c = get();
		return c == null ? null : c.request;
	}

	public static HttpServletResponse getResponse() {
		ServletCommandContext c = get();
		return c == null ? null : c.response;
	}
}
