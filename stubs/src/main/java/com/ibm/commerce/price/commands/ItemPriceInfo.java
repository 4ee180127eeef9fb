/*
 * Stand-in for the commerce server's price calculation types (com.ibm.commerce.price.commands): the
 * pricing state of one item, the offers that qualify for it (by offer id), and per trading
 * agreement the offers and the selected price.
 */
package com.ibm.commerce.price.commands;

import java.util.Hashtable;

import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.price.utils.MonetaryAmount;

/**
 * Price data of an item.
 */
public class ItemPriceInfo {

	private final Long catalogEntryId;
	private final Hashtable offersWithAdjPrice;
	private final Long[] tradingIds;
	private final Hashtable[] tradingOffersWithAdjPrice;
	private Long tradingId;
	private Long tcId;
	private Long offerId;
	private OfferAccessBean offer;
	private MonetaryAmount basePrice;
	private MonetaryAmount unitPrice;
	private final Long[] tradingTcIds;
	private final Long[] tradingOfferIds;
	private final OfferAccessBean[] tradingOffers;
	private final MonetaryAmount[] tradingBasePrices;
	private final MonetaryAmount[] tradingUnitPrices;

	/**
	 * @param offersWithAdjPrice the qualifying offers (QualifyingOfferInfo) by offer id
	 * @param tradingIds the trading agreements that apply
	 * @param tradingOffersWithAdjPrice per agreement, its qualifying offers by offer id
	 */
	public ItemPriceInfo(Long catalogEntryId, Hashtable offersWithAdjPrice, Long[] tradingIds, Hashtable[] tradingOffersWithAdjPrice) {
		this.catalogEntryId = catalogEntryId;
		this.offersWithAdjPrice = offersWithAdjPrice;
		this.tradingIds = tradingIds == null ? new Long[0] : tradingIds;
		this.tradingOffersWithAdjPrice = tradingOffersWithAdjPrice;
		int n = this.tradingIds.length;
		tradingTcIds = new Long[n];
		tradingOfferIds = new Long[n];
		tradingOffers = new OfferAccessBean[n];
		tradingBasePrices = new MonetaryAmount[n];
		tradingUnitPrices = new MonetaryAmount[n];
	}

	public Long getCatalogEntryId() {
		return catalogEntryId;
	}

	public Hashtable getOffersWithAdjPrice() {
		return offersWithAdjPrice;
	}

	public Long[] getTradingIds() {
		return tradingIds;
	}

	public Hashtable getTradingOffersWithAdjPrice(int index) {
		return tradingOffersWithAdjPrice == null ? null : tradingOffersWithAdjPrice[index];
	}

	public Long getTradingId() {
		return tradingId;
	}

	public void setTradingId(Long tradingId) {
		this.tradingId = tradingId;
	}

	public Long getTcId() {
		return tcId;
	}

	public void setTcId(Long tcId) {
		this.tcId = tcId;
	}

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public OfferAccessBean getOffer() {
		return offer;
	}

	public void setOffer(OfferAccessBean offer) {
		this.offer = offer;
	}

	public void setBasePrice(MonetaryAmount basePrice) {
		this.basePrice = basePrice;
	}

	public MonetaryAmount getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(MonetaryAmount unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setTradingTcId(Long tcId, int index) {
		tradingTcIds[index] = tcId;
	}

	public void setTradingOfferId(Long offerId, int index) {
		tradingOfferIds[index] = offerId;
	}

	public void setTradingOffer(OfferAccessBean offer, int index) {
		tradingOffers[index] = offer;
	}

	public void setTradingBasePrice(MonetaryAmount basePrice, int index) {
		tradingBasePrices[index] = basePrice;
	}

	public void setTradingUnitPrice(MonetaryAmount unitPrice, int index) {
		tradingUnitPrices[index] = unitPrice;
	}
}
