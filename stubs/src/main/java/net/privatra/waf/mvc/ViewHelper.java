// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the view of a
// command, bound from the request before the handler runs; the page reads it as request attribute "view".
package net.privatra.waf.mvc;

public class ViewHelper {

	private Object view;

	public ViewHelper(Object view) {
		this.view = view;
	}

	public Object getView() {
		return view;
	}

	public void setView(Object view) {
		this.view = view;
	}
}
