package net.privatra.workflow.wfclient.start;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 被要求工作流环境初始化时候，被启动
 */
public class InitWorkflow extends HttpServlet {
	private static final Log log = LogFactory.getLog(InitWorkflow.class);

	static final String CONTENT_TYPE = "text/html";

	/**
	 * Engine setup runs when the servlet is initialised, with the web-app root path. Backslashes
	 * become forward slashes so the root can be joined with the configured relative paths. A
	 * failure (a database still to be upgraded) makes this servlet alone unavailable, so the
	 * container starts the others, upgrade.cmd among them.
	 */
	public void init() throws ServletException {
		try {
			WfContainer.init(getServletContext().getRealPath("").replace('\\', '/'));
		} catch (RuntimeException e) {
			log.error("工作流环境初始化失败", e);
			throw new UnavailableException(e.toString());
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		peform(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		peform(request, response);
	}

	/**
	 * GET and POST only return a fixed page and do no setup.
	 */
	public void peform(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Here is where our servlet will actually respond...
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>InitWorkflowRunner</title></head><body>");
		out.println("<p>初始化工作流环境的Servlet</p>");
		out.println("</body></html>");
	}

}
