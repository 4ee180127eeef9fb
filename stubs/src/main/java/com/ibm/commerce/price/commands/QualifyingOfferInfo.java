/*
 * Stand-in for the commerce server's price calculation types (com.ibm.commerce.price.commands): an
 * offer that qualifies for an item, with the trading agreement and term it comes from and its
 * lowest prices.
 */
package com.ibm.commerce.price.commands;

import java.math.BigDecimal;

import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;

/**
 * A qualifying offer.
 */
public class QualifyingOfferInfo {

	private final OfferAccessBean offer;
	private final Long tradingId;
	private final Long tcId;
	private final MonetaryAmount lowestBasePrice;
	private final BigDecimal lowestPriceValue;

	public QualifyingOfferInfo(OfferAccessBean offer, Long tradingId, Long tcId, MonetaryAmount lowestBasePrice, BigDecimal lowestPriceValue) {
		this.offer = offer;
		this.tradingId = tradingId;
		this.tcId = tcId;
		this.lowestBasePrice = lowestBasePrice;
		this.lowestPriceValue = lowestPriceValue;
	}

	public OfferAccessBean getOffer() {
		return offer;
	}

	public Long getTradingId() {
		return tradingId;
	}

	public Long getTcId() {
		return tcId;
	}

	public MonetaryAmount getLowestBasePrice() {
		return lowestBasePrice;
	}

	/** Returns the lowest price after adjustments, or null. */
	public BigDecimal getLowestPriceValue() {
		return lowestPriceValue;
	}
}
