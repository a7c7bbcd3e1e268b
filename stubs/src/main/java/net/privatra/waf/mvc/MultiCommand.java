// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a command with
// several handlers, chosen by the request parameter "method". A handler is a public method
//   String name(HttpServletRequest, HttpServletResponse, IErrorHandler, IMessageHandler, ViewHelper)
// and returns the forward key of the page (null or "" when it wrote the response itself).
package net.privatra.waf.mvc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;

import org.springframework.beans.factory.InitializingBean;

public abstract class MultiCommand implements ICommand, InitializingBean {

	public static final String METHOD = "method";

	private static final Class[] HANDLER_ARGS = { HttpServletRequest.class, HttpServletResponse.class,
			IErrorHandler.class, IMessageHandler.class, ViewHelper.class };

	public void afterPropertiesSet() throws Exception {
	}

	public void execute() throws Exception {
		ServletCommandContext c = ServletCommandContext.get();
		String name = c.request.getParameter(METHOD);
		if (name == null || name.length() == 0)
			throw new NoSuchMethodException(c.commandName + ": no method given");
		Method handler;
		try {
			handler = getClass().getMethod(name, HANDLER_ARGS);
		} catch (NoSuchMethodException e) {
			handler = null;
		}
		if (handler == null || handler.getReturnType() != String.class)
			throw new NoSuchMethodException(c.commandName + ": no handler " + name);
		c.forward = (String) invoke(this, handler, new Object[] { c.request, c.response, c.errorHandler,
				c.messageHandler, c.viewHelper });
	}

	// calls the handler; what it throws comes out as it is
	static Object invoke(Object target, Method handler, Object[] args) throws Exception {
		try {
			return handler.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof Exception)
				throw (Exception) t;
			throw (Error) t;
		}
	}

	protected void saveToken(HttpServletRequest req) {
		Token.save(req);
	}

	protected boolean isTokenValid(HttpServletRequest req) {
		return Token.isValid(req);
	}

	protected void resetToken(HttpServletRequest req) {
		Token.reset(req);
	}
}
