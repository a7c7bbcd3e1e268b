// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the messages a
// command leaves for the page, in the order given (request attribute "messages").
package net.privatra.waf.mvc;

import java.util.ArrayList;
import java.util.List;

import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;

public class MessageHandlerSupport implements IMessageHandler {

	private List messages = new ArrayList();

	public MessageHandlerSupport() {
	}

	public void addMessage(String key, IMessage message) {
		messages.add(message);
	}

	public void addMessage(String key, String text) {
		messages.add(new Message(key, text));
	}

	public List getMessages() {
		return messages;
	}
}
