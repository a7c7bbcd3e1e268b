// Stands in for the old Sun JPEG codec (com.sun.image.codec.jpeg), which the JDK no longer has:
// a JPEG file that ends too early.
package com.sun.image.codec.jpeg;

public class TruncatedFileException extends RuntimeException {
}
