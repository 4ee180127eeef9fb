/*
 * Stand-in for the vendor IDE's J2EEProjectStructureMigrationOperation (com.ibm.etools.j2ee.migration).
 */
package com.ibm.etools.j2ee.migration;

public class J2EEProjectStructureMigrationOperation {
}
