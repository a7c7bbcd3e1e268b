// Stands in for the maker's general library (com.zalrotia.commons.util.zip), which cannot be had.
// Unpacks a zip file (java.util.zip) into a folder beside it named like the file without its
// extension, e.g. "/tmp/a.zip" into "/tmp/a".
package com.zalrotia.commons.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.util.StreamUtils;

public class unzipImpl {

	public unzipImpl() {
	}

	public void doUnzip(String zipFileName) throws IOException {
		File zipFile = new File(zipFileName);
		String name = zipFile.getName();
		File target = new File(zipFile.getParentFile(), name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File f = new File(target, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					f.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(f);
					try {
						StreamUtils.copy(in, out);
					} finally {
						out.close();
					}
				}
			}
		} finally {
			in.close();
		}
	}
}
