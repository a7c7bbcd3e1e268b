// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Collection helpers.
package com.zalrotia.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class UtilCollection {

	/**
	 * The items found in every collection of the list, in the order of the first; null for a null
	 * or empty list.
	 */
	public static Collection intersection(List collections) {
		if (collections == null || collections.isEmpty())
			return null;
		Collection result = new ArrayList((Collection) collections.get(0));
		for (int i = 1; i < collections.size(); i++) {
			Collection other = (Collection) collections.get(i);
			for (Iterator it = result.iterator(); it.hasNext();) {
				if (other == null || !other.contains(it.next()))
					it.remove();
			}
		}
		return result;
	}
}
