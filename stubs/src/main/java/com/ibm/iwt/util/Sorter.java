/*
 * Stand-in for the vendor IDE's utilities: sorts by a compare(a, b) that is true when b comes
 * before a (a stable merge sort).
 */
package com.ibm.iwt.util;

public abstract class Sorter {

	/** True when b must come before a. */
	public abstract boolean compare(Object a, Object b);

	public Object[] sort(Object[] items) {
		Object[] out = items.clone();
		for (int i = 1; i < out.length; i++) {
			Object x = out[i];
			int j = i;
			while (j > 0 && compare(out[j - 1], x)) {
				out[j] = out[j - 1];
				j--;
			}
			out[j] = x;
		}
		return out;
	}
}
