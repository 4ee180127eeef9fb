/*
 * Stand-in for the vendor IDE's RDBFieldImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBField;

public class RDBFieldImpl implements RDBField {
}
