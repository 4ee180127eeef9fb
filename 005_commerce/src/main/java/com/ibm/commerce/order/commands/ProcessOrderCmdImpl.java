/*
 * Places an order. Parameters come in through setters, and validateParameters creates the order
 * access bean that performExecute then reads and writes. performExecute can run pre-processing,
 * records notification options, merges the shopper's payment name-value pairs into the order,
 * deducts pre-allocated inventory and runs the payment command. It then sets the new order state
 * on the order and its items, stamps the user's last order, and runs the follow-on, messaging and
 * confirmation steps. The outcome goes back through the response properties: a redirect to
 * OrderOKView, the pre-processing response, or a DirectView carrying raw payment data.
 */
package com.ibm.commerce.order.commands;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.commands.InventoryManagementHelper;
import com.ibm.commerce.fulfillment.commands.UpdateInventoryCmd;
import com.ibm.commerce.likeminds.LMEventHelper;
import com.ibm.commerce.marketingcenter.events.runtime.PersistOrdersWithMemberGroupIdsForCurrentUserCmd;
import com.ibm.commerce.order.calculation.CalculationHelper;
import com.ibm.commerce.order.objects.OrderAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.objects.OrderOptionAccessBean;
import com.ibm.commerce.order.utils.MiscCmd;
import com.ibm.commerce.order.utils.NotificationHelper;
import com.ibm.commerce.order.utils.OrderConstants;
import com.ibm.commerce.order.utils.ResolveOrderItemsCmd;
import com.ibm.commerce.payment.commands.DoInventory;
import com.ibm.commerce.payment.commands.DoPaymentCmd;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.user.objects.UserAccessBean;
import com.ibm.commerce.utils.TimestampHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

/**
 * Request parameters and results are held in mutable instance fields; reset returns every one of
 * them to its initial value, so a single instance can be reused.
 */
public class ProcessOrderCmdImpl extends TaskCommandImpl implements ProcessOrderCmd {

	private static final String OR_SEPARATOR_CHAR = "|"; 
	private static final String INIT_PAYMENT_TYPE = "init";

	/**
	 * Request keys stripped from the payment name-value pairs so they are not stored as payment
	 * info; DO_PAYMENT_TYPE also labels the trace written when the new order state is I.
	 */
	private static final String DO_PAYMENT_TASK_SUFFIX = "do_payment_task_suffix";
	private static final String DO_PAYMENT_TYPE = "do_payment_type";
	private static final String NOTIFY_MERCHANT = "notify_merchant";
	private static final String NOTIFY_SHOPPER = "notify_shopper";
	
	private static final String CLASS_NAME = "com.ibm.commerce.order.commands.ProcessOrderCmdImpl";

	class OrderExpiredException extends Exception {
	}

	private Long inOrderRn = null;
	private Long inBillToRn = null;

	private Integer inField1 = null;
	private BigDecimal idField2 = null;
	private String istrField3 = null;

	/**
	 * Each flag starts as NO, and reset restores it to NO; only an explicit null is turned into
	 * YES, by isReadyToCallExecute.
	 */
	private Short inNotifyMerchant = ProcessOrderCmd.VAL_NOTIFY_NO;
	private Short inNotifyShopper = ProcessOrderCmd.VAL_NOTIFY_NO;
	private Short inNotifyOrderSubmitted = ProcessOrderCmd.VAL_NOTIFY_NO;

	/**
	 * Created by validateParameters with only its order key set; performExecute dereferences it
	 * without a null check, so validation must run first.
	 */
	private OrderAccessBean iabOrder = null;

	private String istrQuoteExpiryPolicy = null;

	private String istrQuoteExpiredURL = null;

	/**
	 * Replaced at the start of performExecute by the command context's request properties; the
	 * payment command receives it as its payment attributes.
	 */
	private TypedProperty iRequestProperties = new TypedProperty();

	/**
	 * Carries the view selection back to the caller; performExecute may replace it wholesale with
	 * the pre-processing response.
	 */
	private TypedProperty iResponseProperties = new TypedProperty();

	private String istrAvailabilityChangeURL = null;

	/**
	 * Forwarded unchanged to the pre-processing command; it is not otherwise read here.
	 */
	private Long inMaxAvailabilityChange = OrderProcessCmd.DEFAULT_MAX_AVAILABILITY_CHANGE;

	private String istrNoInventoryURL = null;

	/**
	 * Writes the merchant and shopper notification flags to the order options row of inOrderRn.
	 * Short values are widened to Integer and nulls are kept as null. When no row exists, one is
	 * created only if at least one flag is YES, so orders with both flags NO get no options row.
	 */
	private void configureOrderNotification() throws NamingException, CreateException, FinderException, RemoteException {

		Object ncmd = null;

		Integer iNotifyMerchant = inNotifyMerchant != null ? new Integer(inNotifyMerchant.intValue()) : null;
		Integer iNotifyShopper = inNotifyShopper != null ? new Integer(inNotifyShopper.intValue()) : null;

		try {
			OrderOptionAccessBean ordopt = new OrderOptionAccessBean();
			ordopt.setInitKey_orderId(inOrderRn.toString());
			ordopt.setNotifyMerchant(iNotifyMerchant);
			ordopt.setNotifyShopper(iNotifyShopper);
			// If the order has no options row, the ObjectNotFoundException raised in this block is
			// handled by the catch below instead of propagating.
			ordopt.commitCopyHelper();

		} catch (ObjectNotFoundException e) {

			// no order options yet: create them only if a notification is wanted
			if (ProcessOrderCmd.VAL_NOTIFY_YES.equals(inNotifyMerchant)
			    || ProcessOrderCmd.VAL_NOTIFY_YES.equals(inNotifyShopper)) {
				OrderOptionAccessBean ordopt = new OrderOptionAccessBean(inOrderRn, iNotifyMerchant, iNotifyShopper);
			}
		}

		return;
	}

	/**
	 * Creates the ExtOrderProcessCmd implementation registered for storeID and runs it for the
	 * order with the caller's context. Any ECException is traced and rethrown, so it propagates
	 * out of performExecute.
	 */
	private static void extendOrderProcess(Long orderRn, Integer storeID, CommandContext cc, TypedProperty reqProperties)

	    throws ECException {

		final String methodName = "extendOrderProcess";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		try {
			ExtOrderProcessCmd cmd = (ExtOrderProcessCmd) CommandFactory.createCommand(
			    "com.ibm.commerce.order.commands.ExtOrderProcessCmd", storeID);

			cmd.setOrderRn(orderRn);
			cmd.setCommandContext(cc);
			cmd.execute();
		} catch (ECException e) {

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName, "Caught an ECException: " + e.toString());
			throw e;

		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return;
	}

	public String getAvailabilityChangeURL() {
		return istrAvailabilityChangeURL;
	}

	/**
	 * Returns the item's estimated available time in whole epoch seconds plus its shipping offset,
	 * added as is. A missing time counts as 0. Example: 1,000,000,500 ms becomes 1,000,000 s (the
	 * integer division drops the 500 ms), and an offset of 3600 gives 1,003,600.
	 */
	private Long getAvailabilityTimeInSeconds(OrderItemAccessBean iabOrderItem) throws CreateException,
	    RemoteException, FinderException, NamingException {

		Date dtAvailableTime = iabOrderItem.getEstimatedAvailableTimeInEJBType();

		long lTimeInSeconds = dtAvailableTime == null ? 0L : dtAvailableTime.getTime() / 1000L;
		Long llForwardTimeInSeconds = iabOrderItem.getShippingOffsetInEJBType();
		return new Long(lTimeInSeconds + llForwardTimeInSeconds.longValue());

	}

	public Long getBillToRn() {
		return inBillToRn;
	}

	public Integer getField1() {
		return inField1;
	}

	public BigDecimal getField2() {
		return idField2;
	}

	public String getField3() {
		return istrField3;
	}

	/**
	 * Resolves this order's items for the current user and store in strict mode with the item
	 * abbreviations *u and *iba. It returns them keyed by order item id; if an id repeats, the
	 * later item replaces the earlier one.
	 */
	private Hashtable getInvalidlyAllocateOrderItems() throws ECException, NamingException, FinderException,
	    RemoteException, CreateException {

		Hashtable hashInvalidOrderItems = new Hashtable(20);

		CommandContext cc = getCommandContext();
		Integer iStoreId = cc.getStoreId();
		Long lUserId = cc.getUserId();

		ResolveOrderItemsCmd cmdRSOI = (ResolveOrderItemsCmd) CommandFactory.createCommand(
		    "com.ibm.commerce.order.utils.ResolveOrderItemsCmd", iStoreId);
		cmdRSOI.setCommandContext(cc);
		cmdRSOI.setStoreId(iStoreId);
		cmdRSOI.setStrict(true);
		cmdRSOI.setMemberId(lUserId);
		String[] astrOrderItemAttr = { "*u", "*iba" };
		cmdRSOI.setOrderAbbreviations(new String[] { getOrderRn().toString() });
		cmdRSOI.setOrderItemAbbreviations(astrOrderItemAttr);
		cmdRSOI.execute();
		OrderItemAccessBean[] aOrderItem = cmdRSOI.getOrderItems();

		for (int i = 0; i < aOrderItem.length; i++) {
			hashInvalidOrderItems.put(aOrderItem[i].getOrderItemIdInEJBType(), aOrderItem[i]);

		}

		return hashInvalidOrderItems;

	}

	public Long getMaxAvailabilityChange() {
		return inMaxAvailabilityChange;
	}

	public String getNoInventoryURL() {
		return istrNoInventoryURL;
	}

	public Short getNotifyMerchant() {
		return inNotifyMerchant;
	}

	public Short getNotifyOrderSubmitted() {
		return inNotifyOrderSubmitted;
	}

	public Short getNotifyShopper() {
		return inNotifyShopper;
	}

	public Long getOrderRn() {
		return inOrderRn;
	}

	/**
	 * Copies the request properties so that the removals below leave the context's map intact.
	 * Hashtable.clone is shallow, so the value arrays themselves are shared. Whatever remains
	 * after the order, notification, flow and payment-control keys are stripped is treated as the
	 * shopper's payment name-value pairs.
	 */
	private TypedProperty getPayNVPsFromRequestProperties() {

		TypedProperty payNVPs = (TypedProperty) (((Hashtable) (getCommandContext().getRequestProperties()))
		    .clone());

		payNVPs.remove("storeId");
		payNVPs.remove("orderId");

		payNVPs.remove("billtoAddressId");
		payNVPs.remove("field1");
		payNVPs.remove("field2");
		payNVPs.remove("field3");
		payNVPs.remove("notifyMerchant");
		payNVPs.remove("notifyShopper");
		payNVPs.remove(ProcessOrderCmdImpl.DO_PAYMENT_TYPE);
		payNVPs.remove(ProcessOrderCmdImpl.DO_PAYMENT_TASK_SUFFIX);

		payNVPs.remove("URL");
		payNVPs.remove("flowId");
		payNVPs.remove("resourceId");
		payNVPs.remove("event");

		return payNVPs;

	}

	public String getQuoteExpiredURL() {
		return istrQuoteExpiredURL;
	}

	public String getQuoteExpiryPolicy() {
		return istrQuoteExpiryPolicy;
	}

	private TypedProperty getRequestProperties() {
		return iRequestProperties;
	}

	public TypedProperty getResponseProperties() {
		return iResponseProperties;
	}

	/**
	 * Creates the OrderMessagingCmd implementation for storeID and runs it for the order. An
	 * ECException is traced and rethrown to the caller.
	 */
	private static void invokeOrderMessaging(Long orderRn, Integer storeID, CommandContext cc,
	    TypedProperty reqProperties) throws ECException {

		final String methodName = "invokeOrderMessaging";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		try {
			OrderMessagingCmd cmd = (OrderMessagingCmd) CommandFactory.createCommand(
			    "com.ibm.commerce.order.commands.OrderMessagingCmd", storeID);
			cmd.setOrderRn(orderRn);
			cmd.setCommandContext(cc);
			cmd.execute();
		} catch (ECException e) {

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName, "Caught an ECException: " + e.toString());
			throw e;
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		return;

	}

	/**
	 * Refuses execution when the superclass check fails, when no order id is set (logging the
	 * missing orderId parameter), or when there is no user. Otherwise it replaces null merchant
	 * and shopper flags with YES; the exit trace is written only on this success path.
	 */
	public boolean isReadyToCallExecute() {

		final String methodName = "isReadyToCallExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		if (!super.isReadyToCallExecute()) {
			return false;

		}

		if (getOrderRn() == null) {

			ECMessageLog.out(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASS_NAME, methodName,
			    "orderId");
			return false;
		}

		if (getUserId() == null) {
			return false;
		}

		if (getNotifyMerchant() == null) {
			setNotifyMerchant(ProcessOrderCmd.VAL_NOTIFY_YES);
		}

		if (getNotifyShopper() == null) {
			setNotifyShopper(ProcessOrderCmd.VAL_NOTIFY_YES);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return true;
	}

	/**
	 * Copies each key of source into target as a String array. When the source value is missing,
	 * or its first element is null or empty, the key is removed from target instead. Example:
	 * source {a=[""], b=["12"]} removes a from target and sets b to ["12"]. Only the first element
	 * is tested, so ["", "x"] also removes the key.
	 */
	private void mergeNVPs(TypedProperty source, TypedProperty target) throws ParameterNotFoundException,
	    InvalidParameterValueException {

		Enumeration eKeys = source.keys();

		while (eKeys.hasMoreElements()) {

			String strKey = (String) eKeys.nextElement();
			String[] sa_Value = (String[]) source.getArray(strKey, null);

			if (sa_Value == null || sa_Value[0] == null || sa_Value[0].length() == 0) {

				target.remove(strKey);
			} else {

				target.put(strKey, sa_Value);

			}
		}
	}

	/**
	 * The order of the three steps matters. Request pairs first overwrite or delete entries in the
	 * order's stored payment info, and the merged info is saved back to the order. The merged info
	 * is then copied into the context's request properties, so they also carry stored values the
	 * shopper did not resend.
	 */
	private void mergeShopperPayInfo(OrderAccessBean orderab) throws ECApplicationException, ECException,
	    NamingException, FinderException, RemoteException, CreateException {

		TypedProperty payNVPsFromRequestProperties = getPayNVPsFromRequestProperties();

		TypedProperty orderPayInfo = MiscCmd.getOrderPaymentInfo(orderab, commandContext);

		mergeNVPs(payNVPsFromRequestProperties, orderPayInfo);

		MiscCmd.setOrderPaymentInfo(orderab, orderPayInfo, commandContext);

		mergeNVPs(orderPayInfo, getCommandContext().getRequestProperties());

	}

	/**
	 * Any ECException from a sub-command passes straight through. EJB and SQL failures are wrapped
	 * by the catches at the end; a pre-processing submit error skips to the response step.
	 */
	public void performExecute() throws ECException {

		final String methodName = "performExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		BigDecimal bdTotalOrderAmount;

		// Set only when the payment command returned a non-empty body; it selects the DirectView
		// response.
		boolean bHasReturnedData = false;

		boolean bHasChanged = false;
		StringBuffer strbOrderState = new StringBuffer();
		StringBuffer strbContentType = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Taken afresh from the command context on each run; this same object is later handed to
		// the payment command.
		iRequestProperties = getCommandContext().getRequestProperties();

		// A caller may have cleared the response through setResponseProperties.
		if (iResponseProperties == null) {
			iResponseProperties = new TypedProperty();
		}

		// Default response; it is changed when pre-processing reports a submit error or payment
		// returns data.
		iResponseProperties.put("viewTaskName", "RedirectView");
		iResponseProperties.put("redirecturl", "OrderOKView");

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName, "Default to use RedirectView " + "to the "

		+ "OrderOKView.");

		// Labelled block: the break after pre-processing jumps straight to the response step, with
		// the pre-processing response in place of the default RedirectView to OrderOKView.
		processOrder: try {

			// The event parameter selects the path. NoApprovalNeeded skips pre-processing and the
			// payment merge. Null or empty runs pre-processing and also merges payment info. Any
			// other value runs pre-processing but skips the merge.
			String strEvent = iRequestProperties.getString("event", null);

			if ((strEvent == null) || (!strEvent.equals("NoApprovalNeeded"))) {

				// Pre-processing receives every parameter this command holds, including the quote,
				// availability and inventory URLs it may answer with.
				PreProcessOrderCmd cmdPreProcessOrder = (PreProcessOrderCmd) CommandFactory.createCommand(
				    "com.ibm.commerce.order.commands.PreProcessOrderCmd", getStoreId());
				cmdPreProcessOrder.setCommandContext(getCommandContext());
				cmdPreProcessOrder.setOrderRn(getOrderRn());
				cmdPreProcessOrder.setBillToRn(getBillToRn());
				cmdPreProcessOrder.setField1(getField1());
				cmdPreProcessOrder.setField2(getField2());
				cmdPreProcessOrder.setField3(getField3());
				cmdPreProcessOrder.setNotifyMerchant(getNotifyMerchant());
				cmdPreProcessOrder.setNotifyShopper(getNotifyShopper());
				cmdPreProcessOrder.setQuoteExpiredURL(getQuoteExpiredURL());
				cmdPreProcessOrder.setQuoteExpiryPolicy(getQuoteExpiryPolicy());
				cmdPreProcessOrder.setMaxAvailabilityChange(getMaxAvailabilityChange());
				cmdPreProcessOrder.setAvailabilityChangeURL(getAvailabilityChangeURL());
				cmdPreProcessOrder.setNoInventoryURL(getNoInventoryURL());

				cmdPreProcessOrder.setNotifyOrderSubmitted(getNotifyOrderSubmitted());

				cmdPreProcessOrder.execute();

				// A submitErrorStatus entry marks a failed submit; its response properties are
				// returned to the caller as they are.
				TypedProperty pResult = cmdPreProcessOrder.getResponseProperties();

				// pre-processing reported a submit error: skip the rest of the order processing
				if (pResult != null && pResult.get("submitErrorStatus", null) != null) {
					iResponseProperties = pResult;
					break processOrder;
				}

			}

			// The state before this run decides below whether pre-allocated inventory must be
			// deducted.
			String strOldOrderState = iabOrder.getStatus();

			// before place order set notify merchant and notify shopper.
			configureOrderNotification();

			// Total = product price + tax + shipping + shipping tax + adjustment. Example: 100.00
			// + 8.00 + 10.00 + 0.80 + (-5.00) = 113.80. It is taken before the payment merge, so
			// the merge cannot change the amount charged.
			bdTotalOrderAmount = iabOrder.getTotalProductPriceInEJBType().add(
			    iabOrder.getTotalTaxInEJBType()).add(iabOrder.getTotalShippingChargeInEJBType()).add(
			    iabOrder.getTotalShippingTaxInEJBType()).add(iabOrder.getTotalAdjustmentInEJBType());

			if ((strEvent == null) || strEvent.equals("")) {

				mergeShopperPayInfo(iabOrder);
			}

			// Persists pending changes on the order copy before the payment command is created and
			// run.
			iabOrder.commitCopyHelper();

			// The implementation is looked up for the order's store entity rather than the
			// command's own store id.
			DoPaymentCmd cmd = (DoPaymentCmd) CommandFactory.createCommand(
			    "com.ibm.commerce.payment.commands.DoPaymentCmd", (iabOrder.getStoreEntityIdInEJBType()));

			// Subtract all inventory for this order that had inventory prealloc'd
			// During Place Order otherwise skip this step
			if (!(cmd instanceof DoInventory)
					&& (strOldOrderState.equals("P") || strOldOrderState.equals("I") || strOldOrderState
					    .equals("E"))) {
				updateInventory(inOrderRn, iabOrder.getStoreEntityIdInEJBType(), getCommandContext());
			}

			cmd.setOrderId(inOrderRn);
			cmd.setTotalAmount(bdTotalOrderAmount);
			cmd.setPaymentAttributes(getRequestProperties());
			// pass TaskCommand's commandContext down to subcommand
			cmd.setCommandContext(getCommandContext());
			cmd.execute();

			// Reloads the order copy after payment so that the reads below use what is currently
			// stored.
			iabOrder.refreshCopyHelper();

			// A null state from payment leaves the buffer empty, which triggers the backorder
			// check below.
			if (cmd.getOrderState() != null) {
				strbOrderState.append(cmd.getOrderState());
			}

			strbContentType.append(cmd.getContentType());

			// Payment may return a body to be sent straight to the client; its content type was
			// captured above.
			byte[] baReturnData = cmd.getReturnData();

			if (baReturnData != null) {

				try {

					baos.write(baReturnData);

				} catch (IOException e) {

				}

			}

			// Finalizes calculation usages for all the order's items in the order currency, with
			// an empty parameter map.
			CalculationHelper.getInstance().finalizeCalculationUsages(iabOrder, iabOrder.getOrderItems(),
			    iabOrder.getCurrency(), new HashMap<Object, Object>(), commandContext);

			// Returned data exists if content(baos) exists.
			// and ViewTaskName is DirectView
			if (baos.size() != 0) {

				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName,
				    "===DO_PAYMENT / RECV_PAYMENT Task has set Returned Data");
				bHasReturnedData = true;

			}

			// A state from payment is used trimmed. Otherwise the order becomes B when
			// InventoryManagementHelper reports a backorder, and C when it does not.
			String strNewOrderState = strbOrderState.toString().trim();

			if (strbOrderState.length() == 0) {
				strNewOrderState = (InventoryManagementHelper.IsBackorder(iabOrder) ? "B" : "C");
			}

			// The state is written to the order and each of its items, along with the place order
			// time.
			updateOrderState(iabOrder, strNewOrderState);

			UserAccessBean uabUser = getUser();

			// Reads the place order time that updateOrderState just set, so this line must follow
			// it.
			uabUser.setLastOrder(iabOrder.getPlaceOrderTimeInEJBType());
			uabUser.commitCopyHelper();
			iabOrder.commitCopyHelper();

			if (strNewOrderState.equals("I")) {

				ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName,
				    "===" + DO_PAYMENT_TYPE + "=" + INIT_PAYMENT_TYPE + " ==> Defer ProfileOrder"
				        + " and ExtendOrderProcess");

			} else {

				// PersistOrder
				PersistOrdersWithMemberGroupIdsForCurrentUserCmd cmdPersistOrdersWithMemberGroupIdsForUser = (PersistOrdersWithMemberGroupIdsForCurrentUserCmd) CommandFactory
				    .createCommand("com.ibm.commerce.marketingcenter.events.runtime.PersistOrdersWithMemberGroupIdsForCurrentUserCmd", getStoreId());
				cmdPersistOrdersWithMemberGroupIdsForUser.setCommandContext(getCommandContext());
				cmdPersistOrdersWithMemberGroupIdsForUser.setOrdersId(inOrderRn);
				cmdPersistOrdersWithMemberGroupIdsForUser.execute();

				extendOrderProcess(inOrderRn, iabOrder.getStoreEntityIdInEJBType(), getCommandContext(),
				    getRequestProperties());

			}

			// Reloads the order because the steps above may have changed it; messaging then runs
			// for every state, including I.
			iabOrder.refreshCopyHelper();
			invokeOrderMessaging(inOrderRn, iabOrder.getStoreEntityIdInEJBType(), getCommandContext(),
			    getRequestProperties());

			/* send out order confirmation to shopper at placeorder time */

			if (getNotifyOrderSubmitted().equals(ProcessOrderCmd.VAL_NOTIFY_YES)) {

				// The status is read after messaging. A confirmation goes out only for states I, C
				// or M; B, for example, gets none.
				String order_status = iabOrder.getStatus();

				if (order_status.equals("I")
				    || order_status.equals("C")
				    || order_status.equals("M")) {
					NotificationHelper.shopperOrderNotify(iabOrder,
					    OrderConstants.EC_ORDER_RECEIVED_MSG_TYPE, getCommandContext());
				}
			}

		} catch (FinderException e) {

			// A FinderException, raised for example when no order exists for inOrderRn, becomes an
			// application error with ErrorCode 230 that routes to OrderNoneErrorView.
			TypedProperty property = new TypedProperty();
			property.put("ErrorCode", "230");

			throw new ECApplicationException(ECMessage._ERR_ORDER_NOT_FOUND, CLASS_NAME, methodName,
			    ECMessageHelper.generateMsgParms(inOrderRn.toString(), "orderId"),
			    "OrderNoneErrorView", property);
		} catch (CreateException e) {

			// Infrastructure failures are wrapped as system exceptions that keep the original
			// cause.
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASS_NAME, methodName,
			    ECMessageHelper.generateMsgParms(e.getMessage()), e);
		} catch (NamingException e) {

			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, CLASS_NAME, methodName,
			    ECMessageHelper.generateMsgParms(e.getMessage()), e);
		} catch (RemoteException e) {

			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASS_NAME, methodName,
			    ECMessageHelper.generateMsgParms(e.getMessage()), e);
		} catch (SQLException e) {

			throw new ECSystemException(ECMessage._ERR_SQL_EXCEPTION, CLASS_NAME, methodName,
			    ECMessageHelper.generateMsgParms(e.getMessage()), e);
		}

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName, "===  Prepare for response ===");

		// Replaces the redirect with a DirectView that streams the payment body, using the payment
		// content type and private caching. A pre-processing break leaves this flag false, so that
		// response is returned unchanged.
		if (bHasReturnedData) {

			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			iResponseProperties.put("viewTaskName", "DirectView");
			iResponseProperties.put("rawDocument", bais);
			iResponseProperties.put("contentType", strbContentType.toString());

			iResponseProperties.put("Cache-Control", "private");

		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return;

	}

	/**
	 * Restores the notify merchant, notify shopper and order-submitted flags to NO, their initial
	 * default.
	 */
	public void reset() {
		// Clears every parameter and result so the instance can be reused. The availability limit
		// returns to its default, and the property maps are replaced with fresh empty ones rather
		// than cleared.
		inOrderRn = null;
		inBillToRn = null;
		inField1 = null;
		idField2 = null;
		istrField3 = null;
		inNotifyMerchant = ProcessOrderCmd.VAL_NOTIFY_NO;
		inNotifyShopper = ProcessOrderCmd.VAL_NOTIFY_NO;
		inNotifyOrderSubmitted = ProcessOrderCmd.VAL_NOTIFY_NO;

		iabOrder = null;

		istrQuoteExpiryPolicy = null;
		istrQuoteExpiredURL = null;

		iRequestProperties = new TypedProperty();
		iResponseProperties = new TypedProperty();

		istrAvailabilityChangeURL = null;
		inMaxAvailabilityChange = OrderProcessCmd.DEFAULT_MAX_AVAILABILITY_CHANGE;
		istrNoInventoryURL = null;

	}

	public void setAvailabilityChangeURL(String istrNewAvailabilityChangeURL) {
		istrAvailabilityChangeURL = istrNewAvailabilityChangeURL;
	}

	public void setBillToRn(Long inNewBillToRn) {
		inBillToRn = inNewBillToRn;
	}

	public void setField1(Integer inNewField1) {
		inField1 = inNewField1;
	}

	public void setField2(BigDecimal idNewField2) {
		idField2 = idNewField2;
	}

	public void setField3(String istrNewField3) {
		istrField3 = istrNewField3;
	}

	public void setMaxAvailabilityChange(Long inNewMaxAvailabilityChange) {
		inMaxAvailabilityChange = inNewMaxAvailabilityChange;
	}

	public void setNoInventoryURL(String istrNewNoInventoryURL) {
		istrNoInventoryURL = istrNewNoInventoryURL;
	}

	public void setNotifyMerchant(Short inNewNotifyMerchant) {
		inNotifyMerchant = inNewNotifyMerchant;
	}

	public void setNotifyOrderSubmitted(Short inNewNotifyOrderSubmitted) {
		inNotifyOrderSubmitted = inNewNotifyOrderSubmitted;
	}

	public void setNotifyShopper(Short inNewNotifyShopper) {
		inNotifyShopper = inNewNotifyShopper;
	}

	public void setOrderRn(Long inNewOrderRn) {
		inOrderRn = inNewOrderRn;
	}

	public void setQuoteExpiredURL(String istrNewQuoteExpiredURL) {
		istrQuoteExpiredURL = istrNewQuoteExpiredURL;
	}

	public void setQuoteExpiryPolicy(String istrNewQuoteExpiryPolicy) {
		istrQuoteExpiryPolicy = istrNewQuoteExpiryPolicy;
	}

	private void setRequestProperties(TypedProperty iNewRequestProperties) {
		iRequestProperties = iNewRequestProperties;
	}

	public void setResponseProperties(TypedProperty iNewResponseProperties) {
		iResponseProperties = iNewResponseProperties;
	}

	/**
	 * Deducts inventory through the UpdateInventoryForOrderItemsCmd implementation registered for
	 * the store entity.
	 */
	private static void updateInventory(Long orderRn, Integer storeEntityId, CommandContext cc)
	    throws ECException {

		final String methodName = "updateInventory";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		updateInventory(orderRn, storeEntityId, cc,
		    "com.ibm.commerce.fulfillment.commands.UpdateInventoryForOrderItemsCmd");

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return;

	}

	/**
	 * Returns without work when the store uses ATP or the order has no items; these early returns
	 * skip the exit trace. Otherwise it passes the items, sorted by catalog entry id, to the named
	 * UpdateInventoryCmd. EJB failures become system exceptions, while ECException from the
	 * command propagates.
	 */
	private static void updateInventory(Long orderRn, Integer storeEntityId, CommandContext cc,
	    String method_to_invoke) throws ECException {

		final String methodName = "updateInventory";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		try {

			// no need to update inventory if we're using ATP
			if (InventoryManagementHelper.IsUsingATP(cc.getStore())) {
				return;
			}

			OrderItemAccessBean iabOrderItem = new OrderItemAccessBean();
			Enumeration eOrderItem = iabOrderItem.findByOrderSortedByCatalogEntryId(orderRn);

			Vector vctOrderItems = new Vector();
			while (eOrderItem.hasMoreElements()) {
				vctOrderItems.addElement(eOrderItem.nextElement());
			}

			if (vctOrderItems.size() == 0) {
				return;
			}

			UpdateInventoryCmd cmd = (UpdateInventoryCmd) CommandFactory.createCommand(method_to_invoke,
			    storeEntityId);

			cmd.setCommandContext(cc);
			cmd.setOrderItem(vctOrderItems);
			cmd.execute();

		} catch (CreateException ce) {
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASS_NAME, methodName, ce);

		} catch (FinderException fe) {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASS_NAME, methodName, fe);

		} catch (NamingException ne) {
			throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, CLASS_NAME, methodName, ne);

		} catch (RemoteException re) {
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASS_NAME, methodName, re);

		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return;

	}

	/**
	 * Sets the state on the order and then on each item, using one timestamp for last update and
	 * place order time, and commits each in turn. Each item also raises a WCS_PurchaseItem event
	 * with its catalog entry and its quantity truncated to an int: 2.7 gives 2.
	 */
	private void updateOrderState(OrderAccessBean order, String anOrderState) throws FinderException,
	    RemoteException, CreateException, NamingException, SQLException {

		final String methodName = "updateOrderState";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		order.setStatus(anOrderState);
		Timestamp timestamp = TimestampHelper.now();
		order.setLastUpdate(timestamp);
		order.setPlaceOrderTime(timestamp);
		order.commitCopyHelper();

		OrderItemAccessBean[] orderItems = order.getOrderItems();

		for (int i = 0; i < orderItems.length; i++) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName, "===State of OrderItem "
			    + orderItems[i].getOrderItemId() + " is changed to: " + anOrderState);
			orderItems[i].setStatus(anOrderState);
			orderItems[i].setLastUpdate(timestamp);
			orderItems[i].commitCopyHelper();
			LMEventHelper.generateEvent("WCS_PurchaseItem", orderItems[i].getCatalogEntryIdInEJBType(),
			    new Integer(orderItems[i].getQuantityInEJBType().intValue()), commandContext);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);
		return;

	}

	/**
	 * Creates the order access bean keyed by inOrderRn, which performExecute needs. A quote expiry
	 * policy, if given, must be alwaysProceed, neverProceed or stopOnBiggerTotal and must come
	 * with a quoteExpiredURL; otherwise the named parameter is reported as bad or missing. Trace
	 * entries use the name checkParameters.
	 */
	public void validateParameters() throws ECException {

		final String methodName = "checkParameters";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		iabOrder = new OrderAccessBean();

		iabOrder.setInitKey_orderId(inOrderRn.toString());

		if (istrQuoteExpiryPolicy != null) {
			if (!istrQuoteExpiryPolicy.equals("alwaysProceed")
			    && !istrQuoteExpiryPolicy.equals("neverProceed")
			    && !istrQuoteExpiryPolicy.equals("stopOnBiggerTotal")) {
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASS_NAME,
				    methodName, ECMessageHelper.generateMsgParms("quoteExpiryPolicy"));
			}
			if (istrQuoteExpiredURL == null) {
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASS_NAME,
				    methodName, ECMessageHelper.generateMsgParms("quoteExpiredURL"));
			}
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, CLASS_NAME, methodName);

		return;

	}
}
