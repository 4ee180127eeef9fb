package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A resource instance (java bean) used in a rule.
 * 
 * This class provides the method implementations needed to provide an 
 * instance of a resourceInstance with the tools needed to support the 
 * conversion of a resource instance object to and from a DOM XML representation
 * 
 *  <p>
 *  This class defines a JAVA bean-style resource artifact used by a rule. This is
 *  a nested layer of a rule.
 */
public class ResourceInstance extends RuleArtifact {
	
	private static final String copyright = "Licensed Materials - Property of Example Vendor\n\n"
		+ "5724-B88\n\n"
		+ "\u00a9 Copyright Example Vendor Corp.  2001, 2002";

// List of KeyField instances
private Vector keyFields;

/**
 * Gets the default tag name for this object.
 */
public String getDefaultTagName() {
	return ("resourceInstance");
}

/**
 * Converts the member variables to a representation of this object using DOM.
 * @param	ruleElem Element
 */
public void generateContentsToDOM(Element ruleElem) {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"generateContentsToDOM");
	}
	
	// Nothing is written unless the first KeyField is valid. Later KeyFields are not checked
	// before they are emitted.
	if(isValid()) {
		
		//Iterate through the Vector of KeyField
		
		for(int i = 0; i < keyFields.size(); i++) {
			
			//Obtain the KeyField
			
			RuleArtifact keyField = (RuleArtifact)keyFields.elementAt(i);
			
			//Call the generateToDOMParent method of the KeyField
			
			keyField.generateToDOMParent(ruleElem);
			
		}
		
	}
	
}

/**
 * Loads the member variables with values from the DOM Document passed in
 * 
 * @param	ruleElem Element
 */
public void initializeFromDOM(Element ruleElem) {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"initializeFromDOM");
	}
	
	//
	// Initialize the keyfields vector
	//
	keyFields = new Vector();
	
	//
	// Check for child elements
	//
	// Will create KeyField instances for each
	//
	Element keyFieldElem;
	Node keyFieldNode;
	
	// Only element children are considered; text and comment children are skipped.
	for(keyFieldNode = ruleElem.getFirstChild();
		keyFieldNode != null;
		keyFieldNode = keyFieldNode.getNextSibling()
	) {
		if(!(keyFieldNode instanceof Element)) {
			continue;
		}
		keyFieldElem = (Element) keyFieldNode;
		// Children whose tag is not "keyField" are skipped.
		if(keyFieldElem.getTagName().equals("keyField")) {
			
			//Instantiate a KeyField
			
			KeyField keyField = new KeyField();
			
			//Initialize the KeyField
			
			keyField.initializeFromDOM(keyFieldElem);
			
			//Add the KeyField to the keyFields Vector
			
			keyFields.add(keyField);
			
		}
		
	}
	
}

/**
 * Tests for the existence of data in this artifact
 *
 * @return		true/false
 */
public boolean hasData() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"hasData");
	}
	boolean ret = false;
	
	//Determine existence of data in this object;
	//In this case check the first KeyField instance for values
	
	if(keyFields != null
		&& !keyFields.isEmpty()) {
		
		// Only the first KeyField is checked for data. An empty first entry hides data held in
		// later entries.
		if(keyFields.elementAt(0) instanceof KeyField) {
			
			KeyField keyField = (KeyField)keyFields.elementAt(0);
			ret = keyField.hasData();
			
		}
		
	}
	
	if(Logger.isTraceEnabled(Logger.EXIT)) {Logger.traceExit(this,"hasData", new Boolean(ret));}
	return (ret);
	
}

/**
 * Getter for KeyField collection.
 * 
 * @return java.util.Vector
 */
public Vector getKeyFields() {
	return keyFields;
}

/**
 * Setter for KeyField collection.
 * 
 * @param	keyFields java.util.Vector
 */
public void setKeyFields(Vector keyFields) {
	this.keyFields = keyFields;
}

/**
 * Ensures that the first child instance exists and is valid
 *
 * @return		true/false
 */
public boolean isValid() {
	if(Logger.isTraceEnabled(Logger.ENTRY)) {
		Logger.traceEntry(this,"isValid");
	}
	boolean ret = false;
	
	//
	// Perform basic validation
	//
	if(keyFields != null
		&& !keyFields.isEmpty()) {
		
		// Validity rests only on the first KeyField, and an empty or null vector is invalid.
		if(keyFields.elementAt(0) instanceof KeyField) {
			
			KeyField keyField = (KeyField)keyFields.firstElement();
			ret = keyField.isValid();
			
		}
		
	}
	
	if(Logger.isTraceEnabled(Logger.EXIT)) {
		Logger.traceExit(this,"isValid",new Boolean(ret));
	}
	return (ret);
	
}
}
