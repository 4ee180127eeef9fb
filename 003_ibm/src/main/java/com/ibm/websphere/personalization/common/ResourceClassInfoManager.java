package com.ibm.websphere.personalization.common;

import com.ibm.servlet.personalization.session.SessionInfoManager;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.ResourcecollectionRescolldynamprops;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.resources.CTAActionCountAttribute;
import com.ibm.websphere.personalization.resources.CTAActionCountAttributeManagerAuthor;
import com.ibm.websphere.personalization.resources.CTACategoryCountAttribute;
import com.ibm.websphere.personalization.resources.CTACategoryCountAttributeManagerAuthor;
import com.ibm.websphere.personalization.resources.CTAPortletAttribute;
import com.ibm.websphere.personalization.resources.CTAPortletAttributeManagerAuthor;
import com.ibm.websphere.personalization.resources.CTARequestAttribute;
import com.ibm.websphere.personalization.resources.CTARequestAttributeManagerAuthor;
import com.ibm.websphere.personalization.resources.CTARequestParameter;
import com.ibm.websphere.personalization.resources.CTARequestParameterManagerAuthor;
import com.ibm.websphere.personalization.resources.CTASessionAttribute;
import com.ibm.websphere.personalization.resources.CTASessionAttributeManagerAuthor;
import com.ibm.websphere.personalization.resources.extensions.ActionCountResourceClassInfo;
import com.ibm.websphere.personalization.resources.extensions.CategoryCountResourceClassInfo;
import com.ibm.websphere.personalization.resources.extensions.PortletAttributeResourceClassInfo;
import com.ibm.websphere.personalization.resources.extensions.RequestAttributeResourceClassInfo;
import com.ibm.websphere.personalization.resources.extensions.RequestParameterResourceClassInfo;
import com.ibm.websphere.personalization.resources.extensions.SessionAttributeResourceClassInfo;
import com.ibm.websphere.personalization.resources.gen.CtaactcntattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtacatecntattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtaportletattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen;
import com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen;
import com.ibm.websphere.personalization.resources.model.ApplicationObjectInfo;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.resources.model.ResourceCollectionInfo;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This class manages the retrieval of resource information. It maps
 * resource attribute types (e.g. REQUEST_ATTRIBUTE) to resource types
 * and to the names of the beans that generate them.
 * @canBeModified 
 */
public class ResourceClassInfoManager  {

   private final static String copyright = "Licensed Materials - Property of Example Corp\n" +
                                           "\n" +
                                           "5724-B88\n" +
                                           "\n" +
                                           "?Copyright Example Corp.  2001, 2002";

 

	private static ResourceCollectionInfo dateClassInfo;
	private static CTARequestAttributeManagerAuthor requestAttributeManagerAuthor;
	private static CTASessionAttributeManagerAuthor sessionAttributeManagerAuthor;
	private static CTARequestParameterManagerAuthor requestParameterManagerAuthor;
	private static CTACategoryCountAttributeManagerAuthor categoryCountAttributeManagerAuthor;
	private static CTAActionCountAttributeManagerAuthor actionCountAttributeManagerAuthor;		
	private static CTAPortletAttributeManagerAuthor portletAttributeManagerAuthor;     
	private static ResourcecollectionManager resourceCollectionManager;
	private static ResourceCollectionInfo browserClassInfo;
	private static ResourceCollectionInfo categoryBeanClassInfo;
	private static ResourceCollectionInfo actionsBeanClassInfo;	
   
	private static ResourceClassInfoManager resourceClassInfoManager;
	// maps a resource attribute to a resource type
	private static Map attributeTypeToResourceTypeMap; 
	private static Map attributeTypeToBeanNameMap;

	static {	
		// Built eagerly and shared by every caller. Its supportsDynamicProperties, "current" and
		// DATE_ATTRIBUTE settings are the same object every time getDateResourceClassInfo is
		// called.
		dateClassInfo = new ResourceCollectionInfo(PznConstants.DATE_CLASS,null,null,null);
		dateClassInfo.setSupportsDynamicProperties(false);		
		dateClassInfo.setMetadata("current", Boolean.TRUE);
		dateClassInfo.setResourceAttributeType("DATE_ATTRIBUTE");
		requestAttributeManagerAuthor = new CTARequestAttributeManagerAuthor();
		sessionAttributeManagerAuthor = new CTASessionAttributeManagerAuthor();
		requestParameterManagerAuthor = new CTARequestParameterManagerAuthor();
		categoryCountAttributeManagerAuthor = new CTACategoryCountAttributeManagerAuthor();
		actionCountAttributeManagerAuthor = new CTAActionCountAttributeManagerAuthor();		
		portletAttributeManagerAuthor = new CTAPortletAttributeManagerAuthor();       
		resourceCollectionManager = new ResourcecollectionManager();
		// Both maps are keyed by the same six attribute type strings. REQUEST_ATTRIBUTE and
		// REQUEST_PARAMETER both map to PznConstants.REQUEST, so the resource type alone cannot
		// tell them apart.
		attributeTypeToResourceTypeMap = new Hashtable();
		attributeTypeToBeanNameMap = new Hashtable();
		attributeTypeToResourceTypeMap.put("SESSION_ATTRIBUTE",PznConstants.SESSION);
		attributeTypeToResourceTypeMap.put("REQUEST_ATTRIBUTE",PznConstants.REQUEST);
		attributeTypeToResourceTypeMap.put("REQUEST_PARAMETER",PznConstants.REQUEST);
		attributeTypeToResourceTypeMap.put("PORTLET_ATTRIBUTE",PznConstants.PORTLET);		
		attributeTypeToResourceTypeMap.put("CATEGORYCOUNT_ATTRIBUTE",PznConstants.CATEGORY);
		attributeTypeToResourceTypeMap.put("ACTIONCOUNT_ATTRIBUTE",PznConstants.ACTION);
		// Only the class name is stored, so a lookup never needs the bean class itself. The class
		// object is cached in sessionAttributeClass, and loadClass turns a missing class into a
		// NoClassDefFoundError, which would fail this whole static block.
		attributeTypeToBeanNameMap.put("SESSION_ATTRIBUTE", (ResourceClassInfoManager.sessionAttributeClass == null ? sessionAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTASessionAttribute") : ResourceClassInfoManager.sessionAttributeClass).getName());
		attributeTypeToBeanNameMap.put("REQUEST_ATTRIBUTE", (ResourceClassInfoManager.requestAttributeClass == null ? requestAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestAttribute") : ResourceClassInfoManager.requestAttributeClass).getName());
		attributeTypeToBeanNameMap.put("REQUEST_PARAMETER", (ResourceClassInfoManager.requestParameterClass == null ? requestParameterClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestParameter") : ResourceClassInfoManager.requestParameterClass).getName());
		attributeTypeToBeanNameMap.put("PORTLET_ATTRIBUTE", (ResourceClassInfoManager.portletAttributeClass == null ? portletAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAPortletAttribute") : ResourceClassInfoManager.portletAttributeClass).getName());
		attributeTypeToBeanNameMap.put("CATEGORYCOUNT_ATTRIBUTE", (ResourceClassInfoManager.categoryCountAttributeClass == null ? categoryCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTACategoryCountAttribute") : ResourceClassInfoManager.categoryCountAttributeClass).getName());		
		attributeTypeToBeanNameMap.put("ACTIONCOUNT_ATTRIBUTE", (ResourceClassInfoManager.actionCountAttributeClass == null ? actionCountAttributeClass = loadClass("com.ibm.websphere.personalization.resources.CTAActionCountAttribute") : ResourceClassInfoManager.actionCountAttributeClass).getName());		
	}	

	/** 
	* Returns a singleton instance of the resource class info manager,
	* @return The singleton instance of this class 
	* @ibm-api 
	*/	
	public static ResourceClassInfoManager getInstance() {
		// The instance is created lazily on first call. All state lives in static fields, so every
		// instance behaves the same.
		if (resourceClassInfoManager == null)
			resourceClassInfoManager = new ResourceClassInfoManager();
		return resourceClassInfoManager;
	}

	/**
	 * Protected so that subclasses can be created while callers go through getInstance.
	 */
	protected ResourceClassInfoManager() {
	}

	/**
	* Returns an authoring manager wrapper based on the supplied resource type if 
	* the resource type is that of a resource that may be created using the resource
	* explorer (application objects and user collections are not part of this set)
	* @return The authoring manager wrapper to use for the given resource type
	* @param resourceAttributeType The string representation of the resource type
	* @ibm-api 
	*/	
	public AuthoringManagerWrapper getAuthoringManagerWrapper(String resourceAttributeType) {
		// Only the six authorable attribute types get a wrapper. Any other value, including null,
		// returns null. "SESSION_ATTRIBUTE".equals(...) tolerates a null argument.
		AuthoringManagerWrapper authoringManagerWrapper = null;
		if("SESSION_ATTRIBUTE".equals(resourceAttributeType)) {
			authoringManagerWrapper = getSessionAttributeAuthoringManagerWrapper();			
		} else if ("REQUEST_ATTRIBUTE".equals(resourceAttributeType)) {
			authoringManagerWrapper = getRequestAttributeAuthoringManagerWrapper();
		} else if ("REQUEST_PARAMETER".equals(resourceAttributeType)) {
			authoringManagerWrapper = getRequestParameterAuthoringManagerWrapper();		
		} else if ("PORTLET_ATTRIBUTE".equals(resourceAttributeType)) {
                   authoringManagerWrapper = getPortletAttributeAuthoringManagerWrapper();			
		} else if ("CATEGORYCOUNT_ATTRIBUTE".equals(resourceAttributeType)) {
			authoringManagerWrapper = getCategoryCountAttributeAuthoringManagerWrapper();		
		} else if ("ACTIONCOUNT_ATTRIBUTE".equals(resourceAttributeType)) {
			authoringManagerWrapper = getActionCountAttributeAuthoringManagerWrapper();			
		}
		return authoringManagerWrapper;
	}

	/**
	* Returns a wrapper for the request attribute authoring manager
	* @return The authoring manager wrapper to use for request attributes
	* @ibm-api 
	*/	
	protected AuthoringManagerWrapper getRequestAttributeAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper = 
		new AuthoringManagerWrapper((requestAttributeManagerAuthorClass == null ? requestAttributeManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestAttributeManagerAuthor") : requestAttributeManagerAuthorClass).getName(), requestAttributeManagerAuthor);
		// Each call creates a new wrapper around the shared static manager author, bound to the
		// current request context. Callers must not assume a wrapper is reused between calls.
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}

	/**
	* Returns a wrapper for the session attribute authoring manager
	* @return The authoring manager wrapper to use for session attributes 
	* @ibm-api 
	*/	
	protected AuthoringManagerWrapper getSessionAttributeAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper =
		new AuthoringManagerWrapper((sessionAttributeManagerAuthorClass == null ? sessionAttributeManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTASessionAttributeManagerAuthor") : sessionAttributeManagerAuthorClass).getName(), sessionAttributeManagerAuthor);		
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}	

	/**
	* Returns a wrapper for the request parameter manager
	* @return The authoring manager wrapper to use for request parameters
	* @ibm-api 
	*/
	protected AuthoringManagerWrapper getRequestParameterAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper =
		new AuthoringManagerWrapper((requestParameterManagerAuthorClass == null ? requestParameterManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTARequestParameterManagerAuthor") : requestParameterManagerAuthorClass).getName(), requestParameterManagerAuthor);		
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}

	/**
	* Returns a wrapper for the category count manager
	* @return The authoring manager wrapper to use for category count attributes
	* @ibm-api 
	*/	
	protected AuthoringManagerWrapper getCategoryCountAttributeAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper =
		new AuthoringManagerWrapper((categoryCountAttributeManagerAuthorClass == null ? categoryCountAttributeManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTACategoryCountAttributeManagerAuthor") : categoryCountAttributeManagerAuthorClass).getName(), categoryCountAttributeManagerAuthor);				
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}	
	/**
	* Returns a wrapper for the action count authoring manager
	* @return The authoring manager wrapper to use for action count attributes
	* @ibm-api 
	*/
	protected AuthoringManagerWrapper getActionCountAttributeAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper =
		new AuthoringManagerWrapper((actionCountAttributeManagerAuthorClass == null ? actionCountAttributeManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTAActionCountAttributeManagerAuthor") : actionCountAttributeManagerAuthorClass).getName(), actionCountAttributeManagerAuthor);																
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}
	/**
	* Returns a wrapper for the portlet authoring manager
	* @return The authoring manager wrapper to use for portlet attributes
	* @ibm-api 
	*/	
	protected AuthoringManagerWrapper getPortletAttributeAuthoringManagerWrapper() {
		AuthoringManagerWrapper authoringManagerWrapper =
		new AuthoringManagerWrapper((portletAttributeManagerAuthorClass == null ? portletAttributeManagerAuthorClass = loadClass("com.ibm.websphere.personalization.resources.CTAPortletAttributeManagerAuthor") : portletAttributeManagerAuthorClass).getName(), portletAttributeManagerAuthor);       
		authoringManagerWrapper.setRequestContext();
		return authoringManagerWrapper;
	}		
	/**
	* Obtains all resource classes belonging to the current project of the
	* given context
	* @return The array of resource class info objects corresponding to
	* resources assigned to the current project
	* @param forUpdateRuleType true if the infos are needed for an update rule, else false
	* @param forLimit - true for selecting a limit, false for everything else
	* @param cmcontext - The context object associated with the project
	* @ibm-api 
	*/	
	public IResourceClassInfo[] getAllCurrentResourceClassInfos(boolean forUpdateRuleType, boolean forLimit, Cmcontext cmcontext)
	throws PersonalizationException { 

		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getAllCurrentResourceClassInfos", new Object[] {new Boolean(forUpdateRuleType), new Boolean(forLimit), cmcontext });

		List resultList = new ArrayList();
		
		IResourceClassInfo resClassInfo;

		// session attributes first
			try { 
				resClassInfo = getSessionResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 				
				((DistributedException)pe).printStackTrace();
			}
		
		// request attribute: 
			try { 
				resClassInfo = getRequestAttributeResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 				
				((DistributedException)pe).printStackTrace();
			}
				

		// The date class is offered only for ordinary rule types. Update rules and limit selection
		// never list it.
		if (!forUpdateRuleType && !forLimit)  {
			resultList.add(getDateResourceClassInfo());
		}
	
		// Update rules see only session and request attributes, plus application objects and user
		// collections. Browser, category, action, portlet and request parameter infos are all
		// skipped.
		if (!forUpdateRuleType) { 
			resultList.add(getBrowserClassInfo(cmcontext));
	
			resultList.add(getCategoryBeanResourceClassInfo(cmcontext));
			resultList.add(getActionsBeanResourceClassInfo(cmcontext));
	
			try { 
				resClassInfo = getCategoryCountResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 
				((DistributedException)pe).printStackTrace();
			}

			try { 
				resClassInfo = getActionCountResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 
				((DistributedException)pe).printStackTrace();
			}

			try { 
				resClassInfo = getPortletResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 
				((DistributedException)pe).printStackTrace();
			}
			try { 
				resClassInfo = getRequestParameterResourceClassInfo(cmcontext);
				if( resClassInfo != null ) {
					resultList.add(resClassInfo);
				}				
			} 
			catch (PersonalizationException pe) { 				
				((DistributedException)pe).printStackTrace();
			}
			
		}
		
		// Application objects come after the built-in classes and before user collections. Every
		// caller therefore sees the same fixed order.
		IResourceClassInfo[] aoClassInfos = getApplicationObjectClassInfos(cmcontext);
		if (aoClassInfos != null) {
			for (int i = 0; i < aoClassInfos.length; i++) {
				resultList.add(aoClassInfos[i]);
			}
		}
			
		// Now the user project collections...They qualify as the "current" classes
		IResourceClassInfo[] classInfos = getUserResourceCollectionClassInfos(cmcontext);
		// Unlike application objects, this array is not null-checked. The loop relies on
		// getUserResourceCollectionClassInfos always returning an array, possibly empty.
		for (int i = 0; i < classInfos.length; i++) {
			// Marking these infos "current" is what distinguishes project user collections from
			// other collections.
			classInfos[i].setMetadata("current", Boolean.TRUE);
			resultList.add(classInfos[i]);
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getAllCurrentResourceClassInfos", resultList);
		}

		return (IResourceClassInfo[])resultList.toArray(new IResourceClassInfo[resultList.size()]);
	}	



	/**
	* Returns a representation of the date class info
	* @return The special marker object representing the calendar
	* @ibm-api 
	*/	
	public static IResourceClassInfo getDateResourceClassInfo() {
		return dateClassInfo;
	}
	/**
	* Returns browser class info
	* @param cmcontext - The context object associated with the project
	* @return The class info representing the browser
	* @ibm-api 
	*/	
	public synchronized IResourceClassInfo getBrowserClassInfo(Cmcontext cmcontext) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getBrowserClassInfo", new Object[] {cmcontext});
		}

		// The browser info is built once and shared. The cmcontext argument does not affect it,
		// and later callers get the same object, including any changes made to it.
		if (browserClassInfo == null) {
			// The loader is this class's own loader, not the project loader, so the browser class
			// does not depend on the project classpath.
			browserClassInfo = new ResourceCollectionInfo(PznConstants.BROWSER,null,null,this.getClass().getClassLoader());
			browserClassInfo.setSupportsDynamicProperties(false);		
			browserClassInfo.setPznContextId("pzn.browser");	
			browserClassInfo.setMetadata("current", Boolean.TRUE);
			browserClassInfo.setResourceAttributeType("BROWSER_ATTRIBUTE");
		}
		return browserClassInfo;
	}
	/**
	* Returns category bean class info
	* @param cmcontext - The context object associated with the project
	* @return The class info representing the Category Bean
	* @ibm-api 
	*/	
	public synchronized IResourceClassInfo getCategoryBeanResourceClassInfo(Cmcontext cmcontext) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCategoryBeanResourceClassInfo", new Object[] {cmcontext});
		}

		// The info is built once and shared across all projects. The cmcontext argument is used
		// only for tracing.
		if (categoryBeanClassInfo == null) {
			categoryBeanClassInfo = new ResourceCollectionInfo(PznConstants.CATEGORY,null,null,this.getClass().getClassLoader());
			categoryBeanClassInfo.setSupportsDynamicProperties(false);		
			categoryBeanClassInfo.setPznContextId("pzn.catbean");	
			categoryBeanClassInfo.setMetadata("current", Boolean.TRUE);
			categoryBeanClassInfo.setResourceAttributeType("CATEGORYBEAN_ATTRIBUTE");
		}
		return categoryBeanClassInfo;
	}
	/**
	* Returns actions bean class info
	* @param cmcontext - The context object associated with the project
	* @return The class info representing the Actions Bean
	* @ibm-api 
	*/	
	public synchronized IResourceClassInfo getActionsBeanResourceClassInfo(Cmcontext cmcontext) {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getActionsBeanResourceClassInfo", new Object[] {cmcontext});
		}
		// The info is built once and shared across all projects. The cmcontext argument is used
		// only for tracing.
		if (actionsBeanClassInfo == null) {
			actionsBeanClassInfo= new ResourceCollectionInfo(PznConstants.ACTION,null,null,this.getClass().getClassLoader());
			actionsBeanClassInfo.setSupportsDynamicProperties(false);		
			actionsBeanClassInfo.setPznContextId("pzn.actbean");	
			actionsBeanClassInfo.setMetadata("current", Boolean.TRUE);
			actionsBeanClassInfo.setResourceAttributeType("ACTIONBEAN_ATTRIBUTE");
		}
		return actionsBeanClassInfo;
	}
	/**
	* Obtains the set of class info resources corresponding to the application
	* objects defined
	* @param cmcontext - The context object associated with the project
	* @return The array of application object info classes
	* @ibm-api 
	*/	
	
	public IResourceClassInfo[] getApplicationObjectClassInfos(Cmcontext cmcontext)
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getApplicationObjectClassInfos", new Object[] {cmcontext});
		}

		// Each key registered with the session info manager becomes one application object info.
		// The class is taken from its session info, and every entry shares the project class
		// loader of cmcontext. No keys gives an empty array, never null.
		Enumeration applicationObjectKeys = SessionInfoManager.getSessionInfoManager().keys();
		
		List applicationObjectClassInfoList = new ArrayList();
		while (applicationObjectKeys.hasMoreElements()) {
			String nextApplicationObjectKey = (String)applicationObjectKeys.nextElement();
			ApplicationObjectInfo applicationObjectInfo = new ApplicationObjectInfo(nextApplicationObjectKey);
			applicationObjectInfo.setApplicationObjectClass(SessionInfoManager.getSessionInfoManager().getSessionInfo(nextApplicationObjectKey));
			applicationObjectInfo.setResourceClassLoader(ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			applicationObjectClassInfoList.add(applicationObjectInfo);
		}
		
		return (IResourceClassInfo[])applicationObjectClassInfoList.toArray(new IResourceClassInfo[applicationObjectClassInfoList.size()]);
		
	}
	
	/**
	* Obtains all resources belonging to the specified project
	* @param cmcontext - The context object associated with the project
	* @return The array of resource class info objects corresponding to
	* resources assigned to this project
	* @ibm-api 
	*/	
	public IResourceClassInfo[] getResourceCollectionClassInfos(Cmcontext cmcontext)
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionClassInfos", new Object[] {cmcontext});
		}

		// The project is taken from cmcontext. Every collection of the project is turned into an
		// info, in the order the manager enumerates them.
		Enumeration resourceList = resourceCollectionManager.getResourceCollectionsByProjectId(cmcontext.getProjectId(), cmcontext);
		List resourceCollectionClassInfoList = new ArrayList();
		Resourcecollection nextResource;
		Hashtable dynamicProperties;
		while (resourceList.hasMoreElements()) {
			nextResource = (Resourcecollection)resourceList.nextElement();
			// Here the collection is read with selectable properties only (true, false).
			// getUserResourceCollectionClassInfos uses the opposite pair.
			dynamicProperties = getResourceCollectionDynamicProperties(nextResource, true, false, cmcontext);
			ResourceCollectionInfo resourceCollectionInfo = new ResourceCollectionInfo(nextResource.getTYPE(),nextResource.getCOLLECTIONNAME(),dynamicProperties,ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			resourceCollectionInfo.setSupportsDynamicProperties(false);
			resourceCollectionInfo.setResourceClassLoader(ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			// Collections of "User" resource type get the "pzn.user" context id. Others keep none,
			// and all are marked as not supporting dynamic properties.
			if ("User".equals(nextResource.getRESOURCETYPE())) {
				resourceCollectionInfo.setPznContextId("pzn.user");
			}
			resourceCollectionClassInfoList.add(resourceCollectionInfo);
		}
		return (IResourceClassInfo[])resourceCollectionClassInfoList.toArray(new IResourceClassInfo[resourceCollectionClassInfoList.size()]);
	}
	/**
	* Obtains all dynamic properties belonging to the specified collection
	* @param resourceCollection - The collection in question
	* @param includeSelectable - whether selectable properties should be included
	* @param includeInstance - whether instance properties should be included
	* @param cmcontext - The context object associated with the project
	* @return The dynamic properties contained in a hashtable, keyed by property name
	* @ibm-api 
	*/
	protected Hashtable getResourceCollectionDynamicProperties(Resourcecollection resourceCollection, boolean includeSelectable, boolean includeInstance, Cmcontext cmcontext)
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionDynamicProperties", new Object[] {resourceCollection, cmcontext});
		}

		Hashtable dynamicProperties = new Hashtable();
		// First read the collection's dynamic properties
		ResourcecollectionRescolldynamprops[] resCollDynamicProperties = resourceCollection.getRESCOLLDYNAMPROPS(cmcontext);
		// Now interpret their property types
		if (includeInstance) {
		DynamicPropertyDescriptor dynamicPropertyDescriptor = null;
		for (int i = 0; i < resCollDynamicProperties.length; i++) {
			try {
				dynamicPropertyDescriptor =
					new DynamicPropertyDescriptor(
						resCollDynamicProperties[i].getPropertyName(),
						null,
						null);
				// The type name is resolved with Class.forName on this class's own loader, not the
				// project loader. A type that is not found is printed and skipped, so the property
				// is simply absent from the result.
				dynamicPropertyDescriptor.setPropertyType(Class.forName(resCollDynamicProperties[i].getPropertyType()));
				dynamicProperties.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			} catch (ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
				// TODO - what to provide as meaningful information
				// in the event of an unrecoverable error
			} catch (IntrospectionException ie) {
				ie.printStackTrace();
				// TODO - what to provide as meaningful information
				// in the event of an unrecoverable error
			}
		}
		}

		// Now add additional properties from the dynamic properties manager
		PropertyDescriptor[] fileDynamicProperties =
			DynamicPropertiesManager.getInstance().getDynamicPropertiesByCollection(resourceCollection.getCOLLECTIONNAME());
		for (int i = 0; i < fileDynamicProperties.length; i++) {
			Object supportedInWhereClause =
				fileDynamicProperties[i].getValue("isSupportedInWhereClause");
          	// The descriptor's "isSupportedInWhereClause" value decides which bucket a file
          	// property falls into. TRUE properties count as selectable; anything else counts as
          	// instance. A later put under the same name replaces an earlier descriptor, including
          	// one built from the collection's own dynamic properties.
          	if (supportedInWhereClause.equals(Boolean.TRUE)) {
          		if (includeSelectable) {
				dynamicProperties.put(
						fileDynamicProperties[i].getName(),
						fileDynamicProperties[i]);
        	  		}
            		} else {
        	  		if (includeInstance) {
				dynamicProperties.put(
						fileDynamicProperties[i].getName(),
					fileDynamicProperties[i]);
            			}
            	}
		}

		return dynamicProperties;

	}		
	/**
	* Obtains the resource class info object corresponding to the request
	* parameter
	* @param cmcontext - The context object associated with the project
	* @return The special resource class info representing request parameter
	* @ibm-api 
	*/	
	public RequestParameterResourceClassInfo getRequestParameterResourceClassInfo(Cmcontext cmcontext) 
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getRequestParameterResourceClassInfo", new Object[] {cmcontext});
		}

		RequestParameterResourceClassInfo requestResourceClassInfo;
		try {
			Hashtable parameterPropertyDescriptors = new Hashtable();
			// An empty query is used so that every stored request parameter resource is returned.
			SelectQuery parameterQuery = QueryUtility.getEmptyQuery();
			Enumeration requestParameterResources =
				getRequestParameterAuthoringManagerWrapper().findResourcesByQuery(parameterQuery, CMUtility.getBaseWsContext(cmcontext));
			DynamicPropertyDescriptor dynamicPropertyDescriptor = null;
			CTARequestParameter requestParameter;
			while (requestParameterResources.hasMoreElements()) {
				requestParameter = (CTARequestParameter)requestParameterResources.nextElement();
				dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtarequestparmsGen)requestParameter).getPropertyName(),null,null);
				dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtarequestparmsGen)requestParameter).getPropertyType()));
				// Descriptors are keyed by property name, so two resources with the same name
				// leave only the last one found.
				parameterPropertyDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			}
			requestResourceClassInfo = new RequestParameterResourceClassInfo(parameterPropertyDescriptors);			
            		requestResourceClassInfo.setResourceClassLoader(
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		} catch(Exception e) {
			e.printStackTrace();
			requestResourceClassInfo = new RequestParameterResourceClassInfo(null);
			// TODO - What should be the effect in case of unrecoverable error?		
		}
		// The metadata is set after the try, so it is present on both the normal and the fallback
		// info.
		requestResourceClassInfo.setMetadata("propertyType", "requestParameter");
		return requestResourceClassInfo;
		
	}	
	/**
	* Obtains the resource class info object corresponding to the request
	* attribute
	* @param cmcontext - The context object associated with the project
	* @return The special resource class info representing request attributes
	* @ibm-api 
	*/	
	public RequestAttributeResourceClassInfo getRequestAttributeResourceClassInfo(Cmcontext cmcontext) 
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getRequestAttributeResourceClassInfo", new Object[] {cmcontext});
		}

		RequestAttributeResourceClassInfo requestResourceClassInfo;
		try {
			Hashtable attributePropertyDescriptors = new Hashtable();
			SelectQuery attributeQuery = QueryUtility.getEmptyQuery();
			Enumeration requestAttributeResources =
				getRequestAttributeAuthoringManagerWrapper().findResourcesByQuery(attributeQuery, CMUtility.getBaseWsContext(cmcontext));
			DynamicPropertyDescriptor dynamicPropertyDescriptor = null;
			CTARequestAttribute requestAttribute;
			while (requestAttributeResources.hasMoreElements()) {
				requestAttribute = (CTARequestAttribute)requestAttributeResources.nextElement();
				dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtarequestattrsGen)requestAttribute).getPropertyName(),null,null);
				dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtarequestattrsGen)requestAttribute).getPropertyType()));
				attributePropertyDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			}
			requestResourceClassInfo = new RequestAttributeResourceClassInfo(attributePropertyDescriptors);			
            		requestResourceClassInfo.setResourceClassLoader(
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		} catch(Exception e) {
			e.printStackTrace();
			requestResourceClassInfo = new RequestAttributeResourceClassInfo(null);
			// TODO - What should be the effect in case of unrecoverable error?		
		}
		// The metadata is set after the try, so it is present on both the normal and the fallback
		// info.
		requestResourceClassInfo.setMetadata("propertyType", "requestAttribute");
		return requestResourceClassInfo;
		
	}

	/**
	* Obtains the resource class info object corresponding to the supplied
	* resource attribute type
	* @param resourceAttributeType - The type in question
	* @param cmcontext - The context object associated with the project
	* @return The resource class info representing the type supplied, or null
	* if the type is not recognised
	* @ibm-api 
	*/	
	public IResourceClassInfo getResourceClassInfo(String resourceAttributeType, Cmcontext cmcontext)
	throws PersonalizationException { 
		IResourceClassInfo classInfo = getResourceClassInfo(null, resourceAttributeType, null, cmcontext);
		return classInfo;
	}

	/**
	* Obtains the resource class info object corresponding to the supplied
	* resource collection name and type
	* @param collectionName - The name of collection
	* @param resourceAttributeType - The type in question
	* @param cmcontext - The context object associated with the project
	* @return The resource class info representing the collection or type supplied,
	* or null if neither is recognised
	* @ibm-api 
	*/
	public IResourceClassInfo getResourceClassInfo(String collectionName, String resourceAttributeType, String pznContextId, Cmcontext cmcontext)
	throws PersonalizationException { 

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceClassInfo", new Object[] {collectionName, resourceAttributeType, cmcontext});
		}

		IResourceClassInfo classInfo = null;
		if(collectionName == null) {
			// resourceAttributeType is dereferenced here, so it must not be null when
			// collectionName is null. An unknown type, including DATE_ATTRIBUTE and
			// BROWSER_ATTRIBUTE, leaves classInfo null.
			if (resourceAttributeType.equals("REQUEST_PARAMETER")) {
				classInfo = getRequestParameterResourceClassInfo(cmcontext);
			} else if(resourceAttributeType.equals("REQUEST_ATTRIBUTE")) {
				classInfo = getRequestAttributeResourceClassInfo(cmcontext);
			} else if(resourceAttributeType.equals("SESSION_ATTRIBUTE")) {	
				classInfo = getSessionResourceClassInfo(cmcontext);	
			} else if(resourceAttributeType.equals("PORTLET_ATTRIBUTE")) {	
				classInfo = getPortletResourceClassInfo(cmcontext);
			} else if(resourceAttributeType.equals("CATEGORYCOUNT_ATTRIBUTE")) {
				classInfo = getCategoryCountResourceClassInfo(cmcontext);
 			} else if(resourceAttributeType.equals("CATEGORYBEAN_ATTRIBUTE")) {
				classInfo = getCategoryBeanResourceClassInfo(cmcontext);
			} else if(resourceAttributeType.equals("ACTIONCOUNT_ATTRIBUTE")) {
				classInfo = getActionCountResourceClassInfo(cmcontext);
 			} else if(resourceAttributeType.equals("ACTIONBEAN_ATTRIBUTE")) {
				classInfo = getActionsBeanResourceClassInfo(cmcontext);
			}
		} else {
			// A non-null collection name takes priority over the attribute type, and it is looked
			// up as a current user collection. Per getResourceCollectionInfo, that means null when
			// the collection is not of "User" resource type.
			classInfo = getResourceCollectionInfo(collectionName, true, cmcontext);
		}
		return classInfo;
	}

	public IResourceClassInfo[] getUserResourceCollectionClassInfos(Cmcontext cmcontext)
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getUserResourceCollectionClassInfos", new Object[] {cmcontext});
		}

		Enumeration resourceList = resourceCollectionManager.getUserResourceCollectionsByProjectId(cmcontext.getProjectId(), cmcontext);
		List resourceCollectionClassInfoList = new ArrayList();
		Resourcecollection nextResource;
		Hashtable dynamicProperties;
		while (resourceList.hasMoreElements()) {
			nextResource = (Resourcecollection)resourceList.nextElement();
			// User collections take instance properties only (false, true). This mirrors the
			// topLevel branch of getResourceCollectionInfo.
			dynamicProperties = getResourceCollectionDynamicProperties(nextResource, false, true, cmcontext);
			ResourceCollectionInfo resourceCollectionInfo =
			new ResourceCollectionInfo(nextResource.getTYPE(),nextResource.getCOLLECTIONNAME(),dynamicProperties,ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			resourceCollectionInfo.setPznContextId("pzn.user");			
			resourceCollectionInfo.setResourceClassLoader(ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			resourceCollectionClassInfoList.add(resourceCollectionInfo);
		}

		return (IResourceClassInfo[])resourceCollectionClassInfoList.toArray(new IResourceClassInfo[resourceCollectionClassInfoList.size()]);
	}

	/**
	* Obtains the resource collection info object corresponding to the supplied
	* collection name
	* @param collectionName - The name of collection
	* @param cmcontext - The context object associated with the project
	* @return The resource collection class info representing the collection supplied
	* @ibm-api 
	*/	
	public ResourceCollectionInfo getResourceCollectionInfo(String collectionName, Cmcontext cmcontext)
	throws PersonalizationException{

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionInfo", new Object[] {collectionName, cmcontext});
		}

		ResourceCollectionInfo resourceCollectionInfo = getResourceCollectionInfo(collectionName, false, cmcontext);
		return resourceCollectionInfo;
	}
    
	/**
	* Obtains the resource collection info object corresponding to the supplied
	* collection name, either as a plain collection or as a current user collection
	* @param collectionName - The name of collection
	* @param topLevel - whether the collection is wanted as a current user collection
	* @param cmcontext - The context object associated with the project
	* @return The resource collection class info representing the collection supplied,
	* or null if a current collection is wanted but the collection is not a user collection
	* @ibm-api 
	*/
	protected ResourceCollectionInfo getResourceCollectionInfo(String collectionName, boolean topLevel, Cmcontext cmcontext)
	throws PersonalizationException{

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionInfo", new Object[] {collectionName, new Boolean(topLevel), cmcontext});
		}

		ResourceCollectionInfo resourceCollectionInfo = null; 
		// The result is cast without a null check. getRESOURCETYPE is read whenever topLevel is
		// true, and the collection is used in every branch that builds an info.
		Resourcecollection resourceCollection = (Resourcecollection)resourceCollectionManager.findById(collectionName, cmcontext);
		// topLevel asks for a current user collection. A collection whose RESOURCETYPE is not
		// "User" then yields null. With topLevel false, any collection is returned, carrying
		// selectable properties only.
		if (!topLevel || (topLevel && "User".equals(resourceCollection.getRESOURCETYPE()))) {
			// The flags are inverted on purpose. A plain collection gets selectable properties
			// (includeSelectable = true, includeInstance = false), while a current user collection
			// gets instance properties (false, true).
			Hashtable dynamicProperties = getResourceCollectionDynamicProperties(resourceCollection, !topLevel, topLevel, cmcontext);
			resourceCollectionInfo = new ResourceCollectionInfo(resourceCollection.getTYPE(),collectionName,dynamicProperties,ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			// Plain collections are marked as not supporting dynamic properties. User collections
			// instead get the "pzn.user" context id, and keep whatever default
			// setSupportsDynamicProperties has.
			if (!topLevel) {
			resourceCollectionInfo.setSupportsDynamicProperties(false);
			} else {
			resourceCollectionInfo.setPznContextId("pzn.user");
			}
			resourceCollectionInfo.setResourceClassLoader(ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		}			
		return resourceCollectionInfo;

	}

	/**
	* Obtains the resource collection info object corresponding to the supplied
	* resource class
	* @param resourceClass - The resource class in question
	* @param cmcontext - The context object associated with the project
	* @return The class info representing the resource class supplied
	* @ibm-api 
	*/	
	public ResourceCollectionInfo getResourceCollectionClassInfo(String resourceClass, Cmcontext cmcontext)
	throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getResourceCollectionClassInfo", new Object[] {resourceClass, cmcontext});
		}
        
		// This looks up by resource class through findById2, unlike getResourceCollectionInfo,
		// which uses the collection name with findById. The result carries selectable properties
		// only.
		Resourcecollection resourceCollection =
			(Resourcecollection)resourceCollectionManager.findById2(resourceClass, cmcontext);
		Hashtable dynamicProperties =
			getResourceCollectionDynamicProperties(resourceCollection, true, false, cmcontext);
		ResourceCollectionInfo resourceCollectionInfo =
			new ResourceCollectionInfo(resourceCollection.getTYPE(),resourceCollection.getCOLLECTIONNAME(),dynamicProperties,ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		resourceCollectionInfo.setResourceClassLoader(ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		return resourceCollectionInfo;
		
	}
	public SessionAttributeResourceClassInfo getSessionResourceClassInfo(Cmcontext cmcontext)
	throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getSessionResourceClassInfo", new Object[] {cmcontext});
		}
		SessionAttributeResourceClassInfo sessionResourceClassInfo = null;
		try {
			Hashtable sessionAttributeDescriptors = new Hashtable();
			SelectQuery query = QueryUtility.getEmptyQuery();
			Enumeration sessionAttributeResources =
				getSessionAttributeAuthoringManagerWrapper().findResourcesByQuery(query, CMUtility.getBaseWsContext(cmcontext));
			DynamicPropertyDescriptor dynamicPropertyDescriptor;
			CTASessionAttribute sessionAttribute;
			while (sessionAttributeResources.hasMoreElements()) {
				sessionAttribute = (CTASessionAttribute)sessionAttributeResources.nextElement();
				dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtasessionattrsGen)sessionAttribute).getPropertyName(),null,null);
				dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtasessionattrsGen)sessionAttribute).getPropertyType()));
				sessionAttributeDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			}
			sessionResourceClassInfo = new SessionAttributeResourceClassInfo(sessionAttributeDescriptors);
			sessionResourceClassInfo.setResourceClassLoader(
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
		} catch (Exception exc) {
			exc.printStackTrace();
			sessionResourceClassInfo = new SessionAttributeResourceClassInfo(null);
			// TODO - What should be the effect in case of unrecoverable error?
		}
		return sessionResourceClassInfo;
	}
	public CategoryCountResourceClassInfo getCategoryCountResourceClassInfo(Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCategoryCountResourceClassInfo", new Object[] {cmcontext});
		}
		CategoryCountResourceClassInfo categoryCountClassInfo = null;
			try { 
				Hashtable categoryCountAttributeDescriptors = new Hashtable();
				SelectQuery query = QueryUtility.getEmptyQuery();
				Enumeration categoryCountAttributeResources =
					getCategoryCountAttributeAuthoringManagerWrapper().findResourcesByQuery(query, CMUtility.getBaseWsContext(cmcontext));
				DynamicPropertyDescriptor dynamicPropertyDescriptor;
				CTACategoryCountAttribute categoryCountAttribute;
				while (categoryCountAttributeResources.hasMoreElements()) {
					categoryCountAttribute = (CTACategoryCountAttribute)categoryCountAttributeResources.nextElement();
					dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtacatecntattrsGen)categoryCountAttribute).getPropertyName(),null, null);
					dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtacatecntattrsGen)categoryCountAttribute).getPropertyType()));
					categoryCountAttributeDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
	
				}			
				categoryCountClassInfo = new CategoryCountResourceClassInfo(categoryCountAttributeDescriptors);
				categoryCountClassInfo.setPznContextId("pzn.catcount");
				categoryCountClassInfo.setResourceClassLoader(
					ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
				// Returning inside the try keeps the success path from reaching the shared return
				// below. The fallback still gets the "pzn.catcount" context id, so callers can
				// identify it either way.
				return categoryCountClassInfo;
			} catch (Exception e) {
				e.printStackTrace();
				categoryCountClassInfo = new CategoryCountResourceClassInfo(null);
				categoryCountClassInfo.setPznContextId("pzn.catcount");
				// TODO - What should be the effect in case of unrecoverable error?
			}
		return categoryCountClassInfo;
	}
	public ActionCountResourceClassInfo getActionCountResourceClassInfo(Cmcontext cmcontext) 
	throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getActionCountResourceClassInfo", new Object[] {cmcontext});
		}
		ActionCountResourceClassInfo actionCountClassInfo = null;
		try { 
			Hashtable actionCountAttributeDescriptors = new Hashtable();
			SelectQuery query = QueryUtility.getEmptyQuery();
			Enumeration actionCountAttributeResources =
				getActionCountAttributeAuthoringManagerWrapper().findResourcesByQuery(query, CMUtility.getBaseWsContext(cmcontext));
			DynamicPropertyDescriptor dynamicPropertyDescriptor;
			CTAActionCountAttribute actionCountAttribute;
			while (actionCountAttributeResources.hasMoreElements()) {
				actionCountAttribute = (CTAActionCountAttribute)actionCountAttributeResources.nextElement();
				dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtaactcntattrsGen)actionCountAttribute).getPropertyName(),null,null);
				dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtaactcntattrsGen)actionCountAttribute).getPropertyType()));
				actionCountAttributeDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			}			
			actionCountClassInfo = new ActionCountResourceClassInfo(actionCountAttributeDescriptors);
			actionCountClassInfo.setPznContextId("pzn.actcount");
			actionCountClassInfo.setResourceClassLoader(
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			// The fallback built in the catch also carries "pzn.actcount", so the context id is
			// present whether or not the query succeeded.
			return actionCountClassInfo;
		} catch (Exception e) {
			e.printStackTrace();
			actionCountClassInfo = new ActionCountResourceClassInfo(null);
			actionCountClassInfo.setPznContextId("pzn.actcount");
			// TODO - What should be the effect in case of unrecoverable error?
		}
		return actionCountClassInfo;
		
		
	}
	/**
	* Obtains the resource class info object corresponding to the portlet
	* attributes
	* @param cmcontext - The context object associated with the project
	* @return The special resource class info representing portlet attributes
	* @ibm-api 
	*/	
	public PortletAttributeResourceClassInfo getPortletResourceClassInfo(Cmcontext cmcontext) 
	throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getPortletAttributeResourceClassInfo", new Object[] {cmcontext});
		}
		PortletAttributeResourceClassInfo portletAttributeClassInfo = null;
		try { 
			Hashtable portletAttributeDescriptors = new Hashtable();
			SelectQuery query = QueryUtility.getEmptyQuery();
			Enumeration portletAttributeResources =
				getPortletAttributeAuthoringManagerWrapper().findResourcesByQuery(query, CMUtility.getBaseWsContext(cmcontext));
			DynamicPropertyDescriptor dynamicPropertyDescriptor;
			CTAPortletAttribute portletAttribute;
			while (portletAttributeResources.hasMoreElements()) {
				portletAttribute = (CTAPortletAttribute)portletAttributeResources.nextElement();
				dynamicPropertyDescriptor = new DynamicPropertyDescriptor(((CtaportletattrsGen)portletAttribute).getPropertyName(),null, null);
				dynamicPropertyDescriptor.setPropertyType(Class.forName(((CtaportletattrsGen)portletAttribute).getPropertyType()));
				portletAttributeDescriptors.put(dynamicPropertyDescriptor.getName(), dynamicPropertyDescriptor);
			}			
			portletAttributeClassInfo = new PortletAttributeResourceClassInfo(portletAttributeDescriptors);
			portletAttributeClassInfo.setResourceClassLoader(
				ClasspathManager.getInstance().getProjectClassLoader(cmcontext));
			// Portlet infos get no context id on either path. Only the class loader differs
			// between success and failure.
			return portletAttributeClassInfo;
		} catch (Exception e) {
			e.printStackTrace();
			portletAttributeClassInfo = new PortletAttributeResourceClassInfo(null);
			// TODO - What should be the effect in case of unrecoverable error?				
		}  
		return portletAttributeClassInfo; 
	}
	/**
	* Obtains the name of the bean that generated the corresponding type of resource
	* @return The name of the generator bean (for beans), or null if the
	* resource type has no generator bean
	* @param resourceType - The resource type in question
	* @ibm-api 
	*/	
	public String getBeanName(String resourceType){
		String beanName = null;
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "getBeanName", resourceType);
		try { 
			// Only the six authorable attribute types have a bean name. DATE, BROWSER and the bean
			// attribute types return null. A null key makes Hashtable throw, and that exception is
			// printed and null returned.
			if (attributeTypeToBeanNameMap.containsKey(resourceType))  
				beanName = (String)attributeTypeToBeanNameMap.get(resourceType); 
		} catch (Exception e) { 
			e.printStackTrace();		
		}
		return beanName;
	}
    
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// A missing class is reported as NoClassDefFoundError carrying the original message.
			// Callers in static initialization therefore fail class loading instead of getting
			// null.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * These class objects are filled on first use by the ternary lookups above and are never
	 * cleared.
	 */
	static Class sessionAttributeClass;
	static Class requestAttributeClass;
	static Class requestParameterClass;
	static Class portletAttributeClass;
	static Class categoryCountAttributeClass;
	static Class actionCountAttributeClass;
	static Class requestAttributeManagerAuthorClass;
	static Class sessionAttributeManagerAuthorClass;
	static Class requestParameterManagerAuthorClass;
	static Class categoryCountAttributeManagerAuthorClass;
	static Class actionCountAttributeManagerAuthorClass;
	static Class portletAttributeManagerAuthorClass;

}
