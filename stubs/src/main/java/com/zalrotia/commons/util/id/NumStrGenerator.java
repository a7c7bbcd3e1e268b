// Stands in for the maker's general library (com.zalrotia.commons.util.id), which cannot be had.
// Short ids of digits and lower-case letters: the clock in milliseconds in base 36 (never the same
// twice in this JVM), followed by random base-36 digits of the length set.
package com.zalrotia.commons.util.id;

import java.util.Random;

public class NumStrGenerator {

	private static final Random random = new Random();

	private static long lastTime = 0;

	private int length = 0;

	public NumStrGenerator() {
	}

	/** The number of random digits after the time part. */
	public void setLength(int length) {
		this.length = length;
	}

	public String getShotSeqId() {
		long time;
		synchronized (NumStrGenerator.class) {
			time = System.currentTimeMillis();
			if (time <= lastTime)
				time = lastTime + 1;
			lastTime = time;
		}
		StringBuffer id = new StringBuffer(Long.toString(time, 36));
		for (int i = 0; i < length; i++)
			id.append(Character.forDigit(random.nextInt(36), 36));
		return id.toString();
	}
}
