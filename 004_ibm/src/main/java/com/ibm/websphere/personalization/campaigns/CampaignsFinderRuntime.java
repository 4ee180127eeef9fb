/*
 * Supplies the concrete campaign and rule-mapping lookups. On each call it chooses between an
 * in-memory source held by CampaignManager and direct finder queries on the Campaigns and
 * RuleMappings EJB homes. Cached results are filtered here to entries whose start and stop bracket
 * the compare time, while direct results rely on the finder's own query. Campaigns then pass
 * through the inherited priority grouping and weighted shuffle, but rule mappings are returned in
 * the order they were found.
 */
package com.ibm.websphere.personalization.campaigns;

import com.ibm.ejs.ras.Tr;
import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.Campaigns;
import com.ibm.servlet.personalization.campaigns.CampaignsHome;
import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappings;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingsHome;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.wcp.runtime.campaigns.CampaignManager;
import com.ibm.websphere.personalization.RequestContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.ejb.FinderException;
import javax.rmi.PortableRemoteObject;

/**
 * This is the main interface to the runtime library for Finding Campaigns data.
 */
public class CampaignsFinderRuntime extends CampaignsFinder {

    /**
     * Looked up once when the class loads and shared by all instances. Only the direct, non-cached
     * paths use these homes.
     */
    private static RuleMappingsHome ruleMappingsHome = (RuleMappingsHome)EJSUtil.getHome("RuleMappings", RuleMappingsHome.class);
    private static CampaignsHome campaignsHome = (CampaignsHome)EJSUtil.getHome("Campaigns", CampaignsHome.class);
    /**
     * Set in the constructor and read only while the cache flag is on.
     */
    protected CampaignManager campaignManager;

    public CampaignsFinderRuntime() {
    	
        if (tc.isEntryEnabled())
            Tr.entry(tc, "CampaignsFinderRuntime.CampaignsFinderRuntime()");
    	
        campaignManager = com.ibm.wcp.runtime.campaigns.CampaignManager.getInstance();
    }
    
    public ICampaignValue[] findActiveCampaignsByStateAndTime(String scopeId, 
                                                              java.sql.Timestamp compareTime,
                                                              RequestContext requestContext)
        throws FinderException, java.rmi.RemoteException

    {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "CampaignsFinderRuntime.findActiveCampaignsByStateAndTime - scopeId=" + scopeId + 
                     " compareTime=" + compareTime + 
                     " requestContext=" + requestContext);

        List validCampaignList;
        
        // The flag is read on every call, so changing it switches the source for the next lookup
        // without needing a new instance.
        if (CampaignManager.isCampaignCacheEnabled()) {
            // Because this is a new list, the in-place sort that randomizeEqualCampaigns may do
            // reorders only this list, not the one the manager returned.
            validCampaignList = new ArrayList();
            List campaignList = campaignManager.getCampaignsByScopeId(scopeId, compareTime);
            for (int i=0; i<campaignList.size(); i++) {
                CampaignValue campaign = (CampaignValue)campaignList.get(i);
                // Both comparisons are strict, so a campaign whose start or stop equals
                // compareTime is dropped. For example, a start of 10:00 and a request at exactly
                // 10:00 give no match.
                if (compareTime.before(campaign.getCampaignStop()) &&
                    (compareTime.after((campaign.getCampaignStart())))) {
                    validCampaignList.add(campaign);
                }
            }            
        } else {
            validCampaignList = findActiveCampaignsByStateAndTimeDirect(scopeId, compareTime, requestContext);
        }

        if (tc.isDebugEnabled())
            Tr.debug(tc, "CampaignsFinderRuntime.findActiveCampaignsByStateAndTime - validCampaignList - " + validCampaignList);

        // If the list is not in ascending priority order it is sorted first. The returned array
        // has one slot per campaign that passed the filter.
        return super.randomizeEqualCampaigns(validCampaignList);

    }

    public List findRuleMappingsBySpotAndTime(String scopeId,
                                              String spotName,
                                              java.sql.Timestamp compareTime, 
                                              RequestContext requestContext) 
        throws FinderException, java.rmi.RemoteException
    {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "CampaignsFinderRuntime.findRuleMappingsBySpotAndTime - scopeId=" + scopeId + 
                     " spotName=" + spotName + 
                     " compareTime=" + compareTime + 
                     " requestContext=" + requestContext);

        List validRuleMappingList;
        
        if (CampaignManager.isCampaignCacheEnabled()) {
            validRuleMappingList = new ArrayList();
            List ruleMappingList = campaignManager.getRuleMappingsByScopeIdAndSpotName(scopeId, spotName, compareTime);
            for (int i=0; i<ruleMappingList.size(); i++) {
                RuleMappingValue ruleMapping = (RuleMappingValue)ruleMappingList.get(i);
                // The same strict bounds apply, so a mapping whose start or stop equals
                // compareTime is excluded.
                if (compareTime.before(ruleMapping.getMappingStop()) &&
                    (compareTime.after((ruleMapping.getMappingStart())))) {
                    validRuleMappingList.add(ruleMapping);
                }
            }            
        } else {
            validRuleMappingList = findRuleMappingsBySpotAndTimeDirect(scopeId, spotName, compareTime, requestContext);
        }

        if (tc.isDebugEnabled())
            Tr.debug(tc, "CampaignsFinderRuntime.findRuleMappingsBySpotAndTime - validRuleMappingList - " + validRuleMappingList);

        // Unlike campaigns, mappings are neither grouped nor shuffled, so callers see the cache or
        // finder order.
        return validRuleMappingList;
    }

    protected List findActiveCampaignsByStateAndTimeDirect(String scopeId, 
                                                           java.sql.Timestamp compareTime,
                                                           RequestContext requestContext)
        throws FinderException, java.rmi.RemoteException

    {
        List campaignList = new ArrayList();
        // The state argument is the literal "1", and compareTime is passed for both time
        // arguments. This path does no further time filtering in this class.
        Enumeration campaignElements = campaignsHome.findCampaignsByStateScopeIdAndTime("1", scopeId, compareTime, compareTime);
        int campaignCount = 0;
        while (campaignElements.hasMoreElements()) {
            Object o = campaignElements.nextElement();
            // A remote EJB reference may be a stub that a plain cast cannot turn into Campaigns,
            // so narrow is needed first.
            Campaigns campaign = (Campaigns)PortableRemoteObject.narrow (o, Campaigns.class);
            // Values are appended in enumeration order, which is the order randomizeEqualCampaigns
            // later scans when grouping by priority.
            campaignList.add(campaignCount, campaign.getCampaignValue());
            campaignCount++;
        }
        return campaignList;
    }

    protected List findRuleMappingsBySpotAndTimeDirect(String scopeId, 
                                                       String spotName, 
                                                       java.sql.Timestamp compareTime,
                                                       RequestContext requestContext) 
        throws FinderException, java.rmi.RemoteException

    {
        List ruleMappingList = new java.util.ArrayList();
        // Uses the same literal "1" state and passes compareTime twice. Spot and scope narrow the
        // query, and no time check follows in this class.
        Enumeration ruleMappingElements = ruleMappingsHome.findRuleMappingsByStateSpotScopeIdAndDate("1", spotName, scopeId, compareTime, compareTime);
        int ruleMappingCount = 0;
        while (ruleMappingElements.hasMoreElements()) {
            Object o = ruleMappingElements.nextElement();
            // As with campaigns, narrow is needed before the remote reference can be treated as
            // RuleMappings.
            RuleMappings ruleMapping = (RuleMappings)PortableRemoteObject.narrow (o, RuleMappings.class);
            ruleMappingList.add(ruleMappingCount, ruleMapping.getRuleMappingValue());
            ruleMappingCount++;
        }
        return ruleMappingList;
    }
}
