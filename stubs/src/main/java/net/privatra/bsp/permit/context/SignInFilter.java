// Stand-in for the maker's sign-in service (not rebuilt): one picks a user of the organisation on
// signin.jsp; the choice is kept in the session and bound to GetBspInfo for each request.
package net.privatra.bsp.permit.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.pap.data.User;
import net.privatra.bsp.permit.pap.domain.providers.UserProvider;

/**
 * Requests without a signed-in user go to the sign-in page, which posts the chosen user back to itself
 * as parameter "userId". Map it to every path of the web program.
 */
public class SignInFilter implements Filter {
	public static final String PAGE = "/signin.jsp";
	public static final String SESSION_KEY = BspInfo.class.getName();

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		if (PAGE.equals(request.getServletPath())) {
			String userId = request.getParameter("userId");
			User user = userId == null ? null : UserProvider.getUser(userId);
			if (user != null && user.getEmployee() != null) {
				request.getSession().setAttribute(SESSION_KEY, new BspInfo(user));
				response.sendRedirect(request.getContextPath() + "/");
				return;
			}
			chain.doFilter(req, res);
			return;
		}
		BspInfo info = (BspInfo) request.getSession().getAttribute(SESSION_KEY);
		if (info == null) {
			response.sendRedirect(request.getContextPath() + PAGE);
			return;
		}
		GetBspInfo.setBspInfo(info);
		try {
			chain.doFilter(req, res);
		} finally {
			GetBspInfo.setBspInfo(null);
		}
	}

	public void destroy() {
	}
}
