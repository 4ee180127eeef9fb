/*
 * Caches, for one application scope, the campaign list and the rule mappings for each spot name,
 * loading them through CampaignManager on first use and reloading them after a randomized expiry.
 * Readers in getCampaigns and getRuleMappingsBySpotName look first without a lock and lock only to
 * load. Writers are synchronized and replace lists with fresh copies rather than changing them, so
 * a reader holding an old list never sees it change. When the campaigns expire, the rule mapping
 * table is cleared so that each spot reloads on its next request. The expiry bounds are static and
 * shared by all instances.
 */
package com.ibm.wcp.runtime.campaigns;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * This class manages a single application scope's cache of campaigns.
 *
 */

public class CampaignCacheManager {
	
    /**
     * The Class is looked up by name once and cached in campaignCacheManagerClass; its name
     * registers the trace component used by every entry trace below.
     */
    protected static TraceComponent tc =
		Tr.register(
            (CampaignCacheManager.campaignCacheManagerClass == null
            ? (CampaignCacheManager.campaignCacheManagerClass
               = classForName(
                    "com.ibm.wcp.runtime.campaigns.CampaignCacheManager"))
            : CampaignCacheManager.campaignCacheManagerClass).getName()
            ,
            "IBM WebSphere Portal content publishing",
            null);
    
    // Note that the campaignList data structure is immutable 
	protected volatile List campaignList;
	/**
	 * Maps spot name to a List of RuleMappingValue; a missing key means that spot's mappings are
	 * not loaded yet.
	 */
	protected Hashtable ruleMappingsBySpotNameTable;
	protected Timestamp expiration;
	/**
	 * maxExpirationMillis also sets how far past the compare time the load queries reach in
	 * initCampaigns and initRuleMappingsBySpotName.
	 */
	protected static long maxExpirationMillis = 600000; // 10 minutes by default
	protected static long minExpirationMillis = maxExpirationMillis / 2; // 5 minutes by default
	protected static long expirationDifferenceMillis = maxExpirationMillis - minExpirationMillis; // 5 minutes by default
	protected static Random random = new Random();
	protected String scopeId;

	public CampaignCacheManager(String scopeId) {
		this.scopeId = scopeId;
		this.ruleMappingsBySpotNameTable = new Hashtable();		
		// Expiration starts at construction time, but the first getCampaigns call loads because
		// the list is null and then sets a real expiry.
		expiration = new Timestamp(System.currentTimeMillis()); // Set initially to current time so the campaigns will be loaded
	}
	
	public String getScopeId() {
		return scopeId;
	}
	
	public Timestamp getExpiration() {
		return expiration;
	}
	
	public static void setMinExpiration(long minExpirationMillis) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.setMinExpiration - minExpirationMillis=" + minExpirationMillis);
		CampaignCacheManager.minExpirationMillis = minExpirationMillis;
		// Keeps max above min: setting min to 700000 while max is 600000 moves max to 700001, and
		// the random spread becomes 1 millisecond.
		if (CampaignCacheManager.maxExpirationMillis <= CampaignCacheManager.minExpirationMillis) {
			CampaignCacheManager.maxExpirationMillis = CampaignCacheManager.minExpirationMillis + 1;
			CampaignCacheManager.expirationDifferenceMillis = 1;
		} else {
			CampaignCacheManager.expirationDifferenceMillis = CampaignCacheManager.maxExpirationMillis - CampaignCacheManager.minExpirationMillis;
		}
	}
	
	public static long getMinExpiration() {
		return CampaignCacheManager.minExpirationMillis;
	}
	
	public static void setMaxExpiration(long maxExpirationMillis) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.setMaxExpiration - maxExpirationMillis=" + maxExpirationMillis);
		CampaignCacheManager.maxExpirationMillis = maxExpirationMillis;
		if (CampaignCacheManager.maxExpirationMillis <= CampaignCacheManager.minExpirationMillis) {
			// The same rule from the other side: setting max to 200000 while min is 300000 moves
			// min to 199999.
			CampaignCacheManager.minExpirationMillis = CampaignCacheManager.maxExpirationMillis - 1;
			CampaignCacheManager.expirationDifferenceMillis = 1;
		} else {
			CampaignCacheManager.expirationDifferenceMillis = CampaignCacheManager.maxExpirationMillis - CampaignCacheManager.minExpirationMillis;
		}
	}
	
	public static long getMaxExpiration() {
		return CampaignCacheManager.maxExpirationMillis;
	}
	
	/**
	 * The result is compare time plus min plus a random share of the spread; with the defaults,
	 * 300000 + [0, 300000) ms gives an expiry between 5 and 10 minutes later. The Timestamp is
	 * changed in place, so the object returned by getExpiration follows it.
	 */
	protected void calculateExpiration(Timestamp compareTime) {
		// Add a random expiration time to the current time to distribute when the cached data is renewed
		expiration.setTime(compareTime.getTime() + CampaignCacheManager.minExpirationMillis + 
			new Double(CampaignCacheManager.random.nextDouble() * CampaignCacheManager.expirationDifferenceMillis).longValue());
	}
	
	public synchronized void addCampaign(CampaignValue campaignValue) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.addCampaign");

		// Only update the list if it has already been initialized
		List campaignList = this.campaignList;
		// A null list means campaigns were never loaded, so the change is skipped; the first
		// getCampaigns call loads the full list.
		if (campaignList != null) {
			// Add the campaign to a new list, then put the new list in the global campaignList to minimize synchronization
            campaignList = new ArrayList(campaignList);
            
            // Remove the campaign if it is already in the cache, then add it again to make sure it is in the right position
            campaignList.remove(campaignValue);

            // Add the campaign based on its priority
			boolean added = false;
			for (int i = 0; i < campaignList.size() && !added; i++) {
				// Inserts before the first campaign with equal or higher priority. With priorities
				// 1, 3, 5, a new campaign of priority 3 goes to index 1, ahead of the existing 3,
				// while one of priority 9 falls through and is appended.
				if (campaignValue.getPriority() <= ((CampaignValue)campaignList.get(i)).getPriority()) {
					campaignList.add(i, campaignValue);
					added = true;
				}
			}
			if (!added) {
				campaignList.add(campaignValue);
			}
			// Assigning the finished copy last means readers see either the old list or the new
			// one, never one half built.
			this.campaignList = campaignList;
		}
	}

	public synchronized void removeCampaign(CampaignValue campaignValue) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.removeCampaign");

		// Only update the list if it has already been initialized
		List campaignList = this.campaignList;
		if (campaignList != null) {
			// Remove the campaign from a new list, then put the new list in the global campaignList to minimize synchronization
            campaignList = new ArrayList(campaignList);
            campaignList.remove(campaignValue);
            this.campaignList = campaignList;
		}

		// Each spot's list is copied, stripped of mappings whose campaign name matches, and put
		// back. If nothing is left its key is dropped, so the spot counts as unloaded and
		// getRuleMappingsBySpotName reloads it.
		Enumeration ruleMappingListsEnum = this.ruleMappingsBySpotNameTable.keys();
		while (ruleMappingListsEnum.hasMoreElements()) {
			String nextSpotName = (String)ruleMappingListsEnum.nextElement();
			List ruleMappingList = (List)this.ruleMappingsBySpotNameTable.get(nextSpotName);
            ruleMappingList = new ArrayList(ruleMappingList);
            
			// Remove any mappings from this campaign
			Iterator ruleMappingListIter = ruleMappingList.iterator();
			while (ruleMappingListIter.hasNext()) {
				RuleMappingValue ruleMappingValue = (RuleMappingValue)ruleMappingListIter.next();
				if (campaignValue.getCampaignName().equals(ruleMappingValue.getCampaignName())) {
					ruleMappingListIter.remove();
				}
			}
			
			// Replace this list's entry in the table, or remove it if all entries were removed
			if (ruleMappingList.size() > 0) {
				this.ruleMappingsBySpotNameTable.put(nextSpotName, ruleMappingList);
			} else {
				this.ruleMappingsBySpotNameTable.remove(nextSpotName);
			}
		}
	}

	public synchronized void addRuleMapping(RuleMappingValue ruleMappingValue) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.addRuleMapping");

		// Only update the list if it has already been loaded for this spot name
		List ruleMappingList = (List)ruleMappingsBySpotNameTable.get(ruleMappingValue.getSpotName());
		// Spots whose mappings are not loaded are skipped. Removing first means an equal mapping
		// is replaced rather than duplicated, and the new one is appended at the end with no
		// ordering.
		if (ruleMappingList != null) {
			// Add the ruleMapping to a new list, then put the new list in the table to minimize synchronization
            ruleMappingList = new ArrayList(ruleMappingList);
            
            // Replace the rule mapping if it is already in the list
            ruleMappingList.remove(ruleMappingValue);
            ruleMappingList.add(ruleMappingValue);

            // Replace this list's entry in the table
			ruleMappingsBySpotNameTable.put(ruleMappingValue.getSpotName(), ruleMappingList);
		}	
	}

	public synchronized void removeRuleMapping(RuleMappingValue ruleMappingValue) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.removeRuleMapping");
		List ruleMappingList = (List)ruleMappingsBySpotNameTable.get(ruleMappingValue.getSpotName());
		if (ruleMappingList != null) {
			// Remove the ruleMapping from a new list, then put the new list in the table to minimize synchronization
            ruleMappingList = new ArrayList(ruleMappingList);
            
            ruleMappingList.remove(ruleMappingValue);

            // An emptied list drops its key, so the next lookup for that spot reloads from
            // CampaignManager.
            if (ruleMappingList.size() > 0) {
				// Replace this list's entry in the table
				ruleMappingsBySpotNameTable.put(ruleMappingValue.getSpotName(), ruleMappingList);
			} else {
				// Remove the entry in the table because the list is empty
				ruleMappingsBySpotNameTable.remove(ruleMappingValue.getSpotName());
			}
		}	
	}
	
	/**
	 * Double-checked loading: the unlocked read serves the common case, and the null or expiry
	 * test is repeated under the lock, so only one thread reloads while threads waiting on the
	 * lock reuse its result.
	 */
	public List getCampaigns(Timestamp compareTime) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.getCampaignsByScopeId - scopeId=" + scopeId);
		
		// Try to get the list of campaigns without synchronizing first
		List campaignList = this.campaignList;
		if (campaignList == null) {
			synchronized (this) {
				campaignList = this.campaignList;
				if (campaignList == null) {
					// The campaigns have not been loaded yet.  Load them now, and re-calculate the expiration time.
					campaignList = initCampaigns(compareTime);
					// The expiry is set from the same compare time that was passed to the load.
					calculateExpiration(compareTime);
					this.campaignList = campaignList;
				}	
			}
		} else if (compareTime.after(expiration)) {
			synchronized (this) {
				if (compareTime.after(expiration)) {
			        // The campaigns have expired.  Reload them, re-calculate the expiration time, and clear the cached rule mappings
			        // so that they will be reloaded on demand.
					campaignList = initCampaigns(compareTime);
			        calculateExpiration(compareTime);
					this.campaignList = campaignList;
			        // Clearing here is what makes rule mappings expire, because
			        // getRuleMappingsBySpotName never checks the expiry itself.
			        this.ruleMappingsBySpotNameTable.clear();
				} else {
					// Another thread reloaded while this one waited for the lock, so its fresh
					// list is returned.
					campaignList = this.campaignList;
				}
			}
		}

		return campaignList;
	}
	
	public List getRuleMappingsBySpotName(String spotName, Timestamp compareTime) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.getRuleMappingsByScopeIdAndSpotName - scopeId=" + scopeId + " spotName=" + spotName);
		
		// Try to get the list of rule mappings without synchronizing first
		List ruleMappingList = (List)this.ruleMappingsBySpotNameTable.get(spotName);
		
		if (ruleMappingList == null) {
			// The rule mappings have not been initialized for this spot name, or have been cleared because the campaigns expired.  Load them now.
			synchronized (this) {
				ruleMappingList = (List)this.ruleMappingsBySpotNameTable.get(spotName);
				if (ruleMappingList == null) {
					ruleMappingList = initRuleMappingsBySpotName(spotName, compareTime);
					// The loaded list stays cached under the spot name until getCampaigns clears
					// the table on expiry or a removal empties it.
					this.ruleMappingsBySpotNameTable.put(spotName, ruleMappingList);
				}
			}
		}
		return ruleMappingList;
	}

	protected List initCampaigns(Timestamp compareTime) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.initCampaignsByScopeId - scopeId=" + scopeId);
		// Passes the compare time plus maxExpirationMillis along with the compare time itself, so
		// the queried range reaches at least as far as this load can stay cached.
		List campaignValues = CampaignManager.initCampaignsByScopeId(scopeId, new Timestamp(compareTime.getTime() + maxExpirationMillis), compareTime);
		return campaignValues;
	}
	
	protected List initRuleMappingsBySpotName(String spotName, Timestamp compareTime) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "CampaignCacheManager.initRuleMappingsByScopeIdAndSpotName - scopeId=" + scopeId + " spotName=" + spotName);
		List ruleMappingValues = CampaignManager.initRuleMappingsByScopeIdAndSpotName(scopeId, spotName, new Timestamp(compareTime.getTime() + maxExpirationMillis), compareTime);
		return ruleMappingValues;
	}

    static Class classForName (String className) {
        try {
        // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, which lets
        // the static tc initializer call this method.
        return Class.forName(className);
        } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
    }

	static Class campaignCacheManagerClass;
}
