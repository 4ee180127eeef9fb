/*
 * Stand-in for the vendor IDE's RDBAbstractColumn (com.ibm.etools.rdbschema).
 */
package com.ibm.etools.rdbschema;

public interface RDBAbstractColumn extends RDBMember {
}
