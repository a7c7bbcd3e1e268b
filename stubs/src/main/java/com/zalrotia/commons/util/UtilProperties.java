// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Values of properties files on the classpath.
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class UtilProperties {

	private static final Map resources = new ConcurrentHashMap();

	/** The value of the key in the properties resource; "" when the resource or the key is missing. */
	public static String getPropertyValue(String resource, String name) {
		String value = getProperties(resource).getProperty(name);
		return value == null ? "" : value;
	}

	private static Properties getProperties(String resource) {
		Properties props = (Properties) resources.get(resource);
		if (props == null) {
			props = new Properties();
			URL url = UtilURL.fromResource(resource);
			if (url != null) {
				try {
					InputStream in = url.openStream();
					try {
						props.load(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					CommonsDebug.logError(e, UtilProperties.class.getName());
				}
			}
			resources.put(resource, props);
		}
		return props;
	}
}
