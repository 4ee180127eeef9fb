/*
 * For each item in an ItemPriceInfo array, picks the best qualifying offer and writes its ids,
 * offer, base price and unit price back onto that item, then does the same for each of the item's
 * trading agreements. performExecute runs selectOffer and then selectTradingOffers, and both pass
 * each offer table to findBestOffer. findBestOffer narrows the offers by price list precedence,
 * then by offer precedence, then by PriceCalculationHelper.isBestPrice. Currency, store id and
 * store bean are resolved lazily and cached in fields, so values set through the setters before
 * execution replace those lookups. The item array must be set before validateParameters, which
 * rejects a null array or an unresolvable currency.
 */
package com.ibm.commerce.price.commands;

import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OfferAccessBean;
import com.ibm.commerce.price.utils.Helper;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.server.WcsApp;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 *   This command is used to select an offer to be used for calculating prices
 *   from a collection of qualifying offers.
 */ 
public  class SelectContractPricesCmdImpl 
				extends TaskCommandImpl 
				implements SelectContractPricesCmd
{

	public static final String COPYRIGHT =  "(c) Copyright IBM Corporation 2000,2001"; 

	/**
	 * Class and method names are passed to every ECTrace call and ECSystemException so trace
	 * output and errors identify their source.
	 */
	private static final String CLASS_NAME = "com.ibm.commerce.price.commands.SelectContractPricesCmdImpl";
	private static final String CHECK_PARAMETERS = "validateParameters";
	private static final String PERFORM_EXECUTE = "performExecute";    
	private static final String PROCESS_OFFER_PRICES = "processOfferPrices";
	private static final String FIND_BEST_OFFER = "findBestOffer";
	private static final String SELECT_OFFER = "selectOffer";
	private static final String SELECT_TRADING_OFFERS = "selectTradingOffers";

	private Hashtable _calculationCmdCache = null;


	//////////////////////////////////////////////////////////////////////////////////
	// Private Members
	//

	private String istrCurrency = null;

	private Long[] iPriceListIds = null;

	/**
	 * Store id, either from setStoreId or filled on first use by myGetStoreId; null means not yet
	 * resolved.
	 */
	private Integer inStoreId = null;

	private Integer iPriceListType = null;

	/**
	 * Items being priced. Both selection passes write their results into these objects in place,
	 * so the caller sees them through the same array.
	 */
	private ItemPriceInfo[] iItemPriceInfo = null;


	// Member declarations
	private StoreAccessBean iStoreAB = null;
	private Timestamp iExpiryDateForCache = null;
	private Vector iOfferAccessBeanVector = null;
	private QualifyingOfferInfo iGlobalOfferInfo=null;
	/**
	 * When true, an item with no best offer, or with a best offer lacking a price value, goes to
	 * handlePriceNotFoundException; when false it is left without a unit price. Defaults to true.
	 */
	private boolean iErrorMode=true;






	/**
	 * Find the best offer among qualifying offers for an item.
	 * Offers of the price list with the highest precedence are kept; within a
	 * price list the offer with the highest precedence (then the best price) wins,
	 * and across price lists the best price wins.
	 */
	protected QualifyingOfferInfo findBestOffer(
			Hashtable anOffersWithAdjPrice,
			ItemPriceInfo aItemPriceInfo
			) throws ECException 
	{
		// Exit is traced in the finally block, so it is logged both on return and on a wrapped
		// exception.
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, FIND_BEST_OFFER);

		try
		{
		OfferAccessBean lOfferAccessBean = null;
		QualifyingOfferInfo lQualifyingOffer = null;
		QualifyingOfferInfo lBestQualifyingOffer = null;

		// Null or empty input yields null, which callers treat as no qualifying offer.
		if (anOffersWithAdjPrice==null || anOffersWithAdjPrice.isEmpty() ){     
			return null;
		}


		// Shortcut for the case of just one qualifying offer: no filtering on
		// price list precedence and best price is needed.
		if (anOffersWithAdjPrice.size() == 1)
		{
			// Only the values of the table are used; its keys play no part in the choice.
			lQualifyingOffer = (QualifyingOfferInfo) anOffersWithAdjPrice.values().iterator().next();
			lOfferAccessBean = lQualifyingOffer.getOffer();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, FIND_BEST_OFFER, 
					" processing offer id: " +lOfferAccessBean.getOfferIdInEJBType() 
					+ " with pricelist id: " + lOfferAccessBean.getTradePosContainerIdInEJBType() 
					+ " and offer precedence: " + lOfferAccessBean.getPrecedenceInEJBType());
			lBestQualifyingOffer = lQualifyingOffer;
		}
		else if (anOffersWithAdjPrice.size() > 1)
		{
			Map lQualifyingOffers =null;
			QualifyingOfferInfo lQualifyingOfferInfo = null;
			// Starting at negative infinity lets the first offer's price list always raise the bar
			// and seed the candidate map.
			double highestPriceListPrecedence = Double.NEGATIVE_INFINITY; 			
			double lPriceListPrecendence =0;
			double lPrecendence = 0;



			// Candidates keyed by price list id: at most one offer per price list, all from lists
			// sharing the highest price list precedence seen so far.
			lQualifyingOffers = new HashMap();

			for (Iterator j = anOffersWithAdjPrice.values().iterator();j.hasNext();)        
			{   
				lQualifyingOffer = (QualifyingOfferInfo) j.next();
				lOfferAccessBean = lQualifyingOffer.getOffer();

				Long lPriceListId = lOfferAccessBean.getTradePosContainerIdInEJBType();
				// Price list precedence comes from the price list registry, looked up by the id as
				// a string, not from the offer itself.
				lPriceListPrecendence     = WcsApp.priceListRegistry.getPriceList(lPriceListId.toString()).getPrecedenceInEJBType();

				lPrecendence     = lOfferAccessBean.getPrecedenceInEJBType();
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, FIND_BEST_OFFER, 
						" processing offer id: " +lOfferAccessBean.getOfferIdInEJBType() 
						+ " with pricelist id: " + lPriceListId 
						+ " and offer precedence: " + lPrecendence);

				// A list with higher precedence discards all earlier candidates. Example: list 10
				// has precedence 1 and list 20 has precedence 5; offer A in list 10 gives {10:A},
				// then B in list 20 clears it to {20:B}, and a later C in list 10 (1 < 5) is
				// ignored.
				if ( lPriceListPrecendence > highestPriceListPrecedence) {  
					highestPriceListPrecedence = lPriceListPrecendence;
					lQualifyingOffers.clear();
					lQualifyingOffers.put(lPriceListId,lQualifyingOffer);
				}
				else 
					if (lPriceListPrecendence ==highestPriceListPrecedence ){  
						lQualifyingOfferInfo = (QualifyingOfferInfo)lQualifyingOffers.get(lPriceListId); 
						if (lQualifyingOfferInfo== null){
							lQualifyingOffers.put(lPriceListId,lQualifyingOffer);
						}
						else {
							double lOwningPriceListDoublePrecedence= lQualifyingOfferInfo.getOffer().getPrecedenceInEJBType();  
							// Within one price list, higher offer precedence replaces the
							// candidate regardless of price.
							if  (lPrecendence > lOwningPriceListDoublePrecedence) {
								lQualifyingOffers.put(lPriceListId,lQualifyingOffer);
							}
							else  if (lPrecendence ==lOwningPriceListDoublePrecedence &&  
								PriceCalculationHelper.getInstance().isBestPrice(lQualifyingOfferInfo,lQualifyingOffer.getLowestPriceValue())){ 
							lQualifyingOffers.put(lPriceListId,lQualifyingOffer);
						}
					}
				}
		    }
			// Pick the best-priced offer among the remaining candidates


			for (Iterator iter = lQualifyingOffers.values().iterator(); iter.hasNext();) { 
				// Across the surviving price lists, the first candidate seeds the result and each
				// later one replaces it when isBestPrice accepts its lowest price against the
				// current best.
				lQualifyingOffer = (QualifyingOfferInfo)iter.next();
				if (lBestQualifyingOffer == null || 
					PriceCalculationHelper.getInstance().isBestPrice(lBestQualifyingOffer, lQualifyingOffer.getLowestPriceValue()) )
				{ 
					lBestQualifyingOffer = lQualifyingOffer;
				}
			}               
		}

		// Null only for empty input; with one or more offers a candidate map is never empty, so a
		// best offer is returned.
		return lBestQualifyingOffer;
		}
		catch (javax.ejb.CreateException e)
		{
			// Checked EJB, naming and remote failures are each wrapped in an ECSystemException
			// whose message key matches the failure type.
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,CLASS_NAME,FIND_BEST_OFFER,e);
		}
		catch (javax.ejb.FinderException e)
		{
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,CLASS_NAME,FIND_BEST_OFFER,e);
		}
		catch (javax.naming.NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION,CLASS_NAME,FIND_BEST_OFFER,e);
		}
		catch (java.rmi.RemoteException e)
		{
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,CLASS_NAME,FIND_BEST_OFFER,e);
		}
		finally
		{
			ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, FIND_BEST_OFFER);
		}
	}





	/**
	 * Returns the currency, looking it up from the command context and store if not set.
	 */
	private String getCurrency() throws ECSystemException{
		// Resolved once from the command context and store bean and then cached; a value given
		// through setCurrency skips this lookup. If the store bean is null, it is still passed to
		// Helper.getCurrency.
		if (istrCurrency == null) {
			istrCurrency = Helper.getCurrency(this.getCommandContext(),getStoreAB());
		}
		return istrCurrency;
	}






	/**
	 * Access method for the ItemPriceInfo array
	 *
	 * @return ItemPriceInfo array
	 */
	public ItemPriceInfo[] getItemPriceInfo() {
		return iItemPriceInfo;
	}




	/**
	 * Gets store access bean.
	 */
	private StoreAccessBean getStoreAB() {
		// Looked up once in the store registry and cached; if no store id is available the bean
		// stays null and the lookup is retried on the next call.
		if (iStoreAB == null) {
			Integer storeId = myGetStoreId();
			if (storeId != null){    
				setStoreAB (WcsApp.storeRegistry.find(storeId));
			}
		}
		return iStoreAB;
	}


	private Integer myGetStoreId() {
	    // A store id given through setStoreId wins; otherwise the inherited getStoreId value is
	    // cached here.
	    if ( inStoreId == null )
	        inStoreId = getStoreId();

	    return inStoreId;
	}

   
   
	/**
	 * Selects the best offers for the items and for their trading agreements.
	 */
	public void performExecute() throws ECException
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, PERFORM_EXECUTE);

		// Base offers are chosen before trading offers; each pass writes different fields of the
		// same ItemPriceInfo objects.
		selectOffer();
		selectTradingOffers();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, PERFORM_EXECUTE);
	}

	
	
	
	/**
	 * Take offers and pick the best one for each item.
	 */
	protected void selectOffer() throws ECException 
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER);

		try
		{			
		QualifyingOfferInfo bestOfferInfo = null;
		OfferAccessBean bestOfferAccessBean = null;

		for (int i=0;i<iItemPriceInfo.length;i++)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
					, "selecting offer for item: " + iItemPriceInfo[i].getCatalogEntryId() );

			// Find the best offer among all the offers.
			bestOfferInfo = findBestOffer(iItemPriceInfo[i].getOffersWithAdjPrice(), iItemPriceInfo[i]);
			// A null result means the item had no qualifying offers in its offer table.
			if (bestOfferInfo != null)
			{
				bestOfferAccessBean = bestOfferInfo.getOffer();
			}
			else
			{
				bestOfferAccessBean = null;
			}

			// If we have a best offer, add it to our variables
			if (bestOfferAccessBean != null)
			{
				// Trading id, T&C id, offer id, offer and base price are all copied from the
				// winning offer onto the item.
				iItemPriceInfo[i].setTradingId(bestOfferInfo.getTradingId());
				
				iItemPriceInfo[i].setTcId(bestOfferInfo.getTcId());
				iItemPriceInfo[i].setOfferId(bestOfferAccessBean.getOfferIdInEJBType());
				iItemPriceInfo[i].setOffer(bestOfferAccessBean);
				iItemPriceInfo[i].setBasePrice(bestOfferInfo.getLowestBasePrice());
				// The unit price is set only when a lowest price value exists, wrapped as a
				// MonetaryAmount in the resolved currency.
				if (bestOfferInfo.getLowestPriceValue() != null)
				{
					iItemPriceInfo[i].setUnitPrice(new MonetaryAmount(bestOfferInfo.getLowestPriceValue(),getCurrency()));
				} else
				{
					// An offer was chosen but carries no price, which in error mode is handled the
					// same way as finding no offer.
					if (iErrorMode)
					{
						PriceCalculationHelper.getInstance().handlePriceNotFoundException(
							iItemPriceInfo[i], getCurrency(), CLASS_NAME);
					}

				}
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
						, "best unit price: " + bestOfferInfo.getLowestPriceValue());
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
						, "best unit monetary amount: " + iItemPriceInfo[i].getUnitPrice());
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
						, "best trading id: " +  bestOfferInfo.getTradingId());
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
						, "best T&C id: " + bestOfferInfo.getTcId());
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER 
						, "best offer id: " + bestOfferAccessBean.getOfferIdInEJBType());
			}
			else
			{
				// No offer qualified for this item; in error mode the price-not-found handler is
				// called for it.
				if (iErrorMode)
				{
					PriceCalculationHelper.getInstance().handlePriceNotFoundException(
						iItemPriceInfo[i], getCurrency(), CLASS_NAME);
				}
			}
			
		}
		}
		catch (javax.ejb.CreateException e)
		{
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,CLASS_NAME,SELECT_OFFER, e);
		}
		catch (javax.ejb.FinderException e)
		{
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,CLASS_NAME,SELECT_OFFER, e);
		}
		catch (javax.naming.NamingException e)
		{
			// A naming failure here is reported with the generic message key, not the
			// naming-specific one used in findBestOffer.
			throw new ECSystemException(ECMessage._ERR_GENERIC,CLASS_NAME,SELECT_OFFER, e);
		}
		catch (java.rmi.RemoteException e)
		{
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,CLASS_NAME,SELECT_OFFER, e);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_OFFER);
	}

	
	
	
	/**
	 * Take qualifying trading (contract-item) offers and pick the best one.
	 */
	protected void selectTradingOffers() throws ECException 
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS);

		try
		{			
		int tradingIdsLength;
		Long[] tradingIds;
		QualifyingOfferInfo bestOfferInfo = null;
		OfferAccessBean bestOfferAccessBean = null;

		// The result is discarded, but the call requires a resolvable store bean: a null bean
		// makes it throw NullPointerException before any item is processed.
		getStoreAB().getStoreEntityIdInEJBType();

		for (int i=0;i<iItemPriceInfo.length;i++)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS 
					, "selecting offer for item: " + iItemPriceInfo[i].getCatalogEntryId());

			// Index j of this array is the same index used to read the trading offers and to write
			// the per-agreement results below.
			tradingIds = iItemPriceInfo[i].getTradingIds();
			
			// Items without trading ids are skipped, and their trading slots are not touched.
			if (tradingIds != null && tradingIds.length > 0)
			{
				tradingIdsLength = tradingIds.length;
				
				// For each trading id, find the best offer
				for (int j=0; j<tradingIdsLength; j++)
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS,
							"selecting offer for trading agreement: " + tradingIds[j]);
			
					// Find the best offer among offers for each trading id
					bestOfferInfo = findBestOffer(iItemPriceInfo[i].getTradingOffersWithAdjPrice(j), iItemPriceInfo[i]);
					if (bestOfferInfo != null)
					{
						bestOfferAccessBean = bestOfferInfo.getOffer();
					}
					else
					{
						bestOfferAccessBean = null;
					}

					// If we have a best offer, add it to our ItemPriceInfo
					if (bestOfferAccessBean != null)
					{
						// Results for agreement j are stored in slot j of the item's trading
						// arrays.
						iItemPriceInfo[i].setTradingTcId(bestOfferInfo.getTcId(), j);
						iItemPriceInfo[i].setTradingOfferId(bestOfferAccessBean.getOfferIdInEJBType(), j);
						iItemPriceInfo[i].setTradingOffer(bestOfferAccessBean, j);
						iItemPriceInfo[i].setTradingBasePrice(bestOfferInfo.getLowestBasePrice(), j);
						// Without a price value, setTradingUnitPrice is not called and iErrorMode
						// is not consulted, unlike in selectOffer.
						if (bestOfferInfo.getLowestPriceValue() != null)
							iItemPriceInfo[i].setTradingUnitPrice(new MonetaryAmount(bestOfferInfo.getLowestPriceValue(),getCurrency()), j);
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS 
								, "best unit price: " + bestOfferInfo.getLowestPriceValue());
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS 
								, "best T&C id: " + bestOfferInfo.getTcId());
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS 
								, "best offer id: " + bestOfferAccessBean.getOfferIdInEJBType());
					}
					else
					{
						// With no offer for agreement j, all five slots are set to null so no
						// earlier values remain in them.
						iItemPriceInfo[i].setTradingTcId(null, j);
						iItemPriceInfo[i].setTradingOfferId(null, j);
						iItemPriceInfo[i].setTradingOffer(null, j);
						iItemPriceInfo[i].setTradingBasePrice(null, j);
						iItemPriceInfo[i].setTradingUnitPrice(null, j);
					}
				} 
			}			
		}
		}
		catch (javax.ejb.CreateException e)
		{
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,CLASS_NAME,SELECT_TRADING_OFFERS, e);
		}
		catch (javax.ejb.FinderException e)
		{
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,CLASS_NAME,SELECT_TRADING_OFFERS, e);
		}
		catch (javax.naming.NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_GENERIC,CLASS_NAME,SELECT_TRADING_OFFERS, e);
		}
		catch (java.rmi.RemoteException e)
		{
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,CLASS_NAME,SELECT_TRADING_OFFERS, e);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SELECT_TRADING_OFFERS);
	}

	
	
	
	/**
	 * Sets the currency.
	 *
	 * @param astrCurrency
	 * String
	 */
	public void setCurrency(String astrCurrency) {
		// Setting a non-null value before execution bypasses the lookup in getCurrency; null
		// leaves the lookup enabled.
		istrCurrency = astrCurrency;
	}


	/**
	 * Set the errorMode.
	 * @param aErrorMode boolean
	 */
	public void setErrorMode(boolean aErrorMode) {
		// Passing false suppresses the price-not-found handling in selectOffer.
		this.iErrorMode = aErrorMode;
	}



	/**
	 * Access method for the ItemPriceInfo array
	 * @param passedItemPriceInfo ItemPriceInfo array
	 */
	public void setItemPriceInfo(ItemPriceInfo[] passedItemPriceInfo)
	{
		// The array is kept by reference, and selection results are written into its elements.
		iItemPriceInfo = passedItemPriceInfo;
	}




	/**
	 * Sets store access bean.
	 *
	 * @param anStoreAB
	 * StoreAccessBean
	 */
	private void setStoreAB(StoreAccessBean anStoreAB) {
		iStoreAB = anStoreAB;
	}


	/**
	 * Sets store Id.
	 *
	 * @param aInteger
	 * Integer
	 */
	public void setStoreId(Integer aInteger) {
		// Takes effect only if set before getStoreAB first runs, since the store bean is cached
		// after that.
		inStoreId = aInteger;
	}


	/**
	 * Validate the parameters for the command.
	 */
	public void validateParameters() throws ECException
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS);

		// An item array is required; an empty array passes and simply selects nothing.
		if (getItemPriceInfo() == null)
		{
			throw new ECApplicationException(
					ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
					CLASS_NAME, CHECK_PARAMETERS, new Object[] {PriceCalculationConstants.ITEMINFO});
		}

		// getCurrency may run its lookup here, so a currency derived from the context and store
		// also satisfies this check.
		if (getCurrency() == null)
		{
			throw new ECApplicationException(
					ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
					CLASS_NAME, CHECK_PARAMETERS, new Object[] {"currency"});
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS);
	}
}
