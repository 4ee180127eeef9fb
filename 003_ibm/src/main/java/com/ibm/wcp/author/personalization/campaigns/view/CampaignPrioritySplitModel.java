package com.ibm.wcp.author.personalization.campaigns.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.common.CampaignManager;
import com.ibm.websphere.personalization.common.PersonalizationException;

import java.util.ArrayList;

/**
 * Holds the campaigns that share the priority of the selected campaign, their original priority and split values,
 * and the priority and split choices offered in the dialog.
 */
public class CampaignPrioritySplitModel {

	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private Campaign[] campaigns;

	private PriorityDescriptor[] priorityDescriptors;

	private SplitDescriptor[] splitDescriptors;

	private Campaign currentCampaign;

	private String campaignPrioritySplitModelName;

	private Campaign selectedCampaign;

	private int[] orgCampaignsPriorities;

	private int[] orgCampaignsSplits;

	public CampaignPrioritySplitModel(Cmcontext context, String campaignName, String campaignPrioritySplitModelName)
			throws PersonalizationException {
		super();
		this.campaignPrioritySplitModelName = campaignPrioritySplitModelName;
		Campaign[] allCampaigns = CampaignManager.getInstance().getCampaigns(context);

		// When no campaigns exist, every array stays null and the getters return null.
		if (allCampaigns == null) {
			return;
		}

		//loop once to get the priority of the currently selected campaign
		int selectedCampaignPriority = -1;
		for (int i = 0; i < allCampaigns.length; i++) {
			if (allCampaigns[i].getCampaignName().equals(campaignName)) {
				selectedCampaignPriority = allCampaigns[i].getPriority();

				currentCampaign = allCampaigns[i];

				break;
			}
		}

		//loop again to add those campaigns to the array having the currently selected campaign's priority #
		//storing in arraylist as we don't know ahead the size of the array
		ArrayList list = new ArrayList();
		for (int i = 0; i < allCampaigns.length; i++) {
			if (allCampaigns[i].getPriority() == selectedCampaignPriority) {
				list.add(allCampaigns[i]);
			}
		}
		// Includes the selected campaign itself. Order follows the manager's list.
		campaigns = (Campaign[]) list.toArray(new Campaign[0]);

		orgCampaignsPriorities = new int[campaigns.length];
		orgCampaignsSplits = new int[campaigns.length];
		// Snapshots taken here are compared at submit time to decide which campaigns to save.
		for (int n = 0; n < campaigns.length; n++) {
			orgCampaignsPriorities[n] = campaigns[n].getPriority();
			orgCampaignsSplits[n] = campaigns[n].getSplit();
		}

		// Offers priorities 1 to N where N is the total number of campaigns; for example, 5
		// campaigns give 1 to 5.
		priorityDescriptors = new PriorityDescriptor[allCampaigns.length];

		for (int i = 0; i < allCampaigns.length; i++) {
			priorityDescriptors[i] = new PriorityDescriptor(i + 1);
		}

		// Split choices run from 1 to 100; zero is not offered.
		splitDescriptors = new SplitDescriptor[100];

		for (int j = 0; j < 100; j++) {
			splitDescriptors[j] = new SplitDescriptor(j + 1);
		}
	}

	public String getId() {
		return campaignPrioritySplitModelName;
	}

	/**
	 * @return The currently selected campaign.
	 */
	public Campaign getSelectedCampaign() {
		return currentCampaign;
	}

	/**
	 * Does nothing; the selected campaign is fixed when the model is built.
	 * 
	 * @param cpn
	 *            ignored
	 */
	public void setSelectedCampaign(final Campaign cpn) {
	}

	/**
	 * @return An array of priority descriptors.
	 */
	public PriorityDescriptor[] getPriorityDescriptors() {
		return priorityDescriptors;
	}

	/**
	 * @return An array of split descriptors.
	 */
	public SplitDescriptor[] getSplitDescriptors() {
		return splitDescriptors;
	}

	public Campaign[] getCampaigns() {
		return this.campaigns;
	}

	public int[] getOrgCampaignsSplits() {
		return orgCampaignsSplits;
	}

	public int[] getOrgCampaignsPriorities() {
		return orgCampaignsPriorities;
	}

	public void setCampaigns(Campaign[] campaigns) {
		this.campaigns = campaigns;
	}
}
