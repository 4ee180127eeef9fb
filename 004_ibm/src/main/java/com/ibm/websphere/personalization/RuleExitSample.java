/*
 * Sample RuleExit that prints the rule, campaign and request details before execution and swaps
 * one specific request user id for another. It logs the results and returns them unchanged.
 */
package com.ibm.websphere.personalization;

public class RuleExitSample implements RuleExit {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";
	
	public RuleExitSample() {
		
	}
	
	public void aboutToExecuteRule(RuleTrigger contentSpot, RequestContext requestContext) {
		System.out.println("RuleExitSample.aboutToExecuteRule(" + contentSpot.getRuleName() + ")");
		System.out.println("   campaign:" + contentSpot.getCampaignName());
		System.out.println("   requestUser:" + requestContext.getRequestUsername());
		System.out.println("   requestDate:" + requestContext.getRequestDate());
		System.out.println("   resourceContext:" + requestContext.getResourceContext());
		System.out.println("   RemoteHost:" + requestContext.getRemoteHost());
		
		// replaces one specific request user with another
		if ( requestContext.getRequestUsername().equals("000330") ) {
			// The context is changed in place, so the rule that runs next sees the new user id;
			// the following print shows the new value.
			System.out.println("   !! changing user 000330 to 000010");
			requestContext.setRequestUsername("000010");
			System.out.println("   requestUser:" + requestContext.getRequestUsername());			
		}
		
	}
	
	public String[] getFilteredResults(RuleTrigger contentSpot, RequestContext requestContext, String[] originalResults) {
		System.out.println("RuleExitSample.getFilteredResults(String[]) - results are:");
		// Prints each result with its index and returns the same array, so no result is removed,
		// added or reordered.
		for (int i = 0; i < originalResults.length; i++) {
			System.out.println("i=" + i + " content:" + originalResults[i]);
		}
		return originalResults;
	}
	
	public Object[] getFilteredResults(RuleTrigger contentSpot, RequestContext requestContext, Object[] originalResults) {
		System.out.println("RuleExitSample.getFilteredResults(Object[]) - results are:");
		// Same logging as the String[] variant; the input array itself is returned.
		for (int i = 0; i < originalResults.length; i++) {
			System.out.println("i=" + i + " content:" + originalResults[i]);
		}
		return originalResults;		
	}
}
