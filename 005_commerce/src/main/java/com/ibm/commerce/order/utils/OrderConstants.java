package com.ibm.commerce.order.utils;

import java.util.BitSet;

/**
 * This interface defines common variables used in the order related components.
 * <p>
 */

public interface OrderConstants {

    /**
     * The copyright.
     * 
     */
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    /**
     * The status code order state for a pending order.
     * 
     */
    public static final String ORDER_PENDING = "P";

    /**
     * The status code order state for a cancelled order.
     * 
     */
    public static final String ORDER_CANCELLED = "X";

    /**
     * The status code order state for a completed order.
     * 
     */
    public static final String ORDER_COMPLETED = "C";

    /**
     * The status code order state for a submitted order.
     * 
     */
    public static final String ORDER_SUBMITTED = "I";

    /**
     * The status code order state for an order that has passed the authorization review.
     * 
     */
    public static final String ORDER_AUTH_ALLOWED = "M";

    /**
     * The status code order state for an order when inventory update failed during order submit.
     * 
     */
    public static final String ORDER_INV_UPDATE_FAILED = "L";

    /**
     * The status code order state for an order that is backordered.
     * 
     */
    public static final String ORDER_BACKORDERED = "B";

    /**
     * The status code order state for an order that is pending payment authorization review.
     * 
     */
    public static final String ORDER_PAYMENT_AUTH_REVIEW = "A";

    /**
     * The status code order state for an order that is released from the backorder list .
     * 
     */
    public static final String ORDER_RELEASED = "R";

    /**
     * The status code order state for an order that has been shipped
     * 
     */
    public static final String ORDER_SHIPPED = "S";

    /**
     * The status code order state for an order that has had the Total Payments Field updated to
     * reflect the order total.
     * 
     */
    public static final String ORDER_DEPOSITED = "D";

    /**
     * The status code order state for an order that is ready for remote fulfillment of deferred
     * payment.
     * 
     */
    public static final String ORDER_READY_FOR_REMOTE_FULFILLMENT = "F";

    /**
     * The status code order state for an order that is remote fulfillment pending
     * 
     */
    public static final String ORDER_PENDING_REMOTE_FULFILLMENT = "G";

    /**
     * The status code order state for an order that is locked
     * 
     */
    public static final String ORDER_LOCKED = "1";

    /**
     * The status code order state for an order that is unlocked
     * 
     */
    public static final String ORDER_UNLOCKED = "0";

    // Dictionary keys for objects exchanged between JSP/Command/JSP

    /**
     * EC key for the order summary element.
     */
    public static final String EC_ORDERSUMMARY = "ORDER_SUMMARY";

    /**
     * EC key for the order total element.
     */
    public static final String EC_ORDERTOTALS = "ORDER_TOTALS";

    /**
     * EC key for the order item reference number element.
     */
    public static final String EC_ORDERITEM_RN = "shipto_rn";

    /**
     * EC Key for the List of Order Status.
     */
    public static final String EC_ORDERLISTSUMMARY = "ORDER_LIST_SUMMARY";

    /**
     * EC Key for the order id.
     */
    public static final String EC_ORDER_RN = "orderId";

    /**
     * EC Key for the external order name.
     */
    public static final String EC_OUT_ORDER_NAME = "outOrderName";

    /**
     * EC key for the order state.
     */
    public static final String EC_ORDER_STATE = "orderState";

    /**
     * EC key for the order profile.
     */
    public static final String EC_ORDER_PROFILE = "Q";

    /**
     * EC key for the ship mode reference number.
     */
    public static final String EC_SHIPMODE_RN = "shipModeId";

    /**
     * EC key for the order item id.
     */
    public static final String EC_ORDERITEM_ID = "orderItemId";

    /**
     * EC key for the catalog entry id.
     */
    public static final String EC_CATENTRY_ID = "catEntryId";

    /**
     * EC key for the attribute name.
     */
    public static final String EC_ATTR_NAME = "attrName";

    /**
     * EC key for the attribute value.
     */
    public static final String EC_ATTR_VALUE = "attrValue";

    /**
     * EC key for the quantity.
     */
    public static final String EC_QUANTITY = "quantity";

    /**
     * EC key for UOM (unit of measure).
     */
    public static final String EC_UOM = "UOM";

    /**
     * EC key for the order description
     * 
     */
    public static final String EC_ORDER_DESC = "orderDesc";

    /**
     * EC key for the list id.
     */
    public static final String EC_LIST_ID = "listId";

    /**
     * EC key for the correlationGroup
     */
    public static final String EC_CORRELATTION_GROUP = "correlationGroup";

    /**
     * EC key for the billing address id.
     */
    public static final String EC_BILLING_ADDRESS_ID = "billingAddressId";

    /**
     * EC key for copying/moving order information
     */
    public static final String EC_COPY_ORDER_INFO_FROM = "orderInfoFrom";

    /**
     * EC key for copying payment information
     */
    public static final String EC_COPY_PAYMENT_INFO_FROM = "payInfoFrom";

    /**
     * EC key for the description.
     */
    public static final String EC_DESCRIPTION = "description";

    /**
     * EC key for the display sequence.
     */
    public static final String EC_DISPLAY_SEQUENCE = "displaySeq";

    /**
     * EC key for field1.
     */
    public static final String EC_FIELD1 = "field1";

    /**
     * EC key for field2.
     */
    public static final String EC_FIELD2 = "field2";

    /**
     * EC key for field3.
     */
    public static final String EC_FIELD3 = "field3";

    /**
     * EC key for the out order item name.
     */
    public static final String EC_OUT_ORDERITEM_NAME = "outOrderItemName";

    /**
     * EC key for payment related parameters.
     */
    public static final String EC_PAYMENT_PREFIX = "pay";

    /**
     * EC key for the status.
     */
    public static final String EC_STATUS = "status";

    /**
     * EC key for the order Id where we want to move the order items.
     */
    public static final String EC_TO_ORDER_ID = "toOrderId";

    /**
     * EC key for attribute related parameters.
     */
    public static final String EC_ATTRIBUTE_PREFIX = "attr";

    // Dictionary keys for entity beans parameters

    /**
     * EC key for the address id.
     */
    public static final String EC_ADDRESS_ID = "addressId";

    /**
     * EC key for the catalog entry id.
     */
    public static final String EC_CATALOG_ENTRY_ID = "catEntryId";

    /**
     * EC key for the comment.
     */
    public static final String EC_COMMENT = "comment";

    /**
     * EC key for the contract id.
     */
    public static final String EC_CONTRACT_ID = "contractId";

    /**
     * EC key for the copy order item id.
     */
    public static final String EC_COPY_ORDERITEM_ID = "copyOrderItemId";

    /**
     * EC key for the from order id.
     */
    public static final String EC_FROM_ORDER_ID = "fromOrderId";

    /**
     * EC key for the member id.
     */
    public static final String EC_MEMBER_ID = "memberId";

    /**
     * EC key for the offer id.
     */
    public static final String EC_OFFER_ID = "offerId";

    /**
     * EC key for the part number.
     */
    public static final String EC_PART_NUMBER = "partNumber";

    /**
     * EC key for the part owner id.
     */
    public static final String EC_PART_OWNER_ID = "partOwnerId";

    /**
     * EC key for the ship mode id.
     */
    public static final String EC_SHIPMODE_ID = "shipModeId";

    /**
     * EC key for the update order item id.
     */
    public static final String EC_UPDATE_ORDERITEM_ID = "updateOrderItemId";

    /**
     * EC key for the order id.
     */
    public static final String EC_ORDER_ID = "orderId";

    /**
     * Request key whose value is the string "usage".
     */
    public static final String EC_USAGE = "usage";

    /**
     * EC key for the currency.
     */
    public static final String EC_CURRENCY = "currency";

    /**
     * EC key for the price.
     */
    public static final String EC_PRICE = "price";

    /**
     * Request key for the bidding user's id.
     */
    public static final String EC_BID_USER_ID = "bidUserId";

    // Order item column names
    /**
     * EC key for ORDER_ITEM_COL_ORDER_REF_NUM.
     */
    public static final String ORDER_ITEM_COL_ORDER_REF_NUM = "orders_id";

    /**
     * EC key for ORDER_ITEM_COL_MERCHANT_REF_NUM.
     */
    public static final String ORDER_ITEM_COL_MERCHANT_REF_NUM = "storeent_id";

    /**
     * EC key for ORDER_ITEM_COL_SHOPPER_REF_NUM.
     */
    public static final String ORDER_ITEM_COL_SHOPPER_REF_NUM = "member_id";

    /**
     * EC key for ORDER_ITEM_COL_LAST_UPDATE.
     */
    public static final String ORDER_ITEM_COL_LAST_UPDATE = "lastupdate";

    /**
     * EC key for the external order id.
     */
    public static final String EC_OUT_ORDER_ID = "outOrderId";

    /**
     * EC key for the notify merchant parameter.
     */
    public static final String EC_NOTIFY_MERCHANT = "notifyMerchant";

    /**
     * EC key for the notify shopper parameter.
     */
    public static final String EC_NOTIFY_SHOPPER = "notifyShopper";

    /**
     * EC key for the notify customer for order submitted parameter.
     */
    public static final String EC_NOTIFY_ORDER_SUBMITTED = "notifyOrderSubmitted";

    /**
     * Message type codes 125 to 129 are boxed Integers created with new Integer. Each is a
     * distinct object, so compare them with equals, not ==. Code that compares with == only
     * matches these exact instances.
     */
    public static final Integer EC_ORDER_AUTHORIZED_MSG_TYPE = new Integer(125);

    /**
     * Message type code 126, used when an order is received.
     */
    public static final Integer EC_ORDER_RECEIVED_MSG_TYPE = new Integer(126);

    /**
     * Message type code 127, used when an order is rejected.
     */
    public static final Integer EC_ORDER_REJECTED_MSG_TYPE = new Integer(127);

    /**
     * Message type code 128, used for the merchant notification of an order.
     */
    public static final Integer EC_MERCHANT_ORDER_NOTIFY_MSG_TYPE = new Integer(128);

    /**
     * Message type code 129, used when an order is cancelled.
     */
    public static final Integer EC_ORDER_CANCELLED_MSG_TYPE = new Integer(129);

    /**
     * EC key for fulfillment center Id
     */
    public static final String EC_FULFILLMENT_CENTER_ID = "fulfillmentCenterId";

    /**
     * PrepareFlags for the <code>ProcessOrderItem</code> command
     */
    /**
     * Set when the command generated (repriced or recalculated)
     */
    public static final int PREPAREFLAGS_GENERATED = 1;

    /**
     * Set when the Price changed flag has been overridden
     */
    public static final int PREPAREFLAGS_PRICE_OVERRIDE = 2;

    /**
     * Set when an explicit fulfillment center id is passed
     */
    public static final int PREPAREFLAGS_FULFILLMENT_CENTER_OVERRIDE = 4;

    /**
     * Set when shipping calculation code have been attached to order item attributes.
     */
    public static final int PREPAREFLAGS_DIRECT_CALCULATION_CODE_ATTACHMENT = 8;

    /**
     * Set when shipping charge has been calculated for the order item by carrier.
     */
    public static final int PREPAREFLAGS_SHIPPING_CHARGE_BY_CARRIER = 16;
    
    /**
     * Ask ProcessOrderItem to automatically add unchosen
     * shipModeId.
     */
    public static final int PREPAREFLAGS_AUTO_ADD = 128;

    /**
     * Constants for the CheckRequiredShippingInfo command
     */
    public static final BitSet SHIPTO_ADDRESS_REQUIRED = new BitSet(1);

    /**
     * Quote/Order Expiry Policy Values:
     * alwaysProceed: Always proceed with price change, notify availability change.
     * neverProceed: Return to a different looping JSP if price or availability has changed.
     * stopOnBiggerTotal: Stop the loop if price change more than a certain percentage.
     */
    public static final String EC_QUOTE_EXPIRY_POLICY = "quoteExpiryPolicy";

    /**
     * Quote/Order Expired URL Value:
     * If price change or availability change is found, re-direct user to this JSP.
     */
    public static final String EC_QUOTE_EXPIRED_URL = "quoteExpiredURL";

    /**
     * One of the three accepted values of EC_QUOTE_EXPIRY_POLICY. The string must match exactly,
     * including case, or the value is not recognised as this policy.
     */
    public static final String EC_Q_EXP_ALWAYS_PROCEED = "alwaysProceed";

    /**
     * Policy value for EC_QUOTE_EXPIRY_POLICY that sends the user to a different page when price
     * or availability has changed.
     */
    public static final String EC_Q_EXP_NEVER_PROCEED = "neverProceed";

    /**
     * Policy value for EC_QUOTE_EXPIRY_POLICY that stops when the total changes by more than a
     * percentage.
     */
    public static final String EC_Q_EXP_STOP_ON_BIGGER_TOTAL = "stopOnBiggerTotal";

    /**
     * "field" is the shared start of EC_FIELD1 to EC_FIELD3 ("field1" to "field3"). Renaming it
     * without changing those keys breaks that match.
     */
    public static final String EC_FIELD_PARAM = "field";

    /**
     * Availability Change URL Value:
     * When the order is submitted and inventory check is performed, if a percentage
     * of inventory shortages exceeding the MaxAvailabilityChange (MAC) threshold is found,
     * re-direct user to this JSP.
     */
    public static final String EC_AVAILABILITY_CHANGE_URL = "availabilityChangeURL";

    /**
     * Request key that carries the MaxAvailabilityChange threshold. Exceeding that threshold sends
     * the user to EC_AVAILABILITY_CHANGE_URL.
     */
    public static final String EC_MAX_AVAILABILITY_CHANGE = "maxAvailabilityChange";

    /*
     * Return URL for the case when AffectInventory is false
     */
    public static final String EC_NO_INVENTORY_URL = "noInventoryURL";

    /*
     * URL for the page user receives when order submit failed after inventory update was
     * performed successfully
     */
    public static final String SUBMIT_ERROR_STATUS = "submitErrorStatus";

    /*
     * Following keys hold a parameter that indicate if we want quote/order to expire or not
     */
    public static final String EC_QUOTE_EXPIRED = "quoteExpired";

    /**
     * Flag key paired with EC_NO_INVENTORY_URL. Like EC_QUOTE_EXPIRED, it marks whether expiry
     * applies.
     */
    public static final String EC_NO_INVENTORY = "noInventory";

    /**
     * Flag key paired with EC_AVAILABILITY_CHANGE_URL and the EC_MAX_AVAILABILITY_CHANGE
     * threshold.
     */
    public static final String EC_AVAILABILITY_CHANGE = "availabilityChange";

    /*
     * Following parameter is used to indicate whether order currency should be the same as
     * shopping cart currency or order is allowed to be in different currency
     */
    public static final String EC_RETAIN_ORDER_CURRENCY = "retainOrderCurrency";

    /*
     *  Taking care of non buyable items during the order creation
     */
    public static final String EC_NON_BUYABLE_ORDER_ITEMS = "nonBuyableOrderItems";

    // Order error action constants
    public static final String EC_MERGE = "merge";

    /**
     * Order error action names. Each has an input key (EC_IN_...) and an output key (EC_OUT_...)
     * below, so a new action needs all three constants.
     */
    public static final String EC_REMERGE = "remerge";

    /**
     * Error action "check". Its parameter names are EC_IN_CHECK and EC_OUT_CHECK.
     */
    public static final String EC_CHECK = "check";

    /**
     * Error action "allocate". Its parameter names are EC_IN_ALLOCATE and EC_OUT_ALLOCATE.
     */
    public static final String EC_ALLOCATE = "allocate";

    /**
     * Error action "backorder". Its parameter names are EC_IN_BACKORDER and EC_OUT_BACKORDER.
     */
    public static final String EC_BACKORDER = "backorder";

    /**
     * Error action "reverse". Its parameter names are EC_IN_REVERSE and EC_OUT_REVERSE.
     */
    public static final String EC_REVERSE = "reverse";

	/**
	 * Source order item key. It is the item-level counterpart of EC_FROM_ORDER_ID.
	 */
	public static final String EC_FROM_ORDER_ITEM_ID = "fromOrderItemId";

	// Input parameter name constants
	public static final String EC_IN_ORDER_DEFAULT_NAME = "inOrderId";

	/**
	 * Input parameter name for an order item name.
	 */
	public static final String EC_IN_ORDER_ITEM_NAME = "inOrderItemName";

	/**
	 * Input parameter name for an order name.
	 */
	public static final String EC_IN_ORDER_NAME = "inOrderName";

	
	/**
	 * Default input name for an order item id. It is the item-level counterpart of
	 * EC_IN_ORDER_DEFAULT_NAME ("inOrderId").
	 */
	public static final String EC_IN_ORDERITEM_DEFAULT_NAME = "inOrderItemId";


	/**
	 * Input names follow the pattern "in" plus the capitalised action name from EC_MERGE and the
	 * following constants.
	 */
	public static final String EC_IN_MERGE = "inMerge";

	/**
	 * Input parameter name for the "remerge" action.
	 */
	public static final String EC_IN_REMERGE = "inRemerge";

	/**
	 * Input parameter name for the "check" action.
	 */
	public static final String EC_IN_CHECK = "inCheck";

	/**
	 * Input parameter name for the "allocate" action.
	 */
	public static final String EC_IN_ALLOCATE = "inAllocate";

	/**
	 * Input parameter name for the "backorder" action.
	 */
	public static final String EC_IN_BACKORDER = "inBackorder";

	/**
	 * Input parameter name for the "reverse" action.
	 */
	public static final String EC_IN_REVERSE = "inReverse";

	// Output parameter name constants
	public static final String EC_OUT_MERGE = "outMerge";

	/**
	 * Output names follow the pattern "out" plus the capitalised action name, mirroring the EC_IN_
	 * keys.
	 */
	public static final String EC_OUT_REMERGE = "outRemerge";

	/**
	 * Output parameter name for the "check" action.
	 */
	public static final String EC_OUT_CHECK = "outCheck";

	/**
	 * Output parameter name for the "allocate" action.
	 */
	public static final String EC_OUT_ALLOCATE = "outAllocate";

	/**
	 * Output parameter name for the "backorder" action.
	 */
	public static final String EC_OUT_BACKORDER = "outBackorder";

	/**
	 * Output parameter name for the "reverse" action.
	 */
	public static final String EC_OUT_REVERSE = "outReverse";

	/**
	 * EC key for deleting the order if it is empty.
	 */
	public static final String EC_DELETE_IF_EMPTY = "deleteIfEmpty";

	/*
	 * EC key for creating the order if it is empty.
	 */
	public static final String EC_CREATE_IF_EMPTY = "createIfEmpty";

	/*
	 * EC key for purge.
	 */
	public static final String EC_PURGE = "purge";

	// Order status for a denied order
	public static final String ORDER_DENIED = "N";

	// the member wants to edit the requisition list's content, the requisition list status stays
	// as 'E' during the edit
	public static final String ORDER_EDITED = "E";

	// Order status for an order waiting for approval
	public static final String ORDER_WAITING_APPROVAL = "W";

	// The EntityBean requisitionListId
	public static final String EC_REQUISITION_LIST_ID = "requisitionListId";

	/**
	 * Store id that goes with EC_REQUISITION_LIST_ID.
	 */
	public static final String EC_REQUISITION_LIST_STORE_ID = "requisitionListStoreId";

	/**
	 * View name for the requisition list page. It must match the registered view name exactly.
	 */
	public static final String REQUISITION_LIST_VIEW = "RequisitionListView";

	/**
	 * View name for one requisition list's detail page.
	 */
	public static final String REQUISITION_LIST_DETAIL_VIEW = "RequisitionListDetailView";

	// The EntityBean configurationId
	public static final String EC_CONFIGURATION_ID = "configurationId";

	// The EntityBean componentId
	public static final String EC_COMPONENT_ID = "componentId";

	// Static kit Base Item Type
	public static final String EC_BASEITEM_TYPE_STKT = "STKT";

	// Dynamic kit Base Item Type
	public static final String EC_BASEITEM_TYPE_DNKT = "DNKT";

	// The EntityBean xmlConfiguration
	public static final String EC_XML_CONFIGURATION = "xmlConfiguration";

	// xmlConfiguration document tag ConfigurationId
	public static final String EC_XML_CONFIG_CONFIGURATION_ID = "ConfigurationId";

	// xmlConfiguration document tag DynamicKitId
	public static final String EC_XML_CONFIG_DYNAMIC_KIT = "DynamicKitId";

	// xmlConfiguration document tag WCSSelecticaConfiguration
	public static final String EC_XML_CONFIG_SELECTICA_CONFIGURATION = "WCSSelecticaConfiguration";

	// xmlConfiguration document tag Configuration
	public static final String EC_XML_CONFIG_CONFIGURATION = "Configuration";

	// xmlConfiguration document tag ComponentList
	public static final String EC_XML_CONFIG_COMPONENTLIST = "ComponentList";

	// xmlCOnfiguration document tag Component
	public static final String EC_XML_CONFIG_COMPONENT = "Component";

	// xmlConfiguration document tag WCSItemId
	public static final String EC_XML_CONFIG_WCSITEM = "WCSItemId";

	// xmlConfiguration document tag Quantity
	public static final String EC_XML_CONFIG_QUANTITY = "Quantity";

	// xmlConfiguration document tag Currency
	public static final String EC_XML_CONFIG_CURRENCY = "Currency";

	// xmlConfiguration document tag UnitPrice
	public static final String EC_XML_CONFIG_UNIT_PRICE = "UnitPrice";

	// xmlConfiguration document tag ProductConfigurator/DTDPath
	public static final String EC_XML_CONFIG_DTD_PATH = "ProductConfigurator/DTDPath";

	// xmlConfiguration document tag MemberId
	public static final String EC_XML_CONFIG_MEMBER_ID = "MemberId";

	// xmlConfiguration document tag WCSPartNumber
	public static final String EC_XML_CONFIG_WCSPARTNUMBER = "WCSPartNumber";

	// dynamic kit pricing, contract id
	public static final String EC_DYN_KIT_PRICE_CONTRACT_ID = "DynamicKitPricingContractId";

	// dynamic kit pricing, trading id
	public static final String EC_DYN_KIT_PRICE_TRADING_ID = "DynamicKitPricingTradingId";

	// dynamic kit pricing, trading contract id
	public static final String EC_DYN_KIT_PRICE_TC_ID = "DynamicKitPricingTCId";

	// Identifiers for the Order State Transitions
	// Identifies the parent flow
	public static final String EC_ORDER_FLOW_DOMAIN_IDENTIFIER = "Order";

	// Identifies the actual flow
	public static final String EC_ORDER_FLOW_TYPE_IDENTIFIER = "OrderProcess";

	// Identifies the state of the flow
	public static final String EC_ORDER_FLOW_IDENTIFIER = "OrderProcess";

	// Order flow state: canceled
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_CANCELED = new Integer(1);

	// Order flow state: rejected
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_REJECTED = new Integer(2);

	// Order flow state: approved
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_APPROVED = new Integer(3);

	// Order flow state: check approval
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_CHECK_APPROVAL = new Integer(4);

	// Order flow state: pending approval
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_PENDING_APPROVAL = new Integer(5);

	// Order flow state: start
	public static final Integer EC_ORDER_FLOW_STATE_IDENTIFIER_START = new Integer(6);

	// Transition Events
	// Used to auto approve an order versus waiting for a CSR's response
	public static final String EC_ORDER_FLOW_TRANSIT_EVENT_AUTO_APPROVE = "NoApprovalNeeded";

	// Used to auto reject an order versus waiting for a CSR's response
	public static final String EC_ORDER_FLOW_TRANSIT_EVENT_AUTO_REJECT = "Reject";

	// Initiate order approval process
	public static final String EC_ORDER_FLOW_TRANSIT_EVENT_BEGIN_APPROVAL = "BeginApproval";

	// Invoke the purchase order flow after order approval.
	public static final String EC_ORDER_FLOW_TRANSIT_EVENT_ORDER_PROCESS = "OrderProcess";

	// Key for status
	public static final String EC_REQUISITION_LIST_STATUS = "status";

	// Key for Name
	public static final String EC_REQUISITION_LIST_NAME = "name";
	
	// Requisition list status: private
	public static final String REQUISITION_LIST_STATUS_PRIVATE = "Y";

	// Requisition list status: shareable
	public static final String REQUISITION_LIST_STATUS_SHAREABLE = "Z";

	// Fulfillment center selection: prefer the current one
	public static final int EC_FFMSELECTION_PREFERCURRENT  = 1;

	// Fulfillment center selection: no change
	public static final int EC_FFMSELECTION_NOCHANGE 	   = 2;

	// Identifies the shipping arrangement is restricted.
	public static final Integer EC_SHIPPING_ARRANGEMENT_RESTRICTED = new Integer(1);
    
}
