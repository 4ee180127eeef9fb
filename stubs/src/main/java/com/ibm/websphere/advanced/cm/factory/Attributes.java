/*
 * Stand-in for the application server's data source attributes
 * (com.ibm.websphere.advanced.cm.factory.Attributes): the name a data source is bound under and
 * the JDBC driver and URL it connects with.
 */
package com.ibm.websphere.advanced.cm.factory;

public class Attributes {

    public String name;
    public String driver;
    public String url;

    public Attributes() {
    }
}
