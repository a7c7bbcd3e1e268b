// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a message for the
// page. Its callers name it with an id, which the page does not show.
package net.privatra.waf.mvc;

import net.privatra.util.IMessage;

public class Message implements IMessage {

	private String text;

	public Message(String id, String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
