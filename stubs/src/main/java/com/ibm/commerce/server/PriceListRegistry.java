/*
 * Stand-in for the commerce server's price-list registry (com.ibm.commerce.server): the price lists
 * (trading position containers) by id.
 */
package com.ibm.commerce.server;

import java.util.HashMap;
import java.util.Map;

import com.ibm.commerce.order.objects.TradingPositionContainerAccessBean;
import com.ibm.commerce.registry.Registry;

/**
 * The price lists by id.
 */
public class PriceListRegistry implements Registry {

	private final Map<String, TradingPositionContainerAccessBean> priceLists = new HashMap<>();

	/** Returns the price list with the id. */
	public synchronized TradingPositionContainerAccessBean getPriceList(String id) {
		TradingPositionContainerAccessBean priceList = priceLists.get(id);
		if (priceList == null) {
			priceList = new TradingPositionContainerAccessBean();
			priceList.setInitKey_tradingPositionContainerId(id);
			priceLists.put(id, priceList);
		}
		return priceList;
	}

	public synchronized void refresh() {
		priceLists.clear();
	}
}
