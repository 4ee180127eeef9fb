package com.ibm.commerce.order.calculation;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

public class SummarizeShippingCmdImpl extends CalculationCmdImpl implements SummarizeShippingCmd
{

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
	//
	// caller sets inputs
	//
	private OrderAccessBean iabOrder         = null;
	private OrderItemAccessBean[] iabOrderItems = null;
	private SubOrderAccessBean[] iabSubOrders  = null;

  /**
   * Add up the item shipping charges, set Order.totalShippingCharge, and for each
   * suborder set that suborder's shipping charge total.
   **/
  public void performExecute() throws ECException
  {
  	final String methodName = "performExecute";

  	// The caller must set the order, order items and suborders first; none are checked for null.
  	ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, getClass().getName(), methodName);

	try {
		// Initialize the totals.
		BigDecimal orderShippingTotal = null;
		//Map containing the sub order keys and values
		HashMap subOrderShippingAmount = new HashMap();

		// Loop through the items, adding their shipping charges to both totals.
		for (int i = 0; i < iabOrderItems.length; ++i) {
			BigDecimal itemShipping = iabOrderItems[i].getShippingChargeInEJBType();
			if (itemShipping != null) {
				// The total is built from the item charges alone, not from the stored
				// TotalShippingCharge; null charges are skipped and do not make the sum zero.
				orderShippingTotal = orderShippingTotal == null ? itemShipping : orderShippingTotal.add(itemShipping);
				//Accumulate the item's shipping charge under its address id
				Long orderItemAddressKey = iabOrderItems[i].getAddressIdInEJBType();
				BigDecimal subOrderShipTotal = (BigDecimal) subOrderShippingAmount.get(orderItemAddressKey);
				// Charges are grouped by the item's address id, which is how suborders are matched
				// below.
				subOrderShippingAmount.put(orderItemAddressKey,  subOrderShipTotal == null ? itemShipping : subOrderShipTotal.add(itemShipping));
			}
		}

		iabOrder.setTotalShippingCharge(orderShippingTotal);
		iabOrder.commitCopyHelper();

		// Update each suborder.
		for (int i = 0; i < iabSubOrders.length; ++i) {
			// A suborder whose address has no item charge gets a null shipping total.
			BigDecimal subOrderShipTotal = (BigDecimal)subOrderShippingAmount.get(iabSubOrders[i].getAddressIdInEJBType());
			iabSubOrders[i].setShippingTotal(subOrderShipTotal);
			iabSubOrders[i].commitCopyHelper();
		}

	} catch (CreateException e) {
		throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
	} catch (FinderException e) {
		throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
	} catch (NamingException e) {
		throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
	} catch (RemoteException e) {
		throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
	}
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, getClass().getName(), methodName);
  }
  public void setOrder(OrderAccessBean newOrder) {
  	iabOrder = newOrder;
  }
  public void setOrderItems(OrderItemAccessBean[] newOrderItems) {
  	iabOrderItems = newOrderItems;
  }
  public void setSubOrders(SubOrderAccessBean[] newSubOrders) {
  	iabSubOrders = newSubOrders;
  }
}
