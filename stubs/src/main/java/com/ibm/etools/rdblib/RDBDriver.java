/*
 * Stand-in for the vendor IDE's relational database plug-in (com.ibm.etools.rdblib): a JDBC driver
 * class registered with the connection API, and where its classes are.
 */
package com.ibm.etools.rdblib;

public class RDBDriver {

	private final String className;
	private final String classLocation;

	RDBDriver(String className, String classLocation) {
		this.className = className;
		this.classLocation = classLocation;
	}

	public String getClassName() {
		return className;
	}

	public String getClassLocation() {
		return classLocation;
	}
}
