/*
 * Orders resource columns by name using a collator for the default locale. Any exception, such as
 * an argument that is not a column, makes compare return -1.
 */
package com.ibm.wcm.resource.wizards.sort;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;

import java.text.Collator;
import java.util.Comparator;

public class ResourceColumnArrayComparator implements Comparator {
	
	public int compare(Object o1, Object o2) {
		try {
			IResourceColumn col1 = (IResourceColumn)o1;
			IResourceColumn col2 = (IResourceColumn)o2;
			String string1 = col1.getName(true, true);
			String string2 = col2.getName(true, true);
			Collator myCollator = Collator.getInstance();
			// At primary strength, "Name" and "name" compare as equal, giving 0.
			myCollator.setStrength(Collator.PRIMARY);
			int i = myCollator.compare(string1, string2);
			return i;
		} catch (Exception e) {
			return -1;
		}
	}
	private final static String copyright =
		"Licensed Materials - Property of Example Co\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "\u00a9 Copyright Example Co.  2001, 2002"; //$NON-NLS-1$

}
