/*
 * Stand-in for the vendor IDE's RDBConnectionImpl (com.ibm.etools.rdbschema.impl).
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBConnection;

public class RDBConnectionImpl implements RDBConnection {
}
