/*
 * Stand-in for the vendor IDE's RDBColumnImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBColumn;

public class RDBColumnImpl extends RDBAbstractColumnImpl implements RDBColumn {
}
