// Stands in for the maker's library (net.privatra.web.taglib), which cannot be had.
package net.privatra.web.taglib.util.skin;

import javax.servlet.http.HttpServletRequest;

public class SkinUtils {

	// the web application's root URL, e.g. http://host:8080/app/
	public static String getRootUrl(HttpServletRequest request) {
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ request.getContextPath() + "/";
	}
}
