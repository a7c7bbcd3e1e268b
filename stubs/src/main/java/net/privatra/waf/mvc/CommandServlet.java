// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the front servlet,
// mapped to *.cmd. <name>.cmd runs the command that WEB-INF/commands.properties names (see
// CommandMappings) and forwards to the path that WEB-INF/forwards.properties gives for the key it returns.
package net.privatra.waf.mvc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.waf.ComponentFactory;
import net.privatra.web.taglib.util.IAddEditGrid;
import net.privatra.web.upload.UploadFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.util.StringUtils;
import org.springframework.validation.DataBinder;
import org.springframework.web.bind.ServletRequestParameterPropertyValues;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.util.WebUtils;

/**
 * Per request: binds ServletCommandContext, runs the command's interceptors, binds its view from the
 * request parameters (bean properties, rows as "rows[i].prop", files as UploadFile; an IAddEditGrid
 * view first gets the row counts of parameter "addGridDetail"), runs the command and forwards by the
 * key it returns, unless the key is null or "" or the response is committed. A command that throws
 * leaves its message in "errors" and forwards by the key "error". Only a command with a view has a
 * multipart body parsed here: the others read theirs themselves. The pages read the request
 * attributes "view", "queryHelper", "messages", "errors" (and "token", see MultiCommand.saveToken).
 */
public class CommandServlet extends HttpServlet {

	private static Log log = LogFactory.getLog(CommandServlet.class);

	public static final String COMMANDS = "/WEB-INF/commands.properties";

	public static final String FORWARDS = "/WEB-INF/forwards.properties";

	public static final String VIEW = "view";

	public static final String QUERY_HELPER = "queryHelper";

	public static final String MESSAGES = "messages";

	public static final String ERRORS = "errors";

	public static final String ERROR_KEY = "error";

	public static final String ADD_GRID_DETAIL = "addGridDetail";

	public static final String ENCODING = "UTF-8";

	private CommandMappings mappings;

	private CommonsMultipartResolver multipartResolver;

	public void init() throws ServletException {
		ServletContext sc = getServletContext();
		InputStream commands = sc.getResourceAsStream(COMMANDS);
		InputStream forwards = sc.getResourceAsStream(FORWARDS);
		try {
			if (commands == null || forwards == null)
				throw new ServletException("missing " + COMMANDS + " or " + FORWARDS);
			mappings = new CommandMappings(commands, forwards);
		} catch (IOException | ClassNotFoundException | RuntimeException e) {
			throw new ServletException("reading the command mappings: " + e.getMessage(), e);
		} finally {
			close(commands);
			close(forwards);
		}
		multipartResolver = new CommonsMultipartResolver(sc);
		multipartResolver.setDefaultEncoding(ENCODING);
	}

	private static void close(InputStream in) {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
	}

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if (req.getCharacterEncoding() == null)
			req.setCharacterEncoding(ENCODING);
		String name = StringUtils.stripFilenameExtension(StringUtils.getFilename(req.getServletPath()));
		CommandMappings.Command mapping = mappings.getCommand(name);
		if (mapping == null) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND, req.getServletPath());
			return;
		}
		MultipartHttpServletRequest multipart = null;
		if (mapping.viewClass != null && multipartResolver.isMultipart(req)
				&& WebUtils.getNativeRequest(req, MultipartHttpServletRequest.class) == null) {
			multipart = multipartResolver.resolveMultipart(req);
			req = multipart;
		}
		try {
			dispatch(name, mapping, req, res);
		} finally {
			if (multipart != null)
				multipartResolver.cleanupMultipart(multipart);
		}
	}

	private void dispatch(String name, CommandMappings.Command mapping, HttpServletRequest req,
			HttpServletResponse res) throws ServletException, IOException {
		// a command reached by a *Chain.* forward adds to the messages of the one before
		MessageHandlerSupport messages = (MessageHandlerSupport) req.getAttribute(MESSAGES);
		if (messages == null) {
			messages = new MessageHandlerSupport();
			req.setAttribute(MESSAGES, messages);
		}
		ErrorHandlerSupport errors = (ErrorHandlerSupport) req.getAttribute(ERRORS);
		if (errors == null) {
			errors = new ErrorHandlerSupport();
			req.setAttribute(ERRORS, errors);
		}
		ServletCommandContext context = new ServletCommandContext(name, req, res, messages, errors);
		ServletCommandContext previous = ServletCommandContext.set(context);
		try {
			String key = null;
			Exception failure = null;
			try {
				ICommand command = (ICommand) ComponentFactory.getBean(mapping.bean);
				for (int i = 0; key == null && i < mapping.interceptors.length; i++)
					key = mapping.interceptors[i].intercepter();
				if (key == null) {
					context.viewHelper = new ViewHelper(mapping.viewClass == null ? null : bindView(mapping.viewClass, req));
					command.execute();
					key = context.forward;
				}
			} catch (Exception e) {
				log.error("command " + name + " failed", e);
				failure = e;
				errors.addError(ERROR_KEY, new Message(ERROR_KEY, e.getMessage() != null ? e.getMessage() : e.toString()));
				key = ERROR_KEY;
			}
			if (context.viewHelper != null && context.viewHelper.getView() != null)
				req.setAttribute(VIEW, context.viewHelper.getView());
			if (context.queryHelper != null)
				req.setAttribute(QUERY_HELPER, context.queryHelper);
			if (key == null || key.length() == 0 || res.isCommitted())
				return;
			String path = mappings.getForward(name, key);
			if (path == null) {
				if (failure != null)
					throw new ServletException(failure.getMessage(), failure);
				throw new ServletException("no forward " + key + " for command " + name);
			}
			req.getRequestDispatcher(path).forward(req, res);
		} finally {
			ServletCommandContext.set(previous);
		}
	}

	// a new view with the request parameters and uploaded files on its properties; values that do not
	// fit a property are left out
	private Object bindView(Class viewClass, HttpServletRequest req) {
		Object view = BeanUtils.instantiateClass(viewClass);
		MutablePropertyValues values = new ServletRequestParameterPropertyValues(req);
		if (view instanceof IAddEditGrid) {
			((IAddEditGrid) view).setAddGridDetail(req.getParameterValues(ADD_GRID_DETAIL));
			values.removePropertyValue(ADD_GRID_DETAIL);
		}
		MultipartHttpServletRequest multipart = WebUtils.getNativeRequest(req, MultipartHttpServletRequest.class);
		if (multipart != null) {
			for (Iterator it = multipart.getMultiFileMap().entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				MultipartFile file = (MultipartFile) ((List) e.getValue()).get(0);
				if (!file.isEmpty()) {
					try {
						values.add((String) e.getKey(), new UploadFile(file.getOriginalFilename(), file.getBytes()));
					} catch (IOException ex) {
						throw new IllegalStateException("reading the upload " + e.getKey(), ex);
					}
				}
			}
		}
		DataBinder binder = new DataBinder(view);
		binder.setIgnoreInvalidFields(true);
		binder.bind(values);
		return view;
	}
}
