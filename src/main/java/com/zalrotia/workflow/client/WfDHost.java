package com.zalrotia.workflow.client;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Plays the part of the browser's applet host: puts WfD in a frame with the applet parameters
 * given as name=value arguments, and calls init() and start().
 * e.g. transferurl=http://localhost:8080/ handle=Show xpdlid=leave initFormId=T1 flowtype=office
 * As the browser's session would, userId=&lt;user&gt; signs in to the web program first and keeps
 * its session cookie for the applet's requests.
 */
public class WfDHost implements AppletStub {

	private Map params = new HashMap();

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				WfDHost host = new WfDHost();
				for (int i = 0; i < args.length; i++) {
					int eq = args[i].indexOf('=');
					if (eq > 0)
						host.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
				}
				if (host.params.get("userId") != null) {
					java.net.CookieHandler.setDefault(new java.net.CookieManager());
					try {
						new URL(host.getCodeBase(), "signin.jsp?userId=" + host.params.get("userId")).openStream().close();
					} catch (Exception e) {
						Utils.getDebug().logError("signing in failed: " + e);
					}
				}
				WfD wfd = new WfD();
				wfd.setStub(host);
				JFrame frame = new JFrame(WfD.getAppTitle());
				frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				wfd.setMainFrame(frame);
				frame.getContentPane().add(wfd);
				wfd.init();
				Utils.center(frame, 1000, 700);
				frame.setVisible(true);
				wfd.start();
			}
		});
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new URL((String) params.getOrDefault("transferurl", "http://localhost:8080/"));
		} catch (Exception e) {
			throw new IllegalArgumentException("transferurl is not a valid URL: " + params.get("transferurl"), e);
		}
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
