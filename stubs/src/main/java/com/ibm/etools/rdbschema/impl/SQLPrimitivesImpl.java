/*
 * Stand-in for the vendor IDE's SQLPrimitivesImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

public class SQLPrimitivesImpl {
}
