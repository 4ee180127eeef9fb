/*
 * Builds two offers for one catalog entry, each in its own price list with a different precedence,
 * and hands them as the qualifying offers of a single ItemPriceInfo to SelectContractPricesCmd. It
 * then checks which offer id and unit price the command writes back into that same ItemPriceInfo.
 * The offer helper registers a price-list row and an offer row through
 * AbstractEntityAccessBean.addRow, and both rows exist before the command runs.
 */
package com.ibm.commerce.price.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.commerce.command.CommandContext;
import commercehost.CommerceServerExample;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.order.objects.TradingPositionContainerAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.ivj.ejb.runtime.AbstractEntityAccessBean;

/**
 * Of the offers that qualify for an item, the one of the price list of highest precedence is
 * chosen and gives the item its price.
 */
class SelectContractPricesCmdTest {

	@Test
	void bestOfferGivesTheItemItsPrice() throws Exception {
		CommandContext context = CommerceServerExample.context(CommerceServerExample.STORE, CommerceServerExample.LANGUAGE, CommerceServerExample.SHOPPER);
		// Price list 501 has precedence 0 and price list 502 has precedence 5, while the offer
		// helper gives every offer precedence 0, so only the price lists' precedence tells the two
		// offers apart.
		OfferAccessBean standard = offer(Long.valueOf(501), Double.valueOf(0));
		OfferAccessBean special = offer(Long.valueOf(502), Double.valueOf(5));
		// The table is keyed by each offer's id, and each QualifyingOfferInfo carries its amount
		// twice, once as a USD MonetaryAmount and once as a plain BigDecimal.
		Hashtable offers = new Hashtable();
		offers.put(standard.getOfferIdInEJBType(), new QualifyingOfferInfo(standard, null, null, usd("20.00"), new BigDecimal("20.00")));
		offers.put(special.getOfferIdInEJBType(), new QualifyingOfferInfo(special, null, null, usd("17.50"), new BigDecimal("17.50")));
		// Item 50001 is the catalog entry that the offer helper creates both offers for.
		ItemPriceInfo item = new ItemPriceInfo(Long.valueOf(50001), offers, null, null);

		SelectContractPricesCmd select = CommerceServerExample.task(SelectContractPricesCmd.class, context);
		select.setStoreId(CommerceServerExample.STORE);
		select.setCurrency("USD");
		select.setItemPriceInfo(new ItemPriceInfo[] { item });
		select.execute();

		// The offer in price list 502 is expected, since its list has precedence 5 against 0.
		assertEquals(special.getOfferIdInEJBType(), item.getOfferId());
		// BigDecimal.equals also compares scale, so "17.50" here must have the same scale as the
		// amount given to the offer.
		assertEquals(new BigDecimal("17.50"), item.getUnitPrice().getValue());
	}

	/** An offer of the item in a price list of the precedence. */
	private static OfferAccessBean offer(Long priceList, Double precedence) throws Exception {
		// The price-list row is added first, under the same id that the offer row then points to
		// through tradePosContainerId.
		Map<String, Object> list = new HashMap<>();
		list.put("tradingPositionContainerId", priceList);
		list.put("precedence", precedence);
		AbstractEntityAccessBean.addRow(TradingPositionContainerAccessBean.class, list);
		Map<String, Object> row = new HashMap<>();
		row.put("catalogEntryId", Long.valueOf(50001));
		row.put("tradePosContainerId", priceList);
		// Offer precedence is the same for every offer this helper makes, leaving the price list's
		// precedence as the only difference.
		row.put("precedence", Double.valueOf(0));
		OfferAccessBean offer = new OfferAccessBean();
		// The first element of the array that addRow returns is used as the new offer's id, turned
		// into a String to set the access bean's key.
		offer.setInitKey_offerId(String.valueOf(AbstractEntityAccessBean.addRow(OfferAccessBean.class, row)[0]));
		return offer;
	}

	private static MonetaryAmount usd(String amount) {
		return new MonetaryAmount(new BigDecimal(amount), "USD");
	}
}
