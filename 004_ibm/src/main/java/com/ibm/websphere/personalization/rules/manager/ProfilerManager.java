/*
 * Answers two kinds of question by running profiler rules for the current request: which profiles
 * the visitor falls into, and which resources belong to given profiles. The three membership
 * checks build the same input (a map holding the scope id and the executor obtained for the
 * context), fire the named rule through that executor, and compare the returned array of profile
 * names with the requested names, ignoring case. The three group-member lookups all lead into one
 * private method. That method resolves a rule name to its stored XML in the scope's rule folder,
 * then hands the XML to a new interpreter along with the profile names, an and/or keyword and the
 * collection name. getScopeId supplies the scope for both paths, and the class keeps no instance
 * fields between calls.
 */
package com.ibm.websphere.personalization.rules.manager;

import com.ibm.wcp.runtime.ScopeManager;
import com.ibm.websphere.brb.BusinessRuleBeansException;
import com.ibm.websphere.brb.mgmt.IRuleFolder;
import com.ibm.websphere.brb.mgmt.RuleMgmtHelper;
import com.ibm.websphere.personalization.AbstractRuleExecutor;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.RuleMitigator;
import com.ibm.websphere.personalization.rules.PznXMLInterpreter;
import com.ibm.websphere.personalization.rules.XMLConstants;
import com.ibm.ws.brb.RuleCopy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ProfilerManager {

  private static final String copyright = 
  "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
    * Indicate whether the visitor tracked by this Profiler Rule is included in
    * the profile with the given ProfileName.
    */
  public boolean isProfiledAs(
		String profilerRuleName, 
		String profileName, 
		RequestContext context) 
		throws Exception 
	{
    // The executor is looked up per context and also placed in the firing map, so the rule has
    // access to the executor that fired it.
    AbstractRuleExecutor ruleExecutor = RuleMitigator.getInstance(context);
    
    HashMap firingParams = new HashMap();    
    String scopeId = getScopeId(context);      
    // The rule reads its inputs under the keys "scopeId" and "ruleExecutor", and receives the map
    // as the only element of the input array.
    firingParams.put("scopeId", scopeId);
    firingParams.put("ruleExecutor", ruleExecutor);

    Object[] ruleInput = new Object[] {firingParams};
    Object content = ruleExecutor.fire (context, ruleInput, profilerRuleName);
    boolean tORf = false;
    //make sure content isn't null and its returning a result of type String
    if (content != null && content.getClass().isArray() && ((Object[])content).length > 0) {
      if (((Object[])content)[0] instanceof String) {
        //lets loop through to matter how many profiles are returned
        for (int i = 0; i < ((Object[])content).length; i++) {
          if (((String)((Object[])content)[i]).equalsIgnoreCase(profileName)) {
            tORf = true;
          }
        }
        return tORf;
      }
      else
        return tORf;
    }
    else   
      return tORf;
	}

  /**
    * Indicate whether the visitor tracked by this Profiler Rule is included in ALL 
    * of the profiles with the given ProfileNames. Returns 
    * <code>true</code> if contained in all or 
    * <code>false</code> otherwise.
    * 
    * @param profilerRuleName specify the Profiler Rule Name that is processed 
    * @param profileNames specify the Profile Names to check for membership
    * @return <code>true</code> if ALL
    *
    */
  public boolean isProfiledAsAll(
		String profilerRuleName, 
		String[] profileNames,
		RequestContext context)
  	throws Exception 
	{
    AbstractRuleExecutor ruleExecutor = RuleMitigator.getInstance(context);
    
    Map firingParams = new HashMap();    
    String scopeId = getScopeId(context);      
    firingParams.put("scopeId", scopeId);
    firingParams.put("ruleExecutor", ruleExecutor);

    Object[] ruleInput = new Object[] {firingParams};
    Object content = ruleExecutor.fire (context, ruleInput, profilerRuleName);
    
    // Starts as true, so a null or empty result, or a null or empty profileNames, returns true.
    boolean tORf = true;
    //make sure content isn't null and its returning a result of type String
    if (content != null && content.getClass().isArray() && ((Object[])content).length > 0) {
      if (((Object[])content)[0] instanceof String && profileNames != null && profileNames.length > 0) {
        //lets loop through to matter how many profiles are returned
        for (int j = 0; j < profileNames.length; j++) {
          // Every requested name must match some returned name, ignoring case, or false is
          // returned. With content {"gold"} and names {"GOLD"} the answer is true. With content
          // {"gold","silver"} and names {"gold"} the answer is also true.
          boolean found = false;
          for (int i = 0; i < ((Object[])content).length; i++) {
            if (((String)((Object[])content)[i]).equalsIgnoreCase(profileNames[j])) {
              found = true;
            }
          }  
          if (!found) {
            tORf = false;
            return tORf;
          }
        }
        return tORf;
      }
      else
        return tORf;
    }
    else   
      return tORf;
  }

  /**
    * Indicate whether the visitor tracked by this Profiler Rule is included in ANY 
    * of the profiles with the given ProfileNames. Returns 
    * <code>true</code> if contained in any
    * or <code>false</code> otherwise.
    * 
    * @param profilerRuleName specifies the Profiler Rule Name that is processed
    * @param profileNames specifies the Profile Names to check for membership 
    * @return <code>true</code> if ANY is contained
    *
    */
  public boolean isProfiledAsAny(
		String profilerRuleName, 
		String[] profileNames,
		RequestContext context)
  	throws Exception 
	{
    AbstractRuleExecutor ruleExecutor = RuleMitigator.getInstance(context);
    
    HashMap firingParams = new HashMap();    
    String scopeId = getScopeId(context);      
    firingParams.put("scopeId", scopeId);
    firingParams.put("ruleExecutor", ruleExecutor);

    Object[] ruleInput = new Object[] {firingParams};
    Object content = ruleExecutor.fire (context, ruleInput, profilerRuleName);
    
    // Starts as false, so a null or empty result, or no requested names, returns false.
    boolean tORf = false;
    //make sure content isn't null and its returning a result of type String
    if (content != null && content.getClass().isArray() && ((Object[])content).length > 0) {
      if (((Object[])content)[0] instanceof String && profileNames != null && profileNames.length > 0) {
        //lets loop through to matter how many profiles are returned
        for (int i = 0; i < ((Object[])content).length; i++) {
          // Returns true on the first returned/requested pair that matches ignoring case. With
          // content {"a","b"} and names {"x","B"}, the pair "b"/"B" ends the search.
          for (int j = 0; j < profileNames.length; j++) {
            if (((String)((Object[])content)[i]).equalsIgnoreCase(profileNames[j])) {
              tORf = true;
              return tORf;
            }
          }  
        }
        return tORf;
      }
      else
        return tORf;
    }
    else   
      return tORf;
  }

  /**
    * Get an array of the names of all resources that the visitor tracked by this Profiler Rule is 
    * included in with the given ProfileName.
    * @param nameOfResourceCollection Specify the given resource collection the profiler rule is going to process on
    * @param profilerRuleName specifies the Profiler Rule Name that is processed
    * @param profileName specifies the Profile Name to check for membership
    * @return an array of the names of all resources that are included in the profile
    */
  public Object[] getGroupMembers( String nameOfResourceCollection, String profilerRuleName, String profileName, RequestContext context) 
  throws com.ibm.websphere.personalization.PersonalizationException
  {
    // A single name becomes a one-element array, so AND and OR would give the same answer; AND is
    // passed.
    return performGetGroupMembers( nameOfResourceCollection, profilerRuleName, new String[]{profileName}, context, XMLConstants.AND );
  }

  /**
    * Get an array of the names of all resources that the visitor tracked by this Profiler Rule is 
    * included in with the given ProfileNames. These are resources from the
    * specified resource collection that are included in ALL of the given
    * Profiles.
    * 
    * @param nameOfResourceCollection 
    *      	Specify the given resource collection the profiler rule is going to process on
    * @param profileNames 
    *      	specifies the Profile Names to check for membership
    * @param profilerRuleName specifies the Profiler Rule Name that is processed
    * @return an array of the names of all resources that are included in ALL the profiles
    *
    */
  public Object[] getGroupMembersAll(String nameOfResourceCollection, String profilerRuleName, String[] profileNames, RequestContext context) 
  throws com.ibm.websphere.personalization.PersonalizationException
  {
    return performGetGroupMembers( nameOfResourceCollection, profilerRuleName, profileNames, context, XMLConstants.AND );
  }

    /**
    * Get an array of the names of all resources that the visitor tracked by this Profiler Rule is 
    * included in with the given ProfileNames. These are resources from the
    * specified resource collection that are included in ANY of the given
    * Profiles.
    * @param nameOfResourceCollection 
    * 		Specify the given resource collection the profiler rule is going to process on
    * @param profileNames 
    * 		specifies the Profile Names to check for membership
    * @param profilerRuleName specifies the Profiler Rule Name that is processed
    * @return an array of  the names of all resources that are included in ANY of the profiles 
    *
    */
  public Object[] getGroupMembersAny(String nameOfResourceCollection, String profilerRuleName, String[] profileNames, RequestContext context) 
  throws com.ibm.websphere.personalization.PersonalizationException
  {
    // OR asks the interpreter for resources found in at least one of the profiles, where
    // getGroupMembersAll passes AND.
    return performGetGroupMembers( nameOfResourceCollection, profilerRuleName,  profileNames, context, XMLConstants.OR );
  }

  private Object[] performGetGroupMembers( String nameOfResourceCollection, String profilerRuleName, String[] profileNames, RequestContext context, String combiningOperation) 
  throws com.ibm.websphere.personalization.PersonalizationException
  {
	try {
		// figure out if the profilerRuleName is a rule name or a rule xml
		// if it is a rule name, look up the rule xml in the scope folder
	    if( !profilerRuleName.startsWith( "<?xml" ))
	    {
		    IRuleFolder fld = RuleMgmtHelper.getRootFolder();
		    String scopeId = getScopeId(context);
		    // The folder path is "ibm-wcp" itself, or "ibm-wcp/" plus the scope, so a scope of
		    // "shop" searches "ibm-wcp/shop".
		    if (!scopeId.equals("ibm-wcp"))
		    	scopeId = "ibm-wcp/" + scopeId;
		    fld = fld.getSubFolder(scopeId);
		    // With exactly one match, the rule's user-defined data replaces the name and is used
		    // as the rule XML from here on. With no match a PersonalizationException is thrown.
		    // With more than one match, the name is passed on unchanged.
		    Collection ruleList = fld.findRulesByName(profilerRuleName, false, 1);
			if (ruleList.size()==1) {
      			RuleCopy rule = (RuleCopy)ruleList.toArray()[0];
      			profilerRuleName = rule.getUserDefinedData();
			}
			else if (ruleList.size() == 0) {
				throw new PersonalizationException("No Rule found by the name of: " + profilerRuleName);
			}
	    }
	  }
	catch (BusinessRuleBeansException brbe) {
		throw new PersonalizationException("Rule lookup failed for: " + profilerRuleName + ": " + brbe.getMessage());
		}
	catch (RemoteException re) {
		throw new PersonalizationException("Rule lookup failed for: " + profilerRuleName + ": " + re.getMessage());
		}
    // A new interpreter is built on every call. init must run before evaluateXML, and evaluateXML
    // receives the profile names, the combining keyword and the collection name in that order.
    PznXMLProfilerActionInterpreter profilerInterpreter = new PznXMLProfilerActionInterpreter();
    ( (PznXMLInterpreter)profilerInterpreter).init(profilerRuleName);
    return profilerInterpreter.evaluateXML( context, new Object[] { profileNames, combiningOperation, nameOfResourceCollection }, new HashMap() );
  } 


    /**
      * Get an Array of all the MemberNames (names of members in a Profile Group) for a given
      * profile group and member (wildcarded) filter.
      * Not implemented; always returns <code>null</code>.
      * 
      * @param profiler specify the profiler name 
      * @param wildcardedFilter 
      *           specify the filter
      * @return <code>null</code>
      */
    public String[] getProfilesLike( String profiler, String wildcardedFilter ) { 
     // Always returns null, so callers must handle a null array.
     return null;
    };

    /**
      * Get an Array of all the MemberNames (names of members in a Profile Group) for the given
      * profilers and member (wildcarded) filter.
      * 
      * @param profilers specify the profiler names 
      * @param wildCardFilter 
      *           specify the filter
      * @return Array of all profiles satisfying the condition
      */
    public String[] getProfilesLike( String[] profilers, String wildCardFilter ) { 
    	// Collects each profiler's matches in the order the profilers are given, skipping null
    	// results. Because the single-profiler overload returns null, the result here is an empty
    	// array, and a null or empty profilers array also gives an empty array, never null.
    	Vector returnVector = new Vector();
    	if( profilers != null && profilers.length > 0 ) {
    		for( int i = 0; i < profilers.length; i++ ) {
    			String[] newArray = getProfilesLike( profilers[i], wildCardFilter );
    			if( newArray != null ) {
    					for( int j = 0; j < newArray.length; j++ ) {
    					returnVector.add( newArray[j] );
    				}
     			}	
 			}
 		}
    	// Copies the collected matches into a String[] of exactly their count.
    	String[] returnArray = new String[ returnVector.size() ];
    	for( int i = 0; i<returnVector.size(); i++ ) {
    		returnArray[i] = (String)returnVector.elementAt( i );
		}
    	return returnArray;
    };

	/**
	 * Resolve the scope id from the session, then the application scope,
	 * falling back to "ibm-wcp".
	 */
  	protected String getScopeId( RequestContext requestContext )
  	 {
		// The session attribute "wcp.scopeId" wins. An empty or missing value falls back to the
		// application scope, and then to "ibm-wcp". For example, a session value of "shop" returns
		// "shop", while no session value and no application scope returns "ibm-wcp".
		String scopeId = (String) requestContext.getSessionAttribute(
             "wcp.scopeId" );
        
        if ( requestContext != null && (scopeId == null || scopeId.length() == 0) )
            scopeId = ScopeManager.getApplicationScope( requestContext );
        
        if (scopeId == null || scopeId.length() == 0)
            scopeId = "ibm-wcp";
        
        return scopeId;
	 }
     
}
