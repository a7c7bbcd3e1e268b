// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a query command.
// Its handler is "query", or the one of query1, queryold, query11 that the request parameter "method"
// names:  String query(HttpServletRequest, HttpServletResponse, QueryHelper, Map conditions);
// it sets the page of rows on the QueryHelper and returns the forward key.
package net.privatra.waf.mvc;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public abstract class QueryCommandSupport implements ICommand, InitializingBean {

	private static final List HANDLERS = Arrays.asList(new String[] { "query", "query1", "queryold", "query11" });

	private static final Class[] HANDLER_ARGS = { HttpServletRequest.class, HttpServletResponse.class,
			QueryHelper.class, Map.class };

	protected Log log = LogFactory.getLog(getClass());

	public void afterPropertiesSet() throws Exception {
	}

	public void execute() throws Exception {
		ServletCommandContext c = ServletCommandContext.get();
		String name = c.request.getParameter(MultiCommand.METHOD);
		if (!HANDLERS.contains(name))
			name = "query";
		Method handler = getClass().getMethod(name, HANDLER_ARGS);
		c.queryHelper = QueryHelper.create(c.commandName, c.request);
		c.forward = (String) MultiCommand.invoke(this, handler, new Object[] { c.request, c.response,
				c.queryHelper, c.queryHelper.getConditions() });
	}

	protected String getSortName() {
		return ServletCommandContext.get().queryHelper.getSortName();
	}

	protected String getSortType() {
		return ServletCommandContext.get().queryHelper.getSortType();
	}

	protected void saveToken(HttpServletRequest req) {
		Token.save(req);
	}
}
