package com.ibm.commerce.returns.commands;

import com.ibm.commerce.catalog.commands.ResolveSkuCmd;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.contract.objects.TermConditionAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemAccessBean;
import com.ibm.commerce.inventory.objects.ItemSpecificationAccessBean;
import com.ibm.commerce.inventory.objects.StoreItemAccessBean;
import com.ibm.commerce.inventory.objects.VersionSpecificationAccessBean;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderItemComponentAccessBean;
import com.ibm.commerce.order.utils.ResolveParameter;
import com.ibm.commerce.ordermanagement.objects.RMAAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAItemAccessBean;
import com.ibm.commerce.ordermanagement.objects.RMAItemComponentAccessBean;
import com.ibm.commerce.price.utils.Helper;
import com.ibm.commerce.price.utils.QuantityAmount;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.utils.TimestampHelper;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.ObjectNotFoundException;

// Return Item Base Command Bean
// Superclass extended by ReturnItemAddCmdImpl and ReturnItemUpdateCmdImpl
// Holds the common code and data for adding and updating Return Item(s).
public abstract class ReturnItemBaseCmdImpl extends ControllerCommandImpl
  implements ReturnItemAddCmd, ReturnItemUpdateCmd
{
  // Copyright notice.
  private static final String COPYRIGHT =
    "(c) Copyright Sample Vendor 2000,2001";

  // Class Name to be used when tracing.
  private static final String iClassName =
    ReturnItemBaseCmdImpl.class.getName();

  // Command's Response URL.
  private String iURL = null;

  // Id of RMA to which the Return Item(s) belong, as specified by the shopper.
  private String istrRMAId = null;

  // Command's RMA Access Bean.
  private RMAAccessBean iRMAAB = null; // RMA to which return item belongs.

  // Special RMA Id signaling a brand new RMA.
  private static final String cNewRMA = "**";

  // Values of catEntryId Parameter.
  protected Hashtable ihshCatentry_id = null;

  // Values of attrName Parameter.
  protected Hashtable ihshAttr_name = null;

  // Values of attrValue Parameter.
  protected Hashtable ihshAttr_value = null;

  // Values of receive Parameter.
  protected Hashtable ihshReceive = null;

  // Values of creditAdjustment Parameter.
  protected Hashtable ihshCreditAdjustment = null;

  // What kind of Parameter we are talking about right now:
  // Catentry_id, Orderitem_id, or RMAItem_id.
  protected Hashtable ihshKey = null;

  // Values of quantity Parameter.
  protected Hashtable ihshQuantity = null;

  // Values of UOM Parameter.
  protected Hashtable ihshUom = null;

  // Values of comment Parameter.
  protected Hashtable ihshComment = null;

  // Values of reason Parameter.
  protected Hashtable ihshReason = null;

  // RMAItemReasonId.
  protected Hashtable ihshReasonId = null;

  // Values of orderItemId Parameter.
  protected Hashtable ihshOrderitem_id = null;

  // Values of RMAItemId Parameter.
  protected Hashtable ihshRMAItem_id = null;

  // Integer used to signal Catalog Entry Id.
  private final static transient Integer cCatEntry = new Integer(1);

  // Current Timestamp.
  private Timestamp iTimestampNow = null;

  // Integer used to signal Order Item Id.
  private final static transient Integer cOrderItem = new Integer(2);

  // Integer used to signal Return Item Id.
  private final static transient Integer cRMAItem = new Integer(3);

  // String for RMA Id Parameter.
  private final static transient String STR_RMA_ID = "RMAId";

  // String for Out RMA Name Parameter.
  private final static transient String STR_OUT_RMA_NAME = "outRMAName";

  // String for receive Parameter.
  private final static transient String STR_RECEIVE = "receive";

  // Name of outRMAName parameter.
  private String iOutRMAName = null;

  // Refund (credit) Code.
  private final static transient String cREFUND = "REF";

  // Replacement Code.
  private final static transient String cREPLACE = "REP";

  // String for Catalog Entry Id parameters.
  protected final static String STR_CATENTRY_ID = "catEntryId";

  // String for Attribute Name parameters.
  protected final static String STR_ATTR_NAME = "attrName";

  // String for Attribute Value parameters.
  protected final static String STR_ATTR_VALUE = "attrValue";

  // String for Credit Adjustment parameters.
  private final static transient String STR_CREDIT_ADJ = "creditAdjustment";

  // Flag indicating whether command is being used by an administrator or not.
  private Boolean iIsAdminCommand = null;

  // Type identifier for Dynamic Kit.
  private final static transient String TYPE_DYNAMIC_KIT = "DNKT";

  // Type identifier for Static Kit.
  private final static transient String TYPE_STATIC_KIT = "STKT";

  // Required indicator for Order Item Component mandatory within Kit.
  private final static transient String COMPONENT_REQUIRED_YES = "Y";

  // Return Item being manipulated by this command.
  private RMAItemAccessBean iRMAItemAB = null;

  // Return Item instance used for EJB finds.
  private RMAItemAccessBean iRMAItemABForFinding = new RMAItemAccessBean();

  // List of Orders that are potential candidates of the "these Orders"
  // mentioned on the RMA after it has been created.
  private List iOrderList = null;

  // Catalog Entry of Type Product.
  private final static transient String CATENTRY_PRODUCT = "ProductBean";

  // Catalog Entry of Type Item.
  private final static transient String CATENTRY_ITEM = "ItemBean";

  // Term Conditions imposed by the Return Authorization.
  private TermConditionAccessBean[] iRMATCs = null;

  // Initializes a newly created ReturnItemBaseCmdImpl object.
  protected ReturnItemBaseCmdImpl()
  {
    super();
  } // ReturnItemBaseCmdImpl()

  // Add Return Item derived from Catalog Entry.
  // @exception ECException If Return Item could not be created.
  private void addFromCatEntry(Integer occurrence)
    throws ECException
  {
    String methodName = "addFromCatEntry";

    Long catEntryId = getCatEntryId(occurrence);
    ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName,
      "catEntry Id = " + catEntryId);

    Long[] arrIds = calcCatInfo(occurrence, catEntryId);
    Long itemId = arrIds[0]; Long itemSpcId = arrIds[1];

    Double quantity = getNormalizedQuantity(occurrence, itemId);

    RMAItemAccessBean rmaItemAB = null;
    RMAAccessBean rmaAB = getRMA();
    try {
      String currency = rmaAB.getCurrency();
      rmaItemAB = new RMAItemAccessBean(
        rmaAB.getRmaIdInEJBType(), cREFUND, quantity, itemId, currency,
        itemSpcId, getUserId(), getReasonId(occurrence));
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    // Set Inventory Quantity.
    setInvQuantity(rmaItemAB);

    // Set comment, credit adjustment and reason.
    updateRMAItem(occurrence, rmaItemAB);

    // Explode Return Item into its Components.
    explodeItemIntoComponents(occurrence, rmaItemAB, true);

    // Calculate Amounts of Credit it is eligible for.
    setAmounts(rmaItemAB, itemId, quantity);
    checkRefundAmount(rmaItemAB);
    autoApprove(rmaItemAB);

    commitRMAItem(rmaItemAB);

  } // addFromCatEntry()

  // Add Return Item derived from Order Item.
  // @exception ECException If Return Item could not be created.
  // @see #addFromCatEntry
  private void addFromOrderItem(Integer occurrence)
    throws ECException
  {
    String methodName = "addFromOrderItem";

    Long orderItemId = getOrderItemId(occurrence);
    ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName,
      "orderItem Id = " + orderItemId);

    OrderItemAccessBean orderItemAB = getOrderItemAB(orderItemId);
    if (!checkAccessToOrderItem(orderItemAB))
    {
      throw new ECApplicationException(
        ECMessage._ERR_ORD_ITEM_NOT_RETURNABLE, iClassName, methodName,
        ECMessageHelper.generateMsgParms(orderItemId));
    }

    RMAAccessBean rmaAB = getRMA();

    try
    {
      // Currency of Order Item must match the RMA's.
      String currency = orderItemAB.getCurrency();
      String callerCurrency = rmaAB.getCurrency();
      if (!currency.equals(callerCurrency))
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName,
          "currency of orderItemId " + orderItemId + " is not the same " +
          "as RMA");

        throw new ECApplicationException(
          ECMessage._ERR_ITEM_RMA_CURRENCY_MISMATCH, iClassName, methodName,
          ECMessageHelper.generateMsgParms(
            currency, rmaAB.getRmaId(), callerCurrency));
      }

      Long catEntryId = getCatEntryId(occurrence);

      // Find Buying Contract on Item.
      Long tradingId = orderItemAB.getContractIdInEJBType();

      // RMA.
      Long contractId = rmaAB.getTradingIdInEJBType();
      if (!tradingId.equals(contractId))
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName,
          "tradingId of orderItemId " + orderItemId + " is not the same " +
          "as RMA " + rmaAB.getRmaId());

        throw new ECApplicationException(
          ECMessage._ERR_ITEM_RMA_TRADING_MISMATCH, iClassName, methodName,
          ECMessageHelper.generateMsgParms(
            tradingId.toString(), contractId.toString(), rmaAB.getRmaId()));
      }

      Long memberId = orderItemAB.getMemberIdInEJBType();

      // Check for Return Term Conditions.
      TermConditionAccessBean[] returnTCs =
        MiscContract.getReturnTCs(contractId, commandContext, memberId);

      checkForTCs(returnTCs);

      // Check Compatibility with RMA's Term Conditions.
      TermConditionAccessBean[] rmaTCs = getRMATCs();

      if (!checkCompatibility(rmaTCs, returnTCs))
      {
        List rmaTCsAsString = new ArrayList();
        for (int rmaTCCount = 0; rmaTCCount < rmaTCs.length; rmaTCCount++)
        {
          rmaTCsAsString.add(rmaTCs[rmaTCCount].getReferenceNumberInEJBType());
        }

        List returnTCsAsString = new ArrayList();
        for (int returnTCCount = 0; returnTCCount < returnTCs.length;
          returnTCCount++)
        {
          returnTCsAsString.add(
            returnTCs[returnTCCount].getReferenceNumberInEJBType());
        }

        throw new ECApplicationException(
          ECMessage._ERR_ITEM_RMA_TERMS_MISMATCH, iClassName, methodName,
          ECMessageHelper.generateMsgParms(
            returnTCsAsString, rmaTCsAsString.toString(), rmaAB.getRmaId()));
      }

      RMAItemAccessBean rmaItemAB = null;
      Long itemId = null;
      Long itemSpcId = null;

      boolean partialKit = false;

      if (catEntryId != null)
      {
        // A single component of the Order Item is returned.
        partialKit = true;
        Long[] arrIds = calcCatInfo(occurrence, catEntryId);
        itemId = arrIds[0]; itemSpcId = arrIds[1];
        verifyPartialKit(orderItemAB, itemId);
      } else {
        itemId = orderItemAB.getCatalogEntryIdInEJBType();
        itemSpcId = orderItemAB.getItemSpecIdInEJBType();
      }

      Double quantity = getNormalizedQuantity(occurrence, itemId);

      rmaItemAB = new RMAItemAccessBean(
        rmaAB.getRmaIdInEJBType(), cREFUND, quantity, itemId,
        callerCurrency, itemSpcId, getUserId(), getReasonId(occurrence));
      rmaItemAB.setOrderItemsId(getOrderItemId(occurrence));

      // Set Inventory Quantity.
      setInvQuantity(rmaItemAB);

      // Set comment, credit adjustment and reason.
      updateRMAItem(occurrence, rmaItemAB);

      // Explode Return Item into its Components.
      explodeItemIntoComponents(occurrence, rmaItemAB, partialKit);

      // Calculate Amounts of Credit it is eligible for.
      if (partialKit)
      {
        setAmounts(rmaItemAB, itemId, quantity);
      } else {
        setAmounts(rmaItemAB, orderItemAB, quantity);
      }

      checkRefundAmount(rmaItemAB);
      autoApprove(rmaItemAB);

      commitRMAItem(rmaItemAB);

    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // addFromOrderItem()

  // Auto approve Return Item.
  // @see AutoApproveReturnItemCmd
  private void autoApprove(RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    AutoApproveReturnItemCmd aarmpiCmd = (AutoApproveReturnItemCmd)
      CommandFactory.createCommand(
        "com.ibm.commerce.returns.commands.AutoApproveReturnItemCmd",
        commandContext.getStoreId());
    aarmpiCmd.setCommandContext(commandContext);
    aarmpiCmd.setRMAItemAB(rmaItemAB);
    aarmpiCmd.setRMAAB(getRMA());
    aarmpiCmd.execute();
  } // autoApprove()

  // Calculate Item Information out of the Catalog Entry Information.
  // Resolve Catalog Entry Id to Item Id with Item Specification Id.
  // @param occurrence Occurrence of the input parameters.
  // @param catEntryId Catalog Entry Id.
  // @return Array consisting of Item Id and Item Specification Id.
  // @exception ECException When Catalog Entry Id could not be resolved.
  private Long[] calcCatInfo(Integer occurrence, Long catEntryId)
    throws ECException
  {
    // Catalog Entry must exist and be a Product or an Item.
    validateCatEntry(catEntryId);

    // Resolve to Item Information.
    // Find Item for attribute combination.
    ResolveSkuCmd skuCmd = (ResolveSkuCmd)
      CommandFactory.createCommand(
        "com.ibm.commerce.catalog.commands.ResolveSkuCmd", getStoreId());
    skuCmd.setAttributeNVPs(getAttributeNVP(occurrence));
    skuCmd.setProductId(catEntryId);
    skuCmd.setCommandContext(getCommandContext());
    skuCmd.execute();

    Long itemId = skuCmd.getItemId();
    Long itemSpcId = skuCmd.getItemSpecId();

    return new Long[] { itemId, itemSpcId };
  } // calcCatInfo()

  // Calculate currency and buying contract to be assigned to new RMA.
  private Object[] calcCurrencyAndTradingIdOfRMA()
    throws ECException
  {
    String methodName = "calcCurrencyAndTradingIdOfRMA";

    String currency = null;
    Long tradingId = null;

    // We take the currency and trading contract of the first order item
    // by default.
    try
    {
      if (ihshOrderitem_id != null)
      {
        String strId = null;
        Enumeration bIter = ihshOrderitem_id.elements();
        if (bIter.hasMoreElements())
        {
          strId = (String) bIter.nextElement();
          Long orderItemId = null;
          try {
            orderItemId = new Long(strId);
          } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("orderItemId",
              nfe.getMessage());
          }

          OrderItemAccessBean orderItemAB = getOrderItemAB(orderItemId);
          currency = orderItemAB.getCurrency();
          tradingId = orderItemAB.getContractIdInEJBType();
        }
      }

      if (tradingId == null)
      {
        // Check for trading agreements that belong to return term conditions
        TradingAgreementAccessBean CurrentTAs[] =
          commandContext.getCurrentTradingAgreements();

        if (CurrentTAs != null && CurrentTAs.length > 0)
        {
          TermConditionAccessBean TCs[] = null;
          for (int i = 0; i < CurrentTAs.length; i++)
          {
            TCs = MiscContract.getReturnTCs(
                    CurrentTAs[i].getTradingIdInEJBType(), commandContext,
                    commandContext.getUserId());

            if ((TCs != null) && (TCs.length >= 1))
            {
              tradingId = CurrentTAs[i].getTradingIdInEJBType();
            }
          }

          if (tradingId == null)
          {
            checkForTCs(TCs);
          }
        }
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    // Fallback to default if no other value was found.
    if (currency == null)
    {
      currency = commandContext.getCurrency();
    }

    Object[] newRMACurrencyAndTradingId = new Object[2];
    newRMACurrencyAndTradingId[0] = currency;
    newRMACurrencyAndTradingId[1] = tradingId;

    if (tradingId == null)
    {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        new Object[] {"contractId"});
    }

    return newRMACurrencyAndTradingId;
  } // calcCurrencyAndTradingIdOfRMA()

  // Calculate Quantity and Inventory Quantity of a Return Item Component
  // from the Return Item's quantities and the Order Item Component's.
  private List calcQuantities(OrderItemComponentAccessBean itemComponent,
    RMAItemAccessBean rmaItemAB)
    throws ECSystemException
  {
    String methodName = "calcQuantities";

    List arrQty = new ArrayList();
    try {
      arrQty.add(
        new Double(rmaItemAB.getQuantityInEJBType().doubleValue() *
          itemComponent.getCatalogQuantityInEJBType().doubleValue()));
      arrQty.add(
        new Integer(rmaItemAB.getInventoryQuantityInEJBType().intValue() *
        itemComponent.getInventoryQuantityInEJBType().intValue()));

      return arrQty;
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // calcQuantities()

  // Verify that Order Item may be returned.
  private boolean checkAccessToOrderItem(OrderItemAccessBean orderItemAB)
    throws ECException
  {
    CheckReturnItemInCorrectStateCmd crieCmd = (CheckReturnItemInCorrectStateCmd)
      CommandFactory.createCommand(
        "com.ibm.commerce.returns.commands.CheckReturnItemInCorrectStateCmd",
        commandContext.getStoreId());
    crieCmd.setCommandContext(commandContext);
    crieCmd.setOrderItemAB(orderItemAB);
    crieCmd.execute();

    return crieCmd.isOK();
  } // checkAccessToOrderItem()

  // Verifies whether the RMA's Return Term Conditions are compatible with
  // the Item's Return Term Conditions.
  private boolean checkCompatibility(
    TermConditionAccessBean[] rmaTCs, TermConditionAccessBean[] returnTCs)
    throws ECException
  {
    String methodName = "checkCompatibility";
    boolean compatible = false;

    if (rmaTCs == null)
    {
      compatible = true;
    } else {
      int counter = 0;
      try {
        if (rmaTCs.length == returnTCs.length)
        {
          for (int tcCount1 = 0; tcCount1 < rmaTCs.length; tcCount1++)
          {
            for (int tcCount2 = 0; tcCount2 < returnTCs.length; tcCount2++)
            {
              if (rmaTCs[tcCount1].getReferenceNumberInEJBType().equals(
                    returnTCs[tcCount2].getReferenceNumberInEJBType()))
              {
                ++counter; break;
              }
            }
          }
        }
      } catch (javax.ejb.CreateException ce) {
        throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
          iClassName, methodName, ce);
      } catch (javax.ejb.FinderException fe) {
        throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
      } catch (javax.naming.NamingException ne) {
        throw new ECSystemException(ECMessage._ERR_GENERIC,
          iClassName, methodName, ne);
      } catch (RemoteException re) {
        throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
          iClassName, methodName, re);
      }

      if (counter == rmaTCs.length)
      {
        compatible = true;
      }
    }

    return compatible;
  } // checkCompatibility()

  // Verify tradings contract and conditions are sufficient to allow
  // return.
  // @exception ECException If no Return Term Conditions were found.
  private void checkForTCs(TermConditionAccessBean[] TCs)
    throws ECException
  {
    String methodName = "checkForTCs";

    if ((TCs == null) || (TCs.length < 1))
    {
      throw new ECApplicationException(
        ECMessage._ERR_NO_RETURN_TERMCOND, iClassName, methodName,
        new Object[] {});
    }
  } // checkForTCs()

  // Verify that Return Item is specified for Return Authorization.
  // @param rmaItemAB Return Item to verify.
  // @exception ECException if Return Item is not part of the RMA.
  private void checkRMAOf(RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    String methodName = "checkRMAOf";

    try
    {
      String strRMAId = rmaItemAB.getRmaId();
      String callerId = iRMAAB.getRmaId();
      if (!callerId.equals(strRMAId))
      {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName,
          "RMA of RMA item " + rmaItemAB.getRmaItemId()
            + " is not the same as RMA Id = " + callerId);
        throw new InvalidParameterValueException("RMAItemId",
          rmaItemAB.getRmaItemId());
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // checkRMAOf()

  // Verify that the Return Item has a Refund (or credit) that is not
  // negative.
  // @exception ECException If Refund amount is negative.
  private void checkRefundAmount(RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    String methodName = "checkRefundAmount";

    try
    {
      BigDecimal adjustment = rmaItemAB.getAdjustmentInEJBType();
      BigDecimal credit = rmaItemAB.getCreditAmountInEJBType();
      BigDecimal adjCredit = rmaItemAB.getAdjustmentCreditInEJBType();

      credit = credit.add(adjCredit);
      credit = credit.add(adjustment);

      // Total credit must not be negative.
      if (credit.compareTo(Misc.BIGDECIMAL_ZERO) < 0)
      {
        throw new ECApplicationException(
          ECMessage._ERR_NEGATIVE_CREDIT_RETURN_ITEM, iClassName, methodName,
          new Object[] { rmaItemAB.getRmaItemId() });
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // checkRefundAmount()

  // Commit Return Item.
  private void commitRMAItem(RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    String methodName = "commitRMAItem";

    try
    {
      rmaItemAB.setLastUpdate(getTimestampNow());
      rmaItemAB.commitCopyHelper();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // commitRMAItem()

  // Convert given quantity of given Catalog Entry to Normalized Quantity.
  // Will only do so when a positive Quantity has actually been specified.
  // @param catEntryId Id of Catalog Entry.
  // @param quantity Quantity for which conversion is taking place.
  // @param UOM Unit of Measure of quantity, or null.
  // @return Normalized Quantity if one was specified.
  //         Else the quantity supplied.
  // @exception ECApplicationException when quantity cannot be converted
  //                                   for the given UOM.
  // @exception ECException When Normalized Quantity could not be calculated.
  private Double convertToNormalizedQuantity(Long catEntryId, Double quantity,
    String UOM)
    throws ECException
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, "convertToNormalizedQuantity");

    if (quantity == null || quantity <= 0)
      return quantity;

    try
    {
      // Convert quantity to normalized quantity
      CatalogEntryShippingAccessBean catEntryShipAB = Helper.getCatalogEntryShippingAB(catEntryId);

      if (UOM == null)
        quantity = new Double(Helper.createNormalizedQuantity(catEntryShipAB, quantity));
      else
        quantity = new Double(Helper.roundAndNormalizeQuantityAmount(catEntryShipAB,
        new QuantityAmount(quantity, UOM)));
    } catch (ECSystemException ese) {
      if (((ECException) ese).getErrorMessageKey().equals(
            ECMessage._ERR_NO_CONVERSION.toString()))
      {
        throw new ECApplicationException(
          ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
          "convertToNormalizedQuantity", new Object[] { "UOM="+UOM });
      } else { // ECMessage._ERR_NUMBER_FORMAT_EXCEPTION
        throw new ECSystemException(
          ECMessage._ERR_NUMBER_FORMAT_EXCEPTION,
          iClassName, "convertToNormalizedQuantity",
          ECMessageHelper.generateMsgParms(
            ECMessage._ERR_NUMBER_FORMAT_EXCEPTION, ese.getMessage()));
      }
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, "convertToNormalizedQuantity");

    return new Double(quantity.doubleValue());
  } // convertToNormalizedQuantity()

  // Create Return Item Component.
  // @param _rmaItemId ID of Return Item to which Component belongs.
  // @param _itemSpcId Item Specification ID of Return Item Component.
  // @param _quantity Quantity of Order Item Component being returned.
  // @param _invQuantity Inventory Quantity of Order Item Component being
  //                     returned.
  // @param _baseItemId Base Item Id of Return Item.
  // @param _catentryId Catalog Entry Id of Return Item Component.
  private void createAComponent(Integer occurrence, Long _rmaItemId,
    Long _itemSpcId, Double _quantity, Integer _invQuantity, Long _baseItemId,
    Long _catentryId)
    throws ECSystemException
  {
    String methodName = "createAComponent";

    try
    {
      RMAItemComponentAccessBean abRMAItemCompo = new RMAItemComponentAccessBean(
        _rmaItemId,                            // Return Item.
        _quantity,                             // Quantity.
        _itemSpcId);                           // Item Specification Id.

      String strRcv = getReceive(occurrence);
      if (strRcv == null)
      {
        strRcv = COMPONENT_REQUIRED_YES;
      }

      StoreItemAccessBean storeItemAB = new StoreItemAccessBean();
      storeItemAB.setInitKey_baseItemId(_baseItemId.toString());
      storeItemAB.setInitKey_storeentId(commandContext.getStoreId().toString());
      try { // Fall back to the Store Item of the Store Group.
        storeItemAB.refreshCopyHelper();
      } catch (ObjectNotFoundException onfe) {
        storeItemAB.setInitKey_baseItemId(_baseItemId.toString());
        storeItemAB.setInitKey_storeentId(
          commandContext.getStore().getStoreGroupId());
        storeItemAB.refreshCopyHelper();
      }

      if (storeItemAB.getReturnNotDesired().equals("Y"))
      {
        strRcv = "S"; // item designated as non-returnable.
      }

      abRMAItemCompo.setShouldReceive(strRcv);

      if (_catentryId != null)
      {
        abRMAItemCompo.setCatentryId(_catentryId);
      }

      abRMAItemCompo.setInventoryQuantity(_invQuantity);
      abRMAItemCompo.commitCopyHelper();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // createAComponent()

  // Create hashtable that remembers the type of Key that was entered.
  // @param hshKeys entries of key occurrences and their values.
  // @param type Integer signalling the type of key.
  // @param doRequireReasonAndQuantity Whether to be strict or not.
  // @exception InvalidParameterValueException incorrect input parameter.
  // @exception ParameterNotFoundException Parameter key not found in input.
  // @exception ECException When keys could not be validated.
  private void createAndCheckKeys(Set hshKeys, Integer type,
    boolean doRequireReasonAndQuantity)
    throws ECException
  {
    Iterator iter = hshKeys.iterator();
    while (iter.hasNext()) // Check for each of the entered keys.
    {
      Map.Entry pairs = (Map.Entry) iter.next();
      String key = (String) pairs.getValue();

      if (key == null || key.equals(""))
      {
        iter.remove();
        continue;
      }

      Integer occurrence = (Integer) pairs.getKey();

      if (doRequireReasonAndQuantity)
      {
        if (getReason(occurrence) == null)
        {
          throw new ParameterNotFoundException("reason");
        }
        if (getQuantity(occurrence) == null)
        {
          throw new ParameterNotFoundException("quantity");
        }
      }

      // Verify whether the parameters that have been entered have the right
      // format.
      validateInput(occurrence);

      // Input deemed adequate for road to creation.
      ihshKey.put(occurrence, type);
    }
  } // createAndCheckKeys()

  // Controller command switch method.
  // @return whether this is an Add command.
  protected abstract boolean doAdd();

  // Controller command switch method.
  // @return whether this is an Update command.
  protected abstract boolean doUpdate();

  // Explode non-kit Return Item into a single Component.
  // Note the following regarding quantity: the component
  // is assigned the same quantity as the Return Item itself.
  // @param occurrence Occurrence of Return Item that is being exploded.
  // @param rmaItemAB Return Item being exploded.
  // @param baseItemId Base Item Id of Return Item.
  // @exception ECSystemException Could not explode non-kit.
  private void explodeItem(Integer occurrence, RMAItemAccessBean rmaItemAB,
    Long baseItemId)
    throws ECSystemException
  {
    String methodName = "explodeItem";

    try
    {
      // Item Specification Id.
      Long itemSpcId = rmaItemAB.getItemSpcIdInEJBType();

      // Item returned as a whole.
      Double quantity = rmaItemAB.getQuantityInEJBType();
      // Item returned as a whole.
      Integer invQuantity = rmaItemAB.getInventoryQuantityInEJBType();

      Long catEntryId = rmaItemAB.getCatalogEntryIdInEJBType();

      // Item returned as a whole.
      createAComponent(occurrence, rmaItemAB.getRmaItemIdInEJBType(),
        itemSpcId, quantity, invQuantity, baseItemId, catEntryId);
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // explodeItem()

  // Explode Item into itself or into Kit and its Components.
  // Explode into kit only if all of the following statements are true:
  // <ul>
  // <li>Return Item refers to an Order Item and is not a partial kit.
  // <li>Item is a Dynamic Kit or Static Kit.
  // </ul>
  // @param occurrence Occurrence of Return Item who's Components are requested.
  // @param rmaItemAB Return Item.
  // @param partialKit Whether a single component of a kit is returned.
  // @exception ECException Could not Explode into Components.
  // @see RMAItemAccessBean
  private void explodeItemIntoComponents(Integer occurrence,
    RMAItemAccessBean rmaItemAB, boolean partialKit)
    throws ECException
  {
    String methodName = "explodeItemIntoComponents";

    try
    {
      Long itemSpcID = rmaItemAB.getItemSpcIdInEJBType();
      Long baseItemId = getBaseItemIdOf(itemSpcID);
      Long orderItemId = rmaItemAB.getOrderItemsIdInEJBType();

      if (orderItemId != null && !partialKit)
      {
        if (isKit(baseItemId))
        {
          explodeKit(occurrence, rmaItemAB, baseItemId);
        } else {
          explodeItem(occurrence, rmaItemAB, baseItemId);
        }
      } else {
        explodeItem(occurrence, rmaItemAB, baseItemId);
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // explodeItemIntoComponents()

  // Explode kit Return Item into its Components.
  // Generate a component for each required Order Item Component.
  // @param occurrence Occurrence of Return Item that is being exploded.
  // @exception ECException Could not explode kit.
  private void explodeKit(Integer occurrence, RMAItemAccessBean rmaItemAB,
    Long baseItemId)
    throws ECException
  {
    String methodName = "explodeKit";

    try
    {
      Long orderItemId = rmaItemAB.getOrderItemsIdInEJBType();
      Long rmaItemId = rmaItemAB.getRmaItemIdInEJBType();

      // Verify the Order Item exists and belongs to this Store.
      getOrderItemAB(orderItemId);

      OrderItemComponentAccessBean orderItemCompoAB =
        new OrderItemComponentAccessBean();

      Enumeration compoIter = orderItemCompoAB.findByOrderItemId(orderItemId);

      // Loop Order Item Components, create a new RMA Component for each
      //   required Order Item compo
      while (compoIter.hasMoreElements())
      {
        orderItemCompoAB = (OrderItemComponentAccessBean) compoIter.nextElement();

        List quantities = calcQuantities(orderItemCompoAB, rmaItemAB);
        Double quantity = (Double) quantities.get(0);
        Integer invQuantity = (Integer) quantities.get(1);

        Long catEntryId = orderItemCompoAB.getCatalogEntryIdInEJBType();

        if (orderItemCompoAB.getRequired().equals(COMPONENT_REQUIRED_YES))
        {
          createAComponent(occurrence,
            rmaItemId,                           // Return Item.
            orderItemCompoAB.getItemSpecificationIdInEJBType(),
            quantity,                            // Quantity.
            invQuantity,                         // Inv. quantity.
            baseItemId,                          // baseitem ID
            catEntryId);
        }
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // explodeKit()

  // Abstract method, filled in by Controller Commands Impl
  // (Add and Update).
  protected abstract void extendCommand()
    throws ECException;

  // Return Name Value Pairs that will be used as the attribute information
  // of the Return Item.
  // @param Occurrence of Return Item.
  protected Hashtable getAttributeNVP(Integer occurrence)
    throws InvalidParameterValueException
  {
    String[] attrNames = ResolveParameter.getStringArray(
      occurrence, ihshAttr_name);
    String[] attrValues = ResolveParameter.getStringArray(
      occurrence, ihshAttr_value);

    if (attrNames == null || attrValues == null)
    {
      return null;
    }

    int len = attrNames.length;

    if (attrValues.length < len)
    {
      len = attrValues.length;
    }

    if (len == 0)
    {
      return null;
    }

    Hashtable hshAtrId = new Hashtable();
    for (int i=0; i<len; i++)
    {
      try {
        Long.parseLong(attrNames[i]);
      } catch (NumberFormatException nfe) {
        throw new InvalidParameterValueException("attrName", nfe.getMessage());
      }
      hshAtrId.put(new Long(attrNames[i]), attrValues[i]);
    }

    return hshAtrId;
  } // getAttributeNVP()

  // Resolve Item Specification Id to Base Item Id.
  // @param itemSpcId Item Specification on the basis of which Item Id is
  //                  resolved.
  // @return Item Id belonging to Item Specification.
  // @exception ECSystemException When Item Id can not be determined.
  private Long getBaseItemIdOf(Long itemSpcId)
    throws ECSystemException
  {
    String methodName = "getBaseItemIdOf";

    Long baseItemId = null;
    try {
      ItemSpecificationAccessBean itemSpecAB =
        new ItemSpecificationAccessBean();
      itemSpecAB.setInitKey_itemspcId(itemSpcId.toString());
      baseItemId = itemSpecAB.getBaseItemIdInEJBType();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    return baseItemId;
  } // getBaseItemIdOf()

  // Return Catalog Entry Id or null if none was specified.
  // @param occurrence Occurrence of catEntryId Parameter.
  // @return Catalog Entry Id or null if Parameter was not given.
  // @exception InvalidParameterValueException
  //   If Parameter is not a valid number.
  protected Long getCatEntryId(Integer occurrence)
    throws InvalidParameterValueException
  {
    Long catEntryId = null;

    try {
      catEntryId = ResolveParameter.getLong(occurrence, ihshCatentry_id);
    } catch (NumberFormatException nfe) {
      throw new InvalidParameterValueException("catEntryId", nfe.getMessage());
    }

    return catEntryId;
  } // getCatEntryId()

  // Return comments to be added to Return Item and for which there was input.
  // @param occurrence Occurrence for which comments are extracted.
  // @return comments for Return Item, or null if none given.
  private String getComment(Integer occurrence)
  {
    return ResolveParameter.getString(occurrence, ihshComment);
  } // getComment()

  // Return Credit Adjustment to be added to Return Item and for which
  // there was input.
  // @param occurrence Occurrence for which credit adjustment is extracted.
  // @return Credit Adjustment of given occurrence, or null if none given.
  // @exception InvalidParameterValueException Credit Adjust is in invalid format.
  protected BigDecimal getCreditAdjustment(Integer occurrence)
    throws InvalidParameterValueException
  {
    String strCreditAdjust = ResolveParameter.getString(
      occurrence, ihshCreditAdjustment);

    if (strCreditAdjust == null)
    {
      return null;
    }

    try {
      return new BigDecimal(strCreditAdjust);
    } catch (NumberFormatException nfe) {
      throw new InvalidParameterValueException(STR_CREDIT_ADJ, nfe.getMessage());
    }
  } // getCreditAdjustment()

  // Abstract method.
  // Identifier of the concrete command, used when setting the RMA's state.
  protected abstract int getMe();

  // Normalize quantity belonging to product identified by Catalog Entry Id.
  // @param occurrence User-specified Catalog Entry occurrence.
  // @param catentryId User-specified Catalog Entry Id.
  protected Double getNormalizedQuantity(Integer occurrence, Long catentryId)
    throws ECException
  {
    Double quantity = getQuantity(occurrence);
    if (quantity != null)
    {
      quantity = convertToNormalizedQuantity(catentryId, quantity,
        getUOM(occurrence));
    }

    return quantity;
  } // getNormalizedQuantity()

  // Retrieve Order Item and verify that it belongs to the current Store.
  protected OrderItemAccessBean getOrderItemAB(Long orderItemId)
    throws ECException
  {
    String methodName = "getOrderItemAB";
  
    // OrderItem.
    OrderItemAccessBean orderItemAB = null;
    try
    {
      if(orderItemId != null)
      {
        orderItemAB = new OrderItemAccessBean();
        orderItemAB.setInitKey_orderItemId(orderItemId.toString());
        orderItemAB.refreshCopyHelper();
        
        if (!orderItemAB.getStoreIdInEJBType().equals(commandContext.getStoreId()))
        {
          ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName, "order item Id "
              + orderItemId + " not in store");
          throw new ECApplicationException(
            ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
            "getOrderItemAB", new Object[] {"orderItemId="+orderItemId});
        }
      }
      return orderItemAB;
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          "getOrderItemAB", ce);
    } catch (javax.ejb.ObjectNotFoundException onfe) {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        new Object[] {"orderItemId="+orderItemId});
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, iClassName,
          "getOrderItemAB", fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          "getOrderItemAB", ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          "getOrderItemAB", re);
    }
  } // getOrderItemAB()

  // Return Order Item Id or null if none was specified.
  // @param occurrence Occurrence of orderItemId Parameter.
  // @return Order Item Id or null if Parameter was not given.
  // @exception InvalidParameterValueException
  //   If Parameter is not a valid number.
  protected Long getOrderItemId(Integer occurrence)
    throws InvalidParameterValueException
  {
    Long orderItemId = null;

    try {
      orderItemId = ResolveParameter.getLong(occurrence, ihshOrderitem_id);
    } catch (NumberFormatException nfe) {
      throw new InvalidParameterValueException("orderItemId", nfe.getMessage());
    }

    return orderItemId;
  } // getOrderItemId()

  // Retrieve list of potential Orders which may be part of the RMA once
  // it has been created.
  // @see #iOrderList
  // @exception ECException if list could not be constructed.
  protected List getOrderList()
    throws ECException
  {
    String methodName = "getOrderList";

    if (iOrderList == null)
    {
      List arrOrderIds = null; // Ids of Orders.

      iOrderList = new ArrayList();

      Integer occurrence = null; // Occurrence of a parameter.
      Enumeration occurrenceIter = ihshKey.keys();
      Integer type = null;
      while (occurrenceIter.hasMoreElements())
      {
        occurrence = (Integer) occurrenceIter.nextElement();
        type = (Integer) ihshKey.get(occurrence);

        // Only Order that have Order Items referred to are candidates.
        if (doAdd() && type.equals(cOrderItem))
        {
          if (arrOrderIds == null)
          {
            arrOrderIds = new ArrayList();
          }

          // Add Order to list of Orders of which the Return Items
          // will be returned.
          Long orderId = null;

          try {
            Long orderItemId = getOrderItemId(occurrence);
            OrderItemAccessBean orderItemAB = getOrderItemAB(orderItemId);
            orderId = orderItemAB.getOrderIdInEJBType();

            if (!arrOrderIds.contains(orderId))
            {
              arrOrderIds.add(orderId);
              OrderAccessBean orderAB = new OrderAccessBean();
              orderAB.setInitKey_orderId(orderId.toString());

              iOrderList.add(orderAB);
            }
          } catch (InvalidParameterValueException ipve) {
            throw new ECApplicationException(
              ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
              ECMessageHelper.generateMsgParms(ipve.getParamName()));
          } catch (javax.ejb.CreateException ce) {
            throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
              iClassName, methodName, ce);
          } catch (javax.ejb.FinderException fe) {
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
              iClassName, methodName, fe);
          } catch (javax.naming.NamingException ne) {
            throw new ECSystemException(ECMessage._ERR_GENERIC,
              iClassName, methodName, ne);
          } catch (RemoteException re) {
            throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
              iClassName, methodName, re);
          }
        }
      }
    }

    return iOrderList;
  } // getOrderList()

  // Returns name which will be used for key-value pair which will contain
  // RMA Id. This will then be sent back in the response.
  // Key name will be retrieved from input parameter outRMAName.
  // @see #STR_OUT_RMA_NAME
  // @see #STR_RMA_ID
  private String getOutRMAName()
  {
    return iOutRMAName;
  } // getOutRMAName()

  // Return Quantity belonging to given occurrence that was found in command's
  // request parameters.
  // This value will be interpreted in the Unit of Measure given.
  // @param occurrence Occurrence for which quantity is extracted.
  // @return Quantity belonging to Catalog Entry Id of given occurrence.
  //         null if Quantity not found (no input parameter).
  // @exception InvalidParameterValueException
  //             If parameter was specified as an invalid number.
  protected Double getQuantity(Integer occurrence)
    throws InvalidParameterValueException
  {
    String strQuan = ResolveParameter.getString(occurrence, ihshQuantity);

    if (strQuan == null)
    {
      return null;
    }

    Double quantity = null;
    try {
      quantity = new Double(strQuan);
      Double MAX_QUANTITY = new Double(1E13);

      if (quantity >= MAX_QUANTITY)
      {
        throw new NumberFormatException("");
      }
    } catch (NumberFormatException nfe) {
      throw new InvalidParameterValueException("quantity", nfe.getMessage());
    }

    return quantity;
  } // getQuantity()

  // Return Access Bean of RMA, or create one when one was not required,
  // based on input parameter RMA Id.
  // @return RMA Access Bean embodying RMA with given RMA Id or RMA created
  //           for Return Item(s) from interface even though the shopper did
  //           not supply an RMA Id.
  protected RMAAccessBean getRMA()
    throws ECException
  {
    String methodName = "getRMA";

    if (iRMAAB == null) // Cache as much as possible.
    {
      String strRMAId = getStrRMAId();

      if (strRMAId == null)
      {
        return null;
      }

      if (doAdd() && isNewRMA())
      { // no existing RMA; create one by default.
        try {
          Timestamp ts = getTimestampNow();
          iRMAAB = new RMAAccessBean(getStoreId(), getUserId(), ts, ts);
        } catch (javax.ejb.CreateException ce) {
          throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
            iClassName, methodName, ce);
        } catch (javax.ejb.FinderException fe) {
          throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
            iClassName, methodName, fe);
        } catch (javax.naming.NamingException ne) {
          throw new ECSystemException(ECMessage._ERR_GENERIC,
            iClassName, methodName, ne);
        } catch (RemoteException re) {
          throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
            iClassName, methodName, re);
        }

        Object newRMACurrencyAndTradingId[] = calcCurrencyAndTradingIdOfRMA();
        Long tradingId = (Long) newRMACurrencyAndTradingId[1];
        iRMAAB.setCurrency((String) newRMACurrencyAndTradingId[0]);
        iRMAAB.setTradingId(tradingId);

        // Populate the new RMA with Org. and Member ID
        SetRMAOrganizationCmd setRMAOrgidCmd = (SetRMAOrganizationCmd)
          CommandFactory.createCommand(SetRMAOrganizationCmd.NAME,
            getStoreId());
        setRMAOrgidCmd.setCommandContext(getCommandContext());
        setRMAOrgidCmd.setRMAAB(iRMAAB);
        setRMAOrgidCmd.execute();

        setRMAState(iRMAAB, true);
      } else { // Finding RMA giving its RMA Id.
        iRMAAB = Misc.getAndValidateRMA(strRMAId, iClassName, getStoreId());
        setRMAState(iRMAAB, false);
      }
    }

    return iRMAAB;
  } // getRMA()

  // Retrieve Return Item.
  // @param rmaItemId Id of Return Item.
  // @return Return Item identified by given RMA Item Id.
  // @exception ECApplicationException when Return Item with that Id
  //                                   does not exist.
  private RMAItemAccessBean getRMAItemAB(Long rmaItemId)
    throws ECException
  {
    String methodName = "getRMAItemAB";

    RMAItemAccessBean rmaItemAB = null;

    try {
      if (
        iRMAItemAB != null &&
        // Remember and use cache.
        iRMAItemAB.getRmaItemIdInEJBType().equals(rmaItemId))
      {
        rmaItemAB = iRMAItemAB;
      }

      if (rmaItemAB == null)
      {
        try {
          // Lock row when we are going to update it.
          Enumeration bIter2 =
            iRMAItemABForFinding.findByRmaItemIdForUpdate(rmaItemId);
          if (bIter2.hasMoreElements())
          {
            // Only one element per Return Item Id.
            iRMAItemAB = (RMAItemAccessBean) bIter2.nextElement();
          } else {
            throw new ECApplicationException(
              ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
              "getRMAItemAB", new Object[] {"RMAItemId="+rmaItemId});
          }
        } catch (javax.ejb.ObjectNotFoundException onfe) {
          throw new ECApplicationException(
            ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
            "getRMAItemAB", new Object[] { "RMAItemId=" + rmaItemId });
        }
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          "getRMAItemAB", ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, "getRMAItemAB", fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          "getRMAItemAB", ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          "getRMAItemAB", re);
    }

    return iRMAItemAB;
  } // getRMAItemAB()

  // Return Return Item Id belonging to given occurrence.
  // @param occurrence Occurrence of RMAItemId Parameter.
  // @return Return Item Id, or null if Parameter was not given.
  // @throws ECApplicationException if Parameter is not a valid number.
  protected Long getRMAItemId(Integer occurrence)
    throws ECApplicationException
  {
    String methodName = "getRMAItemId";

    try {
      return ResolveParameter.getLong(occurrence, ihshRMAItem_id);
    } catch (NumberFormatException nfe) {
      String strRIId = ResolveParameter.getString(occurrence, ihshRMAItem_id);
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        new Object[] {"RMAItemId="+strRIId});
    }
  } // getRMAItemId()

  // Return Return Term Conditions associated with RMA Access Bean.
  private TermConditionAccessBean[] getRMATCs()
    throws ECException
  {
    String methodName = "getRMATCs";

    if (iRMATCs == null)
    {
      try
      {
        RMAAccessBean rmaAB = getRMA();
        Long callerMemberId = MiscContract.getMemberIfForPolicy(rmaAB);
        Long tradingId = rmaAB.getTradingIdInEJBType();

        if (callerMemberId != null)
        {
          iRMATCs = MiscContract.getReturnTCs(
            tradingId, commandContext, callerMemberId);
        }
      } catch (javax.ejb.CreateException ce) {
        throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
            methodName, ce);
      } catch (javax.ejb.FinderException fe) {
        throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
      } catch (javax.naming.NamingException ne) {
        throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
            methodName, ne);
      } catch (RemoteException re) {
        throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
            methodName, re);
      }
    }

    return iRMATCs;
  } // getRMATCs()

  // Return Reason belonging to given occurrence that was found in command's
  // request parameters.
  // @param occurrence Occurrence for which Reason is extracted.
  // @return  Reason belonging to given occurrence.
  //          null if Reason not found (no input parameter).
  protected String getReason(Integer occurrence)
  {
    return ResolveParameter.getString(occurrence, ihshReason);
  } // getReason()

  // Return Return Reason Id belonging to given occurrence that was found in the
  // command's request parameters.
  // These values have already been resolved to their Id in the setter.
  // @see #setReasonId
  // @param occurrence Occurrence for which the resolved Id is extracted.
  // @return Reason Id belonging to Catalog Entry Id of given occurrence.
  //         null if that item was returned without a reason.
  protected Integer getReasonId(Integer occurrence)
  {
    if (ihshReasonId == null)
      return null;

    return (Integer) ihshReasonId.get(occurrence);
  } // getReasonId()

  // Return receive value belonging to given occurrence that was found
  // in the command's request parameters.
  // @param occurrence Occurrence for which receive value is extracted.
  // @return receive value of given occurrence, or null if it was not
  //         given or empty.
  protected String getReceive(Integer occurrence)
  {
    String reason = ResolveParameter.getString(occurrence, ihshReceive);

    if (reason != null && reason.length() < 1)
    {
      reason = null;
    }

    return reason;
  } // getReceive()

  // Return Store Group Id of the command's Store.
  // @return Store Group Id.
  // @exception ECSystemException When Store could not be retrieved.
  private Integer getStoreGroup()
    throws ECSystemException
  {
    String methodName = "getStoreGroup";

    try
    {
      return getCommandContext().getStore().getStoreGroupIdInEJBType();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // getStoreGroup()

  // Return String RMA Id.
  private String getStrRMAId()
  {
    return istrRMAId;
  } // getStrRMAId()

  private Timestamp getTimestampNow()
  {
    if (iTimestampNow == null)
    {
      iTimestampNow = TimestampHelper.systemCurrentTimestamp();
    }

    return iTimestampNow;
  } // getTimestampNow()

  // Return UOM belonging to given occurrence that was found in command's
  // request parameters.
  // @param occurrence Occurrence for which UOM is extracted.
  // @return  UOM belonging to Catalog Entry Id of given occurrence.
  //             null if UOM not found (no input parameter).
  protected String getUOM(Integer occurrence)
  {
    return ResolveParameter.getString(occurrence, ihshUom);
  } // getUOM()

  // Return Command Response URL.
  private String getURL()
  {
    return iURL;
  } // getURL()

  // Return Access Bean of either newly created RMA or RMA which was updated.
  protected RMAAccessBean getUpdateRMA()
    throws ECException
  {
    String methodName = "getUpdateRMA";

    if (iRMAAB == null)
    {
      RMAItemAccessBean rmaItemAB = null;

      Integer occurrence = null;
      Enumeration occIter = ihshKey.keys();
      Integer orderType = null;
      Long rmaItemId = null;
      while(occIter.hasMoreElements())
      {
        occurrence = (Integer) occIter.nextElement();
        orderType = (Integer) ihshKey.get(occurrence);
        if (orderType.equals(cRMAItem))
        {
          rmaItemId = getRMAItemId(occurrence);
          break;
        }
      }

      try {
        if (rmaItemId != null)
        {
          rmaItemAB = getRMAItemAB(rmaItemId);
          setStrRMAId(rmaItemAB.getRmaId());
        }
      } catch (javax.ejb.CreateException ce) {
        throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
          iClassName, methodName, ce);
      } catch (javax.ejb.FinderException fe) {
        throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
      } catch (javax.naming.NamingException ne) {
        throw new ECSystemException(ECMessage._ERR_GENERIC,
          iClassName, methodName, ne);
      } catch (RemoteException re) {
        throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
          iClassName, methodName, re);
      }

      // Load RMA belonging to the Return Item.
      getRMA();
    }

    return iRMAAB;
  } // getUpdateRMA()

  // Is Shopper issuing this command a administrative User?
  protected boolean isAdminCommand()
  {
    if (iIsAdminCommand == null)
    {
      iIsAdminCommand = new Boolean(
        requestProperties.getString("forUserId", null) != null ||
        requestProperties.getString("forUser", null) != null);
    }

    return iIsAdminCommand.booleanValue();
  } // isAdminCommand()

  /**
   *  Buyer is allowed to return the Catalog Entry even without providing
   *  an OrderItemId.
   *  Overwrite in subclasses based on implementor's own needs.
   *  @return <code>true</code> when allowed to return.
   */
  protected boolean isCatEntryWithoutOrderItemReturnAllowedForShopper()
  {
    return true;
  } // isCatEntryWithoutOrderItemReturnAllowedForShopper

  // Verify whether the Item of the Return Item is a Kit
  // (Static or Dynamic).
  // @param rmaItemAB determine whether its Item is a kit.
  // @return  <code>true</code> when Item is a kit.
  //          <code>false</code> when Item is not a kit.
  // @exception ECSystemException When Item could not be determined.
  private boolean isKit(RMAItemAccessBean rmaItemAB)
    throws ECSystemException
  {
    String methodName = "isKit";

    try {
      return isKit(getBaseItemIdOf(rmaItemAB.getItemSpcIdInEJBType()));
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // isKit()

  // Verify whether baseItem is a Kit (Static or Dynamic).
  // @param baseItemId whose itemTypeId needs to be determined.
  // @return <code>true</code> when Base Item is a kit.
  //         <code>false</code> when Base Item is not a kit.
  // @exception ECSystemException When Base Item could not be determined.
  private boolean isKit(Long baseItemId)
    throws ECSystemException
  {
    String methodName = "isKit";

    try {
      BaseItemAccessBean baseItemAB = new BaseItemAccessBean();
      baseItemAB.setInitKey_baseItemId(baseItemId.toString());
      String itemTypeId = baseItemAB.getItemTypeId();
      return (itemTypeId.equals(TYPE_DYNAMIC_KIT) ||
        itemTypeId.equals(TYPE_STATIC_KIT));
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // isKit()

  // Determine whether to update existing RMA or to create a new RMA.
  protected boolean isNewRMA()
  {
    return (getStrRMAId().equals(cNewRMA));
  } // isNewRMA()

  // Performs the command's main operation.
  // {@see com.ibm.commerce.command.ECCommand#performExecute}
  // @exception ECException when execute method failed.
  public void performExecute()
    throws ECException
  {
    String methodName = "performExecute";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    super.performExecute();

    if (iOrderList != null)
    {
      iOrderList.clear();
      iOrderList = null;
    }

    try {
      int addCnt = 0;

      Integer occurrence;
      Enumeration occIter = ihshKey.keys();
      while (occIter.hasMoreElements())
      {
        occurrence = (Integer) occIter.nextElement();
        Integer orderType = (Integer) ihshKey.get(occurrence);

        if (doAdd())
        {
          // orderItemId is core key.
          if (orderType.equals(cOrderItem))
          {
            addFromOrderItem(occurrence);
            ++addCnt;
          } else if ((isAdminCommand() ||
            isCatEntryWithoutOrderItemReturnAllowedForShopper()) &&
              orderType.equals(cCatEntry)) {
            addFromCatEntry(occurrence);
            ++addCnt;
          }
        }

        if (doUpdate())
        { // doUpdate: rmaItemId is core key.
          if (orderType.equals(cRMAItem))
          {
            updateRMAItem(occurrence);
          }
        }
      }

      if (doAdd() && addCnt > 0)
      {
        updateRMA(); // Update RMA Time Stamp.
      }

      if (doUpdate())
      {
        updateRMA(); // Update RMA timestamp.
      }
    } catch (InvalidParameterValueException ipve) {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        ECMessageHelper.generateMsgParms(ipve.getParamName()));
    }

    redirectToURL();

    extendCommand();

    iRMAAB = null;

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // performExecute()

  // Redirect to URL.
  // Set Responseproperties.
  // @exception ECException When redirection could not take place.
  private void redirectToURL()
    throws ECException
  {
    String methodName = "redirectToURL";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    try {
      responseProperties = new TypedProperty();
      responseProperties.put("viewTaskName", "RedirectView");

      String userInputValueRMA = getOutRMAName();
      if (userInputValueRMA == null || userInputValueRMA.length() < 1)
      {
        // Default.
        userInputValueRMA = STR_RMA_ID;
      }

      RMAAccessBean rmaAB = getRMA();
      if (rmaAB != null)
      {
        responseProperties.put(userInputValueRMA, rmaAB.getRmaId());
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          methodName, re);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // redirectToURL()

  // Reset every instance variable to null
  // so the same Command Instance can be used
  // for a new request.
  // Basically a recycled instance.
  public void reset()
  {
    ihshAttr_name = null;
    ihshAttr_value = null;
    ihshCatentry_id = null;
    ihshComment = null;
    ihshCreditAdjustment = null;
    ihshKey = null;
    ihshOrderitem_id = null;
    ihshQuantity = null;
    ihshReason = null;
    ihshReasonId = null;
    ihshReceive = null;
    ihshRMAItem_id = null;
    ihshUom = null;
    iIsAdminCommand = null;
    iOrderList = null;
    iOutRMAName = null;
    iRMAAB = null;
    iRMAItemAB = null;
    iRMATCs = null;
    istrRMAId = null;
    iTimestampNow = null;
    iURL = null;
  } // reset()

  // Calculate CreditAmount, ShippingCreditAmount and TaxCredit
  // for Return Item via CalculateReturnItemCreditCmd
  // when corresponding Order Item is known.
  // @see CalculateReturnItemCreditCmd
  private void setAmounts(RMAItemAccessBean rmaItemAB,
    OrderItemAccessBean orderItemAB, Double quantity)
    throws ECException
  {
    String methodName = "setAmounts";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
    CalculateReturnItemCreditCmd calculateReturnItemCreditCmd =
      (CalculateReturnItemCreditCmd)
        CommandFactory.createCommand(
          "com.ibm.commerce.returns.commands.CalculateReturnItemCreditCmd",
          commandContext.getStoreId());
    calculateReturnItemCreditCmd.setCommandContext(commandContext);
    calculateReturnItemCreditCmd.setOrderItemAB(orderItemAB);
    calculateReturnItemCreditCmd.setQuantity(quantity);
    calculateReturnItemCreditCmd.setRMAItemAB(rmaItemAB);
    calculateReturnItemCreditCmd.setRMAAB(getRMA());
    calculateReturnItemCreditCmd.execute();

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

  } // setAmounts()

  // Calculate CreditAmount, ShippingCreditAmount and TaxCredit
  // for Return Item, via its Order Item when that refers to the same
  // Catalog Entry, else via the Catalog Entry alone.
  private void setAmounts(RMAItemAccessBean rmaItemAB, Double quantity)
    throws ECException
  {
    String methodName = "setAmounts";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    try
    {
      boolean applied = false;

      Long rmaItemsCatentryId = rmaItemAB.getCatalogEntryIdInEJBType();
      Long ordersId = rmaItemAB.getOrderItemsIdInEJBType();

      if (ordersId != null)
      {
        OrderItemAccessBean orderItemAB = new OrderItemAccessBean();
        orderItemAB.setInitKey_orderItemId(rmaItemAB.getOrderItemsId());

        if (orderItemAB.getCatalogEntryIdInEJBType()
              .equals(rmaItemsCatentryId))
        {
          // set Amounts via OrderItemAB.
          setAmounts(rmaItemAB, orderItemAB, quantity);
          applied = true;
        }
      }

      if (!applied)
      {
        // OrderItemsId is not set or OrderItemsId differs.
        setAmounts(rmaItemAB, rmaItemsCatentryId, quantity);
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

  } // setAmounts()

  // Calculate CreditAmount, ShippingCreditAmount and TaxCredit
  // for Return Item via CalculateReturnItemCreditForCatEntryCmd
  // when only Product is known.
  // @see CalculateReturnItemCreditForCatEntryCmd
  private void setAmounts(RMAItemAccessBean rmaItemAB, Long catEntryId,
    Double quantity)
    throws ECException
  {
    String methodName = "setAmounts";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
    CalculateReturnItemCreditForCatEntryCmd crCmd =
      (CalculateReturnItemCreditForCatEntryCmd)
      CommandFactory.createCommand(
        "com.ibm.commerce.returns.commands.CalculateReturnItemCreditForCatEntryCmd",
        commandContext.getStoreId());
    crCmd.setCommandContext(commandContext);
    crCmd.setCatEntryId(catEntryId);
    crCmd.setQuantity(quantity);
    crCmd.setRMAItemAB(rmaItemAB);
    crCmd.setRMAAB(getRMA());
    crCmd.execute();

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // setAmounts()

  // Calculate Inventory Quantity.
  // Need both Item Specification quantity and quantity of Item in one
  // Item Specification.
  // Use method in misc. class to do that.
  private void setInvQuantity(RMAItemAccessBean rmaItemAB)
    throws ECSystemException
  {
    String methodName = "setInvQuantity";

    try {
      rmaItemAB.setInventoryQuantity(
        Misc.calculateInventoryQuantity(
          rmaItemAB.getQuantityInEJBType(),
          rmaItemAB.getCatalogEntryIdInEJBType(),
          rmaItemAB.getItemSpcIdInEJBType(),
          iClassName));
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // setInvQuantity()

  // Set Name under which to place RMA Id in response.
  // @param outRMAName String key name used in response to place RMA Id.
  // @see #getOutRMAName
  private void setOutRMAName(String outRMAName)
  {
    this.iOutRMAName = outRMAName;
  } // setOutRMAName()

  // Set (adjusted) Quantity for Return Item at given occurrence.
  // @param occurrence Occurrence for which quantity needs to be changed.
  // @param quantity Quantity to be assigned to occurrence.
  private void setQuantity(Integer occurrence, Double quantity)
  {
    // Update the hash table
    ihshQuantity.put(occurrence, quantity.toString());
  } // setQuantity()

  // Set quantity of Return Item Component.
  // @param rmaItemComponentAB Component whose quantity will be set.
  // @param arrOrderItemComponents Quantity of Order Item Component will be
  //   mutliplied with Quantity of Return Item.
  // @param rmaItemAB Return Item to which Component belongs.
  // @exception ECSystemException when quantities could not be calculated.
  private void setQuantityOf(
    RMAItemComponentAccessBean rmaItemComponentAB,
    List arrOrderItemComponents,
    RMAItemAccessBean rmaItemAB)
    throws ECSystemException
  {
    String methodName = "setQuantityOf";

    try {
      // Determine the Order Item Component corresponding with Return
      // Item Component.
      Long itemSpcid = rmaItemComponentAB.getItemSpcIdInEJBType();

      OrderItemComponentAccessBean orderItemCompoAB = null;

      Iterator componentIter = arrOrderItemComponents.iterator();
      while (componentIter.hasNext())
      {
        orderItemCompoAB = (OrderItemComponentAccessBean) componentIter.next();
        if (orderItemCompoAB.getItemSpecificationIdInEJBType().equals(itemSpcid))
        {
          componentIter.remove();
          break;
        }
      }


      // Quantity is calculated by multiplying:
      //    requested quantity of returning Item
      //    &
      //    Quantity of Order Item Component belonging to Return Item
      //      Component.
      List arrQty = calcQuantities(orderItemCompoAB, rmaItemAB);

      // Set calculated quantities for Return Item Component.
      rmaItemComponentAB.setQuantity((Double) arrQty.get(0));
      // Set calculated inventory quantity for Return Item Component.
      rmaItemComponentAB.setInventoryQuantity((Integer) arrQty.get(1));
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }
  } // setQuantityOf()

  // Set RMA's state and mark the RMA as not prepared.
  // @param rmaAB Return Authorization whose state is to be set.
  // @param isNew Indicates if this is a new RMA.
  private void setRMAState(RMAAccessBean rmaAB, boolean isNew)
    throws ECException
  {
    String methodName = "setRMAState";

    Misc.setRMAState(rmaAB, isNew, iClassName, getMe());

    // Mark RMA as being unprepared.
    rmaAB.setPrepared("N");
  } // setRMAState()

  // Set Return Reason Id resolved to a corresponding value
  // found as Return Reason Id based on entered Reason.
  // @param occurrence Occurrence of Return Reason Id for which info is
  //                   supplied.
  // @param reasonId Id of Return Reason.
  // @see #validateInput
  private void setReasonId(Integer occurrence, Integer reasonId)
  {
    // Update the hash table
    if (ihshReasonId == null)
    {
      ihshReasonId = new Hashtable();
    }

    ihshReasonId.put(occurrence, reasonId);
  } // setReasonId()

  // Retrieves input parameters from the request
  // and place it into an appropriate member variable.
  // @param requestProperties This object carries input parameters
  //        from the request.
  public void setRequestProperties(TypedProperty requestProperties)
    throws ECApplicationException
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, "setRequestProperties");

    super.requestProperties = requestProperties;

    if (doAdd())
    {
      ihshOrderitem_id = ResolveParameter.resolveValues(
        "orderItemId", super.requestProperties, false);
      ihshCatentry_id = ResolveParameter.resolveValues(
        STR_CATENTRY_ID, requestProperties, false);

      ihshAttr_name = ResolveParameter.resolveValues(
        STR_ATTR_NAME, requestProperties, true);
      ihshAttr_value = ResolveParameter.resolveValues(
        STR_ATTR_VALUE, requestProperties, true);
    }

    if (doUpdate())
    {
      ihshRMAItem_id = ResolveParameter.resolveValues(
        "RMAItemId", super.requestProperties, false);
    }

    ihshQuantity = ResolveParameter.resolveValues(
      "quantity", super.requestProperties, false);
    ihshComment = ResolveParameter.resolveValues("comment",
      super.requestProperties, false);
    ihshUom = ResolveParameter.resolveValues("UOM",
      super.requestProperties, false);
    ihshReason = ResolveParameter.resolveValues(
      "reason", super.requestProperties, false);

    if (isAdminCommand())
    {
      if (doUpdate())
      {
        ihshReceive = ResolveParameter.resolveValues(STR_RECEIVE,
          super.requestProperties, false);
      }

      ihshCreditAdjustment = ResolveParameter.resolveValues(STR_CREDIT_ADJ,
        super.requestProperties, false);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, "setRequestProperties");
  } // setRequestProperties()

  // Set String RMA Id.
  private void setStrRMAId(String strRMAId)
  {
    this.istrRMAId = strRMAId;
  } // setStrRMAId()

  // Set Command Response URL.
  // @param strURL Command Response URL.
  private void setURL(String strURL)
  {
    this.iURL = strURL;
  } // setURL()

  // Determine Item Specification Id based on given Version Specification Id.
  // @param versionSpcId Version Specification Id.
  // @return Item Specification Id of the Version Specification.
  // @exception ECSystemException When Version Specification could not be
  //   retrieved.
  private Long translateToItemSpcId(Long versionSpcId)
    throws ECSystemException
  {
    String methodName = "translateToItemSpcId";

    try
    {
      VersionSpecificationAccessBean versionSpecAB =
        new VersionSpecificationAccessBean();
      versionSpecAB.setInitKey_versionSpcId(versionSpcId.toString());

      return versionSpecAB.getItemSpcIdInEJBType();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          methodName, re);
    }
  } // translateToItemSpcId()

  // Update RMA and set last updated time-stamp.
  // @see #updateRMA(RMAAccessBean)
  // @exception ECException when could not be updated.
  private void updateRMA()
    throws ECException
  {
    String methodName = "updateRMA()";

    updateRMA(getRMA());
  } // updateRMA()

  // Update RMA and set last updated time-stamp.
  // @param rmaAB Access Bean of required RMA.
  // @see RMAAccessBean
  // @exception ECException when could not be updated.
  private void updateRMA(RMAAccessBean rmaAB)
    throws ECException
  {
    String methodName = "updateRMA";

    try
    {
      rmaAB.setLastUpdate(getTimestampNow());
      rmaAB.commitCopyHelper();
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          methodName, re);
    }
  } // updateRMA()

  // Update Return Item.
  // @param occurrence Occurrence for which Return Item needs to be updated.
  // @exception ECException
  private void updateRMAItem(Integer occurrence)
    throws ECException
  {
    String methodName = "updateRMAItem";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    RMAItemAccessBean rmaItemAB = null;

    Double originalQuantity = null;

    try
    {
      Long rmaItemId = getRMAItemId(occurrence);
      rmaItemAB = getRMAItemAB(rmaItemId);

      // Verify that item can still be changed.
      if (rmaItemAB.getCreditDateInEJBType() != null)
      {
        throw new ECApplicationException(
          ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
          new Object[] {"RMAItemId="+rmaItemId});
      }

      // Check that Return Item belongs to this RMA.
      checkRMAOf(rmaItemAB);

      // Check new value for quantity, if required.
      Double normalizedQuantity = getNormalizedQuantity(occurrence,
        rmaItemAB.getCatalogEntryIdInEJBType());

      if (normalizedQuantity != null)
      {
        // Set Return Item quantity.
        rmaItemAB.setQuantity(normalizedQuantity);
        // Set Inventory Quantity.
        setInvQuantity(rmaItemAB);
      }

      originalQuantity = rmaItemAB.getQuantityInEJBType();

      updateRMAItemComponents(occurrence, rmaItemAB);
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    // Set new values, if required.
    updateRMAItem(occurrence, rmaItemAB);

    setAmounts(rmaItemAB, originalQuantity);
    checkRefundAmount(rmaItemAB);
    autoApprove(rmaItemAB);

    commitRMAItem(rmaItemAB);

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // updateRMAItem()

  // Apply comment, credit adjustment and reason to a Return Item.
  // @param occurrence Occurrence for which specifics can be extracted.
  // @param rmaItemAB Return Item that will have settings applied.
  // @exception ECException
  private void updateRMAItem(Integer occurrence, RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    String methodName = "updateRMAItem(2)";

    // Update comments.
    String comment = getComment(occurrence);

    if (comment != null)
    {
      rmaItemAB.setComments(comment);
    }

    BigDecimal creditAdjust = getCreditAdjustment(occurrence);
    if (creditAdjust != null)
    {
      rmaItemAB.setAdjustment(creditAdjust);
    }

    Integer reasonId = getReasonId(occurrence);
    if (reasonId != null)
    {
      rmaItemAB.setRtnReasonId(reasonId);
    }
  } // updateRMAItem()

  // Update Return Item Components.
  // @param occurrence Occurrence of Return Item whose components will
  //               be updated.
  // @param rmaItemAB Return Item whose components need to be updated.
  // @exception ECException
  private void updateRMAItemComponents(Integer occurrence,
    RMAItemAccessBean rmaItemAB)
    throws ECException
  {
    String methodName = "updateRMAItemComponents";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    try {
      Double quantity = getQuantity(occurrence);
      String shouldReceive = getReceive(occurrence);
      Long rmaItemId = getRMAItemId(occurrence);


      if (quantity != null || shouldReceive != null)
      {
        // Lock the components when they are going to be updated.
        Enumeration compoIter =
          new RMAItemComponentAccessBean().findByRmaItemIdForUpdate(rmaItemId);

        boolean useQuantity = false;

        List arrOrderComponents = null;
        if (quantity != null)
        {
          useQuantity = isKit(rmaItemAB);

          if (useQuantity)
          {
            Enumeration componentIter =
              new OrderItemComponentAccessBean().findByOrderItemId(
              rmaItemAB.getOrderItemsIdInEJBType());

            arrOrderComponents = new ArrayList();

            while (componentIter.hasMoreElements())
            {
              arrOrderComponents.add(componentIter.nextElement());
            }
          }
        }

        RMAItemComponentAccessBean rmaItemComponentAB = null;
        while (compoIter.hasMoreElements())
        {
          rmaItemComponentAB =
            (RMAItemComponentAccessBean) compoIter.nextElement();

          if (quantity != null)
          {
            if (useQuantity)
            {
              setQuantityOf(rmaItemComponentAB, arrOrderComponents, rmaItemAB);
            } else {
              Double rmaItemQuantity = rmaItemAB.getQuantityInEJBType();
              Integer rmaItemInvQuantity =
                rmaItemAB.getInventoryQuantityInEJBType();

              rmaItemComponentAB.setQuantity(rmaItemQuantity);
              rmaItemComponentAB.setInventoryQuantity(rmaItemInvQuantity);
            }
          }
          if (shouldReceive != null)
          {
            rmaItemComponentAB.setShouldReceive(shouldReceive);
          }

          rmaItemComponentAB.commitCopyHelper();
        }
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // updateRMAItemComponents()

  // Is Store Entity valid?
  // Validity means that it should belong to Store or Store Group.
  // @param _storeEntId ID of Store Entity object.
  // @return whether it is valid or not.
  // @exception ECSystemException If Store could not be retrieved.
  private boolean validStoreEnt(Integer _storeEntId)
    throws ECSystemException
  {
    boolean isValid = false;
    String methodName = "validStoreEnt";

    try {
      Integer storeId = getStoreId();
      StoreAccessBean storeAB = this.getCommandContext().getStore();

      if (_storeEntId.equals(storeId) ||
        _storeEntId.equals(storeAB.getStoreGroupIdInEJBType()))
      {
        isValid = true;
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    return isValid;
  } // validStoreEnt()

  // Validate Catalog Entry Id.
  // By retrieving the Catalog Entry's type, the existance of the Entered
  // Catalog Entry Id is verified; it must be a Product or an Item.
  // @param catEntryId Catalog Entry Id to validate.
  // @exception ECApplicationException if Catalog Entry Id is invalid.
  //            ECSystemException otherwise.
  private void validateCatEntry(Long catEntryId)
    throws ECException
  {
    String methodName = "validateCatEntry";

    try {
      CatalogEntryAccessBean catalogEntryAB = new CatalogEntryAccessBean();

      catalogEntryAB.setInitKey_catalogEntryReferenceNumber(
        catEntryId.toString());
      String strCatType = catalogEntryAB.getType();

      if (!strCatType.equalsIgnoreCase(CATENTRY_PRODUCT) &&
            !strCatType.equalsIgnoreCase(CATENTRY_ITEM))
      {
        throw new ECApplicationException(
          ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
          "validateCatEntry", new Object[] {"catEntryId="+catEntryId.toString()});
      }
    } catch (javax.ejb.ObjectNotFoundException onfe) {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        new Object[] {"catEntryId="+catEntryId.toString()});
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, iClassName,
          methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          methodName, re);
    }
  } // validateCatEntry()

  // Validate input parameters of an occurrence.
  // Quantity must be strictly larger than 0, receive must be Y or N,
  // and the reason is resolved to its Id.
  // @param occurrence Occurrence of input parameters.
  // @exception InvalidParameterValueException If quantity value is
  //                    not larger than 0 or receive value is invalid.
  private void validateInput(Integer occurrence)
    throws InvalidParameterValueException, ECException
  {
    String methodName = "validateInput";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    Double quantity = getQuantity(occurrence);

    if (quantity != null && quantity <= 0)
    {
      throw new InvalidParameterValueException("quantity", quantity.toString());
    }

    String refReceive = getReceive(occurrence);
    if (refReceive != null &&
          !refReceive.equals("Y") && !refReceive.equals("N"))
    {
      throw new InvalidParameterValueException(STR_RECEIVE, refReceive);
    }

    // If no reason specified, nothing to resolve.
    try {
      String reason = getReason(occurrence);
      if (reason != null)
      {
        // Resolve the reason once here; it is later looked up
        // through getReasonId().
        setReasonId(occurrence, Misc.getReasonAB(
          reason, commandContext.getStore(), true, iClassName)
          .getRtnReasonIdInEJBType());
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
        iClassName, methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
        iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC,
        iClassName, methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
        iClassName, methodName, re);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // validateInput()

  // Validate parameters and populate input variables.
  // For Add: either <orderItemId> or <catEntryId> must be found.
  // For Update: <RMAItemId> must be found.
  // @see #createAndCheckKeys
  // @exception ECException ParameterNotFound & InvalidParameterValue.
  public void validateParameters()
    throws ECException
  {
    String methodName = "validateParameters";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    super.validateParameters();

    if (getCommandContext().getStore() == null)
    {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
        methodName, new Object[] {"storeId"});
    }

    // Set the keys that will be evaluated by validateInput().
    ihshKey = new Hashtable();
    try
    {
      // General.
      setURL(super.requestProperties.getString("URL"));

      if (doAdd())
      {
        boolean foundKey = false; // Has at least one key been found?

        // Both ihshCatEntry_id and ihshOrderItem_id fed into ihshKey.
        // catEntryId & orderItemId needs value.
        if (ihshCatentry_id != null)
          createAndCheckKeys(ihshCatentry_id.entrySet(), cCatEntry, true);

        // orderItemId needs value.
        if (ihshOrderitem_id != null)
          createAndCheckKeys(ihshOrderitem_id.entrySet(), cOrderItem, true);

        foundKey = (ihshKey.size() > 0);

        if (foundKey)
        { // If one or more keys were found, remember RMA Id.
          setStrRMAId(super.requestProperties.getString(STR_RMA_ID));
        }
      }

      if (doUpdate())
      {
        if (ihshRMAItem_id != null)
          createAndCheckKeys(ihshRMAItem_id.entrySet(), cRMAItem, false);

        if (ihshKey.isEmpty())
        { // no key was found
          throw new ECApplicationException(
            ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName,
            methodName, new Object[] {"RMAItemId"});
        }
      }

      // Name under which to place RMAId in response.
      setOutRMAName(super.requestProperties.getString(STR_OUT_RMA_NAME, null));
    } catch (ParameterNotFoundException e) {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        ECMessageHelper.generateMsgParms(e.getParamName()));
    } catch (InvalidParameterValueException ipve) {
      throw new ECApplicationException(
        ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
        ECMessageHelper.generateMsgParms(ipve.getParamName()));
    }

    // @see #getOrderList()
    // @see #iOrderList
    getOrderList();

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // validateParameters()

  // Verify for given Order Item that the Catalog Entry Id belongs
  // to one of the Order Item Components.
  // @param orderItemAB Access Bean for Order Item.
  // @param catEntryId Catalog Entry Id to verify membership of.
  // @exception ECException
  private void verifyPartialKit(OrderItemAccessBean orderItemAB,
    Long catEntryId)
    throws ECException
  {
    String methodName = "verifyPartialKit";

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);

    try
    {
      Long orderItemId = orderItemAB.getOrderItemIdInEJBType();

      OrderItemComponentAccessBean compoAB =
        new OrderItemComponentAccessBean();
      Enumeration compoIter = compoAB.findByOrderItemId(orderItemId);

      boolean found = false;

      while (compoIter.hasMoreElements())
      {
        compoAB = (OrderItemComponentAccessBean) compoIter.nextElement();
        if (compoAB.getCatalogEntryIdInEJBType().equals(catEntryId))
        {
          found = true; break;
        }
      }

      if (!found)
      {
        throw new ECApplicationException(
          ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, iClassName, methodName,
          new Object[] {"catEntryId="+catEntryId});
      }
    } catch (javax.ejb.CreateException ce) {
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, iClassName,
          methodName, ce);
    } catch (javax.ejb.FinderException fe) {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
          iClassName, methodName, fe);
    } catch (javax.naming.NamingException ne) {
      throw new ECSystemException(ECMessage._ERR_GENERIC, iClassName,
          methodName, ne);
    } catch (RemoteException re) {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, iClassName,
          methodName, re);
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, iClassName, methodName);
  } // verifyPartialKit()
} // ReturnItemBaseCmdImpl
