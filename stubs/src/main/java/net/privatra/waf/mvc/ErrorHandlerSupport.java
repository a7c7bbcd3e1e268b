// Part of the stand-in for the maker's web framework (net.privatra.waf): the errors of a request
// (request attribute "errors"); the front servlet adds the message of an exception a command throws.
package net.privatra.waf.mvc;

import java.util.ArrayList;
import java.util.List;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;

public class ErrorHandlerSupport implements IErrorHandler {

	private List errors = new ArrayList();

	public void addError(String key, IMessage message) {
		errors.add(message);
	}

	public List getErrors() {
		return errors;
	}
}
