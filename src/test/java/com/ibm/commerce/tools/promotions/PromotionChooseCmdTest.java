/*
 * Creates a product with the CatalogEntryAdd controller and posts the discount wizard's XML to the
 * PromotionChooseCmd controller, naming a calculation code and passing the product through the
 * categoryId attribute. It then counts the product's calculation-code links in the store. The
 * first test posts the same XML twice; the second posts once with the product and then with the
 * product listed twice, comma-separated. Both tests expect a single link, so neither a repeated
 * request nor a repeated id may add another.
 */
package com.ibm.commerce.tools.promotions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.fulfillment.objects.CatalogEntryCalculationCodeAccessBean;

/**
 * The discount wizard attaches a discount to the products of the store chosen for it, once.
 */
class PromotionChooseCmdTest {

	@Test
	void discountIsAttachedToTheChosenProductsOnce() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		String product = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "LAMP", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Lamp")).getString("catentryId");
		// categoryId carries the product's catentryId, and the same string is sent in both calls.
		String wizard = "<XML XMLFile=\"discount.wizard\" calcodeId=\"77\" categoryId=\"" + product + "\"/>";

		// Only the first call's response is kept; the second call is there to show that a repeat
		// adds no link.
		TypedProperty response = CommerceServerExample.controller(PromotionChooseCmd.class, context, CommerceServerExample.parameters("XML", wizard));
		CommerceServerExample.controller(PromotionChooseCmd.class, context, CommerceServerExample.parameters("XML", wizard));

		// The finish message is read from the first response.
		assertEquals("The discount was applied.", response.get("SubmitFinishMessage"));
		// Links are looked up by catalog entry and store; a second link for code 77 would make the
		// count 2.
		Enumeration attached = new CatalogEntryCalculationCodeAccessBean().findByCatalogEntryAndStore(Long.valueOf(product), CommerceServerExample.STORE);
		assertEquals(1, Collections.list(attached).size());
	}

	@Test
	void productListedTwiceIsNotDiscountedAgain() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		String product = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "DESK", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Desk")).getString("catentryId");

		CommerceServerExample.controller(PromotionChooseCmd.class, context, CommerceServerExample.parameters("XML", "<XML XMLFile=\"discount.wizard\" calcodeId=\"78\" categoryId=\"" + product + "\"/>"));
		// categoryId "id,id" lists the same product twice in one request, after the product
		// already has code 78.
		CommerceServerExample.controller(PromotionChooseCmd.class, context, CommerceServerExample.parameters("XML", "<XML XMLFile=\"discount.wizard\" calcodeId=\"78\" categoryId=\"" + product + "," + product + "\"/>"));

		Enumeration attached = new CatalogEntryCalculationCodeAccessBean().findByCatalogEntryAndStore(Long.valueOf(product), CommerceServerExample.STORE);
		assertEquals(1, Collections.list(attached).size());
	}
}
