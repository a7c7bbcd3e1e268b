// Stands in for the maker's general library (com.zalrotia.commons.util.id), which cannot be had.
// Unique ids from random UUIDs.
package com.zalrotia.commons.util.id;

import java.util.UUID;

public class UUIDGenerator {

	/** A new random UUID as 32 hex digits. */
	public static String getNextSeqId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
