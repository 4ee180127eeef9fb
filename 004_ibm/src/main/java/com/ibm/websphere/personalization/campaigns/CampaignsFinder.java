/*
 * Orders campaign values for delivery by grouping runs of equal priority and, within each group,
 * drawing campaigns one at a time at random, with each draw weighted by the campaign's split. The
 * two abstract finders return campaigns and rule mappings for a scope and a time.
 * randomizeEqualCampaigns is the shared step applied to campaign results. Its input must be in
 * ascending priority order; when a drop is found, the list is sorted in place and processed again.
 */
package com.ibm.websphere.personalization.campaigns;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.websphere.personalization.RequestContext;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is the main interface to the runtime library for Campaigns data.
 */

public abstract class CampaignsFinder {
    /**
     * Static, so every instance and thread shares it, and every weighted draw comes from it.
     */
    static Random randomGenerator = new Random();

    protected static TraceComponent tc = Tr.register(CampaignsFinder.class.getName(),
                                                     "IBM WebSphere Portal content publishing", null);

    protected CampaignsFinder() {}
    
	public abstract ICampaignValue[] findActiveCampaignsByStateAndTime(String scopeId, 
                                                                       Timestamp compareTime, 
                                                                       RequestContext req)
        throws Exception;
    
	public abstract List findRuleMappingsBySpotAndTime(String scopeId, 
                                                       String spotName,
                                                       Timestamp compareTime, 
                                                       RequestContext req)
        throws Exception;

    /**
     * The result array has one slot per input element. Groups appear in ascending priority, and
     * only the order inside a group is random.
     */
    public ICampaignValue[] randomizeEqualCampaigns (List inCampaignList) {

        if (tc.isEntryEnabled())
            Tr.entry(tc, "CampaignsFinder.randomizeEqualCampaigns - campaigns.size()="+inCampaignList.size());
    
        ICampaignValue[] sortedCampaignArr;

        sortedCampaignArr = new ICampaignValue[inCampaignList.size()];

        // Splits of the campaigns in the current priority group, by position
        ArrayList splitList = new ArrayList();
		ICampaignValue campVal = null;
        // Campaigns of the current priority group
        ArrayList priorityList = new ArrayList();
		
        int k=0;
        int i=0;
		while (i<inCampaignList.size()) {
			int campTotal = 0;
			int j = 0;
			// -1 means the group's priority has not yet been taken from its first campaign.
			int locP = -1;
			// Collect the run of campaigns that share the same priority
			while (i<inCampaignList.size()) { 
				campVal = (ICampaignValue)inCampaignList.get(i);
				try {
					if (locP == -1) {
						locP = campVal.getPriority();
					}
					if (locP == campVal.getPriority()) {
						priorityList.add(j,campVal);
						int split = campVal.getCampaignSplit();
						splitList.add(j, new Integer(split));
						i++;
						j++;
						campTotal += split;
						continue;
					}
					// A lower priority after a higher one means the input is not ascending. The
					// same list object, now reordered, is then processed again from the start by a
					// recursive call.
					if (locP > campVal.getPriority()) {
						// list is not ordered by priority, sort it and start over
						return randomizeEqualCampaigns(sortCampaigns(inCampaignList));
					}
				} catch (Exception e) {
					// failed to get getPriority, try the next campaign
					i++;
					continue;
				}
				break;
			} 
			
			// Pick the campaigns of this group in random order, weighted by their splits
			try {
				while (priorityList.size() > 1) {
					j = 0;
					// When every split in the group is zero, j stays 0, so the campaigns come out
					// in their input order.
					if (campTotal != 0) {
						int pickedIdx = getRandomNumber(campTotal);
						int splitTotal = 0;
						j = 0;
						// Walks the running split sum until it passes the drawn number. For
						// example, splits 30 and 70 give campTotal 100; a draw of 45 passes 30 but
						// not 100, so the second campaign is picked, which happens 70% of the
						// time.
						while (j<splitList.size()) {
							splitTotal += ((Integer)splitList.get(j)).intValue();
							if (splitTotal > pickedIdx) {
								break;
							}
							if (j<splitList.size()) {
								j++;
							}
						}
					}
					ICampaignValue selectedCampaign = (ICampaignValue)priorityList.remove(j);
					splitList.remove(j);
					sortedCampaignArr[k] = selectedCampaign;
					// Taking the picked split out of the total keeps later draws weighted over
					// only the campaigns still left.
					campTotal = campTotal-selectedCampaign.getCampaignSplit();
					k++;
				}
				// The last campaign of a group needs no draw.
				sortedCampaignArr[k] = (ICampaignValue)priorityList.remove(0);
				splitList.remove(0);
				k++;
			} catch (Exception e) {
				// Moves k past the campaigns still in the group, so the next group starts further
				// along the array.
				k += priorityList.size();
			}
        }

        return sortedCampaignArr;
	}
	
    /**
     * nextDouble is in [0,1), so for a positive count the truncated product lies in 0..count-1.
     * For example, count 100 and 0.457 give 45.
     */
    private static int getRandomNumber(int count) {
        return (new Double(randomGenerator.nextDouble() * (double)count)).intValue();        
    }

    /**
     * Bubble sort by ascending priority that swaps in the given list, so the caller's list is
     * reordered. Equal priorities keep their relative order because only strictly greater pairs
     * are swapped.
     */
    private List sortCampaigns(List inCampaigns) {

        if (tc.isEntryEnabled())
            Tr.entry(tc, "CampaignsFinder.sortCampaigns - campaigns.size()="+inCampaigns.size());

        int outerLooper, innerLooper;
        
        for (outerLooper=0; outerLooper<inCampaigns.size()-1; outerLooper++) {
            for(innerLooper=0; innerLooper<inCampaigns.size()-1-outerLooper; innerLooper++) {
                ICampaignValue campVal1, campVal2;
                campVal1 = (ICampaignValue)inCampaigns.get(innerLooper);
                campVal2 = (ICampaignValue)inCampaigns.get(innerLooper+1);
                if (campVal1.getPriority()>campVal2.getPriority()) {
                    inCampaigns.set(innerLooper, campVal2);
                    inCampaigns.set(innerLooper+1, campVal1);
                }
            }
        }
        return(inCampaigns);
    } 	
}
