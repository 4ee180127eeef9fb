/*
 * Adds three campaigns and two rule mappings through the runtime campaign manager, then asks the
 * finder what is active now in scope shop. Spring runs from an hour ago to an hour from now,
 * Winter ended an hour ago, and Elsewhere is active but in scope outlet, so only Spring is found.
 * Of Spring's two mappings, only spring-home is on HomeSpot, so one mapping, with rule Welcome,
 * comes back.
 */
package com.ibm.websphere.personalization.campaigns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.servlet.personalization.campaigns.CampaignValue;
import com.ibm.servlet.personalization.campaigns.ICampaignValue;
import com.ibm.servlet.personalization.campaigns.web.IRuleMappingValue;
import com.ibm.servlet.personalization.campaigns.web.RuleMappingValue;
import com.ibm.servlet.personalization.context.PersonalizationContext;
import com.ibm.wcp.runtime.campaigns.CampaignManager;
import com.ibm.websphere.personalization.CampaignMitigator;
import com.ibm.websphere.personalization.RequestContext;

import server.SharedServer;

/** The campaign runtime gives the campaigns and rule mappings active in a scope at a time. */
class CampaignsFinderRuntimeTest {

	@Test
	void activeCampaignsAndMappingsOfAScopeAtATime() throws Exception {
		SharedServer.inWebApp(() -> {
			long now = System.currentTimeMillis();
			Timestamp hourAgo = new Timestamp(now - 3600000);
			Timestamp inAnHour = new Timestamp(now + 3600000);
			CampaignManager campaigns = CampaignManager.getInstance();
			campaigns.addCampaign(new CampaignValue("Spring", "shop", 1, 100, hourAgo, inAnHour));
			// Winter runs from two hours ago to one hour ago, so the current time lies after its
			// stop.
			campaigns.addCampaign(new CampaignValue("Winter", "shop", 2, 100, new Timestamp(now - 7200000), hourAgo));
			campaigns.addCampaign(new CampaignValue("Elsewhere", "outlet", 1, 100, hourAgo, inAnHour));
			campaigns.addRuleMapping(new RuleMappingValue("spring-home", "Spring", "shop", "HomeSpot", "Welcome", 100, hourAgo, inAnHour));
			// This mapping is on CartSpot, so the query for HomeSpot below must leave it out.
			campaigns.addRuleMapping(new RuleMappingValue("spring-cart", "Spring", "shop", "CartSpot", "Offers", 100, hourAgo, inAnHour));

			RequestContext context = PersonalizationContext.getRequestContext();
			CampaignsFinder finder = CampaignMitigator.getInstance(context);
			Timestamp time = new Timestamp(now);
			ICampaignValue[] active = finder.findActiveCampaignsByStateAndTime("shop", time, context);
			assertEquals(1, active.length);
			assertEquals("Spring", active[0].getCampaignName());
			List mappings = finder.findRuleMappingsBySpotAndTime("shop", "HomeSpot", time, context);
			assertEquals(1, mappings.size());
			assertEquals("Welcome", ((IRuleMappingValue) mappings.get(0)).getRuleContextId());
			return null;
		});
	}
}
