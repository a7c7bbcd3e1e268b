// Stands in for the maker's library (net.privatra.util), which cannot be had: a message shown to
// the user after a command.
package net.privatra.util;

public interface IMessage {
}
