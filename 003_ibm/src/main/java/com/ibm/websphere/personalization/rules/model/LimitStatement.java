/*
 * Wraps a single Operands that holds a limit count and serializes it as the only child of a
 * limitStatement element. hasData and isValid pass through to that Operands and are false while it
 * is null. The limit's Java type is fixed as Integer, and the allowed operand types are the
 * numeric types supplied by AbstractCondition.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;

public class LimitStatement extends RuleArtifact {
    private final static String copyright="Licensed Materials - Property of IBM\n\n"+
    	"5724-B88\n\n"+
    "\u00a9 Copyright IBM Corp.  2001, 2002";
    /**
     * Null until set, parsed or reset; generateContentsToDOM skips it while null.
     */
    protected Operands limitOperand;

    public LimitStatement() {
    }

    public void generateContentsToDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "generateContentsToDOM");
        if(limitOperand != null)
            limitOperand.generateToDOMParent(parent);
    }

    public String getDefaultTagName()
    {
    	return "limitStatement";
    } //-- String getDefaultTagName() 

    public boolean hasData()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "hasData");
        boolean hasData = limitOperand != null && limitOperand.hasData();
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "hasData", new Boolean(hasData));
        return hasData;
    }

    /**
     * Always replaces the current limit with a new Operands, even when the element has no child.
     */
    public void initializeFromDOM(Element parent)
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "initializeFromDOM");
        limitOperand = new Operands();
        // Reads only the first child, which must be an Element; a missing child leaves the
        // Operands empty.
        if(parent.getFirstChild() != null)
            limitOperand.initializeFromDOM((Element)parent.getFirstChild());
    }

    public boolean isValid()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "isValid");
        boolean valid = limitOperand != null && limitOperand.isValid();
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "isValid", new Boolean(valid));
        return valid;
    }

    /**
     * Installs an empty Operands instead of null, so after reset hasData depends on that object's
     * own data.
     */
    public void reset()
    {
    	if(Logger.isTraceEnabled(Logger.ENTRY))
    		Logger.traceEntry(this,"reset");
    	limitOperand = new Operands();
    }

    public Operands getLimitOperand()
    {
        return limitOperand;
    }

    public void setLimitOperand(Operands limitOperand)
    {
        this.limitOperand = limitOperand;
    }

    /**
     * The limit value is always treated as an Integer, whatever the operand holds.
     */
    public String getTargetPropertyTypeJava()
    {
        return "java.lang.Integer";
    }

    /**
     * Returns AbstractCondition's numeric type list, so any number type can be offered for the
     * limit.
     */
    public Vector getFilteredPropertyTypesJava()
    {
        if(Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(this, "getFilteredPropertyTypesJava");
        Vector filteredPropertyTypesJava = AbstractCondition.getNumberVector();
        if(Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(this, "getFilteredPropertyTypesJava", filteredPropertyTypesJava);
        return filteredPropertyTypesJava;
    }
}
