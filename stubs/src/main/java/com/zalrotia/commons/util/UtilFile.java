// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Reading, writing and deleting files; text is UTF-8.
package com.zalrotia.commons.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.util.FileCopyUtils;
import org.springframework.util.FileSystemUtils;

public class UtilFile {

	public static String readFile(String fileName) throws IOException {
		return new String(readBytes(fileName), StandardCharsets.UTF_8);
	}

	public static String readToString(String fileName) throws IOException {
		return readFile(fileName);
	}

	public static byte[] readBytes(String fileName) throws IOException {
		return FileCopyUtils.copyToByteArray(new File(fileName));
	}

	public static void saveToFile(String content, String fileName) throws IOException {
		saveToFile(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8), fileName);
	}

	public static void saveToFile(byte[] content, String fileName) throws IOException {
		FileCopyUtils.copy(content, new File(fileName));
	}

	public static void makeDir(String dirName) throws IOException {
		File dir = new File(dirName);
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Could not create directory " + dirName);
	}

	public static void delFile(String fileName) throws IOException {
		File file = new File(fileName);
		if (file.exists() && !file.delete())
			throw new IOException("Could not delete " + fileName);
	}

	/** Deletes the file, or the directory with everything in it. */
	public static void delDirectory(String path) {
		FileSystemUtils.deleteRecursively(new File(path));
	}
}
