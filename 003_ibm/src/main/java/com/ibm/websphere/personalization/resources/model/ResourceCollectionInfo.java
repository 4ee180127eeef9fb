package com.ibm.websphere.personalization.resources.model;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.ResourcecollectionRescolldynamprops;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Describes a resource collection and its dynamic properties.
 */
public class ResourceCollectionInfo extends AbstractResourceClassInfo {

	private final static String copyright =
		"Licensed Materials - Property of Example Corp\n\n" + 
		"5724-B88\n\n" + "?Copyright Example Corp.  2001, 2002";
		
	public static final String PROPERTY = "Property";
	public static final String CREATE = "create";
	public static final String TYPE = "type";
	public static final String RESOURCE = "Resource";
	public static final String GROUP = "Group";
	public static final String KEY = "key";
	public static final String CLASSNAME = "classname";
	public static final String SESSION_CONTEXT_PREFIX = "pzn.ss.";
	public static final String RESOURCE_COLLECTION_NAME = "ResourceCollectionName";
	public static final String NAME = "name"; 
	public static final String CONTEXT_ID_USER = "pzn.user";
	public static final String RESOURCE_COLLECTION = "ResourceCollection";
	public static final String RESOURCE_TYPE = "ResourceType";
	public static final String DYNAMIC_PROPERTY_KEY = "ibm-ws-studio-dynamic-property";
	public static final String HIERARCHY_NAME_KEY = "ibm-ws-studio-personalization-resource-hierarchy";
	public static final String HTTP_SESSION_OBJECT = "HttpSessionObject";
	public static final String RESOURCE_CLASS = "ResourceClass";
	public static final String ACTION = "action";
	public static final String RESOURCE_MANAGER_CLASS = "ResourceManagerClass";
	public static final String RESOURCE_DOMAIN_CLASS = "ResourceDomainClass";
	public static final String RESOURCE_AUTHORING_MANAGER_CLASS = "ResourceAuthoringManagerClass";
	
	private String resourceCollectionClass;
	private String resourceCollectionName;
	private String resourceCollectionType;
	private String resourceCollectionManagerClass;
	private String resourceCollectionDomainClass;
	private String resourceCollectionAuthoringManagerClass;
	private String resourceCollectionAction;
	private String resourceAttributeType = IResourceClassInfo.RESCOLL_ATTRIBUTE;
	
	private Hashtable collectionDynamicPropertyDescriptors;
	private String pznContextId;
	private ClassLoader resourceClassLoader;
	
	private ResourcecollectionManager resourceCollectionManager =  new ResourcecollectionManager();


	public ResourceCollectionInfo(String resourceName, String resourceCollectionName, Hashtable collectionDynamicPropertyDescriptors, ClassLoader resourceClassLoader) {
		super();
		this.collectionDynamicPropertyDescriptors = collectionDynamicPropertyDescriptors;
		this.resourceCollectionClass = resourceName;
		this.resourceCollectionName = resourceCollectionName;
		this.resourceClassLoader = resourceClassLoader;
	}
	
	/**
	 * Sets the loader after parsing, so class names read from the node are only resolved later, on
	 * first lookup.
	 */
	protected ResourceCollectionInfo(Node collectionNode, ClassLoader resourceClassLoader) {
		this(collectionNode);
		this.resourceClassLoader = resourceClassLoader;
	}
	
	/**
	 * Reads the collection's name, action and class names from child elements; if a tag occurs
	 * more than once, or holds several text nodes, the last text node wins. A missing tag leaves
	 * its field null.
	 */
	protected ResourceCollectionInfo(Node collectionNode) {
		super();
		this.resourceCollectionName = ((Element)collectionNode).getAttribute(NAME);
		this.resourceCollectionAction = ((Element)collectionNode).getAttribute(ACTION);		
		NodeList resourceNodeList = ((Element)collectionNode).getElementsByTagName(RESOURCE_TYPE);
		for (int j = 0; j < resourceNodeList.getLength(); j++) {
			Node resourceNode = resourceNodeList.item(j);
			NodeList nameNodeList = resourceNode.getChildNodes();
			for (int k = 0; k < nameNodeList.getLength(); k++) {
				Node nameNode = nameNodeList.item(k);
				if (nameNode.getNodeType() == Node.TEXT_NODE) {
					this.resourceCollectionType = nameNode.getNodeValue();
					// A collection of type "User" gets the fixed user context id; any other type
					// leaves the context id unchanged.
					if (resourceCollectionType.equals("User"))
						setPznContextId(CONTEXT_ID_USER);
				}
			}
		}


		NodeList classNodeList = ((Element)collectionNode).getElementsByTagName(RESOURCE_CLASS);
		for (int j = 0; j < classNodeList.getLength(); j++) {
			Node resourceNode = classNodeList.item(j);
			NodeList nameNodeList = resourceNode.getChildNodes();
			for (int k = 0; k < nameNodeList.getLength(); k++) {
				Node nameNode = nameNodeList.item(k);
				if (nameNode.getNodeType() == Node.TEXT_NODE)
					this.resourceCollectionClass = nameNode.getNodeValue();
			}
		}

		NodeList managerNodeList = ((Element)collectionNode).getElementsByTagName(RESOURCE_MANAGER_CLASS);
		for (int j = 0; j < managerNodeList.getLength(); j++) {
			Node resourceNode = managerNodeList.item(j);
			NodeList nameNodeList = resourceNode.getChildNodes();
			for (int k = 0; k < nameNodeList.getLength(); k++) {
				Node nameNode = nameNodeList.item(k);
				if (nameNode.getNodeType() == Node.TEXT_NODE)
					this.resourceCollectionManagerClass = nameNode.getNodeValue();
			}
		}

		NodeList domainNodeList = ((Element)collectionNode).getElementsByTagName(RESOURCE_DOMAIN_CLASS);
		for (int j = 0; j < domainNodeList.getLength(); j++) {
			Node resourceNode = domainNodeList.item(j);
			NodeList nameNodeList = resourceNode.getChildNodes();
			for (int k = 0; k < nameNodeList.getLength(); k++) {
				Node nameNode = nameNodeList.item(k);
				if (nameNode.getNodeType() == Node.TEXT_NODE)
					this.resourceCollectionDomainClass = nameNode.getNodeValue();
			}
		}
		
		NodeList authoringNodeList = ((Element)collectionNode).getElementsByTagName(RESOURCE_AUTHORING_MANAGER_CLASS);
		for (int j = 0; j < authoringNodeList.getLength(); j++) {
			Node resourceNode = authoringNodeList.item(j);
			NodeList nameNodeList = resourceNode.getChildNodes();
			for (int k = 0; k < nameNodeList.getLength(); k++) {
				Node nameNode = nameNodeList.item(k);
				if (nameNode.getNodeType() == Node.TEXT_NODE)
					this.resourceCollectionAuthoringManagerClass = nameNode.getNodeValue();
			}
		}		
		
	}

	public ResourceCollectionInfo(String resourceName) {
		super();
		this.resourceCollectionClass = resourceName;
	}

	/**
	 * Returns the dynamic property descriptors keyed by name, creating the table on first use.
	 * @return java.util.Hashtable
	 */
	private java.util.Hashtable getResourceCollectionDynamicPropertyDescriptors() {
		if (collectionDynamicPropertyDescriptors == null)
		{
			collectionDynamicPropertyDescriptors = new Hashtable();
		}			
		return collectionDynamicPropertyDescriptors;
	}

	/**
	 * Returns a fresh array copied from the table, in hash order rather than insertion order.
	 */
	public PropertyDescriptor[] getDynamicPropertyDescriptors()
	{
		return this.getCollectionDynamicPropertyDescriptors();
	}
	
	/**
	 * Adds a new dynamic property descriptor to this resource collection.
	 */
	public void addDynamicPropertyDescriptor(
		PropertyDescriptor propertyDescriptor,
		Cmcontext pznContext)
		throws PersonalizationException {
			
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(
					this,
					"addDynamicPropertyDescriptor",
					new Object[] { propertyDescriptor, pznContext });
				
		// The persisted record holds only the property name and the type's class name; a
		// descriptor with a null property type throws a NullPointerException here.
		ResourcecollectionRescolldynamprops dynamicPropertyResource = new ResourcecollectionRescolldynamprops();
		dynamicPropertyResource.setPropertyName(propertyDescriptor.getName());
		dynamicPropertyResource.setPropertyType(propertyDescriptor.getPropertyType().getName());
		
		// A missing collection makes this a silent no-op: nothing is stored and the in-memory
		// table is unchanged.
		Resourcecollection resourceCollection = (Resourcecollection)resourceCollectionManager.findById(this.getResourceCollectionName(),pznContext);
		
		if (resourceCollection != null) {
			try {
				resourceCollection.addMultiValuePropertyValue("RESCOLLDYNAMPROPS", dynamicPropertyResource);
				resourceCollectionManager.sync(resourceCollection,pznContext);
				
				// The in-memory table is updated only after sync succeeds, so a failed update
				// leaves memory matching the store. A second descriptor with the same name
				// replaces the first in memory.
				this.getResourceCollectionDynamicPropertyDescriptors().put(
					propertyDescriptor.getName(), propertyDescriptor);					
			} catch (ResourceUpdateException rue) {
				rue.printStackTrace();
				String[] args = { rue.getMessage() };
				throw new PersonalizationException("ERR_RESOURCE_UPDATE", args);
			}
		}
	}	
	
	/**
	 * Writes nothing when there are no dynamic properties, so readers must treat a missing
	 * dynamicProperties element as empty.
	 */
	public void generateCollectionDynamicPropertiesToDOMParent(Element parent)
	{
		PropertyDescriptor[] dynamicDescriptors = this.getCollectionDynamicPropertyDescriptors();
		if (dynamicDescriptors != null && dynamicDescriptors.length > 0 )
		{
			Document domDocument = parent.getOwnerDocument();
			Element elNode = domDocument.createElement( IResourceClassInfo.DYNAMIC_PROPERTIES );
			parent.appendChild(elNode);

			for(int i=0 ; i < dynamicDescriptors.length ; i++)
			{
				PropertyDescriptor desc = dynamicDescriptors[i];			

				Element propNode = domDocument.createElement( IResourceClassInfo.DYNAMIC_PROPERTY );
				elNode.appendChild(propNode);			
				
				propNode.setAttribute( IResourceClassInfo.NAME, desc.getName() );
				Class propType = desc.getPropertyType();				
				// A descriptor without a type is written with the name only.
				if ( propType != null )
					propNode.setAttribute( IResourceClassInfo.TYPE , propType.getName() );
			}
		}
	}
	
	/**
	 * Returns an array of <code>java.beans.PropertyDescriptor[]</code>
	 * dynamic property descriptors applied to this resource collection.
	 * 
	 * @return java.beans.PropertyDescriptor[] - the array of dynamic properties, empty if none.
	 */
	public synchronized PropertyDescriptor[] getCollectionDynamicPropertyDescriptors() {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(
				this,
				"getCollectionDynamicPropertyDescriptors",
				new Object[] {});
					
		// Synchronized with getResourceCollectionPropertyDescriptors, but add and remove change
		// the table without this lock.
		return (PropertyDescriptor[]) getResourceCollectionDynamicPropertyDescriptors().values().toArray( new PropertyDescriptor[0] );
	}

	/**
	 * This method processes the dynamic properties element of a resource collection.
	 * 
	 * @param el org.w3c.dom.Element the dynamic properties element
	 * @access protected
	 */
	protected void processCollectionDynamicProperties(Element el) {
		
		// dynamic properties processing

		String category = el.getAttribute( IResourceClassInfo.CATEGORY );
		// Only elements without a category, or with an empty one, are read. Type names resolve
		// through the resource class loader, so types loaded by the resource's own loader can be
		// found.
		if ( category == null || category.length() == 0)
		{
			NodeList pNodes = el.getChildNodes();
			for( int i=0 ; i < pNodes.getLength() ; i++ )
			{
				Node pNode = pNodes.item(i);
				if ( pNode.getNodeType() == Node.ELEMENT_NODE )
				{
					Element pEl = (Element)pNode;
            
					if ( IResourceClassInfo.DYNAMIC_PROPERTY.equals( pEl.getTagName() ))
					{
						try
						{
							Class propertyType = Class.forName( pEl.getAttribute( IResourceClassInfo.TYPE ), true, getResourceClassLoader() );
							// The descriptor built here is added to the table, keyed by name, so
							// parsed dynamic properties show up in
							// getCollectionDynamicPropertyDescriptors.
							DynamicPropertyDescriptor pd = new DynamicPropertyDescriptor( pEl.getAttribute( IResourceClassInfo.NAME ), null, null );
							pd.setPropertyType( propertyType );
							getResourceCollectionDynamicPropertyDescriptors().put( pd.getName(), pd );
						}
						catch (ClassNotFoundException exc)
						{
							exc.printStackTrace();
						}
						catch (IntrospectionException introExc)
						{
							introExc.printStackTrace();
						}
					}						
				}					
			}
		}
	}

	public void removeDynamicPropertyDescriptor(
		String propertyName,
		Cmcontext pznContext)
		throws PersonalizationException 
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(
					this,
					"removeDynamicPropertyDescriptor",
					new Object[] { propertyName, pznContext });

			// Every stored entry whose name matches is dropped, not just the first. Example:
			// entries a, b, a with name "a" keep only b, so j ends at 1.
			Resourcecollection resourceCollection = (Resourcecollection)resourceCollectionManager.findById(this.getResourceCollectionName(),pznContext);
			if (resourceCollection != null) {
				ResourcecollectionRescolldynamprops[] oldDynamicProperties = 
					resourceCollection.getRESCOLLDYNAMPROPS(pznContext);
				ResourcecollectionRescolldynamprops[] keptDynamicProperties = 
					new ResourcecollectionRescolldynamprops[oldDynamicProperties.length];
				int j = 0;
				boolean deleteItemFound = false;
				for (int i=0; i<oldDynamicProperties.length; i++) {
					if (!oldDynamicProperties[i].getPropertyName().equals(propertyName)) {
						keptDynamicProperties[j] = oldDynamicProperties[i];
						j++;
					} else {
						deleteItemFound = true;
					}
				}
				// trim to the properties actually kept
				ResourcecollectionRescolldynamprops[] newDynamicProperties = 
					new ResourcecollectionRescolldynamprops[j];
				System.arraycopy(keptDynamicProperties, 0, newDynamicProperties, 0, j);
				
				// The trimmed array is set even when nothing matched, but it is synced and removed
				// from memory only when a match was found.
				resourceCollection.setRESCOLLDYNAMPROPS(newDynamicProperties);
				if (deleteItemFound) {
					try {
						// As with add, memory changes only after a successful sync.
						resourceCollectionManager.sync(resourceCollection,pznContext);
						this.getResourceCollectionDynamicPropertyDescriptors().remove(propertyName);
					} catch (ResourceUpdateException rue) {
						rue.printStackTrace();
						String[] args = { rue.getMessage() };
						throw new PersonalizationException("ERR_RESOURCE_UPDATE", args);
					}
				}
			}
	}
	/**
	 * Returns an array of PropertyDescriptors.
	 * 
	 * @return java.beans.PropertyDescriptor[] - the array of properties, empty if none.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(
				this,
				"getPropertyDescriptors",
				new Object[] {});
		return getResourceCollectionPropertyDescriptors();
	}
	
	/**
	 * Returns an array of <code>java.beans.PropertyDescriptor[]</code>
	 * property descriptors applied to this resource collection.
	 * 
	 * @return java.beans.PropertyDescriptor[] - the array of properties, empty if none.
	 */
	public synchronized PropertyDescriptor[] getResourceCollectionPropertyDescriptors() {
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(
				this,
				"getResourceCollectionPropertyDescriptors",
				new Object[] {});
					
		// Stays empty if the class cannot be found or introspection fails, so callers never get
		// null.
		PropertyDescriptor[] result = new PropertyDescriptor[0];
		
		try
		{
			// A null collection class name makes Class.forName throw a NullPointerException, which
			// is not caught here.
			Class resourceClass = Class.forName( resourceCollectionClass, true, getResourceClassLoader() );
			try
			{
				BeanInfo bi = Introspector.getBeanInfo( resourceClass );
				result = bi.getPropertyDescriptors();
				
				PropertyDescriptor[] dDescriptors = getDynamicPropertyDescriptors();
				if ( dDescriptors != null && dDescriptors.length > 0 )
				{
					// Bean properties come first, then dynamic ones; no check removes a dynamic
					// property that shares a name with a bean property. Example: 3 bean plus 2
					// dynamic gives an array of 5.
					PropertyDescriptor[] newResult = new PropertyDescriptor[result.length + dDescriptors.length];
					System.arraycopy( result, 0, newResult, 0, result.length );
					System.arraycopy( dDescriptors, 0, newResult, result.length, dDescriptors.length );
					result = newResult;
				}
				
			}
			catch (IntrospectionException introExc)
			{
				introExc.printStackTrace();
			}
		}catch (ClassNotFoundException exc){}
		return result;
	}	
	
	/**
		 * This method initialize <code>ResourceInfo</code> from information from <br>
		 * 
		 * @param domDocument org.w3c.dom.Document root object of the DOM tree for a Resource XML file
		 * @access public
		 */
		public void initializeFrom(Document domDocument) {
			if (Logger.isTraceEnabled(Logger.ENTRY))
				Logger.traceEntry(
					this,
					"initializeFrom",
					new Object[] { domDocument });
			
			// Without a name no collection element can match, so the document is not scanned.
			if (resourceCollectionName == null) {
				return; // if no resource collection name specified do not try to find it
			}

		
			Element docElement = domDocument.getDocumentElement();
			
			Node node = null;
			NodeList nodeList = docElement.getElementsByTagName(RESOURCE_COLLECTION);
		
			String collName = null;
			String action = null;
			
			for (int i=0; i < nodeList.getLength(); i++) {
				node = nodeList.item(i);
				if (node.getNodeType() ==  Element.ELEMENT_NODE) {
					collName = ((Element)node).getAttribute( IResourceClassInfo.NAME );
					action = ((Element)node).getAttribute(ACTION);
					
					// Only the matching collection with no action, or the create action (any
					// letter case), contributes dynamic properties; collections with other actions
					// are skipped.
					if(collName.equals(this.resourceCollectionName) && (action == null || action.length() == 0 || action.equalsIgnoreCase(CREATE)))
					{
						NodeList childNodes = node.getChildNodes();
						Node childNode;
						for( int j=0; j<childNodes.getLength(); j++) {
							childNode = childNodes.item(j);
							if (childNode.getNodeType() ==
								Element.ELEMENT_NODE) {
								if (((Element)childNode).getTagName().equals(
									DYNAMIC_PROPERTIES))
								{	// dynamic properties processing
									this.processCollectionDynamicProperties( (Element) childNode );
								}
							}
		
						}
					}
				}
			}			
		}
		
		
	/**
	 * This method initialize <code>ResourceInfo</code> from internal information from
	 * <code><sessionInfo></code> tag.
	 * 
	 * @param sessionElement org.w3c.dom.Element describing a SessionInfo Resource.
	 * @access protected
	 */
	protected void initializeSessionInfo(Element sessionElement) {
		
		// session resource

		this.resourceCollectionClass = sessionElement.getAttribute(CLASSNAME);
		// The context id is the session prefix plus the key attribute; for example, key "cart"
		// gives "pzn.ss.cart". A missing key gives just the prefix.
		setPznContextId( SESSION_CONTEXT_PREFIX + sessionElement.getAttribute(KEY));
		
	}


	/**
	 * Returns the class loader for the resource class, defaulting to this class's loader.
	 * @return java.lang.ClassLoader
	 */
	public ClassLoader getResourceClassLoader() {
		// Falls back to this class's loader and caches it, so a later setResourceClassLoader(null)
		// resets it to this default on the next call.
		if ( this.resourceClassLoader == null)
			this.resourceClassLoader = this.getClass().getClassLoader();
		return resourceClassLoader;
	}

	/**
	 * Sets the class loader for the resource class.
	 * @param newResourceClassLoader java.lang.ClassLoader
	 */
	public void setResourceClassLoader(java.lang.ClassLoader newResourceClassLoader) {
		resourceClassLoader = newResourceClassLoader;
	}

	/**
	 * Returns the full-qualified class name of the <code>Resource</code> object that this
	 * <code>ResourceInfo</code> is describing.
	 * 
	 * @return String resource class name
	 * @access public
	 */
	public String getResourceName() {
		return resourceCollectionClass;
	}


	/**
	 * Sets the fully qualified name of this resource class.
	 * 
	 * @param name String the full qualified name
	 * @access public
	 */
	public void setResourceName(String name) {
		resourceCollectionClass = name;			
	}

	/**
	 * Returns the full-qualified class name of the Resource Collection Domain Class.
	 * 
	 * @return String ResourceDomain class name
	 * @access public
	 */
	public String getResourceCollectionDomainClass() {
		return resourceCollectionDomainClass;
	}

	/**
	 * Sets the fully qualified name of the Resource Collection Domain class.
	 * 
	 * @param collectionDomainClass String the full qualified name
	 * @access public
	 */
	public void setResourceCollectionDomainClass(String collectionDomainClass) {
		resourceCollectionDomainClass = collectionDomainClass;
	}
	
	/**
	 * Returns the full-qualified class name of the resource collection manager.
	 */
	public String getResourceCollectionManagerClass() {
		return resourceCollectionManagerClass;
	}

	/**
	 * Sets the manager class name.
	 * @param resourceCollectionManagerClass qualified manager class name.
	 */
	public void setResourceCollectionManagerClass(String resourceCollectionManagerClass) {
		this.resourceCollectionManagerClass = resourceCollectionManagerClass;
	}
	
	/**
	 * Returns the full-qualified class name of the resource collection authoring manager.
	 */
	public String getResourceCollectionAuthoringManagerClass() {
		return resourceCollectionAuthoringManagerClass;
	}

	/**
	 * Sets the authoring manager class name.
	 * @param resourceCollectionAuthoringManagerClass qualified authoring manager class name.
	 */
	public void setResourceCollectionAuthoringManagerClass(String resourceCollectionAuthoringManagerClass) {
		this.resourceCollectionAuthoringManagerClass = resourceCollectionAuthoringManagerClass;
	}	
	
	

	/**
	 * Returns the type of this Resource Collection
	 */
	public String getResourceCollectionType() {
		return resourceCollectionType;
	}

	/**
	 * Sets a resource collection Type.
	 * @param resourceCollectionType resource collection type.
	 */
	public void setResourceCollectionType(String resourceCollectionType) {
		this.resourceCollectionType = resourceCollectionType;
	}

	/**
	 * Returns the action of this Resource Collection
	 */
	public String getResourceCollectionAction() {
		return resourceCollectionAction;
	}

	/**
	 * Sets a resource collection action.
	 * @param resourceCollectionAction resource action.
	 */
	public void setResourceCollectionAction(String resourceCollectionAction) {
		this.resourceCollectionAction = resourceCollectionAction;
	}



	/**
	 * Returns a name of the resources collection object that contain this resource.
	 * 
	 * @return String resource collection name.
	 */
	public String getResourceCollectionName() {
		return resourceCollectionName;
	}

	/**
	 * Sets a resource collection Name.
	 * @param resourceCollectionName collection name.
	 */
	public void setResourceCollectionName(String resourceCollectionName) {
		this.resourceCollectionName = resourceCollectionName;
	}



	/**
	 * Returns the context id for the 
	 * <code>Resource</code> object associated with this
	 * <code>ResourceInfo</code>.
	 * 
	 * @return the context id for Personalization runtime use
	 * @access public
	 */
	public String getPznContextId() {
		return pznContextId;
	}
	
	/**
	 * Sets the context id for the 
	 * <code>Resource</code> specified by this <code>ResourceInfo</code>.
	 * 
	 * @param id context id which specifies the 
	 * <code>Resource</code> referenced by this
	 * <code>ResourceInfo</code>
	 * @access public
	 */
	public void setPznContextId(String id) {
		this.pznContextId = id;
	}


	/**
	 * Returns an unqualified name of the resource class object.
	 * 
	 * @return String unqualified class name
	 * @access public
	 */
	public String getResourceSimpleName()
	{
		// The short name is taken from the resource class name, not from the collection name.
		return PznUtility.trimPackage( getResourceName() );		
	}


	/**
	 * Returns the <code>String</code> based display name of the
	 * <code>Resource</code> class that this <code>ResourceInfo</code>
	 * object is describing.
	 * 
	 * @return String name that will be displayed to the end-user
	 * @access public
	 */	
	public String getDisplayName() {
		return getResourceCollectionName();
	}

	/**
	 * Public and mutable, so it can be changed directly as well as through the setter; it defaults
	 * to true.
	 */
	public boolean supportsDynamicProperties = true;
	
	
	public void setSupportsDynamicProperties( boolean newSupportsDynamicProperties )
	{
		this.supportsDynamicProperties = newSupportsDynamicProperties;
	}
	
	/**
	 * Returns a <code>boolean</code> indicating if this
	 * <code>ResourceCollectionInfo</code> represents a resource
	 * manager that supports dynamic properties.
	 * 
	 * @return boolean - true if manager support dynamic properties
	 * @access public
	 */	
	public boolean supportsDynamicProperties() {
		return supportsDynamicProperties;
	}


	/**
		 * Returns the internal Personalization Resource property attribute type.
		 * @return java.lang.String
		 */
		public java.lang.String getResourceAttributeType() {
			return resourceAttributeType;
		}
		/**
		 * Sets the internal Personalization Resource property attribute type.
		 * @param newResourceAttributeType java.lang.String
		 */
		public void setResourceAttributeType(java.lang.String newResourceAttributeType) {
			resourceAttributeType = newResourceAttributeType;
		}

	/**
	 * Creates a clone of this object.
	 */
	public Object clone() {
		// The table is copied so that adds and removes on the clone do not change the original,
		// but the descriptors inside are shared. Other fields, including the manager instance, are
		// shared too.
		ResourceCollectionInfo clone = (ResourceCollectionInfo)super.clone();
		if (collectionDynamicPropertyDescriptors != null)
			clone.collectionDynamicPropertyDescriptors = (Hashtable)collectionDynamicPropertyDescriptors.clone();
		return clone;
	}
}
