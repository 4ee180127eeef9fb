/*
 * Receives published content resources and handles those of the campaign collection itself instead
 * of passing them on. Campaign metadata is declined; a campaign resource is written as an XML
 * ".cpn" file under the install root and then turned into value objects for the campaign, its rule
 * mappings and its email promotions, and the valid ones are registered with the shared
 * CampaignManager singleton. A campaign deletion removes the campaign from that manager. An empty
 * scope id becomes "ibm-wcp", which maps to the top campaign directory. Email promotions with a
 * chosen weekday or month day have their start date moved forward before they are registered, and
 * are dropped if that date falls after the campaign or email stop date.
 */
package com.ibm.wcp.runtime.campaigns.publish;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmailValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.WPCPData;
import com.ibm.wcm.publish.PublishAdapter;
import com.ibm.wcm.publish.PublishInfo;
import com.ibm.wcm.publish.responses.PublishResponse;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.wcp.runtime.campaigns.CampaignManager;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions;
import com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * {@link PublishAdapter} implementation for campaigns.  
 */
public class CampaignPublishAdapter extends PublishAdapter {

    private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n" + //$NON-NLS-1$
                                                           "\u00a9 Copyright IBM Corp.  2001, 2002"; //$NON-NLS-1$

    /**
     * Registered once for the class; every entry and debug call below checks its enabled flags
     * first, so trace strings are only concatenated when tracing is on.
     */
    private static TraceComponent tc = Tr.register(CampaignPublishAdapter.class.getName(),
                                            "IBM WebSphere Portal content publishing", null); //$NON-NLS-1$
    
    /**
     * Name of the data directory under the PZN install directory
     * for storing files of published campaigns.
     */
    public static final String CAMPAIGN_DIRECTORY_NAME = "publishedCampaigns";

    // campaign publishing and management engine
    CampaignManager campaignManager = CampaignManager.getInstance();
    
    /**
     * Constructor.  Does nothing.
     */
    public CampaignPublishAdapter() {
    }

    /**
     * Implementation of this method does nothing.
     */
    public boolean init(Hashtable initParameters) {
        // Ignores its parameters, including null, and always reports success; the adapter keeps no
        // configuration.
        return true;
    }
    
    /**
     * Implementation of this method only filters out
     * campaign resources.
     * Must return true to process the resource.
     */
    public boolean processResourceMetadata(HttpServletRequest req, 
                                           PublishInfo info,
                                           WPCPData metadata, 
                                           PublishResponse publishResponse) {
        if (tc.isDebugEnabled())
          Tr.debug(tc, "RulePublishAdapter.processResourceMetadata(): " + metadata.getId());
          
        // Returns false only for the CTACampaign collection, so campaign metadata is skipped while
        // metadata of every other collection goes on to be processed.
        boolean res = true;
        
        // Campaign metadata is not processed.
        if (metadata.getResourceCollection().equals("CTACampaign"))
            res = false;
            
        return res;
    }
    /**
     * Handles campaign resources by:<ul>
     * <li>Saving an XML file of the received Resource,</li>
     * <li>Passing the campaign, its rule mappings and email promotions to the campaign manager.</li></ul>
     * Else, does nothing, and just propagates the publish.
     * 
     * Must return false to NOT process the resource.
     */
    public boolean processResource(HttpServletRequest req, 
                                   PublishInfo info, 
                                   Resource resource,
                                   PublishResponse publishResponse) {
        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.processResource");
        
        // Non-campaign resources keep the default of true and pass through publishing untouched;
        // only a CTACampaign instance changes it.
        boolean propagateResource = true;
        
        // Only processing campaign resources.
        if (resource instanceof CTACampaign)
        {
            // Cleared before the try block, so a campaign is never propagated, even when saving or
            // registering it fails.
            propagateResource = false;
            
            CTACampaign campaignResource = (CTACampaign) resource;
            
            // null scope id means to use the default scope
            if ((info.getScopeId() == null) || (info.getScopeId().equals("")))
                info.setScopeId("ibm-wcp");
            
            // The file is written first; if that throws, for example for a name resolving outside
            // the campaign directory, the campaign is never handed to the manager. Both steps get
            // the scope id after the default was applied.
            try
            {
                // store an XML file of the campaign resource
                saveCampaignAsFile(campaignResource, info.getScopeId());

                // pass the resource to the campaign manager so it can process it
                processCampaignResource(campaignResource, info.getScopeId(), publishResponse);
            }
            catch (Exception e)
            {
	            // handle top-level errors
	            System.err.println(e.getMessage());
	            // Failures are recorded in the publish response rather than rethrown, so the
	            // method still returns false and publishing of other resources continues.
	            if (campaignResource != null)
	                publishResponse.addError("publishCampaignGenericError", campaignResource.getCampaignName());
	            else
		            publishResponse.addError("publishUnknownError");
            }
        }
            
        return propagateResource;
    }
    
    /**
     * If the resource being processed is a campaign, removes the campaign
     * from the campaign engine and does NOT propagate the deletion.  
     * If the resource is NOT a campaign, does nothing, and just propagates 
     * the deletion.
     *
     * Must return false to NOT process the resource.
     */
    public boolean processResourceDelete(HttpServletRequest req, PublishInfo info, PublishResponse publishResponse) {
        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.processResourceDelete");

        // As in processResource, only the campaign collection is consumed here; deletions of any
        // other collection are propagated.
        boolean propagateResource = true;

        // we only care about campaign resources
        if (info.getCollectionName().equals("CTACampaign"))
        {
            propagateResource = false;
            
            try
            {
                // Removes by id and scope; unlike processResource, no default is applied to the
                // scope id here, so a null or empty scope is passed on as it arrives.
                campaignManager.removeCampaign(info.getId(), info.getScopeId());
            }
            catch (Exception e)
            {
	            // handle top-level errors
	            System.err.println(e.getMessage());
	            // Errors are reported through the response, naming the id when one is present and
	            // using the generic message otherwise.
	            if (info.getId() != null)
	                publishResponse.addError("publishCampaignGenericError", info.getId());
	            else
		            publishResponse.addError("publishUnknownError");
            }
        }
        
        return propagateResource;
    }
    
    /**
     * Stores the campaign resource as an XML file
     * in the PZN data directory.
     */
    private void saveCampaignAsFile(CTACampaign campaignResource, String scopeId) throws IOException {
        
        // create a file for this campaign
        String relativePathFileName = campaignResource.getCampaignName();
        // When no install root is known, nothing is written and no error is raised, so
        // processResource still registers the campaign with the manager.
        String pznRootDir = WASUtils.getPznInstallRoot();

        if (pznRootDir != null) {
                  
            // Builds the scope subdirectory segment. For scope "store1" and campaign "Summer" the
            // file is root/publishedCampaigns/store1/Summer.cpn; the default scope "ibm-wcp" and a
            // null scope both put the file directly in publishedCampaigns.
            String sId = scopeId;

            if (sId != null) {
                
                // Since the default scope id is 'ibm-wcp' we must strip the default scope - 'ibm-wcp' 
                // out of the scope id entry before saving the campaign
                if ("ibm-wcp".equals(sId))
                    sId = "";

                sId = sId+File.separator;       
            }
            else
                sId = "";
                    
            // store campaigns in a campaign data file
            String fullPathFileName = pznRootDir + File.separator 
                                        + CAMPAIGN_DIRECTORY_NAME + File.separator
                                        + sId + relativePathFileName + ".cpn";

            // Canonical paths resolve ".." segments and links before comparison. The directory
            // path ends with a separator so that a sibling such as "publishedCampaignsX" does not
            // pass the prefix test. A campaign name like "../x" resolves outside the directory and
            // throws, which processResource turns into a publish error.
            File campaignFile = new File(fullPathFileName);
            String campaignDirPath = new File(pznRootDir + File.separator + CAMPAIGN_DIRECTORY_NAME).getCanonicalPath()
                                        + File.separator;
            if (!campaignFile.getCanonicalPath().startsWith(campaignDirPath))
                throw new IOException("Campaign file is outside the campaign directory: " + fullPathFileName);

            // Parent directories are created first because a new scope needs its own subdirectory;
            // an existing file is reused and its contents are replaced when the output stream
            // opens it.
            if (!campaignFile.exists())
            {
                campaignFile.getParentFile().mkdirs();
                campaignFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(campaignFile);

            // The campaign resource is serialised as UTF-8 XML into the same file the stream
            // truncated, so a republished campaign replaces its earlier file.
            try {
                XMLUtility.createXMLFromObject(campaignResource, new OutputStreamWriter(fos, "UTF-8"));
                fos.flush();
            } finally {
                fos.close(); 
            }
        }
    }
    
    /**
     * Creates and validates the campaign object from the resource,
     * taking care to not let the engine change while doing so.
     * If the resulting campaign is valid then it is added to
     * the the engine.
     */
    private void processCampaignResource(CTACampaign campaignResource, String scopeId, 
                                         PublishResponse publishResponse) throws Exception {
        // Builds the value from the campaign fields and the defaulted scope id; validity rules
        // live in CampaignValue, not here.
        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.processCampaignResource");
          
        // create a new campaign value object from the resource
        CampaignValue campaignValue = 
            new CampaignValue(campaignResource.getCampaignName(),
                                scopeId, 
                                campaignResource.getPriority(),
                                campaignResource.getCampaignSplit(),
                                campaignResource.getCampaignStart(),
                                campaignResource.getCampaignStop());
                                                            
        if (tc.isDebugEnabled())
          Tr.debug(tc, campaignValue.toString());
                
        // only accept the loaded campaign if it is valid  
        if (campaignValue.isValid()) {
            // Holding this adapter's lock makes the remove, add, mappings and emails sequence one
            // unit with respect to other publishes through this same instance; it does not cover
            // calls made on the manager from elsewhere.
            synchronized (this) 
            {
                // Removal comes first so that republishing a campaign replaces the earlier
                // registration instead of adding a second one.
                campaignManager.removeCampaign(campaignValue);

                campaignManager.addCampaign(campaignValue);
                
                // Each mapping is validated on its own and an invalid one is skipped, but an
                // exception from any mapping ends the loop and reaches processResource's error
                // handling.
                CTACampaignCtarulemappings[] ruleMappingResources = campaignResource.getCtarulemappings();
                
                // add all the valid rule mappings
                for (int i=0; i < ruleMappingResources.length; i++)
                    processRuleMappingResource(ruleMappingResources[i], scopeId, publishResponse);
                
                // Email promotions are handled only after all rule mappings, still inside the same
                // lock.
                CTACampaignCtaemailpromotions[] emailPromotionResources = campaignResource.getCtaemailpromotions();
                
                // add all the valid published emails
                for (int i=0; i < emailPromotionResources.length; i++)
                    processEmailPromotionResource(emailPromotionResources[i], campaignResource, scopeId, publishResponse);
            }
        } else {
            if (tc.isDebugEnabled())
              Tr.debug(tc, "Throwing out invalid campaign: " + campaignValue);
        }
    }
    
    // Process published rule resource mappings for the campaign being published
    private void processRuleMappingResource(CTACampaignCtarulemappings ruleMappingResource, 
                                            String scopeId, PublishResponse publishResponse) throws Exception {

        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.processRuleMappingResource");
        
        // The campaign name comes from the mapping resource itself, whereas email promotions take
        // it from the parent campaign resource.
        RuleMappingValue ruleMappingValue = 
            new RuleMappingValue(ruleMappingResource.getRuleMappingId(),
                                    ruleMappingResource.getCampaignName(),
                                    scopeId,
                                    ruleMappingResource.getSpotName(),
                                    ruleMappingResource.getRuleContextId(),
                                    ruleMappingResource.getMappingSplit(),
                                    ruleMappingResource.getMappingStart(),
                                    ruleMappingResource.getMappingStop());
                                                                
        if (tc.isDebugEnabled())
          Tr.debug(tc, ruleMappingValue.toString());
          
        // only accept the loaded rule mapping if it is valid  
        if (ruleMappingValue.isValid()) {
            // Only mappings passing RuleMappingValue's own validation reach the manager; rejected
            // ones leave only a debug trace.
            campaignManager.addRuleMapping(ruleMappingValue);
        } else {
            if (tc.isDebugEnabled())
              Tr.debug(tc, "Throwing out invalid rule mapping: " + ruleMappingValue);
        }
    }
    
    // Process published email promotions for the campaign being published
    private void processEmailPromotionResource(CTACampaignCtaemailpromotions emailPromotionResource, 
                                                CTACampaign campaignResource,
                                                String scopeId, 
                                                PublishResponse publishResponse) throws Exception {

        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.processEmailPromotionResource");
        
        // adjust the start date so that it fits any day of the week/month selections,
        // and skip the email promotion if that start date is after the campaign or email stop date
        if (adjustEmailPromotionStartDate(emailPromotionResource, campaignResource, publishResponse)) {
            // A null repeat count is passed as 0; every other field is copied from the promotion
            // resource as it is.
            PublishedEmailValue publishedEmailValue = 
                new PublishedEmailValue(emailPromotionResource.getEmailPromotionId(),
                                        campaignResource.getCampaignName(),
                                        scopeId,
                                        emailPromotionResource.getEmailBodyUrl(),
                                        emailPromotionResource.getEmailSender(),
                                        emailPromotionResource.getEmailReplyTo(),
                                        emailPromotionResource.getEmailName(),
                                        emailPromotionResource.getEmailSubject(),
                                        emailPromotionResource.getRecipRuleContextId(),
                                        emailPromotionResource.getAddressAttribute(),
                                        emailPromotionResource.getLanguageAttribute(),
                                        (emailPromotionResource.getEmailRepeatEvery() == null) ? 0 : emailPromotionResource.getEmailRepeatEvery().intValue(),
                                        emailPromotionResource.getEmailTimeUnit(),
                                        emailPromotionResource.getEmailStart(),
                                        emailPromotionResource.getEmailStop());
            
            if (tc.isDebugEnabled())
              Tr.debug(tc, publishedEmailValue.toString());
              
            // only accept the loaded published email if it is valid  
            if (publishedEmailValue.isValid()) {
                campaignManager.addPublishedEmail(publishedEmailValue);
            } else {
                if (tc.isDebugEnabled())
                  Tr.debug(tc, "Throwing out invalid email promotion: " + publishedEmailValue);
            }
        }
    }
    
    // Adjust the start date for the email promotion so that it fits any day of the 
    // week/month selections.  If the adjusted start date is after the stop date of the 
    // campaign or of the email promotion, return false.
    private boolean adjustEmailPromotionStartDate(CTACampaignCtaemailpromotions emailPromotionResource,
                                                    CTACampaign campaignResource,
                                                    PublishResponse publishResponse) {
        if (tc.isEntryEnabled())
          Tr.entry(tc, "CampaignPublishAdapter.adjustEmailPromotionStartDate");
        
        boolean valid = true;
        // Calendar.getInstance uses the JVM's default time zone and locale, so the weekday and
        // month day below are computed in that zone.
        Calendar firstEmail = Calendar.getInstance();
        firstEmail.setTime(emailPromotionResource.getEmailStart());
        // The time unit is only consulted when a day is set; any unit other than "Weekly" or
        // "Monthly" leaves the date unchanged but still goes through the stop-date checks.
        String timeUnit = emailPromotionResource.getEmailTimeUnit();
        Integer emailDayInteger = emailPromotionResource.getEmailDay();
        // Without a day selection the method returns true, leaving the start date untouched and
        // applying no stop-date checks at all.
        int emailDay;

        // adjust for Weekly/Monthly day of week/month of the email
        if (emailDayInteger != null) {
            emailDay = emailDayInteger.intValue();
         
            if (timeUnit.equals("Weekly")) {
            
                int orgDayOfWeek = firstEmail.get( Calendar.DAY_OF_WEEK );
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and emailDay is compared
                // on that scale. A Thursday start (5) with Monday selected (2) gives diff -3, so
                // 7-3=4 days are added and the start becomes the next Monday; a matching day gives
                // diff 0 and keeps the date.
                int diff = emailDay - orgDayOfWeek;

                // add zero to six days to match selected weekday for repetitive weekly emails
                if (diff >= 0)
                    firstEmail.add(Calendar.DAY_OF_MONTH, diff);
                else
                    firstEmail.add(Calendar.DAY_OF_MONTH, 7+diff);
            }
            else if (timeUnit.equals("Monthly")) {
                
                // A start on the 20th with day 5 is set to the 5th, and since 5-20 is negative the
                // date moves to the 5th of the next month; day 25 stays in the same month. A
                // lenient Calendar rolls a day past the month's end, like 31 in April, into the
                // following month.
                int orgDayOfMonth = firstEmail.get(Calendar.DAY_OF_MONTH);

                // set the first email day for the month 
                firstEmail.set(Calendar.DAY_OF_MONTH, emailDay);
            
                // if the day is before the original starting day then move
                // the date into next month
                if (emailDay - orgDayOfMonth < 0)
                    firstEmail.add(Calendar.MONTH, 1);                
            }
        
            Date adjustedStartDate = firstEmail.getTime();
            // The campaign stop is checked first, so when both stop dates are exceeded the
            // campaign message is the one traced.
            if (adjustedStartDate.after(campaignResource.getCampaignStop())) {

                // do not include this email since the adjusted start date falls outside the range of the campaign
                valid = false;
                        
                if (tc.isDebugEnabled())
                  Tr.debug(tc, "Throwing out email promotion "+emailPromotionResource.getEmailName()+" with start date after campaign stop");
            }
            else if (adjustedStartDate.after(emailPromotionResource.getEmailStop())) {

                // do not include this email since the adjusted start date falls outside the range of the email
                valid = false;
                        
                if (tc.isDebugEnabled())
                  Tr.debug(tc, "Throwing out email promotion "+emailPromotionResource.getEmailName()+" with start date after email promotion stop");
            }
            else {
                // Written back only when the date passes both checks, so a rejected promotion
                // keeps its original start date.
                emailPromotionResource.setEmailStart(new Timestamp(adjustedStartDate.getTime()));
            }
        }
                                    
        return valid;
    } 
}
