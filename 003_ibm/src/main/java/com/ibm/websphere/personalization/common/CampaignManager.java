/*
 * Manages personalization campaigns kept through an authoring manager: it creates, copies,
 * renames, saves, deletes and lists them, and guards edits with a shared lock manager. A campaign
 * is identified by its name. One special campaign, the normal view, is marked by priority
 * Integer.MAX_VALUE - 1; when none is stored a default is built on demand, and it is given one
 * rule mapping per known content spot. Known spots come from a static cache keyed by project and
 * then by workspace. The cache is filled by scanning the project's jar and class files for
 * RuleTrigger implementations, either inline when the cache misses or in a background thread.
 * Edits follow a lock-then-save order: createCampaign and duplicateCampaign lock a new name
 * without storing anything, and saveCampaign (unless locking is bypassed) or cancelCampaign
 * releases that lock.
 */
package com.ibm.websphere.personalization.common;

import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcp.author.LockManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.campaigns.RuleMapping;
import com.ibm.websphere.personalization.campaigns.RuleSlotDescriptor;
import com.ibm.websphere.personalization.campaigns.email.EmailPromotion;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CTACampaign;
import com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions;
import com.ibm.websphere.personalization.resources.CTACampaignCtarulemappings;
import com.ibm.websphere.personalization.resources.CTACampaignManagerAuthor;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.QueryException;
import com.ibm.websphere.query.base.SelectQuery;
import com.ibm.websphere.query.base.Value;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Only one instance exists, obtained through getInstance. The spot cache, the locks and the id
 * generator live in static fields, so the static methods that need no instance share them too.
 */
public class CampaignManager {

	/**
	 * Fixed name of the normal view. The campaign name is the resource id, so getCampaign and
	 * deleteCampaign compare against this name to route or refuse that campaign, while the
	 * listings recognise it by priority instead.
	 */
	private static final String NORMAL_VIEW_CAMPAIGN_NAME = "Normal View";

	/**
	 * Resource bundle key whose localized text is the base name that createCampaign uses for new
	 * campaigns.
	 */
	private static final String NEW_CAMPAIGN_KEY = "newCampaign";

	/**
	 * Created lazily by getInstance while holding the class lock.
	 */
	private static CampaignManager campaignManager;

	/**
	 * Shared author that is passed into every AuthoringManagerWrapper built by
	 * getCampaignAuthoringManagerWrapper.
	 */
	private static CTACampaignManagerAuthor campaignManagerAuthor = new CTACampaignManagerAuthor();

	/**
	 * Spot cache: a project id maps to a Hashtable from workspace name to a Hashtable from spot
	 * name to RuleSlotDescriptor. This outer map object is also the monitor that the add, remove,
	 * read and rebuild paths synchronize on.
	 */
	private static Map projectRuleSlotDescriptorsTable = new Hashtable();

	/**
	 * Holds the edition locks taken by createCampaign and duplicateCampaign and released by
	 * saveCampaign, cancelCampaign or unlockCampaignsForUser. Its lock list also counts as taken
	 * names when new names are chosen.
	 */
	private static LockManager lockManager = new LockManager();

	/**
	 * Used by getMaxPriority so that the highest priorities come first.
	 */
	private static final OrderBy ORDERBY_CAMPAIGNPRIORITY_DESCENDING = new OrderBy(new OrderByExpression(
			QueryUtility.operatorDes, new Attribute("priority")));

	/**
	 * Used by getCampaignResources, so campaign listings come back in ascending name order.
	 */
	private static final OrderBy ORDERBY_CAMPAIGNNAME_ASCENDING = new OrderBy(new OrderByExpression(
			QueryUtility.operatorAsc, new Attribute("campaignName")));

	/**
	 * Attribute that campaignExists matches for an exact name lookup.
	 */
	private static final Attribute CAMPAIGNNAME_ATTRIBUTE = new Attribute("campaignName");

	/**
	 * Millisecond string of the last id handed out by getNextUUID. Together with nextUUIDPostfix
	 * it lets several ids issued within one millisecond differ.
	 */
	private static String lastUUIDPrefix = null;

	/**
	 * Counter appended to ids issued within the same millisecond. It is reset to zero when the
	 * millisecond changes.
	 */
	private static int nextUUIDPostfix = 0;

	/**
	 * Normal view campaign that also keeps the rule mappings hidden from the editor because their
	 * spot is not in the current workspace's spot cache. saveCampaign puts these mappings back, so
	 * a save does not lose them.
	 */
	protected class NormalViewCampaign extends Campaign {
		private HashSet filteredRuleMappings;

		public NormalViewCampaign(CTACampaign campaignResource) {
			super(campaignResource);
		}


		/**
		 * Creates the set on first use, so callers such as saveCampaign never get null.
		 */
		public HashSet getFilteredRuleMappings() {
			if (filteredRuleMappings == null) {
				filteredRuleMappings = new HashSet();
			}
			return filteredRuleMappings;
		}

		public void setFilteredRuleMappings(HashSet filteredRuleMappings) {
			this.filteredRuleMappings = filteredRuleMappings;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CampaignManager getInstance() {
		if (campaignManager == null) {
			campaignManager = new CampaignManager();
		}
		return campaignManager;
	}

	private CampaignManager() {
	}

	/**
	 * Builds a new wrapper on each call, named after the author class and bound to the shared
	 * author. setRequestContext is called before the wrapper is returned, and getCampaignNames
	 * relies on the request context this sets up.
	 */
	protected AuthoringManagerWrapper getCampaignAuthoringManagerWrapper() {
		AuthoringManagerWrapper amw = new AuthoringManagerWrapper(((ctaCampaignManagerAuthorClass == null) ? ctaCampaignManagerAuthorClass = classForName("com.ibm.websphere.personalization.resources.CTACampaignManagerAuthor"): ctaCampaignManagerAuthorClass).getName(), campaignManagerAuthor);
		amw.setRequestContext();
		return amw;
	}

	/**
	 * Releases, through the shared lock manager, the locks recorded for the user in the context.
	 * These include locks left by campaigns that were created or duplicated and then never saved
	 * or cancelled.
	 */
	public void unlockCampaignsForUser(Cmcontext cmcontext) {
		lockManager.unlockForUser(cmcontext);
	}

	/**
	 * The context is ignored; every project and workspace uses the same name.
	 */
	public String getNormalViewCampaignName(Cmcontext cmcontext) {
		return NORMAL_VIEW_CAMPAIGN_NAME;
	}

	/**
	 * Records a descriptor under its spot name in the cached table for the context's project and
	 * workspace. It replaces any descriptor already held for that spot.
	 */
	public static void addRuleSlotDescriptor(RuleSlotDescriptor ruleSlotDescriptor, Cmcontext cmcontext) {
		String projectId = cmcontext.getProjectId();
        String workspace = cmcontext.getCurrentWorkspaceName();
        
        synchronized(projectRuleSlotDescriptorsTable) {
            Hashtable workspaceTable = 
            		(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);
            // Nothing is recorded until createRuleSlotDescriptors has built a table for this
            // project. A workspace without its own entry is skipped as well; its next scan
            // picks the descriptor up.
            if (workspaceTable != null) {
                Hashtable ruleSlotDescriptorsTable = 
                		(Hashtable) workspaceTable.get(workspace);
                if (ruleSlotDescriptorsTable != null) {
                    ruleSlotDescriptorsTable.put(ruleSlotDescriptor.getSpotName(),
                    		ruleSlotDescriptor);
                }
                projectRuleSlotDescriptorsTable.put(projectId, workspaceTable);
            }
        }
	}
	
	/**
	 * Drops the descriptor's spot from the cached table of the context's project and workspace.
	 * Nothing happens when either level is not cached.
	 */
	public static void removeRuleSlotDescriptor(
			RuleSlotDescriptor ruleSlotDescriptor, Cmcontext cmcontext) {
		String projectId = cmcontext.getProjectId();
        String workspace = cmcontext.getCurrentWorkspaceName();
        synchronized(projectRuleSlotDescriptorsTable) {
            Hashtable workspaceTable =
            		(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);
            if (workspaceTable != null) {
                Hashtable ruleSlotDescriptorsTable 
                		= (Hashtable) workspaceTable.get(workspace);
                if (ruleSlotDescriptorsTable != null) {
                    ruleSlotDescriptorsTable.remove(ruleSlotDescriptor.getSpotName());
                }
                projectRuleSlotDescriptorsTable.put(projectId, workspaceTable);
            }
        }
	}
	
	/**
	 * Forgets every workspace table of the project, so the next getRuleSlotDescriptors call for
	 * that project scans again from scratch.
	 */
	public static void removeRuleSlotDescriptors(String projectId) {
		projectRuleSlotDescriptorsTable.remove(projectId);
	}
	
    /**
     * Forgets one workspace's spots. The next read for that project and workspace scans again,
     * while the project's other workspaces keep their cache.
     */
    public static void removeRuleSlotDescriptors(String projectId,
            String workspace) {
        Hashtable workspaceTable = (Hashtable) projectRuleSlotDescriptorsTable
                .get(projectId);
        if (workspaceTable != null) {
            workspaceTable.remove(workspace);
        }
    }

	/**
	 * Returns the spots known to the context's project and workspace, sorted. The classpath is
	 * scanned on the first request for that pair.
	 */
	public RuleSlotDescriptor[] getRuleSlotDescriptors(Cmcontext cmcontext)
			throws PersonalizationException {
        if (Logger.isTraceEnabled(Logger.ENTRY)) {
            Logger.traceEntry(this, "getRuleSlotDescriptors", 
            		new Object[] { cmcontext });
        }
		String projectId = cmcontext.getProjectId();
		String workspace = cmcontext.getCurrentWorkspaceName();
		RuleSlotDescriptor[] ruleSlotDescriptors = null;
		synchronized(projectRuleSlotDescriptorsTable) {
			Hashtable workspaceTable = 
					(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);
			// A project with no entry yet gets an empty one, so its workspace is scanned below.
			if (workspaceTable == null) {
				workspaceTable = new Hashtable();
				projectRuleSlotDescriptorsTable.put(projectId, workspaceTable);
			}
			if (workspaceTable != null) {
				Hashtable ruleSlotDescriptorsTable = 
						(Hashtable) workspaceTable.get(workspace);
				// A cached table answers at once. Otherwise createRuleSlotDescriptors scans while
				// this lock is still held, which works because Java monitors are reentrant and
				// that method synchronizes on the same map.
				if (ruleSlotDescriptorsTable != null) {
					ruleSlotDescriptors = (RuleSlotDescriptor[]) 
							ruleSlotDescriptorsTable.values().toArray(
									new RuleSlotDescriptor[0]);
				} else {
					ruleSlotDescriptors = createRuleSlotDescriptors(cmcontext);
				}
				// Sorting relies on RuleSlotDescriptor being Comparable. An empty array is
				// returned as it is.
				Arrays.sort(ruleSlotDescriptors);
				if (Logger.isTraceEnabled(Logger.ENTRYEXIT)) {
					Set spotNames = null;
					// After a fresh scan there is no table reference here, so the traced spot
					// names are collected from the array instead.
					if (ruleSlotDescriptorsTable == null) {
						spotNames = new HashSet();
						for (int i = 0; i < ruleSlotDescriptors.length; i++) {
							spotNames.add(ruleSlotDescriptors[i].getSpotName());
						}
					} else {
						spotNames = ruleSlotDescriptorsTable.keySet();
					}
					Logger.traceExit(getClass().getName(), "getRuleSlotDescriptors",
							spotNames);
				}
			}
		}
		return ruleSlotDescriptors;
	}

	/**
	 * Decides by priority alone, using the marker Integer.MAX_VALUE - 1 given to the normal view,
	 * and not by name. A null campaign is not the normal view.
	 */
	public boolean isNormalViewCampaign(Campaign campaign, Cmcontext cmcontext) {
		boolean isNormalViewCampaign = false;
		if (campaign != null) {
			isNormalViewCampaign = (campaign.getPriority() == Integer.MAX_VALUE - 1);
		}
		return isNormalViewCampaign;
	}

	/**
	 * Finds the priority a new campaign should take: the highest stored priority other than the
	 * normal view's marker.
	 */
	protected int getMaxPriority(Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getMaxPriority", new Object[] { cmcontext });
		}
		int maxPriority = 1;

		SelectQuery query = QueryUtility.getEmptyQuery();

		try {
			// Two results are enough, because when the first is the normal view the second is the
			// highest ordinary campaign. For stored priorities MAX_VALUE - 1, 7 and 3 the result
			// is 7. With only the normal view stored, or with nothing stored, the result stays 1.
			query.setOrderBy(ORDERBY_CAMPAIGNPRIORITY_DESCENDING);
			query.setLimit(new Limit(2));
			Enumeration campaignResources = getCampaignAuthoringManagerWrapper().findResourcesByQuery(query,
					cmcontext);
			if (campaignResources.hasMoreElements()) {
				CTACampaign nextCampaignResource = (CTACampaign) campaignResources.nextElement();
				if (nextCampaignResource.getPriority() != Integer.MAX_VALUE - 1) {
					maxPriority = nextCampaignResource.getPriority();
				} else if (campaignResources.hasMoreElements()) {
					maxPriority = ((CTACampaign) campaignResources.nextElement()).getPriority();
				}
			}
		} catch (QueryException qe) {
			// A failed query is only printed, and the default of 1 is returned.
			qe.printStackTrace();
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getMaxPriority",
					String.valueOf(maxPriority));
		}

		return maxPriority;
	}

	/**
	 * Looks a campaign up by exact name through a query. A failed query becomes ERR_GET_CAMPAIGNS.
	 */
	public boolean campaignExists(String campaignName, Cmcontext cmcontext)
			throws PersonalizationException {
		boolean campaignExists = false;
		SelectQuery selectQuery = QueryUtility.getEmptyQuery();
		Condition nameCondition = new Condition(CAMPAIGNNAME_ATTRIBUTE,
				QueryUtility.operatorEqual, new Value(campaignName, Types.VARCHAR));
		((Query) selectQuery).setPredicate(nameCondition);
		try {
			Enumeration campaignEnum = getCampaignAuthoringManagerWrapper().findResourcesByQuery(selectQuery,
					cmcontext);
			campaignExists = campaignEnum.hasMoreElements();
		} catch (QueryException qe) {
			qe.printStackTrace();
			throw new com.ibm.websphere.personalization.common.PersonalizationException(
					0, "ERR_GET_CAMPAIGNS");
		}
		return campaignExists;
	}

	/**
	 * Treats a name as taken when a lock is held on it or the campaign is already stored.
	 * duplicateCampaign and renames in saveCampaign use this check so they do not clash with
	 * unsaved, locked campaigns.
	 */
	public boolean campaignExistsOrLocked(String campaignName,
			Cmcontext cmcontext) throws PersonalizationException {
		boolean campaignExistsOrLocked = false;
		Collection lockedCampaigns = lockManager.getEditionLockList(cmcontext);
		if (lockedCampaigns != null) {
			campaignExistsOrLocked = lockedCampaigns.contains(campaignName);
		}
		if (!campaignExistsOrLocked) { // skip the lookup if already known to be locked
			campaignExistsOrLocked = campaignExists(campaignName, cmcontext);
		}
		return campaignExistsOrLocked;
	}

	/**
	 * Builds a new, unsaved mapping for the campaign. A null campaign gives null.
	 */
	public RuleMapping createRuleMapping(Campaign campaign) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "createRuleMapping", new Object[] { campaign });
		}
		RuleMapping ruleMapping = null;
		if (campaign != null) {
			CTACampaignCtarulemappings ruleMappingResource = new CTACampaignCtarulemappings();
			ruleMappingResource.setRuleMappingId(getNextUUID());

			// The mapping takes the campaign's start, or the current time when the campaign has no
			// start.
			Timestamp startTime = null;
			if (campaign.getStart() == null) {
				startTime = new Timestamp(System.currentTimeMillis());
			} else {
				startTime = new Timestamp(campaign.getStart().getTime());
			}
			ruleMappingResource.setMappingStart(startTime);

			// When the campaign has no stop, the stop equals the start, so both fields hold the
			// same timestamp.
			Timestamp stopTime = null;
			if (campaign.getStop() == null) {
				stopTime = startTime;
			} else {
				stopTime = new Timestamp(campaign.getStop().getTime());
			}
			ruleMappingResource.setMappingStop(stopTime);

			// The whole split of 100 goes to the new mapping. The project id is read from the
			// campaign resource's PROJECTID key.
			ruleMappingResource.setMappingSplit(100);
			ruleMappingResource.setProjectId((String) campaign.getCampaignResource().get(
					"PROJECTID"));

			ruleMapping = new RuleMapping(ruleMappingResource);

			ruleMapping.setCampaignName(campaign.getCampaignName());
		}
		return ruleMapping;
	}

	/**
	 * Builds a new, unsaved email promotion, using the same start and stop rules as
	 * createRuleMapping. A null campaign gives null.
	 */
	public EmailPromotion createEmailPromotion(Campaign campaign) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "createEmailPromotion", new Object[] { campaign });
		}
		EmailPromotion emailPromotion = null;
		if (campaign != null) {
			CTACampaignCtaemailpromotions emailPromotionResource = new CTACampaignCtaemailpromotions();
			emailPromotionResource.setEmailPromotionId(getNextUUID());

			Timestamp startTime = null;
			if (campaign.getStart() == null) {
				startTime = new Timestamp(System.currentTimeMillis());
			} else {
				startTime = new Timestamp(campaign.getStart().getTime());
			}
			emailPromotionResource.setEmailStart(startTime);

			Timestamp stopTime = null;
			if (campaign.getStop() == null) {
				stopTime = startTime;
			} else {
				stopTime = new Timestamp(campaign.getStop().getTime());
			}
			emailPromotionResource.setEmailStop(stopTime);

			// A repeat count of 0 goes with the NoRepeat time unit that is set next.
			emailPromotionResource.setEmailRepeatEvery(new Integer(0));

			emailPromotionResource.setEmailTimeUnit("NoRepeat"); // don't
																	// repeat
																	// promotion

			emailPromotion = new EmailPromotion(emailPromotionResource);

		}
		return emailPromotion;
	}

	/**
	 * Always queries the store, so a stored normal view is preferred over a built default.
	 */
	public Campaign getNormalViewCampaign(Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getNormalViewCampaign", new Object[] { cmcontext });
		}
		NormalViewCampaign normalViewCampaign = getNormalViewCampaign(true,
				cmcontext);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getNormalViewCampaign",
					normalViewCampaign);
		}
		return normalViewCampaign;
	}

	/**
	 * Stores the normal view under its own name, so saveCampaign sees no rename; it adds the
	 * campaign when absent and syncs it when present. The last-modified metadata is set to the
	 * zero timestamp first.
	 */
	public void createNormalViewCampaign(Cmcontext cmcontext)
			throws PersonalizationException {
		Campaign campaign = getNormalViewCampaign(cmcontext);
		CTACampaign campaignResource = campaign.getCampaignResource();

		WPCPMetadata campaignMetadata = WPCPMetadata
				.getWPCPMetadataFromResource(campaignResource);
		campaignMetadata.setLastModified(new Timestamp(0));

		saveCampaign(campaign.getCampaignName(), campaign, cmcontext);
	}

	/**
	 * When performQuery is false the lookup is skipped, for callers that already know no normal
	 * view is stored. When no resource is stored, a default one is built.
	 */
	protected synchronized NormalViewCampaign getNormalViewCampaign(
			boolean performQuery, Cmcontext cmcontext)
			throws PersonalizationException {

		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getNormalViewCampaign", new Object[] {
					cmcontext, new Boolean(performQuery) });
		}

		NormalViewCampaign normalViewCampaign = null;
		CTACampaign campaignResource = null;
		if (performQuery) {
			campaignResource = getCampaignResource(NORMAL_VIEW_CAMPAIGN_NAME,
					cmcontext);
		}
		if (campaignResource == null) {
			// Defaults are an empty goal, the full split of 100, a start at the zero timestamp and
			// a fixed stop timestamp. The priority Integer.MAX_VALUE - 1 is what
			// isNormalViewCampaign and the listings use to recognise this campaign.
			campaignResource = new CTACampaign(NORMAL_VIEW_CAMPAIGN_NAME);
			campaignResource.setCampaignGoal("");
			campaignResource.setCampaignSplit(100);
			campaignResource.setCampaignStart(new Timestamp(0));
			long l = 253402232399543L;
			campaignResource.setCampaignStop(new Timestamp(l));
			campaignResource.setPriority(Integer.MAX_VALUE - 1);
		}
		// Both paths go through the overload below, which fits the mappings to the known spots.
		normalViewCampaign = getNormalViewCampaign(campaignResource, cmcontext);

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getNormalViewCampaign",
					normalViewCampaign);
		}

		return normalViewCampaign;
	}

	/**
	 * Wraps the resource and aligns its mappings with the cached spots of the context's project
	 * and workspace. With no cached table, the campaign keeps exactly its stored mappings and gets
	 * an empty filtered set.
	 */
	protected NormalViewCampaign getNormalViewCampaign(
			CTACampaign campaignResource, Cmcontext cmcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getNormalViewCampaign", new Object[] {
					campaignResource, cmcontext });
		}
		NormalViewCampaign normalViewCampaign = new NormalViewCampaign(
				campaignResource);
		String projectId = cmcontext.getProjectId();
        String workspace = cmcontext.getCurrentWorkspaceName();
        Hashtable workspaceTable = 
				(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);
		if (workspaceTable != null ) {
		    Hashtable ruleSlotDescriptorsTable = 
		            (Hashtable) workspaceTable.get(workspace);
		    if (ruleSlotDescriptorsTable != null) {
		      synchronized (projectRuleSlotDescriptorsTable) {
		        Collection ruleSlotDescriptors = 
		            ruleSlotDescriptorsTable.values();
                Iterator iter = ruleSlotDescriptors.iterator(); 
                while (iter.hasNext()) {
                    RuleSlotDescriptor nextRuleSlotDescriptor = 
                        (RuleSlotDescriptor) iter.next();
                    // Each known spot without a mapping gets a default mapping carrying the spot's
                    // content type. For cached spots A and B and a stored mapping to A only, a
                    // mapping to B is added.
                    if (!normalViewCampaign.hasRuleMappedToSpot(
                            nextRuleSlotDescriptor.getSpotName())) {
                        RuleMapping ruleMapping = 
                            createRuleMapping(normalViewCampaign);
                        ruleMapping.setSpotName(
                                nextRuleSlotDescriptor.getSpotName());
                        ruleMapping.setRuleContentType(
                                nextRuleSlotDescriptor.getContentTypeName());
                        normalViewCampaign.addRuleMapping(ruleMapping);
                    }
                }

                //Remove mappings to non-existent spots and  filter them into separate list
                RuleMapping[] ruleMappings = normalViewCampaign.getRuleMappings();
                HashSet filteredRuleMappings = new HashSet();
                Set spotNames = ruleSlotDescriptorsTable.keySet();
                // Mappings with no spot name stay in place. For cached spots A and B and stored
                // mappings to A and C, the mapping to C moves to the filtered set.
                for (int i = 0; i < ruleMappings.length; i++) {
                    String spotName = ruleMappings[i].getSpotName();
                    if (spotName != null) {
                        if (!spotNames.contains(spotName)) {
                            normalViewCampaign.removeRuleMapping(ruleMappings[i]);
                            filteredRuleMappings.add(ruleMappings[i]);
                        }
                    }
                }
                // saveCampaign later adds these filtered mappings back before storing the
                // campaign.
                normalViewCampaign.setFilteredRuleMappings(filteredRuleMappings);
                Logger.trace(Logger.L3, getClass().getName(), "getNormalViewCampaign",
                		"Filtered mappings: " + filteredRuleMappings);
		      }
                
		    }
		}
		

		return normalViewCampaign;
	}

	/**
	 * Builds an unsaved campaign with a free localized name and locks that name. The caller must
	 * then call saveCampaign to store the campaign or cancelCampaign to drop the lock.
	 */
	public synchronized Campaign createCampaign(Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "createCampaign", new Object[] { cmcontext });
		}
		Campaign campaign = null;
			Locale locale = (Locale) cmcontext
					.getPropertyValue("WCP.LOCALE");

			UIUtility uiUtility = new UIUtility();

			uiUtility.setResourceBundle(locale);

			String campaignBaseName = uiUtility.getString(NEW_CAMPAIGN_KEY);
			String campaignName = campaignBaseName;
			int nextSuffix = 1;
			// Names taken by stored campaigns and names locked for unsaved campaigns both count,
			// so a name locked by another new, unsaved campaign is skipped too.
			Set campaignNames = getCampaignNames(cmcontext);
			Collection lockedCampaigns = lockManager.getEditionLockList(cmcontext);
			if (lockedCampaigns != null) {
				campaignNames.addAll(lockedCampaigns);
			}
			// Suffixes start at 2. With base name B, if B and B2 are taken, the loop yields B3.
			while (campaignNames.contains(campaignName)) {
				campaignName = campaignBaseName + (++nextSuffix);
			}

			CTACampaign campaignResource = new CTACampaign(campaignName);
			campaignResource.setCampaignGoal("");
			campaignResource.setCampaignSplit(100);

			// The start is the current hour with minutes, seconds and milliseconds cleared, and
			// the stop is the same moment one year later. At 14:37 the campaign runs from 14:00
			// today to 14:00 on the same date next year. A 29 February start rolls to 1 March
			// under the default lenient calendar.
			long currentTimeMillis = System.currentTimeMillis();
			Calendar startCalendar = new GregorianCalendar();
			startCalendar.setTime(new Date(currentTimeMillis));
			startCalendar.set(Calendar.MINUTE, 0);
			startCalendar.set(Calendar.SECOND, 0);
			startCalendar.set(Calendar.MILLISECOND, 0);

			Calendar stopCalendar = new GregorianCalendar();
			stopCalendar.setTime(startCalendar.getTime());
			stopCalendar.set(Calendar.MINUTE, 0);
			stopCalendar.set(Calendar.SECOND, 0);
			stopCalendar.set(Calendar.MILLISECOND, 0);
			stopCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) + 1);

			campaignResource.setCampaignStart(new Timestamp(startCalendar.getTime().getTime()));
			campaignResource.setCampaignStop(new Timestamp(stopCalendar.getTime().getTime()));

			// The new campaign takes the current top priority, so it ties with the highest
			// ordinary campaign rather than exceeding it.
			int maxPriority = getMaxPriority(cmcontext);
			campaignResource.setPriority(maxPriority);

			campaign = new Campaign(campaignResource);
			
			// Locking comes after every step that can throw, so an earlier failure leaves no lock
			// behind.
			lockManager.lock(campaignName, cmcontext);
		return campaign;
	}

	/**
	 * Refuses the normal view by name. A name that is not stored is ignored without error.
	 */
	public void deleteCampaign(String campaignName, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "deleteCampaign", new Object[] {
					campaignName, cmcontext });
		}
		if (NORMAL_VIEW_CAMPAIGN_NAME.equals(campaignName)) {
			throw new PersonalizationException(
					0, "ERR_CANNOT_DELETE_NORMAL_VIEW");
		}
		CTACampaign campaignResource = getCampaignResource(campaignName,
				cmcontext);
		if (campaignResource != null){
			deleteCampaignResource(campaignResource, cmcontext);
		}
	}

	/**
	 * Deletion is refused with ERR_CAMPAIGN_LOCKED when another user holds the resource lock. A
	 * delete failure becomes ERR_DELETE_CAMPAIGN carrying the campaign name.
	 */
	protected void deleteCampaignResource(CTACampaign campaignResource,
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "deleteCampaignResource", new Object[] {
					campaignResource, cmcontext });
		}
		if (campaignResource != null) {
			try {
				String lockedBy = CMUtility.isResourceLockedByOtherUser(
						cmcontext, campaignResource);
				if (lockedBy != null) {
					String[] msgArgs = { campaignResource.getCampaignName() };
					throw new PersonalizationException(
							0, "ERR_CAMPAIGN_LOCKED",
							msgArgs);
				} else {
					getCampaignAuthoringManagerWrapper().delete(campaignResource,
							cmcontext);
				}
			} catch (DeleteResourceException dre) {
				dre.printStackTrace();
				String[] msgArgs = { campaignResource.getCampaignName() };
				throw new PersonalizationException(
						"ERR_DELETE_CAMPAIGN", msgArgs);
			}
		}
	}

	/**
	 * The normal view name is routed to getNormalViewCampaign, so the result has its spot mappings
	 * fitted and may be a built default. Any other name returns null when it is not stored.
	 */
	public Campaign getCampaign(String campaignName, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaign", new Object[] { campaignName,
					cmcontext });
		}
		Campaign campaign = null;

		if (!NORMAL_VIEW_CAMPAIGN_NAME.equals(campaignName)) {
			CTACampaign campaignResource = 
				getCampaignResource(campaignName, cmcontext);
			if (campaignResource != null) {
				campaign = new Campaign(campaignResource);
			}
		} else {
			campaign = getNormalViewCampaign(cmcontext);
		}

		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getCampaign", campaign);
		}

		return campaign;
	}

	/**
	 * The campaign name is the resource id, so this is a direct lookup by id.
	 */
	protected CTACampaign getCampaignResource(String campaignName,
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaignResource", new Object[] {
					campaignName, cmcontext });
		}
		CTACampaign campaignResource = (CTACampaign) getCampaignAuthoringManagerWrapper()
				.findById(campaignName, cmcontext);
		return campaignResource;
	}

	/**
	 * Leaves out the normal view.
	 */
	public Campaign[] getCampaigns(Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaigns", new Object[] { cmcontext });
		}
		return getCampaigns(false, cmcontext);
	}

	/**
	 * Walks the campaigns in ascending name order and wraps each one. The normal view, recognised
	 * by priority, is skipped unless requested; when requested, its mappings are fitted to the
	 * cached spots.
	 */
	public Campaign[] getCampaigns(boolean includeNormalView,
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaigns", new Object[] {
					new Boolean(includeNormalView), cmcontext });
		}

		Enumeration campaignResources = getCampaignResources(cmcontext);
		ArrayList campaignsArrayList = new ArrayList();
		boolean includedNormalView = false;
		while (campaignResources.hasMoreElements()) {
			CTACampaign nextCampaignResource = (CTACampaign) campaignResources
					.nextElement();
			if (nextCampaignResource.getPriority() != Integer.MAX_VALUE - 1) {
				campaignsArrayList.add(new Campaign(nextCampaignResource));
			} else if (includeNormalView) {
				campaignsArrayList.add(getNormalViewCampaign(nextCampaignResource, 
						cmcontext));
				includedNormalView = true;
			}
		}
		//Add a default Normal view campaign if none was stored
		if (includeNormalView && !includedNormalView) {
			// The built default is appended after all stored campaigns rather than placed at its
			// name position.
			campaignsArrayList.add(getNormalViewCampaign(false, cmcontext));
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getCampaigns", 
					campaignsArrayList);
		}

		return (Campaign[]) campaignsArrayList.toArray(new Campaign[0]);
	}

	/**
	 * Loads every campaign, the normal view included, and collects their mappings to the spot.
	 * spotName must not be null, because equals is called on it.
	 */
	public RuleMapping[] getRuleMappingsToSpot(String spotName,
			boolean includeNormalView, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getRuleMappingsToSpot", new Object[] {
					spotName, new Boolean(includeNormalView), cmcontext });
		}
		Campaign[] campaigns = getCampaigns(true, cmcontext);
		ArrayList ruleMappingsArrayList = new ArrayList();
		for (int i = 0; i < campaigns.length; i++) {
			RuleMapping[] ruleMappings = null;
			if (campaigns[i].hasRuleMappedToSpot(spotName)) {
				ruleMappings = campaigns[i].getRuleMappings();
				for (int j = 0; j < ruleMappings.length; j++) {
					if (spotName.equals(ruleMappings[j].getSpotName())) {
						// Normal view mappings are inserted at the front, and the others keep
						// campaign name order. If campaigns Alpha and Beta and the normal view all
						// map the spot, the result is normal view, Alpha, Beta.
						if (!isNormalViewCampaign(campaigns[i], cmcontext)) {
							ruleMappingsArrayList.add(ruleMappings[j]);
						} else if (includeNormalView) {
							ruleMappingsArrayList.add(0, ruleMappings[j]);
						}
					}
				}
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), "getRuleMappingsToSpot",
					ruleMappingsArrayList);
		}
		return (RuleMapping[]) ruleMappingsArrayList.toArray(new RuleMapping[0]);
	}

	/**
	 * Returns the first normal view mapping to the spot, or null if there is none. spotName must
	 * not be null.
	 */
	public RuleMapping getNormalViewRuleMappingToSpot(String spotName,
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getNormalViewRuleMappingToSpot",
					new Object[] { spotName, cmcontext });
		}
		Campaign normalViewCampaign = getNormalViewCampaign(cmcontext);
		RuleMapping ruleMapping = null;
		RuleMapping[] ruleMappings = normalViewCampaign.getRuleMappings();
		for (int i = 0; i < ruleMappings.length; i++) {
			if (spotName.equals(ruleMappings[i].getSpotName())) {
				ruleMapping = ruleMappings[i];
				break;
			}
		}
		return ruleMapping;
	}

	/**
	 * Fetches every campaign resource in ascending name order. A failed query becomes
	 * ERR_GET_CAMPAIGNS.
	 */
	protected Enumeration getCampaignResources(Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaignResources", new Object[] { cmcontext });
		}
		Enumeration campaigns = null;

		try {
			SelectQuery query = QueryUtility.getEmptyQuery();
			query.setOrderBy(ORDERBY_CAMPAIGNNAME_ASCENDING);
			campaigns = getCampaignAuthoringManagerWrapper().findResourcesByQuery(query,
					cmcontext);
		} catch (QueryException qe) {
			qe.printStackTrace();
			throw new com.ibm.websphere.personalization.common.PersonalizationException(
					0, "ERR_GET_CAMPAIGNS");
		}

		return campaigns;
	}

	protected Set getCampaignNames(Cmcontext cmcontext)
			throws PersonalizationException {
		Set campaignNames = null;
		// This local variable shadows the static field of the same name and holds a new wrapper.
		// Its request context is pointed at cmcontext before the project-scoped id lookup.
		AuthoringManagerWrapper campaignManagerAuthor = getCampaignAuthoringManagerWrapper();
		RequestContext requestContext = campaignManagerAuthor
				.getRequestContext();
		requestContext.setResourceContext(cmcontext);
		try {
			campaignNames = ((CTACampaignManagerAuthor) campaignManagerAuthor.getAuthoringManager3())
					.findIdsByProject(requestContext);
		} catch (QueryException qe) {
			qe.printStackTrace();
			throw new com.ibm.websphere.personalization.common.PersonalizationException(
					0, "ERR_GET_CAMPAIGNS");
		}
		return campaignNames;
	}

	/**
	 * Saves with locking enforced, then unlocks the old name.
	 */
	public synchronized void saveCampaign(String oldCampaignName,
			Campaign campaign, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "saveCampaign", new Object[] {
					oldCampaignName, campaign, cmcontext });
		}
		saveCampaign(oldCampaignName, campaign, false, cmcontext);
	}

	/**
	 * Saves the campaign, renaming it when its name no longer matches oldCampaignName.
	 * bypassLocking skips the check for another user's lock on update, and it also leaves the
	 * edition lock held.
	 */
	public synchronized void saveCampaign(String oldCampaignName,
			Campaign campaign, boolean bypassLocking, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "saveCampaign", new Object[] {
					oldCampaignName, campaign, new Boolean(bypassLocking),
					cmcontext });
		}
		if (campaign != null) {
			boolean campaignRenamed = false;
			// The comparison ignores case, so a change in letter case only is not treated as a
			// rename. A real rename to a stored or locked name fails with
			// ERR_CAMPAIGN_EXISTS_OR_LOCKED.
			if (!oldCampaignName.equalsIgnoreCase(campaign.getCampaignName())) {
				if (campaignExistsOrLocked(campaign.getCampaignName(),
						cmcontext)) {
					String[] msgArgs = { campaign.getCampaignName() };
					throw new PersonalizationException(
							0, "ERR_CAMPAIGN_EXISTS_OR_LOCKED",
							msgArgs);
				}
				campaignRenamed = true;
			}
			// Mappings hidden by getNormalViewCampaign are put back before saving, unless the
			// editor has since mapped the same spot. This way, spots missing from this workspace's
			// cache keep their stored mappings.
			if (campaign instanceof NormalViewCampaign) {
				NormalViewCampaign normalViewCampaign = (NormalViewCampaign) campaign;
				HashSet filteredRuleMappings = normalViewCampaign
						.getFilteredRuleMappings();
				Logger.trace(Logger.L3, getClass().getName(),"saveCampaign",
						"Restoring filtered mappings: " + filteredRuleMappings);
				Iterator iter = filteredRuleMappings.iterator();
				while (iter.hasNext()) {
					RuleMapping filteredRuleMapping = (RuleMapping) iter
							.next();
					if (!campaign.hasRuleMappedToSpot(filteredRuleMapping
							.getSpotName())) {
						campaign.addRuleMapping(filteredRuleMapping);
					}
				}
			}

			CTACampaign campaignResource = campaign.getCampaignResource();
			// The campaign name is the resource id, so a rename is done as a copy under the new
			// name, an add, and then a delete of the old one.
			if (campaignRenamed) {
				CTACampaign newCampaignResource = new CTACampaign(campaign
						.getCampaignName());
				newCampaignResource.setCampaignGoal(campaignResource
						.getCampaignGoal());
				newCampaignResource.setCampaignSplitObj(campaignResource
						.getCampaignSplitObj());
				newCampaignResource.setCampaignStart(campaignResource
						.getCampaignStart());
				newCampaignResource.setCampaignStop(campaignResource
						.getCampaignStop());
				newCampaignResource.setPriorityObj(campaignResource
						.getPriorityObj());

				RequestContext requestContext = PersonalizationContext
				.getRequestContext();
				requestContext.setResourceContext(cmcontext);
				CTACampaignCtarulemappings[] ruleMappingResources = campaignResource
						.getCtarulemappings(requestContext);
				// The copied mappings, and the email promotions below, get fresh ids from
				// getNextUUID so that they do not reuse the old campaign's ids.
				for (int i = 0; i < ruleMappingResources.length; i++) {
					ruleMappingResources[i].setRuleMappingId(getNextUUID());
				}
				newCampaignResource.setCtarulemappings(ruleMappingResources);

				CTACampaignCtaemailpromotions[] emailPromotionResources = campaignResource
						.getCtaemailpromotions(requestContext);
				for (int i = 0; i < emailPromotionResources.length; i++) {
					emailPromotionResources[i].setEmailPromotionId(getNextUUID());
				}
				newCampaignResource.setCtaemailpromotions(emailPromotionResources);

				// After the typed setters above, every key of the old resource is copied over the
				// new one.
				Enumeration keys = campaignResource.keys();
				while (keys.hasMoreElements()) {
					String nextKey = (String) keys.nextElement();
					newCampaignResource.put(nextKey, campaignResource
							.get(nextKey));
				}
				// add metadata information to the newly added campaign
				newCampaignResource.remove("WPCPMETADATA");
				// The copied metadata entry is removed before getWPCPMetadataFromResource is
				// called on the new resource, and the metadata it returns is filled from the
				// campaign. The title is set only when it differs from the old campaign name.
				WPCPMetadata metadata = WPCPMetadata.getWPCPMetadataFromResource(newCampaignResource);
				metadata.setDescription(campaign.getDescription());
				if(!campaignResource.getCampaignName().equals(campaign.getTitle()))
				    metadata.setTitle(campaign.getTitle());
				metadata.setLanguage(campaign.getLanguage());
				metadata.setType(campaign.getType());
				metadata.setKeywords(campaign.getKeywords());
				// The new campaign is added before the old one is deleted, so a failed add leaves
				// the old campaign in place.
				saveCampaignResource(newCampaignResource, true,
						bypassLocking, cmcontext);
				// The old campaign goes through deleteCampaign, which refuses the normal view name
				// and also fails when another user holds the old resource's lock.
				deleteCampaign(oldCampaignName, cmcontext);
			} else {
				saveCampaignResource(campaignResource, false, bypassLocking,
						cmcontext);
			}
			if (!bypassLocking) {
				// The lock is released under oldCampaignName, such as the name locked by
				// createCampaign or duplicateCampaign.
				lockManager.unlock(oldCampaignName, cmcontext);
			}
		}
	}

	/**
	 * Updates when add is false and the name is stored, and adds otherwise. An update of a
	 * campaign not yet stored, such as one from createCampaign, therefore becomes an add.
	 */
	protected void saveCampaignResource(CTACampaign campaignResource,
			boolean add, boolean bypassLocking, Cmcontext cmcontext)
			throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "saveCampaignResource", new Object[] {
					campaignResource, new Boolean(add),
					new Boolean(bypassLocking), cmcontext });
		}
		if ((!add)
				&& campaignExists(campaignResource.getCampaignName(), cmcontext)) {
			try {

				String lockedBy = CMUtility.isResourceLockedByOtherUser(
						cmcontext, campaignResource);
				// With bypassLocking, a lock held by another user is ignored and the resource is
				// synced anyway.
				if ((lockedBy != null) && (!bypassLocking)) {
					String[] msgArgs = { campaignResource.getCampaignName() };
					throw new PersonalizationException(
							0, "ERR_CAMPAIGN_LOCKED",
							msgArgs);
				} else {
					getCampaignAuthoringManagerWrapper().sync(campaignResource,
							cmcontext);
				}
			} catch (ResourceUpdateException rue) {
				rue.printStackTrace();
				String[] msgArgs = { campaignResource.getCampaignName() };
				throw new PersonalizationException(
						"ERR_UPDATING_CAMPAIGN", msgArgs);
			}
		} else {
			try {
				// The flag is set only around the add call and is removed even if the add throws.
				cmcontext.put("resourceCreate", "true");
				try {
					getCampaignAuthoringManagerWrapper().add(campaignResource, cmcontext);
				} finally {
					cmcontext.remove("resourceCreate");
				}
			} catch (DuplicateResourceException dre) {
				dre.printStackTrace();
				String[] msgArgs = { campaignResource.getCampaignName() };
				throw new PersonalizationException(
						"ERR_CAMPAIGN_EXISTS", msgArgs);
			} catch (AddResourceException are) {
				are.printStackTrace();
				String[] msgArgs = { campaignResource.getCampaignName() };
				throw new PersonalizationException(
						"ERR_ADDING_CAMPAIGN", msgArgs);
			}

		}
	}

	/**
	 * Collects every campaign that references the rule, the normal view included. The array cast
	 * requires Campaign to be an IRuleReference.
	 */
	public IRuleReference[] getRuleReferences(String ruleContextId, Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getRuleReferences", new Object[] {ruleContextId, cmcontext});
		}
		Campaign[] campaigns = getCampaigns(true, cmcontext);
		ArrayList ruleRefs = new ArrayList();
		if (campaigns != null) {
			for (int i = 0; i < campaigns.length; i++) {
				if (campaigns[i].isRuleReferenced(ruleContextId)) {
					ruleRefs.add(campaigns[i]);
				}
			}
		}
		return (IRuleReference[])ruleRefs.toArray(new IRuleReference[0]);
	}
	
	/**
	 * Each reference is cast to Campaign and saved under its current name, so no rename happens.
	 * Locks are checked, and each name is unlocked afterwards.
	 */
	public void saveRuleReferences(IRuleReference[] ruleRefs, Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "saveRuleReferences", new Object[] {ruleRefs, cmcontext});
		}
		if (ruleRefs != null) {
			for (int i = 0; i < ruleRefs.length; i++) {
				Campaign campaign = (Campaign)ruleRefs[i];
				saveCampaign(campaign.getCampaignName(), campaign, cmcontext);
			}
		}
	}
	
	/**
	 * Builds an unsaved copy under a free localized name, with fresh ids for its mappings and
	 * promotions, and locks that name as createCampaign does.
	 */
	public synchronized Campaign duplicateCampaign(Campaign sourceCampaign, 
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "duplicateCampaign", new Object[] {
					sourceCampaign, cmcontext });
		}
		
		// The normal view, recognised by priority, cannot be copied.
		if (sourceCampaign.getPriority()==Integer.MAX_VALUE -1) {
			String[] msgArgs = new String[] {};
			throw new PersonalizationException(
					"ERR_CANNOT_DUPLICATE_NORMAL_VIEW",
					msgArgs);
		}
		
		UIUtility uiUtility = new UIUtility();		
		uiUtility.setResourceBundle((Locale)cmcontext.getPropertyValue("WCP.LOCALE"));
		// Names come from the copyOf and copyIndexOf bundle messages. The index starts at 2, so
		// when the first copy name is taken, the copyIndexOf text with 2 is tried next, then 3,
		// and so on.
		String copyName = uiUtility.getString("copyOf", new Object[] {
							sourceCampaign.getCampaignName()});
		int index = 1;
		while (campaignExistsOrLocked(copyName, cmcontext) ) {
			 copyName = uiUtility
					.getString("copyIndexOf", new Object[] { new Integer(++index),
							sourceCampaign.getCampaignName() });
		}
			

		CTACampaign sourceCampaignResource = sourceCampaign
				.getCampaignResource();
		CTACampaign campaignResource = new CTACampaign(copyName);
		campaignResource.setCampaignGoal(sourceCampaignResource.getCampaignGoal());
		campaignResource.setCampaignSplit(sourceCampaignResource.getCampaignSplit());
		// Start and stop are copied into new Timestamp objects, so later edits to the copy do not
		// change the source. Both values must be non-null.
		campaignResource.setCampaignStart(new Timestamp(sourceCampaignResource.getCampaignStart().getTime()));
		campaignResource.setCampaignStop(new Timestamp(sourceCampaignResource.getCampaignStop().getTime()));
		// The copy keeps the source priority rather than taking getMaxPriority.
		campaignResource.setPriority(sourceCampaignResource.getPriority());

		RequestContext requestContext = PersonalizationContext.getRequestContext();
		requestContext.setResourceContext(cmcontext);
		
		CTACampaignCtarulemappings[] sourceRuleMappingResources = sourceCampaignResource
				.getCtarulemappings(requestContext);
		ArrayList ruleMappingResources = new ArrayList();
		for (int i = 0; i < sourceRuleMappingResources.length; i++) {
			ruleMappingResources
					.add(duplicateRuleMappingResource(
							sourceRuleMappingResources[i], cmcontext));
		}
		
		campaignResource
				.setCtarulemappings((CTACampaignCtarulemappings[]) ruleMappingResources
						.toArray(new CTACampaignCtarulemappings[0]));

		CTACampaignCtaemailpromotions[] sourceEmailPromotionResources = sourceCampaignResource
				.getCtaemailpromotions(requestContext);
		ArrayList emailPromotionResources = new ArrayList();
		for (int i = 0; i < sourceEmailPromotionResources.length; i++) {
			// modifyName false keeps each promotion's name as it is in the source.
			emailPromotionResources
					.add(duplicateEmailPromotionResource(
							sourceEmailPromotionResources[i],
							sourceCampaign.getCampaignResource(), 
							false, cmcontext));
		}
		campaignResource
				.setCtaemailpromotions((CTACampaignCtaemailpromotions[]) emailPromotionResources
						.toArray(new CTACampaignCtaemailpromotions[0]));

		Campaign campaign = new Campaign(campaignResource);
		// The name is locked only after the copy is fully built.
		lockManager.lock(copyName, cmcontext);
		return campaign;
	}


	/**
	 * Copies every field of the mapping into a new resource with a fresh id. The campaign name is
	 * kept from the source, the project id comes from the context, and the timestamps are new
	 * objects whose source values must be non-null.
	 */
	protected CTACampaignCtarulemappings duplicateRuleMappingResource(
			CTACampaignCtarulemappings sourceRuleMappingResource,
			Cmcontext cmcontext) {
		CTACampaignCtarulemappings ruleMappingResource = new CTACampaignCtarulemappings();
		ruleMappingResource.setRuleMappingId(getNextUUID());
		ruleMappingResource.setCampaignName(sourceRuleMappingResource.getCampaignName());
		ruleMappingResource.setMappingSplit(sourceRuleMappingResource.getMappingSplit());
		ruleMappingResource.setMappingStart(new Timestamp(sourceRuleMappingResource.getMappingStart().getTime()));
		ruleMappingResource.setMappingStop(new Timestamp(sourceRuleMappingResource.getMappingStop().getTime()));
		ruleMappingResource.setRuleContentType(sourceRuleMappingResource.getRuleContentType());
		ruleMappingResource.setRuleContextId(sourceRuleMappingResource.getRuleContextId());
		ruleMappingResource.setSpotName(sourceRuleMappingResource.getSpotName());
		ruleMappingResource.setProjectId(cmcontext.getProjectId());
		return ruleMappingResource;
	}
	
	/**
	 * Performs the same copy as duplicateRuleMappingResource, wrapped as a RuleMapping that is not
	 * yet attached to any campaign.
	 */
	public RuleMapping duplicateRuleMapping(RuleMapping sourceRuleMapping, 
			Cmcontext cmcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "duplicateRuleMapping", new Object[] {
					sourceRuleMapping, cmcontext });
		}
		return new RuleMapping(duplicateRuleMappingResource(
			sourceRuleMapping.getRuleMappingResource(), cmcontext));
	}

	/**
	 * Copies a promotion with a fresh id. With modifyName, the name is made unique among
	 * campaignResource's promotions using the same copyOf and copyIndexOf scheme as
	 * duplicateCampaign.
	 */
	protected CTACampaignCtaemailpromotions duplicateEmailPromotionResource(
			CTACampaignCtaemailpromotions sourceEmailPromotionResource,
			CTACampaign campaignResource, boolean modifyName,
			Cmcontext cmcontext) {
		CTACampaignCtaemailpromotions emailPromotionResource = new CTACampaignCtaemailpromotions();
		emailPromotionResource.setEmailPromotionId(getNextUUID());
		if (modifyName) {
			RequestContext requestContext = PersonalizationContext
					.getRequestContext();
			requestContext.setResourceContext(cmcontext);
			CTACampaignCtaemailpromotions[] emailPromotionResources = campaignResource
					.getCtaemailpromotions(requestContext);
			HashSet emailPromotionNames = new HashSet();
			for (int i = 0; i < emailPromotionResources.length; i++) {
				emailPromotionNames.add(emailPromotionResources[i]
						.getEmailName());
			}
			UIUtility uiUtility = new UIUtility();
			uiUtility.setResourceBundle((Locale)
					cmcontext.getPropertyValue("WCP.LOCALE"));
			String copyName = uiUtility.getString("copyOf", new Object[] {
					sourceEmailPromotionResource.getEmailName()});
			int index = 1;
			// If the copyOf name for the source promotion is already in the campaign, index
			// becomes 2 and the copyIndexOf text for 2 is tried, then 3, until a name is unused.
			while (emailPromotionNames.contains(copyName)) {
				copyName = uiUtility
						.getString("copyIndexOf", new Object[] {
								new Integer(++index),
								sourceEmailPromotionResource.getEmailName() });
			}
			emailPromotionResource.setEmailName(copyName);
		} else {
			emailPromotionResource.setEmailName(sourceEmailPromotionResource
				.getEmailName());
		}
		emailPromotionResource.setAddressAttribute(sourceEmailPromotionResource
				.getAddressAttribute());
		emailPromotionResource.setEmailBodyUrl(sourceEmailPromotionResource
				.getEmailBodyUrl());
		emailPromotionResource.setEmailGoal(sourceEmailPromotionResource
				.getEmailGoal());
		emailPromotionResource.setEmailReplyTo(sourceEmailPromotionResource
				.getEmailReplyTo());
		emailPromotionResource.setEmailSender(sourceEmailPromotionResource
				.getEmailSender());
		emailPromotionResource.setEmailStart(new Timestamp(
				sourceEmailPromotionResource.getEmailStart().getTime()));
		emailPromotionResource.setEmailStop(new Timestamp(
				sourceEmailPromotionResource.getEmailStop().getTime()));
		emailPromotionResource.setEmailSubject(sourceEmailPromotionResource
				.getEmailSubject());
		emailPromotionResource.setEmailTimeUnit(sourceEmailPromotionResource
				.getEmailTimeUnit());
		emailPromotionResource
				.setLanguageAttribute(sourceEmailPromotionResource
						.getLanguageAttribute());
		emailPromotionResource.setRecipRuleContextId(sourceEmailPromotionResource
				.getRecipRuleContextId());
		// A null repeat count stays unset on the copy; otherwise the copy gets a new Integer with
		// the same value.
		if (sourceEmailPromotionResource.getEmailRepeatEvery() != null) {
			emailPromotionResource.setEmailRepeatEvery(new Integer(
					sourceEmailPromotionResource.getEmailRepeatEvery()
							.intValue()));
		}
		return emailPromotionResource;
	}
	
	/**
	 * Renames the copy so that it does not clash with promotions already in the target campaign.
	 */
	public EmailPromotion duplicateEmailPromotion(EmailPromotion sourceEmailPromotion, 
			Campaign campaign, Cmcontext cmcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "duplicateEmailPromotion", new Object[] {
					sourceEmailPromotion, campaign, cmcontext });
		}
		return new EmailPromotion(duplicateEmailPromotionResource(
			sourceEmailPromotion.getEmailPromotionResource(), 
				campaign.getCampaignResource(), 
			true, cmcontext));
	}
	
	/**
	 * Searches every campaign, the normal view included, and returns the first that holds the
	 * mapping id, or null.
	 */
	public Campaign getCampaignByRuleMappingId(String ruleMappingId, 
			Cmcontext cmcontext) throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "getCampaignByRuleMappingId", 
					new Object[] {ruleMappingId, cmcontext});
		}
		Campaign campaign = null;
		Campaign[] campaigns = getCampaigns(true, cmcontext);
		for (int i = 0; i < campaigns.length; i++) {
			if (campaigns[i].containsRuleMapping(ruleMappingId)) {
				campaign = campaigns[i];
				break;
			}
		}
		if (Logger.isTraceEnabled(Logger.EXIT)) {
			Logger.traceExit(getClass().getName(), 
					"getCampaignByRuleMappingId", 
					campaign);
		}
		return campaign;
	}

	/**
	 * Drops the edition lock without saving, for a campaign from createCampaign or
	 * duplicateCampaign that is abandoned.
	 */
	public synchronized void cancelCampaign(String campaignName, 
			Cmcontext cmcontext) {
		if (Logger.isTraceEnabled(Logger.ENTRY)) {
			Logger.traceEntry(this, "cancelCampaign", new Object[] {
				campaignName, cmcontext });
		}
		lockManager.unlock(campaignName, cmcontext);
	}
	
	/**
	 * Looks the spot up in every cached workspace of the project and returns the first simple name
	 * found; Hashtable enumeration order decides which workspace wins. Returns null for null
	 * arguments or a spot that is not cached.
	 */
	public String getSpotSimpleName(String spotName, String projectId) {
		String spotSimpleName = null;
		if ((spotName != null) && (projectId != null)) {
			Hashtable workspaceTable = 
				(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);
			if (workspaceTable != null) {
				for (Enumeration enumTables = workspaceTable.elements(); 
					enumTables.hasMoreElements();) {
					Hashtable ruleSlotDescriptorsTable = 
						(Hashtable) enumTables.nextElement();
					RuleSlotDescriptor ruleSlotDescriptor = 
						(RuleSlotDescriptor) 
						ruleSlotDescriptorsTable.get(spotName);
					if (ruleSlotDescriptor != null) {
						spotSimpleName = ruleSlotDescriptor.getSpotSimpleName();
						break;
					}
				}
			}
		}
		return spotSimpleName;
	}
	
	/**
	 * Ids are the current milliseconds, with a counter appended for repeats within one
	 * millisecond. At time 1000, the first call returns 1000, the second 10000 and the third
	 * 10001; a call at 1001 resets the counter and returns 1001. Static synchronization keeps the
	 * two fields consistent.
	 */
	protected static synchronized String getNextUUID() {
		String currentTimeMillis = String.valueOf(System.currentTimeMillis());
		String nextUUID = currentTimeMillis;
		if (nextUUID.equals(lastUUIDPrefix)) {
			nextUUID += String.valueOf(nextUUIDPostfix++);
		} else if (nextUUIDPostfix > 0){
			nextUUIDPostfix = 0;
		}
		lastUUIDPrefix = currentTimeMillis;
		return nextUUID;
	}

    /**
     * Starts a background scan and returns at once. The cached table for the project and workspace
     * is replaced when the scan finishes.
     */
    public static void resetRuleSlotDescriptors(Cmcontext cmcontext) {
		Thread contentSpotFinderThread = new ContentSpotFinderThread(cmcontext);
		contentSpotFinderThread.start();
	}
	
	/**
	 * Runs createRuleSlotDescriptors on its own thread.
	 */
	private static class ContentSpotFinderThread extends Thread {
		
		Cmcontext cmcontext;
		
		public ContentSpotFinderThread(Cmcontext cmcontext) {
			// The thread works on a clone of the context, and the transaction connection is
			// removed from that clone rather than from the caller's context.
			this.cmcontext = (Cmcontext)cmcontext.clone();
			this.cmcontext.removeTransactionConnection();
		}
		
		public void run() {
			createRuleSlotDescriptors(cmcontext);
		}
	}
	
    /**
	 * Returns a list of rule slot descriptor for the appropriate project and
	 * workspace combination. This gets invoked if a cached rule slot
	 * descriptors are not available and get a fresh set by going through the
	 * Rule Triggers from the classpath
	 * 
	 * @param cmcontext
	 * @return a result array of type RuleSlotDescriptor(synced with the
	 *         project_workspace combination)
	 */
	protected static RuleSlotDescriptor[] createRuleSlotDescriptors(
			Cmcontext cmcontext) {
		Hashtable ruleSlotDescriptorsTable = new Hashtable();
		String projectId = cmcontext.getProjectId();
        String workspace = cmcontext.getCurrentWorkspaceName();
        
		// The whole scan runs under the cache lock, so readers of this project or any other
		// project wait until it finishes and never see a half-built table.
		synchronized (projectRuleSlotDescriptorsTable) {
        	Hashtable workspaceTable = 
        		(Hashtable) projectRuleSlotDescriptorsTable.get(projectId);

			AuthoringManagerWrapper manager = CMUtility.getAuthoringManagerWrapperFromName(null,
					"com.ibm.wcm.Fileresource");
			ArrayList candidateNames = new ArrayList();
			
			try {
				SelectQuery queryJars = QueryUtility.getJarFilesQuery();
				Enumeration enumJars = manager.findResourcesByQuery(queryJars, cmcontext);
				while (enumJars != null && enumJars.hasMoreElements()) {
					Fileresource resource = (Fileresource) enumJars
							.nextElement();
					System.out.println("CampaignManager.crsd jar="
							+ resource.getId());
					// Each jar found by the query is fetched again by id to obtain its content.
					resource = (Fileresource) manager.findById(resource.getId(), cmcontext);

					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								resource.getCONTENT());
						java.util.zip.ZipInputStream zipStream = new ZipInputStream(
								bais);
						ZipEntry entry = zipStream.getNextEntry();
						while (entry != null) {
							if (entry.getName().endsWith(".class")) {
								// After PznUtility.trimExtension, path separators and slashes
								// become dots and a leading dot is dropped, so an entry path
								// a/b/Spot gives the class name a.b.Spot.
								String className = PznUtility.trimExtension(entry.getName())
										.replace(File.separatorChar, '.')
										.replace('/', '.');
								if (className.startsWith("."))
									className = className.substring(1);
								candidateNames.add(className);
							}
							entry = zipStream.getNextEntry();
						}
						zipStream.close();
					} catch (IOException ioe) {
						// An unreadable jar is traced and skipped, and the remaining jars are
						// still scanned.
						Logger.trace(ioe.getLocalizedMessage() + " : "
								+ resource.getId());
					}
				}

				SelectQuery queryClasses = QueryUtility.getClassFilesQuery();
				Enumeration enumClasses = manager.findResourcesByQuery(queryClasses, cmcontext);
				while (enumClasses != null && enumClasses.hasMoreElements()) {
					Fileresource resource = (Fileresource) enumClasses
							.nextElement();
					// Loose class files under WEB-INF/classes/ lose that prefix before the path is
					// turned into a dotted class name.
					String className = PznUtility.trimExtension(resource.getId());
					if (className.startsWith("WEB-INF/classes/"))
						className = className
								.substring("WEB-INF/classes/".length());
					className = className.replace(File.separatorChar,
							'.').replace('/', '.');
					if (className.startsWith("."))
						className = className.substring(1);
					candidateNames.add(className);
				}
            
            // The workspace's old entry is removed only after the file listing succeeded, and it
            // is replaced at the end.
            if (workspaceTable != null) {
                workspaceTable.remove(workspace);
            }

            // Load candidate classes through the project class loader and
            // keep those implementing RuleTrigger
            try {
            	ClassLoader classLoader = ClasspathManager.getInstance().getProjectClassLoader(cmcontext);
            	// RuleTrigger is resolved through the project class loader, so isAssignableFrom
            	// compares classes from the same loader. The cached Class field only supplies the
            	// name.
            	Class triggerClass = Class.forName(((ruleTriggerClass == null) ? ruleTriggerClass = classForName("com.ibm.websphere.personalization.RuleTrigger") : ruleTriggerClass).getName(), 
            			false, classLoader);
            	Class c = null;
 	            for (int i = 0; i < candidateNames.size(); i++) {
 	            	try {
 	            		// Classes are loaded without initialization, so the static initializers of
 	            		// classes that are not triggers are not run.
 	            		c = Class.forName((String) candidateNames.get(i),
 	            				false, 
 	            				classLoader);						
 	            		if (triggerClass.isAssignableFrom(c)) {
 	            			RuleSlotDescriptor ruleSlotDescriptor = new RuleSlotDescriptor(c);
 	            			ruleSlotDescriptorsTable.put(ruleSlotDescriptor.getSpotName(), ruleSlotDescriptor);
 	            		}
 	            	} catch (ClassNotFoundException cnfe) {
 	            		// A failure for one class is traced and the scan moves on. Throwable is
 	            		// caught so that even errors raised while loading a class do not stop the
 	            		// scan.
 	            		Logger.trace("Searching for Content Spots - Class not found - "+candidateNames.get(i)+": "+cnfe.getLocalizedMessage());
 	            	} catch (NoClassDefFoundError ncdfe) {
						Logger.trace("Searching for Content Spots - Referenced ClassDef not found in "+candidateNames.get(i)+": "+ncdfe.getLocalizedMessage());
 	            	} catch (Throwable t) {
						Logger.trace("Searching for Content Spots - An unknown error occurred: "+t.getLocalizedMessage());
						t.printStackTrace();
					}
 	            }
            } catch (ClassNotFoundException cnfe) {
            	// Without RuleTrigger on the project classpath no spots are found, and the empty
            	// table is still stored.
            	Logger.trace("RuleTrigger not found in classpath");
            }
        } catch (Exception e) {
			Logger.trace("Searching for Content Spots - An unknown error occurred: "+e.getLocalizedMessage());
			e.printStackTrace();
		}
            // Whatever the scan found, even nothing after an error, is stored for the workspace. A
            // failed scan is therefore not repeated until the entry is removed or a reset runs.
            if (workspaceTable == null) {
                workspaceTable = new Hashtable();
                projectRuleSlotDescriptorsTable.put(projectId, workspaceTable);
            }
            workspaceTable.put(workspace, ruleSlotDescriptorsTable);
        }
		// The returned array is unsorted; getRuleSlotDescriptors sorts it.
		return (RuleSlotDescriptor[]) ruleSlotDescriptorsTable.values()
				.toArray(new RuleSlotDescriptor[0]);
	}

	/**
	 * Returns a Class object for the given class name using the default
	 * class loader. Unlike <code>Class.forName(String)</code>, throws
	 * <code>NoClassDefFoundError</code> if the class is not found.
	 * 
	 * @param className
	 *            The name of the class for which to return a Class object.
	 * 
	 * @return The Class object for the class.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled on first use by the lookups in getCampaignAuthoringManagerWrapper and
	 * createRuleSlotDescriptors, and reused after that.
	 */
	static Class ctaCampaignManagerAuthorClass;
	static Class ruleTriggerClass;
}
