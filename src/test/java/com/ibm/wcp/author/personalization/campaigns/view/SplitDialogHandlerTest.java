/*
 * Signed in, creates two campaigns and saves them; the first has two mappings on HomeSpot at 50
 * each. It then drives the two dialog handlers through editItem, validateItem and submitItem, as
 * their form tags would. Each save is checked by reading the campaign back through CampaignManager
 * rather than trusting the handler's model.
 */
package com.ibm.wcp.author.personalization.campaigns.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.wcm.pcm.transport.FakeServletRequest;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.websphere.personalization.campaigns.Campaign;
import com.ibm.websphere.personalization.campaigns.RuleMapping;
import com.ibm.websphere.personalization.common.CampaignManager;

import server.SharedServer;
import server.SignedIn;

/**
 * The campaign split dialogs, as the dialog's form tags call them. Two campaigns of the same
 * priority share the traffic: the priority dialog edits both splits and saves them; the mapping
 * dialog lists the mappings of one spot, refuses a negative split, and saves the new splits.
 * Runs with the command registry (commands.properties) of the command server.
 */
class SplitDialogHandlerTest {

	@Test
	void prioritySplitsAndSpotSplitsSaved() throws Exception {
		SharedServer.inWebApp(() -> {
			FakeServletRequest request = SignedIn.request("wpsadmin");
			Cmcontext context = CMUtility.getCmcontext(request);
			CampaignManager campaigns = CampaignManager.getInstance();
			Campaign spring = campaigns.createCampaign(context);
			String springName = spring.getCampaignName();
			RuleMapping welcome = mapping(spring, "Welcome");
			RuleMapping sale = mapping(spring, "Sale");
			// The mappings are added to the campaign object before this save, so they are stored
			// with it.
			campaigns.saveCampaign(springName, spring, context);
			Campaign summer = campaigns.createCampaign(context);
			String summerName = summer.getCampaignName();
			campaigns.saveCampaign(summerName, summer, context);

			CampaignPrioritySplitDialogHandler priorities = new CampaignPrioritySplitDialogHandler(context, springName, "split");
			// The model lists the campaigns that share the first campaign's priority; a length of
			// 2 shows the second campaign is among them.
			CampaignPrioritySplitModel shares = (CampaignPrioritySplitModel) priorities.editItem("split", request);
			assertEquals(2, shares.getCampaigns().length);
			for (Campaign campaign : shares.getCampaigns()) {
				// 70 + 30 = 100, the whole traffic split between the two.
				campaign.setSplit(campaign.getCampaignName().equals(springName) ? 70 : 30);
			}
			priorities.submitItem(shares, request);
			// A fresh getCampaign shows submitItem stored the splits, not just the model.
			assertEquals(70, campaigns.getCampaign(springName, context).getSplit());
			assertEquals(30, campaigns.getCampaign(summerName, context).getSplit());

			// Keyed by campaign name and one mapping id, the handler lists every mapping on that
			// mapping's spot, which here is both HomeSpot mappings.
			MappingSplitDialogHandler spot = new MappingSplitDialogHandler(context, springName, welcome.getRuleMappingId(), "spot");
			MappingSplitModel splits = (MappingSplitModel) spot.editItem("spot", request);
			RuleMapping[] onSpot = splits.getSplitMappings();
			assertEquals(2, onSpot.length);
			onSpot[0].setSplit(-10);
			// validateItem rejects the -10 before anything is submitted.
			assertThrows(ModelHandlerException.class, () -> spot.validateItem(splits, request));
			for (RuleMapping each : onSpot) {
				each.setSplit(each.getRuleMappingId().equals(welcome.getRuleMappingId()) ? 80 : 20);
			}
			// After correcting the splits to 80 + 20 = 100, validation passes, so the submit below
			// sends accepted values.
			spot.validateItem(splits, request);
			spot.submitItem(splits, request);
			Campaign stored = campaigns.getCampaign(springName, context);
			assertEquals(80, stored.getRuleMapping(welcome.getRuleMappingId()).getSplit());
			assertEquals(20, stored.getRuleMapping(sale.getRuleMappingId()).getSplit());
			return null;
		});
	}

	/**
	 * Each new mapping starts at 50, so the two on HomeSpot begin at 50 + 50 = 100.
	 */
	private static RuleMapping mapping(Campaign campaign, String rule) {
		RuleMapping mapping = CampaignManager.getInstance().createRuleMapping(campaign);
		mapping.setSpotName("HomeSpot");
		mapping.setRuleContextId(rule);
		mapping.setSplit(50);
		campaign.addRuleMapping(mapping);
		return mapping;
	}
}
