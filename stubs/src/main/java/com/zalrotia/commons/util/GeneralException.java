// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// The checked exception of the library's conversions.
package com.zalrotia.commons.util;

public class GeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralException(String msg) {
		super(msg);
	}

	public GeneralException(String msg, Throwable nested) {
		super(msg, nested);
	}
}
