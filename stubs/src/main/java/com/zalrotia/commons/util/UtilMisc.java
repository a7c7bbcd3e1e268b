// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Quick building of (changeable) maps and lists, and sorting of rows.
package com.zalrotia.commons.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilMisc {

	public static Map toMap(String name1, Object value1) {
		Map fields = new HashMap();
		fields.put(name1, value1);
		return fields;
	}

	public static Map toMap(String name1, Object value1, String name2, Object value2) {
		Map fields = toMap(name1, value1);
		fields.put(name2, value2);
		return fields;
	}

	public static Map toMap(String name1, Object value1, String name2, Object value2, String name3, Object value3) {
		Map fields = toMap(name1, value1, name2, value2);
		fields.put(name3, value3);
		return fields;
	}

	public static List toList(Object obj1) {
		List list = new ArrayList();
		list.add(obj1);
		return list;
	}

	public static List toList(Object obj1, Object obj2) {
		List list = toList(obj1);
		list.add(obj2);
		return list;
	}

	public static List toList(Object obj1, Object obj2, Object obj3) {
		List list = toList(obj1, obj2);
		list.add(obj3);
		return list;
	}

	public static List toList(Object obj1, Object obj2, Object obj3, Object obj4) {
		List list = toList(obj1, obj2, obj3);
		list.add(obj4);
		return list;
	}

	public static List toList(Object obj1, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
		List list = toList(obj1, obj2, obj3, obj4);
		list.add(obj5);
		list.add(obj6);
		return list;
	}

	/**
	 * A new list of the maps, ordered by the values under the keys (the first key first, the next
	 * one among equals). Values compare as they are (Comparable); null comes first.
	 */
	public static List sortMaps(List listOfMaps, final List sortKeys) {
		if (listOfMaps == null || sortKeys == null)
			return null;
		List toSort = new ArrayList(listOfMaps);
		Collections.sort(toSort, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map m1 = (Map) o1;
				Map m2 = (Map) o2;
				for (int i = 0; i < sortKeys.size(); i++) {
					Object v1 = m1.get(sortKeys.get(i));
					Object v2 = m2.get(sortKeys.get(i));
					int c;
					if (v1 == null)
						c = v2 == null ? 0 : -1;
					else if (v2 == null)
						c = 1;
					else
						c = ((Comparable) v1).compareTo(v2);
					if (c != 0)
						return c;
				}
				return 0;
			}
		});
		return toSort;
	}
}
