/*
 * Stand-in for the commerce server's inventory helpers (com.ibm.commerce.fulfillment.commands):
 * whether an order has back-ordered items (ORDERITEMS rows with inventoryStatus "BO") and whether
 * a store allocates inventory with available-to-promise (STOREENT field inventorySystem "ATP").
 */
package com.ibm.commerce.fulfillment.commands;

import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Inventory helpers.
 */
public class InventoryManagementHelper {

	private InventoryManagementHelper() {
	}

	public static boolean IsBackorder(OrderAccessBean order) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object orderId = order.getOrderIdInEJBType();
		return AbstractEntityAccessBean.column("ORDERITEMS", "inventoryStatus", r -> AbstractEntityAccessBean.same(r.get("orderId"), orderId) && "BO".equals(r.get("inventoryStatus"))).length > 0;
	}

	public static boolean IsUsingATP(StoreAccessBean store) throws java.rmi.RemoteException, javax.ejb.CreateException, javax.ejb.FinderException, javax.naming.NamingException {
		Object storeId = store.getStoreEntityIdInEJBType();
		return AbstractEntityAccessBean.column("STOREENT", "inventorySystem", r -> AbstractEntityAccessBean.same(r.get("storeEntityId"), storeId) && "ATP".equals(r.get("inventorySystem"))).length > 0;
	}
}
