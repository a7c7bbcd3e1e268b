package com.zalrotia.workflow.client;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Plays the part of the browser's applet host: puts WfD in a frame with the applet parameters
 * given as name=value arguments, and calls init() and start(). As a browser hands its cookies to
 * the applet's connections, the argument cookie (name=value, e.g. the session of the signed-in
 * user) goes with every request to transferurl.
 * e.g. transferurl=http://localhost:8080/ handle=Show xpdlid=leave initFormId=T1 flowtype=office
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
				host.shareCookie();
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

	private void shareCookie() {
		String c = (String) params.get("cookie");
		if (c == null || c.indexOf('=') <= 0)
			return;
		CookieManager cm = new CookieManager();
		HttpCookie cookie = new HttpCookie(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
		cookie.setPath("/");
		cookie.setVersion(0);
		try {
			cm.getCookieStore().add(getCodeBase().toURI(), cookie);
		} catch (Exception e) {
			return;
		}
		CookieHandler.setDefault(cm);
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
			return null;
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
