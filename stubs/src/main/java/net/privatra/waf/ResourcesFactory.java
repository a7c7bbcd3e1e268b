// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the texts of the
// message bundle ApplicationResources.properties at the root of the class path.
package net.privatra.waf;

import java.util.ResourceBundle;

public class ResourcesFactory {

	public static final String BUNDLE = "ApplicationResources";

	// a missing key throws MissingResourceException
	public static String getString(String key) {
		return ResourceBundle.getBundle(BUNDLE).getString(key);
	}
}
