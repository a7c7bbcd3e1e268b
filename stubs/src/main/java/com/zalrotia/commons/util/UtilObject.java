// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Objects to bytes and back by Java serialization (Spring's SerializationUtils).
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.SerializationUtils;
import org.springframework.util.StreamUtils;

public class UtilObject {

	public static byte[] getBytes(Object obj) {
		return SerializationUtils.serialize(obj);
	}

	public static Object getObject(byte[] bytes) {
		return SerializationUtils.deserialize(bytes);
	}

	/** All bytes of the stream; null for a null stream. */
	public static byte[] getData(InputStream is) {
		if (is == null)
			return null;
		try {
			return StreamUtils.copyToByteArray(is);
		} catch (IOException e) {
			throw new IllegalStateException("Could not read stream: " + e.getMessage(), e);
		}
	}
}
