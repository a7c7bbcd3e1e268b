// Stands in for the maker's general library (com.zalrotia.commons.util.transaction), which cannot be had.
// A failure to write, or to undo, the changes of an XML write transaction.
package com.zalrotia.commons.util.transaction;

public class XmlTransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlTransactionException(String msg) {
		super(msg);
	}

	public XmlTransactionException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
