/*
 * Stand-in for the vendor IDE's RDBAbstractColumnImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBAbstractColumn;

public class RDBAbstractColumnImpl extends RDBFieldImpl implements RDBAbstractColumn {
}
