/*
 * Builds an earlier order for the shopper with one priced catalog item, copies it through the
 * controller, and follows the copy through the order display data bean and order processing. Rows
 * are inserted directly with addRow, and row pairs names with values. Processing is a task
 * command, and its effects are read back from the order's place time, the PAYREQUEST rows and, for
 * the empty order, the response properties.
 */
package com.ibm.commerce.order.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.catalogmanagement.commands.CatalogEntryAddCmd;
import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.order.beans.OrderDataBean;
import com.ibm.commerce.order.beans.OrderItemDataBean;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * A shopper copies the items of an earlier order into a new order and submits it: the new order
 * is priced from the offers, the order display beans show it, and processing places it and asks
 * for the payment of its total. A copy left pending is placed too. An order without items is not
 * placed, and processing answers with the error instead of the order-OK view.
 */
class OrderCopyCmdTest {

	@Test
	void copiedOrderIsShownAndSubmitted() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		Long mug = CommerceServerExample.controller(CatalogEntryAddCmd.class, context, CommerceServerExample.parameters(
				"partnumber", "MUG-1", "catenttypeId", "ItemBean", "memberId", "7000", "descLangId", "-1", "name", "Mug")).getLong("catentryId");
		// The earlier order has status M and holds two mugs, and the offer prices the mug at 12.50
		// USD, so a copy's product total is 2 × 12.50 = 25.00.
		Long earlier = Long.valueOf((String) AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "M", "currency", "USD"))[0]);
		AbstractEntityAccessBean.addRow(OrderItemAccessBean.class, row("orderId", earlier, "catalogEntryId", mug,
				"quantity", Double.valueOf(2), "storeId", CommerceServerExample.STORE, "memberId", CommerceServerExample.SHOPPER));
		Object offer = AbstractEntityAccessBean.addRow(OfferAccessBean.class, row("catalogEntryId", mug, "precedence", Double.valueOf(0)))[0];
		AbstractEntityAccessBean.addRow("OFFERPRICE", row("offerId", offer, "currency", "USD", "price", new BigDecimal("12.50")));

		// outOrderName gives the response key that carries the new order id, which comes back as a
		// String array. This copy passes status I; the pending copy below passes no status.
		TypedProperty copied = CommerceServerExample.controller(OrderCopyCmd.class, context, CommerceServerExample.parameters(
				"fromOrderId_1", earlier.toString(), "copyOrderItemId_1", "*", "toOrderId", "**", "status", "I",
				"outOrderName", "orderId", "URL", "OrderItemDisplay"));
		Long order = Long.valueOf(((String[]) copied.get("orderId"))[0]);

		OrderDataBean orderBean = new OrderDataBean();
		orderBean.setOrderId(order.toString());
		// The data bean is activated with the shopper's context before its items and totals are
		// read.
		CommerceServerExample.activate(orderBean, context, new TypedProperty());
		OrderItemDataBean[] items = orderBean.getOrderItemDataBeans();
		assertEquals(1, items.length);
		assertEquals(new BigDecimal("25.00"), orderBean.getTotalProductPriceInEJBType().setScale(2));

		// Processing places the order: the order gets a place time and one PAYREQUEST row whose
		// amount is the 25.00 total. refreshCopyHelper rereads the order after execute.
		ProcessOrderCmd process = CommerceServerExample.task(ProcessOrderCmd.class, context);
		process.setOrderRn(order);
		process.execute();
		orderBean.refreshCopyHelper();
		assertNotNull(orderBean.getPlaceOrderTimeInEJBType());
		List<Map<String, Object>> payments = AbstractEntityAccessBean.rows("PAYREQUEST", r -> AbstractEntityAccessBean.same(r.get("orderId"), order));
		assertEquals(1, payments.size());
		assertEquals(new BigDecimal("25.00"), ((BigDecimal) payments.get(0).get("amount")).setScale(2));

		// a copy left pending (not prepared) starts with zero totals and is placed all the same
		Long pending = Long.valueOf(((String[]) CommerceServerExample.controller(OrderCopyCmd.class, context, CommerceServerExample.parameters(
				"fromOrderId_1", earlier.toString(), "copyOrderItemId_1", "*", "toOrderId", "**", "outOrderName", "orderId", "URL", "OrderItemDisplay")).get("orderId"))[0]);
		// The pending copy is placed even though it was never shown or priced.
		ProcessOrderCmd processPending = CommerceServerExample.task(ProcessOrderCmd.class, context);
		processPending.setOrderRn(pending);
		processPending.execute();
		OrderAccessBean placed = new OrderAccessBean();
		placed.setInitKey_orderId(pending.toString());
		assertNotNull(placed.getPlaceOrderTimeInEJBType());
	}

	@Test
	void orderWithoutItemsIsNotReportedAsPlaced() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		Long empty = Long.valueOf((String) AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "P", "currency", "USD"))[0]);

		// execute on an order with no items finishes without throwing. The outcome is in the
		// response properties, which are reached through a cast to the implementation.
		ProcessOrderCmd process = CommerceServerExample.task(ProcessOrderCmd.class, context);
		process.setOrderRn(empty);
		process.execute();
		TypedProperty response = ((ProcessOrderCmdImpl) process).getResponseProperties();
		assertEquals("ERROR", response.get("submitErrorStatus", null));
		assertNotEquals("OrderOKView", response.get("redirecturl", null));
		OrderAccessBean order = new OrderAccessBean();
		order.setInitKey_orderId(empty.toString());
		// The empty order gets no place time.
		assertNull(order.getPlaceOrderTimeInEJBType());
	}

	/**
	 * Pairs names at even positions with the values after them; an odd count fails on the last
	 * name.
	 */
	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
