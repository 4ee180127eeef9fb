/*
 * Adds a catalog item and runs the interest-item add command through the controller with that item
 * and a quantity of 3. It then loads the stored interest item by entry id and list id and checks
 * the quantity.
 */
package com.ibm.commerce.interestitems.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalog.objects.InterestItemAccessBean;
import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;

/**
 * A shopper puts a product into an interest list (wish list) with a quantity.
 */
class InterestItemAddCmdTest {

	@Test
	void productIsPutIntoTheShoppersInterestList() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		String vase = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "VASE", "catenttypeId", "ItemBean", "memberId", "7000", "descLangId", "-1", "name", "Vase")).getString("catentryId");

		// The _1 suffix pairs catEntryId with quantity. listIdName gives the response key, listId,
		// under which the list id comes back as a String array.
		TypedProperty request = CommerceServerExample.parameters("catEntryId_1", vase, "quantity_1", "3", "URL", "InterestItemDisplay");
		request.put("listIdName", new String[] { "listId" });
		TypedProperty response = CommerceServerExample.controller(InterestItemAddCmd.class, context, request);

		InterestItemAccessBean item = new InterestItemAccessBean();
		item.setInitKey_catalogEntryReferenceNumber(vase);
		item.setInitKey_interestListNumber(((String[]) response.get("listId"))[0]);
		assertEquals(Double.valueOf(3), item.getQuantityInEJBType());
	}
}
