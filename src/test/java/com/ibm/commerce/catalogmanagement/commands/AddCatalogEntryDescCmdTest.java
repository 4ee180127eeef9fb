/*
 * Creates the description command through CommandFactory by class name and store id, runs it once
 * and reads the description back by entry and language. Running the same command again must fail
 * with an ECSystemException whose key is _ERR_DUPLICATE_RECORD.
 */
package com.ibm.commerce.catalogmanagement.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.exception.ECSystemException;

/**
 * A task command found through the command registry adds a catalog entry description once; a
 * second description in the same language is a duplicate record.
 */
class AddCatalogEntryDescCmdTest {

	@Test
	void registeredCommandAddsTheDescriptionOnce() throws Exception {
		Long entry = new ItemAccessBean("SKU-DESC-1", Long.valueOf(7001)).getCatalogEntryReferenceNumberInEJBType();
		CommandContext context = new CommandContext();
		context.setStoreId(Integer.valueOf(10001));
		context.setLanguageId(Integer.valueOf(-1));

		// The factory returns the command registered for this name in the context's store; it is
		// cast to the task command's interface.
		AddCatalogEntryDescCmd cmd = (AddCatalogEntryDescCmd) CommandFactory.createCommand(AddCatalogEntryDescCmd.class.getName(), context.getStoreId());
		cmd.setCommandContext(context);
		cmd.setCatentryId(entry);
		cmd.setDescLanguage(Integer.valueOf(-1));
		cmd.setName("Blue shirt");
		cmd.execute();

		CatalogEntryDescriptionAccessBean description = new CatalogEntryDescriptionAccessBean();
		description.setInitKey_catalogEntryReferenceNumber(entry.toString());
		description.setInitKey_language_id("-1");
		assertEquals("Blue shirt", description.getName());

		// Same entry and language -1 again, so the second run must raise a duplicate record error.
		ECSystemException again = assertThrows(ECSystemException.class, cmd::execute);
		assertEquals("_ERR_DUPLICATE_RECORD", again.getErrorMessageKey());
	}
}
