// Stands in for the maker's library (net.privatra.util), which cannot be had: collects the messages
// a command leaves for the page.
package net.privatra.util;

public interface IMessageHandler {

	void addMessage(String key, IMessage message);

	// a message given as its text
	void addMessage(String key, String text);
}
