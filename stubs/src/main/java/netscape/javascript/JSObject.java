// Stands in for the browser's LiveConnect bridge (netscape.javascript, gone from JDK 17's java.se):
// outside a browser there is no page window, so getWindow throws JSException, as LiveConnect does
// when the applet has no page to talk to.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

	public static JSObject getWindow(Applet applet) throws JSException {
		throw new JSException("No browser window: the designer runs outside a browser");
	}

	public abstract Object eval(String s) throws JSException;
}
