// Stands in for the maker's library (net.privatra.commons.exception), which cannot be had.
package net.privatra.commons.exception;

public class BaseRuntimeException extends RuntimeException {

	public BaseRuntimeException(String msg) {
		super(msg);
	}

	public BaseRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
