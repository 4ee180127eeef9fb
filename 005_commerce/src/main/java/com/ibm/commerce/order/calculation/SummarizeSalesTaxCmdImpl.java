package com.ibm.commerce.order.calculation;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;
import com.ibm.commerce.order.objimpl.OrderTaxData;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.taxation.objects.OrderTaxAccessBean;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public class SummarizeSalesTaxCmdImpl extends CalculationCmdImpl implements SummarizeSalesTaxCmd
{

	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
	//
	// caller sets inputs
	//
	private OrderAccessBean iabOrder         = null;
	private OrderItemAccessBean[] iabOrderItems = null;
	private SubOrderAccessBean[] iabSubOrders  = null;

	/**
	 * For each tax category of the store and usage, recompute the
	 * total over the order items and create, update or remove the
	 * corresponding {@link OrderTaxAccessBean} object.
	 */
	protected void createOrderTaxes()
	  throws ECException
	{
		final String methodName = "createOrderTaxes";

		try {
			// Find the tax categories for this store and usage.
			Integer[] categoryIds = CalculationHelper.getInstance().getTaxCategoryIds(commandContext.getStore(), getUsageId());
			// A store with no tax categories for this usage leaves existing OrderTax rows
			// untouched.
			if (categoryIds == null || categoryIds.length == 0) {
				return;
			}
			
			Long orderId = iabOrder.getOrderIdInEJBType();
			
			// Loop through relevant tax categories and recompute total
			// tax amount for each one.
			for (int i = 0; i < categoryIds.length; ++i) {
				// The total stays null until an item has a non-null amount in this category; null
				// later means "no tax here", not zero. For example, items taxed 1.50 and 2.25 give
				// 3.75, while items with no category entry give null.
				BigDecimal totalTaxAmount = null;
				// iabOrderItems must be set before this runs; a null array fails here.
				for (int j = 0; j < iabOrderItems.length; ++j) {
					OrderTaxData itemTax = iabOrderItems[j].getCategoryTaxAmount(categoryIds[i]);
					if (itemTax != null) {
					  BigDecimal itemTaxAmount = itemTax.getTaxAmount();
					  if (itemTaxAmount != null) {
						totalTaxAmount = totalTaxAmount == null ?
							itemTaxAmount : totalTaxAmount.add(itemTaxAmount);
					  }
					}
				}

				// If no item has a tax amount in this category, we have to either
				// delete the existing OrderTax object or do nothing (if
				// there isn't one).
				OrderTaxAccessBean orderTaxAB = new OrderTaxAccessBean();
				// The init key is the order id and the tax category id, so there is at most one
				// OrderTax row per order and category.
				orderTaxAB.setInitKey_nOrdersId(orderId.toString());
				orderTaxAB.setInitKey_nTaxCategoryId(categoryIds[i].toString());
				if (totalTaxAmount == null) {
					try {
						// With no tax in the category the row is removed; ObjectNotFoundException
						// means no row existed, which is the expected "nothing to do" case.
						orderTaxAB.getEJBRef().remove();

					} catch (ObjectNotFoundException e1) {
					}

				} else {
					// If there's already a summary, simply update it.  Otherwise,
					// create a new one.
					try {
						// Updating first and creating only on ObjectNotFoundException means an
						// existing row is never duplicated.
						orderTaxAB.setTaxAmount(totalTaxAmount);
						orderTaxAB.setLastUpdate(getTimestamp());
						orderTaxAB.commitCopyHelper();

					} catch (ObjectNotFoundException e) {
						orderTaxAB = new OrderTaxAccessBean(orderId, totalTaxAmount, categoryIds[i]);
						orderTaxAB.setLastUpdate(getTimestamp());
						orderTaxAB.commitCopyHelper();
					}
				}
			}

		} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (FinderException e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (NamingException e) {
			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (RemoteException e) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (RemoveException e) {
			throw new ECSystemException(ECMessage._ERR_REMOVE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		}
	}
	protected OrderAccessBean getOrder() {
		return iabOrder;
	}
	protected OrderItemAccessBean[] getOrderItems() {
		return iabOrderItems;
	}
	protected SubOrderAccessBean[] getSubOrders() {
		return iabSubOrders;
	}
	/**
	 * Add up the item sales tax amounts, set Order.totalTax, and for each
	 * suborder set that suborder's sales tax total.
	 **/
	public void performExecute() throws ECException
	{
		final String methodName = "performExecute";

		// setOrder, setOrderItems and setSubOrders must all be called before execution; a null
		// order or array fails with NullPointerException.
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, getClass().getName(), methodName);

		try {
			// Initialize the totals.
			BigDecimal orderTaxTotal = null;
			//Map containing the sub order keys and values
			HashMap subOrderTaxAmount = new HashMap();

			// Loop through the items, adding their tax amounts to both totals.
			for (int i = 0; i < iabOrderItems.length; ++i) {
				BigDecimal itemTax = iabOrderItems[i].getTaxAmountInEJBType();
				if (itemTax != null) {
					// The order total starts from null, so the stored TotalTax is replaced by the
					// sum of the item amounts. If every item tax is null, the order total is set
					// to null.
					orderTaxTotal = orderTaxTotal == null ? itemTax : orderTaxTotal.add(itemTax);
					//Accumulate the item's tax under its address id
					Long orderItemAddressKey = iabOrderItems[i].getAddressIdInEJBType();
					BigDecimal subOrderTaxTotal = (BigDecimal) subOrderTaxAmount.get(orderItemAddressKey);
					// Suborders are matched to items by address id; a null address id is a valid
					// HashMap key and collects those items together.
					subOrderTaxAmount.put(orderItemAddressKey,  subOrderTaxTotal == null ? itemTax : subOrderTaxTotal.add(itemTax));
				}
			}

			iabOrder.setTotalTax(orderTaxTotal);
			iabOrder.commitCopyHelper();

			// Update each suborder.
			for (int i = 0; i < iabSubOrders.length; ++i) {
				// A suborder whose address has no taxed item gets a null tax total, not zero.
				BigDecimal subOrderTaxTotal = (BigDecimal)subOrderTaxAmount.get(iabSubOrders[i].getAddressIdInEJBType());
				iabSubOrders[i].setTaxTotal(subOrderTaxTotal);
				iabSubOrders[i].commitCopyHelper();
			}

			// Category summaries run after the order and suborders are committed, so a failure
			// there leaves those totals already written.
			createOrderTaxes();

		} catch (CreateException e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (FinderException e) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (NamingException e) {
			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		} catch (RemoteException e) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, getClass().getName(), methodName, new Object[] { e.toString() }, e);
		}
		// Exit trace is skipped when an exception is thrown.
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
