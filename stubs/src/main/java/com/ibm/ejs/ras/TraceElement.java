/*
 * Stand-in for the application server's trace element (com.ibm.ejs.ras.TraceElement): a named
 * thing whose trace levels are switched by the trace specification (see Tr).
 */
package com.ibm.ejs.ras;

public class TraceElement {

    private final String name;

    TraceElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** True when the trace specification enables entry/exit trace (or more) for this element. */
    public boolean isEntryEnabled() {
        return Tr.level(this) >= Tr.ENTRY_EXIT;
    }

    /** True when the trace specification enables debug trace (or more) for this element. */
    public boolean isDebugEnabled() {
        return Tr.level(this) >= Tr.DEBUG;
    }

    /** True when the trace specification enables event trace (or more) for this element. */
    public boolean isEventEnabled() {
        return Tr.level(this) >= Tr.EVENT;
    }

    /** The group the element was registered with, or null; the trace specification may name it. */
    String getGroup() {
        return null;
    }
}
