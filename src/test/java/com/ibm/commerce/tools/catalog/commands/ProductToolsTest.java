/*
 * Drives the catalog tool controllers with XML strings: ProductWizardCreate makes a product,
 * ProductNotebookUpdate renames it, ItemGenerate builds its items and AttributeCreateControllerCmd
 * adds an attribute. Each result is checked through access beans or entity rows. A second test
 * sends calculation code 5 with the create and codes 5 and 6 with the update, then counts the
 * product's CATENCALCD rows. Every later call finds the product by the KIT_CatentryId that the
 * create returns.
 */
package com.ibm.commerce.tools.catalog.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.tools.catalog.util.PASyncHelper;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A merchant creates a product in the product wizard, changes it in the product notebook, gives
 * it an attribute and generates its items, each page posting its XML as the tools do.
 */
class ProductToolsTest {

	@Test
	void productIsCreatedUpdatedAndGetsItems() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// storeId 10001 and langId -1 go inside the XML itself, next to the details element whose
		// sku becomes the part number.
		TypedProperty created = CommerceServerExample.controller(ProductWizardCreate.class, context, CommerceServerExample.parameters("XML",
				"<XML><storeId>10001</storeId><langId>-1</langId><XMLFile>catalog.ProductWizard</XMLFile>"
						+ "<details type=\"ProductBean\" sku=\"SHIRT-1\" name=\"Shirt\" published=\"true\" buyable=\"true\"/>"
						+ "<description shortDesc=\"A shirt\" longDesc=\"A cotton shirt\"/></XML>"));
		// KIT_CatentryId holds the new entry's reference number as a String; it keys the access
		// beans and goes into the XML of each later step.
		String product = (String) created.get("KIT_CatentryId");
		CatalogEntryAccessBean entry = new CatalogEntryAccessBean();
		// The access bean reads the entry by its reference number, so its part number shows what
		// the wizard stored.
		entry.setInitKey_catalogEntryReferenceNumber(product);
		assertEquals("SHIRT-1", entry.getPartNumber());

		// The update names the product in a productrfnbr element and sends the new name Cotton
		// shirt with the same sku.
		CommerceServerExample.controller(ProductNotebookUpdate.class, context, CommerceServerExample.parameters("XML",
				"<XML><productrfnbr>" + product + "</productrfnbr><storeId>10001</storeId><langId>-1</langId>"
						+ "<details type=\"ProductBean\" sku=\"SHIRT-1\" name=\"Cotton shirt\" published=\"true\" buyable=\"true\"/></XML>"));
		CatalogEntryDescriptionAccessBean description = new CatalogEntryDescriptionAccessBean();
		description.setInitKey_catalogEntryReferenceNumber(product);
		// Descriptions are keyed by entry and language, so the language -1 sent in the XML is used
		// here too.
		description.setInitKey_language_id("-1");
		assertEquals("Cotton shirt", description.getName());

		// Uses the local parameters helper because the value is a String array holding one id per
		// checked product.
		TypedProperty generated = CommerceServerExample.controller(ItemGenerate.class, context, parameters("checkedProductRefNum", new String[] { product }));
		// A null SubmitErrorStatus is expected in the generation's response.
		assertEquals(null, generated.get("SubmitErrorStatus"));
		// Exactly one item is expected to be found for the product.
		assertEquals(1, PASyncHelper.findItemByProduct(Long.valueOf(product)).size());

		// Here the product id goes in a productrfnbr attribute of the root element, not in a child
		// element as in the notebook update.
		CommerceServerExample.controller(AttributeCreateControllerCmd.class, context, CommerceServerExample.parameters("redirecturl", "DialogNavigation", "XML",
				"<XML productrfnbr=\"" + product + "\"><attribute languageId=\"-1\" name=\"Size\" description=\"The size\" type=\"STRING\"/></XML>"));
		// Rows are matched with same() because the stored reference number and the String id may
		// differ in type.
		assertEquals(1, AbstractEntityAccessBean.rows("ATTRIBUTE", r -> AbstractEntityAccessBean.same(r.get("catalogEntryReferenceNumber"), product)).size());
	}

	@Test
	void defaultCalculationCodeWithoutRowIsAccepted() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		TypedProperty created = CommerceServerExample.controller(ProductWizardCreate.class, context, CommerceServerExample.parameters("XML",
				"<XML><storeId>10001</storeId><langId>-1</langId><XMLFile>catalog.ProductWizard</XMLFile>"
						+ "<details type=\"ProductBean\" sku=\"HAT-1\" name=\"Hat\" published=\"true\" buyable=\"true\"/>"
						+ "<discount><default_discount><code id=\"5\"/></default_discount><selected_discount><code id=\"5\"/></selected_discount></discount></XML>"));
		String product = (String) created.get("KIT_CatentryId");

		CommerceServerExample.controller(ProductNotebookUpdate.class, context, CommerceServerExample.parameters("XML",
				"<XML><productrfnbr>" + product + "</productrfnbr><storeId>10001</storeId><langId>-1</langId>"
						+ "<discount><default_discount><c5 id=\"5\"/><c6 id=\"6\"/></default_discount><selected_discount><code id=\"5\"/></selected_discount></discount></XML>"));
		// After both calls, the product is expected to have exactly one CATENCALCD row.
		assertEquals(1, AbstractEntityAccessBean.rows("CATENCALCD", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), Long.valueOf(product))).size());
	}

	/**
	 * Unlike CommerceServerExample.parameters, this helper takes a value of any type, here a
	 * String array.
	 */
	private static TypedProperty parameters(String name, Object value) {
		TypedProperty parameters = new TypedProperty();
		parameters.put(name, value);
		return parameters;
	}
}
