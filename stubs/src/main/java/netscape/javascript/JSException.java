// Stands in for the browser's LiveConnect bridge (netscape.javascript): the error of a call into
// the page.
package netscape.javascript;

public class JSException extends RuntimeException {

	public JSException(String s) {
		super(s);
	}
}
