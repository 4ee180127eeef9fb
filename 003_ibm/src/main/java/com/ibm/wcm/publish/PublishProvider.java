package com.ibm.wcm.publish;

import com.ibm.wcm.resources.Cmcontext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public interface PublishProvider {

	public void init(String type, Hashtable parameters);

	public String getType();
	
	/**
	* Returns an enumeration of resources to be published
	*
	* @param context The <code>cmcontext</code> object with the information about the current
	* CM context of the viewports.
	* @param resType The resource type to be queried.  It must be a class name
	* @param lastPublished A long value representing when the resources were last published
	* @result A resulting enumeration from querying the resources
	*/
	public Enumeration getResources(Cmcontext context, String resType, Long lastPublished);

	/**
	* Returns a List of <code>resourcecollection</code> objects that belong
	* to the current project and are to be published.
	*
	* @return A List of  <code>resourcecollection</code> objects qualifying for republishing
	*/

	public List getCollections();
	
		
	/**
	 * May return null when there is nothing to delete.
	 */
	public Enumeration getDeletedResources(Cmcontext context, String resType, Long lastPublished);
	
	
}
