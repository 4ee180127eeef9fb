/*
 * Sets up a marketing spot, a collateral, a campaign with one initiative whose rule names that
 * collateral, and a schedule row that places the initiative in the spot. It then runs
 * CampaignInitiativeEvaluateCmd for the spot by name and checks the collateral it returns. The
 * rows are joined only through ids and names: the spot's id and initiative 11 in INTVSCHED,
 * campaign 1 in the initiative, and the collateral name SummerSale in the rule.
 */
package com.ibm.commerce.tools.campaigns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.marketingcenter.campaign.objects.CollateralAccessBean;
import com.ibm.commerce.marketingcenter.objects.EMarketingSpotAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * An marketing spot shows the collateral of the campaign initiative scheduled in it, when the
 * initiative's rule holds for the shopper.
 */
class CampaignInitiativeEvaluateCmdTest {

	@Test
	void spotShowsTheCollateralOfItsInitiative() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// The command is later given the name HomePageSpot, and the spot's id, the first element
		// addRow returns, is kept for the schedule row.
		Object spot = AbstractEntityAccessBean.addRow(EMarketingSpotAccessBean.class, row("storeId", CommerceServerExample.STORE, "name", "HomePageSpot"))[0];
		AbstractEntityAccessBean.addRow(CollateralAccessBean.class, row("storeId", CommerceServerExample.STORE, "name", "SummerSale", "urlLink", "sale.html"));
		AbstractEntityAccessBean.addRow("CAMPAIGN", row("campaignId", Integer.valueOf(1), "name", "Summer"));
		// The rule's awarenessAd action carries a collateral parameter whose value is SummerSale,
		// the name given to the collateral row above.
		AbstractEntityAccessBean.addRow("INITIATIVE", row("initiativeId", Integer.valueOf(11), "name", "Sale banner", "campaignId", Integer.valueOf(1),
				"resultType", "collateral", "rule", "<rule><action name=\"awarenessAd\"><parameter name=\"collateral\" value=\"SummerSale\"/></action></rule>"));
		// Schedules initiative 11 in the spot at sequence 1.
		AbstractEntityAccessBean.addRow("INTVSCHED", row("emspotId", spot, "initiativeId", Integer.valueOf(11), "sequence", Integer.valueOf(1)));

		CampaignInitiativeEvaluateCmd evaluate = CommerceServerExample.task(CampaignInitiativeEvaluateCmd.class, context);
		evaluate.setEMarketingSpotName("HomePageSpot");
		evaluate.execute();

		// Exactly one collateral is expected, the one the rule names.
		assertEquals(1, evaluate.getCollateral().length);
		assertEquals("SummerSale", evaluate.getCollateral()[0].getName());
	}

	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
