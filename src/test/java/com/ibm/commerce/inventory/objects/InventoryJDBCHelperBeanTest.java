/*
 * Reads an inventory row into a Hashtable, changes its quantity and writes it back twice. Only the
 * first write may match a row, and the stored quantity must then be the one written.
 */
package com.ibm.commerce.inventory.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

/**
 * The inventory row read for update is written back only while nobody else changed it.
 */
class InventoryJDBCHelperBeanTest {

	@Test
	void inventoryUpdateAppliesOnlyToTheRowAsItWasRead() throws Exception {
		// Both properties are set before the first connection opens: Derby's log goes under
		// target, and the helper connects to an in-memory database that is created on demand.
		System.setProperty("derby.stream.error.file", "target/derby.log");
		System.setProperty(BaseJDBCHelper.URL_PROPERTY, "jdbc:derby:memory:inventorytest;create=true");
		try (Connection c = BaseJDBCHelper.openConnection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO INVENTORY VALUES (501, 1, 10001, 0, 5, 'C62')");
		}
		InventoryJDBCHelperBean helper = new InventoryJDBCHelperBean();

		Hashtable row = helper.checkInventoryQuantity(Long.valueOf(501), Integer.valueOf(1), Integer.valueOf(10001));
		row.put("QUANTITY", Double.valueOf(3));
		// The update returns the number of rows changed. The first write changes 1. The second
		// uses the same stale row and changes 0, because the stored row no longer equals what was
		// read.
		assertEquals(Integer.valueOf(1), helper.updateInventoryQuantity(row));
		assertEquals(Integer.valueOf(0), helper.updateInventoryQuantity(row));
		assertEquals(Double.valueOf(3), helper.checkInventoryQuantity(Long.valueOf(501), Integer.valueOf(1), Integer.valueOf(10001)).get("QUANTITY"));
	}
}
