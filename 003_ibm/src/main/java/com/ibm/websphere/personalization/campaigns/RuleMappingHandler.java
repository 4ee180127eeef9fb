/*
 * Backs a list-and-form editor for a campaign's rule mappings. It loads the campaign through
 * CampaignManager, caches its mappings, and answers the view's questions about items, permissions,
 * rule choices and allowed dates. Each change (submit, delete, duplicate, move) first gets a
 * command id from CommandServlet.checkPermission. It then changes the campaign object, saves it
 * through CampaignManager.saveCampaign, reloads ruleMappings from the campaign and finishes the
 * command in a finally block. Editing relies on the order editItem, then validateItem, then
 * submitItem, because editItem records the dates that validateDate writes back when a check fails.
 */
package com.ibm.websphere.personalization.campaigns;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcp.author.personalization.campaigns.view.IDuration;
import com.ibm.wcp.author.personalization.campaigns.view.SplitDescriptor;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.RuleManager;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.rules.model.Rule;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements a ModelHandler for ruleMapping definition.
 * 
 */
public class RuleMappingHandler extends CMCommandAdapter implements ModelHandler, IDuration
{
    private final static String copyright = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor Corp.  2001, 2002";

    /**
     * Cached mappings of the loaded campaign. The array is replaced from the campaign after every
     * save and sorted in place whenever getItems is called, so findItemById and the view work on
     * the same array.
     */
    private RuleMapping[] ruleMappings = null;

    /**
     * Context passed to every manager, permission and utility call. Only initalize sets it, so the
     * default constructor and a null campaign name leave it null.
     */
    private Cmcontext context;
    
    private boolean bDebug = false;

    /**
     * True when CampaignManager reports the campaign as a normal-view campaign. It makes
     * getRuleList offer a leading "no rule" choice and lets validateRuleContextId accept an empty
     * rule id.
     */
    private boolean bNormalView = false;

    private String campaignName;
    
    private Campaign campaign;

    private UIUtility uiUtility;
    
    private UserManager userManager;

    private CampaignManager campaignManager;

    //previous start and stop dates, used for error processing when
    //dates aren't valid
    private Date prevStart;
    private Date prevStop;
    
    //Array of percentages for the split drop down.
    private SplitDescriptor[] splitDescriptors;

    /**
     * Command name checked with CommandServlet before each change made by submit, delete,
     * duplicate and move.
     */
    public static final String COMMAND_NAME = "updateRuleMapping";
    
    /**
     * Sets no state: ruleMappings, context and uiUtility remain null, since only initalize assigns
     * them.
     */
    public RuleMappingHandler()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "RuleMappingHandler", new Object[] {"Default constructor"});
        }
    }

    
    /**
     * Looks the campaign up by name and initializes from it. With a null name nothing is loaded
     * and every field stays null. A lookup failure is rethrown as a ModelHandlerException carrying
     * the localized text for the exception's error key and arguments.
     */
    public RuleMappingHandler(String campaignName, Cmcontext context) throws ModelHandlerException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "RuleMappingHandler", new Object[] {campaignName, context});
        }

        if (campaignName != null)
        {
            try
            {
                // The lookup uses CampaignManager's shared instance and the caller's context,
                // before initalize has stored either one in a field.
                Campaign campaign = CampaignManager.getInstance().getCampaign(campaignName, context);
                initalize(campaign, context);
            }
            catch (PersonalizationException pe)
            {
                ((DistributedException)pe).printStackTrace();
                //the lookup can fail before initalize has set up the resource bundle
                if (uiUtility == null)
                {
                    uiUtility = new UIUtility();
                    uiUtility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
                }
                throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
            }
        }
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "RuleMappingHandler", new Object[] {campaignName});
        }
    }

    /**
     * Initializes directly from a campaign already in hand. A null campaign gives an empty mapping
     * list and no split choices.
     */
    public RuleMappingHandler(Campaign campaign, Cmcontext context) throws ModelHandlerException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "RuleMappingHandler", new Object[] {campaign, context});
        }

        initalize(campaign, context);
    }
	
    /**
     * Loads the resource bundle for the context's WCP.LOCALE property, stores the context and the
     * manager singletons, then caches the campaign, its mappings and its name. With a null
     * campaign, campaign, campaignName and splitDescriptors stay null and ruleMappings becomes an
     * empty array, so findItemById and getItems still work.
     */
    private void initalize(Campaign campaign, Cmcontext context)
    {
        uiUtility = new UIUtility();
        uiUtility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
        this.context = context;    

        userManager = UserManager.getInstance();
        campaignManager = CampaignManager.getInstance();

        if (campaign != null)
        {
            if (campaignManager.isNormalViewCampaign(campaign, context)) 
            {
                bNormalView = true;
            }
        
            this.campaign = campaign; 
            ruleMappings = campaign.getRuleMappings();			 		
            campaignName = campaign.getCampaignName();
            
            //Initalize the SplitDescriptor array (1 to 100), used for the drop down.
            splitDescriptors = new SplitDescriptor[100];
            // Runs only when a campaign is given. j from 0 to 99 yields split values 1 (j = 0)
            // through 100 (j = 99), so 0 is not offered, although validateSplit accepts it.
            for(int j = 0; j < 100; j++)
            {
                splitDescriptors[j] = new SplitDescriptor(j+1);
            }
        }
        else
        {
            ruleMappings = new RuleMapping[0];
        }
    }
    
    /**
     * The response is built around this handler's localized UIUtility.
     */
    public Response createResponseObject(Hashtable params, PrintWriter out) 
    {
        return new HTMLResponse(uiUtility, out);
    }

    
    public void init(Hashtable params) 
    {
    }

    
    public void execute(Hashtable params, Response response) 
    {
    }
    

    /**
     * Sorts the cached array in place by the elements' natural ordering and returns that same
     * array, not a copy, so every caller shares the sorted order.
     */
    public RuleMapping[] getItems()
    {
        Arrays.sort(ruleMappings);
        return ruleMappings;
    }

    
    /**
     * Null when the handler was built without a campaign; otherwise the 100 entries built in
     * initalize.
     */
    public SplitDescriptor[] getSplitDescriptors()
    {
        return splitDescriptors;
    }


    public boolean isNormalView()
    {
        return bNormalView;
    }


    public Campaign getCampaign()
    {
        return campaign;
    }
    
    
    public String getCampaignName()
    {
        return campaignName;
    }


    /**
     * Rule slots come from CampaignManager for the current context and do not depend on the loaded
     * campaign.
     */
    public RuleSlotDescriptor[] getRuleSlots() throws PersonalizationException
    {
        return campaignManager.getRuleSlotDescriptors(context);
    }


    /**
     * Returns an empty string, not null, when the id is null or no mapping has it.
     */
    public String getContentSpotName(String mappingId)
    {
        RuleMapping rm = findItemById(mappingId);
        return (rm != null) ? rm.getSpotName() : "";  
    }

	
    /**
     * Builds the flat choice list for a rule drop-down: an optional leading "no rule" entry in
     * normal view, then the rules, each run preceded by a header entry whenever the rule type
     * changes. Headers and the "no rule" entry carry an empty context id, which sets them apart
     * from real rules. Example: types ProfilerRule, ProfilerRule, BindingRule give five entries
     * (classifiers header, rule, rule, rules header, rule). In normal view a sixth, "no rule",
     * comes first.
     */
    public RuleList[] getRuleList(String contentTypeName) throws PersonalizationException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "getRuleList", new Object[] {contentTypeName});
        }
        
        Rule[] rules = RuleManager.getInstance().getContentTypeRules(contentTypeName, context);
        
        RuleList tempRule = null;
        ArrayList rulesList = new ArrayList();

        if (bNormalView)
        {
            tempRule = new RuleList();
            tempRule.setRuleContextId("");
            tempRule.setRuleDisplayName(uiUtility.getString("noRule"));
            rulesList.add(tempRule);
        }
        
        String savedRuleType = null;
        String currentRuleType = null;
        

		// Loop through list of rules. Sorted by the rule type.
        for (int t = 0; t < rules.length; t++)
        {
            currentRuleType = rules[t].getRuleType();
            // savedRuleType starts null and equalsIgnoreCase(null) is false, so the first rule
            // always gets a header. Only a change between neighbouring rules starts a header, so a
            // type whose rules are not adjacent gets one header per run.
            if (!currentRuleType.equalsIgnoreCase(savedRuleType))
            {
                savedRuleType = currentRuleType;
    
                // Set the header "rule display type" based on the rule type.
                tempRule = new RuleList();
                tempRule.setRuleContextId("");
                // Fallback label for a type not matched below. Those matches use case-sensitive
                // equals, even though the change test above ignores case.
                tempRule.setRuleDisplayName("No Display Type");
    
                if (currentRuleType.equals("ProfilerRule"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("classifiers") + " --");
                }
                else if (currentRuleType.equals("BindingRule"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("rules") + " --");
                }
                else if (currentRuleType.equals("SelectAction"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("selectActions") + " --");
                }
                else if (currentRuleType.equals("UpdateAction"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("updateActions")+ " --");
                }
                else if (currentRuleType.equals("EmailAction"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("emailActions") + " --");
                }
                else if (currentRuleType.equals("RecommendationAction"))
                {
                    tempRule.setRuleDisplayName("-- " + uiUtility.getString("recommendations") + " --");
                }
				
                rulesList.add(tempRule);
            }
            
            //Added header to the list, now add the rule.
            tempRule = new RuleList();
            tempRule.setRuleContextId(rules[t].getContextId());
            tempRule.setRuleDisplayName(rules[t].getName());
            rulesList.add(tempRule);
        }
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "getRuleList", new Object[] {rulesList});
        }

        // An empty rule array yields an empty result, or only the "no rule" entry in normal view.
        return (RuleList[])rulesList.toArray(new RuleList[0]);
    }

    
    /**
     * Linear scan that returns the first mapping whose id equals the given one exactly
     * (case-sensitive). Returns null for a null id or when nothing matches.
     */
    public RuleMapping findItemById(String id) 
    {
        RuleMapping ruleMapping = null;
        if (id != null)
        {   
            for (int i=0; i<ruleMappings.length; i++) 
            {
                if (ruleMappings[i].getRuleMappingId().equals(id)) 
                {
                    ruleMapping = ruleMappings[i];
                    break;
                }
            }
        }
        return ruleMapping;
    }


    /**
     * Falls back to the current time when no campaign is loaded. Otherwise returns the campaign
     * start, which validateDate also uses as the lower bound.
     */
    public Date getEarliestDate()
    {
        Date earliestDate = null;
        if (campaign != null)
        {
            earliestDate = campaign.getStart();
        }
        else
        {
            earliestDate = new Date();
        }

        return earliestDate;
    }
    

    /**
     * Same fallback as getEarliestDate. The campaign stop returned here is the upper bound that
     * validateDate enforces.
     */
    public Date getLatestDate()
    {
        Date latestDate = null;
        if (campaign != null)
        {
            latestDate = campaign.getStop();
        }
        else
        {
            latestDate = new Date();
        }

        return latestDate;
    }

    
    /**
     * The id is ignored. Adding is allowed only when the workspace is writable, a campaign is
     * loaded and the user has ADDCHILD authority on the campaign resource; every other case yields
     * false.
     */
    public boolean canAdd(String id)
	{
		boolean canAdd = false;
		
        //check workspace permissions
        if (!CMUtility.isWorkspaceReadOnly(context))
        {
            if (campaign != null)
            {
		        //check user permissions
                CTACampaign campaignResource = campaign.getCampaignResource();
                canAdd = userManager.verifyAuthority(UMConstants.ADDCHILD, context, campaignResource, null).isSuccess();
            }
        }

		return canAdd;
    }


    /**
     * Same checks as canAdd but with EDIT authority. The id is ignored, so the answer is the same
     * for every mapping.
     */
    public boolean canEdit(String id) 
    {
        boolean canEdit = false;
        
        //check workspace permissions
        if (!CMUtility.isWorkspaceReadOnly(context))
        {
            if (campaign != null)
            {
                //check user permissions
                CTACampaign campaignResource = campaign.getCampaignResource();
                canEdit = userManager.verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
            }
        }

        return canEdit;
    }


    /**
     * Deleting a mapping is treated as an edit of the owning campaign, so this checks EDIT
     * authority on the campaign resource. The ids are ignored.
     */
    public boolean canDelete(String[] ids) 
    {
        boolean canDelete = false;

        //check workspace permissions
        if (!CMUtility.isWorkspaceReadOnly(context))
        {
            if (campaign != null)
            {
                //check user permissions
                CTACampaign campaignResource = campaign.getCampaignResource();
                canDelete = userManager.verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
            }
        }

        return canDelete;
    }

    
    /**
     * Duplication also changes only the owning campaign, so it uses the same EDIT check as
     * canDelete.
     */
    public boolean canDuplicate(String[] ids) 
    {
        boolean canDuplicate = false;

        //check workspace permissions
        if (!CMUtility.isWorkspaceReadOnly(context))
        {
            if (campaign != null)
            {
                //check user permissions
                CTACampaign campaignResource = campaign.getCampaignResource();
                canDuplicate = userManager.verifyAuthority(UMConstants.EDIT, context, campaignResource, null).isSuccess();
            }
        }

        return canDuplicate;
    }
    
    public boolean canMove(String[] ids) 
    {
        //ruleMappings are move and delete, able to use permissions of campaign
        return canDelete(ids);
    }
    

    /**
     * Property name paired with getItemId, which reads the same value through getRuleMappingId.
     */
    public String getIdProperty() 
    {
        return "ruleMappingId";
    }
  
	  
    /**
     * A null item maps to an empty string. Any non-RuleMapping object makes the cast throw
     * ClassCastException.
     */
    public String getItemId(Object ruleMapping) 
    {
        return (ruleMapping != null) ? ((RuleMapping)ruleMapping).getRuleMappingId() : "";
    }


    /**
     * Mappings have no separate name, so the id doubles as the display name.
     */
    public String getItemDisplayName(Object ruleMapping) 
    {
        return getItemId(ruleMapping);
    }
	

    /**
     * The id and request are ignored. Formatting the pattern "{0}" with one argument yields the
     * localized DeleteSelectedItems text as it is.
     */
    public String getConfirmDeleteMsg(String id, HttpServletRequest request) 
    {
        Object [] msgArgs = {uiUtility.getString("DeleteSelectedItems")};
        return MessageFormat.format("{0}", msgArgs);
    }

    
    /**
     * Passes only ids[0], which the single-id form ignores, so every selection gets the same
     * message. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request) 
    {
        return getConfirmDeleteMsg(ids[0], request);
    }


    /**
     * Find Item based on the ruleMappingId.
     * 
     * @param id String
     * @return RuleMapping    
     */
    public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException 
    {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "getItem", new Object [] {id});
		}

		return findItemById(id);
    }


    /**
     * Returns null when no campaign is loaded. The new mapping does not enter ruleMappings here;
     * submitItem adds it to the campaign and saves.
     */
    public Object newItem(Object[] args, HttpServletRequest request) throws ModelHandlerException 
    { 
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "newItem", new Object[] {args});
        }

        RuleMapping newRuleMapping = null;
        if (campaign != null)
        {
            newRuleMapping = campaignManager.createRuleMapping(campaign);
        }

        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "newItem", new Object[] {newRuleMapping});
        }
        
        return newRuleMapping;
    }


    /**
     * Must run before validateItem for an existing mapping. It stores the mapping's current dates,
     * or the campaign's when the mapping has none, as prevStart and prevStop, which validateDate
     * writes back when edited dates are rejected. It returns the cached instance itself, not a
     * copy.
     */
    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException 
    {     
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "editItem", new Object[] {id});
        }
        
        RuleMapping rm = findItemById(id);
                      
        //save old dates 
        prevStart = rm.getStart();
        if (null == prevStart)
        {
            prevStart = campaign.getStart(); 
        }
        prevStop = rm.getStop();
        if (null == prevStop)
        {
            prevStop= campaign.getStop();
        }

        return rm;
    }


    /**
     * Checks run in a fixed order and stop at the first failure: spot name, rule choice, split,
     * then dates. Each failure throws a ModelHandlerException with a localized message.
     */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException 
    {
        RuleMapping ruleMapping = (RuleMapping)item;
        if (ruleMapping == null)
        {
            throw new ModelHandlerException(uiUtility.getString("ruleMappingNotFound"));
        }
        
        // Validate Spot Name, cannot be empty
        validateContentSpot(ruleMapping);
        
        // Validate Rule Context Id, cannot be empty unless campaign is in "normal view"
        validateRuleContextId(ruleMapping);
        
        // Validate Split, must not be negative
        validateSplit(ruleMapping);
        
        // Runs last, so a failure here may also reset the mapping's start or stop to the values
        // recorded by editItem.
        validateDate(ruleMapping);
    }


    /**
     * A zero command id means permission is denied and throws before the try block, so no finish
     * is sent. After the save the cached list is reloaded, so getItems and findItemById see the
     * stored state. A null item still passes the permission check and finishes the command without
     * saving.
     */
    public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException 
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "submitItem", new Object[] {(RuleMapping)item});
        }
		
		// Command servlet has already started the command - 
		// Check the permission for this Module command.
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if (eid == 0)
		{
            throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
        }

        try
        {                   
            if (item != null)
            {
                String cpnName = campaign.getCampaignName();

                RuleMapping mapping = (RuleMapping)item; 
                // An empty rule id, which getRuleList gives its "no rule" entry, is stored as null
                // instead.
                if (mapping.getRuleContextId().equals(""))
                {
                    mapping.setRuleContextId(null);
                }
                                           
                //add the rule mapping to the campaign
                campaign.addRuleMapping(mapping);
                //save the campaign
                campaignManager.saveCampaign(cpnName, campaign, context);

                ruleMappings = campaign.getRuleMappings();
            }		
        }
        catch (PersonalizationException pe)
        {
            ((DistributedException)pe).printStackTrace();
            // The PersonalizationException is cast to WcmException to read its error key and
            // arguments, and is rethrown as a localized ModelHandlerException. The finally block
            // still finishes the command.
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
        finally
        {
            // Only issue a command finished message if we actually did a command started.
            if (eid > 0)
            {
                CommandServlet.setCommandFinished(eid);
			}
        }

        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "submitItem", new Object[] {ruleMappings});
        }
    }


    /**
     * Does nothing, so prevStart and prevStop keep the values from the last editItem call.
     */
    public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException 
    {
    }
	

    /**
     * The mapping is looked up before the permission check. An unknown id saves nothing, but the
     * command is still started and finished.
     */
    public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException 
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "deleteItem", new Object[] {id});
        }
        
        // Find the rule mapping based on the Id.
        RuleMapping item = findItemById(id);
        
		// Command servlet has already started the command - 
		// Check the permission for this Module command.
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if (eid == 0)
		{
            throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
        }
        
        try
        {               
            //Remove the item from the campaign.
            if (item != null)
            {
                campaign.removeRuleMapping(item);
                //Save the campaign.
                campaignManager.saveCampaign(campaign.getCampaignName(), campaign, context);
                //Refresh the rule mappings from the campaign.	 
                ruleMappings = campaign.getRuleMappings();
            }
        }
        catch (PersonalizationException pe)
        {
            ((DistributedException)pe).printStackTrace();
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
        }
        finally
        {
            // Only issue a command finished message if we actually did a command started.
            if (eid > 0)
            {
                CommandServlet.setCommandFinished(eid);
            }
        }
        
        if (Logger.isTraceEnabled(Logger.ENTRY))
        {
            Logger.traceEntry(this, "deleteItem", new Object[] {ruleMappings});
        }
    }


	/**
	 * Removes every matching mapping first, then saves the campaign once, so the whole batch
	 * succeeds or fails in a single save. Unknown ids are skipped, and the save runs even if none
	 * matched. moveItems also calls this, so a move runs a second permission check and command
	 * here.
	 */
	public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException 
    {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "deleteItems", new Object[] {ids});
		}

		// Command servlet has already started the command - 
		// Check the permission for this Module command.
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if (eid == 0)
		{
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		}
		
		for (int i=0; i<ids.length; i++)
		{
			// Find the mappings based on the Id.
			RuleMapping item = findItemById(ids[i]);

			//Remove the items from the campaign.
			if (item != null)
			{
				campaign.removeRuleMapping(item);
			}
		}
		
		// Save the campaign.
		try
		{
			campaignManager.saveCampaign(campaign.getCampaignName(), campaign, context);		 
			// Refresh the rule mappings from the campaign.	 
			ruleMappings = campaign.getRuleMappings();
		}
		catch (PersonalizationException pe)
		{
			((DistributedException)pe).printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		}
		finally
		{
			// Only issue a command finished message if we actually did a command started.
			if (eid > 0)
			{
				CommandServlet.setCommandFinished(eid);
			}
		}
		
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "deleteItems", new Object[] {ruleMappings});
		}
    }


    /**
     * Returns null when no campaign is loaded. Each id is resolved through getItem and copied by
     * CampaignManager. All copies are added together and saved in one call, and the returned array
     * holds them in the order of ids.
     */
    public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException 
    {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "duplicateItems", new Object[] {ids});
		}
		
		RuleMapping[] duplicateMappings = null; 
		
		if (getCampaign() != null)
		{
			// Command servlet has already started the command - 
			// Check the permission for this Module command.
			long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
			if (eid == 0)
			{
				throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
			}

			try
			{
				ArrayList dups = new ArrayList();
				for (int i=0; i<ids.length; i++)
				{
					if (Logger.isTraceEnabled(Logger.ENTRY))
					{
						Logger.traceEntry(this, "duplicateItems", new Object[] {ids[i]});
					}
					RuleMapping ruleMapping = campaignManager.duplicateRuleMapping((RuleMapping)getItem(ids[i], request), context);
					dups.add(ruleMapping);
				}
		
				duplicateMappings = (RuleMapping[])dups.toArray(new RuleMapping[0]);
				campaign.addRuleMappings(duplicateMappings);
				campaignManager.saveCampaign(campaign.getCampaignName(), campaign, context);
				ruleMappings = campaign.getRuleMappings();
			}
			catch (PersonalizationException pe)
			{
				((DistributedException)pe).printStackTrace();
				throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
			}
			finally
			{
				// Only issue a command finished message if we actually did a command started.
				if (eid > 0)
				{
					CommandServlet.setCommandFinished(eid);
				}
			}
		}
		
		return duplicateMappings;
    }

	
    /**
     * Moves mappings to the campaign named newPath, chosen from the Campaign array stored in the
     * session under "mappingMoveLocations". Nothing happens when no campaign name is loaded or
     * when newPath names the current campaign. A missing session array, or a name not found in it,
     * commits a transaction with no changes.
     */
    public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException 
    {
		if (Logger.isTraceEnabled(Logger.ENTRY))
		{
			Logger.traceEntry(this, "moveItems", new Object[] {ids});
		}
        
        if (getCampaignName() != null && !getCampaignName().equals(newPath))
        {
			// Command servlet has already started the command - 
            // Check the permission for this Module command.
            long eid = CommandServlet.checkPermission(COMMAND_NAME, this.context);
            if (eid == 0)
            {
                throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
            }

            // Context taken from the request. The transaction is opened, committed, rolled back
            // and closed on this context.
            Cmcontext context = CMUtility.getCmcontext(request);
            
            try
            {
                DBUtility.createTransactionDBConnection(context, true);
    
			    // Retrieve array of possible target campaigns from session cache.
			    Campaign[] campaigns = (Campaign[])request.getSession().getAttribute("mappingMoveLocations");		
			    if (campaigns != null)
			    {                   
                    Campaign targetCampaign = null;
                    for (int i=0; i<campaigns.length; i++) 
                    {
					    if (newPath.equals(campaigns[i].getCampaignName()))
					    {
					        targetCampaign = campaigns[i];
							break;
					    }
				    }
				  	
                    if (targetCampaign != null)
                    {
                        ArrayList movedMappings = new ArrayList();
                        
                        for (int i=0; i<ids.length; i++)
                        {
                            // Mappings must be collected before deleteItems runs, because it
                            // replaces ruleMappings with the campaign's reloaded list.
                            RuleMapping mapping = findItemById(ids[i]);
                            if (mapping != null)
                            {
                                // The new name and the adjusted dates are set on the same objects
                                // that are later added to the target campaign.
                                mapping.setCampaignName(targetCampaign.getCampaignName());
                                movedMappings.add(mapping);
                                
                                //re-adjust dates
                                if (getCampaign() != null)
                                {
                                    // The arguments are old start, new start, old stop and new
                                    // stop, taken from the source and target campaigns.
                                    mapping.adjustDatesToRange(campaign.getStart(), targetCampaign.getStart(), campaign.getStop(), targetCampaign.getStop());    
                                }
                            }
                        }

                        //remove mappings from old campaign and save
                        deleteItems(ids, request);    
                        
                        //add mappings to new campaign and save
    			        targetCampaign.addRuleMappings((RuleMapping[])movedMappings.toArray(new RuleMapping[0]));
    			        // The target is saved with the request context, while deleteItems saved
    			        // the source with the field context.
    			        campaignManager.saveCampaign(targetCampaign.getCampaignName(), targetCampaign, context);
                    }
                }
    				    
    			DBUtility.commitTransaction(context);
            }
            catch (PersonalizationException pe)
            {
    			// Rollback errors are swallowed, so the caller receives the original
    			// PersonalizationException.
    			try { DBUtility.rollbackTransaction(context); } catch (Exception e) {}
    			((DistributedException)pe).printStackTrace();
    			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
            }
    		catch (Exception e)
    		{
    			try { DBUtility.rollbackTransaction(context); } catch (Exception e2) {}
    			e.printStackTrace();
    			// A ModelHandlerException, such as a permission denial from deleteItems, is
    			// rethrown unchanged. Any other exception is wrapped using its toString text.
    			if (e instanceof ModelHandlerException)
    				throw (ModelHandlerException)e;
    			throw new ModelHandlerException(e.toString());
    		}
            finally
            {
    			// Close failures are only printed, so they neither hide an earlier exception nor
    			// skip finishing the command.
    			try { DBUtility.closeTransactionDBConnection(context); } 
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
                // Only issue a command finished message if we actually did a command started.
                if (eid > 0)
                {
                    CommandServlet.setCommandFinished(eid);
                }
            }
    	}
    }

    
    //This validations checks that the spotName is not empty.    
    private void validateContentSpot(RuleMapping ruleMapping) throws ModelHandlerException
    {
        // Null and empty names both fail as required. A non-empty name goes to
        // CMUtility.isValidResourceName, which fills invalidChars with the offending characters
        // shown in the warning.
        String spotName = ruleMapping.getSpotName();
        if (spotName != null && !spotName.equals(""))
        {
            //Verify that spotName doesn't contain invalid characters
            StringBuffer invalidChars = new StringBuffer();
            if (!CMUtility.isValidResourceName(spotName, invalidChars))
            {
                Object [] msgArgs = {invalidChars.toString()};
                throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RESOURCE_NAME", msgArgs));
            }
        }
        else
        {
            //Content Spot is empty - throw exception
            throw new ModelHandlerException(uiUtility.getString("WRN_RULE_MAPPING_SPOTNAME_REQUIRED"));
        }
    }

        
    //This validation checks that the rule selected is not empty unless the campaign is in "normal view"    
    private void validateRuleContextId(RuleMapping ruleMapping) throws ModelHandlerException
    {
        // An empty rule is allowed only in normal view, matching the "no rule" choice that
        // getRuleList offers there.
        String ruleContextId = ruleMapping.getRuleContextId();
        //if rule contextId is empty and campaign isn't in "normal view", throw exception
        if (!bNormalView && (ruleContextId == null || ruleContextId.equals("")))
        {
            throw new ModelHandlerException(uiUtility.getString("WRN_RULE_NAMETYPE_REQUIRED"));
        } 
    }
    
    
    //This validate makes sure that the split is al least 0% 
    private void validateSplit(RuleMapping ruleMapping) throws ModelHandlerException
    {
        //Make sure that percentage isn't somehow < 0
        if (ruleMapping.getSplit() < 0)
        {
            // Zero passes, and no upper bound is enforced here.
            throw new ModelHandlerException(uiUtility.getString("WRN_RULE_MAPPING_SPLIT_POSITIVE"));
        }
    }
    

    //This validation checks that the start date of the ruleMapping is before the stop date
    // and that the dates are within the campaign date range
    private void validateDate(RuleMapping ruleMapping) throws ModelHandlerException
    {
        // Checks run in order and only the first failure is reported. The comparisons are strict,
        // so a mapping that starts exactly at the campaign start or stops exactly at its stop
        // passes. Example: for a campaign from day 1 to day 30, a mapping from day 10 to day 5
        // fails this test and both dates are restored, while one from day 0 to day 20 fails the
        // next test and only its start is restored.
        if (ruleMapping.getStop().before(ruleMapping.getStart()))
        { 
            String[] msgArgs = {ruleMapping.getStop().toString(), ruleMapping.getStart().toString()};
            //restore the previous start/stop dates
            ruleMapping.setStart(prevStart);
            ruleMapping.setStop(prevStop);
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RULEMAPPING_START3", msgArgs));                
        }
        else if (ruleMapping.getStart().before(campaign.getStart()))
        {
            String[] msgArgs = {ruleMapping.getStart().toString(), campaign.getStart().toString()};        
            //restore the previous start date
            ruleMapping.setStart(prevStart);
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RULEMAPPING_START1", msgArgs));                        
        }
        else if (ruleMapping.getStart().after(campaign.getStop()))
        {
            String[] msgArgs = {campaign.getStop().toString()};
            //restore the previous start date
            ruleMapping.setStart(prevStart);        
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RULEMAPPING_START2", msgArgs));                        
        }
        else if (ruleMapping.getStop().after(campaign.getStop()))
        {
            String[] msgArgs = {ruleMapping.getStop().toString(), campaign.getStop().toString()};
            //restore the previous stop date
            ruleMapping.setStop(prevStop);
            throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RULEMAPPING_STOP", msgArgs));                        
        }
    }
}
