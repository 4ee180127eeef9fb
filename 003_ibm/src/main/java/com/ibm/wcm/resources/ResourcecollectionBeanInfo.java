/*
 * Supplies JavaBeans introspection metadata for Resourcecollection: a bean descriptor that names
 * COLLECTIONNAME as the resource id, and descriptors for nine of its string properties, each
 * tagged with ibmwcp.* values for length, searchability, dbtype and columnOrder. Every method
 * resolves the bean class through the shared static resourcecollectionClass, which classForName
 * fills on first use. Each property method catches IntrospectionException, prints the stack trace
 * and then returns null, so the array from getPropertyDescriptors can hold null entries in that
 * case.
 */
package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ResourcecollectionBeanInfo extends SimpleBeanInfo {

private static final java.lang.String copyright =
	"Licensed Materials - Property of Acme\n\n" +
	"5724-B88\n\n" +
	"\u00A9 Copyright Acme Corp.  2001, 2002";
	
/**
 * Filled lazily by whichever descriptor method runs first. Two threads racing here both store the
 * same Class object, so the repeated lookup only costs time.
 */
static Class resourcecollectionClass = null;

public BeanDescriptor getBeanDescriptor() {
	// The ternary assigns and returns the cached class in one expression; the null second argument
	// means no customizer class is declared.
	BeanDescriptor aDescriptor= new BeanDescriptor((resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass, null);
	aDescriptor.setDisplayName("Resourcecollection"); 
    aDescriptor.setName("Resourcecollection");
    aDescriptor.setShortDescription("Resourcecollection");
	// Matches Resourcecollection.getId, which returns COLLECTIONNAME, so readers of this value and
	// the resource itself agree on the id.
	aDescriptor.setValue("resourceIdPropertyName", "COLLECTIONNAME");
	return aDescriptor;
}

/**
 * Builds a new array on every call, invoking each descriptor method in turn.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	// Array position is not the column order: TYPE sits second here but carries columnOrder 10,
	// while CONTENTMANAGED sits fourth with columnOrder 4.
	PropertyDescriptor[] propertyDescriptors= {
		getCOLLECTIONNAMEPropertyDescriptor(),
		getTYPEPropertyDescriptor(),
		getRESOURCETYPEPropertyDescriptor(),
		getCONTENTMANAGEDPropertyDescriptor(),
		getTABLENAMEPropertyDescriptor(),
		getTABLESCHEMANAMEPropertyDescriptor(),
		getPROJECTIDPropertyDescriptor(),
		getRCPRIMARYKEYPropertyDescriptor(),
		getINTERNALPropertyDescriptor()
		
	};		
   	return propertyDescriptors;
}
protected PropertyDescriptor getCOLLECTIONNAMEPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	// Passing null as the write method makes COLLECTIONNAME read-only to introspection, which
	// matches Resourcecollection, where the name is set only through the constructor.
	aPropertyDescriptor= new PropertyDescriptor("COLLECTIONNAME",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getCOLLECTIONNAME",null);

	aPropertyDescriptor.setDisplayName("COLLECTIONNAME");
	aPropertyDescriptor.setName("COLLECTIONNAME");
	aPropertyDescriptor.setShortDescription("COLLECTIONNAME");
	// Only this descriptor carries the primary-key flag, tying it to the resourceIdPropertyName
	// set in getBeanDescriptor.
	aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);
	// Length values across this class are 129 for names and keys, 32 for PROJECTID, 25 for
	// RESOURCETYPE and 1 for the one-character flag columns.
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	// columnOrder 1 puts the collection name first; the other descriptors use 4 through 11.
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(1));
	
	}
catch(IntrospectionException exc) {
	// On failure aPropertyDescriptor is still null, since the constructor threw before assignment,
	// and that null is returned below.
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getTYPEPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	// Unlike COLLECTIONNAME, names both getter and setter, so introspection treats TYPE as
	// read-write; every later descriptor follows this pattern.
	aPropertyDescriptor= new PropertyDescriptor("TYPE",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getTYPE","setTYPE");

	aPropertyDescriptor.setDisplayName("TYPE");
	aPropertyDescriptor.setName("TYPE");
	aPropertyDescriptor.setShortDescription("TYPE");
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(10));
	
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getRESOURCETYPEPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("RESOURCETYPE",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getRESOURCETYPE","setRESOURCETYPE");

	aPropertyDescriptor.setDisplayName("RESOURCETYPE");
	aPropertyDescriptor.setName("RESOURCETYPE");
	aPropertyDescriptor.setShortDescription("RESOURCETYPE");
	// RESOURCETYPE is the only property with length 25.
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(25));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(5));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getCONTENTMANAGEDPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("CONTENTMANAGED",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getCONTENTMANAGED","setCONTENTMANAGED");

	aPropertyDescriptor.setDisplayName("CONTENTMANAGED");
	aPropertyDescriptor.setName("CONTENTMANAGED");
	aPropertyDescriptor.setShortDescription("CONTENTMANAGED");
	// CONTENTMANAGED holds a single character, as Resourcecollection compares it to "1" or "0" via
	// CONTENT_MANAGED_YES and CONTENT_MANAGED_NO.
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(1));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	// dbtype 1 appears only on the two length-1 flag properties, CONTENTMANAGED and INTERNAL; the
	// wider string columns use 12.
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(1));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(4));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getTABLENAMEPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("TABLENAME",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getTABLENAME","setTABLENAME");

	aPropertyDescriptor.setDisplayName("TABLENAME");
	aPropertyDescriptor.setName("TABLENAME");
	aPropertyDescriptor.setShortDescription("TABLENAME");
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(9));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}
	
protected PropertyDescriptor getTABLESCHEMANAMEPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("TABLESCHEMANAME",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getTABLESCHEMANAME","setTABLESCHEMANAME");

	aPropertyDescriptor.setDisplayName("TABLESCHEMANAME");
	aPropertyDescriptor.setName("TABLESCHEMANAME");
	aPropertyDescriptor.setShortDescription("TABLESCHEMANAME");
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(8));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getPROJECTIDPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	// PROJECTID is declared 32 long, shorter than the 129 used for the other identifiers.
	aPropertyDescriptor= new PropertyDescriptor("PROJECTID",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getPROJECTID","setPROJECTID");

	aPropertyDescriptor.setDisplayName("PROJECTID");
	aPropertyDescriptor.setName("PROJECTID");
	aPropertyDescriptor.setShortDescription("PROJECTID");
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(32));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(6));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getRCPRIMARYKEYPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("RCPRIMARYKEY",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getRCPRIMARYKEY","setRCPRIMARYKEY");

	aPropertyDescriptor.setDisplayName("RCPRIMARYKEY");
	aPropertyDescriptor.setName("RCPRIMARYKEY");
	aPropertyDescriptor.setShortDescription("RCPRIMARYKEY");
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(129));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(12));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(7));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

protected PropertyDescriptor getINTERNALPropertyDescriptor() {
PropertyDescriptor aPropertyDescriptor= null;
try {
	aPropertyDescriptor= new PropertyDescriptor("INTERNAL",(resourcecollectionClass == null) ? resourcecollectionClass = classForName("com.ibm.wcm.resources.Resourcecollection") : resourcecollectionClass,
	"getINTERNAL","setINTERNAL");

	aPropertyDescriptor.setDisplayName("INTERNAL");
	aPropertyDescriptor.setName("INTERNAL");
	aPropertyDescriptor.setShortDescription("INTERNAL");
	// Like CONTENTMANAGED, INTERNAL is one character, checked by Resourcecollection.isInternal
	// against INTERNAL_YES; columnOrder 11 makes it the last column.
	aPropertyDescriptor.setValue("ibmwcp.length", new Integer(1));
	aPropertyDescriptor.setValue("ibmwcp.searchable", Boolean.TRUE);
	aPropertyDescriptor.setValue("ibmwcp.dbtype", new Integer(1));
	aPropertyDescriptor.setValue("ibmwcp.columnOrder", new Integer(11));
	}
catch(IntrospectionException exc) {
	exc.printStackTrace();}
return aPropertyDescriptor;
}

	
/**
 * Shared by getBeanDescriptor and all property descriptor methods to resolve the bean class by its
 * fully qualified name.
 */
static Class classForName(String className) {
	try {
		return Class.forName(className);
	}
	catch(ClassNotFoundException ex) {
		// Rethrown as NoClassDefFoundError, an Error rather than an IntrospectionException, so it
		// passes through the catch blocks in the descriptor methods and reaches their callers
		// instead of yielding a null descriptor.
		throw new NoClassDefFoundError(ex.getMessage());
	}
}

}
