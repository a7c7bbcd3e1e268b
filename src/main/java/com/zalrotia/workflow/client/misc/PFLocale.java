package com.zalrotia.workflow.client.misc;

import java.util.Locale;

/**
 * A locale for which a language bundle (JaWE_&lt;locale&gt;.properties) is found; shown by its
 * name in that locale's own language.
 */
public class PFLocale {

	private Locale locale;
	private String localeString;

	/** localeString is the bundle's suffix without "_" ("" for the default bundle). */
	public PFLocale(String localeString) {
		this.localeString = localeString;
		String[] p = localeString.split("_");
		locale = localeString.length() == 0 ? Locale.ROOT : new Locale(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
	}

	public Locale getLocale() {
		return locale;
	}

	public String getLocaleString() {
		return localeString.length() > 0 ? "_" + localeString : "";
	}

	public String toString() {
		return localeString.length() == 0 ? "default" : locale.getDisplayName(locale);
	}
}
