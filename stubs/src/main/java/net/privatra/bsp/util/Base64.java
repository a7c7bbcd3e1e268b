// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.util;

/**
 * Base64, handed on to BouncyCastle.
 */
public class Base64 {
	public static byte[] decode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
