package com.ibm.etools.portal.feature.utilities;

import java.util.ArrayList;
import java.util.List;

public class StringUtility {

	/**
	 * <p>
	 * Given a string to partition as a stringArray and a delimiter, return a
	 * String[] of words.
	 * </p>
	 * 
	 * @param String -
	 *            string to partition
	 * @param char -
	 *            delimiter
	 * 
	 * @return String[] - array of words
	 */
	public static String[] stringToArray(String string, char delimiter) {
		List words = new ArrayList();
		String contents = string.trim();
		while (contents.length() > 0) {
			int index = contents.indexOf(delimiter);
			String word = ((index != -1) ? contents.substring(0, index).trim()
					: contents);
			contents = ((index != -1) ? contents.substring(index + 1).trim() : "");
			if (word.length() > 0)
				words.add(word);
		}
		return (String[]) words.toArray(new String[words.size()]);
	}

	/**
	 * <p>
	 * Replaces, for each String[] pair in the list, every occurrence of the
	 * first element in the string with the second element.
	 * </p>
	 * 
	 * @param String -
	 *            string to manipulate
	 * @param List -
	 *            list of String[] pairs {target, replacement}
	 * 
	 * @return String - the string with all replacements applied
	 */
	public static String replaceString(String string, List objects) {
		for (int arrayIndex = 0; arrayIndex < objects.size(); arrayIndex++) {
			String stringArray[] = (String[]) objects.get(arrayIndex);
			int startIndex = 0;
			int fromIndex = 0;
			while ((fromIndex = string.indexOf(stringArray[0], startIndex)) != -1) {
				string = string.substring(0, fromIndex) + stringArray[1]
						+ string.substring(fromIndex + stringArray[0].length());
				// Scanning resumes after the inserted text, so a replacement that contains its own
				// target is not replaced again.
				startIndex = fromIndex + stringArray[1].length();
			}
		}
		return string;
	}
}
