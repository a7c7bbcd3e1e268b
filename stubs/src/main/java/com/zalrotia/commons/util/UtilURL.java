// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Finds a resource on the classpath (or, failing that, as a file).
package com.zalrotia.commons.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UtilURL {

	/** The URL of the resource, or null when it is neither on the classpath nor a file. */
	public static URL fromResource(String resourceName) {
		if (resourceName == null)
			return null;
		URL url = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null)
			url = loader.getResource(resourceName);
		if (url == null)
			url = UtilURL.class.getClassLoader().getResource(resourceName);
		if (url == null) {
			File file = new File(resourceName);
			if (file.exists()) {
				try {
					url = file.toURI().toURL();
				} catch (MalformedURLException e) {
					url = null;
				}
			}
		}
		return url;
	}
}
