/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a national character string column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLNationalCharacterStringType extends RDBMemberType {

	String getLength();
}
