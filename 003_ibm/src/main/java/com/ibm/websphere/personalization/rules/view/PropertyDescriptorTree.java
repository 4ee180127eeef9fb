/*
 * Builds a lazily expanded tree of JavaBean properties for display in an indented picker. The root
 * holds the top-level descriptors, and each child node records its parent, a depth one greater
 * than its parent's, and a dotted index path such as "address.city". findElement and makeVisible
 * use that index path to locate nodes. Children of a non-root node are introspected only when
 * refreshElements first runs on it. getAllVisibleElements flattens the tree depth-first,
 * descending only into expanded nodes, and properties of type java.lang.Class are skipped at every
 * level.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznConstants;
import com.ibm.websphere.personalization.common.PznUtility;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This base class handles managing collections of PropertyDescriptors for a given class
 */
public class PropertyDescriptorTree implements IndexedElementLookup, PznConstants {
	private final static String copyright =
	  "Licensed Materials - Property of Northwind\n\n" +
	  "5724-B88\n\n" +
	  "© Copyright Northwind Ltd.  2001, 2002";
	
	protected boolean expanded;
	protected Vector children = new Vector();
	protected PropertyDescriptorTree parent;
	protected int indentation;
	protected String index;
	protected PropertyDescriptor nodeValue;
	protected ClassLoader resourceClassLoader;

	protected boolean array;

public PropertyDescriptorTree(PropertyDescriptor[] propertyDescriptors, boolean expanded, ClassLoader classLoader) throws PersonalizationException {
	super();

	this.expanded = expanded;
	this.resourceClassLoader = classLoader;

	// Builds one child per descriptor, skipping any whose type is java.lang.Class; the root itself
	// keeps a null node value, a null index and indentation 0.
	for (int i=0; i<propertyDescriptors.length; i++) {
		if (!propertyDescriptors[i].getPropertyType().getName().equals("java.lang.Class")){
			PropertyDescriptorTree newNode = new PropertyDescriptorTree (this, propertyDescriptors[i], classLoader);
			children.add(newNode);
		}
	}

}
public PropertyDescriptorTree(PropertyDescriptorTree parent, PropertyDescriptor nodeValue, ClassLoader classLoader) throws PersonalizationException {
	super();
	
	this.parent = parent;

	setNodeValue(nodeValue);

	// Depth grows by one per level: children of the root get 1, their children get 2.
	setIndentation( parent.getIndentation() + 1);

	setResourceClassLoader(classLoader);
	
	// Only the root has a null index, so its children use the bare property name and deeper nodes
	// prefix the parent's path, e.g. "address" and then "address.city".
	if ( parent.getIndex() != null ) {
		this.setIndex(parent.getIndex() + "." + nodeValue.getName());
	} else {
		this.setIndex(nodeValue.getName());		
	}
}

public Vector getAllVisibleElements() {
	Vector allElements = new Vector();
	
	Enumeration e = children.elements();
	while (e.hasMoreElements()) {
		PropertyDescriptorTree currentElement = (PropertyDescriptorTree)e.nextElement();

		// Each element carries the node's descriptor but its parent's indentation, so the root's
		// children display at 0 and "address.city" displays at 1.
		IndentedElement newIndentedElement = 
				new IndentedElement(
					currentElement.getNodeValue(), 
					currentElement.getParent().getIndentation(), 
					currentElement.getIndex()
					);
		
		newIndentedElement.setProperty("isArray", new Boolean(currentElement.isArray()));
		if (currentElement.getNodeValue() != null){
			// A property is expandable only when isPrimitive rejects its type; a node without a
			// descriptor is never expandable.
			newIndentedElement.setExpandable(!isPrimitive(currentElement.getNodeValue().getPropertyType()));
		} else {
			newIndentedElement.setExpandable(false);	
		}
		newIndentedElement.setExpanded(currentElement.isExpanded());
		newIndentedElement.setActive(true);
		
		allElements.add(newIndentedElement);

		// Expanded children are added right after their own element, which gives depth-first
		// display order.
		if ( currentElement.isExpanded()){
			allElements.addAll(currentElement.getAllVisibleElements());

		}
	}
	
	return allElements;	
}
protected boolean isArray() {
	// Array-ness is inherited: a node counts as an array if its own property type is an array or
	// any ancestor is one, so "items.name" under an array property "items" reports true.
	boolean returnValue = array || 
		(parent != null && parent.isArray()) ||
		(nodeValue != null && nodeValue.getPropertyType().isArray());
	
	return returnValue;
}
protected int getIndentation() {
	return indentation;
}
protected String getIndex() {
	return index;
}
public PropertyDescriptor getNodeValue() {
	return nodeValue;
}
protected PropertyDescriptorTree getParent() {
	return parent;
}
protected ClassLoader getResourceClassLoader() {
	// Falls back, once, to the loader of this class when none was supplied.
	if (resourceClassLoader == null) {
		this.resourceClassLoader = getClass().getClassLoader();
	}
	return resourceClassLoader;
}
public boolean isExpanded() {
	return expanded;
}
protected static boolean isPrimitive(Class classToTest) {
	// Only one array level is stripped, so int[] is judged as int while int[][] is judged as
	// int[].
	if (classToTest.isArray()) {
		classToTest = classToTest.getComponentType();
	}
	boolean returnValue = classToTest.isPrimitive();
	// Non-primitive types still count as leaves when PznUtility knows a display type key for them.
	if (!returnValue) {
		String displayTypeKey = null;
		displayTypeKey = PznUtility.getPropertyDisplayTypeKey(classToTest.getName(), classToTest.getClassLoader());
		returnValue = (displayTypeKey != null);
	}
	return returnValue;
}
public void makeVisible(String index) throws PersonalizationException {
	
	PropertyDescriptorTree tmpTree = this;
	StringTokenizer tokenizer = new StringTokenizer(index, ".", false);
	String key = null;
	// Expands every ancestor segment of the path but not the last one: for "a.b.c" the loop
	// handles "a" and then "a.b", and stops when one token remains.
	while ( tokenizer.countTokens() > 1 ) {
		key = (key == null) ? tokenizer.nextToken() : key + "." + tokenizer.nextToken();

		IndentedElement indentedElement = (IndentedElement)tmpTree.findElement(key);
		if (indentedElement != null){
		Object o = indentedElement.getValue();
		if (o instanceof PropertyDescriptorTree){
			tmpTree = (PropertyDescriptorTree)o;
			// Children must be loaded before the next, longer key is searched from this node,
			// since findElement only looks through children that already exist.
			tmpTree.refreshElements();
		}
	}
	}
}
public void refreshElements() throws PersonalizationException {
	
	// Marks the node expanded even if loading its children fails below.
	setExpanded(true);

	// Children are introspected only once; a node that already has children keeps them.
	if (children.isEmpty()){
		try {
			// Loads the type through the resource class loader without initializing the class.
			Class descriptorClass = Class.forName(getNodeValue().getPropertyType().getName(), false,getResourceClassLoader());

			// Arrays of bean types are introspected through their component type; arrays whose
			// component type isPrimitive accepts stay as the array class.
			if ( !isPrimitive(descriptorClass ) && descriptorClass.isArray() ) {
				descriptorClass = descriptorClass.getComponentType();
			}

			BeanInfo myClassBeanInfo = Introspector.getBeanInfo(descriptorClass);

			PropertyDescriptor[] descriptors = myClassBeanInfo.getPropertyDescriptors();
			for (int i=0; i<descriptors.length; i++) {
				if (!descriptors[i].getPropertyType().getName().equals("java.lang.Class")){
					// Reads the field directly; the getResourceClassLoader call above has already
					// filled it if it was null.
					PropertyDescriptorTree newNode = new PropertyDescriptorTree (this, descriptors[i], resourceClassLoader);
					children.add(newNode);
				}
			}

		} catch (IntrospectionException ie) {
			ie.printStackTrace();
		} catch (ClassNotFoundException cfne) {
			cfne.printStackTrace();
		} catch (PersonalizationException pe) {
		}
	}
}
/**
 * Sets the expanded property value.
 * @param newExpanded
 */
public void setExpanded(boolean newExpanded) {
	expanded = newExpanded;
}
/**
 * Sets the indentation property value.
 * @param newIndentation
 */
public void setIndentation(int newIndentation) {
	indentation = newIndentation;
}
/**
 * Sets the index property value.
 * @param newIndex
 */
public void setIndex(String newIndex) {
	index = newIndex;
}
/**
 * Sets the nodeValue property value.
 * @param newNodeValue
 */
public void setNodeValue(PropertyDescriptor newNodeValue) {
	nodeValue = newNodeValue;
	array = newNodeValue.getClass().isArray();
}
/**
 * Sets the parent property value.
 * @param newParent
 */
public void setParent(PropertyDescriptorTree newParent) {
	parent = newParent;
}
/**
 * Sets the resourceClassLoader property value.
 * @param newResourceClassLoader
 */
public void setResourceClassLoader(ClassLoader newResourceClassLoader) {
	resourceClassLoader = newResourceClassLoader;
}
public IndexedElement findElement(String key) {
	// A match wraps this tree node itself, unlike getAllVisibleElements, which wraps the
	// descriptor; makeVisible relies on this to walk down the tree.
	if ( key.equals(index) ) {
		IndentedElement indentedElement = new IndentedElement(this, getIndentation(), getIndex() );
		indentedElement.setProperty("isArray", new Boolean(isArray()));
		return indentedElement;
	}
	Enumeration e = children.elements();
	while ( e.hasMoreElements() ) {
		PropertyDescriptorTree current = (PropertyDescriptorTree)e.nextElement();
		// Descends only into children whose index is a prefix of the key, and returns the first
		// non-null hit.
		if ( key.startsWith(current.getIndex()) ) {
			IndentedElement result = (IndentedElement)current.findElement(key);
			if ( result != null ) {
				return result;
			}
		}
	}
	return null;
}
}
