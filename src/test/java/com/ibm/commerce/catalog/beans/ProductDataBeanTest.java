/*
 * Adds a product and then an item under it through the CatalogEntryAdd controller, both published,
 * and reads them back through ProductDataBean and ItemDataBean. The product's description name,
 * its single published item's part number and the item's short description must come back as
 * added.
 */
package com.ibm.commerce.catalog.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;

/**
 * A product and its item added through the CatalogEntryAdd controller are shown by the product
 * and item display beans: descriptions, part numbers and the product's published items.
 */
class ProductDataBeanTest {

	@Test
	void productAndItemAddedThroughCatalogEntryAddAreDisplayed() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		String product = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "SHIRT", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1",
				"name", "Shirt", "sDesc", "A shirt", "published", "1")).getString("catentryId");
		// catentryIdParent links the item to the product just added, which is how the product's
		// published items include it.
		String item = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "SHIRT-BLUE", "catenttypeId", "ItemBean", "memberId", "7000", "descLangId", "-1",
				"catentryIdParent", product, "name", "Blue shirt", "sDesc", "A blue shirt", "published", "1")).getString("catentryId");

		ProductDataBean productBean = new ProductDataBean();
		// The bean's id is set before activation, since activation is given no parameters to
		// select the entry from.
		productBean.setProductID(product);
		CommerceServerExample.activate(productBean, context, new TypedProperty());
		ItemDataBean itemBean = new ItemDataBean();
		itemBean.setItemID(item);
		CommerceServerExample.activate(itemBean, context, new TypedProperty());

		assertEquals("Shirt", productBean.getDescription().getName());
		ItemDataBean[] items = productBean.getPublishedItems();
		assertEquals(1, items.length);
		assertEquals("SHIRT-BLUE", items[0].getPartNumber());
		assertEquals("A blue shirt", itemBean.getDescription().getShortDescription());
	}
}
