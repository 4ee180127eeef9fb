/*
 * Stand-in for the portal server's administration search (com.ibm.wps.portlets.admin.search):
 * one field of a search condition, with the value the administrator entered.
 */
package com.ibm.wps.portlets.admin.search;

public class InputEntry {

    private final String name;
    private String value;

    public InputEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
