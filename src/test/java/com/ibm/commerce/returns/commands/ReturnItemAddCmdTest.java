/*
 * Uses entity rows and the CatalogEntryAdd controller to build an order line of four lamps at
 * 10.00 whose contract carries a return term. It then runs the ReturnItemAdd controller to return
 * one lamp and the ReturnItemUpdate controller to change that to two, reading the RMAITEM rows
 * after each call. The setup order follows the ids each row needs from earlier rows: the base item
 * comes before its store item and item specification, and the order comes before its order item.
 */
package com.ibm.commerce.returns.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.contract.objects.TermConditionAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemAccessBean;
import com.ibm.commerce.inventory.objects.ItemSpecificationAccessBean;
import com.ibm.commerce.inventory.objects.StoreItemAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ordermanagement.objects.ReturnReasonAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A shopper returns part of an ordered item and then changes the quantity returned: the return
 * (RMA) gets an item for the order item, which the update changes.
 */
class ReturnItemAddCmdTest {

	@Test
	void returnItemIsAddedAndUpdated() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// The new entry's catentryId is read from the controller's response as a Long and becomes
		// the order item's catalogEntryId.
		Long lamp = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "LAMP-R", "catenttypeId", "ItemBean", "memberId", "7000", "descLangId", "-1", "name", "Lamp")).getLong("catentryId");
		// The lamp's inventory side: a base item that is no kit, and its item specification.
		Object baseItem = AbstractEntityAccessBean.addRow(BaseItemAccessBean.class, row("memberId", Long.valueOf(7000), "partnumber", "LAMP-R", "itemTypeId", "ITEM"))[0];
		// Links the base item to the store that the context names, with returnNotDesired set to N.
		AbstractEntityAccessBean.addRow(StoreItemAccessBean.class, row("baseItemId", baseItem, "storeentId", CommerceServerExample.STORE, "returnNotDesired", "N"));
		Object itemSpec = AbstractEntityAccessBean.addRow(ItemSpecificationAccessBean.class, row("baseItemId", baseItem, "memberId", Long.valueOf(7000)))[0];
		Object order = AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "S", "currency", "USD"))[0];
		// The order item points at the order, the lamp, the item specification and contract 9001;
		// its quantity of 4 exceeds both the 1 returned first and the 2 set later.
		Object item = AbstractEntityAccessBean.addRow(OrderItemAccessBean.class, row("orderId", order, "catalogEntryId", lamp, "quantity", Double.valueOf(4),
				"price", new BigDecimal("10.00"), "contractId", Long.valueOf(9001), "itemSpecId", itemSpec, "currency", "USD", "storeId", CommerceServerExample.STORE, "memberId", CommerceServerExample.SHOPPER, "status", "S"))[0];
		// Contract 9001, which the order item names, gets a trading agreement row and a term of
		// subtype ReturnTC.
		AbstractEntityAccessBean.addRow(TradingAgreementAccessBean.class, row("tradingId", Long.valueOf(9001)));
		AbstractEntityAccessBean.addRow(TermConditionAccessBean.class, row("tradingId", Long.valueOf(9001), "tcSubType", "ReturnTC"));
		// Defines the reason code DAMAGED for the store, the code that both the add and the update
		// send as reason_1.
		AbstractEntityAccessBean.addRow(ReturnReasonAccessBean.class, row("rtnReasonId", Integer.valueOf(1), "code", "DAMAGED", "storeId", CommerceServerExample.STORE));

		// The _1 suffix ties orderItemId, quantity and reason to one return line; RMAId is sent as
		// "**", and the id of the return is read back from the response.
		String rma = CommerceServerExample.controller(ReturnItemAddCmd.class, context, CommerceServerExample.parameters(
				"RMAId", "**", "orderItemId_1", item.toString(), "quantity_1", "1", "reason_1", "DAMAGED", "URL", "ReturnDisplay")).get("RMAId").toString();
		// Rows are matched with AbstractEntityAccessBean.same rather than equals, because the id
		// from the response is a String while the row may hold it in another type.
		List<Map<String, Object>> returned = AbstractEntityAccessBean.rows("RMAITEM", r -> AbstractEntityAccessBean.same(r.get("rmaId"), rma));
		// Returning one lamp from a single order item is expected to yield exactly one return
		// item.
		assertEquals(1, returned.size());

		// The update addresses the line by its rmaItemId under the same _1 suffix and sets
		// quantity 2.
		CommerceServerExample.controller(ReturnItemUpdateCmd.class, context, CommerceServerExample.parameters(
				"RMAItemId_1", returned.get(0).get("rmaItemId").toString(), "quantity_1", "2", "reason_1", "DAMAGED", "URL", "ReturnDisplay"));
		// The filter is run again so the row is read after the update, and the quantity reads back
		// as "2.0", a floating value.
		assertEquals("2.0", AbstractEntityAccessBean.rows("RMAITEM", r -> AbstractEntityAccessBean.same(r.get("rmaId"), rma)).get(0).get("quantity").toString());
	}

	/**
	 * Pairs alternating names and values into a map; an odd number of arguments throws
	 * ArrayIndexOutOfBoundsException on the last name, and a name that is not a String throws
	 * ClassCastException.
	 */
	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
