/*
 * Stand-in for the commerce server's command OrderItemUpdate (com.ibm.commerce.orderitems.commands):
 * adds order items to an order, or changes them. Its inputs are tables by item position (the
 * "_i" suffix of the request): an item with an orderItemId is changed, any other is added to the
 * (first) order for the catalog entry given by catEntryId, or by partNumber and memberId. An added
 * item takes its price from the offers of its catalog entry (the one of lowest precedence, in the
 * order's currency). The ids of the items are answered under each outOrderItemName.
 */
package com.ibm.commerce.orderitems.commands;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Adds or changes order items.
 */
public class OrderItemUpdateCmdImpl extends ControllerCommandImpl implements OrderItemUpdateCmd {

	private String[] orderId;
	private String[] outOrderItemName;
	private final Map<String, Hashtable> values = new HashMap<>();

	public void setOrderId(String[] orderId) {
		this.orderId = orderId;
	}

	public void setOutOrderItemName(String[] outOrderItemName) {
		this.outOrderItemName = outOrderItemName;
	}

	public void setAddressId(Hashtable v) { values.put("addressId", v); }
	public void setAttrName(Hashtable v) { values.put("attrName", v); }
	public void setAttrValue(Hashtable v) { values.put("attrValue", v); }
	public void setCatEntryId(Hashtable v) { values.put("catEntryId", v); }
	public void setComment(Hashtable v) { values.put("comment", v); }
	public void setContractId(Hashtable v) { values.put("contractId", v); }
	public void setDescription(Hashtable v) { values.put("description", v); }
	public void setField1(Hashtable v) { values.put("field1", v); }
	public void setField2(Hashtable v) { values.put("field2", v); }
	public void setMemberId(Hashtable v) { values.put("memberId", v); }
	public void setOfferId(Hashtable v) { values.put("offerId", v); }
	public void setOrderItemId(Hashtable v) { values.put("orderItemId", v); }
	public void setPartNumber(Hashtable v) { values.put("partNumber", v); }
	public void setQuantity(Hashtable v) { values.put("quantity", v); }
	public void setShipmodeId(Hashtable v) { values.put("shipModeId", v); }
	public void setUom(Hashtable v) { values.put("UOM", v); }
	public void setConfigurationId(Hashtable v) { values.put("configurationId", v); }
	public void setCorrelationGroup(Hashtable v) { values.put("correlationGroup", v); }

	/** The value of a field at an item position, or null. */
	private Object value(String field, Object position) {
		Hashtable table = values.get(field);
		Object v = table == null ? null : table.get(position);
		if (v instanceof Object[]) {
			v = ((Object[]) v).length == 0 ? null : ((Object[]) v)[0];
		}
		return v;
	}

	public void performExecute() throws ECException {
		TreeSet<Object> positions = new TreeSet<>((a, b) -> Integer.valueOf(a.toString()).compareTo(Integer.valueOf(b.toString())));
		for (Hashtable table : values.values()) {
			if (table != null) {
				positions.addAll(table.keySet());
			}
		}
		List<String> itemIds = new ArrayList<>();
		try {
			OrderAccessBean order = new OrderAccessBean();
			// The first orderId value is taken as an order id as it stands; the commerce server's
			// OrderItemUpdate also accepts order abbreviations such as "." or "*" there, which
			// this stub does not resolve.
			order.setInitKey_orderId(orderId[0]);
			for (Object position : positions) {
				Object itemId = value("orderItemId", position);
				Map<String, Object> fields = new HashMap<>();
				// Only these fields reach the item; the attrName, attrValue and UOM tables kept by
				// the setters are never read, and partNumber and memberId serve only to find the
				// catalog entry, while the server's command also applies units of measure and item
				// attributes.
				for (String name : new String[] { "addressId", "comment", "contractId", "description", "field1", "field2", "offerId", "shipModeId", "configurationId", "correlationGroup" }) {
					if (value(name, position) != null) {
						fields.put(name.equals("shipModeId") ? "shippingModeId" : name, value(name, position));
					}
				}
				Object quantity = value("quantity", position);
				if (quantity != null) {
					fields.put("quantity", Double.valueOf(quantity.toString()));
				}
				if (itemId != null) {
					OrderItemAccessBean item = new OrderItemAccessBean();
					item.setInitKey_orderItemId(itemId.toString());
					item.update(fields);
					itemIds.add(itemId.toString());
					continue;
				}
				Object catEntryId = value("catEntryId", position);
				if (catEntryId == null && value("partNumber", position) != null) {
					Object partNumber = value("partNumber", position);
					Object[] ids = AbstractEntityAccessBean.column("CATENTRY", "catalogEntryReferenceNumber", r -> AbstractEntityAccessBean.same(r.get("partNumber"), partNumber));
					catEntryId = ids.length == 0 ? null : ids[0];
				}
				if (catEntryId == null) {
					throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, getClass().getName(), "performExecute", new Object[] { "catEntryId_" + position });
				}
				fields.put("orderId", order.getOrderIdInEJBType());
				fields.put("storeId", order.getStoreEntityIdInEJBType());
				fields.put("memberId", order.getMemberIdInEJBType());
				fields.put("catalogEntryId", Long.valueOf(catEntryId.toString()));
				Object entry = catEntryId;
				Object[] specs = AbstractEntityAccessBean.column("CATENTRY", "itemspc_id", r -> AbstractEntityAccessBean.same(r.get("catalogEntryReferenceNumber"), entry));
				fields.put("itemSpecId", specs.length == 0 || specs[0] == null ? null : Long.valueOf(specs[0].toString()));
				fields.put("currency", order.getCurrency());
				// The price is read only from the OFFER and OFFERPRICE rows, so the contractId
				// given for the item plays no part in it, unlike the server's contract pricing.
				fields.put("price", price(catEntryId, order.getCurrency()));
				fields.put("status", "P");
				fields.put("prepareFlags", Integer.valueOf(0));
				fields.put("shippingOffset", Long.valueOf(0));
				if (!fields.containsKey("quantity")) {
					fields.put("quantity", Double.valueOf(1));
				}
				fields.put("orderItemId", null);
				itemIds.add(String.valueOf(AbstractEntityAccessBean.addRow(OrderItemAccessBean.class, fields)[0]));
			}
		} catch (ECException e) {
			throw e;
		} catch (Exception e) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), "performExecute", new Object[] { e.toString() }, e);
		}
		responseProperties = new TypedProperty();
		for (int i = 0; outOrderItemName != null && i < outOrderItemName.length; i++) {
			if (outOrderItemName[i] != null && outOrderItemName[i].length() > 0) {
				responseProperties.put(outOrderItemName[i], itemIds.toArray(new String[itemIds.size()]));
			}
		}
	}

	/** The price of the catalog entry's offer of lowest precedence in the currency; zero when it has none. */
	private static BigDecimal price(Object catEntryId, String currency) {
		BigDecimal price = BigDecimal.ZERO;
		double precedence = Double.MAX_VALUE;
		for (Map<String, Object> offer : AbstractEntityAccessBean.rows("OFFER", r -> AbstractEntityAccessBean.same(r.get("catalogEntryId"), catEntryId))) {
			double p = offer.get("precedence") == null ? 0 : Double.parseDouble(offer.get("precedence").toString());
			for (Iterator<Map<String, Object>> it = AbstractEntityAccessBean.rows("OFFERPRICE", r -> AbstractEntityAccessBean.same(r.get("offerId"), offer.get("offerId")) && (currency == null || currency.equalsIgnoreCase(String.valueOf(r.get("currency"))))).iterator(); it.hasNext();) {
				Object value = it.next().get("price");
				if (value != null && p < precedence) {
					precedence = p;
					price = new BigDecimal(value.toString());
				}
			}
		}
		return price;
	}
}
