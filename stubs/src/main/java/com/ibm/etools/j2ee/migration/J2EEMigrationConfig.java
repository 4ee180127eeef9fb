/*
 * Stand-in for the vendor IDE's J2EEMigrationConfig (com.ibm.etools.j2ee.migration).
 */
package com.ibm.etools.j2ee.migration;

public class J2EEMigrationConfig {
}
