// Stands in for the maker's library (net.privatra.web.taglib), which cannot be had.
package net.privatra.web.taglib.util;

import java.io.InputStream;

import org.springframework.util.ClassUtils;

public class ClassLoaderUtils {

	// the class path resource of that name, or null if there is none
	public static InputStream getResourceAsStream(String name) {
		return ClassUtils.getDefaultClassLoader().getResourceAsStream(name);
	}
}
