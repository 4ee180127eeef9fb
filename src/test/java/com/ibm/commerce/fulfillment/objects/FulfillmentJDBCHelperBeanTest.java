package com.ibm.commerce.fulfillment.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.base.helpers.BaseJDBCHelper;

/**
 * The fulfillment pages' lists come from the fulfillment helper's finders, run on the commerce
 * database: the store's fulfillment centers and its ship modes, described in the page's language
 * where a description exists.
 */
class FulfillmentJDBCHelperBeanTest {

	@Test
	void centersAndShipModesOfAStoreAreListed() throws Exception {
		try (Connection c = BaseJDBCHelper.openConnection(); Statement s = c.createStatement()) {
			s.execute("INSERT INTO FFMCENTER (FFMCENTER_ID, NAME, MARKFORDELETE) VALUES (71, 'Warehouse East', 0), (72, 'Old depot', 1)");
			s.execute("INSERT INTO SHPARRANGE (STORE_ID, FFMCENTER_ID) VALUES (20001, 71), (20001, 72)");
			s.execute("INSERT INTO SHIPMODE (SHIPMODE_ID, CODE, STOREENT_ID) VALUES (91, 'UPS', 20001), (92, 'DHL', 20001)");
			s.execute("INSERT INTO SHPMODEDSC (SHIPMODE_ID, LANGUAGE_ID, DESCRIPTION) VALUES (91, -1, 'Ground'), (92, -2, 'Express')");
		}
		FulfillmentJDBCHelperBean helper = new FulfillmentJDBCHelperBean();

		Vector centers = helper.findFfmcenterIdAndDisplayName(Integer.valueOf(20001));
		assertEquals(1, centers.size());
		assertEquals(Arrays.asList(Integer.valueOf(71), "Warehouse East"), centers.elementAt(0));

		Vector shipModes = helper.findShipModeListByStoreentIdAndLanguageId(Integer.valueOf(20001), Integer.valueOf(-1));
		assertEquals(Arrays.asList(Arrays.asList(Integer.valueOf(91), "UPS - Ground"), Arrays.asList(Integer.valueOf(92), "DHL")), shipModes);
	}
}
