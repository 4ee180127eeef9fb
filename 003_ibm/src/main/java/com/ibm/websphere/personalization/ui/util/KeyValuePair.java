package com.ibm.websphere.personalization.ui.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Ordered by value, not key, so the ordering does not follow equals.
 */
public class KeyValuePair implements java.lang.Comparable {

        private static final String copyright =
                "Licensed Materials - Property of Acme\n\n" +
                "5724-B88\n\n" +
                "\u00a9 Copyright Acme Corp.  2001, 2002";
	private java.lang.String key;
	private java.lang.String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

    /**
     *  Compares this object to the specified object. The result
     * is negative, zero, or positive according to whether this
     * value is less than, equal to, or greater than the value of the
     * specified object.  This compares the two displayed values.
     *
     * @param       o   the desired KeyValuePair to be compared.
     * @return a negative integer if this value is less than the
     *        argument's; zero if they are equal; and a positive
     *        integer if this value is greater than the argument's.
     */
    public int compareTo(Object o) {
      String myValue = getValue();
      String passedInValue = ((KeyValuePair)o).getValue();
      // A null value on either side throws NullPointerException.
      return myValue.compareTo(passedInValue);
    }

    /**
     * @return the key of this pair
     */
    public java.lang.String getKey() {
        return key;
    }

    /**
     * @return the value of this pair
     */
	public java.lang.String getValue() {
		return value;
	}

    /**
     * @param map a map whose entries are converted to KeyValuePairs
     * @return an array of KeyValuePairs sorted by value
     */
    public static KeyValuePair[] getSortedPairs(Map map) {
      KeyValuePair[] array = getPairs(map);
      // Equal values keep their map iteration order, which for a hash map is unspecified.
      Arrays.sort(array);
      return array;
    }

    /**
     * @param map a map whose entries are converted to KeyValuePairs
     * @return an array of KeyValuePairs
     */
    public static KeyValuePair[] getPairs(Map map) {
      Set mapSet = map.entrySet();
      ArrayList list = convertMapEntriesToKeyValues(mapSet);
      
      // Convert the ArrayList into an array of KeyValuePairs
      KeyValuePair[] array = (KeyValuePair[])list.toArray(new KeyValuePair[0]);
      return array;
    }

    private static ArrayList convertMapEntriesToKeyValues(Collection mapEntries) {
      ArrayList keyValues = new ArrayList();
      Iterator i = mapEntries.iterator();
      while (i.hasNext()) {
        Map.Entry current = (Map.Entry)i.next();
        // Keys and values are turned into strings with toString; a null key or value throws.
        KeyValuePair pair = new KeyValuePair(current.getKey().toString(),
                           current.getValue().toString());
        keyValues.add(pair);
      }
      return keyValues;
    }
}
