/*
 * Supplies the publishable resources and resource collections of one view, whose numeric id is
 * read from the inherited parameters map under "viewId". getResources resolves the view through
 * CMViewManager and takes the resources it offers for publishing since a timestamp. It keeps those
 * marked publishable whose runtime class name equals the requested type, and sends channel items
 * through filterChannelItems. getCollections resolves the same view and matches the class of each
 * of its resources to the collections configured for the context's project.
 */
package com.ibm.wcm.publish;

import com.ibm.wcm.resources.CMView;
import com.ibm.wcm.resources.CMViewManager;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.Resourcecollection;
import com.ibm.wcm.resources.ResourcecollectionManager;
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

public class ViewPublishProvider extends AbstractPublishProvider {
private final static String CLASS_NAME = ViewPublishProvider.class.getName();
	
public Enumeration getResources(Cmcontext cmcontext, String type, Long lastPublishTimestamp) {
	

		

		
	


	CMView view=getView(cmcontext);
	
		
		// getView returns null when "viewId" is missing or not an integer; no resources are
		// supplied then.
		if (view==null)
			return Collections.enumeration(Collections.EMPTY_LIST);
		Enumeration enumResources= view.getResourcesForPublish(cmcontext,lastPublishTimestamp);
		
		
	
		
		List specificResources= new ArrayList();
		//filter only resources of specified type
		while (enumResources.hasMoreElements()){
			Resource res=(Resource)enumResources.nextElement();
			String publishAttr= (String)res.get("PUBLISHABLE");
			// A PUBLISHABLE value that is absent or exactly "1" keeps the resource; any other
			// value, such as "0", skips it.
			if (!(publishAttr==null || publishAttr.equals("1")))
				continue;
			
			// The comparison is on the exact runtime class name, so a subclass of the requested
			// type does not match.
			if (res.getClass().getName().equals(type)) {
				specificResources.add(res);
			}
			

			
		}
		Enumeration result=Collections.enumeration(specificResources);
		
		
		//filter if type=rsschannelitem
		Class class0=cachedRsschannelitemClass == null ? cachedRsschannelitemClass = loadClass("com.ibm.wcm.resources.Rsschannelitem") : cachedRsschannelitemClass;
		if (type.equals(class0.getName()))
			result=filterChannelItems(result,cmcontext);
		
		return result;
}


private CMView getView(Cmcontext cmcontext) {
	CMView resultView=null;
	
	// A missing or non-numeric "viewId" makes parseInt throw, which is logged; a view is only
	// looked up for a parsed id.
	String sView=(String)parameters.get("viewId");
	int id=0;
	try {
		id=Integer.parseInt(sView);
	} catch (Exception e) {
	    Logger.log(Logger.ERROR, CLASS_NAME, "getResources", "logWCMExp0", e);
		return null;
	}
	CMViewManager cmViewManager=new CMViewManager();
	resultView=cmViewManager.findById(id, cmcontext);
	return resultView;
}

public List getCollections(){
    if (Logger.isTraceEnabled(Logger.ENTRY)) {
        Logger.traceEntry(this, "getCollections", new Object[] {});
    }
    
	// Unlike getResources, the context comes from the parameters map under "cmcontext" rather than
	// from an argument.
	Cmcontext cmContext = (Cmcontext) parameters.get("cmcontext");
	CMView resultView=null;
	
	String sView=(String)parameters.get("viewId");
	int id=0;
	try {
		id=Integer.parseInt(sView);
	} catch (Exception e) {
		Logger.log(Logger.ERROR, CLASS_NAME, "getResources", "logWCMExp0", e);
		return null;
	}
	CMViewManager cmViewManager=new CMViewManager();
	resultView=cmViewManager.findById(id, cmContext);

	Enumeration enum0= resultView.getResources(cmContext);
	
	List list=filterCollections(cmContext,enum0);
    Logger.traceExit("PublishCommand", "getCollections");
	

	return list;
}

/**
 * Keys the result map by class name, so each resource class yields at most one collection; if
 * several configured collections share a TYPE, the last one iterated wins. A class that matched
 * nothing is scanned again on its next resource.
 */
private List filterCollections(Cmcontext cmcontext, Enumeration enum0) {
	List result= new ArrayList();
	Map map=new HashMap();
	ResourcecollectionManager manager= new ResourcecollectionManager();
	List configuredResources=manager.getResourceCollectionsToPublishByProjectId(cmcontext.getProjectId(),cmcontext);
	while (enum0.hasMoreElements()){
		Resource res=(Resource)enum0.nextElement();
		if (map.containsKey(res.getClass().getName()))
			continue;
		for (Iterator i= configuredResources.iterator();i.hasNext();){
			Resourcecollection col=(Resourcecollection)i.next();
			if (!res.getClass().getName().equals(col.getTYPE()))
				continue;
			map.put(col.getTYPE(),col);
		}
		
	}
	
	// The list follows HashMap order, which is not the view's resource order.
	Collection col2=map.values();
	for (Iterator i=col2.iterator();i.hasNext();)
		result.add(i.next());
	return result;
}

static Class cachedViewPublishProviderClass;
static Class cachedRsschannelitemClass;
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

}
