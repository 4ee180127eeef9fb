/*
 * Seeds a store's shipping code, its rule and a sales tax category, then an order with a suborder
 * and two items, all as raw rows, and runs the calculation commands on the order's items.
 * Combining and applying shipping come first. summarize then runs the shipping and sales tax
 * summaries, and their totals are read after the order bean is refreshed. Running summarize a
 * second time must leave the same totals. The second test builds an order with one item and no
 * rule and checks which error the shipping check raises.
 */
package com.ibm.commerce.order.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.exception.ECApplicationException;
import commercehost.CommerceServerExample;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;
import com.ibm.commerce.taxation.objects.OrderTaxAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * The calculation commands on an order: the items are grouped under the store's default shipping
 * code, charged its rule through the shipping policy, and the shipping charges and sales taxes of
 * the items are summed up on the order, its suborder and its tax categories.
 */
class CalculationCmdTest {

	/**
	 * These are the calculation usage ids for shipping and sales tax; they tie the code, the store
	 * usage and the tax category rows below to the commands.
	 */
	private static final Integer SHIPPING = Integer.valueOf(-2);
	private static final Integer SALES_TAX = Integer.valueOf(-3);

	@Test
	void shippingAndSalesTaxAreCalculatedAndSummarized() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// addRow returns the new row's key in element 0. The code gets a rule of 5.00 fixed plus
		// 1.50 per unit, and STENCALUSG makes it the store's default shipping code.
		Object code = AbstractEntityAccessBean.addRow(CalculationCodeAccessBean.class, row("calculationUsageId", SHIPPING, "storeEntityId",
				CommerceServerExample.STORE, "groupBy", Integer.valueOf(0), "flags", Integer.valueOf(0), "published", Integer.valueOf(1)))[0];
		AbstractEntityAccessBean.addRow("STENCALUSG", row("storeEntityId", CommerceServerExample.STORE, "calculationUsageId", SHIPPING, "defaultCalculationCodeId", code));
		AbstractEntityAccessBean.addRow("CALRULE", row("calculationCodeId", code, "fixedAmount", "5.00", "perUnitAmount", "1.50"));
		// Tax category 1 of the store is under sales tax; each item's ORDITAX row refers to it.
		AbstractEntityAccessBean.addRow("TAXCGRY", row("nCategoryId", Integer.valueOf(1), "storeEntityId", CommerceServerExample.STORE, "calculationUsageId", SALES_TAX));
		Long order = Long.valueOf((String) AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "P", "currency", "USD"))[0]);
		AbstractEntityAccessBean.addRow(SubOrderAccessBean.class, row("orderId", order, "addressId", Long.valueOf(1)));
		// Quantities 1 and 3 give order tax 2.00 + 6.00 = 8.00 and category tax 0.80 + 2.40 =
		// 3.20.
		Object[] itemIds = {
			item(order, 1, "2.00", "0.80"),
			item(order, 3, "6.00", "2.40"),
		};
		OrderAccessBean orderBean = new OrderAccessBean();
		orderBean.setInitKey_orderId(order.toString());
		OrderItemAccessBean[] orderItems = orderBean.getOrderItems();
		// These wrappers around the order's item beans are the same array that both commands below
		// receive.
		Item[] items = { new Item(orderItems[0]), new Item(orderItems[1]) };

		// setUsageId exists only on the implementation, so the command is cast. Both items fall
		// under the one default code, so they form a single group.
		CalculationCodeCombineCmd combine = CommerceServerExample.task(CalculationCodeCombineCmd.class, context);
		((CalculationCmdImpl) combine).setUsageId(SHIPPING);
		combine.setItems(items);
		combine.execute();
		assertEquals(1, combine.getGroups().length);
		assertEquals(2, combine.getGroups()[0].getItems().length);

		// Shipping is applied to each of the two items.
		ApplyShippingCmd shipping = CommerceServerExample.task(ApplyShippingCmd.class, context);
		((CalculationCmdImpl) shipping).setUsageId(SHIPPING);
		shipping.setItems(items);
		shipping.execute();
		assertEquals(2, shipping.getAppliedItems().size());

		summarize(context, orderBean);

		orderBean.refreshCopyHelper();
		// refreshCopyHelper rereads the summarized order. 16.00 equals 5.00 plus 1.50 per unit
		// charged on each item: 6.50 for quantity 1 plus 9.50 for quantity 3.
		assertEquals(new BigDecimal("16.00"), orderBean.getTotalShippingChargeInEJBType().setScale(2));
		assertEquals(new BigDecimal("8.00"), orderBean.getTotalTaxInEJBType().setScale(2));
		OrderTaxAccessBean categoryTax = new OrderTaxAccessBean();
		categoryTax.setInitKey_nOrdersId(order.toString());
		categoryTax.setInitKey_nTaxCategoryId("1");
		assertEquals(new BigDecimal("3.20"), categoryTax.getTaxAmountInEJBType());

		// summarizing again replaces the order's totals, it does not add to them
		summarize(context, orderBean);
		orderBean.refreshCopyHelper();
		assertEquals(new BigDecimal("16.00"), orderBean.getTotalShippingChargeInEJBType().setScale(2));
		assertEquals(new BigDecimal("8.00"), orderBean.getTotalTaxInEJBType().setScale(2));
	}

	@Test
	void itemWithoutShippingChargeIsReportedAsShippingNotApplied() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// This test adds only an order and one zero-tax item of quantity 2, with no calculation
		// code or rule of its own.
		Long order = Long.valueOf((String) AbstractEntityAccessBean.addRow(OrderAccessBean.class, row("memberId", CommerceServerExample.SHOPPER,
				"storeEntityId", CommerceServerExample.STORE, "status", "P", "currency", "USD"))[0]);
		item(order, 2, "0.00", "0.00");
		OrderAccessBean orderBean = new OrderAccessBean();
		orderBean.setInitKey_orderId(order.toString());
		ApplyShippingCmdImpl shipping = (ApplyShippingCmdImpl) CommerceServerExample.task(ApplyShippingCmd.class, context);
		shipping.setUsageId(SHIPPING);
		shipping.setItems(new Item[] { new Item(orderBean.getOrderItems()[0]) });
		// checkAppliedItems is called directly, not through execute. Its message must end with the
		// shipping-not-applied code, and the assertion also rules out the general item-not-applied
		// code.
		String message = assertThrows(ECApplicationException.class, shipping::checkAppliedItems).getMessage();
		assertTrue(message.endsWith(" " + CalculationConstants.ERRCODE_SHIPPING_NOT_APPLIED)
				&& !message.endsWith(" " + CalculationConstants.ERRCODE_ITEM_NOT_APPLIED), message);
	}

	/** Sums the shipping charges and the sales taxes of the order's items up on the order. */
	private static void summarize(CommandContext context, OrderAccessBean orderBean) throws Exception {
		// The shipping summary runs first and is given no usage id; the tax summary gets
		// SALES_TAX. Both receive the order, its items and its suborders.
		SummarizeShippingCmd shippingTotal = CommerceServerExample.task(SummarizeShippingCmd.class, context);
		shippingTotal.setOrder(orderBean);
		shippingTotal.setOrderItems(orderBean.getOrderItems());
		shippingTotal.setSubOrders(orderBean.getSubOrders());
		shippingTotal.execute();
		SummarizeSalesTaxCmd taxTotal = CommerceServerExample.task(SummarizeSalesTaxCmd.class, context);
		((CalculationCmdImpl) taxTotal).setUsageId(SALES_TAX);
		taxTotal.setOrder(orderBean);
		taxTotal.setOrderItems(orderBean.getOrderItems());
		taxTotal.setSubOrders(orderBean.getSubOrders());
		taxTotal.execute();
	}

	/** An item of the order of the quantity, with its sales tax, and its tax in tax category 1. */
	private static Object item(Long order, int quantity, String tax, String categoryTax) throws Exception {
		// catalogEntryId is 40000 plus the quantity, so items of different quantities get
		// different entries. Each item also gets an ORDITAX row in category 1, and the item row's
		// key is returned.
		Object id = AbstractEntityAccessBean.addRow(OrderItemAccessBean.class, row("orderId", order, "quantity", Double.valueOf(quantity),
				"storeId", CommerceServerExample.STORE, "addressId", Long.valueOf(1), "prepareFlags", Integer.valueOf(0),
				"taxAmount", new BigDecimal(tax), "catalogEntryId", Long.valueOf(40000 + quantity)))[0];
		AbstractEntityAccessBean.addRow("ORDITAX", row("orderItemId", id, "taxCategoryId", Integer.valueOf(1), "taxAmount", new BigDecimal(categoryTax)));
		return id;
	}

	/**
	 * Builds a row from alternating names and values: ("a", 1, "b", 2) gives {a=1, b=2}. An odd
	 * count fails with ArrayIndexOutOfBoundsException, a non-String name fails with
	 * ClassCastException, and a repeated name keeps its last value.
	 */
	private static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> row = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}
}
