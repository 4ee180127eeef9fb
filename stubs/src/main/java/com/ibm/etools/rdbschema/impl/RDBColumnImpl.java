/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): a column
 * of a base table.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBColumn;

public class RDBColumnImpl extends RDBAbstractColumnImpl implements RDBColumn {

	RDBColumnImpl() {
	}
}
