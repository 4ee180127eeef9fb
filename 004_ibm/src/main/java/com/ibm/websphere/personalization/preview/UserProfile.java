/*
 * Describes a user profile by a class name, an optional primary key with its type name, and a
 * table of bean property names mapped to string or string-array values. getUserInstance turns that
 * description into a live object. It loads the class, builds it with a primary-key constructor or
 * a no-argument constructor, then calls the matching JavaBeans setters. The result is cached until
 * a change to the key, type, class, loader or values resets it. generateToDOMParent and
 * initializeFromDocument write and read the same description as XML. updateFromUserInstance
 * refills the mappings from an existing object's getters.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.SpectUtility;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The class UserProfile is a resource holding property mappings that are used
 * to build and populate an instance of the profile class.
 */
public class UserProfile implements java.io.Serializable {

    private final static String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
    
    /**
     * Element and attribute names of the XML form written by generateContentsToDOM and read by
     * initializeFromDocument; RESOURCE_ID_PROPERTY_NAME is instead a BeanDescriptor attribute
     * looked up in updateFromUserInstance.
     */
    static final public java.lang.String USER_PROFILE = "resource";
    static final public java.lang.String NAME = "name";
    static final public java.lang.String USER_CLASS_NAME = "className";
    static final public java.lang.String PROPERTY_MAPPING = "property";
    static final public java.lang.String MULTIVALUES = "multivalues";
    static final public java.lang.String MULTIVALUE = "multivalue";
    static final public java.lang.String PRIMARY_KEY = "primaryKey";
    static final public java.lang.String VALUE = "value";
    static final public java.lang.String TYPE = "type";
    static final public String RESOURCE_ID_PROPERTY_NAME = "resourceIdPropertyName";
    static final public java.lang.String ID_PROPERTY = "profileName";
    
    protected String profileName;
    protected String profileClassName;
    /**
     * Values read from XML or from a bean are String or String[]; getUserInstance casts single
     * values to String and arrays to String[].
     */
    protected Hashtable propertyMappings;
    protected long lastModificationTime = 0;
    protected String primaryKey;
    protected String primaryKeyType;
    /**
     * Transient, so it is null after deserialization, and getUserInstance then falls back to plain
     * Class.forName.
     */
    protected transient ClassLoader instanceClassLoader;
    /**
     * Cached result of getUserInstance; null means the next call rebuilds it.
     */
    protected Object userInstance;



/**
 * Create a new instance of a UserProfile.
 */
public UserProfile() {
    super();
    initialize();
}

/**
 * Create a new instance of a UserProfile.
 * @param profileName The name of the UserProfile
 */
public UserProfile(java.lang.String profileName) {
	this.profileName = profileName;
	initialize();
}

/**
 * Create a new instance of a UserProfile with particular name and className.
 * @param profileName The name of the UserProfile.
 * @param profileClassName The class name of properties for the UserProfile.
 */
public UserProfile(java.lang.String profileName, java.lang.String profileClassName) {
	    	this.profileName = profileName;
	    	this.profileClassName = profileClassName;
	    	initialize();
	    }
	
	/**
	 * Replaces the mapping table with a new empty one and drops any cached instance; every
	 * constructor runs this.
	 */
	protected void initialize(){
		initializePropertyMappings();
			

		// Force a reset of the instance
		resetUserInstance();
	}

	protected void resetUserInstance() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "resetUserInstance");
		
	    userInstance = null;
	}
	
	/**
	 * Writes the profile into an existing element: a className attribute, an optional primaryKey
	 * child, then one property child per non-null mapping. For example, age -> "30" becomes
	 * property name="age" value="30", and tags -> {"a","b"} becomes a property holding a
	 * multivalues child with two multivalue children valued a and b. Child order follows Hashtable
	 * enumeration, not insertion order.
	 */
	public void generateContentsToDOM(org.w3c.dom.Element el) {
	    if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "generateContentsToDOM", new Object[] {el});

		el.setAttribute(USER_CLASS_NAME, getProfileClassName());
		
		// Children can only be created through the owner document, so an element without one gets
		// just the className attribute.
		org.w3c.dom.Document doc = el.getOwnerDocument();
		
		if (doc != null) {
			
			// The primaryKey element is written when either the key or its type is non-empty, and
			// each attribute only when its own value is non-empty.
			if ((primaryKey != null && primaryKey.length() > 0) || (primaryKeyType != null && primaryKeyType.length() > 0)) {
				org.w3c.dom.Element primaryElement = doc.createElement(PRIMARY_KEY); 
				el.appendChild(primaryElement);
				if (primaryKey != null && primaryKey.length() > 0)
					primaryElement.setAttribute(VALUE, primaryKey);
				if (primaryKeyType != null && primaryKeyType.length() > 0)
					primaryElement.setAttribute(TYPE, primaryKeyType);
			}
			
			for (Enumeration enumeration = getPropertyMappings().keys(); enumeration.hasMoreElements(); ) {
				String key = (String)enumeration.nextElement();
				Object value = getPropertyMappings().get(key);
				if (value != null) {
				    org.w3c.dom.Element mappingElement = doc.createElement(getMappingTagName()); 
					el.appendChild(mappingElement);

					mappingElement.setAttribute(NAME, key);
					// Arrays are cast to Object[], which fits the String[] values stored by
					// processPropertyMapping and updateFromUserInstance; each element is written
					// with toString.
					if (value.getClass().isArray()) {
					    org.w3c.dom.Element multivaluesElement = doc.createElement(getMultivaluesTagName()); 
					    mappingElement.appendChild(multivaluesElement);
					    for (int i=0; i < ((Object [])value).length; i++) {
					        org.w3c.dom.Element multivalueElement = doc.createElement(getMultivalueTagName()); 
					        multivaluesElement.appendChild(multivalueElement);
								multivalueElement.setAttribute(VALUE, ((Object [])value)[i].toString());
					    }
					} else 
						mappingElement.setAttribute(VALUE, value.toString());
				}
			}
		}
	}

	public void generateToDocument(org.w3c.dom.Document domDocument) {
		// Create a new element in the document
	    generateToDOMParent(domDocument);
	}

	/**
	 * Generates this object to a DOM. The DOM element to hold this object
	 * will be created as a child of the parent node.
	 * @param parent The parent node that will be the
	 * parent of the root node for this object 
	 */
	public void generateToDOMParent(org.w3c.dom.Node parent) {
		// Create a new element in the document
	    org.w3c.dom.Document doc = parent.getOwnerDocument();
		// A Document has no owner document, so null means either the parent is the document itself
		// or it belongs to no document, and in the second case nothing is written.
		if (doc == null) {
			if (!(parent instanceof org.w3c.dom.Document))
				return;
			doc = (org.w3c.dom.Document)parent;
		}

	    org.w3c.dom.Element el = doc.createElement(getTagName()); 
		parent.appendChild(el);
	    generateContentsToDOM(el);
	}

	/**
	 * Returns the instance classloader used to create the property instance to be evaluated.
	 * @return the ClassLoader of the UserProfile instance.
	 */
	public ClassLoader getInstanceClassLoader() {
		return instanceClassLoader;
	}
	
	public String getMappingTagName() {
		return PROPERTY_MAPPING;
	}
	
	public String getMultivaluesTagName() {
		return MULTIVALUES;
	}
	
	public String getMultivalueTagName() {
		return MULTIVALUE;
	}
	
	/**
	 * Returns the timestamp of when this object was modified last
	 * @return the long of the milliseconds of when the mod occurred
	 */
	public long getModificationTime() {
		return lastModificationTime;
	}

	/**
	 * Returns the className of the data objects to be handled by this UserProfile.
	 * @return the String of the Class name . 
	 */
	public java.lang.String getProfileClassName() {
		return profileClassName;
	}

	/**
	 * Returns the name of this UserProfile.
	 * @return the String name of the UserProfile.
	 */
	public java.lang.String getProfileName() {
		return profileName;
	}

	/** 
	 * Returns the Hashtable wrapping property names and values of this UserProfile.
	 * Creates a new hashtable if none exists.
	 * @return a Hashtable relating property keys to values.
	 */
	public Hashtable getPropertyMappings() {
		// Changing the returned table directly does not reset the cached instance;
		// setPropertyValue does.
		if (propertyMappings == null)
			propertyMappings = new Hashtable();
		return propertyMappings;
	}

	/** 
	 * Returns the value assigned to the property in the Hashtable wrapping property names and values of this UserProfile.
	 * @param propertyName The String key of the property to be retrieved
	 * @return an Object instance.
	 */
	public Object getPropertyValue(String propertyName) {
		return getPropertyMappings().get(propertyName);
	}

	public String getTagName() {
		return USER_PROFILE;
	}

	/**
	 * Sets the instance String that is used to create an instance of the specified class type of the 
	 * data object.
	 * @param primKey the String of the primary key property value.
	 */
	public void setPrimaryKey(String primKey) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "setPrimaryKey", new Object[] {primKey});

		// The cache is reset only when the key actually changes, so setting an equal value keeps
		// the built instance.
		if (primaryKey == null || !primaryKey.equals(primKey)) {
			primaryKey = primKey;
		
			// Force a reset of the instance
			resetUserInstance();
		}
	}
	
	/**
	 * Gets the String that is used to create an instance of the specified class type of the 
	 * data object.
	 */
	public String getPrimaryKey() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPrimaryKey");
		
		return primaryKey;
	}

	/**
	 * Gets the type name of the primary key that is used to create an instance of the specified
	 * class type of the data object.
	 * @return the String of the primary key type.
	 */
	public String getPrimaryKeyType() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getPrimaryKeyType");
		
		return primaryKeyType;
	}

	/**
	 * Sets the type name of the primary key that is used to create an instance of the specified
	 * class type of the data object.
	 * @param primKeyType the String of the primary key type.
	 */
	public void setPrimaryKeyType(String primKeyType) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "setPrimaryKeyType", new Object[] {primKeyType});

		if (primaryKeyType == null || !primaryKeyType.equals(primKeyType)) {
			primaryKeyType = primKeyType;
			
			// Force a reset of the instance
			resetUserInstance();
		}
	}

	/**
	 * Gets an instance of the object represented by the classname of the user model .
	 * @return The compatible object instance.
	 */
	public Object getUserInstance() {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getUserInstance");
		
		// Returns the cached object when present; otherwise builds one only for a non-empty class
		// name, and returns null if the class cannot be loaded or constructed.
		if (userInstance == null) {
			String className = getProfileClassName();
			if (className != null && className.length() > 0){
				ClassLoader loader = getInstanceClassLoader();
				Class cl = null;
				try {
					// With no instance loader, Class.forName resolves through this class's loader;
					// a load failure is printed and leaves cl null, so null is returned.
					if (loader == null)
						cl = Class.forName(className);
					else
						cl = Class.forName(className, true, loader);
				} catch (ClassNotFoundException exc) {
					exc.printStackTrace();
				}
			
				if (cl != null) {	
					// Primary-key path: with primaryKey "42" and no type, the type name
					// java.lang.String is used. SpectUtility converts the string, and
					// getConstructor then needs a public constructor whose parameter type exactly
					// equals the converted object's runtime class.
					if (primaryKey != null) {
						String primKeyType = null;
						if (primaryKeyType != null)
							primKeyType = primaryKeyType;
						else 
							primKeyType = String.class.getName();
						Object primaryKeyObject = SpectUtility.getObjectFromString(primKeyType, primaryKey);
						Logger.trace(Logger.L3, getClass().getName(), "getUserInstance", "primaryKey: "+primaryKey+"     primaryKeyType: "+primKeyType+"    primaryKeyObject: "+primaryKeyObject);
						if (primaryKeyObject != null) {
							Class[] classParams = new Class[1];
							classParams[0] = primaryKeyObject.getClass();
							Constructor cons = null;
							try {
							    cons = cl.getConstructor(classParams);
							} catch (Exception e) {
							    Logger.trace(Logger.L3, getClass().getName(), "getUserInstance", e.getMessage());
							}
							if (cons != null) {
								Object[] params = new Object[1];
								params[0] = primaryKeyObject;
								try {
									userInstance = cons.newInstance(params);
								} catch (Exception instanceException) {
									instanceException.printStackTrace();
								}
							}
						}
					}
								
					// Reached when there is no key, the key did not convert, or the key
					// constructor was absent or failed; the class then needs a public no-argument
					// constructor, and a missing one is only traced.
					if (userInstance == null) {
						Class[] classParams = new Class[0];
						Constructor cons = null;
						try {
						    cons = cl.getConstructor(classParams);
						} catch (Exception e) {
						    Logger.trace(Logger.L3, getClass().getName(), "getUserInstance", e.getMessage());
						}
						if (cons != null) {
							Object[] params = new Object[0];
							try {
								userInstance = cons.newInstance(params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					if (userInstance != null && getPropertyMappings().size() > 0) {
						// Update the properties
						try {
						    BeanInfo bi = Introspector.getBeanInfo(cl);
						    PropertyDescriptor[] descriptors = bi.getPropertyDescriptors();
						    
						    // For each mapping the descriptors are scanned for an exact,
						    // case-sensitive name match; names with no descriptor or no write
						    // method are skipped silently.
						    for (Enumeration enumeration = getPropertyMappings().keys(); enumeration.hasMoreElements(); ) {
				    	        String propName = (String)enumeration.nextElement();
				    	        Object propVal = getPropertyMappings().get(propName);
							    Logger.trace(Logger.L3, getClass().getName(), "updateFromUserInstance", propName+": "+propVal);
						        for (int i=0; i < descriptors.length; i++) {
						            PropertyDescriptor desc = descriptors[i];
						            String descriptorName = desc.getName();
						            if (propName.equals(descriptorName)) {
								        Method wMethod = desc.getWriteMethod();
								        try {
								            if (wMethod != null) {
											    Object[] params = new Object[1];
												// Multi-valued case: each string is converted to the
												// component type. For example, a String[] property
												// with {"a","b"} has each element converted by type
												// name java.lang.String, and the list becomes a
												// String[] before the setter is called.
												if (propVal.getClass().isArray()) {
												    String[] stringVals = (String[])propVal;
												    ArrayList al = new ArrayList();
												    Class propType = desc.getPropertyType();
												    if (propType.isArray())
												        propType = propType.getComponentType();
												    for (int j=0; j < stringVals.length; j++) {
												        Object obj = SpectUtility.getObjectFromString(propType.getName(), stringVals[j]);
												        al.add(obj);
												    }
												    Object arr = Array.newInstance(propType, al.size());
												    for (int j=0; j < al.size(); j++)
												        Array.set(arr, j, al.get(j));
												    params[0] = arr;	
												} else 
											    	params[0] = SpectUtility.getObjectFromString(desc.getPropertyType().getName(), (String)propVal);
												// A null conversion skips the setter, so the
												// property keeps the value the constructor gave it;
												// an exception from conversion or the setter is
												// printed and skips only that mapping.
												if (params[0] != null)
											        wMethod.invoke(userInstance, params);
								            }
									    } catch (Exception exc) {
									        exc.printStackTrace();
									    } 
						            }
						        }
						    }
						
				        } catch (IntrospectionException introExc) {
				            introExc.printStackTrace();
				        } 
					}
					
				}    
			}
		}
		return userInstance;
	}
	
	/**
	 * The given object is returned by getUserInstance until the next reset; it is not checked
	 * against profileClassName, and no mappings are applied to it.
	 */
	public void setUserInstance(Object userInstance){
	    this.userInstance = userInstance;
	}

	
	/**
	 * Initializes this UserProfile from the given XML resource document.
	 * @param domDocument The DOM document that contains this instance in XML format.
	 */
	public void initializeFromDocument(org.w3c.dom.Document domDocument) {
	    if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "initializeFromDocument", new Object[] {domDocument});

		org.w3c.dom.Element el = domDocument.getDocumentElement();
		// Only a root element named resource is read, and the cache is reset below either way; DOM
		// returns an empty string for a missing attribute, so profileClassName may become empty.
		if ( USER_PROFILE.equals(el.getTagName()) ) {
			profileClassName = el.getAttribute(USER_CLASS_NAME);
		
			org.w3c.dom.NodeList pmNodes = el.getChildNodes();
			for (int i=0; i < pmNodes.getLength(); i++) {
				org.w3c.dom.Node pmNode = pmNodes.item(i);
				if ( (pmNode.getNodeType() == pmNode.ELEMENT_NODE ) ) {
					org.w3c.dom.Element pmEl = (org.w3c.dom.Element)pmNode;
					if ( PROPERTY_MAPPING.equals(pmEl.getTagName()) ) {
						processPropertyMapping(pmEl);
					} else if ( PRIMARY_KEY.equals(pmEl.getTagName()) ) {
						String val = pmEl.getAttribute(VALUE);
						// Empty attributes leave the earlier key and type in place, and mappings
						// are not cleared first, so reading a document merges into the current
						// table.
						if (val != null && val.length() > 0)
							primaryKey = val;
						val = pmEl.getAttribute(TYPE);
						if (val != null && val.length() > 0)
							primaryKeyType = val;
					}
				}
			}
		}
		resetUserInstance();
	}

	/**
	 * A non-empty value attribute is stored as a single String; otherwise the first multivalues
	 * child decides the stored value.
	 */
	protected void processPropertyMapping(org.w3c.dom.Element mappingElement) {
	    String n = mappingElement.getAttribute(NAME);
		String val = mappingElement.getAttribute(VALUE);
		if (val != null && val.length() > 0) {
	    	getPropertyMappings().put(n, val);
		} else {
			org.w3c.dom.NodeList pmNodes = mappingElement.getChildNodes();
			for (int i=0; i < pmNodes.getLength(); i++) {
				org.w3c.dom.Node pmNode = pmNodes.item(i);
				if ( (pmNode.getNodeType() == pmNode.ELEMENT_NODE ) ) {
					org.w3c.dom.Element pmEl = (org.w3c.dom.Element)pmNode;
					if ( MULTIVALUES.equals(pmEl.getTagName()) ) {
						String[] vals = getMultivalues(pmEl);
						if (vals != null && vals.length > 0) {
							getPropertyMappings().put(n, vals);
						}
						// Stops after the first multivalues child even if it yields no values, in
						// which case the property is not stored at all.
						return;
					}
				}
				
			}
		}
	}

	/**
	 * Collects each multivalue child's value attribute in document order; a child without the
	 * attribute adds an empty string, and with no such children the result is an empty array,
	 * never null.
	 */
	protected String [] getMultivalues(org.w3c.dom.Element mvElement) {
	    ArrayList v = new ArrayList();
		org.w3c.dom.NodeList mvNodes = mvElement.getChildNodes();
		for (int i=0; i < mvNodes.getLength(); i++) {
			org.w3c.dom.Node mvNode = mvNodes.item(i);
			if ( (mvNode.getNodeType() == mvNode.ELEMENT_NODE ) ) {
				org.w3c.dom.Element mvEl = (org.w3c.dom.Element)mvNode;
				if ( MULTIVALUE.equals(mvEl.getTagName()) ) {
				    String val = mvEl.getAttribute(VALUE);
					v.add(val);
				}
			}
		}
		return (String[])v.toArray(new String[0]);
	}
	
	/**
	 * Gleans all property mappings from the object instance that has a compatible classname.
	 * @param userInstance the object instance of the user data.
	 */
	public synchronized void updateFromUserInstance(Object userInstance) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "updateFromUserInstance", new Object[] {userInstance});

		// The object's class name must equal profileClassName exactly, so a subclass instance or
		// an unset class name leaves the profile unchanged.
		if (userInstance != null && userInstance.getClass().getName().equals(getProfileClassName())) {
			try {
			    // Old mappings are discarded first, so the table afterwards holds only what the
			    // getters return now; primaryKey and its type change only if the key property
			    // yields a value.
			    initializePropertyMappings();
			    
			    BeanInfo bi = Introspector.getBeanInfo(userInstance.getClass());
			    BeanDescriptor bd = bi.getBeanDescriptor();
			    // When the BeanDescriptor lacks this attribute the name is null, equalsIgnoreCase
			    // returns false, and every property goes into the mappings.
			    String primaryKeyPropertyName = (String)bd.getValue(RESOURCE_ID_PROPERTY_NAME);
			    
			    PropertyDescriptor[] descriptors = bi.getPropertyDescriptors();
		        for (int i=0; i < descriptors.length; i++) {
		            PropertyDescriptor desc = descriptors[i];
		            String descriptorName = desc.getName();
			        // Introspector also reports read-only properties such as class, so their
			        // toString form is stored too; getUserInstance finds no write method for them
			        // and skips them.
			        Method rMethod = desc.getReadMethod();
			        try {
			            if (rMethod != null) {
							Object[] params = new Object[0];
						    Object val = rMethod.invoke(userInstance, params);
						    if (val != null) {
							       
						         if (descriptorName.equalsIgnoreCase(primaryKeyPropertyName)) {
						             primaryKey = val.toString();
						             primaryKeyType = desc.getPropertyType().getName();
						         } else {
						             // determine if this is an array support type, and process accordingly
						             if (val.getClass().isArray()) {
						                 ArrayList al = new ArrayList();
						                 
						                 // Array values are stored as a String[] of each element's
						                 // toString with empty strings dropped; if none remain,
						                 // the property is left out.
						                 for (int j=0; j < Array.getLength(val); j++) {
						                     Object v = Array.get(val, j);
						                     String valString = v.toString();
		                                     if (valString != null && valString.length() > 0){
							                    al.add(valString);
							                 }
						                 }
						                 if (al.size() > 0) {
					            	         getPropertyMappings().put(descriptorName, (String[]) al.toArray(new String[0]));
						                 }
								         Logger.trace(Logger.L3, getClass().getName(), "updateFromUserInstance", descriptorName+": "+al);

						             } else {
					                    String valString = val.toString();
								         Logger.trace(Logger.L3, getClass().getName(), "updateFromUserInstance", descriptorName+": "+valString);
					                    if (valString.length() > 0){
						                    getPropertyMappings().put(descriptorName, valString);
							             }
					                 }
						         }
						    }
			            }
				    } catch (Exception exc) {
				        exc.printStackTrace();
				    } 
			    }
			
			} catch (IntrospectionException introExc) {
			    introExc.printStackTrace();
			}
			
			// Force a reset of the instance -- it will be recreated later if necessary
			resetUserInstance();
		}		    			    
	}

	/**
	 * Replaces the table instead of clearing it, so a table fetched earlier through
	 * getPropertyMappings no longer belongs to this profile.
	 */
	protected void initializePropertyMappings(){
		propertyMappings = new Hashtable();
	}

	/**
	 * Reassigns or assigns the instance classloader used to create the property instance to be evaluated.
	 * @param cl The ClassLoader of the UserProfile instance.
	 */
	public void setInstanceClassLoader(ClassLoader cl) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "setInstanceClassLoader", new Object[] {cl});
		
		// Resets the cache whenever the field is null or the new loader is not equal to it;
		// passing the current loader again keeps the built instance.
		if (instanceClassLoader == null || !instanceClassLoader.equals(cl)) {
			instanceClassLoader = cl;
			
			// Force a reset of the instance
			resetUserInstance();
		}
	}

	/**
	 * Resets the modified date stamp.
	 * @param lastModificationTime the long value of the time stamp.
	 */
	public void setModificationTime(long lastModificationTime) {
		this.lastModificationTime = lastModificationTime;
	}

	/**
	 * Assigns the classname of the data objects to be handled by this UserProfile.
	 * @param profileClassName the String of the Class name . 
	 */
	public void setProfileClassName(java.lang.String profileClassName) {
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "setProfileClassName", new Object[] {profileClassName});
		
		// Changing the class name discards the cached instance but keeps the mappings, which are
		// applied to the new class by property name on the next build.
		if (this.profileClassName == null || !this.profileClassName.equals(profileClassName)) {
			this.profileClassName = profileClassName;
			
			// Force a reset of the instance
			resetUserInstance();
		}
	}

	/**
	 * Assigns the name String of this UserProfile.
	 * @param profileName the String name of the UserProfile.
	 */
	public void setProfileName(java.lang.String profileName) {this.profileName = profileName;}
	
	/**
	 * Sets a new value for the property in the Hashtable wrapping property names and values of this UserProfile.
	 * @param propertyName The String key of the property to be set
	 * @param value The new value of the property.
	 */
	public void setPropertyValue(String propertyName, Object value) {
		// Resets on every call, even for an unchanged value, so the next getUserInstance passes
		// this value through the setter.
		getPropertyMappings().put(propertyName, value);
		resetUserInstance();
	}

}
