package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An IgnoreList holds a set of names that should be filtered from various lists of 
 * role and user names.  For example, some roles that appear in LDAP may be deemed
 * irrelevant to workflow, and would be filtered from the list.
 */
public class IgnoreList {

private Vector ignoreList;

	/**
	 *	Construct an IgnoreList by reading names from a file, or from a
	 *	comma-delimited string.
	 */
	public IgnoreList(String fileName) {
		// An empty list is kept when fileName is null, so isInList always returns false and filter
		// passes every name through.
		ignoreList = new Vector(11);
		if (fileName != null) {
			String wcmDir = System.getProperty("wcm.root.dir",
				File.separator + "WebSphere" + File.separator + "AppServer"
				+ File.separator + "wcp" + File.separator + "author");

			// A relative name is resolved against wcm.root.dir, or the fixed default path when
			// that property is unset.
			File ignoreFile = new File(fileName);
			if (!ignoreFile.isAbsolute())
				ignoreFile = new File(wcmDir + File.separator + fileName);
			// When no such file exists the argument itself is treated as the names, so "a,b"
			// yields two entries and a one-word argument yields one.
			if (!ignoreFile.exists()) {
				// See if its a singled name, or a comma-delimited set of names
				StringTokenizer st = new StringTokenizer(fileName, ",");
				while (st.hasMoreTokens()) {
					String line = st.nextToken();
					// Only exactly empty tokens are skipped; a token of spaces is trimmed and
					// stored as an empty name, which matches only an empty name.
					if (!line.equals("")) {
						ignoreList.addElement(line.trim());
					}
				}
			} else {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(ignoreFile));
					String line = reader.readLine();
					while (line != null) {
						// Blank lines are skipped only when fully empty; a line of spaces becomes
						// an empty entry after trimming.
						if (!line.equals("")) {
							ignoreList.addElement(line.trim());
						}
						line = reader.readLine();
					}
				} catch (IOException ioe) {
					// A read failure is reported but not thrown, leaving whatever names were read
					// before the failure in the list.
					System.out.println("Internal Error: Could not read file "+ignoreFile.toString());
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException ioe) {
						}
					}
				}
			}

			Logger.trace(Logger.L3, "IgnoreList", "IgnoreList",
				"ignoreList="+ignoreList);
		}
	}

	/**
	 *	Return true of the name matched the target or target contained a wildcard
	 *	that matched the name.
	 */
	private static boolean matchName(String name, String spec) {
		// Exact matches ignore case, but the prefix and suffix wildcard matches below are
		// case-sensitive.
		if (spec.equalsIgnoreCase(name)) {
			return true;
		}
		// Check for any simple "wild-card" cases
		if (spec.equals("*"))
			return true;
		// A trailing star matches by prefix, e.g. "Admin*" matches "Administrators" but not
		// "administrators".
		if (spec.endsWith("*")) {
			String base = spec.substring(0, spec.length()-1);
			if (name.startsWith(base))
				return true;
		}
		// A leading star matches by suffix; a spec of "*x*" is tried only as a prefix "*x" and a
		// suffix "x*", not as a substring.
		if (spec.startsWith("*")) {
			String base = spec.substring(1);
			if (name.endsWith(base))
				return true;
		}
		return false;
	}

	/**
	 *	Determine whether the supplied roleName is in the ignoreList.
	 */
	public boolean isInList(String name) {
		boolean found = false;
		// Stops at the first matching spec, so list order affects only which match is traced.
		for (int x=0; !found && x<ignoreList.size(); x++) {
			if (matchName(name, (String)ignoreList.elementAt(x)))
				found = true;
		}

		if (found) {
			Logger.trace(Logger.L3, "IgnoreList", "isInList",
				"Ignoring matching name: "+name);
		}

		return found;
	}

	/**
	 *	Filter a collection (List, Set, etc.) to produce a Vector of String objects that do 
	 *	not match names held in the IgnoreList.
	 */
	public Vector filter(Collection inColl) {
		Logger.traceEntry(this, "filter", inColl);

		// Every element must be a String, otherwise the cast below throws ClassCastException.
		Vector filteredList = new Vector(inColl.size());
		Iterator iter = inColl.iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			if (!isInList(name)) {
				filteredList.addElement(name);
			}
		}

		Logger.traceExit(this, "filter", filteredList);

		return filteredList;
	}
}
