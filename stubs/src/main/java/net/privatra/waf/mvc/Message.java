// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: a message for the
// page, with its id.
package net.privatra.waf.mvc;

import net.privatra.util.IMessage;

public class Message implements IMessage {

	private String id;

	private String text;

	public Message(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return text;
	}
}
