package com.zalrotia.workflow.client;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * The designer's resources: strings of the language bundle
 * com/zalrotia/workflow/client/resources/JaWE[_locale].properties for the chosen locale, and
 * resources (images) whose paths, relative to that folder, the bundle gives under their keys.
 */
public class ResourceManager {

	private static final String BUNDLE = "com.zalrotia.workflow.client.resources.JaWE";

	private static Locale choosen = Locale.getDefault();
	private static ResourceBundle bundle;

	private static ResourceBundle getBundle() {
		if (bundle == null)
			bundle = ResourceBundle.getBundle(BUNDLE, choosen);
		return bundle;
	}

	public static Locale getChoosenLocale() {
		return choosen;
	}

	public static void setChoosen(Locale locale) {
		choosen = locale;
		bundle = null;
	}

	/** The string of the key, or null when the bundle has none. */
	public static String getLanguageDependentString(String key) {
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getResourceString(String key) {
		return getLanguageDependentString(key);
	}

	public static String getResourceName(String key) {
		return getLanguageDependentString(key);
	}

	/** The resource whose path the key gives, or null. */
	public static URL getResource(String key) {
		String path = getLanguageDependentString(key);
		if (path == null)
			return null;
		return ResourceManager.class.getResource("resources/" + path);
	}

	public static ImageIcon getResourceImage(String key) {
		URL u = getResource(key);
		return u != null ? new ImageIcon(u) : null;
	}
}
