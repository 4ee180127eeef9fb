/*
 * Backs a campaign list-and-edit screen. It serves campaigns to the tag framework's model-handler
 * calls, checks the user's authority to add, edit and delete through UserManager, and saves,
 * deletes and duplicates campaigns through CampaignManager. Campaigns are cached in a sorted set.
 * getCampaignSet fills it lazily with a full query, while getItem may first seed it with single
 * entries, and fullQueryPerformed tells the two cases apart. Editing keeps state between calls:
 * editItem records the original name and dates, validateItem checks the edited values, and
 * submitItem uses the recorded values to shift dependent dates before saving.
 */
package com.ibm.websphere.personalization.campaigns;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.wcp.author.personalization.campaigns.view.IDuration;
import com.ibm.websphere.exception.DistributedException;
import com.ibm.websphere.personalization.campaigns.email.EmailPromotion;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * The command methods init and execute do nothing, so all real work arrives through the
 * ModelHandler methods. The IDuration methods getEarliestDate and getLatestDate report the span
 * covered by the cached campaigns.
 */
public class CampaignHandler extends CMCommandAdapter implements ModelHandler, IDuration
{
    /**
     * Null until first needed. With no comparator, both the ordering and the detection of
     * duplicates come from Campaign's own natural ordering.
     */
    private TreeSet campaignSet;
	/**
	 * Context captured at construction and used by most lookups. getItem, submitItem and the
	 * delete and duplicate methods take a fresh context from the request instead.
	 */
	private Cmcontext context;
    private UIUtility uiUtility;
	/**
	 * The campaign being created or edited. newItem and editItem set it, and submitItem saves it
	 * and shifts its dependent dates.
	 */
	private Campaign currentCampaign;
	/**
	 * Name the campaign had when editing began. submitItem passes it to saveCampaign so a campaign
	 * whose name was changed in the form can still be matched to its stored version.
	 */
	private String prevCampaignName;
	private CampaignManager campaignManager;
	/**
	 * Start and stop recorded by editItem. submitItem treats them as the old range when shifting
	 * rule mappings and email promotions.
	 */
	private Date prevStartDate;
	private Date prevStopDate;
	/**
	 * True from newItem until submitItem's finally block. While set, validateDate also rejects
	 * start dates earlier than today.
	 */
	private boolean addAction;
	/**
	 * Passed to CampaignManager.getCampaigns. It also decides whether normal view mappings appear
	 * in getRuleMappingsToSpot.
	 */
	private boolean includeNormalView;

	/**
	 * A set can be non-null but still partial when getItem or a save created it, so a null check
	 * alone cannot show that it is complete.
	 */
	private boolean fullQueryPerformed; // true once all campaigns have been queried into campaignSet

    /**
     * Command name checked with CommandServlet.checkPermission before every write.
     */
    public static final String COMMAND_NAME = "updateCampaign";
    /**
     * Compared against the name's length in bytes of the platform default encoding, not its length
     * in characters.
     */
    public static final int MAX_FIELD_LEN = 255;
	public static final String CAMPAIGN_MODEL_HANDLER_KEY = "cpnHandler";

	/** No-arg constructor. */
	public CampaignHandler()
	{
		// Only traces. uiUtility, context and campaignManager stay null, so the other methods
		// depend on state set by the two-argument constructor.
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "CampaignHandler");
	}

	/**
	 * Constructor with the context and whether normal view campaigns are included
	 */
	public CampaignHandler(Cmcontext context, boolean includeNormalView) throws PersonalizationException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "CampaignHandler", new Object[] {context});
        this.uiUtility = new UIUtility();
		this.context = context;
		this.includeNormalView = includeNormalView;
		// Messages are looked up in the locale stored under WCP.LOCALE in the context. The value
		// must be a Locale for the cast to succeed.
		uiUtility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
		campaignManager = CampaignManager.getInstance();
	}

    /**
     * Creates the command response object (HTMLResponse).
     *
     * @param prop  property object used for this command request
     * @param client_out  the PrintWriter created on this request
     */
    public Response createResponseObject(Hashtable prop, PrintWriter client_out)
    {
        // The response writes through this handler's uiUtility, so it shares the locale chosen in
        // the constructor.
        return new HTMLResponse(uiUtility, client_out);
    }

    /**
     * Initializes the command with the specified parameters.
     *
     * Right now we don't need any parameters so do nothing.
     *
     * @param param  property object used for this command request
     */
    public void init(Hashtable param)
    {
    }
    /**
     * Command operation; does nothing.
     *
     * @param param  property object used for this command request
     * @param response  HTML response object to use for writing
     */
    public void execute(Hashtable param, Response response)
    {
    }

	/* set the current campaign and corresponding name
	 *
	 */
	private void setCurrentCampaignInfo(Campaign campaign)
	{
		// currentCampaign is replaced even with null, but in that case prevCampaignName keeps its
		// earlier value.
		currentCampaign = campaign;
		if(null != campaign)
			prevCampaignName = campaign.getCampaignName();
	}

	/**
	* findItemById - find the item whose id matches the parameter
	* @param id - id of Item
	* @return the item
	*/
	protected Campaign findItemById(String id)
	{
		Campaign campaign = null;
		// Triggers the full query if the set is not yet complete, so a lookup by name sees every
		// campaign. Returns null for a null id or when no name matches.
		Set campaignSet = getCampaignSet(context);
		if (id != null)
		{
			for (Iterator iter = campaignSet.iterator(); iter.hasNext(); )
			{
				Campaign nextCampaign = (Campaign)iter.next();
				if (id.equals(nextCampaign.getCampaignName()))
				{
					campaign = nextCampaign;
					break;
				}
			}
		}
		return campaign;
	}

     /* returns all campaigns
     */
	public Campaign[] getItems()
	{
		// The empty array only fixes the runtime element type. Elements come out in the set's sort
		// order.
		return (Campaign[])(getCampaignSet(context)).toArray(new Campaign[0]);
	}

	/* Get all CTACampaigns
	 *
	 */
	protected TreeSet getCampaignSet(Cmcontext context)
	{
		// Three states. A null set triggers a full query. A partial set, seeded by getItem or a
		// save, gets the full query merged in. A complete set is returned unchanged.
		if (campaignSet == null)
		{
            try
            {
            	// not set up yet, get all
            	Campaign[] campaigns = campaignManager.getCampaigns(includeNormalView, context);
    			// TreeSet keeps only one of any campaigns that compare equal.
    			campaignSet = new TreeSet(Arrays.asList(campaigns));

    			// After a failed query the error is printed and an empty set is cached with this
    			// flag still false, so the next call retries through the branch below.
    			fullQueryPerformed = true;
            }
            catch (PersonalizationException pe)
            {
            	((DistributedException)pe).printStackTrace();

            	// prepare a blank one so that caller wouldn't get null
            	campaignSet = new TreeSet();
            }
		}
		else if (!fullQueryPerformed)
		{
    		try
    		{
	            	// already set up partially, refill with full query
	            	Campaign[] campaigns = campaignManager.getCampaigns(includeNormalView, context);
	            	// Adds into the existing set, keeping objects already cached. TreeSet.add
	            	// leaves an equal element in place, so a cached campaign is not replaced by
	            	// the freshly fetched copy. On failure the flag stays false and a later call
	            	// tries again.
	            	for (int i = 0; i < campaigns.length; i++)
	            	{
	            		campaignSet.add(campaigns[i]);
	            	}
	            	fullQueryPerformed = true;
    		}
    		catch (PersonalizationException pe)
    		{
    			((DistributedException)pe).printStackTrace();
    		}
			}
		return campaignSet;
	}

	/* Get campaign containing rule mapping given its id
	 *
	 */
	public Campaign getCampaignByMappingId(String mappingId, Cmcontext context)
	{
		Campaign campaign = null;
		// Scans every rule mapping of every cached campaign for a matching mapping id. Returns
		// null for a null id or when nothing matches.
		Set campaignSet = getCampaignSet(context);
		if (mappingId != null)
		{
			for (Iterator iter = campaignSet.iterator(); iter.hasNext(); )
			{
				Campaign nextCampaign = (Campaign)iter.next();
				RuleMapping[] ruleMappings = nextCampaign.getRuleMappings();
				for (int i = 0; i < ruleMappings.length; i++)
				{
					if (mappingId.equals(ruleMappings[i].getRuleMappingId()))
					{
						campaign = nextCampaign;
						break;
					}
				}
			}
		}
		return campaign;
	}


	/**
	 *	Gets all rule mappings for a given spot, skipping deleted campaigns:
	 *	1. for non-Normal view campaigns, all rule mappings are returned
	 *	2. for normal view campaigns, rule mappings are put first, only if normal view is included
	 *
	 */

	public RuleMapping[] getRuleMappingsToSpot(String spotName, Cmcontext cmcontext) throws PersonalizationException
	{

		Set campaignSet = getCampaignSet(cmcontext);
		ArrayList ruleMappingsArrayList = new ArrayList();
		for (Iterator iter = campaignSet.iterator(); iter.hasNext(); )
		{
			Campaign nextCampaign = (Campaign)iter.next();
			// Only campaigns whose status is not "deleted" and that report a rule mapped to this
			// spot have their mappings examined.
			RuleMapping[] ruleMappings = null;

			// skip deleted campaigns
			if (!"deleted".equals(nextCampaign.getStatus()) && nextCampaign.hasRuleMappedToSpot(spotName))
			{
				ruleMappings = nextCampaign.getRuleMappings();
				for (int j = 0; j < ruleMappings.length; j++)
				{
					// One campaign may map several rules to the same spot. Each matching mapping
					// is handled separately.
					if (spotName.equals(ruleMappings[j].getSpotName()))
					{
						// Mappings from campaigns that are not normal view are appended in set
						// order. Normal view mappings are inserted at the front instead. Example:
						// for set order A (normal), B, C (normal), the steps are [A], then [A, B],
						// then [C, A, B].
						if (!campaignManager.isNormalViewCampaign(nextCampaign, cmcontext))
						{
							ruleMappingsArrayList.add(ruleMappings[j]);
						}
						else if (includeNormalView)
						{
							// With includeNormalView false, mappings from normal view campaigns
							// are left out entirely.
							ruleMappingsArrayList.add(0, ruleMappings[j]);
						}
					}
				}
			}
		}
		return (RuleMapping[])ruleMappingsArrayList.toArray(new RuleMapping[0]);
	}

    public Date getEarliestDate()
    {
		Date earliestDate = null;

		Set campaignSet = getCampaignSet(context);
		// An empty set yields the current time, not midnight.
		if (campaignSet.size() > 0)
		{
			Iterator iter = campaignSet.iterator();
			// Seeds the result with the first campaign in sort order. Later campaigns are compared
			// only when they are not normal view.
			earliestDate = ((Campaign)iter.next()).getStart();

			while(iter.hasNext())
			{
			    Campaign nextCampaign = (Campaign)iter.next();
				if (!campaignManager.isNormalViewCampaign(nextCampaign, context))
				{
			    	Date campaignDate = nextCampaign.getStart();
			    	// Uses a strict before, so on a tie the date found first is kept.
			    	if (campaignDate.before(earliestDate))
			    	{
			        	earliestDate = campaignDate;
			    	}
				}
			}

			return earliestDate;
		}

		earliestDate = new Date();
		return earliestDate;

    }

    public Date getLatestDate()
    {
		Date latestDate = null;

		Set campaignSet = getCampaignSet(context);
		if (campaignSet.size() > 0)
		{
			Iterator iter = campaignSet.iterator();
			// Mirrors getEarliestDate, seeding with the first campaign's stop date and keeping the
			// latest stop among the campaigns that are not normal view.
			latestDate = ((Campaign)iter.next()).getStop();

			while(iter.hasNext())
			{
		    	Campaign nextCampaign = (Campaign)iter.next();
				if (!campaignManager.isNormalViewCampaign(nextCampaign, context))
				{
		    		Date campaignDate = nextCampaign.getStop();
		    		if (campaignDate.after(latestDate))
		    		{
		        		latestDate = campaignDate;
		    		}
				}
			}

			return latestDate;
		}

		// An empty set yields the current time.
		latestDate = new Date();
		return latestDate;
    }

	/**
	 * @returns all campaigns except that with activeCampaignName
	 */
	public Campaign[] getMoveCampaigns(String activeCampaignName, Campaign moveCampaign)
	{
		Campaign[] moveCampaigns = null;
		Set campaignSet = getCampaignSet(context);
		if (campaignSet.size() > 0)
		{
			// Sized one smaller than the set, because exactly one campaign, the one named
			// activeCampaignName, is expected to be left out. Example: set {A, B, C} with active B
			// gives [A, C].
			moveCampaigns = new Campaign[campaignSet.size()-1];
			int moveIndex = 0;

			Iterator iter = campaignSet.iterator();
			// The loop stops once size minus one slots are filled. If no name matches, the last
			// campaign in sort order is omitted: {A, B, C} with active X gives [A, B].
			while(iter.hasNext() && moveIndex < campaignSet.size()-1)
			{
			    Campaign nextCampaign = (Campaign)iter.next();
			    if (nextCampaign.getCampaignName().equals(activeCampaignName))
			    {
			        moveCampaign = nextCampaign;
			    }
			    else
		    	{
			        moveCampaigns[moveIndex] = nextCampaign;
			        moveIndex++;
		    	}
			}


		}
		else
			moveCampaigns = new Campaign[0];

		return moveCampaigns;
	}


    /**
     * Authority check for adding an item.
     * The campaign handler uses the <code>UserManager</code>
     * to determine the user's permissions.
     *
     * @param id path of bean where user clicked on 'create' button
     * @return whether user has permission to create an item as a child of the specified item
     */
    public boolean canAdd(String id)
    {
		// The id is ignored. Authority is checked as ADDCHILD on the root path "/" for the
		// CTACampaign resource class, and the result is false whenever the workspace is read-only.
		boolean canAdd = false;
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "canAdd", id);
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canAdd", "workspace read-only= "+CMUtility.isWorkspaceReadOnly(context));
	    // The CTACampaign class is loaded on first use and cached in ctaCampaignClass. Here that
	    // happens only when this trace level is enabled.
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canAdd", "beanName= "+((ctaCampaignClass == null)?(ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")):ctaCampaignClass).getName());
		if(!CMUtility.isWorkspaceReadOnly(context))
		{
			UserManager userManager = UserManager.getInstance();
			WPCPGuid guid = userManager.getGuidFromPath("/", ((ctaCampaignClass == null) ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName(), context);
			canAdd = userManager.verifyAuthority(UMConstants.ADDCHILD, context, guid).isSuccess();
		}
	    if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "canAdd", new Boolean(canAdd));
	    return canAdd;
    }

    /**
     * Authority check for editing an item.
     * The campaign handler uses the <code>UserManager</code>
     * to determine the user's permissions.
     *
     * @param id path of item to be edited
     * @return whether user has permission to edit specified item
     */
    public boolean canEdit(String id)
    {
		boolean canEdit = false;

	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "canEdit", id);
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canEdit", "workspace read-only= "+CMUtility.isWorkspaceReadOnly(context));
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canEdit", "beanName= "+((ctaCampaignClass == null)?(ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")):ctaCampaignClass).getName());
		// A null or blank id, a read-only workspace, or an id with no guid all give false without
		// asking UserManager.
		if(id != null && id.trim().length() > 0 && !CMUtility.isWorkspaceReadOnly(context))
		{
			UserManager userManager = UserManager.getInstance();
			WPCPGuid guid = userManager.getGuid(id, ((ctaCampaignClass == null) ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName(), context);
			if(guid != null)
				canEdit = userManager.verifyAuthority(UMConstants.EDIT, context, guid).isSuccess();
		}
	    if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "canEdit", new Boolean(canEdit));
	    return canEdit;
    }

    /**
     * Authority check for deleting an item.
     * The campaign handler uses the <code>UserManager</code>
     * to determine the user's permissions.
     *
     * @param ids paths of items to be deleted
     * @return whether user has permission to delete specified items
     */
    public boolean canDelete(String[] ids)
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "canDelete", ids);
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canDelete", "workspace read-only= "+CMUtility.isWorkspaceReadOnly(context));
	    if (Logger.isTraceEnabled(Logger.L3)) Logger.trace(Logger.L3, this, "canDelete", "beanName= "+((ctaCampaignClass == null)?(ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")):ctaCampaignClass).getName());
		boolean canDelete = false;
		// A null or empty array, or a read-only workspace, gives false. Otherwise every id must
		// pass the DELETE check, and the loop stops at the first failure.
		if(!CMUtility.isWorkspaceReadOnly(context) && ids != null && ids.length > 0 && !CMUtility.isWorkspaceReadOnly(context))
		{
			canDelete = true;
			UserManager userManager = UserManager.getInstance();
			for(int i = 0; i < ids.length && canDelete; i++)
			{
				// Returns false straight away for a blank entry, even if earlier ids passed.
				if(ids[i] == null || ids[i].trim().length() <= 0)
					return false;
				WPCPGuid guid = userManager.getGuid(ids[i], ((ctaCampaignClass == null) ? (ctaCampaignClass = classForName("com.ibm.websphere.personalization.resources.CTACampaign")) : ctaCampaignClass).getName(), context);
				canDelete = userManager.verifyAuthority(UMConstants.DELETE, context, guid).isSuccess();
				if(!canDelete)
					return canDelete;
			}
		}
	    if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "canDelete", new Boolean(canDelete));
	    return canDelete;
    }

    /**
     * Authority check for duplicating an item.
     *
     * @param ids paths of items to be duplicated
     * @return whether user has permission to duplicate specified items
     */
    public boolean canDuplicate(String[] ids)
    {
      // Duplicating is allowed exactly when adding at the root is allowed. The ids are not
      // inspected.
      return canAdd(null);
    }

    /**
     * Authority check for moving an item.
     *
     * @param ids paths of items to be moved
     * @return whether user has permission to move specified items
     */
    public boolean canMove(String[] ids)
    {
      // Moving is never permitted, which agrees with moveItems doing nothing.
      return false;
    }

     /**
     * returns the name of this record's  primary key
     * @return String the name of the ID  key
     */
    public String getIdProperty ()
    {
       // Names the property that getItemId returns, the campaign name.
       return("campaignName");
    }

     /**
     * returns id of an item
     * @param Object an item
     * @return String the id of the item
     */
    public String getItemId(Object campaign)
    {
       // The campaign name serves as both id and display name. A null item gives an empty string.
       return (null != campaign) ? ((Campaign)campaign).getCampaignName() : "";
    }

     /**
     * returns name of an item.
     * @param Object an item
     * @return String the name of the item
     */
    public String getItemDisplayName(Object campaign)
    {
       return (null != campaign) ? ((Campaign)campaign).getCampaignName() : "";
    }

      /**
     * returns confirmation message for deletion of one item.
     * @param String id id of item to delete
     * @return String confirmation message
     */
    public String getConfirmDeleteMsg(String id, HttpServletRequest request)
    {
		// An unknown id makes findItemById return null, so the message shows an empty name.
		String[] msgArgs = {getItemDisplayName(findItemById(id))};

		return uiUtility.getString("handlerDelete", msgArgs);
    }

	 /**
     * returns confirmation message for deletion of several items.
     * @param String[] ids ids of items to delete
     * @return String confirmation message
     */
    public String getConfirmDeleteMsg(String[] ids, HttpServletRequest request)
    {
		String message = "";
		String comma = "";

		// More than three ids produce one generic message. Otherwise the names are split into a
		// leading list and the last name. The array must hold at least one id.
		if(ids.length>3)
		{
			return uiUtility.getString("DeleteSelectedItems");
		}

		// The comma is added only from the second name onward. Example: ids [a, b, c] give "a, b"
		// here and "c" as the second argument.
		for (int i = 0; i < ids.length-1; i++)
		{
			if(i!=0)
				comma= ", ";
			message = message.concat(comma+getItemDisplayName(findItemById(ids[i])));
		}
		Object[] msgArgs = {message,getItemDisplayName(findItemById(ids[ids.length-1]))};
		return uiUtility.getString("deleteMultipleProfiles", msgArgs);
    }

      /**
     * gets a item based on its id, first from the campaignSet,
     * otherwise from the CampaignManager.
     *
     * @param string id of the item to get
     */
    public Object getItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "getItem", new Object[]{id});
  		Campaign campaign = null;
  		// Uses the request's context rather than the field for the manager lookup.
  		Cmcontext context = CMUtility.getCmcontext(request);

        try
  		{
  			// find it in the campaignSet
  			if(campaignSet != null)
  				for (Iterator iter = campaignSet.iterator(); iter.hasNext(); )
  				{
  					// Searches only what is already cached, without triggering the full query in
  					// getCampaignSet.
  					Campaign nextCampaign = (Campaign)iter.next();
  					if (id.equals(nextCampaign.getCampaignName()))
  					{
  						campaign = nextCampaign;
  						break;
  					}
  				}
			if(campaign == null)
            {
  				// or call CampaignManager
            	campaign = campaignManager.getCampaign(id, context);
            	// A campaign fetched from the manager is added to the cache. If the cache was null
            	// it becomes a partial set with fullQueryPerformed still false, so getCampaignSet
            	// will later merge in the full query.
            	if(campaign != null)
            	{
            		if(campaignSet == null)
            			campaignSet = new TreeSet();
  					campaignSet.add(campaign);
            	}
            }
	    	return campaign;
  		} catch(PersonalizationException pe)
  		{
  			// The PersonalizationException is cast to WcmException to build a localized message
  			// from its error key and arguments.
  			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		}
    }

    /**
     * gets a new campaign using the campaign manager and sets the prevCampaignName
     *
     * @param args arguments for the new item
     */
    public Object newItem(Object args[], HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "newItem", new Object[]{args});
		// Set before creation so that validateDate requires a start date of today or later.
		// submitItem clears it in its finally block.
		addAction = true;
    	try
		{
			// Uses the constructor's context. A new campaign's name becomes prevCampaignName for
			// the later save.
			currentCampaign = campaignManager.createCampaign(context);
			if(null != currentCampaign)
				prevCampaignName = currentCampaign.getCampaignName();
	    } catch(PersonalizationException pe)
		{
			((DistributedException)pe).printStackTrace();

			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		}
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "newItem", new Object[]{currentCampaign});
		return currentCampaign;
    }

    /**
     * calls getItem
     *
     * @param string id of the item to edit
     */
    public Object editItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "editItem", new Object[]{id});
        // Reuses currentCampaign when the id names it. Otherwise it loads the campaign through
        // getItem, which may add it to the cache.
        if (currentCampaign == null || !id.equals(currentCampaign.getCampaignName()))
        	setCurrentCampaignInfo((Campaign)getItem(id, request));
        if (currentCampaign == null)
        	throw new ModelHandlerException(uiUtility.getString("campaignNotFound"));
		// Records name and dates as the baseline that submitItem compares against and saves under.
		prevCampaignName = currentCampaign.getCampaignName();
		prevStartDate = currentCampaign.getStart();
		prevStopDate = currentCampaign.getStop();
	    if (Logger.isTraceEnabled(Logger.EXIT)) Logger.traceExit(this, "editItem", new Object[]{currentCampaign, prevStartDate, prevStopDate});
      return currentCampaign;
    }

	/**
	 *	validate an item
	 *
	 */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "validateItem", new Object[]{(Campaign)item});
		Campaign campaign = (Campaign)item;
		if(campaign == null)
			throw new ModelHandlerException(uiUtility.getString("campaignNotFound"));
		// The name must not be blank, must fit MAX_FIELD_LEN in bytes, and must pass
		// isValidResourceName, in that order. Example: 200 two-byte characters make 400 bytes and
		// are rejected.
		String name = campaign.getCampaignName();
		// name not blank
		if(null == name || name.trim().length() == 0)
	    	throw new ModelHandlerException(uiUtility.getString("WRN_CAMPAIGN_NAME_REQUIRED"));
		// not too long
		else if (name.getBytes().length > MAX_FIELD_LEN)
			throw new ModelHandlerException(uiUtility.getString("WRN_NAME_EXCEEDS_MAX_LEN"));

		// not contain invalid chars
		StringBuffer invalidChars = new StringBuffer();
		// isValidResourceName fills invalidChars with the offending characters so the message can
		// list them.
		if(!CMUtility.isValidResourceName(name, invalidChars))
		{
			Object[] msgArgs = {invalidChars.toString()};
			throw new ModelHandlerException(uiUtility.getString("WRN_INVALID_RESOURCE_NAME", msgArgs));
		}

		// must be positive
		if(campaign.getPriority() < 0)
			throw new ModelHandlerException(uiUtility.getString("WRN_CAMPAIGN_PRIORITY_POSITIVE"));
		// Priority and split may be zero. Only negative values are rejected.
		if(campaign.getSplit() < 0)
			throw new ModelHandlerException(uiUtility.getString("WRN_CAMPAIGN_SPLIT_POSITIVE"));
		// start & stop date must both be valid and startDate <= stopDate
		validateDate(campaign);
    }

    /**
     * update/insert the item
     *
     * @param object a campaign
     */
    public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "submitItem", new Object[]{item});
		currentCampaign = (Campaign)item;
		Cmcontext context = CMUtility.getCmcontext(request);
		// A result of zero means permission was refused. A positive id must be released with
		// setCommandFinished, which the finally block always does.
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if(eid == 0)
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		try
		{
			// Date adjustment and save run inside one transaction. Dependent dates are shifted
			// before saveCampaign so the shifted values are stored together with the campaign. The
			// save uses prevCampaignName, which lets a changed name replace the stored record.
			DBUtility.createTransactionDBConnection(context, true);
			// adjust rule mappings
			adjustMappingsAndEmailPromotionsDates();

			// save campaign
			campaignManager.saveCampaign(prevCampaignName, currentCampaign, context);
			// Update campaignSet
			if(campaignSet != null)
			{
				// Remove then add, because TreeSet.add would keep an existing equal element and
				// the cache would hold the stale object.
				campaignSet.remove(currentCampaign);
				campaignSet.add(currentCampaign);
			}
			DBUtility.commitTransaction(context);
	    } catch(PersonalizationException pe)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		} catch(Exception e)
		{
	    	// Exceptions other than PersonalizationException are rolled back and printed, and then
	    	// reported to the caller.
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
	    	e.printStackTrace();
	    	throw new ModelHandlerException(e.getMessage());
		} finally
		{
			try {DBUtility.closeTransactionDBConnection(context);} catch(Exception e) {e.printStackTrace();}
    		// Cleared whatever the outcome, so a later edit is not held to the start-date rule for
    		// new campaigns.
    		addAction = false;
			if(eid > 0L)
				CommandServlet.setCommandFinished(eid);
		}
    }

    /**
     * cancel from edit mode.
     *
     * @param string id of the campaign to cancel
     */
    public void cancelItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "cancelItem", new Object[]{id});
    	// Uses the constructor's context, with no permission check or transaction.
    	campaignManager.cancelCampaign(id, context);
    }

    /**
     * delete the specified campaign
     *
     * @param string id of the item to delete
     */
    public void deleteItem(String id, HttpServletRequest request) throws ModelHandlerException
    {
	    if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "deleteItem", new Object[]{id});
		Cmcontext context = CMUtility.getCmcontext(request);
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if(eid == 0)
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		try
		{
			DBUtility.createTransactionDBConnection(context, true);
			// The cached campaigns are dropped, so the next lookup reads the deleted campaign's
			// state from the store again.
			campaignManager.deleteCampaign(id, context);
			campaignSet = null;
			fullQueryPerformed = false;
			DBUtility.commitTransaction(context);
	    } catch(PersonalizationException pe)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		} catch(Exception e)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
	    	e.printStackTrace();
	    	throw new ModelHandlerException(e.getMessage());
		} finally
		{
			try {DBUtility.closeTransactionDBConnection(context);} catch(Exception e) {e.printStackTrace();}
			if(eid > 0L)
				CommandServlet.setCommandFinished(eid);
		}
    }

    /**
     * delete the specified campaigns
     *
     * @param string id of the items to delete
     */
    public void deleteItems(String[] ids, HttpServletRequest request) throws ModelHandlerException
    {
		Cmcontext context = CMUtility.getCmcontext(request);
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if(eid == 0)
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		try
		{
			DBUtility.createTransactionDBConnection(context, true);
			// All deletions share one transaction, so a failure on any id rolls back the earlier
			// ones as well.
			for(int i = 0; i < ids.length; i++)
				campaignManager.deleteCampaign(ids[i], context);
			campaignSet = null;
			fullQueryPerformed = false;
			DBUtility.commitTransaction(context);
	    } catch(PersonalizationException pe)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		} catch(Exception e)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
	    	e.printStackTrace();
	    	throw new ModelHandlerException(e.getMessage());
		} finally
		{
			try {DBUtility.closeTransactionDBConnection(context);} catch(Exception e) {e.printStackTrace();}
			if(eid > 0L)
				CommandServlet.setCommandFinished(eid);
		}
    }

    /**
     * duplicate the specified campaigns
     *
     * @param string array of campaign IDs to duplicate
     */
    public Object[] duplicateItems(String[] ids, HttpServletRequest request) throws ModelHandlerException
    {
    	ArrayList dups = new ArrayList();
  		Cmcontext context = CMUtility.getCmcontext(request);
		long eid = CommandServlet.checkPermission(COMMAND_NAME, context);
		if(eid == 0)
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		try
		{
			DBUtility.createTransactionDBConnection(context, true);
			for(int i = 0; i < ids.length; i++)
			{
				if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "duplicateItem", new Object[]{ids[i]});
				// getItem finds each source in the cache or through the manager. Each copy is
				// saved under its own name within the shared transaction.
				Campaign source = (Campaign)getItem(ids[i], request);
				if (source == null)
					throw new ModelHandlerException(uiUtility.getString("campaignNotFound"));
				Campaign campaign = campaignManager.duplicateCampaign(source, context);
				dups.add(campaign);

				// save the new one here
				campaignManager.saveCampaign(campaign.getCampaignName(), campaign, context);
			}
			// update campaignSet
			if(campaignSet != null)
				campaignSet.addAll(dups);

			// The copies join the cache only after every one has been saved, and before the
			// commit.
			DBUtility.commitTransaction(context);
		} catch(PersonalizationException pe)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(), ((WcmException)pe).getMessageArgs()));
		} catch(Exception e)
		{
	    	try{DBUtility.rollbackTransaction(context);} catch(Exception ignoreThis){}
	    	e.printStackTrace();
	    	if (e instanceof ModelHandlerException)
	    		throw (ModelHandlerException)e;
	    	throw new ModelHandlerException(e.getMessage());
		} finally
		{
			try {DBUtility.closeTransactionDBConnection(context);} catch(Exception e) {e.printStackTrace();}
			if(eid > 0L)
				CommandServlet.setCommandFinished(eid);
		}
        // Copies appear in the same order as ids.
        return (Campaign[])dups.toArray(new Campaign[0]);
    }

    /**
     * move the specified campaigns
     *
     * @param String[] id of the items to move
	 * @param String tree path
     * @param request the current request
     */
    public void moveItems(String[] ids, String newPath, HttpServletRequest request) throws ModelHandlerException
    {
    	// a non-op here
    }

	/**
	* Start and stop must not be null. Start <= stop. In add mode, start must be >= today.
	*/
	private void validateDate(Campaign campaign) throws ModelHandlerException
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "validateDate", new Object[]{campaign});
		Date start = campaign.getStart();
		Date stop = campaign.getStop();

		// Both dates are checked for null first, so the comparisons below cannot meet a null.
		if(null == start)
			throw new ModelHandlerException(uiUtility.getString("invalidCampaignStartDate"));
		else if(null == stop)
			throw new ModelHandlerException(uiUtility.getString("invalidCampaignStoptDate"));
		
		// Today at local midnight, so any time earlier today still counts as not before today.
		// Example: at 15:30, a start of 09:00 today is accepted and 23:00 yesterday is rejected.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date today = cal.getTime();

		// The stop check runs only when the add-mode start check passes. A stop equal to the start
		// is allowed.
		if(addAction && start.before(today))
			throw new ModelHandlerException(uiUtility.getString("WRN_CAMPAIGN_START"));
		else if(stop.before(start))
			throw new ModelHandlerException(uiUtility.getString("WRN_CAMPAIGN_STOP"));
	}

	/**
	 * Moves rule mappings and email promotions along with the campaign, using the dates recorded
	 * by editItem as the old range.
	 */
	private void adjustMappingsAndEmailPromotionsDates()
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "adjustMappingsAndEmailPromotionsDates");
		// keep spots in range
		adjustMappingsDateRange(prevStartDate, currentCampaign.getStart(), prevStopDate, currentCampaign.getStop());

		// keep email promotions in range
		adjustEmailPromotionsDateRange(prevStartDate, currentCampaign.getStart(), prevStopDate, currentCampaign.getStop());
	}

	// Adjust the rule mappings when the campaign start or stop date has changed.
	private void adjustMappingsDateRange(Date oldStart, Date newStart, Date oldStop, Date newStop)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "adjustMappingsDateRange", new Object[]{newStart, newStop});
		// A campaign with no rule mappings returns at once.
		RuleMapping[] rm = currentCampaign.getRuleMappings();
		if (rm.length <= 0)
			return;

		// Each mapping is adjusted only when the start or the stop actually changed. Each one
		// receives both the old and new ranges and shifts its own dates.
		if (!oldStart.equals(newStart) || !oldStop.equals(newStop))
			for (int i = 0; i < rm.length; i++)
			{
				rm[i].adjustDatesToRange(oldStart, newStart, oldStop, newStop);
			}
	}

	// Adjust the email promotions when the campaign start or stop date has changed.
	private void adjustEmailPromotionsDateRange(Date oldStart, Date newStart, Date oldStop, Date newStop)
	{
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry(this, "adjustEmailPromotionsDateRange", new Object[]{newStart, newStop});
		// Same rule as for rule mappings: nothing happens with no promotions or with unchanged
		// dates.
		EmailPromotion[] ep = currentCampaign.getEmailPromotions();
		if (ep.length <= 0)
			return;
		if (!oldStart.equals(newStart) || !oldStop.equals(newStop))
		{
			for (int i = 0; i < ep.length; i++)
			{
				ep[i].adjustDatesToRange(oldStart, newStart, oldStop, newStop);
			}
		}
	}

	/** Utility to get {@link Class} equivalent for retrieving a resource class by name at runtime */
	static Class classForName (String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }


	/**
	 * Cache for the CTACampaign class, filled on first use through classForName. classForName
	 * turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	private static Class ctaCampaignClass;
}
