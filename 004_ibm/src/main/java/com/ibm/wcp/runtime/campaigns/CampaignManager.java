/*
 * Handles every write and read of campaign, rule-mapping and published-email records, which are
 * EJB entities reached through three home interfaces looked up once in the static initializer.
 * Campaign and rule-mapping writes go to the database first and, when caching is on, are then
 * copied into a per-scope CampaignCacheManager held in a shared Hashtable keyed by scope id.
 * Published-email writes only touch the database. Reads of campaigns and rule mappings use that
 * cache when it is enabled, and otherwise fall back to the static init methods, which query the
 * database for a given time. The static block also reads optional cache settings from the
 * personalization XML configuration before any instance exists.
 */
package com.ibm.wcp.runtime.campaigns;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.Campaigns;
import com.ibm.servlet.personalization.campaigns.CampaignsHome;
import com.ibm.servlet.personalization.campaigns.CampaignsKey;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmailValue;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmails;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmailsHome;
import com.ibm.servlet.personalization.campaigns.email.PublishedEmailsKey;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappings;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingsHome;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingsKey;
import com.ibm.servlet.personalization.util.EJSUtil;
import com.ibm.servlet.personalization.util.WASUtils;
import com.ibm.wcm.utils.XMLProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.ejb.FinderException;
import javax.rmi.PortableRemoteObject;

/**
* This class manages all access to the campaign databases.
*/
public class CampaignManager {

	/** TraceComponent definition used by WebSphere for logging and tracking */
	protected static TraceComponent tc = Tr.register(CampaignManager.class.getName(), "IBM WebSphere Portal content publishing", null);
	
	/** Flag - Caching of campaign definitions */
	protected static boolean	campaignCacheEnabled = true;	

	static {				
		// The home fields are declared further down with no initializers, so these assignments
		// stand. Adding an initializer to those declarations would overwrite the homes, because
		// static initializers run in textual order.
		ruleMappingsHome = (RuleMappingsHome)EJSUtil.getHome("RuleMappings", RuleMappingsHome.class);
		campaignsHome = (CampaignsHome)EJSUtil.getHome("Campaigns", CampaignsHome.class);
		publishedEmailsHome = (PublishedEmailsHome)EJSUtil.getHome("PublishedEmails", PublishedEmailsHome.class);
		// Holds one CampaignCacheManager per scope id. Hashtable rejects null keys, so a null
		// scope id on any cache path throws NullPointerException.
		campaignCacheManagers = new Hashtable();

		try {
			// A null stream skips configuration entirely. Any exception is printed and swallowed,
			// so class loading never fails here and the defaults stay: caching enabled, with
			// CampaignCacheManager's own expiration values.
			java.io.InputStream inputStream = WASUtils.getPersConfigAsStream();
			if (inputStream != null) {
				try {
				XMLProperties xmlConfiguration = new XMLProperties();
				xmlConfiguration.load(new java.io.InputStreamReader(inputStream, "UTF-8"));	

				// Boolean parsing means only "true", in any letter case, keeps caching on; for
				// example "yes" or "1" turns it off.
				String	campaignCacheEnabledString = xmlConfiguration.getOptionalTextValue("/cache/campaignCacheEnabled");
				if (campaignCacheEnabledString != null) {
					campaignCacheEnabled = new Boolean(campaignCacheEnabledString).booleanValue();
				}

				// Expiration is read only when the previous setting left caching enabled.
				if (campaignCacheEnabled) {
					String	campaignCacheExpirationString = xmlConfiguration.getOptionalTextValue("/cache/campaignCacheExpirationMillis");
					if (campaignCacheExpirationString != null) {					
						try {
							long	campaignCacheExpiration = new Long(campaignCacheExpirationString).longValue();
							// For example, 60000 sets the maximum expiration to 60000 and the
							// minimum to 30000. Zero or negative values are ignored, and
							// non-numeric text is printed and ignored, so the cache manager's
							// defaults remain.
							if (campaignCacheExpiration > 0) {
								CampaignCacheManager.setMaxExpiration(campaignCacheExpiration);
								CampaignCacheManager.setMinExpiration(campaignCacheExpiration / 2);
							}
						} catch (NumberFormatException nfe) {
							nfe.printStackTrace();
						}
					}
				}

				} finally {
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Protected, so callers obtain the shared instance through getInstance.
	 */
	protected CampaignManager() {
		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.CampaignManager - campaignCacheEnabled=" + campaignCacheEnabled);

	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static synchronized CampaignManager getInstance() {

		if (campaignManager == null) campaignManager = new CampaignManager();		
		return campaignManager;

	}

	/**
	 * Reads the static flag shared by all instances; setCampaignCacheEnabled can change it at
	 * runtime.
	 */
	public static boolean isCampaignCacheEnabled() {

		return campaignCacheEnabled;

	}

	/**
	 * Turning caching off discards every per-scope manager. Writes made while it is off skip the
	 * cache, so after caching is re-enabled, getCampaignCacheManager starts with new managers
	 * instead of reusing stale ones.
	 */
	public static synchronized void setCampaignCacheEnabled(boolean campaignCacheEnabled) {
	
		if (CampaignManager.campaignCacheEnabled == true && campaignCacheEnabled == false) {

			campaignCacheManagers.clear();

		}
		CampaignManager.campaignCacheEnabled = campaignCacheEnabled;		

	}

	/**
	* Resets the campaign cache (all siteNodes).
	* This will cause the definitions to be loaded from the database upon the
	* first request of the cache again.
	*/
	public static void resetCampaignCache() {

		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.resetCampaignCache");		

		// Later requests make getCampaignCacheManager build new managers, which reload from the
		// database.
		campaignCacheManagers.clear();

	}

	/**
	 * Only this scope's manager is dropped; other scopes keep their cached data.
	 */
	public static void resetCampaignCache(String scopeId) {

		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.resetCampaignCache scopeId=" + scopeId);

		campaignCacheManagers.remove(scopeId);

	}

	/**
	 * The database row is created first, and the cache is updated only if that create succeeds, so
	 * a failed create leaves the cache untouched. Any failure, including a failed cache update, is
	 * rethrown as a plain Exception carrying only the message. The original stack trace is printed
	 * only when debug tracing is on.
	 */
	public synchronized void addCampaign(CampaignValue campaign) throws Exception {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.addCampaign - " + campaign);


		try {
			campaignsHome.create(campaign.getCampaignName(), campaign.getScopeId(), campaign.getPriority(), 
				campaign.getCampaignSplit(), campaign.getCampaignStart(), campaign.getCampaignStop());

			if (isCampaignCacheEnabled()) getCampaignCacheManager(campaign.getScopeId()).addCampaign(campaign);

		} catch (Exception e) {
			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error adding campaign - " + e.getMessage());
		}

	}

	/**
	 * Deletes the campaign row, then all rule mappings and published emails with the same name and
	 * scope, then the cached campaign. A FinderException in any step is traced and ignored, so a
	 * missing campaign row still lets its mappings and emails be removed. Any other exception
	 * skips the remaining steps and is rethrown as a plain Exception.
	 */
	public synchronized void removeCampaign(CampaignValue campaign) throws Exception {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.removeCampaign - " + campaign);

		try {
			CampaignsKey campaignsKey = new CampaignsKey(campaign.getCampaignName(), campaign.getScopeId());

			try {
				Campaigns campaignBean = campaignsHome.findByPrimaryKey(campaignsKey);
				campaignBean.remove();
			} catch (FinderException fe) {
				if (tc.isDebugEnabled()) {
					Tr.debug(tc, "CampaignManager.removeCampaign - Campaign not found - " + campaign);
					fe.printStackTrace();
				}
			}

			/** remove rule mappings for campaign */
			try {
				Enumeration enumeration = ruleMappingsHome.findRuleMappingsByCampaignNameAndScopeId(campaign.getCampaignName(), campaign.getScopeId());
				while (enumeration.hasMoreElements()) {

					// Finder results from a remote home are narrowed with PortableRemoteObject
					// before the cast, as RMI-IIOP requires.
					RuleMappings ruleMappingsBean= (RuleMappings)PortableRemoteObject.narrow(enumeration.nextElement(), RuleMappings.class);

					if (tc.isDebugEnabled())
						Tr.debug(tc, "CampaignManager.removeCampaign - Removing rule mapping - " + ruleMappingsBean.getRuleMappingValue());

					ruleMappingsBean.remove();

				}
			} catch (FinderException fe) {
				if (tc.isDebugEnabled()) {
					Tr.debug(tc, "CampaignManager.removeCampaign - RuleMappings not found - " + campaign);
					fe.printStackTrace();
				}
			}

			/** remove email promotions for campaign */
			try {
				Enumeration enumeration = publishedEmailsHome.findByCampaignNameAndScopeId(campaign.getCampaignName(), campaign.getScopeId());
				while (enumeration.hasMoreElements()) {

					PublishedEmails publishedEmailsBean= (PublishedEmails)PortableRemoteObject.narrow(enumeration.nextElement(), PublishedEmails.class);

					if (tc.isDebugEnabled())
						Tr.debug(tc, "CampaignManager.removeCampaign - Removing published email - " + publishedEmailsBean.getPublishedEmailValue());

					publishedEmailsBean.remove();

				}
			} catch (FinderException fe) {
				if (tc.isDebugEnabled()) {
					Tr.debug(tc, "CampaignManager.removeCampaign - EmailPromotions not found - " + campaign);
					fe.printStackTrace();
				}
			}

			// Only the campaign is removed from the cache here; no cache call is made for the rule
			// mappings deleted above.
			if (isCampaignCacheEnabled()) getCampaignCacheManager(campaign.getScopeId()).removeCampaign(campaign);

		} catch (Exception e) {

			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error deleting campaign - " + e.getMessage());

		}

	}

	/**
	 * Builds a value holding only the name and scope, which are the only fields removeCampaign
	 * reads.
	 */
	public synchronized void removeCampaign(String campaignName, String scopeId) throws Exception {

		removeCampaign(new CampaignValue(campaignName, scopeId));

	}

	/**
	 * Follows the same order as addCampaign: the database row is created first, then the cache is
	 * updated if enabled. Failures are rethrown with the message only.
	 */
	public synchronized void addRuleMapping(RuleMappingValue ruleMapping) throws Exception {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.addRuleMapping - " + ruleMapping);

		try {
			ruleMappingsHome.create(ruleMapping.getRuleMappingId(), ruleMapping.getCampaignName(), 
				ruleMapping.getScopeId(), ruleMapping.getRuleContextId(), ruleMapping.getSpotName(),
				ruleMapping.getMappingStart(), ruleMapping.getMappingStop(), ruleMapping.getMappingSplit());

			if (isCampaignCacheEnabled()) getCampaignCacheManager(ruleMapping.getScopeId()).addRuleMapping(ruleMapping);

		} catch (Exception e) {
			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error adding rule mapping - " + e.getMessage());
		}

	}

	/**
	 * The key is the rule mapping id plus the scope id. If the mapping is missing, FinderException
	 * is raised before the cache update and is swallowed, so the cache is left as it was and the
	 * caller sees no error.
	 */
	public synchronized void removeRuleMapping(RuleMappingValue ruleMappingValue) throws Exception {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.removeRuleMapping - " + ruleMappingValue);

		try {
			/** get EJB */
			RuleMappingsKey ruleMappingsKey = new RuleMappingsKey(ruleMappingValue.getRuleMappingId(), ruleMappingValue.getScopeId());
			RuleMappings ruleMappingsBean = ruleMappingsHome.findByPrimaryKey(ruleMappingsKey);
			ruleMappingsBean.remove();
				
			if (isCampaignCacheEnabled()) getCampaignCacheManager(ruleMappingValue.getScopeId()).removeRuleMapping(ruleMappingValue);
			
		} catch (FinderException fe) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "CampaignManager.removeRuleMapping - RuleMapping not found - " + ruleMappingValue);
				fe.printStackTrace();
			}
		} catch (Exception e) {
			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error removing rule mapping - " + e.getMessage());
		}

	}

	/**
	 * Only the id and scope are set, and they are all removeRuleMapping reads.
	 */
	public synchronized void removeRuleMapping(String ruleMappingId, String scopeId) throws Exception {

		removeRuleMapping(new RuleMappingValue(ruleMappingId, scopeId));

	}

	/**
	* Add a PublishedEmails record to the database from the supplied PublishedEmailValue object.
	*
	* @param	emailPromotion	Non-persistent representation of PublishedEmail object
	*/
	public void addPublishedEmail(PublishedEmailValue emailPromotion) throws Exception {

		// Works only on the database; the campaign cache is never updated for published emails.
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.addPublishedEmail - " + emailPromotion);

		PublishedEmails publishedEmailsBean = null;

		// Start and stop become java.sql.Timestamp values through their millisecond values. A null
		// start or stop raises NullPointerException, which is reported as an add error.
		try {
			/** create record */
			publishedEmailsBean = publishedEmailsHome.create(emailPromotion.getEmailPromotionId(), emailPromotion.getCampaignName(),
				emailPromotion.getScopeId(), emailPromotion.getEmailPromotionName(), emailPromotion.getBodyURL(), 
				emailPromotion.getRecipRuleContextId(), emailPromotion.getAddressAttribute(), 
				new java.sql.Timestamp(emailPromotion.getStart().getTime().getTime()), new java.sql.Timestamp(emailPromotion.getStop().getTime().getTime()), 
				emailPromotion.getRepeatEvery(), emailPromotion.getTimeUnit());

			// The optional header fields are set on the bean after create, because create does not
			// take them. activate is called last, after every field has been set.
			publishedEmailsBean.setFrom(emailPromotion.getFrom());
			publishedEmailsBean.setReplyTo(emailPromotion.getReplyTo());
			publishedEmailsBean.setSubject(emailPromotion.getSubject());
			publishedEmailsBean.setLanguageAttribute(emailPromotion.getLanguageAttribute());
			publishedEmailsBean.activate();

		} catch (Exception e) {
			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error adding email promotion - " + e.getMessage());
		}

	}

	/**
	* Remove a PublishedEmails record from the database for the supplied PublishedEmailValue object.
	*
	* @param	publishedEmail		Non-persistent representation of PublishedEmail object
	*/
	public void removePublishedEmail(PublishedEmailValue publishedEmail) throws Exception {

		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.removePublishedEmail - " + publishedEmail);

		// A missing record is not an error; it is only traced in debug mode. Other failures are
		// rethrown with the message only.
		try {
			/** find EJB */
			PublishedEmailsKey publishedEmailsKey = new PublishedEmailsKey(publishedEmail.getEmailPromotionId(), publishedEmail.getScopeId());	
			PublishedEmails publishedEmailsBean = publishedEmailsHome.findByPrimaryKey(publishedEmailsKey);

			publishedEmailsBean.remove();

		} catch (FinderException fe) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "CampaignManager.removePublishedEmail - PublishedEmail not found - " + publishedEmail);
				fe.printStackTrace();
			}
		} catch (Exception e) {
			if (tc.isDebugEnabled()) e.printStackTrace();
			throw new Exception("Error removing email promotion - " + e.getMessage());
		}

	}

	/**
	* Remove a PublishedEmails record from the database for the supplied data.
	*
	* @param	emailPromotionId		id of published email
	* @param	scopeId				scope of the publishing target
	*/
	public void removePublishedEmail(String emailPromotionId, String scopeId) throws Exception {

		// Only the id and scope are set, and they are all removePublishedEmail reads.
		removePublishedEmail(new PublishedEmailValue(emailPromotionId, scopeId));

	}

	/**
	* This method returns a list of active RuleMappingValue objects for the specified scopeId and spotName,
	* taken from the cache if caching is enabled, otherwise read from the database.
	*
	* @param	scopeId		identifies the publishing target for which the rule mappings are returned.
	* @param	spotName	name of the content spot
	* @param 	timeStamp	time the rule mappings are compared against
	* @return	list of RuleMappingValue objects
	*/
	public List getRuleMappingsByScopeIdAndSpotName(String scopeId, String spotName, java.sql.Timestamp timeStamp) {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.getRuleMappingsByScopeIdAndSpotName - scopeId=" + scopeId + " spotName=" + spotName);

		// The cache path passes the timestamp once. The database path passes the same timestamp as
		// both the start and the stop bound of the finder.
		List list = null;

		/** If cache look-up enabled use cache manager to retrieve details for correct scopeId */

		if (isCampaignCacheEnabled()) list = getCampaignCacheManager(scopeId).getRuleMappingsBySpotName(spotName, timeStamp);

		/** otherwise get details from database */

		else list = initRuleMappingsByScopeIdAndSpotName(scopeId, spotName, timeStamp, timeStamp);

		return list;

	}

	/**
	* This method returns a list of active CampaignValue objects for the given scopeId,
	* taken from the cache if caching is enabled, otherwise read from the database.
	*
	* @param	scopeId		identifies the publishing target for which the campaigns are returned.
	* @param 	timeStamp	time the campaigns are compared against
	* @return	list of CampaignValue objects
	*/
	public List getCampaignsByScopeId(String scopeId, java.sql.Timestamp timeStamp) {

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.getCampaignsByScopeId - scopeId");

		// Same split as the rule-mapping lookup: the cached manager for the scope is used when
		// caching is on, otherwise the database is queried with the timestamp as both bounds.
		List list = null;

		/** If cache look-up enabled use cache manager to retrieve details for correct scopeId */

		if (isCampaignCacheEnabled()) list = getCampaignCacheManager(scopeId).getCampaigns(timeStamp);

		/** otherwise get details from database */

		else list = initCampaignsByScopeId(scopeId, timeStamp, timeStamp);

		return list;

	}

	/**
	* Get campaign cache manager for given scope id, creating it on first use.
	*
	* @return	CampaignCacheManager
	*/
	public CampaignCacheManager getCampaignCacheManager(String scopeId) {

		// Double-checked creation. An unsynchronized get serves the common case; on a miss, the
		// lookup is repeated under the table's lock, so two threads racing on a new scope end up
		// sharing one manager.
		CampaignCacheManager campaignCacheManager = (CampaignCacheManager) campaignCacheManagers.get(scopeId);

		if (campaignCacheManager == null) {
			synchronized(campaignCacheManagers) {
				if ((campaignCacheManager = (CampaignCacheManager) campaignCacheManagers.get(scopeId)) == null) {
					campaignCacheManager = new CampaignCacheManager(scopeId);
					campaignCacheManagers.put(scopeId, campaignCacheManager);
				}
			}
		}

		return campaignCacheManager;

	}

	/**
	* Retrieve active Campaign records from the database for the given scopeId and time range. The campaigns
	* are initialized and return as a list of CampaignValue objects.
	*
	* @param	scopeId		identifies the publishing target
	*
	* @return	List of CampaignValue objects
	*/
	protected static List initCampaignsByScopeId(String scopeId, java.sql.Timestamp startTimeStamp, java.sql.Timestamp stopTimeStamp) {

		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.initCampaignsByScopeId - scopeId=" + scopeId + " startCompareTime=" + startTimeStamp + " stopCompareTime="+stopTimeStamp);		

		// Never returns null. If the finder fails, the list comes back empty.
		List campaignList = new ArrayList();

		// A failure on one element is traced and skipped and the loop continues, so the result can
		// be partial without any error reaching the caller.
		try {
			Enumeration campaignEnum = null;

			/** Search for Campaigns which satisfy state, and time parameters */

			campaignEnum = campaignsHome.findCampaignsByStateScopeIdAndTime("1", scopeId, startTimeStamp, stopTimeStamp);

			/** Process enumeration and get Campaign EJB details for each element. */

			while (campaignEnum.hasMoreElements()) {

				try {
					// Each enumerated element is a remote reference and must be narrowed before
					// the cast.
					Campaigns campaignBean= (Campaigns)PortableRemoteObject.narrow(campaignEnum.nextElement(), Campaigns.class);	
					CampaignValue campaignValue = campaignBean.getCampaignValue();

					campaignList.add(campaignValue);

				} catch (Exception e) {

					if (tc.isDebugEnabled()) e.printStackTrace();

				}

			}
		} catch (Exception e) {

			if (tc.isDebugEnabled()) e.printStackTrace();

		}

		return campaignList;

	}

	/**
	* Retrieve active RuleMapping records from the database for the given scopeId, spotName and time range.
	* The rule mappings are initialized and return as a list of RuleMappingValue objects.
	*
	* @param	scopeId		identifies the publishing target
	* @param	spotName	name of the content spot
	*
	* @return	List of RuleMappingValue objects
	*/
	protected static List initRuleMappingsByScopeIdAndSpotName(String scopeId, String spotName, java.sql.Timestamp startTimeStamp, java.sql.Timestamp stopTimeStamp) {

		/** Write entry message if trace enabled */

		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignManager.initRuleMappingsByScopeIdAndSpotName - scopeId=" + scopeId + " spotName=" + spotName + " startCompareTime=" + startTimeStamp + " stopCompareTime="+stopTimeStamp);		

		// Same contract as initCampaignsByScopeId: always returns a list, empty if the finder
		// fails and partial if single elements fail.
		List ruleMappingList = new ArrayList();

		// The state literal, spot name, scope and both timestamps go to the finder unchanged; the
		// filtering is done by the finder, not here.
		try {
			Enumeration ruleMappingEnum = null;

			/** Extract the details from the enumeration */

			ruleMappingEnum = ruleMappingsHome.findRuleMappingsByStateSpotScopeIdAndDate("1", spotName, scopeId, startTimeStamp, stopTimeStamp);

			while (ruleMappingEnum.hasMoreElements()) {

				try {
					// Each enumerated element is narrowed before the cast; a failure drops only
					// that mapping.
					RuleMappings ruleMappingBean= (RuleMappings)PortableRemoteObject.narrow(ruleMappingEnum.nextElement(), RuleMappings.class);	
					RuleMappingValue ruleMappingValue = ruleMappingBean.getRuleMappingValue();

					ruleMappingList.add(ruleMappingValue);

				} catch (Exception e) {

					if (tc.isDebugEnabled()) e.printStackTrace();

				}

			}
		} catch (Exception e) {

			if (tc.isDebugEnabled()) e.printStackTrace();

		}

		return ruleMappingList;

	}


	/**
	 * The instance returned by getInstance; it is null until the first call.
	 */
	protected static CampaignManager campaignManager;
	
	/**
	 * Maps scope id to CampaignCacheManager. Entries are added by getCampaignCacheManager and
	 * removed by the reset methods or by turning caching off.
	 */
	protected static Hashtable campaignCacheManagers;
	private static RuleMappingsHome ruleMappingsHome;
	private static CampaignsHome campaignsHome;
	private static PublishedEmailsHome publishedEmailsHome;
    
}
