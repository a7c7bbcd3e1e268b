// Part of the stand-in for the maker's web framework (net.privatra.waf): the token against a form
// sent twice. saveToken keeps a new token in the session and gives it to the page as request
// attribute "token"; the form sends it back as parameter "token".
package net.privatra.waf.mvc;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

final class Token {

	static final String PARAM = "token";

	private static final String SESSION_KEY = Token.class.getName();

	static void save(HttpServletRequest req) {
		String token = UUID.randomUUID().toString();
		req.getSession().setAttribute(SESSION_KEY, token);
		req.setAttribute(PARAM, token);
	}

	static boolean isValid(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		Object token = session == null ? null : session.getAttribute(SESSION_KEY);
		return token != null && token.equals(req.getParameter(PARAM));
	}

	static void reset(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		if (session != null)
			session.removeAttribute(SESSION_KEY);
	}
}
