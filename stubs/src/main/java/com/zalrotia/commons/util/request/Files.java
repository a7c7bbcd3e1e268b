// Stands in for the maker's general library (com.zalrotia.commons.util.request), which cannot be had.
// The uploaded files of a multipart request, in the order sent.
package com.zalrotia.commons.util.request;

import java.util.ArrayList;
import java.util.List;

public class Files {

	private List files = new ArrayList();

	public Files() {
	}

	void addFile(UpFile file) {
		files.add(file);
	}

	public int getCount() {
		return files.size();
	}

	public UpFile getFile(int index) {
		return (UpFile) files.get(index);
	}
}
