/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a character string column type.
 */
package com.ibm.etools.rdbschema;

public interface SQLCharacterStringType extends RDBMemberType {

	String getLength();

	String getCharacterSet();
}
