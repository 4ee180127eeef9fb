/*
 * Authoring manager for the request attribute collection. It names the collection, builds
 * attribute objects for its generated superclass through createResource, and forwards trace calls
 * to Logger. Each delete goes through the inherited delete with a hard-delete flag set in the
 * request's resource context, and the flag's earlier state is restored afterwards. Init and the
 * map constructor do nothing.
 */
package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.gen.CtarequestattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtarequestattrsGenAuthoringManager;

import java.util.Map;

public class CTARequestAttributeManagerAuthor extends CtarequestattrsGenAuthoringManager {

    public static final String REQUESTATTRIBUTE_TABLE_NAME    = "CTAREQUESTATTRS";
    public static final String REQUESTATTRIBUTE_COLLECTION_NAME = "CTARequestAttribute";

    public static final String PROPERTYNAME_COLUMN_NAME    = "WCPPROPERTYNAME";
	
	
	/** Creates a new instance of CTARequestAttributeManagerAuthor */
	public CTARequestAttributeManagerAuthor() {
	}

	public CTARequestAttributeManagerAuthor(Map propertiesMap) {
	}
	
	public String getResourceCollectionName(){
		return REQUESTATTRIBUTE_COLLECTION_NAME;
	}


	/**
	 * Expects the request's resource context to be a Cmcontext; any other type fails the cast
	 * before the flag is touched.
	 */
	public void delete(Resource resource, com.ibm.websphere.personalization.RequestContext context) throws DeleteResourceException {
		// Force a hard delete for this call.
		Cmcontext cmcontext = (Cmcontext)context.getResourceContext();
		Object oldHardDelete = null;
		// Saves the caller's value. If the key was already set, that value is put back after the
		// delete; if not, the key is removed.
		oldHardDelete = cmcontext.get(Cmcontent.HARD_DELETE_KEY);
		cmcontext.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);

		// The restore below runs even if the delete throws, so the hard-delete flag does not stay
		// set in the context.
		try {
			super.delete(resource, context);
		}
		finally {
			// Restore the context back to its old state.
			if(oldHardDelete == null){
				cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
			}
			else{
				cmcontext.put(Cmcontent.HARD_DELETE_KEY, oldHardDelete);
			}
		}


	}
	


	/**
	 * Makes resources built by this manager CTARequestAttribute instances that carry the given id.
	 */
	protected CtarequestattrsGen createResource(String id) {
		return new CTARequestAttribute(id);
	}


	public void init(com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.InitException {
	}


	/**
	 * Entry and exit tracing is controlled by the ENTRYEXIT level; debug tracing below is
	 * controlled by L3.
	 */
	protected boolean isTraceEntryEnabled(){
		return Logger.isTraceEnabled(Logger.ENTRYEXIT);
	}
	
	protected void traceEntry(Class aSourceClass, String aMethodName, Object[] someParameterArray){
		Logger.traceEntry(aSourceClass.getName(), aMethodName, someParameterArray);
	}
	
	protected void traceExit(Class aSourceClass, String aMethodName, Object aReturnObject){
		Logger.traceExit(aSourceClass.getName(), aMethodName, aReturnObject);
	}


	protected boolean isTraceDebugEnabled(){
		return Logger.isTraceEnabled(Logger.L3);
	}
	
	protected void traceDebug(Class aSourceClass, String aMethodName, String aMessage){
		Logger.trace(Logger.L3, aSourceClass.getName(), aMethodName, aMessage);
	}
	
	

}
