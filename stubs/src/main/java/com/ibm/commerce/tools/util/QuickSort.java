/*
 * Stand-in for the commerce tools utilities (com.ibm.commerce.tools.util): sorts an array in place
 * with a comparator.
 */
package com.ibm.commerce.tools.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting.
 */
public class QuickSort {

	private QuickSort() {
	}

	public static void sort(Object[] data, Comparator compare) {
		Arrays.sort(data, compare);
	}
}
