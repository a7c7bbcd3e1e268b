// Stands in for the maker's general library (com.zalrotia.commons.util.zip), which cannot be had.
// Writes a file, or a folder with everything in it, into a zip stream (java.util.zip).
package com.zalrotia.commons.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.util.StreamUtils;

public class zipImpl {

	public zipImpl() {
	}

	/**
	 * Adds f under the entry name base: a folder as "base/" and its content as "base/<name>...",
	 * a file as "base". The stream is left open.
	 */
	public void dozip(ZipOutputStream out, File f, String base) throws IOException {
		if (f.isDirectory()) {
			out.putNextEntry(new ZipEntry(base + "/"));
			out.closeEntry();
			File[] children = f.listFiles();
			for (int i = 0; children != null && i < children.length; i++)
				dozip(out, children[i], base + "/" + children[i].getName());
		} else {
			out.putNextEntry(new ZipEntry(base));
			InputStream in = new FileInputStream(f);
			try {
				StreamUtils.copy(in, out);
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}
}
