/*
 * Stand-in for the commerce server's command PrepareOrder (com.ibm.commerce.order.commands): works
 * out the totals of an order. Each item's product total is its price times its quantity; the
 * order's product total is their sum, and its tax, shipping and adjustment totals start at zero
 * (the calculation commands add to them).
 */
package com.ibm.commerce.order.commands;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;

/**
 * Prepares an order.
 */
public class PrepareOrderCmdImpl extends ControllerCommandImpl implements PrepareOrderCmd {

	private OrderAccessBean order;

	public void setOrder(OrderAccessBean order) {
		this.order = order;
	}

	public void performExecute() throws ECException {
		try {
			if (order == null) {
				order = new OrderAccessBean();
				order.setInitKey_orderId(requestProperties.getString("orderId"));
			}
			BigDecimal total = BigDecimal.ZERO;
			OrderItemAccessBean[] items = order.getOrderItems();
			for (int i = 0; i < items.length; i++) {
				BigDecimal price = items[i].getPriceInEJBType() == null ? BigDecimal.ZERO : items[i].getPriceInEJBType();
				BigDecimal product = price.multiply(BigDecimal.valueOf(items[i].getQuantityInEJBType().doubleValue()));
				Map<String, Object> fields = new HashMap<>();
				fields.put("totalProduct", product);
				fields.put("totalAdjustment", BigDecimal.ZERO);
				items[i].update(fields);
				total = total.add(product);
			}
			order.setTotalProductPrice(total);
			order.setTotalTax(BigDecimal.ZERO);
			order.setTotalShippingCharge(BigDecimal.ZERO);
			order.setTotalShippingTax(BigDecimal.ZERO);
			order.setTotalAdjustment(BigDecimal.ZERO);
			order.commitCopyHelper();
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
	}
}
