// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the paging, the
// conditions and the result page of a query command (request attribute "queryHelper").
package net.privatra.waf.mvc;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;

import org.springframework.web.util.WebUtils;

/**
 * The conditions are the request parameters (String[] values) kept in the session per command, so
 * that paging and sorting links need not repeat them; "clear=true" drops them, and a request
 * forwarded from another command (a *Chain.* key) shows the kept ones. "sortName" and "sortType"
 * are kept as Strings. The rows are chosen by "firstRow" (from 0) and "maxRows".
 */
public class QueryHelper {

	public static final String FIRST_ROW = "firstRow";

	public static final String MAX_ROWS = "maxRows";

	public static final int DEFAULT_MAX_ROWS = 20;

	public static final String SORT_NAME = "sortName";

	public static final String SORT_TYPE = "sortType";

	public static final String CLEAR = "clear";

	private static final String SESSION_KEY = QueryHelper.class.getName() + ".";

	private RowSelection rowSelection;

	private Map conditions;

	private Page page;

	QueryHelper(RowSelection rowSelection, Map conditions) {
		this.rowSelection = rowSelection;
		this.conditions = conditions;
	}

	static QueryHelper create(String command, HttpServletRequest req) {
		HttpSession session = req.getSession();
		Map conditions = (Map) session.getAttribute(SESSION_KEY + command);
		if (conditions == null || "true".equals(req.getParameter(CLEAR)))
			conditions = new HashMap();
		if (req.getAttribute(WebUtils.FORWARD_REQUEST_URI_ATTRIBUTE) == null) {
			for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				if (name.equals(SORT_NAME) || name.equals(SORT_TYPE))
					conditions.put(name, req.getParameter(name));
				else if (!name.equals(CLEAR) && !name.equals(FIRST_ROW) && !name.equals(MAX_ROWS)
						&& !name.equals(MultiCommand.METHOD) && !name.equals(Token.PARAM))
					conditions.put(name, req.getParameterValues(name));
			}
		}
		session.setAttribute(SESSION_KEY + command, conditions);
		int firstRow = toInt(req.getParameter(FIRST_ROW), 0);
		int maxRows = toInt(req.getParameter(MAX_ROWS), DEFAULT_MAX_ROWS);
		return new QueryHelper(new RowSelection(Math.max(firstRow, 0), maxRows > 0 ? maxRows : DEFAULT_MAX_ROWS),
				conditions);
	}

	private static int toInt(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public RowSelection getRowSelection() {
		return rowSelection;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/** the condition map handed to the query handler */
	public Map getConditions() {
		return conditions;
	}

	public String getSortName() {
		return (String) conditions.get(SORT_NAME);
	}

	public String getSortType() {
		return (String) conditions.get(SORT_TYPE);
	}
}
