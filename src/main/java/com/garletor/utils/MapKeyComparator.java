/*
 * Orders string keys by String.compareTo, lexicographic by UTF-16 code units.
 */
package com.garletor.utils;

import java.util.Comparator;

public class MapKeyComparator implements Comparator<String> {
	@Override
	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
