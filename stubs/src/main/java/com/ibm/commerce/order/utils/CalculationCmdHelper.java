/*
 * Stand-in for the commerce server's calculation command helpers (com.ibm.commerce.order.utils):
 * turns a Vector into an array of the given component type.
 */
package com.ibm.commerce.order.utils;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Calculation command helpers.
 */
public class CalculationCmdHelper {

	private CalculationCmdHelper() {
	}

	public static Object toArray(Vector values, Class componentType) {
		Object array = Array.newInstance(componentType, values.size());
		for (int i = 0; i < values.size(); i++) {
			Array.set(array, i, values.elementAt(i));
		}
		return array;
	}
}
