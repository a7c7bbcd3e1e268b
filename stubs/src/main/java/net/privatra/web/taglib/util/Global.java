// Stands in for the maker's library (net.privatra.web.taglib), which cannot be had: the tag
// library's settings, read from the bundle global.properties on the class path.
package net.privatra.web.taglib.util;

import java.util.ResourceBundle;

public class Global {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("global");

	public static String getString(String key) {
		return bundle.getString(key);
	}
}
