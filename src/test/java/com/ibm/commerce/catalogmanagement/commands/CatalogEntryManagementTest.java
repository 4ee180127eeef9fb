/*
 * Runs the catalog management commands on the example commerce server and reads the results back
 * through access beans. Add commands go through the controller and return their new ids as
 * response properties. Update and delete commands are task commands that are filled through
 * setters and then run with execute. The first test takes one product through add, update,
 * attributes and a mark-for-delete. The others check which entry an attribute deletion is checked
 * on, which language a description is updated in when none is given, and a forced delete by part
 * number. Each test builds its own context with no shopper.
 */
package com.ibm.commerce.catalogmanagement.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.accesscontrol.ResourceActionPair;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The catalog management commands add a catalog entry, change it and its description, give it
 * attributes (which deletes its items and their relations) and take one away, and delete the entry.
 */
class CatalogEntryManagementTest {

	@Test
	void entryAndAttributeAreAddedUpdatedAndDeleted() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		// Because the add runs through the controller, its result comes back as response
		// properties, and the new entry's id is read from catentryId as a Long.
		Long entry = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "MUG", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Mug")).getLong("catentryId");

		// Each task command is fetched for the context and gets its entry id and new values
		// through setters before execute runs it.
		UpdateCatalogEntryCmd update = CommerceServerExample.task(UpdateCatalogEntryCmd.class, context);
		update.setCatentryId(entry);
		update.setMfname("Potter & Co");
		update.execute();
		UpdateCatalogEntryDescCmd updateDesc = CommerceServerExample.task(UpdateCatalogEntryDescCmd.class, context);
		updateDesc.setCatentryId(entry);
		updateDesc.setDescLanguage(CommerceServerExample.LANGUAGE);
		updateDesc.setName("Coffee mug");
		updateDesc.execute();

		// A child item is added under the product through catentryIdParent, so that the attribute
		// adds below can be seen to remove it.
		Long item = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "MUG-BLUE", "catenttypeId", "ItemBean", "memberId", "7000", "descLangId", "-1", "catentryIdParent", entry.toString())).getLong("catentryId");
		// Only the first attribute's id is kept, because that is the attribute read back and
		// deleted below; the second attribute only has to exist.
		Long attribute = CommerceServerExample.controller(ProductAttributeAddCmd.class, context, CommerceServerExample.parameters(
				"catentryId", entry.toString(), "name", "Color", "attrtypeId", "STRING", "attrLangId", "-1")).getLong("attributeId");
		CommerceServerExample.controller(ProductAttributeAddCmd.class, context, CommerceServerExample.parameters(
				"catentryId", entry.toString(), "name", "Size", "attrtypeId", "STRING", "attrLangId", "-1"));
		// Once the product has attributes, its item no longer loads: the lookup throws
		// ObjectNotFoundException, and no CATENTREL row names the item as a child.
		CatalogEntryAccessBean itemGone = new CatalogEntryAccessBean();
		itemGone.setInitKey_catalogEntryReferenceNumber(item.toString());
		assertThrows(javax.ejb.ObjectNotFoundException.class, itemGone::getPartNumber);
		assertEquals(0, AbstractEntityAccessBean.rows("CATENTREL", r -> AbstractEntityAccessBean.same(r.get("catalogEntryIdChild"), item)).size());
		// An attribute is keyed by id and language, and -1 is the language it was added in through
		// attrLangId.
		AttributeAccessBean color = new AttributeAccessBean();
		color.setInitKey_attributeReferenceNumber(attribute.toString());
		color.setInitKey_language_id("-1");
		assertEquals("Color", color.getName());
		// The delete names both the attribute and the product the attribute belongs to.
		CommerceServerExample.controller(ProductAttributeDeleteCmd.class, context, CommerceServerExample.parameters(
				"attributeId", attribute.toString(), "catentryId", entry.toString()));

		// The description is read in language -1 but was written in
		// CommerceServerExample.LANGUAGE. The name assertion passes only while those are the same
		// language; otherwise it finds the "Mug" added at creation.
		CatalogEntryAccessBean stored = new CatalogEntryAccessBean();
		stored.setInitKey_catalogEntryReferenceNumber(entry.toString());
		CatalogEntryDescriptionAccessBean description = new CatalogEntryDescriptionAccessBean();
		description.setInitKey_catalogEntryReferenceNumber(entry.toString());
		description.setInitKey_language_id("-1");
		assertEquals("Potter & Co", stored.getManufacturerName());
		assertEquals("Coffee mug", description.getName());

		// A delete by id without force only marks the entry: the row still loads, with
		// markForDelete "1".
		DeleteCatalogEntryCmd delete = CommerceServerExample.task(DeleteCatalogEntryCmd.class, context);
		delete.setCatentryId(entry);
		delete.execute();
		CatalogEntryAccessBean deleted = new CatalogEntryAccessBean();
		deleted.setInitKey_catalogEntryReferenceNumber(entry.toString());
		assertEquals("1", deleted.getMarkForDelete());
		// The Color attribute still fails to load after the entry is deleted.
		AttributeAccessBean removed = new AttributeAccessBean();
		removed.setInitKey_attributeReferenceNumber(attribute.toString());
		removed.setInitKey_language_id("-1");
		assertThrows(javax.ejb.ObjectNotFoundException.class, removed::getName);
	}

	@Test
	void attributeDeletionIsCheckedOnTheEntryTheAttributeBelongsTo() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		Long cup = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "CUP", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Cup")).getLong("catentryId");
		Long plate = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "PLATE", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Plate")).getLong("catentryId");
		Long attribute = CommerceServerExample.controller(ProductAttributeAddCmd.class, context, CommerceServerExample.parameters(
				"catentryId", plate.toString(), "name", "Rim", "attrtypeId", "STRING", "attrLangId", "-1")).getLong("attributeId");

		// The entry id given is the cup's, yet the first resource the access check covers is the
		// plate the attribute was added to. The check therefore follows the attribute's owner, not
		// the id the caller passes.
		DeleteAttributeCmd delete = CommerceServerExample.task(DeleteAttributeCmd.class, context);
		delete.setAttributeId(attribute);
		delete.setCatentryId(cup);
		ResourceActionPair checked = (ResourceActionPair) delete.getResources().firstElement();
		assertEquals(plate, ((CatalogEntryAccessBean) checked.getResource()).getCatalogEntryReferenceNumberInEJBType());
	}

	@Test
	void descriptionIsUpdatedInTheLanguageOfTheContextWhenNoneIsGiven() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		Long entry = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "JUG", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Jug")).getLong("catentryId");

		// setDescLanguage is not called here, yet the new name is found when the description is
		// read in language -1, which is the context's language.
		UpdateCatalogEntryDescCmd updateDesc = CommerceServerExample.task(UpdateCatalogEntryDescCmd.class, context);
		updateDesc.setCatentryId(entry);
		updateDesc.setName("Water jug");
		updateDesc.execute();

		CatalogEntryDescriptionAccessBean description = new CatalogEntryDescriptionAccessBean();
		description.setInitKey_catalogEntryReferenceNumber(entry.toString());
		description.setInitKey_language_id("-1");
		assertEquals("Water jug", description.getName());
	}

	@Test
	void entryNamedByPartNumberIsDeletedForGood() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, null);
		Long entry = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "TEAPOT", "catenttypeId", "ProductBean", "memberId", "7000", "descLangId", "-1", "name", "Teapot")).getLong("catentryId");

		// The entry is named by owner and part number instead of id. With force 1 the row is
		// removed entirely, so loading it throws, unlike the mark-for-delete that a plain delete
		// by id leaves.
		DeleteCatalogEntryCmd delete = CommerceServerExample.task(DeleteCatalogEntryCmd.class, context);
		delete.setMemberId(CommerceServerExample.OWNER);
		delete.setPartnumber("TEAPOT");
		delete.setForce(Integer.valueOf(1));
		delete.execute();

		CatalogEntryAccessBean deleted = new CatalogEntryAccessBean();
		deleted.setInitKey_catalogEntryReferenceNumber(entry.toString());
		assertThrows(javax.ejb.ObjectNotFoundException.class, deleted::getPartNumber);
	}
}
