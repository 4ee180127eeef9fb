/*
 * Copies order-level data, payment data and order items into a target order, which is either an
 * existing order or a new pending order created during execution. setRequestProperties parses the
 * request into fields and into one Group per numbered parameter index. validateParameters must run
 * before performExecute: it resolves the source and target orders and each group's item lists,
 * checks access, builds the resource list, and fills defaults that performExecute relies on.
 * performExecute writes the order fields and payment data, then turns every copied, new or updated
 * item into one position in a set of position-keyed hashtables for a single OrderItemUpdateCmd. It
 * then sets the status if requested, fills the response and runs the extension command, while
 * istrOrderItemUpdate collects a trace text of the equivalent nested request.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderItemComponentAccessBean;
import com.ibm.commerce.order.utils.CalculationCmdHelper;
import com.ibm.commerce.order.utils.OrderConstants;
import com.ibm.commerce.order.utils.OrderHelper;
import com.ibm.commerce.order.utils.ResolveOrderItemsCmd;
import com.ibm.commerce.order.utils.ResolveOrdersCmd;
import com.ibm.commerce.orderitems.commands.OrderItemUpdateCmd;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.server.ECConstants;
import com.ibm.commerce.user.objects.AddressAccessBean;
import com.ibm.commerce.utils.TimestampHelper;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * All request state is held in instance fields, so one instance serves one request at a time;
 * reset returns the fields to their starting values before the instance is reused.
 */
public class OrderCopyCmdImpl extends ControllerCommandImpl implements OrderConstants, OrderCopyCmd
{
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Passed to every trace and error call so that messages name this class.
	 */
	private static final String CLASS_NAME = "com.ibm.commerce.order.commands.OrderCopyCmdImpl";

	/**
	 * Method names passed to ECApplicationException and the trace calls; CHECK_PARAMETERS is the
	 * name used by validateParameters.
	 */
	private static final String CHECK_ADDRESS_ID = "checkAddressId";
	private static final String CHECK_STATUS = "checkStatus";
	private static final String CHECK_PARAMETERS = "checkParameters";
	private static final String PERFORM_EXECUTE = "performExecute";
	private static final String SET_REQUEST_PROPERTIES = "setRequestProperties";
	private static final String SET_STATUS = "setStatus";

	/**
	 * Per-item parameter names that OrderHelper.parse gathers into numbered groups; each parsed
	 * group is then read by these names in setRequestProperties.
	 */
	private static final String[] PREFIXES = {
			"addressId",
			"catEntryId",
			"comment",
			"contractId",
			"copyOrderItemId",
			"description",
			"field1",
			"field2",
			"fromOrderId",
			"memberId",
			"offerId",
			"partNumber",
			"partOwnerId",
			"quantity",
			"shipModeId",
			"UOM",
			"updateOrderItemId",
			"currency",
			"price",
			"configurationId",
			"correlationGroup"
	};

	/*
	 * Order whose order information is copied to the target order.
	 */
	private OrderAccessBean iabCopyOrderInfoFrom = null;

	/*
	 * Order whose payment information is copied to the target order.
	 */
	private OrderAccessBean iabCopyPaymentInfoFrom = null;

	/**
	 * The order the items are copied to
	 */
	private OrderAccessBean iabToOrder = null;
	/**
	 * Set by validateParameters from the order resolver; when true, performExecute creates the
	 * target order in inNewToOrderStoreId, and ibSetToCurrent makes it the current pending order.
	 */
	private boolean ibNewToOrder = false;
	private boolean ibSetToCurrent = false;
	private Integer inNewToOrderStoreId = null;

	/**
	 * Each ib flag records whether its value was supplied, so a supplied null can be told apart
	 * from an absent value and is still written to the order.
	 */
	private boolean ibBillingAddressId = false;
	private boolean ibField1 = false;
	private boolean ibField2 = false;
	private BigDecimal idField2 = null;
	private Double idDisplaySequence = null;
	private Hashtable ihshPayment = null;
	private Long inTcId = null;
	private Long inBillingAddressId = null;
	private Integer inField1 = null; /* This is the Int version of Field1 */

	/**
	 * Raw order abbreviations from the request; validateParameters resolves them into the iab
	 * order beans above, and the first resolved order of each list is used.
	 */
	private String[] istrCopyOrderInfoFrom = null;
	private String[] istrCopyPaymentInfoFrom = null;
	private String istrDescription = null;
	private String istrField3 = null;
	/**
	 * Response keys; validateParameters defaults them to orderItemId and orderId when empty, which
	 * the item loop in performExecute needs because it reads istrOutOrderItemNames.length.
	 */
	private String[] istrOutOrderItemNames = null;
	private String[] istrOutOrderNames = null;
	private String istrStatus = null;
	private String[] istrToOrderAbbreviations = null;

	/**
	 * Created on first use in checkOrder and reused for every later order check within the same
	 * request.
	 */
	private CheckOrderCopyCmd iCheckOrderCopyCmd = null;
	/**
	 * One entry per parameter index in ascending order; setRequestProperties fills the parsed
	 * values, and validateParameters adds the resolved order item arrays that performExecute
	 * iterates over.
	 */
	private Group[] iGroups = null;
	/**
	 * Trace-only text that mirrors the nested request as an encoded query string; every setValue,
	 * setValues and setAttributes call appends to it.
	 */
	private StringBuffer istrOrderItemUpdate = new StringBuffer();
	/**
	 * Created in validateParameters and filled by checkOrder with each order and its access
	 * suffix; it stays null until validateParameters runs.
	 */
	private AccessVector iResourceList = null;

	/**
	 * ATP parameters passed to the order item update command
	 */
	private TypedProperty ihshATPParameters = null;

	/**
	 * Applies only when no terms and conditions id is given and a billing address is given: the
	 * address owner must equal the calling user, or the call fails with the address id in the
	 * message.
	 */
	private void checkAddressId(Long inContractId, Long inReferenceNumber)
			throws CreateException, ECException, FinderException, NamingException,
			RemoteException
	{
		/*
		 * Without a terms and conditions id, the billing address must belong to the
		 * current user.
		 */
		if (inContractId == null && inReferenceNumber != null)
		{
			AddressAccessBean abAddress = new AddressAccessBean();
			abAddress.setInitKey_AddressId(inReferenceNumber.toString());
			if (!commandContext.getUserId().equals(abAddress.getMemberIdInEJBType()))
			{
				throw new ECApplicationException(ECMessage._ERR_LOADING_ADDRESS_FROM_REFNUM,
						CLASS_NAME, CHECK_ADDRESS_ID,
						new Object[] { inReferenceNumber.toString() });
			}
		}
	}

	/**
	 * Verify that the user is allowed to perform the specified operation.
	 * It checks that the calling user has permission to this iabOrder and that
	 * the iabOrder can be manipulated at this stage; otherwise an exception is thrown.
	 * The order is then added to the resources for write (1) or read (0) access.
	 * @param aop The access operation to be performed.
	 */
	private void checkOrder(OrderAccessBean iabOrder, int aop) throws CreateException,
	ECException, FinderException, NamingException, RemoteException
	{
		// A null order is skipped, so callers can pass optional source or target orders that did
		// not resolve.
		if (iabOrder == null)
		{
			return;
		}
		if (iCheckOrderCopyCmd == null)
		{
			iCheckOrderCopyCmd = (CheckOrderCopyCmd) CommandFactory.createCommand(
					"com.ibm.commerce.order.commands.CheckOrderCopyCmd", commandContext
							.getStoreId());
		}
		// The command context, access type and order are reset on every call because the one
		// cached command checks many orders in turn.
		iCheckOrderCopyCmd.setCommandContext(commandContext);
		iCheckOrderCopyCmd.setAccessType(aop);
		iCheckOrderCopyCmd.setOrder(iabOrder);
		iCheckOrderCopyCmd.execute();
		// Access type 1 records the order for write and 0 records it for read; any other value is
		// checked but not added to the resources.
		if (aop == 1)
		{
			iResourceList.addElement(iabOrder, "-Write");
		}
		else if (aop == 0)
		{
			iResourceList.addElement(iabOrder, "-Read");
		}
	}

	/**
	 * Verify whether the requested status is valid or not.
	 */
	private void checkStatus(String strStatus) throws ECException
	{
		if (strStatus == null)
		{
			return;
		}
		if (strStatus.equals("P"))
		{
			return;
		}
		if (strStatus.equals("I"))
		{
			return;
		}
		throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
				CLASS_NAME, CHECK_STATUS, new Object[] { "status" });
	}

	/**
	 * Used lazily to fill classJavaLangString; a missing class becomes a NoClassDefFoundError
	 * carrying the same message.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException x)
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	/**
	 * Merge two Hashtables containing order payment information into one
	 * @param ihshPayment1 First hashtable
	 * @param ihshPayment2 Second hashtable
	 * @return The hashtable containing the combined payment information
	 */
	private Hashtable combineOrderPaymentInfo(Hashtable ihshPayment1, Hashtable ihshPayment2)
	{
		// The tables are merged in place: entries of the second table overwrite those of the
		// first, so {a=1,b=2} and {b=3} give {a=1,b=3}; a null table returns the other one
		// unchanged.
		if (ihshPayment1 == null)
		{
			return ihshPayment2;
		}
		if (ihshPayment2 == null)
		{
			return ihshPayment1;
		}
		Enumeration enumKeys = ihshPayment2.keys();
		while (enumKeys.hasMoreElements())
		{
			String strKey = (String) enumKeys.nextElement();
			ihshPayment1.put(strKey, ihshPayment2.get(strKey));
		}
		return ihshPayment1;
	}

	/**
	 * Creates a new component row for each configuration component of the copied item, carrying
	 * over its configuration id, item specification, catalog entry, quantities, currency, required
	 * flag and unit price.
	 */
	private void copyOrderItemComponents(OrderItemAccessBean orderItemBeingCopied)
			throws ECException
	{
		Enumeration componentEnum;
		OrderItemComponentAccessBean componentBeingCopied = null;
		OrderItemComponentAccessBean newComponent;
		String configId = null;
		Long componentId = null;

		try {
			componentEnum = orderItemBeingCopied.getConfigurationComponents();
			while(componentEnum.hasMoreElements())
			{
				componentBeingCopied = (OrderItemComponentAccessBean)componentEnum.nextElement();
				configId = componentBeingCopied.getConfigurationId();
				componentId = componentBeingCopied.getItemSpecificationIdInEJBType();
				newComponent = new OrderItemComponentAccessBean(configId, null, componentId);
				newComponent.setCatalogEntryId(componentBeingCopied.getCatalogEntryIdInEJBType());
				newComponent.setCatalogQuantity(componentBeingCopied.getCatalogQuantityInEJBType());
				newComponent.setCurrency(componentBeingCopied.getCurrency());
				newComponent.setInventoryQuantity(componentBeingCopied.getInventoryQuantityInEJBType());
				newComponent.setRequired(componentBeingCopied.getRequired());
				newComponent.setUnitPrice(componentBeingCopied.getUnitPriceInEJBType());
				// Each new component is committed before the next one is read, so components
				// copied before a failure stay stored.
				newComponent.commitCopyHelper();
			}
		}
		catch(CreateException e)
		{
			// The error carries the configuration id of the component being processed, which is
			// still null if the enumeration itself failed.
			Object[] objs = {configId};
			throw new ECSystemException(ECMessage._ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS, "copyComponents", "copyComponents", objs, e);
		}
		catch(NamingException e)
		{
			Object[] objs = {configId};
			throw new ECSystemException(ECMessage._ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS, "copyComponents", "copyComponents", objs, e);
		}
		catch(FinderException e)
		{
			Object[] objs = {configId};
			throw new ECSystemException(ECMessage._ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS, "copyComponents", "copyComponents", objs, e);
		}
		catch(RemoteException e)
		{
			Object[] objs = {configId};
			throw new ECSystemException(ECMessage._ERR_COULD_NOT_CREATE_UPDATE_CONFIG_COMPONETS, "copyComponents", "copyComponents", objs, e);
		}
	}

	/**
	 * Runs last in performExecute, so the extension command sees the resolved source and target
	 * orders and the response properties already filled by this command.
	 */
	private void extOrderCopy() throws ECException
	{
		ExtOrderCopyCmd orderCopyCmd = (ExtOrderCopyCmd) CommandFactory.createCommand(
				"com.ibm.commerce.order.commands.ExtOrderCopyCmd", commandContext
						.getStoreId());
		orderCopyCmd.setCommandContext(commandContext);
		orderCopyCmd.setOrderInfoFrom(iabCopyOrderInfoFrom);
		orderCopyCmd.setPayInfoFrom(iabCopyPaymentInfoFrom);
		orderCopyCmd.setToOrder(iabToOrder);
		orderCopyCmd.setRequestProperties(super.requestProperties);
		orderCopyCmd.setResponseProperties(super.responseProperties);
		orderCopyCmd.execute();
	}

	/**
	 * Create the order item update command used to copy the items.
	 * @return com.ibm.commerce.orderitems.commands.OrderItemUpdateCmd
	 */
	protected OrderItemUpdateCmd getOrderItemUpdateCmd() throws ECException
	{
		// Protected so that a subclass can supply a different item update command; the command is
		// created for the store of the command context.
		return (OrderItemUpdateCmd) CommandFactory.createCommand(
				"com.ibm.commerce.orderitems.commands.OrderItemUpdateCmd", commandContext
						.getStoreId());
	}

	/**
	 * Retrieve the order payment information of a specified order.
	 * @param iabOrder The order from whom to retrieve the payment info
	 * @return The hashtable mapping from extended attributes to values
	 */
	private Hashtable getOrderPaymentInfo(OrderAccessBean iabOrder) throws CreateException,
	ECException, FinderException, NamingException, RemoteException
	{
		// A null order returns null, which combineOrderPaymentInfo treats as no payment data.
		if (iabOrder == null)
		{
			return null;
		}
		// The command is created for the order's own store rather than the context store, because
		// source orders may belong to another store.
		GetOrderPaymentInfoCmd getOrderPaymentInfoCmd = (GetOrderPaymentInfoCmd)
		CommandFactory.createCommand("com.ibm.commerce.order.commands.GetOrderPaymentInfoCmd",
		iabOrder.getStoreEntityIdInEJBType());
		getOrderPaymentInfoCmd.setCommandContext(commandContext);
		getOrderPaymentInfoCmd.setOrderId(iabOrder.getOrderIdInEJBType());
		getOrderPaymentInfoCmd.execute();
		return getOrderPaymentInfoCmd.getOrderPaymentInfo();
	}

	/**
	 * The resources which may be affected by execution of this command
	 */
	public AccessVector getResources() throws ECException
	{
		// Returns the list built by validateParameters, which is null before that method has run.
		return iResourceList;
	}

	/**
		 * Copy the requested order information and order items to the target order.
		 */
		public void performExecute() throws ECException
		{
			ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute");
			try
			{
				// If there is no existing order to use, then create a new, empty one.
				if (ibNewToOrder)
				{
					// A new order is created for the calling user in the store chosen by
					// validateParameters, with a zero total and the context timestamp, and then
					// takes the context currency and pending status P.
					iabToOrder = new OrderAccessBean(commandContext.getUserId(), inNewToOrderStoreId, new Double(.00), this.getCommandContext().getTimestamp());
					iabToOrder.setCurrency(commandContext.getCurrency());
					iabToOrder.setMemberId(commandContext.getUserId());
					iabToOrder.setStatus("P");
					SetOrderOrganizationCmd cmd;
					// Sets the organization of the new order before any copied data is written
					// into it.
					cmd = (SetOrderOrganizationCmd) CommandFactory.createCommand (
							"com.ibm.commerce.order.commands.SetOrderOrganizationCmd",
		this.getStoreId());
					cmd.setCommandContext(this.getCommandContext());
					cmd.setOrder(iabToOrder);
					cmd.execute();
				}
				else if (iabToOrder == null)
				{
					// With no new order requested and no target resolved there is nothing to copy
					// into, so the method ends without changes.
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute", "iabToOrder == null");
					ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute");
					return;
				}
				// Executing SetPendingOrder command makes the target order the current
				// pending order of the buyer, when that was requested.
				String strOrderId = iabToOrder.getOrderId();
				if (ibSetToCurrent)
				{
					// Uses the target order id, which exists by now because a new order has
					// already been created above.
					SetPendingOrderCmd cmd = (SetPendingOrderCmd) CommandFactory.createCommand(
							"com.ibm.commerce.order.commands.SetPendingOrderCmd", commandContext.getStoreId());
					cmd.setCommandContext(commandContext);
					cmd.setOrderIds(new String[] { strOrderId});
					cmd.execute();
				}
				iabToOrder.setLock("0");
				// Update the values we've discovered in the parameters
				if (ibBillingAddressId || iabCopyOrderInfoFrom != null)
				{
					// Each order field is written if the caller supplied it or an info-source
					// order exists; in the second case validateParameters already copied
					// unsupplied values from the source, so the target gets either the request's
					// value or the source's, even null.
					iabToOrder.setAddressId(inBillingAddressId);
				}
				if (ibField1 || iabCopyOrderInfoFrom != null)
				{
					iabToOrder.setField1(inField1);
				}
				if (ibField2 || iabCopyOrderInfoFrom != null)
				{
					iabToOrder.setField2(idField2);
				}
				if (idDisplaySequence != null || iabCopyOrderInfoFrom != null)
				{
					iabToOrder.setSequence(idDisplaySequence);
				}
				if (istrDescription != null || iabCopyOrderInfoFrom != null)
				{
					iabToOrder.setDescription(istrDescription);
				}
				if (istrField3 != null || iabCopyOrderInfoFrom != null)
				{
					iabToOrder.setField3(istrField3);
				}
				if (ihshPayment != null)
				{
					// The target's current payment data is merged with the combined data from
					// validateParameters, so request and source entries override target entries
					// that have the same key.
					setOrderPaymentInfo(iabToOrder, combineOrderPaymentInfo(getOrderPaymentInfo(iabToOrder), ihshPayment));
				}
				// Commits the order changes before the item update runs, so the nested command
				// reads the updated order.
				iabToOrder.commitCopyHelper();

				OrderItemUpdateCmd orderItemUpdateCmd = getOrderItemUpdateCmd();
				orderItemUpdateCmd.setCommandContext(commandContext);

				// Reset the properties of the command we are invoking.
				if (ihshATPParameters == null)
				{
					// The ATP parameters from setRequestProperties become the nested command's
					// request, with the target order id added; when setGroups was used instead, a
					// fresh table is created here.
					ihshATPParameters = new TypedProperty();
				}
				ihshATPParameters.put("orderId", strOrderId);
				orderItemUpdateCmd.setRequestProperties(ihshATPParameters);
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute", "ATPParameters=" + ihshATPParameters);

				// Starts the trace text, for example
				// OrderItemUpdate?orderId=123&outOrderItemName=orderItemId, and then parameters
				// such as quantity_1=2 follow.
				istrOrderItemUpdate.append("OrderItemUpdate?");
				istrOrderItemUpdate.append(URLEncoder.encode("orderId"));
				istrOrderItemUpdate.append('=');
				istrOrderItemUpdate.append(URLEncoder.encode(strOrderId));

				orderItemUpdateCmd.setOrderId(new String[] { strOrderId });
				orderItemUpdateCmd.setOutOrderItemName(istrOutOrderItemNames);
				for (int i = 0; i < istrOutOrderItemNames.length; i++)
				{
					istrOrderItemUpdate.append('&');
					istrOrderItemUpdate.append(URLEncoder.encode("outOrderItemName"));
					istrOrderItemUpdate.append('=');
					istrOrderItemUpdate.append(URLEncoder.encode(istrOutOrderItemNames[i]));
				}
				// Each table maps an item position to the value of one parameter; a position with
				// no value for a parameter is absent from that table.
				Hashtable hshAddressId = new Hashtable();
				Hashtable hshAttrName = new Hashtable();
				Hashtable hshAttrValue = new Hashtable();
				Hashtable hshCatEntryId = new Hashtable();
				Hashtable hshComment = new Hashtable();
				Hashtable hshContractId = new Hashtable();
				Hashtable hshDescription = new Hashtable();
				Hashtable hshField1 = new Hashtable();
				Hashtable hshField2 = new Hashtable();
				Hashtable hshMemberId = new Hashtable();
				Hashtable hshOfferId = new Hashtable();
				Hashtable hshOrderItemId = new Hashtable();
				Hashtable hshPartNumber = new Hashtable();
				Hashtable hshQuantity = new Hashtable();
				Hashtable hshShipModeId = new Hashtable();
				Hashtable hshUOM = new Hashtable();
				Hashtable hshConfigId = new Hashtable();
				Hashtable hshCorrelationGroup = new Hashtable();
				// Positions start at 1 and run through all groups in order: within a group, copied
				// items come first, then the optional new item, then updated items. For example,
				// two copies and one update in group 1 and a new item in group 2 give positions 1,
				// 2, 3 and 4.
				Integer inOrderItemCount = new Integer(1);
				for (int i = 0; i < iGroups.length; i++)
				{
					Group iGroup = iGroups[i];
					for (int j = 0; j < iGroup.iabCopyOrderItems.length; j++)
					{
						OrderItemAccessBean abOrderItem = iGroup.iabCopyOrderItems[j];
						// Components are copied before the item's own values are recorded.
						copyOrderItemComponents(abOrderItem);
						setAttributes(hshAttrName, hshAttrValue, inOrderItemCount,
								iGroup.ihshAttributes);
						// With the group's flag set, only the group value is used, even when it is
						// null; otherwise the copied item's value is used. For example, a group
						// address 7 replaces the item's address 5, while an unflagged group keeps
						// 5.
						setValue(hshAddressId, inOrderItemCount, "addressId", abOrderItem
								.getAddressId(), iGroup.inAddressId, iGroup.ibAddressId);
						setValue(hshField1, inOrderItemCount, "field1", abOrderItem
								.getField1(), iGroup.inField1, iGroup.ibField1);
						setValue(hshShipModeId, inOrderItemCount, "shipModeId", abOrderItem
								.getShippingModeIdInEJBType(), iGroup.inShipmodeId,
								iGroup.ibShipmodeId);
						setValue(hshCorrelationGroup, inOrderItemCount, "correlationGroup", abOrderItem
								.getCorrelationGroupInEJBType(), iGroup.inCorrelationGroup,
								iGroup.ibCorrelationGroup);
						// Here the group value wins whenever it is non-null and the copied item's
						// value is the fallback; a group quantity of 3 replaces an item quantity
						// of 2.
						setValue(hshComment, inOrderItemCount, "comment", abOrderItem
								.getComment(), iGroup.istrComment);
						setValue(hshDescription, inOrderItemCount, "description",
								abOrderItem.getDescription(), iGroup.istrDescription);
						setValue(hshField2, inOrderItemCount, "field2", abOrderItem
								.getField2(), iGroup.istrField2);
						setValue(hshQuantity, inOrderItemCount, "quantity", abOrderItem
								.getQuantity(), iGroup.idQuantity);
						// The unit of measure never comes from the copied item, only from the
						// group.
						setValue(hshUOM, inOrderItemCount, "UOM", null, iGroup.istrUom);
						setValue(hshConfigId, inOrderItemCount, "configurationId", abOrderItem
								.getConfigurationId(), iGroup.istrConfigId);
						setPriceAndCurrency(inOrderItemCount, iGroup.idPrice, iGroup.istrCurrency);

						// Catalog entry and offer start from the copied item, and the first
						// matching branch below clears the identifiers that the group does not
						// use. For example, a group part number ABC without a catalog entry clears
						// the item's catalog entry and offer, so only partNumber ABC is sent for
						// that position.
						String lngCatEntryId = abOrderItem.getCatalogEntryId();
						String lngOfferId;
		                String strPartNumber = null;
						String lngContractId = abOrderItem.getContractId();
						lngOfferId = abOrderItem.getOfferId();
						// The group's catalog entry, part number or offer replaces the copied item's.
						if (iGroup.ibCatalogEntryId && iGroup.inCatalogEntryId != null)
						{
							strPartNumber = null;
							lngOfferId = null;
						}
						else if (iGroup.istrPartNumber != null && iGroup.istrPartNumber.length() > 0)
						{
							lngCatEntryId = null;
							lngOfferId = null;
						}
						else if (iGroup.ibOfferIds && (iGroup.inOfferIds != null) && (iGroup.inOfferIds.length > 0))
						{
							lngCatEntryId = null;
							strPartNumber = null;
						}
						setValue(hshCatEntryId, inOrderItemCount, "catEntryId", lngCatEntryId, iGroup.inCatalogEntryId, iGroup.ibCatalogEntryId);
						// The memberId position takes the group's partOwnerId, not the group's
						// memberId; the group's memberId is used only to resolve the items.
						setValue(hshMemberId, inOrderItemCount, "memberId", iGroup.inPartOwnerId);
						setValue(hshPartNumber, inOrderItemCount, "partNumber", strPartNumber, iGroup.istrPartNumber);
                        // A flagged group sends all of its contract ids, and otherwise the copied
                        // item's single contract id is sent.
                        setValues(hshContractId, inOrderItemCount, "contractId", lngContractId, iGroup.inContractIds, iGroup.ibContractIds);
						setValues(hshOfferId, inOrderItemCount, "offerId", lngOfferId, iGroup.inOfferIds, iGroup.ibOfferIds);

						// Integer is immutable, so the position is advanced by replacing the
						// object; the hashtable keys already stored keep their own values.
						inOrderItemCount = new Integer(inOrderItemCount.intValue() + 1);
					}
					// A new item that the resolver reports for the group takes every value from
					// the group, because there is no source item.
					if (iGroup.ibNewOrderItem)
					{
						setAttributes(hshAttrName, hshAttrValue, inOrderItemCount,
								iGroup.ihshAttributes);
						setValue(hshAddressId, inOrderItemCount, "addressId", iGroup.inAddressId,
								iGroup.ibAddressId);
						setValue(hshCatEntryId, inOrderItemCount, "catEntryId",
								iGroup.inCatalogEntryId, iGroup.ibCatalogEntryId);
						setValues(hshContractId, inOrderItemCount, "contractId",
								iGroup.inContractIds, iGroup.ibContractIds);
						setValue(hshField1, inOrderItemCount, "field1", iGroup.inField1,
								iGroup.ibField1);
						setValues(hshOfferId, inOrderItemCount, "offerId", iGroup.inOfferIds,
								iGroup.ibOfferIds);
						setValue(hshShipModeId, inOrderItemCount, "shipModeId",
								iGroup.inShipmodeId, iGroup.ibShipmodeId);
						setValue(hshCorrelationGroup, inOrderItemCount, "correlationGroup",
								iGroup.inCorrelationGroup, iGroup.ibCorrelationGroup);
						setValue(hshComment, inOrderItemCount, "comment", iGroup.istrComment);
						setValue(hshDescription, inOrderItemCount, "description",
								iGroup.istrDescription);
						setValue(hshField2, inOrderItemCount, "field2", iGroup.istrField2);
						setValue(hshMemberId, inOrderItemCount, "memberId", iGroup.inPartOwnerId);
						setValue(hshPartNumber, inOrderItemCount, "partNumber",
								iGroup.istrPartNumber);
						setValue(hshQuantity, inOrderItemCount, "quantity", iGroup.idQuantity);
						setValue(hshUOM, inOrderItemCount, "UOM", iGroup.istrUom);
						setValue(hshConfigId, inOrderItemCount, "configurationId", iGroup.istrConfigId);
						setPriceAndCurrency(inOrderItemCount, iGroup.idPrice, iGroup.istrCurrency);
						inOrderItemCount = new Integer(inOrderItemCount.intValue() + 1);
					}
					for (int j = 0; j < iGroup.iabUpdateOrderItems.length; j++)
					{
						// Each update position carries the id of an existing item in the target,
						// so the nested command changes that item instead of adding one; all other
						// values come from the group.
						String orderItemId = iGroup.iabUpdateOrderItems[j].getOrderItemId();
						setValue(hshOrderItemId, inOrderItemCount, "orderItemId", orderItemId);
						setAttributes(hshAttrName, hshAttrValue, inOrderItemCount,
								iGroup.ihshAttributes);
						setValue(hshAddressId, inOrderItemCount, "addressId", iGroup.inAddressId,
								iGroup.ibAddressId);
						setValue(hshCatEntryId, inOrderItemCount, "catEntryId",
								iGroup.inCatalogEntryId, iGroup.ibCatalogEntryId);
						setValues(hshContractId, inOrderItemCount, "contractId",
								iGroup.inContractIds, iGroup.ibContractIds);
						setValue(hshField1, inOrderItemCount, "field1", iGroup.inField1,
								iGroup.ibField1);
						setValues(hshOfferId, inOrderItemCount, "offerId", iGroup.inOfferIds,
								iGroup.ibOfferIds);
						setValue(hshShipModeId, inOrderItemCount, "shipModeId",
								iGroup.inShipmodeId, iGroup.ibShipmodeId);
						setValue(hshCorrelationGroup, inOrderItemCount, "correlationGroup",
								iGroup.inCorrelationGroup, iGroup.ibCorrelationGroup);
						setValue(hshComment, inOrderItemCount, "comment", iGroup.istrComment);
						setValue(hshDescription, inOrderItemCount, "description",
								iGroup.istrDescription);
						setValue(hshField2, inOrderItemCount, "field2", iGroup.istrField2);
						setValue(hshMemberId, inOrderItemCount, "memberId", iGroup.inPartOwnerId);
						setValue(hshPartNumber, inOrderItemCount, "partNumber",
								iGroup.istrPartNumber);
						setValue(hshQuantity, inOrderItemCount, "quantity", iGroup.idQuantity);
						setValue(hshUOM, inOrderItemCount, "UOM", iGroup.istrUom);
						setValue(hshConfigId, inOrderItemCount, "configurationId", iGroup.istrConfigId);
						setPriceAndCurrency(inOrderItemCount, iGroup.idPrice, iGroup.istrCurrency);
						inOrderItemCount = new Integer(inOrderItemCount.intValue() + 1);
					}
				}
				Integer inPosition = null;
				if (inOrderItemCount.intValue() > 0)
				{
					// All tables are handed over, even empty ones, together with the output item
					// names.
					orderItemUpdateCmd.setAddressId(hshAddressId);
					orderItemUpdateCmd.setAttrName(hshAttrName);
					orderItemUpdateCmd.setAttrValue(hshAttrValue);
					orderItemUpdateCmd.setCatEntryId(hshCatEntryId);
					orderItemUpdateCmd.setComment(hshComment);
					orderItemUpdateCmd.setContractId(hshContractId);
					orderItemUpdateCmd.setDescription(hshDescription);
					orderItemUpdateCmd.setField1(hshField1);
					orderItemUpdateCmd.setField2(hshField2);
					orderItemUpdateCmd.setMemberId(hshMemberId);
					orderItemUpdateCmd.setOfferId(hshOfferId);
					orderItemUpdateCmd.setOrderItemId(hshOrderItemId);
					orderItemUpdateCmd.setOutOrderItemName(istrOutOrderItemNames);
					orderItemUpdateCmd.setPartNumber(hshPartNumber);
					orderItemUpdateCmd.setQuantity(hshQuantity);
					orderItemUpdateCmd.setShipmodeId(hshShipModeId);
					orderItemUpdateCmd.setUom(hshUOM);
					orderItemUpdateCmd.setConfigurationId(hshConfigId);
					orderItemUpdateCmd.setCorrelationGroup(hshCorrelationGroup);
				}
				istrOrderItemUpdate.append('&');
				istrOrderItemUpdate.append(URLEncoder.encode("URL"));
				istrOrderItemUpdate.append('=');
				// The URL request parameter is added only to the trace text; it is not passed to
				// the nested command.
				istrOrderItemUpdate.append(URLEncoder.encode(super.requestProperties.getString("URL")));
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute", istrOrderItemUpdate.toString());
				Hashtable hshRequest = commandContext.getRequestProperties();
				Object objForUser = null;
				Object objForUserId = null;
				if (hshRequest != null)
				{
					// forUser and forUserId are removed from the shared request properties while
					// the nested command runs, so it acts for the calling user, and they are put
					// back afterwards.
					objForUser = hshRequest.remove("forUser");
					objForUserId = hshRequest.remove("forUserId");
				}
				// Adds and updates the items of the target order in one call, using every position
				// built above.
				orderItemUpdateCmd.execute();
				if (hshRequest != null)
				{
					if (objForUser != null)
					{
						hshRequest.put("forUser", objForUser);
					}
					if (objForUserId != null)
					{
						hshRequest.put("forUserId", objForUserId);
					}
				}
				TypedProperty orderItemUpdateResponse = orderItemUpdateCmd
				.getResponseProperties();
				if ((istrStatus != null) && !istrStatus.equals("P"))
				{
					setStatus(iabToOrder, istrStatus);
				}
				if (super.responseProperties == null)
				{
					super.responseProperties = new TypedProperty();
				}
				// Each non-empty outOrderName receives the target order id as a one-element array;
				// empty or null names are skipped.
				if (istrOutOrderNames != null)
				{
					String[] strOrderIds = { iabToOrder.getOrderId()};
					for (int i = 0; i < istrOutOrderNames.length; i++)
					{
						String istrOutOrderName = istrOutOrderNames[i];
						if ((istrOutOrderName != null) && (istrOutOrderName.length() != 0))
						{
							super.responseProperties.put(istrOutOrderName, strOrderIds);
						}
					}
				}
				// Each output item name is forwarded only when the nested command returned a value
				// under that name.
				if ((istrOutOrderItemNames != null) && (orderItemUpdateResponse != null))
				{
					for (int i = 0; i < istrOutOrderItemNames.length; i++)
					{
						String istrOutOrderItemName = istrOutOrderItemNames[i];
						Object obj = orderItemUpdateResponse.get(istrOutOrderItemName, null);
						if ((istrOutOrderItemName != null)
								&& (istrOutOrderItemName.length() != 0) && (obj != null))
						{
							super.responseProperties.put(istrOutOrderItemName, obj);
						}
					}
				}
				// Every successful call responds with the RedirectView task.
				super.responseProperties.put("viewTaskName", "RedirectView");
				// Run the extension command for additional processing.
				extOrderCopy();
			}
			catch (CreateException e)
			{
				// Bean and naming failures are wrapped as system errors that carry the text of the
				// original exception.
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASS_NAME,
						PERFORM_EXECUTE, new Object[] { e.toString()}, e);
			}
			catch (FinderException e)
			{
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASS_NAME,
						PERFORM_EXECUTE, new Object[] { e.toString()}, e);
			}
			catch (NamingException e)
			{
				throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, CLASS_NAME,
						PERFORM_EXECUTE, new Object[] { e.toString()}, e);
			}
			catch (RemoteException e)
			{
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASS_NAME,
						PERFORM_EXECUTE, new Object[] { e.toString()}, e);
			}
			ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, "performExecute");
		}

	/**
	 * Reset the command to its initial state.
	 */
	public void reset()
	{
		// Clears the order references, flags, values and groups, and creates a new trace buffer so
		// text from an earlier request is not carried into the next one.
		iabCopyOrderInfoFrom = null;
		iabCopyPaymentInfoFrom = null;
		iabToOrder = null;
		ibNewToOrder = false;
		ibSetToCurrent = false;
		inNewToOrderStoreId = null;
		ibBillingAddressId = false;
		ibField1 = false;
		ibField2 = false;
		idField2 = null;
		idDisplaySequence = null;
		ihshPayment = null;
		inBillingAddressId = null;
		inField1 = null;
		istrCopyOrderInfoFrom = null;
		istrCopyPaymentInfoFrom = null;
		istrDescription = null;
		istrField3 = null;
		istrOutOrderItemNames = null;
		istrOutOrderNames = null;
		istrStatus = null;
		istrToOrderAbbreviations = null;
		iGroups = null;
		iCheckOrderCopyCmd = null;
		istrOrderItemUpdate = new StringBuffer();
		setResponseProperties(null);
		iResourceList = null;
	}

	/**
	 * Each attribute name is paired with each of its values, so a name with two values adds two
	 * name entries and two value entries at the same position; a null value array is skipped.
	 */
	private void setAttributes(Hashtable hshNames, Hashtable hshValues, Integer inPosition,
			Hashtable ihshAttribute)
	{
		if (ihshAttribute == null)
		{
			return;
		}
		Vector vecNames = new Vector();
		Vector vecValues = new Vector();
		Enumeration enumKeys = ihshAttribute.keys();
		while (enumKeys.hasMoreElements())
		{
			String strName = (String) enumKeys.nextElement();
			String[] strValues = (String[]) ihshAttribute.get(strName);
			if (strValues != null)
			{
				for (int i = 0; i < strValues.length; i++)
				{
					vecNames.addElement(strName);
					vecValues.addElement(strValues[i]);
					istrOrderItemUpdate.append('&');
					istrOrderItemUpdate.append(URLEncoder.encode("attrName_" + inPosition));
					istrOrderItemUpdate.append('=');
					istrOrderItemUpdate.append(URLEncoder.encode(strName));
					istrOrderItemUpdate.append('&');
					istrOrderItemUpdate.append(URLEncoder.encode("attrValue_" + inPosition));
					istrOrderItemUpdate.append('=');
					istrOrderItemUpdate.append(URLEncoder.encode(strValues[i]));
				}
			}
		}
		// No position entry is stored when the group has no attribute values.
		if (vecNames.isEmpty())
		{
			return;
		}
		// The vectors become String arrays, using the String class that is loaded once and cached
		// in classJavaLangString.
		hshNames.put(inPosition, CalculationCmdHelper.toArray(vecNames,
				(classJavaLangString != null ? classJavaLangString
						: (classJavaLangString = loadClass("java.lang.String")))));
		hshValues.put(inPosition, CalculationCmdHelper.toArray(vecValues,
				(classJavaLangString != null ? classJavaLangString
						: (classJavaLangString = loadClass("java.lang.String")))));
	}

	/**
	 * Sets the flag together with the value, so a null address id is still written to the order
	 * instead of being taken from the info-source order.
	 */
	public void setBillingAddressId(Long newInBillingAddressId)
	{
		inBillingAddressId = newInBillingAddressId;
		ibBillingAddressId = true;
	}

	/**
	 * Only raw abbreviations are stored; validateParameters resolves them.
	 */
	public void setCopyOrderInfoFrom(String[] newIstrCopyOrderInfoFrom)
	{
		istrCopyOrderInfoFrom = newIstrCopyOrderInfoFrom;
	}

	public void setCopyPaymentInfoFrom(String[] newIstrCopyPaymentInfoFrom)
	{
		istrCopyPaymentInfoFrom = newIstrCopyPaymentInfoFrom;
	}

	public void setDescription(String newIstrDescription)
	{
		istrDescription = newIstrDescription;
	}

	public void setDisplaySequence(Double newIdDisplaySequence)
	{
		idDisplaySequence = newIdDisplaySequence;
	}

	/**
	 * Sets ibField1 as well, so the value overrides the source order's field1 even when it is
	 * null.
	 */
	public void setField1(Integer newInField1)
	{
		inField1 = newInField1;
		ibField1 = true;
	}

	/**
	 * Sets ibField2 as well, so the value overrides the source order's field2 even when it is
	 * null.
	 */
	public void setField2(BigDecimal newIdField2)
	{
		idField2 = newIdField2;
		ibField2 = true;
	}

	public void setField3(String newIstrField3)
	{
		istrField3 = newIstrField3;
	}

	/**
	 * Groups supplied here must still pass through validateParameters, which fills their order
	 * item arrays.
	 */
	public void setGroups(Group[] newIGroups)
	{
		iGroups = newIGroups;
	}

	/**
	 * A null table is replaced by an empty one, so the command always receives a table.
	 */
	private void setOrderPaymentInfo(OrderAccessBean iabOrder, Hashtable newIhshPayment)
	throws CreateException, ECException, FinderException, NamingException,
	RemoteException
	{
		if (iabOrder == null)
		{
			return;
		}
		if (newIhshPayment == null)
		{
			newIhshPayment = new Hashtable();
		}
		SetOrderPaymentInfoCmd cmd = (SetOrderPaymentInfoCmd) CommandFactory.createCommand(
				"com.ibm.commerce.order.commands.SetOrderPaymentInfoCmd",
				iabOrder.getStoreEntityIdInEJBType());
		cmd.setCommandContext(commandContext);
		cmd.setOrderId(iabOrder.getOrderIdInEJBType());
		cmd.setOrderPaymentInfo(newIhshPayment);
		cmd.execute();
	}

	public void setOutOrderItemNames(String[] newIstrOutOrderItemNames)
	{
		istrOutOrderItemNames = newIstrOutOrderItemNames;
	}

	public void setOutOrderNames(String[] newIstrOutOrderNames)
	{
		istrOutOrderNames = newIstrOutOrderNames;
	}

	/**
	 * Becomes the request side of the payment merge in validateParameters, where it overrides the
	 * source order's entries.
	 */
	public void setPayment(Hashtable newIhshPayment)
	{
		ihshPayment = newIhshPayment;
	}
	/**
	 * Subclasses are responsible for implementing this method if they set "price" in the hashtable.
	 * @exception ECException If there is some error.
	 */
	protected void setPriceAndCurrency(Integer inPosition, BigDecimal idPrice, String istrCurrency) throws ECException
	{
	}

	/**
	 * Parses order-level values, numbered item groups, payment entries and ATP options; a value
	 * that is present but malformed becomes a bad parameter error that names it.
	 */
	public void setRequestProperties(TypedProperty requestProperties)
	throws ECApplicationException
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SET_REQUEST_PROPERTIES);
		super.requestProperties = requestProperties;
		Integer intErrorIndex = null;
		try
		{
			try
			{
				// For field2, billingAddressId and field1, presence sets the matching flag; an
				// absent parameter clears it so the source order's value can apply.
				idField2 = requestProperties.getBigDecimal("field2");
				ibField2 = true;
			}
			catch (ParameterNotFoundException x)
			{
				ibField2 = false;
			}
			try
			{
				inBillingAddressId = requestProperties.getLong("billingAddressId");
				ibBillingAddressId = true;
			}
			catch (ParameterNotFoundException x)
			{
				ibBillingAddressId = false;
			}
			try
			{
				inField1 = requestProperties.getInteger("field1");
				ibField1 = true;
			}
			catch (ParameterNotFoundException x)
			{
				ibField1 = false;
			}
			try
			{
				// An absent display sequence stays null, which also lets the source order's value
				// apply.
				idDisplaySequence = requestProperties.getDouble("displaySeq");
			}
			catch (ParameterNotFoundException x)
			{
				idDisplaySequence = null;
			}
			istrCopyOrderInfoFrom = requestProperties.getArray("orderInfoFrom", null);
			istrCopyPaymentInfoFrom = requestProperties.getArray("payInfoFrom", null);
			istrDescription = requestProperties.getString("description", null);
			istrField3 = requestProperties.getString("field3", null);
			istrOutOrderItemNames = requestProperties.getArray("outOrderItemName", null);
			istrOutOrderNames = requestProperties.getArray("outOrderName", null);
			istrStatus = requestProperties.getString("status", null);
			istrToOrderAbbreviations = requestProperties.getArray("toOrderId", null);
			// An absent tcId stays null, and checkAddressId then requires the billing address to
			// belong to the calling user.
			inTcId = requestProperties.getLong("tcId", null);
		}
		catch (InvalidParameterValueException x)
		{
			throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
					CLASS_NAME, SET_REQUEST_PROPERTIES, new Object[] { x.getParamName()});
		}
		try
		{
			Hashtable hshTemp = new Hashtable();
			// Both parse calls fill hshTemp with one table per parameter index, holding the listed
			// prefixes and the attr entries.
			OrderHelper.parse(requestProperties, PREFIXES, true, false, hshTemp);
			OrderHelper.parse(requestProperties, "attr", true, true, hshTemp);
			// The keys are Integer indexes; sorting them makes group order, and so item position
			// order, follow the index order regardless of hashtable order.
			Integer[] inKeys = new Integer[hshTemp.size()];
			hshTemp.keySet().toArray(inKeys);
			Arrays.sort(inKeys);
			iGroups = new Group[inKeys.length];
			for (int i = 0; i < iGroups.length; i++)
			{
				// Kept outside the loop so that the error handler can name the index of the group
				// that failed to parse.
				intErrorIndex = inKeys[i];
				Hashtable ihshAttributes = (Hashtable) hshTemp.get(intErrorIndex);
				Group iGroup = new Group();
				try
				{
					// Address, catalog entry, contracts, field1, offers, ship mode and correlation
					// group carry flags, so a group can replace the copied item's value even with
					// null.
					iGroup.inAddressId = OrderHelper.getLong(ihshAttributes, "addressId");
					iGroup.ibAddressId = true;
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.ibAddressId = false;
				}
				try
				{
					iGroup.inCatalogEntryId = OrderHelper.getLong(ihshAttributes, "catEntryId");
					iGroup.ibCatalogEntryId = true;
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.ibCatalogEntryId = false;
				}
				try {
					iGroup.inContractIds = OrderHelper.getLongArray(ihshAttributes, "contractId");
					iGroup.ibContractIds = true;
				} catch (ParameterNotFoundException x) {
                    iGroup.ibContractIds = false;
                }
				try
				{
					iGroup.inField1 = OrderHelper.getInteger(ihshAttributes, "field1");
					iGroup.ibField1 = true;
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.ibField1 = false;
				}
				try {
					iGroup.inOfferIds = OrderHelper.getLongArray(ihshAttributes, "offerId");
					iGroup.ibOfferIds = true;
				} catch (ParameterNotFoundException x) {
					iGroup.ibOfferIds = false;
				}
				try {
					iGroup.inShipmodeId = OrderHelper.getInteger(ihshAttributes, "shipModeId");
					iGroup.ibShipmodeId = true;
				} catch (ParameterNotFoundException x) {
					iGroup.ibShipmodeId = false;
				}
				try {
					iGroup.inCorrelationGroup = OrderHelper.getLong(ihshAttributes, "correlationGroup");
					iGroup.ibCorrelationGroup = true;
				} catch (ParameterNotFoundException x) {
					iGroup.ibCorrelationGroup = false;
				}
				try
				{
					// Quantity, memberId and partOwnerId have no flags, so an absent value stays
					// null and the copied item's value or the caller's id is used later.
					iGroup.idQuantity = OrderHelper.getDouble(ihshAttributes, "quantity");
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.idQuantity = null;
				}
				try
				{
					iGroup.inMemberId = OrderHelper.getLong(ihshAttributes, "memberId");
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.inMemberId = null;
				}
				try
				{
					iGroup.inPartOwnerId = OrderHelper.getLong(ihshAttributes, "partOwnerId");
				}
				catch (ParameterNotFoundException x)
				{
					iGroup.inPartOwnerId = null;
				}
				iGroup.istrComment = OrderHelper.getString(ihshAttributes, "comment", null);
				iGroup.istrCopyOrderItemAbbreviations = OrderHelper.getArray(ihshAttributes,
						"copyOrderItemId", null);
				iGroup.istrDescription = OrderHelper.getString(ihshAttributes, "description",
						null);
				iGroup.istrField2 = OrderHelper.getString(ihshAttributes, "field2", null);
				iGroup.istrFromOrderAbbreviations = OrderHelper.getArray(ihshAttributes,
						"fromOrderId", null);
				iGroup.istrPartNumber = OrderHelper.getString(ihshAttributes, "partNumber",
						null);
				iGroup.istrUom = OrderHelper.getString(ihshAttributes, "UOM", null);
				iGroup.istrUpdateOrderItemAbbreviations = OrderHelper.getArray(ihshAttributes,
						"updateOrderItemId", null);
				iGroup.istrConfigId = OrderHelper.getString(ihshAttributes, "configurationId", null);
				// The attributes of the group are the nested attr table built by the second parse
				// call, or null if none were given.
				iGroup.ihshAttributes = (Hashtable) ihshAttributes.get("attr");
				try
				{
					iGroup.idPrice = OrderHelper.getBigDecimal(ihshAttributes, "price");
					iGroup.ibPrice = true;
				}
				catch (ParameterNotFoundException e)
				{
					iGroup.ibPrice = false;
				}
				iGroup.istrCurrency = OrderHelper.getString(ihshAttributes, "currency", null);
				iGroups[i] = iGroup;
			}
			// Payment entries are parsed into the same hshTemp and read from the entry under the
			// empty key, which holds a nested pay table.
			if (OrderHelper.parse(requestProperties, "pay", false, true, hshTemp) > 0)
			{
				ihshPayment = (Hashtable) hshTemp.get("");
				ihshPayment = (Hashtable) ihshPayment.get("pay");
			}
			// Only the merge, remerge, check, allocate, backorder and reverse options that are
			// present are copied, to be passed to the item update command.
			ihshATPParameters = new TypedProperty();
			Object strMerge = super.requestProperties.get("merge", null);
			Object strRemerge = super.requestProperties.get("remerge", null);
			Object strCheck = super.requestProperties.get("check", null);
			Object strAllocate = super.requestProperties.get("allocate", null);
			Object strBackorder = super.requestProperties.get("backorder", null);
			Object strReverse = super.requestProperties.get("reverse", null);
			if (strMerge != null)
			{
				ihshATPParameters.put("merge", strMerge);
			}
			if (strRemerge != null)
			{
				ihshATPParameters.put("remerge", strRemerge);
			}
			if (strCheck != null)
			{
				ihshATPParameters.put("check", strCheck);
			}
			if (strAllocate != null)
			{
				ihshATPParameters.put("allocate", strAllocate);
			}
			if (strBackorder != null)
			{
				ihshATPParameters.put("backorder", strBackorder);
			}
			if (strReverse != null)
			{
				ihshATPParameters.put("reverse", strReverse);
			}
		}
		catch (InvalidParameterValueException x)
		{
			// Names the parameter with its group index, for example quantity_2 when the quantity
			// of group 2 is malformed.
			throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
					CLASS_NAME, SET_REQUEST_PROPERTIES, new Object[] { x.getParamName() + '_'
							+ intErrorIndex.toString()});
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SET_REQUEST_PROPERTIES);
	}

	/**
	 * Set the status of the order and all of its order items.
	 * @param iabOrder com.ibm.commerce.order.objects.OrderAccessBean
	 * @param strStatus java.lang.String
	 */
	private void setStatus(OrderAccessBean iabOrder, String strStatus) throws ECException
	{
		// Changes the target order and all of its items to the requested status, giving them one
		// shared last-update timestamp.
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SET_STATUS);
		try
		{
			// For status I, pending changes are committed first so that PrepareOrderCmd reads
			// them, and the bean is refreshed afterwards to pick up what the command stored.
			if (istrStatus.equals("I"))
			{
				// If a new order was created, then there could be pending information to
				// put in the database.
				iabOrder.commitCopyHelper();
				// Prepare the order before it is marked as intermediate.
				PrepareOrderCmd cmd = (PrepareOrderCmd)
					CommandFactory.createCommand("com.ibm.commerce.order.commands.PrepareOrderCmd", commandContext.getStoreId());
				cmd.setCommandContext(commandContext);
				cmd.setOrder(iabOrder);
				cmd.execute();
				iabOrder.refreshCopyHelper();
			}
			OrderItemAccessBean[] iabOrderItems = iabOrder.getOrderItems();
			Timestamp tsLastUpdate = TimestampHelper.now();
			for (int i = 0; i < iabOrderItems.length; i++)
			{
				// The items are committed one by one before the order itself is updated.
				iabOrderItems[i].setStatus(strStatus);
				iabOrderItems[i].setLastUpdate(tsLastUpdate);
				iabOrderItems[i].commitCopyHelper();
			}
			iabOrder.setStatus(strStatus);
			iabOrder.setLastUpdate(tsLastUpdate);
			iabOrder.commitCopyHelper();
		}
		catch (ECException e)
		{
			// Application errors are rethrown unchanged; any other failure is wrapped as a generic
			// system error.
			throw e;
		}
		catch (Exception e)
		{
			throw new ECSystemException(ECMessage._ERR_GENERIC, CLASS_NAME, SET_STATUS,
					new Object[] { e.toString()}, e);
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, SET_STATUS);
	}

	/**
	 * Validated by checkStatus in validateParameters and applied at the end of performExecute.
	 */
	public void setStatus(String newIstrStatus)
	{
		istrStatus = newIstrStatus;
	}

	/**
	 * Only checkAddressId reads this value.
	 */
	public void setTcId(Long newInTcId)
	{
		inTcId = newInTcId;
	}

	public void setToOrderAbbreviations(String[] newIstrToOrderAbbreviations)
	{
		istrToOrderAbbreviations = newIstrToOrderAbbreviations;
	}

	/**
	 * Records the value only when it is non-null, as its string form, and also appends it to the
	 * trace text as name_position.
	 */
	private void setValue(Hashtable hshValues, Integer inPosition, String strName, Object oValue)
	{
		if (oValue != null)
		{
			hshValues.put(inPosition, oValue.toString());
			istrOrderItemUpdate.append('&');
			istrOrderItemUpdate
					.append(URLEncoder.encode(strName + '_' + inPosition));
			istrOrderItemUpdate.append('=');
			istrOrderItemUpdate.append(URLEncoder.encode(oValue.toString()));
		}
	}

	/**
	 * The second value takes precedence; the first is a fallback used only when the second is
	 * null, and nothing is stored if both are null.
	 */
	private void setValue(Hashtable hshValues, Integer inPosition, String strName,
			Object oValue1, Object oValue2)
	{
		if (oValue2 != null)
		{
			hshValues.put(inPosition, oValue2.toString());
			istrOrderItemUpdate.append('&');
			istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
			istrOrderItemUpdate.append('=');
			istrOrderItemUpdate.append(URLEncoder.encode(oValue2.toString()));
		}
		else if (oValue1 != null)
		{
			hshValues.put(inPosition, oValue1.toString());
			istrOrderItemUpdate.append('&');
			istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
			istrOrderItemUpdate.append('=');
			istrOrderItemUpdate.append(URLEncoder.encode(oValue1.toString()));
		}
	}

	/*
	 * When ibCondition is set, only oValue2 is used; otherwise oValue1 is used.
	 */
	private void setValue(Hashtable hshValues, Integer inPosition, String strName,
			Object oValue1, Object oValue2, boolean ibCondition)
	{
		// With the flag set, a null group value stores nothing and the copied item's value is not
		// used either.
		if (ibCondition)
		{
			if (oValue2 != null)
			{
				hshValues.put(inPosition, oValue2.toString());
				istrOrderItemUpdate.append('&');
				istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
				istrOrderItemUpdate.append('=');
				istrOrderItemUpdate.append(URLEncoder.encode(oValue2.toString()));
			}
		}
		else if (oValue1 != null)
		{
			hshValues.put(inPosition, oValue1.toString());
			istrOrderItemUpdate.append('&');
			istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
			istrOrderItemUpdate.append('=');
			istrOrderItemUpdate.append(URLEncoder.encode(oValue1.toString()));
		}
	}

	private void setValue(Hashtable hshValues, Integer inPosition, String strName,
			Object oValue1, boolean ibCondition)
	{
		// When flagged, a null value stores an empty string for the position, while the trace text
		// gets the name with no value after it.
		if (!ibCondition)
		{
			return;
		}
		istrOrderItemUpdate.append('&');
		istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
		istrOrderItemUpdate.append('=');
		if (oValue1 == null)
		{
			hshValues.put(inPosition, "");
		}
		else
		{
			hshValues.put(inPosition, oValue1.toString());
			istrOrderItemUpdate.append(URLEncoder.encode(oValue1.toString()));
		}
	}

	private void setValues(Hashtable hshValues, Integer inPosition, String strName,
			Object oValue1, boolean ibCondition)
	{
		// Like the single-value form, but the stored entry is a one-element String array, which is
		// empty text when the value is null.
		if (!ibCondition)
		{
			return;
		}
		istrOrderItemUpdate.append('&');
		istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
		istrOrderItemUpdate.append('=');
		if (oValue1 == null)
		{
			hshValues.put(inPosition, new String[] { ""});
		}
		else
		{
			hshValues.put(inPosition, new String[] { oValue1.toString()});
			istrOrderItemUpdate.append(URLEncoder.encode(oValue1.toString()));
		}
	}

	/*
	 * When ibCondition is set, all of oValues are used; otherwise oValue1 is used.
	 */
	private void setValues(Hashtable hshValues, Integer inPosition, String strName,
			Object oValue1, Object[] oValues, boolean ibCondition)
	{
		// Each value is appended to the trace as a separate repeat of the same name, so offers 10
		// and 11 at position 3 give offerId_3=10&offerId_3=11 and store {"10","11"}.
		if (ibCondition)
		{
			String[] strValues = new String[oValues.length];
			for (int i = 0; i < strValues.length; i++)
			{
				strValues[i] = oValues[i].toString();
				istrOrderItemUpdate.append('&');
				istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
				istrOrderItemUpdate.append('=');
				istrOrderItemUpdate.append(URLEncoder.encode(strValues[i]));
			}
			hshValues.put(inPosition, strValues);
			return;
		}
		if (oValue1 != null)
		{
			hshValues.put(inPosition, new String[] { oValue1.toString()});
			istrOrderItemUpdate.append('&');
			istrOrderItemUpdate.append(URLEncoder.encode(strName + '_' + inPosition));
			istrOrderItemUpdate.append('=');
			istrOrderItemUpdate.append(URLEncoder.encode(oValue1.toString()));
		}
	}

	private void setValues(Hashtable hshValues, Integer inPosition, String strName,
			Object[] oValues, boolean ibCondition)
	{
		// Has no fallback value, so an unflagged group stores nothing.
		setValues(hshValues, inPosition, strName, null, oValues, ibCondition);
	}

	/**
	 * Resolve the orders and order items named in the parameters and check access to them.
	 */
	public void validateParameters() throws ECException
	{
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS);
		try
		{
			// A new resource list is built on every validation; when a new target order was
			// requested before this call, the store is added as a resource as well.
			iResourceList = new AccessVector();
			if (ibNewToOrder)
			{
				iResourceList.addElement(this.getCommandContext().getStore());
			}
			// The address and status checks run before any order is resolved, so a bad value fails
			// without resolver work.
			checkAddressId(inTcId, inBillingAddressId);
			checkStatus(istrStatus);
			Integer inStoreId = commandContext.getStoreId();
			ResolveOrdersCmd resolveOrdersCmd;
			resolveOrdersCmd = (ResolveOrdersCmd) CommandFactory.createCommand(
					"com.ibm.commerce.order.utils.ResolveOrdersCmd", inStoreId);
			resolveOrdersCmd.setCommandContext(commandContext);
			Long inMemberId = commandContext.getUserId();
			resolveOrdersCmd.setMemberId(inMemberId);
			resolveOrdersCmd.setStoreId(inStoreId);
			// A single strict resolver, owned by the calling user, is reused in turn for the info
			// source, the payment source and the target, and the results are read after each run.
			resolveOrdersCmd.setStrict(true);
			resolveOrdersCmd.setOrderAbbreviations(istrCopyOrderInfoFrom);
			resolveOrdersCmd.execute();
			OrderAccessBean[] iabOrders = resolveOrdersCmd.getOrders();
			// If the resolver reports a new pending order while resolving the source, using that
			// result as a source is rejected with an error naming orderInfoFrom.
			boolean ibPendingOrder = !resolveOrdersCmd.isNewPendingOrder();
			if ((iabOrders.length > 0) && !ibPendingOrder)
			{
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
						CLASS_NAME, CHECK_PARAMETERS, new Object[] { "orderInfoFrom"});
			}
			// Only the first resolved order serves as the source.
			iabCopyOrderInfoFrom = (iabOrders.length == 0 ? null : iabOrders[0]);
			resolveOrdersCmd.setOrderAbbreviations(istrCopyPaymentInfoFrom);
			resolveOrdersCmd.execute();
			iabOrders = resolveOrdersCmd.getOrders();
			boolean ibPaymentPendingOrder = !resolveOrdersCmd.isNewPendingOrder();
			if ((iabOrders.length > 0) && !ibPaymentPendingOrder)
			{
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER,
						CLASS_NAME, CHECK_PARAMETERS, new Object[] { "payInfoFrom"});
			}
			iabCopyPaymentInfoFrom = (iabOrders.length == 0 ? null : iabOrders[0]);
			if (istrToOrderAbbreviations == null)
			{
				// Without toOrderId the target defaults to the abbreviation **, which the resolver
				// handles.
				istrToOrderAbbreviations = new String[] { "**"};
			}
			resolveOrdersCmd.setOrderAbbreviations(istrToOrderAbbreviations);
			resolveOrdersCmd.execute();
			iabOrders = resolveOrdersCmd.getOrders();
			ibNewToOrder = resolveOrdersCmd.isNewPendingOrder();
			ibSetToCurrent = resolveOrdersCmd.isSetToCurrent();
			// A new order leaves iabToOrder null until performExecute creates it; an existing
			// target is checked for write access.
			iabToOrder = ((iabOrders.length == 0) || ibNewToOrder ? null : iabOrders[0]);
			checkOrder(iabToOrder, 1);
			// The first resolver finds source items in any order of the group's member, and the
			// second is limited to the target order and the calling user for update items.
			ResolveOrderItemsCmd resolveOrderItemsCmd = (ResolveOrderItemsCmd) CommandFactory
			.createCommand("com.ibm.commerce.order.utils.ResolveOrderItemsCmd",
					inStoreId);
			resolveOrderItemsCmd.setCommandContext(commandContext);
			resolveOrderItemsCmd.setStoreId(inStoreId);
			resolveOrderItemsCmd.setStrict(true);
			ResolveOrderItemsCmd resolveOrderItemAbbreviationsCmd = (ResolveOrderItemsCmd) CommandFactory
			.createCommand("com.ibm.commerce.order.utils.ResolveOrderItemsCmd",
					inStoreId);
			resolveOrderItemAbbreviationsCmd.setCommandContext(commandContext);
			resolveOrderItemAbbreviationsCmd.setMemberId(inMemberId);
			resolveOrderItemAbbreviationsCmd
			.setOrderAbbreviations((iabToOrder == null ? null : (new String[] { iabToOrder
					.getOrderId()})));
			resolveOrderItemAbbreviationsCmd.setStoreId(inStoreId);
			resolveOrderItemAbbreviationsCmd.setStrict(true);
			boolean sameOrder = true;		// True until proven otherwise.
			OrderAccessBean ordResToCopy = null;
			boolean sys = true;		// True while all source orders belong to one store.
			Integer sysStoreId = null;
			for (int i = 0; i < iGroups.length; i++)
			{
				Group iGroup = iGroups[i];
				if (iGroup.inMemberId == null)
				{
					// Groups with no memberId resolve their source items as the calling user, and
					// with no copyOrderItemId they use the abbreviation *.
					iGroup.inMemberId = inMemberId;
				}
				if (iGroup.istrCopyOrderItemAbbreviations == null)
				{
					iGroup.istrCopyOrderItemAbbreviations = new String[] { "*"};
				}
				resolveOrderItemsCmd.setMemberId(iGroup.inMemberId);
				resolveOrderItemsCmd.setOrderAbbreviations(iGroup.istrFromOrderAbbreviations);
				resolveOrderItemsCmd.setOrderItemAbbreviations(iGroup.istrCopyOrderItemAbbreviations);
				resolveOrderItemsCmd.execute();
				iGroup.iabCopyOrderItems = resolveOrderItemsCmd.getOrderItems();
				iGroup.iabFromOrders = resolveOrderItemsCmd.getOrders();
				// Records whether the resolver reports a new item for the group; performExecute
				// then adds one position built only from group values.
				iGroup.ibNewOrderItem = resolveOrderItemsCmd.isNewOrderItem();
				OrderAccessBean[] iabOrderItemAffectedOrders = resolveOrderItemsCmd.getAffectedOrders();
				for (int j = 0; j < iabOrderItemAffectedOrders.length; j++)
				{
					// Every order touched by the source items must grant read access, and each one
					// joins the resource list.
					checkOrder(iabOrderItemAffectedOrders[j], 0);
				}
				if (sameOrder) {
					// sameOrder stays true only while every group resolves to at most one order
					// and all those orders share one id; for example, groups from orders 5 and 5
					// keep it, while 5 and 6 clear it.
					OrderAccessBean[] tmpOrders = resolveOrderItemsCmd.getOrders();
					if (tmpOrders.length > 1) {
						sameOrder = false;
					} else if (tmpOrders.length == 1) {
						if (ordResToCopy == null) {
							ordResToCopy = tmpOrders[0];
						} else {
							if (!ordResToCopy.getOrderIdInEJBType().equals(tmpOrders[0].getOrderIdInEJBType())) {
								sameOrder = false;
							}
						}
					}
				}
				if (sys) {
					// Compares the store of every resolved source order with the first one seen
					// and stops at the first mismatch.
					OrderAccessBean[] tmpOrders = resolveOrderItemsCmd.getOrders();
					for (int j = 0; j < tmpOrders.length; j++) {
						if (sysStoreId == null) {
							sysStoreId = tmpOrders[j].getStoreEntityIdInEJBType();
						} else {
							if (!sysStoreId.equals(tmpOrders[j].getStoreEntityIdInEJBType())) {
								sys = false;
								break;
							}
						}
					}
				}
				resolveOrderItemAbbreviationsCmd.setOrderItemAbbreviations(iGroup.istrUpdateOrderItemAbbreviations);
				resolveOrderItemAbbreviationsCmd.execute();
				iGroup.iabUpdateOrderItems = resolveOrderItemAbbreviationsCmd.getOrderItems();
				// Update items must already exist in the target, so any request to create one is
				// rejected with an error naming toOrderId.
				if (resolveOrderItemAbbreviationsCmd.isNewOrderItem())
				{
					throw new ECApplicationException(
							ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASS_NAME,
							CHECK_PARAMETERS, new Object[] { "toOrderId"});
				}
			}
			// When a new order copies only from one source order, that order also supplies the
			// order information and payment data not requested elsewhere, unless a resolver
			// reported a new pending order for them.
			if (sameOrder && ibNewToOrder) {
				if (ibPendingOrder && iabCopyOrderInfoFrom == null) {
					iabCopyOrderInfoFrom = ordResToCopy;
				}
				if (ibPaymentPendingOrder && iabCopyPaymentInfoFrom == null) {
					iabCopyPaymentInfoFrom = ordResToCopy;
				}
			}
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS,
					"orderInfoFrom == " + (iabCopyOrderInfoFrom == null ? "null" : iabCopyOrderInfoFrom.getOrderId()));
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS,
					"payInfoFrom == " + (iabCopyPaymentInfoFrom == null ? "null" : iabCopyPaymentInfoFrom.getOrderId()));

			// Both source orders need read access, including one chosen just above.
			checkOrder(iabCopyOrderInfoFrom, 0);
			checkOrder(iabCopyPaymentInfoFrom, 0);
			//if iabOrder information needs to be copied, copy the relevant information to the new iabOrder.
			if (iabCopyOrderInfoFrom != null)
			{
				// Only values the caller did not supply are taken from the source order, so
				// request values keep priority.
				if (!ibBillingAddressId)
				{
					inBillingAddressId = iabCopyOrderInfoFrom.getAddressIdInEJBType();
				}
				if (!ibField1)
				{
					inField1 = iabCopyOrderInfoFrom.getField1InEJBType();
				}
				if (!ibField2)
				{
					idField2 = iabCopyOrderInfoFrom.getField2InEJBType();
				}
				if (idDisplaySequence == null)
				{
					idDisplaySequence = iabCopyOrderInfoFrom.getSequenceInEJBType();
				}
				if (istrDescription == null)
				{
					istrDescription = iabCopyOrderInfoFrom.getDescription();
				}
				if (istrField3 == null)
				{
					istrField3 = iabCopyOrderInfoFrom.getField3();
				}
			}
			// Combine payment information from both sources.
			ihshPayment = combineOrderPaymentInfo(getOrderPaymentInfo(iabCopyPaymentInfoFrom), ihshPayment);
			// A new order goes into the context store; without a context store, it goes into the
			// store that all source orders share, and mixed stores fail with an error naming
			// storeId.
			if (ibNewToOrder)
			{
				if (inStoreId.equals(ECConstants.EC_NO_STOREID))
				{
					if (!sys)
					{
						throw new ECApplicationException(
								ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASS_NAME,
								CHECK_PARAMETERS, new Object[] { "storeId"});
					}
					inNewToOrderStoreId = sysStoreId;
				}
				else
				{
					inNewToOrderStoreId = inStoreId;
				}
			}
			// Default output names make the response carry orderId and orderItemId, and they give
			// performExecute non-null arrays to loop over.
			if ((istrOutOrderNames == null) || (istrOutOrderNames.length == 0))
			{
				istrOutOrderNames = new String[] { "orderId"};
			}
			if ((istrOutOrderItemNames == null) || (istrOutOrderItemNames.length == 0))
			{
				istrOutOrderItemNames = new String[] { "orderItemId"};
			}
		}
		catch (CreateException e)
		{
			// Bean and naming failures during validation are wrapped as system errors that name
			// the validation step.
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASS_NAME,
					CHECK_PARAMETERS, new Object[] { e.toString()}, e);
		}
		catch (FinderException e)
		{
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASS_NAME,
					CHECK_PARAMETERS, new Object[] { e.toString()}, e);
		}
		catch (NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, CLASS_NAME,
					CHECK_PARAMETERS, new Object[] { e.toString()}, e);
		}
		catch (RemoteException e)
		{
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASS_NAME,
					CHECK_PARAMETERS, new Object[] { e.toString()}, e);
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, CHECK_PARAMETERS);
	}
	// static variables
	static Class classJavaLangString;
}
