/*
 * Chooses a CampaignsFinder for the request: a CampaignsFinderRuntime in normal mode, or a class
 * loaded by name in preview mode. The preview class is loaded reflectively, so this class has no
 * compile-time dependency on it.
 */
package com.ibm.websphere.personalization;

import com.ibm.websphere.personalization.campaigns.CampaignsFinder;
import com.ibm.websphere.personalization.campaigns.CampaignsFinderRuntime;

/**
 * This class picks the campaigns finder suited to the current environment
 * (runtime or preview).
 * Ex:
 * CampaignsFinder finder;
 * finder = CampaignMitigator.getInstance(requestContext);
 
 * @ibm-no-extend 
 * @ibm-not-implement 
 */
public class CampaignMitigator  
{
private static final String copyright= "Licensed Materials - Property of IBM" +"\n\n" + "5724-B88" + "\n\n" + "© Copyright IBM Corp.  2001, 2002";
/**
 * Find an instance of the campaigns finder.
 
 * @return com.ibm.websphere.personalization.campaigns.CampaignsFinder, or null if the preview finder cannot be loaded
 * @param requestContext RequestContext 
 */
public static CampaignsFinder getInstance (RequestContext requestContext) throws PersonalizationException 
{
	// Stays null when the preview class can't be found, accessed or instantiated, so callers must
	// check for null.
	CampaignsFinder campaignInstance=null;
	try
	{
		// requestContext must not be null. A null value throws NullPointerException, which no
		// catch below handles.
		if(!requestContext.isPreviewMode())
			campaignInstance= new CampaignsFinderRuntime();
		else	
			//  Load module reflectively.
			
			campaignInstance= (CampaignsFinder) Class.forName("com.ibm.websphere.personalization.resources.CTACampaignManagerAuthor").newInstance();
	}
	catch(ClassNotFoundException cnfe)
	{
	
	}
	catch(IllegalAccessException iae)
	{
		
	}
	catch(InstantiationException ie)
	{
		
	}
	// Only the three reflective exceptions are swallowed. A loaded class that doesn't implement
	// CampaignsFinder fails the cast with an unchecked ClassCastException.
	return campaignInstance;
}
}
