package com.ibm.wcm.resource.wizards.model.providers;

import java.util.Comparator;

/**
 * Orders protocol ids so that the known protocols come first in a fixed order,
 * followed by all other ids in natural order.
 * */

public class ProtocolIdComparator implements Comparator {

	private static final String copyright = "Licensed Materials - Property of IBM"+ //$NON-NLS-1$
	"\n\n5724-B88"+ //$NON-NLS-1$
	"\n\n\u00a9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$

	/**
	 * @see Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
		// Any pair that is not two strings counts as equal.
		if ((o1 instanceof String) && (o2 instanceof String) && (o1 != null) && (o2 != null)) {
			// Fixed order first: SQL, CM, LDAP, EIP, then the two author protocol ids. A known id
			// sorts before every other id. For example, compare("LDAP","CM") is 1 and
			// compare("CM","LDAP") is -1.
			if (((String)o1).equals("SQL")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("SQL")) { //$NON-NLS-1$
				return 1;
			} else if (((String)o1).equals("CM")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("CM")) { //$NON-NLS-1$
				return 1;
			} else if (((String)o1).equals("LDAP")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("LDAP")) { //$NON-NLS-1$
				return 1;
			} else if (((String)o1).equals("EIP")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("EIP")) { //$NON-NLS-1$
				return 1;
			} else if (((String)o1).equals("com.ibm.wcp.resources.protocol.author.SQL")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("com.ibm.wcp.resources.protocol.author.SQL")) { //$NON-NLS-1$
				return 1;
			} else if (((String)o1).equals("com.ibm.wcp.resources.protocol.author.IBMCM")) { //$NON-NLS-1$
				return ((o1.equals(o2)) ? 0 : -1);
			} else if (((String)o2).equals("com.ibm.wcp.resources.protocol.author.IBMCM")) { //$NON-NLS-1$
				return 1;
			} else {
				// Ids outside the fixed list fall back to String order, so "ABC" sorts before
				// "XYZ" and after all known ids.
				return ((String)o1).compareTo((String)o2);
			}
		} else {
			return 0;
		}
	}
	/* (non-Javadoc)
	 * @see Comparator#equals(Object)
	 */
	public boolean equals(Object obj) {
		// All instances sort the same way, so any two of them count as equal.
		return (obj instanceof  ProtocolIdComparator);
	}
}
