// Stands in for the maker's general library (com.zalrotia.commons.util.request), which cannot be had.
// The fields and files of a parsed multipart/form-data request.
package com.zalrotia.commons.util.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MRequest {

	/** The values of each field name, in the order sent. */
	private Map parameters = new LinkedHashMap();

	private Files files = new Files();

	MRequest() {
	}

	void addParameter(String name, String value) {
		List values = (List) parameters.get(name);
		if (values == null) {
			values = new ArrayList();
			parameters.put(name, values);
		}
		values.add(value);
	}

	void addFile(UpFile file) {
		files.addFile(file);
	}

	/** The first value of the field, or null when it was not sent. */
	public String getParameter(String name) {
		List values = (List) parameters.get(name);
		return values == null ? null : (String) values.get(0);
	}

	public String[] getParameterValues(String name) {
		List values = (List) parameters.get(name);
		return values == null ? null : (String[]) values.toArray(new String[values.size()]);
	}

	public Set getParameterNames() {
		return new LinkedHashSet(parameters.keySet());
	}

	public Files getFiles() {
		return files;
	}
}
