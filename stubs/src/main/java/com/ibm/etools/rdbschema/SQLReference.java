/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema): a primary or foreign key.
 */
package com.ibm.etools.rdbschema;

public interface SQLReference extends RDBNamedGroup {
}
