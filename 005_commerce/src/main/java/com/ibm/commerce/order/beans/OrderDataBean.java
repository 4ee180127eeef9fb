package com.ibm.commerce.order.beans;

import com.ibm.commerce.approval.commands.ApprovalCheckApproverForEntityCmd;
import com.ibm.commerce.base.helpers.InitParameters;
import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.grouping.Groupable;
import com.ibm.commerce.order.beansrc.OrderDataBeanBase;
import com.ibm.commerce.order.calculation.CalculationConstants;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderAdjustmentAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderPaymentMethodAccessBean;
import com.ibm.commerce.order.objects.SubOrderAccessBean;
import com.ibm.commerce.payment.objects.BuyerPurchaseOrderAccessBean;
import com.ibm.commerce.price.beans.CategorizedMonetaryAmountsDataBean;
import com.ibm.commerce.price.beans.FormattedMonetaryAmountDataBean;
import com.ibm.commerce.price.beans.PriceDataBean;
import com.ibm.commerce.price.utils.CurrencyManager;
import com.ibm.commerce.price.utils.MonetaryAmount;
import com.ibm.commerce.taxation.objects.OrderTaxAccessBean;
import com.ibm.commerce.taxation.objects.TaxCategoryAccessBean;
import com.ibm.commerce.taxation.objects.TaxCategoryDescriptionAccessBean;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

//
// Order data bean
//
public class OrderDataBean extends OrderDataBeanBase
                           implements OrderInputDataBean,
		                              OrderSmartDataBean, 
			 				          Groupable
{
  public final static String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";
  
  // ----- Class Variables -----
  private static final BigDecimal	BIG_DECIMAL_ZERO = new BigDecimal( 0.0 );
  private String			orderId		= null;
  private OrderItemDataBean[]	orderItems	= null;
  private SubOrderAccessBean[]	subOrders	= null;
  private OrderAdjustmentDataBean[] idbOrderAdjustments = null;	// Internal data bean version of the order adjustments

  private String strPONumber = com.ibm.commerce.beans.DataBean.emptyString;

  protected com.ibm.commerce.command.CommandContext commandContext	= null;
  private com.ibm.commerce.common.objects.StoreAccessBean iStoreAB = null;
protected boolean securityCheck = true;

  private com.ibm.commerce.datatype.TypedProperty iRequestProperties = null;

  

  private boolean ibOrderItemsFetched		= false;
  private boolean ibSubOrdersFetched		= false;
  private boolean ibPONumberFetched			= false;
  private boolean ibOrderAdjustmentsFetched	= false;

  // Request property that controls the creation of fully populated item data beans.
  // If true, the catalog entries of the order items are fetched in bulk together with the items.
  // By default this property is true.  Turn it off when the caller
  // isn't going to reference the catalog entry for an order item.
  public static final String EC_DEEP_FETCH = "deepFetch";

  private boolean ibDeepFetch					= true;
  private boolean ibDeepFetchExplicitlySet 		= false;

/////////////////
// Check if the order can be displayed.
/////////////////
  protected void checkOrder() throws Exception 
  {
  }

/////////////////
// Fetch catalog entries and return them in an array parallel to workArray.
/////////////////
  private CatalogEntryDataBean[] fetchCatalogEntries(OrderItemDataBean[] workArray) throws Exception
  {
    // Collect catalog entry ids.
    HashMap catalogEntryIds = new HashMap();
    for (int i = 0; i < workArray.length; i++)
    {
      Long catalogEntryId = ((OrderItemAccessBean)workArray[i]).getCatalogEntryIdInEJBType();
      if (catalogEntryId != null)
      {
        catalogEntryIds.put(catalogEntryId, null);
      }
    }
    // Keep a copy of the catalog entry ids for later.
    HashMap allCatalogEntryIds = (HashMap)catalogEntryIds.clone();

    // Create an array of catalog entry ids for use with findByCatalogEntryIds.
    Long[] catalogEntryIdsArray = new Long[catalogEntryIds.size()];
    Iterator iter = catalogEntryIds.keySet().iterator();
    for (int i = 0; i < catalogEntryIdsArray.length; i++)
    {
      catalogEntryIdsArray[i] = (Long) iter.next();
    }

    // Fetch the catalog entries.
    CatalogEntryDataBean catalogEntry;
    if (catalogEntryIdsArray.length > 0)
    {
      // Fetch and put into catalogEntryIds.
      Enumeration catalogEntryEnum = new
        CatalogEntryAccessBean().findByCatalogEntryIds(catalogEntryIdsArray);
      while (catalogEntryEnum.hasMoreElements())
      {
        CatalogEntryAccessBean catalogEntryAB =
          (CatalogEntryAccessBean) catalogEntryEnum.nextElement();
        catalogEntry = new CatalogEntryDataBean(catalogEntryAB);
        catalogEntry.setCommandContext(commandContext);
        // Cleared here; filled in below from the bulk fetches.
        catalogEntry.setDescription(null);
        catalogEntry.setShipping(null);
        catalogEntryIds.put(catalogEntry.getCatalogEntryReferenceNumberInEJBType(), catalogEntry);
      }
    }

    // Fetch the catalog entry descriptions.
    Integer languageId = commandContext.getLanguageId();
    Integer storeId = commandContext.getStoreId(); 

    boolean haveAllDescriptions = fetchCatalogEntryDescriptions(allCatalogEntryIds, languageId);
    if (!haveAllDescriptions)
    {
      // Retrieve alternative Language Ids.
      Integer[] languageIds = InitParameters.singleton().getAlternativeLanguageRegistry().getLanguageIds(languageId, storeId);
      if (languageIds != null)
      {
        for (int i = 0; i < languageIds.length; i++)
        {
          haveAllDescriptions = fetchCatalogEntryDescriptions(allCatalogEntryIds, languageIds[i]);
          if (haveAllDescriptions)
          {
            break;
          }
        }
      }
    }

    // Plug the catalog entry descriptions into the catalog entries.
    Iterator iter2 = allCatalogEntryIds.entrySet().iterator();
    while (iter2.hasNext())
    {
      Map.Entry nextEntry = (Map.Entry) iter2.next();
      Long id = (Long) nextEntry.getKey();
      CatalogEntryDescriptionAccessBean descBean = 
        (CatalogEntryDescriptionAccessBean) nextEntry.getValue();
      CatalogEntryDataBean catEntryDB = (CatalogEntryDataBean)catalogEntryIds.get(id);
      if (catEntryDB != null)
      {
        catEntryDB.setDescription(descBean);
      }
    }

    // Fetch shipping and plug in.
    Enumeration shippingEnum = new CatalogEntryShippingAccessBean().findByCatalogEntryIds(catalogEntryIdsArray);
    while (shippingEnum.hasMoreElements())
    {
      CatalogEntryShippingAccessBean shippingBean =
        (CatalogEntryShippingAccessBean) shippingEnum.nextElement();
      ((CatalogEntryDataBean)catalogEntryIds.get(shippingBean.getCatalogEntryIdInEJBType())).setShipping(shippingBean);
    }

    // Build array to return and return it.
    CatalogEntryDataBean results[] = new CatalogEntryDataBean[workArray.length];
    for (int i = 0; i < workArray.length; i++)
    {
      OrderItemAccessBean oi = (OrderItemAccessBean) workArray[i];
      Long catalogEntryId = oi.getCatalogEntryIdInEJBType();
      results[i] = catalogEntryId==null? null : 
        (CatalogEntryDataBean) catalogEntryIds.get(catalogEntryId);
    }
    return results;
  }

  /**
   * Private method used in fetchCatalogEntries(OrderItemDataBean[]) to fetch catalog entry descriptions for a specific language.
   * 
   * @param   catEntries map of catalog entry ids to descriptions; missing descriptions are filled in
   * @param   languageId <code>Integer</code> representing the language desired
   * @return   Returns true if description exists on ALL entries, else false.
   */
  private boolean fetchCatalogEntryDescriptions(HashMap catEntries, Integer languageId)
  	throws Exception
  {
    // Build array of catalog entry ids that don't have descriptions yet.
    Vector allCatalogEntryIdsVec = new Vector();
    Iterator iter2 = catEntries.entrySet().iterator();
    while (iter2.hasNext())
    {
      Map.Entry nextEntry = (Map.Entry) iter2.next(); 
      Long id = (Long) nextEntry.getKey();
      CatalogEntryDescriptionAccessBean descBean = 
        (CatalogEntryDescriptionAccessBean) nextEntry.getValue();
      if (descBean == null)
      {
        allCatalogEntryIdsVec.addElement(id);
      }
    }
    if (allCatalogEntryIdsVec.isEmpty())
    {
      // All descriptions retrieved.
      return true;
    }

    Long[] allCatalogEntryIds = new Long[allCatalogEntryIdsVec.size()];
    allCatalogEntryIdsVec.copyInto(allCatalogEntryIds);

    // Fetch and put into catalogEntryIds.
    Enumeration catalogEntryDescEnum = new
      CatalogEntryDescriptionAccessBean().findByCatalogEntryIdsAndLanguageId(allCatalogEntryIds, languageId);

    int	numDescsFound = 0;
    while (catalogEntryDescEnum.hasMoreElements())
    {
      numDescsFound++;
      CatalogEntryDescriptionAccessBean descBean = 
        (CatalogEntryDescriptionAccessBean) catalogEntryDescEnum.nextElement();
      catEntries.put(descBean.getCatalogEntryReferenceNumberInEJBType(), descBean);
    }

    return (numDescsFound == allCatalogEntryIds.length);
  }

/////////////////
// Checks the base class relationship; for the "Approver" action, falls back to
// asking the approval command whether the current user approves this order.
/////////////////
  public boolean fulfills(Long objectId, String action) throws java.rmi.RemoteException,Exception
  {
	  // Begin Approval helpers
    boolean fulfills = super.fulfills(objectId, action);
    if (!fulfills && action.equals("Approver"))
    {
      ApprovalCheckApproverForEntityCmd cmd =
        (ApprovalCheckApproverForEntityCmd) CommandFactory.createCommand(
          "com.ibm.commerce.approval.commands.ApprovalCheckApproverForEntityCmd",
          getCommandContext().getStoreId());
      cmd.setCommandContext(getCommandContext());
      cmd.setApproverId(getCommandContext().getUserId());
      cmd.setBusinessEntityId(getOrderIdInEJBType());
      cmd.setBusinessFlowTypeIdentifier("OrderProcess");
      cmd.execute();
      fulfills = cmd.isApprover();
    }
    return fulfills;
	// End Approval helpers
  }

/////////////////
// Returns the total adjustment amount, of specified usage and display level. 
// @return java.math.BigDecimal The total adjustment amount.
// @param usageId An adjustment must match this usage to be included in the total.  Pass
//   in null to obtain total of all usages.
// @param displayLevelId An adjustment must match this display level to be included.  Pass
//   in null to obtain total of all display levels.
/////////////////
  public java.math.BigDecimal getAdjustmentTotal(Integer usageId, Integer displayLevelId)
  {
     String methodName = "getAdjustmentTotal";
     
     try
     {
        OrderAdjustmentDataBean adjs[] = getOrderAdjustmentDataBeans(usageId, displayLevelId);
        if (adjs == null || adjs.length == 0)
        {
        	return BIG_DECIMAL_ZERO;
        }
        BigDecimal total = BIG_DECIMAL_ZERO;
        for (int n = 0; n < adjs.length; ++n)
        {
        	total = total.add( ((OrderAdjustmentAccessBean) adjs[n]).getAmountInEJBType() );
        }
        return total;
     }
     catch (Exception e)
     {
        com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getAdjustmentTotal", new Object[] { e.toString() }, e);
        return null;
     }
  }

////////////////////
//Get the command context.
////////////////////
	public com.ibm.commerce.command.CommandContext getCommandContext()
	{
		return commandContext;
	}

/////////////////
// Returns the total coupon adjustment amount.
// @return java.math.BigDecimal The total coupon adjustment amount.
/////////////////
  public java.math.BigDecimal getCouponAdjustmentTotal()
  {
     return getAdjustmentTotal(CalculationConstants.USAGE_COUPON, null);
  }

/////////////////
// Returns the discount adjusted product total.
// @return java.math.BigDecimal The discount adjusted product total.
/////////////////
  public BigDecimal getDiscountAdjustedProductTotal()
  {
	  String methodName = "getDiscountAdjustedProductTotal";

	  try {
	     BigDecimal productTotal = getTotalProductPriceInEJBType();
	     // A missing product total counts as zero
	     if (productTotal == null)
	     {
	     		productTotal = BIG_DECIMAL_ZERO;
	     }
	     BigDecimal discountTotal = getAdjustmentTotal(CalculationConstants.USAGE_DISCOUNT, null);
	     return (discountTotal == null ? null : productTotal.add(discountTotal));
	  } catch (Exception e) {
	     com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getDiscountAdjustedProductTotal", new Object[] { e.toString() }, e);
	     return null;
	 }
  }

/////////////////
// Returns the formatted coupon adjustment total
// @return FormattedMonetaryAmountDataBean The formatted coupon adjustment total data bean
/////////////////
  public FormattedMonetaryAmountDataBean getFormattedCouponAdjustmentTotal()
  {
     String methodName = "getFormattedCouponAdjustmentTotal";

     try
     {

        com.ibm.commerce.command.CommandContext commandContext = getCommandContext();
        if (commandContext == null)
        {
           return null;
        }

	    MonetaryAmount ma = new MonetaryAmount(getCouponAdjustmentTotal(),
                                          ((OrderAccessBean)this).getCurrency());
        FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
                                                                                    commandContext.getLanguageId());
        return fmadb;

     }
     catch (Exception e)
     {
        com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName(), "getFormattedCouponAdjustmentTotal", new Object[] { e.toString() }, e);
        return null;
     }
  }

/////////////////
// Returns the formatted discount adjusted product total.
// @return FormattedMonetaryAmountDataBean The formatted discount adjusted product total data bean
/////////////////
  public FormattedMonetaryAmountDataBean getFormattedDiscountAdjustedProductTotal()
  {
     String methodName = "getFormattedDiscountAdjustedProductTotal";

     try
     {

        com.ibm.commerce.command.CommandContext commandContext = getCommandContext();
        if (commandContext == null)
        {
           return null;
        }

	    MonetaryAmount ma = new MonetaryAmount(getDiscountAdjustedProductTotal(),
                                          ((OrderAccessBean)this).getCurrency());
        FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
                                                                                    commandContext.getLanguageId());
        return fmadb;

     }
     catch (Exception e)
     {
        com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName(), "getFormattedDiscountAdjustedProductTotal", new Object[] { e.toString() }, e);
        return null;
     }
  }

/////////////////
// Returns the formatted total order adjustment.
// @return FormattedMonetaryAmountDataBean The formatted total adjustment data bean
/////////////////
	public FormattedMonetaryAmountDataBean getFormattedTotalAdjustment() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
        MonetaryAmount ma = new MonetaryAmount (((OrderAccessBean)this).getTotalAdjustmentInEJBType(),
							    ((OrderAccessBean)this).getCurrency());
        FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
					    getCommandContext().getLanguageId());
    	return fmadb;
	}

/////////////////
// Returns the formatted product price.
// @return FormattedMonetaryAmountDataBean The formatted product price data bean
/////////////////
	public FormattedMonetaryAmountDataBean getFormattedTotalProductPrice() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
	  BigDecimal totalProductPriceBigDecimal = getTotalProductPriceBySumUp();
	  MonetaryAmount automa = new MonetaryAmount(totalProductPriceBigDecimal,((OrderAccessBean)this).getCurrency());
		FormattedMonetaryAmountDataBean afmadb = new FormattedMonetaryAmountDataBean(automa, getStoreAB(),
							      getCommandContext().getLanguageId());
    	return afmadb;
	}

/////////////////
// Returns the formatted shipping amount.
// @return FormattedMonetaryAmountDataBean The formatted shipping amount data bean
/////////////////
	public FormattedMonetaryAmountDataBean getFormattedTotalShippingCharge() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
      	MonetaryAmount ma = new MonetaryAmount(((OrderAccessBean)this).getTotalShippingChargeInEJBType(),
                                     						((OrderAccessBean)this).getCurrency());
	    FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
	                        getCommandContext().getLanguageId());
	    return fmadb;
	}

/////////////////
// Returns the formatted shipping tax.
// @return FormattedMonetaryAmountDataBean The formatted shipping tax data bean
/////////////////
	public FormattedMonetaryAmountDataBean getFormattedTotalShippingTax() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
      	MonetaryAmount ma = new MonetaryAmount(((OrderAccessBean)this).getTotalShippingTaxInEJBType(),
                                     						((OrderAccessBean)this).getCurrency());
	    FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
	                        getCommandContext().getLanguageId());
	    return fmadb;
	}

/////////////////
// Returns the formatted total tax.
// @return FormattedMonetaryAmountDataBean The formatted total tax data bean
/////////////////
	public FormattedMonetaryAmountDataBean getFormattedTotalTax() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
      	MonetaryAmount ma = new MonetaryAmount(((OrderAccessBean)this).getTotalTaxInEJBType(),
                                     						((OrderAccessBean)this).getCurrency());
	    FormattedMonetaryAmountDataBean fmadb = new FormattedMonetaryAmountDataBean(ma, getStoreAB(),
	                        getCommandContext().getLanguageId());
	    return fmadb;
	}

/////////////////
// Returns the GrandTotal.
// @return PriceDataBean The GrandTotal
/////////////////
	public PriceDataBean getGrandTotal()
	{
		java.math.BigDecimal totalValue = new BigDecimal("0");
		com.ibm.commerce.price.utils.MonetaryAmount ma = null;
		PriceDataBean pricedb = null;
		try {
			totalValue = totalValue.add(((OrderAccessBean)this).getTotalProductPriceInEJBType());
		} catch (Exception e) {}
		try {
			totalValue = totalValue.add(((OrderAccessBean)this).getTotalShippingChargeInEJBType());
		} catch (Exception e) {}
		try {
			totalValue = totalValue.add(((OrderAccessBean)this).getTotalShippingTaxInEJBType());
		} catch (Exception e) {}
		try {
			totalValue = totalValue.add(((OrderAccessBean)this).getTotalTaxInEJBType());
		} catch (Exception e) {}
		try {
			totalValue = totalValue.add(((OrderAccessBean)this).getTotalAdjustmentInEJBType());
		} catch (Exception e) {}
		try {
			ma = new MonetaryAmount(totalValue,
                                    ((OrderAccessBean)this).getCurrency());
			pricedb = new PriceDataBean(ma, getStoreAB(),	getCommandContext().getLanguageId());
		} catch (Exception e) {}
		
		return pricedb;
	}

/////////////////
// Returns the array of order level adjustments calculated by the Order Calculate command. 
// The adjustments are retrieved by looking up all order adjustments relating to this order.
/////////////////
  public OrderAdjustmentDataBean[] getOrderAdjustmentDataBeans()
  {
     String methodName = "getOrderAdjustmentDataBeans";
     
     if (!ibOrderAdjustmentsFetched)
     {
	       ibOrderAdjustmentsFetched = true;
	       try
	       {
	          // construct array of all order adjustment data beans that have this
	          // order as it's parent.
	          
	          ArrayList orderAdjustments = new ArrayList();
	          
	          OrderAdjustmentAccessBean orderAdjAB = new OrderAdjustmentAccessBean();
	          
	          Enumeration enumAccessBeans = orderAdjAB.findByOrder(new Long(orderId));
	          
	          
	          while (enumAccessBeans.hasMoreElements())
	          {
	          	OrderAdjustmentDataBean db = new OrderAdjustmentDataBean((OrderAdjustmentAccessBean) enumAccessBeans.nextElement());
	          	db.setCommandContext(commandContext);
	          	orderAdjustments.add(db);
	          }
	          
	          idbOrderAdjustments = new OrderAdjustmentDataBean[orderAdjustments.size()];
	          orderAdjustments.toArray(idbOrderAdjustments);	          
	       }
	       catch (Exception e)
	       {
	          com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getOrderAdjustmentDataBeans", new Object[] { e.toString() }, e);
	          idbOrderAdjustments = null;
	       }
     }
     return idbOrderAdjustments;
  }

/////////////////
// Returns the array of order adjustment data beans filtered for usage and display level.
// @return com.ibm.commerce.order.beans.OrderAdjustmentDataBean[] An array of order adjustment data beans.
//    null is returned if the adjustments could not be retrieved.
// @param usageId An adjustment must match this usage to be returned.  Pass in
//   null to fetch all usages.
// @param displayLevelId An adjustment must match this display level to be returned.  Pass
//   in null to fetch all display levels.
/////////////////
  public OrderAdjustmentDataBean[] getOrderAdjustmentDataBeans(Integer usageId, Integer displayLevelId)
  {
     String methodName = "getOrderAdjustmentDataBeans";
     
     try
     {
        // collect adjustment data beans matching specified criteria

        List orderAdjDBArrList = new ArrayList();
        OrderAdjustmentDataBean[] orderAdjDBArr = getOrderAdjustmentDataBeans();
        
        if (orderAdjDBArr == null || (usageId == null && displayLevelId == null)) 
        {
        	return orderAdjDBArr;
        }
        for (int i = 0; i < orderAdjDBArr.length; ++i)
        {
        	if ((usageId == null || usageId.equals( ((OrderAdjustmentAccessBean)orderAdjDBArr[i]).getCalculationUsageIdInEJBType() )) &&
        	    (displayLevelId == null || displayLevelId.equals( ((OrderAdjustmentAccessBean)orderAdjDBArr[i]).getDisplayLevelInEJBType() ) ))
        	{
        		orderAdjDBArrList.add(orderAdjDBArr[i]);
        	}
        }

        orderAdjDBArr = new OrderAdjustmentDataBean[orderAdjDBArrList.size()];
        orderAdjDBArrList.toArray(orderAdjDBArr);

		return orderAdjDBArr;	          

     }
     catch (Exception e)
     {
        com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName(), "getOrderAdjustmentDataBeans", new Object[] { e.toString() }, e);
        return null;
     }
  }

/////////////////
// Returns the order ID
// @return java.lang.String The string representation of order Id.
/////////////////
  public String getOrderId()
  {
    return orderId;
  }

/////////////////
// Returns the array of order item data beans, fetched directly so that deep fetch is supported.
// @return OrderItemDataBean[] An array of order item data beans.
// null is returned if the order items could not be retrieved.
/////////////////
  public OrderItemDataBean[] getOrderItemDataBeans()
  {
    String methodName = "getOrderItemDataBeans";

    if(!ibOrderItemsFetched)
    {
    	ibOrderItemsFetched = true;
    	
    	try
    	{
	    	// Fetch the order item access beans.
	    	OrderItemAccessBean orderItemAB = new OrderItemAccessBean();
	        Enumeration orderItemsAccessBeans = orderItemAB.findByOrder(new Long(orderId));

	    	Vector orderItemsTemp = new Vector();
			while(orderItemsAccessBeans.hasMoreElements())
			{
				orderItemAB = (OrderItemAccessBean)orderItemsAccessBeans.nextElement();
				orderItemsTemp.addElement(new OrderItemDataBean(orderItemAB));
			}

			orderItems = new OrderItemDataBean[orderItemsTemp.size()];
			if (orderItems.length > 0)
			{
				orderItemsTemp.copyInto(orderItems);
				// Since we are not calling super.getOrderItems at all, we must not forget to set the
				// command context to the order item data beans.			
				for (int i = 0; i < orderItems.length; i++)
				{
					orderItems[i].setCommandContext(commandContext);
				}	    				    			
				if (ibDeepFetch)
				{
					CatalogEntryDataBean[] catentries = fetchCatalogEntries(orderItems);
					for( int i = 0; i < orderItems.length; i++)
					{
						orderItems[i].setCatalogEntry(catentries[i]);
					}
				}
			}

    	}
    	catch (Exception e)
    	{
    	   com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getOrderItemDataBeans", new Object[] { e.toString() }, e);
          orderItems = null;
    	}

    }
    return orderItems;
  }

/////////////////
// Get the order item data beans as access beans.
// @return OrderItemAccessBean[] An array of order item access beans.
// null is returned if the order items could not be retrieved.
/////////////////
  public OrderItemAccessBean[] getOrderItems()
  {
    return getOrderItemDataBeans();
  }

/////////////////
// Returns the array of order level discount adjustments calculated by the Order Calculate command. 
// The adjustments are retrieved by looking up all order adjustments relating to this order.
/////////////////
  public OrderAdjustmentDataBean[] getOrderLevelDiscountOrderAdjustmentDataBeans()
  {
     return getOrderAdjustmentDataBeans(CalculationConstants.USAGE_DISCOUNT, CalculationConstants.DISPLAYLEVEL_ORDER);
  }

/////////////////
// Returns the purchase order number from Order Payment Method or an empty string.
// @return java.lang.String The string representation of the purchase order number.
/////////////////
  public String getPurchaseOrderNumber()
  { 
    String methodName = "getPurchaseOrderNumber";
    
    if(!ibPONumberFetched)
    {
      ibPONumberFetched = true;
      String buyerPurchaseOrderId;		
      
      try
      {
      	OrderPaymentMethodAccessBean orderPMAB = new OrderPaymentMethodAccessBean();
        java.util.Enumeration OPMs = orderPMAB.findByOrder(Long.valueOf(getOrderId()));
   
   		while (OPMs.hasMoreElements())
   		{
   		  orderPMAB = (OrderPaymentMethodAccessBean)OPMs.nextElement();
   		  buyerPurchaseOrderId = orderPMAB.getBuyerPurchaseOrderId();	
   		  if ( buyerPurchaseOrderId != null &&
   		       buyerPurchaseOrderId.length() > 0)
   		  { 		
   			BuyerPurchaseOrderAccessBean poaccessbean = new BuyerPurchaseOrderAccessBean();
  		    poaccessbean.setInitKey_buyerPurchaseOrderId(buyerPurchaseOrderId);      	  	  
  		    strPONumber = poaccessbean.getPurchaseOrderNumber();  
  		    break;
   		  }          		
   		}
   	  }
      catch(Exception e)
      {
   	    com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getPurchaseOrderNumber", new Object[] { e.toString() }, e);
        strPONumber = null;
      }     
    } 	
    return strPONumber;
  }

////////////////////
//Get the request properties.
////////////////////
	public com.ibm.commerce.datatype.TypedProperty getRequestProperties()
	{
		return this.iRequestProperties;
	}

/////////////////
// Get the store access bean against which a price is formatted.
/////////////////
    private StoreAccessBean getStoreAB()
    {     
    	try {
 	        if (iStoreAB == null)
 	        {
   	     	    if (commandContext == null)
   	     	    {
   	          		iStoreAB = new StoreAccessBean();
   					iStoreAB.setInitKey_storeEntityId(((OrderAccessBean)this).getStoreEntityId());
   	        	}
   	        	else
   			{
   	           		iStoreAB = commandContext.getStore(((OrderAccessBean)this).getStoreEntityIdInEJBType());
				}
 	     	} 	
    	} catch (Exception e) {}
    	return iStoreAB;
    }

/////////////////
// Returns the array of sub order access beans.
// @return com.ibm.commerce.order.objects.SubOrderAccessBean[] An array of sub order access beans.
// null is returned if the sub orders could not be retrieved.
/////////////////

  public SubOrderAccessBean[] getSubOrders()
  {
    String methodName = "getSubOrders";
    
    if(!ibSubOrdersFetched)
    {
      ibSubOrdersFetched = true;
      try
      {
        subOrders = super.getSubOrders();
      }
      catch (Exception e)
      {
         com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "getSubOrders", new Object[] { e.toString() }, e);
         subOrders = null;
      }
    }
    return subOrders;
  }

/////////////////
// Returns the SubTotal.
// @return PriceDataBean The SubTotal
/////////////////
	public PriceDataBean getSubTotal()
	{
		OrderItemAccessBean[] items = null;
		com.ibm.commerce.price.utils.MonetaryAmount totalAmount = null;
		com.ibm.commerce.price.utils.MonetaryAmount unitAmount = null;
		PriceDataBean totalDB = null;
	
   		items = getOrderItems();
   		if (items == null)
   		{
   		    return null;
   		}
   		
		StoreAccessBean storeAB = new StoreAccessBean();
		try
		{
			storeAB.setInitKey_storeEntityId(((OrderAccessBean)this).getStoreEntityId());
		}
		catch (Exception e){}
   		try {
			totalAmount = 
				new MonetaryAmount(new BigDecimal("0"), 
					((OrderAccessBean)this).getCurrency());
		} catch (Exception e) {}
		for (int i = 0; i < items.length; i++) {
			try {
				unitAmount = new MonetaryAmount(items[i].getPriceInEJBType(), ((OrderAccessBean)this).getCurrency());
				unitAmount = 
					unitAmount.multiply(
						new BigDecimal (items[i].getQuantityInEJBType().doubleValue()));
				CurrencyManager.getInstance().roundCustomized(unitAmount, storeAB);
				totalAmount = totalAmount.add (unitAmount);
			} catch (Exception e) {}
		}
		try {
			totalDB = new PriceDataBean(totalAmount, storeAB, getCommandContext().getLanguageId());
		} catch (Exception e) {}
		return totalDB;
	}

/*-------------------------------------------------------------------------
   Description:	get orderTax access bean amounts and it category name.
   		The order tax amount and tax category name is used
   		to construct the CategorizedMonetaryAmountsDataBean.
   		The dbAndNames is a hashtable object whose key is the tax category name
   		(or code) and value is the translated tax category name. The catAndAmounts
   		is a hashtable object whose key is the tax category name (or code) and its
   		value is tax amount.
   		The NullKey is not allow in the hash table.  
-------------------------------------------------------------------------*/

/////////////////
// Construct the CategorizedMonetaryAmountsDataBean by using the orderTaxes access bean.
// @return CategorizedMonetaryAmountsDataBean The CategorizedMonetaryAmountsDataBean object.
/////////////////
  
        public CategorizedMonetaryAmountsDataBean getTaxes() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
	{
		Hashtable dbAndNames = new Hashtable(16);
		Hashtable catAndAmounts = new Hashtable(16);
		Hashtable catAndAmountsDB = new Hashtable(16);
		CategorizedMonetaryAmountsDataBean categorizedMonetaryAmountsDataBean = null;
		String taxCategoryCode, taxCategoryCodeDB = null;
		BigDecimal BDecTaxAmount = null;
		MonetaryAmount mAmount = null;
		String taxCatDescDB = null;	

		/* Loop the order taxes access bean */
		Enumeration orderTaxes = new OrderTaxAccessBean().findByOrder(((OrderAccessBean)this).getOrderIdInEJBType());
		while (orderTaxes.hasMoreElements())
		{

			/* get tax amount and tax category from orderTaxAccessBean */ 
			OrderTaxAccessBean itemTax = (OrderTaxAccessBean) orderTaxes.nextElement();
			taxCategoryCode = itemTax.getTaxCategoryId();
			BDecTaxAmount = itemTax.getTaxAmountInEJBType();

			/* Initialize variables we need */
			taxCategoryCodeDB = null;
			taxCatDescDB = null;	
			TaxCategoryAccessBean taxCategoryAccessBean = new TaxCategoryAccessBean();
			taxCategoryAccessBean.setInitKey_nCategoryId(taxCategoryCode.toString());
			taxCategoryCodeDB = taxCategoryAccessBean.getName();

			TaxCategoryDescriptionAccessBean taxCategoryDescriptionAccessBean = new TaxCategoryDescriptionAccessBean();

			/* look up the description in the command context's language */
      			try
      			{
	        		taxCategoryDescriptionAccessBean.setInitKey_taxCategoryId(taxCategoryCode.toString());
	        		taxCategoryDescriptionAccessBean.setInitKey_languageId(commandContext.getLanguageId().toString()); 
	        		taxCatDescDB = taxCategoryDescriptionAccessBean.getDescription(); 
	      		}
	      		catch(ObjectNotFoundException e)
	      		{
	        		// The description doesn't exist in the specified language. 
				if (taxCategoryCodeDB != null)
				{
					dbAndNames.put(taxCategoryCodeDB.trim(), taxCategoryCodeDB.trim());					
				} 
				else
				{
					dbAndNames.put(taxCategoryCode.toString().trim(), taxCategoryCode.toString().trim());
				}				
	      		}

			/* a description was found */		
			if (taxCatDescDB != null)
			{
				/* store the description against the tax category name or code as key */
				if (taxCategoryCodeDB != null)
				{
					dbAndNames.put(taxCategoryCodeDB.trim(), taxCatDescDB.trim());					
				} 
				else
				{
					dbAndNames.put(taxCategoryCode.toString().trim(), taxCatDescDB.trim());
				}
			}
	    		
			/* prepare for catAndAmounts hashtable, its value is mAmount */
			mAmount = new MonetaryAmount(BDecTaxAmount, ((OrderAccessBean)this).getCurrency());
				
			/* store the mAmount against the tax category name or code as key */
			if (taxCategoryCodeDB != null)
			{
				catAndAmounts.put(taxCategoryCodeDB.trim(), mAmount);							
			}
			else
			{
				catAndAmounts.put(taxCategoryCode.toString().trim(), mAmount);		
			}
			/* Construct the CategorizedMonetaryAmountsDataBean */
			categorizedMonetaryAmountsDataBean = new CategorizedMonetaryAmountsDataBean(
					mAmount, getStoreAB(), getCommandContext().getLanguageId(), taxCategoryCodeDB, dbAndNames, catAndAmounts, catAndAmountsDB);			
			
			catAndAmounts = categorizedMonetaryAmountsDataBean.getCategorizedAmountsAndNames();
			catAndAmountsDB = categorizedMonetaryAmountsDataBean.getCategorizedAmountsDBAndNames();
		}
		return categorizedMonetaryAmountsDataBean;
	}

/////////////////
// Returns the total product price by summing up all the order items.
// @return java.math.BigDecimal The sum of all the order item unit prices multiplied by their quantity.
/////////////////
  public java.math.BigDecimal getTotalProductPriceBySumUp() throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException, com.ibm.commerce.exception.ECSystemException
  {
    BigDecimal total = BIG_DECIMAL_ZERO; 
    OrderItemAccessBean[] orderItemAccessBean = getOrderItems();
    if (orderItemAccessBean == null)
    {
      return total;
    }
    
    for (int i = 0; i < orderItemAccessBean.length; i++)
    {
 	    Double quantity = orderItemAccessBean[i].getQuantityInEJBType();
	    java.math.BigDecimal unitPrice = orderItemAccessBean[i].getPriceInEJBType();
	    total = total.add(unitPrice.multiply(new BigDecimal(quantity.toString())));
    }
 
    return total;
  }

/////////////////
//  Get whether this access bean is using deep fetch mode. 
/////////////////
  public boolean isDeepFetch()
  {
    return (ibDeepFetch);
  }

/////////////////
// Refreshes the order and checks whether it can be displayed.
/////////////////
  public void populate() throws Exception
  {
    super.refreshCopyHelper();

    checkOrder();
  }

////////////////////
//Set the command context.
////////////////////
	public void setCommandContext(com.ibm.commerce.command.CommandContext context)
	{
		commandContext = context;
	}

/////////////////
// Set whether this access bean will use deep fetch mode.
// By default this property is true.  Turn it off when the caller
// isn't going to reference the catalog entry for an order item.
/////////////////
  public void setDeepFetch(boolean aBoolean)
  {
    ibDeepFetchExplicitlySet = true;
    ibDeepFetch = aBoolean;
  }

/////////////////
// Set the Order Id and the initialization key.
/////////////////
   public void setOrderId( String oid )
   {
     orderId = oid;
     this.setInitKey_orderId(orderId);
   }

/////////////////
// Set the order items without initialization
// @param objectArray The order item data bean array to be set to order.
/////////////////
  public void setOrderItems(OrderItemDataBean[] objectArray)
  {
    ibOrderItemsFetched = true;
    orderItems = objectArray;
  }

/////////////////
// Set the order items without initialization
// @param objectArray The order item access bean array to be set to order.
/////////////////
  public void setOrderItems(OrderItemAccessBean[] objectArray)
  {
    String methodName = "setOrderItems";

    ibOrderItemsFetched = true;
    if (objectArray == null)
    {
      orderItems = null;
    }
    else
    {
       orderItems = new OrderItemDataBean[objectArray.length];
       try
       {
          for (int n=0; n < objectArray.length; ++n)
          {
             orderItems[n] = new OrderItemDataBean(objectArray[n]);
          }
       }
       catch (Exception e)
       {
          com.ibm.commerce.ras.ECMessageLog.out(com.ibm.commerce.ras.ECMessage._ERR_GENERIC, getClass().getName() , "setOrderItems", new Object[] { e.toString() }, e);
          orderItems = null;
       }
    }
  }

/////////////////
// Set the request properties.
/////////////////
	public void setRequestProperties(TypedProperty reqProp) throws CreateException, RemoteException, NamingException, FinderException
	{
		this.iRequestProperties = reqProp;
		if (orderId == null)
		{
		    orderId = reqProp.getString("orderId",null);
		    if (orderId != null)
		    {
		        this.setInitKey_orderId(orderId);
		    }
		}
		if (!ibDeepFetchExplicitlySet)
		{
			ibDeepFetch = reqProp.getBoolean(EC_DEEP_FETCH, true);
		}
	}

/////////////////
//  Set whether to perform security checks
/////////////////
  public void setSecurityCheck(boolean doCheck)
  {
	   securityCheck = doCheck;
  }

/////////////////
// Set the sub orders data bean without initialization.
// @param objectArray An array of common sub order access beans.
/////////////////

  public void setSubOrders(SubOrderAccessBean[] objectArray)
  {
    ibSubOrdersFetched = true;
    subOrders = objectArray;
  }
}
