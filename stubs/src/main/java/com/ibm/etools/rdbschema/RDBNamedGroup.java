/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a named group of columns (a key).
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.common.util.EList;

public interface RDBNamedGroup {

	String getName();

	/** The columns of the group (RDBColumn). */
	EList getMembers();
}
