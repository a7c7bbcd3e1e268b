// Stands in for the maker's library (net.privatra.commons.dao), which cannot be had: the data
// access failure its jdbc helpers throw, a Spring DataAccessException.
package net.privatra.commons.dao;

public class DataAccessException extends org.springframework.dao.DataAccessException {

	public DataAccessException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
