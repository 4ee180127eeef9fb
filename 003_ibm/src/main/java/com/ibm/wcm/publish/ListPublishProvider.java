package com.ibm.wcm.publish;

import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
import com.ibm.wcm.resources.Rsschannelitem;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListPublishProvider extends AbstractPublishProvider {
	
	/**
	 * Entries in "selectedIds" are newline-separated, each of the form
	 * escapedResourceId=beanClassName.
	 */
	private static final Character DELIM = new Character('\n');
	
	/**
	* Returns an Enumeration of resources to be published
	*
	* @param context The <code>cmcontext</code> object with the information about the current
	* CM context of the viewports.
	* @param resType The resource type to be queried.  It must be a class name
	* @param lastPublished A <code>long</code> value representing when the resources were last published
	* @result An <code>Enumeration</code> of resources to republish
	*/
	public Enumeration getResources(Cmcontext context, String resType, Long lastPublished) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {	
			Logger.traceEntry(this, "getResources", new Object[] {resType, lastPublished} );
		}
		// The value is required; tokenize throws on a null string.
		String selectedIds = (String)parameters.get("selectedIds");
		
		trace("getResources()", "selectedIds = " + selectedIds);

		AuthoringManagerWrapper domain = CMUtility.getAuthoringManagerWrapperFromName(context, resType);
		
		if (domain == null) {
			return null;
		}
		
		List results = new ArrayList();
				
		// Get the list from selection
		List tokenList = tokenize(selectedIds, DELIM, false);

		Iterator i = tokenList.iterator();

		while (i.hasNext()) {
			String beanName = "";
			String resId = "";
			
			String token = (String)i.next();
			
			int index = -1;			
			index = token.indexOf("=");
			
			// Tokens without '=' are skipped. Splitting is at the first '=', so the id part must
			// not contain an unescaped '='.
			if (index != -1) {
					resId = token.substring(0, index);
					
					resId= CMUtility.unescapeForResourceList(resId);
					
					beanName = token.substring(index + 1);
					
					trace("getResources()", "resid = " + resId);
					trace("getResources()", "beanName = " + beanName);
					trace("getResources()", "resType = " + resType);

				// We will only republish if the resource is in the correct collection
					if (beanName.trim().equalsIgnoreCase(resType)) {
						trace("getResources()", "beanName matches");
						// get hold of the resource
						Resource resource = domain.findById(resId, context);

						// PUBLISHABLE values: null, "" or "2" mean use the default and are
						// republished; "1" means republish; anything else is skipped.
						String publishable = (String)resource.get("PUBLISHABLE");
						
						// Resources need to either be defaulted to publishable or marked as publishable to republish
						boolean useDefault = (publishable == null) || (publishable.equals("")) || (publishable.equals("2"));
						
						// Need to check if the resource is either supposed to be use the collection's setting
						// or in the case of an *actual* resource, it is also invalid to republish otherwise
						if (useDefault == false && !publishable.equals("1")) {
							trace("getResources()", "resource is not publishable");
							continue;
						}
						else {
							// More metadata stuff - see if last modified date is greater than last publication
							trace("getResources()", "resource is publishable");
							WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(resource);
							if (md != null) {
								trace("getResources()", "md is not null");
								
								long value = md.getLastModifiedAslong();
								
								trace("getResources()", "value = " + value);
								// Only resources modified strictly after lastPublished are
								// included. lastPublished must not be null.
								if (value > lastPublished.longValue()) {
									trace("getResources()", "adding resource to list");
									results.add(resource);
								}
							}
							else {
								trace("getResources()", "metadata is null");
							}
						}
					}
					else {
							trace("getResources()", "beanName does not match");
					}
			}
		}
		
		// Unlike EditionPublishProvider, this returns an empty (non-null) enumeration when nothing
		// matches, unless the channel-item filter turns it into null.
		Enumeration enumItems = Collections.enumeration(results);
		
		if (resType.equals(Rsschannelitem.class.getName())) {
			enumItems = filterChannelItems(enumItems, context);
		}

		Logger.traceExit("PublishCommand", "getResources");
		
		return enumItems;
	}
	

	/**
	* Returns the resource collections of the current project
	* that were selected for publishing.
	*
	* @return List of <code>resourcecollection</code>s for the current project
	*/
	public List getCollections() {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {	
			Logger.traceEntry(this, "getCollections", new Object[] {} );
		}
		Cmcontext context = (Cmcontext)parameters.get("cmcontext");

		Logger.traceExit("PublishCommand", "getCollections");
		
		return filterCollections(context);
	}

	/**
	* Filters the collections selected in the resources pane.  Based on
	* the format of the list that is returned, it can be determined
	* which collections were selected to be republished.
	*
	* @param context The <code>cmcontext</code> object with the information about the current
	* CM context of the viewports.
	* @return A List of <code>resourcecollection</code>s
	*/
	private List filterCollections(Cmcontext context) {
		List filterList = new ArrayList();
		// Keyed by collection type, so a type selected through several tokens contributes only one
		// collection, and the last match wins.
		Map filteredCollectionMap = new HashMap();
		
		ResourcecollectionManager collectionManager = new ResourcecollectionManager();
		List collectionList = collectionManager.getResourceCollectionsToPublishByProjectId(context.getProjectId(), context);

		
		String selectedIds = (String)parameters.get("selectedIds");
		trace("filterCollections", "selectedIds: " + selectedIds);
		
		List tokenList = tokenize(selectedIds, DELIM, false);

		Iterator i = tokenList.iterator();

		while (i.hasNext()) {
			String beanName = "";
			
			String token = (String)i.next();
			trace("filterCollections", "token: " + token);

			int index = -1;			
			index = token.indexOf("=");
			
			if (index != -1) {
				beanName = token.substring(index + 1).trim();
				trace("filterCollections", "beanName = " + beanName);
				
				if (!filteredCollectionMap.containsKey(beanName)) {
					trace("filterCollections", "not in the map");
					Iterator j = collectionList.iterator();
					while (j.hasNext()) {	
						Resourcecollection collection = (Resourcecollection)j.next();
						trace("filterCollections", "comparing to: " + collection.getTYPE());
						if (beanName.equals(collection.getTYPE())) {
							filteredCollectionMap.put(collection.getTYPE(), collection);							
							trace("filterCollections", "added to collectionList: " + collection.getTYPE());
						}
					}
				}
				
			}
		}
		
		Collection mapValues = filteredCollectionMap.values();

		Iterator i1 = mapValues.iterator();
		
		while (i1.hasNext()) {
			filterList.add(i1.next());
		}
		
		trace("filterCollections", "returning " + filterList.size() + " collections");
		
		return filterList;
	}

	
	/**
	 * Divides a string into its components, separated by the given delimeter.
	 *
	 * @param str The String object to split up based on the delimeter 
	 * @param delim A Character representing the delimeter to use to separate the 
	 * string into components
	 * @param returnDelims Whether to include the delimeter tokens in the resulting list
	 * 
	 */

	private List tokenize(String str, Character delim, boolean returnDelims) {
		List innerTokenList;

		innerTokenList = new ArrayList();		

		int position, lastPosition;
	
		position = 0;
		lastPosition = -1;			
		
		for (int i = 0; i < str.length();  i++) {
			
			Character c = new Character(str.charAt(i));
		
			if (c.equals(delim)) {
					lastPosition = i;
					
					// add the classname
					innerTokenList.add(str.substring(position, i));
					
					if (returnDelims) {					
						// add delimeter
						innerTokenList.add(delim.toString());
					}
					
					position = i + 1;
			}
		}
		
		// When no delimiter was found, lastPosition stays -1, so the whole string is
		// added as the only token.
		if (lastPosition == -1) {			
			innerTokenList.add(str);
		}
		else {				
			innerTokenList.add(str.substring(lastPosition + 1, str.length()));
		}
		
		return innerTokenList;
	}

    
    private static void trace(String method, String data) {
    }

}
