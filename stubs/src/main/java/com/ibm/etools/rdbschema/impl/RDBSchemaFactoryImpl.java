/*
 * Stand-in for the vendor IDE's RDBSchemaFactoryImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

public class RDBSchemaFactoryImpl {
}
