/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): a column
 * of a table, with its nullability and default.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBAbstractColumn;
import com.ibm.etools.rdbschema.RDBAbstractTable;

public class RDBAbstractColumnImpl extends RDBFieldImpl implements RDBAbstractColumn {

	boolean allowNull;
	String defaultValue;
	RDBAbstractTable owningTable;

	RDBAbstractColumnImpl() {
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public RDBAbstractTable getOwningTable() {
		return owningTable;
	}
}
