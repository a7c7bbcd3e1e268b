package com.zalrotia.workflow.client;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

/**
 * Small helpers of the designer.
 */
public class Utils {

	private static UtilDebugImpl debug = new UtilDebugImpl();

	public static UtilDebugImpl getDebug() {
		return debug;
	}

	/** Puts the window in the middle of the screen; one without a size yet gets the given one. */
	public static void center(Window w, int width, int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		if (w.getWidth() == 0)
			w.setSize(width, height);
		w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
	}

	/** The colour written as "R=..,G=..,B=.."; white where the text isn't one. */
	public static Color getColor(String rgb) {
		try {
			String[] p = rgb.split(",");
			return new Color(Integer.parseInt(p[0].substring(p[0].indexOf('=') + 1).trim()),
					Integer.parseInt(p[1].substring(p[1].indexOf('=') + 1).trim()),
					Integer.parseInt(p[2].substring(p[2].indexOf('=') + 1).trim()));
		} catch (Exception e) {
			return Color.WHITE;
		}
	}

	public static String getUnqualifiedClassName(Class c) {
		String n = c.getName();
		return n.substring(n.lastIndexOf('.') + 1);
	}

	/** The parts of the text between the separators. */
	public static List split(String text, String separator) {
		List l = new ArrayList();
		int from = 0, i;
		while ((i = text.indexOf(separator, from)) >= 0) {
			l.add(text.substring(from, i));
			from = i + separator.length();
		}
		l.add(text.substring(from));
		return l;
	}

	public static String[] tokenize(String text, String delimiters) {
		StringTokenizer st = new StringTokenizer(text, delimiters);
		String[] t = new String[st.countTokens()];
		for (int i = 0; i < t.length; i++)
			t[i] = st.nextToken();
		return t;
	}

	/**
	 * The locales of the language bundles found beside the default one
	 * (resources/JaWE[_locale].properties, in a directory or jar of the class path).
	 */
	public static List findPropertyFiles() {
		List l = new ArrayList();
		java.util.Set names = new java.util.TreeSet();
		try {
			java.net.URL u = Utils.class.getResource("resources/JaWE.properties");
			if ("jar".equals(u.getProtocol())) {
				java.util.jar.JarFile jf = ((java.net.JarURLConnection) u.openConnection()).getJarFile();
				for (java.util.Enumeration en = jf.entries(); en.hasMoreElements();) {
					String n = ((java.util.jar.JarEntry) en.nextElement()).getName();
					if (n.startsWith("com/zalrotia/workflow/client/resources/JaWE"))
						names.add(n.substring(n.lastIndexOf('/') + 1));
				}
			} else {
				String[] fs = new java.io.File(u.toURI()).getParentFile().list();
				for (int i = 0; i < fs.length; i++)
					names.add(fs[i]);
			}
		} catch (Exception e) {
			getDebug().logError("the language bundles can't be listed: " + e);
		}
		for (java.util.Iterator it = names.iterator(); it.hasNext();) {
			String n = (String) it.next();
			if (n.startsWith("JaWE") && n.endsWith(".properties"))
				l.add(new com.zalrotia.workflow.client.misc.PFLocale(n.substring(4, n.length() - 11).replaceFirst("^_", "")));
		}
		return l;
	}
}
