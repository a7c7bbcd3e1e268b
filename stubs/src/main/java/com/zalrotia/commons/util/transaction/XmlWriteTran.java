// Stands in for the maker's general library (com.zalrotia.commons.util.transaction), which cannot be had.
// A write transaction over an XML document: begin before changing it, commit to keep the changes,
// rollback to undo them.
package com.zalrotia.commons.util.transaction;

public interface XmlWriteTran {

	void begin() throws XmlTransactionException;

	void commit() throws XmlTransactionException;

	void rollback() throws XmlTransactionException;
}
