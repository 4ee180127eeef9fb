/*
 * Holds one node of a rule's arithmetic expression tree: an operator name in arithmetic and the
 * child artifacts it joins. initializeFromDOM builds the tree recursively from an element's value,
 * operands and quantifiable children, and generateContentsToDOM writes it back by having each
 * child emit itself under the element. getPropertyTypeJava derives the Java type name of the
 * node's result. hasData and isValid check this node and then consult its children, and hasData
 * also reads the type set through setType.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Operands represents several operands separated by an operator.
 */
public class Operands extends AbstractOperands {
    private static final String copyright = 
        "Licensed Materials - Property of IBM\n\n"+
        "5724-B88\n\n"+
        "\u00A9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$

    /**
     * Operator name. "none" means no arithmetic is applied, while "count" and any other non-empty
     * name make getPropertyTypeJava report BigDecimal.
     */
    protected String arithmetic = "none"; //$NON-NLS-1$
    /**
     * Child artifacts in expression order; each element is cast to RuleArtifact when generating,
     * validating or checking data.
     */
    protected Vector operands = new Vector();

    /**
     * Only consulted by hasData.
     */
    protected String type;

    public String getDefaultTagName() {
        return "operands"; //$NON-NLS-1$
    }

    public Operands() {
    }

    public void generateContentsToDOM(Element element) {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "generateContentsToDOM"); //$NON-NLS-1$
        }
        // A null or empty arithmetic is written as "none", so the output always carries the
        // attribute.
        if(arithmetic!=null && !arithmetic.equals("")) //$NON-NLS-1$
            element.setAttribute("arithmetic", arithmetic); //$NON-NLS-1$
        else 
            element.setAttribute("arithmetic", "none"); //$NON-NLS-1$ //$NON-NLS-2$

        for(int i = 0; i<operands.size(); i++) {
            RuleArtifact artifact = (RuleArtifact) operands.elementAt(i);
            artifact.generateToDOMParent(element);
        }
    }

    public void initializeFromDOM(Element element) {
        if(Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "initializeFromDOM"); //$NON-NLS-1$
        }

        // An absent attribute comes back from the DOM as an empty string, which
        // generateContentsToDOM later writes as "none" but which makes isValid return false.
        arithmetic = element.getAttribute("arithmetic"); //$NON-NLS-1$

        // Parsed children are appended to whatever the operands vector already holds rather than
        // replacing it, and tags other than value, operands and quantifiable are passed over.
        for(Element childElement = (Element) element.getFirstChild(); 
        	childElement != null; childElement = (Element) childElement.getNextSibling()) {
        	
            if(childElement.getTagName().equals("value")) { //$NON-NLS-1$
                StatementValue sv = new StatementValue();
                sv.initializeFromDOM(childElement);
                operands.add(sv);
            }
            else if (childElement.getTagName().equals("operands")) { //$NON-NLS-1$
                Operands o = new Operands();
                o.initializeFromDOM(childElement);
                operands.add(o);
            }
            else if(childElement.getTagName().equals("quantifiable")) { //$NON-NLS-1$
            	QuantifiableCondition q = new QuantifiableCondition();
            	q.initializeFromDOM(childElement);
            	operands.add(q);
            }
        }
    }
    
    public String getArithmetic() {
        return this.arithmetic;
    }

    public void setArithmetic(String newArithmetic) {
        this.arithmetic = newArithmetic;
    }

    public Vector getOperands(){
        // setOperands can store null, so the vector is recreated here before it is handed out.
        if (operands == null){
            operands = new Vector();        
        }
        return this.operands;
    }

    public void setOperands(Vector newOperands) {
        this.operands = newOperands;
    }
    
    // Helps in deciding which java type the right side should be set to.

    public String getPropertyTypeJava(){
        // The local variable shadows the type field. For example, arithmetic "none" with a
        // StatementValue first returns that value's type, while "add" or "count" returns
        // java.math.BigDecimal.
        String type = null;
        
        if(!operands.isEmpty()) {
            if ("count".equals(arithmetic)){ //$NON-NLS-1$
                // The Class object is looked up once and then reused from bigDecimalClass.
                type = (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass).getName(); //$NON-NLS-1$
            } else if(arithmetic == null || "none".equals(arithmetic) ){ //$NON-NLS-1$
                // Only the first operand decides the type, and a first operand of any other kind,
                // such as a QuantifiableCondition, leaves the result null.
                if (operands.elementAt(0) instanceof StatementValue)
                    type = ((StatementValue) operands.elementAt(0)).getPropertyTypeJava();
                else if (operands.elementAt(0) instanceof Operands)
                    type = ((Operands) operands.elementAt(0)).getPropertyTypeJava();
            } else if (operands != null && !operands.isEmpty()){
                type = (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass).getName(); //$NON-NLS-1$
            }
        }
        return type;
    }
    
    public void setType(String value) {
        this.type = value;
    }

    static Class bigDecimalClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers handle no checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public boolean hasData() {
    	if(Logger.isTraceEnabled(Logger.ENTRY)) {
    		Logger.traceEntry(this, "hasData"); //$NON-NLS-1$
    	}
		// The node counts as having data when arithmetic or type is non-empty; only then is the
		// first child asked, and its answer replaces the result. For example, arithmetic "" with
		// type null gives false without consulting any child.
		boolean hasData = (arithmetic!=null && !arithmetic.equals("")) || //$NON-NLS-1$
							(type!=null && !type.equals("")); //$NON-NLS-1$ 
		
		if(operands!=null && !operands.isEmpty() && hasData) {
			hasData = ((RuleArtifact) operands.elementAt(0)).hasData();
		}
		
		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "hasData", new Boolean(hasData)); //$NON-NLS-1$
		}
		return hasData;
    }
    
    public boolean isValid() {
    	if(Logger.isTraceEnabled(Logger.ENTRY)) {
    		Logger.traceEntry(this, "isValid"); //$NON-NLS-1$    		
    	}
    	
    	// Needs a non-empty arithmetic and at least one operand, and &= keeps calling isValid on
    	// every remaining child even after one returns false.
    	boolean v = (arithmetic!=null && !arithmetic.equals("")); //$NON-NLS-1$
		v = v && (operands!=null && !operands.isEmpty());
		if(v) {
			for(int i = 0; i<operands.size(); i++) {
				v &= ((RuleArtifact) operands.get(i)).isValid();
			}
		}
		
		if(Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(this, "isValid", new Boolean(v)); //$NON-NLS-1$
		}
		return v;
    }
}
