/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): a named
 * member of a table with its type.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBField;
import com.ibm.etools.rdbschema.RDBMemberType;

public class RDBFieldImpl implements RDBField {

	String name;
	RDBMemberType type;

	RDBFieldImpl() {
	}

	public String getName() {
		return name;
	}

	public RDBMemberType getType() {
		return type;
	}

	public String toString() {
		return name;
	}
}
