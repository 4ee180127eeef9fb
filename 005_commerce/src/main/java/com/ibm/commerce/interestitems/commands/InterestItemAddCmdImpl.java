package com.ibm.commerce.interestitems.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.accesscontrol.ResourceActionPair;
import com.ibm.commerce.catalog.commands.ResolveSkuCmd;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogSqlHelper;
import com.ibm.commerce.catalog.objects.InterestItemAccessBean;
import com.ibm.commerce.catalog.objects.InterestItemListAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.InvalidParameterValueException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.likeminds.LMEventHelper;
import com.ibm.commerce.order.utils.ResolveParameter;
import com.ibm.commerce.price.utils.Helper;
import com.ibm.commerce.price.utils.QuantityAmount;
import com.ibm.commerce.productset.commands.util.ProductSetEntitlementHelper;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.utils.TimestampHelper;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;

/**
 * Controller command that adds catalog entries to one or more interest lists. Per-item parameters
 * are held in parallel hashtables keyed by the same Integer index, so the values at one index
 * together describe one item.
 */
public class InterestItemAddCmdImpl extends com.ibm.commerce.command.ControllerCommandImpl implements com.ibm.commerce.interestitems.commands.InterestItemAddCmd {
    public static final String COPYRIGHT = "(c) Copyright Sample Vendor 2000,2001";
    public static final String CLASSNAME = "com.ibm.commerce.interestitems.commands.InterestItemAddCmdImpl";
    /**
     * Keyed by item index. Entries resolved from part numbers are added here in
     * resolvePartNumbers, so this table drives which indexes are processed.
     */
    private Hashtable ihshCatEntryId = null;
    private Hashtable ihshUOM = null;
    private Hashtable ihshQuantity = null;
    private Hashtable ihshUpdateable = null;
    private Hashtable ihshAttrName = null;
    private Hashtable ihshAttrValue = null;
    private Hashtable ihshField1 = null;
    private Hashtable ihshField2 = null;
    private Hashtable ihshField3 = null;
    private String[] isaListId = null;
    private String[] isaListIdName = null;
    /**
     * Interest lists that passed the storeId, listId and userId checks in performExecute, keyed by
     * Long list id. Every item is added to every list here.
     */
    private Hashtable ihshList = null;
    private Hashtable ihshMemberId = null;
    private Hashtable ihshPartNumber = null;
    /**
     * Stays null unless at least one valid list was found, so callers of
     * getResolvedRequestProperties must allow for null.
     */
    private TypedProperty ihshResolvedRequestProperties = null;

    public InterestItemAddCmdImpl() {
        super();
    }

    /**
    * Adds item to the wishlist.
    * @param index Index to the parameter hashtables for the item to be added.
    */
    private void addItem(Integer index)
    throws ECException,
    ECSystemException,
    FinderException,
    CreateException,
    javax.naming.NamingException,
    java.rmi.RemoteException {
        Double quantity;
        String uom;
        Integer updateable;
        Integer field1;
        BigDecimal field2;
        String field3;
        Long catEntryId;
        // Get values of parameters according to index
        quantity = getQuantity(index);
        uom = getUOM(index);
        updateable = getUpdateable(index);
        field1 = getField1(index);
        field2 = getField2(index);
        field3 = getField3(index);
        // The SKU resolved from attributes is checked for buyability, but entitlement is checked
        // against the catalog entry id given in the request, which may be a product rather than
        // the resolved item.
        catEntryId = resolveSku(index);
        // Check if catEntry is buyable in this store
        checkBuyable(catEntryId);
        // Check product entitlement
        checkProductEntitlement(this.getCatEntryId(index),this.getUserId());
        // Now add the item to the wishlist which has been retrieved in performExecute
        Enumeration elements = ihshList.elements();
        while (elements != null && elements.hasMoreElements()) {
            InterestItemListAccessBean il = (InterestItemListAccessBean)elements.nextElement();
            InterestItemAccessBean item = null;
            InterestItemListAccessBean ilAble = null;
            InterestItemListAccessBean ilEdit = null;
            String ilNumber = il.getInterestListNumber();
            // Normalizing does not depend on the list, so the result is the same on every pass
            // through this loop.
            double normalizedQuantity = convertToNormalizedQuantity(catEntryId,quantity,uom);
            try {
                // Creating the row raises DuplicateKeyException when the entry is already on this
                // list. That is how an existing entry is detected.
                item = il.addInterestItem(catEntryId, getStoreId());
                item.setQuantity(new Double(normalizedQuantity));
            } catch (DuplicateKeyException dke) {
                // 1 adds to the existing quantity, 2 replaces it
                if (updateable.intValue() == 1 ||
                        updateable.intValue() == 2) {
                    double listQty;
                    // Update the quantity
                    item = new InterestItemAccessBean();
                    item.setInitKey_interestListNumber (il.getInterestListNumber ());
                    item.setInitKey_catalogEntryReferenceNumber (catEntryId.toString());
                    if (updateable.intValue () == 1) {
                        // With updateable 1 the quantities are summed. For example, 2 requested on
                        // top of 3 already stored gives 5.
                        listQty = updateQuantity (normalizedQuantity, item.getQuantityInEJBType ());
                    } else {
                        listQty = normalizedQuantity;
                    }
                    item.setQuantity (new Double(listQty));
                } else {
                    throw new ECSystemException (ECMessage._ERR_IITEM_ALREADY_EXIST,this.getClass().getName(),"performExecute",ECMessageHelper.generateMsgParms(catEntryId,ilNumber),dke);
                }
            }
            // These fields are written on both paths, so a field not given in the request
            // overwrites the stored value with null.
            item.setField1(field1);
            item.setField2(field2);
            item.setField3(field3);
            // Setters only take effect on the entity once commitCopyHelper is called.
            item.commitCopyHelper();
            // Record when the interest list changed.
            il.setLastChangeTime(TimestampHelper.systemCurrentTimestamp());
            il.commitCopyHelper();
            // Generate LikeMinds event
            LMEventHelper.generateEvent("WCS_AddInterestItem", item.getCatalogEntryReferenceNumberInEJBType(), new Integer(1),commandContext);
        }
    }

    /**
    * Checks whether the catalogEntry is buyable in this particular store.
    * @param catEntryId The record number of the catalog entry.
    */
    private void checkBuyable(Long catEntryId)
    throws ECException,
    FinderException,
    CreateException,
    javax.naming.NamingException,
    java.rmi.RemoteException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "checkBuyable");
        // A store id equal to the no-store constant is treated as a missing storeId parameter.
        if (getStoreId().toString().equals(com.ibm.commerce.server.ECConstants.EC_NO_STOREID)) {
            throw new ParameterNotFoundException("storeId");
        }
        CatalogEntryAccessBean ceAB = new CatalogEntryAccessBean();
        ceAB.setInitKey_catalogEntryReferenceNumber(catEntryId.toString());
        Integer isBuyable = ceAB.getBuyableInEJBType ();
        // A null buyable flag is accepted. Only an explicit NOT_BUYABLE value is rejected.
        if (isBuyable != null && isBuyable.intValue ()==CatalogSqlHelper.NOT_BUYABLE.intValue ()){
            throw new ECApplicationException(ECMessage._ERR_PROD_NOT_ORDERABLE,this.getClass().getName(),"checkBuyable", ECMessageHelper.generateMsgParms(catEntryId));
        }
        // An entry that is buyable in general must also belong to the current store.
        boolean isExisting = ceAB.isCatalogEntryInStore(getStoreId());
        if (!isExisting) {
            throw new ECApplicationException(ECMessage._ERR_CATENTRY_NOT_EXISTING_IN_STORE,this.getClass().getName(), "checkBuyable",ECMessageHelper.generateMsgParms(catEntryId,getStoreId()));
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "checkBuyable");
    }

    /*
     * Checks access for the resource of each resource-action pair in the vector.
     */
    public void checkIsAllowed(AccessVector privilegeVector, String cmdIntfName) throws ECException {
        // Each resource collected while retrieving the lists goes through the single-resource
        // access check. The first denial throws.
        for (Enumeration privilegeEnum = privilegeVector.elements(); privilegeEnum.hasMoreElements();) {
         	ResourceActionPair pair = (ResourceActionPair)privilegeEnum.nextElement();
            checkIsAllowed(pair.getResource(),cmdIntfName );
        }
    }

    /**
     * Check product entitlement.
     * @param pProductId
     * @param pMemberId
     * @exception ECException
     */
    protected void checkProductEntitlement( Long pProductId,Long pMemberId ) throws ECException, FinderException, CreateException, javax.naming.NamingException, java.rmi.RemoteException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "checkProductEntitlement");
        ProductSetEntitlementHelper helper = new ProductSetEntitlementHelper(this.commandContext.getCurrentTradingAgreements(),pMemberId);
        // When entitlement filtering is disabled, every entry is accepted.
        if (helper.isFilterEnabled()) {
            if (!helper.checkEntryEntitlement(pProductId,helper.getIncludeProductSets(),helper.getExcludeProductSets())) {
                // The message names performExecute as the source even though the check runs here.
                throw new ECApplicationException((ECMessage._ERR_PS_ENTRY_INVALID),this.getClass().getName(),"performExecute", new Object[]{pProductId});
            }
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "checkProductEntitlement");
    }

    /**
    * Converts the quantity according to the specified unit of measure.
    * @param pCatEntry the catalog entry to which the quantity pertains.
    * @param pQuantity specified quantity.
    * @param pUOM specified unit of measure.
    * @return converted quantity.
    */
    private double convertToNormalizedQuantity(Long pCatEntry, Double pQuantity, String pUOM)
    throws ECException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_ORDER, this.getClass().getName(), "convertToNormalizedQuantity");
        double lNormQty = 0.0;
        // if no quantity was specified, then quantity is 0
        if ( pQuantity == null || pQuantity.doubleValue() <= 0.0 ) {
            return 0.0;
        }
        try{
            CatalogEntryShippingAccessBean csab = Helper.getCatalogEntryShippingAB(pCatEntry);
            // if unit of measure was not specified
            if ( pUOM == null ) {
                // use default unit of measure
                lNormQty = Helper.createNormalizedQuantity(csab, pQuantity);
            } else {
                // convert specified unit of measure to normalized unit of measure
                lNormQty = Helper.roundAndNormalizeQuantityAmount(csab, new QuantityAmount(pQuantity, pUOM));
            }
        } catch (ECSystemException ecse) {
            // A failed lookup or conversion is reported as a number format error, wrapping the
            // original message.
            throw new ECSystemException(ECMessage._ERR_NUMBER_FORMAT_EXCEPTION,this.getClass().getName(),"convertToNormalizedQuantity",ECMessageHelper.generateMsgParms(ECMessage._ERR_NUMBER_FORMAT_EXCEPTION,ecse.getMessage()));
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_ORDER, this.getClass().getName(), "convertToNormalizedQuantity");
        return lNormQty;
    }

    /**
    * Gets user-specified attributes for a particular item.
    * @param index Index to the parameter hashtables for the item.
    * @return hashtable of user-specified attributes
    */
    private Hashtable getAttributeNVP(Integer index)
    throws InvalidParameterValueException {
        String[] attrNames, attrValues;
        attrNames = ResolveParameter.getStringArray(index,ihshAttrName);
        attrValues = ResolveParameter.getStringArray(index,ihshAttrValue);
        // Check number of elements of attrNames and attrValues
        if (attrNames == null || attrValues == null) {
            return null;
        } else {
            int attrNum = attrNames.length;
            // Names and values are paired by position. Extra entries in the longer array are
            // ignored, so 3 names with 2 values give 2 pairs.
            if (attrValues.length < attrNum) {
                attrNum = attrValues.length;
            }

            // Empty arrays give null rather than an empty table, which tells ResolveSkuCmd that no
            // attributes were given.
            if (attrNum == 0) {
                return null;
            }

            Hashtable attrNVPairs = new Hashtable();
            for (int i=0; i<attrNum;i++) {
                // Check is attrName in a valid format
                try {
                    // Attribute names must be numeric ids, because they become Long keys below. A
                    // name such as "color" is rejected.
                    long idCheck = java.lang.Long.parseLong(attrNames[i]);
                } catch (NumberFormatException nfe) {
                    throw new InvalidParameterValueException("attrName",nfe.getMessage());
                }
                attrNVPairs.put(new Long(attrNames[i]),attrValues[i]);
            }
            return attrNVPairs;
        }
    }

    /**
    * Gets catalog entry's record number for a specified index to the parameter
    * hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return catalog entry's record number
    */
    private Long getCatEntryId(Integer index)
    throws InvalidParameterValueException {
        Long catEntryId = null;

        try {
            // Returns null when no catEntryId was given at this index. resolvePartNumbers depends
            // on that to tell which indexes need a part-number lookup.
            catEntryId = ResolveParameter.getLong(index,ihshCatEntryId);
        } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("catEntryId",nfe.getMessage());
        }

        return catEntryId;
    }

    /**
    * Gets field1 value for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return an Integer value of field1
    */
    private Integer getField1(Integer index)
    throws InvalidParameterValueException {
        Integer field1 = null;
        try {
            field1 = ResolveParameter.getInteger(index,ihshField1);
        } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("field1",nfe.getMessage());
        }
        return field1;
    }

    /**
    * Gets field2 value for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return a BigDecimal value of field2
    */
    private BigDecimal getField2(Integer index)
    throws InvalidParameterValueException {
        String stringValue = ResolveParameter.getString(index,ihshField2);
        // A missing field2 is null, not zero.
        if (stringValue == null) {
            return null;
        }
        BigDecimal field2 = null;
        try {
            // BigDecimal parsing keeps the exact decimal text, so "1.10" keeps its scale.
            field2 = new BigDecimal(stringValue);
        } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("field2",nfe.getMessage());
        }
        return field2;
    }

    /**
    * Gets field3 value for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return a String value of field3
    */
    private String getField3(Integer index) {
        return ResolveParameter.getString(index,ihshField3);
    }

    /**
     * Gets the MemberId for a particular item
     * @param index Index to the parameter hashtables for the item
     * @return MemberId
     */
    private Long getMemberId(Integer index) throws InvalidParameterValueException {
        String member = ResolveParameter.getString(index,ihshMemberId);
        if ( member == null ) {
            return null;
        }
        Long memberId = null;

        try {
            // A missing member id returns null, and the caller then falls back to the store's
            // member.
            memberId = new Long(member);
        } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("memberId",nfe.getMessage());
        }

        return memberId;
    }

    /**
     * Gets the partNumber for a particular item
     * @param index Index to the parameter hashtables for the item
     * @return partNumber
     */
    private String getPartNumber(Integer index) throws InvalidParameterValueException {
            return ResolveParameter.getString(index,ihshPartNumber);
    }

    /**
    * Gets quantity for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return a Double value of quantity
    */
    private Double getQuantity(Integer index)
    throws InvalidParameterValueException {
        /**
         * Must throw InvalidParameterValueException if quantity is not numeric or
         * less than or equal to 0.
         */
        String qty = ResolveParameter.getString(index,ihshQuantity);
        // If quantity is not specified, default to 1.
        if (qty == null) {
            // A missing quantity defaults to 1. A value that is given must parse and be greater
            // than 0.
            return new Double(1);
        } else {
            Double quantity = null;
            try {
                quantity = new Double(qty);
            } catch (NumberFormatException nfe) {
                throw new InvalidParameterValueException("quantity",qty);
            }
            if (quantity.doubleValue() <= 0.0) {
                throw new InvalidParameterValueException("quantity",qty);
            }
            return quantity;
        }
    }

    /**
     * Gets the resolved parameter values.
     * @return the resolved parameter values
     */
    public com.ibm.commerce.datatype.TypedProperty getResolvedRequestProperties() {
        return ihshResolvedRequestProperties;
    }

    //Don't use this method for resource access control. Use ACP Engine instead
    public Long[] getResourceOwners() throws ECException {
        return null;
    }

    /**
    * Gets uom for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return a String value of uom
    */
    private String getUOM(Integer index) {
        return ResolveParameter.getString(index,ihshUOM);
    }

    /**
    * Gets updateable for a specified index to the parameter hashtables.
    * @param index Index to the parameter hashtables for the item.
    * @return an Integer value of updateable
    */
    private Integer getUpdateable(Integer index)
    throws InvalidParameterValueException {
        Integer updateable = null;
        try {
            updateable = ResolveParameter.getInteger(index,ihshUpdateable);
        } catch (NumberFormatException nfe) {
            throw new InvalidParameterValueException("updateable",nfe.getMessage());
        }

        // If not specified, use default value, 1
        if (updateable == null) {
            return new Integer(1);
        } else if (updateable.intValue() != 0 &&
                    updateable.intValue() != 1 &&
                    updateable.intValue() != 2) {
            throw new InvalidParameterValueException("updateable",updateable.toString());
        } else {
            return updateable;
        }
    }

    /**
     *  Returns true if the execute method is ready to be called.
     *  @return boolean
     */
    public boolean isReadyToCallExecute() {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "isReadyToCallExecute");

        if (!super.isReadyToCallExecute()) {
            return false;
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "isReadyToCallExecute");
        return true;
    }

    /**
     * Add product to the named wishlist and set the result output properties.
     * @exception ECException
     */
    public void performExecute() throws ECException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "performExecute");

        // The base execution runs first, before any lists are retrieved or items added.
        super.performExecute();
        AccessVector accessVector = new AccessVector();
        String cmdIntfName = this.getCommandIfName();
        String resource = this.getCommandIfName();
        // Retrieve interest lists from storeId, listId and userId
        // The helper returns a hashtable which is a subset of retrieved lists
        ihshList = InterestItemUtil.retrieveValidNumericListId(getCommandContext(), getStoreId(), isaListId, getUserId(), true, "w", accessVector, cmdIntfName, resource);
        checkIsAllowed(accessVector,getCommandIfName());
        // Resolve part numbers into catalog entry ID.
        resolvePartNumbers();
        // Get all keys
        Enumeration keys = ihshCatEntryId.keys();
        // The keys are used to retrieve values from individual pre-defined data
        // in the other hashtables. The key is an index that represents each set of data.
        while (keys != null && keys.hasMoreElements()) {
            try {
                Integer index = (Integer)keys.nextElement();
                // A failure on any item aborts the rest. Items already added stay added unless the
                // surrounding transaction rolls them back.
                addItem(index);
            } catch (FinderException fe) {
                throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",fe);
            } catch (java.rmi.RemoteException re) {
                // Remote exception is generated here
                throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",re);
            } catch (javax.naming.NamingException ne) {
                // Naming exception is generated here
                throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",ne);
            } catch (CreateException ce) {
                throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",ce);
            } catch (InvalidParameterValueException ipve) {
                // Invalid parameters found in this command. Throw back the error to user.
                throw new com.ibm.commerce.exception.ECApplicationException(ECMessage._ERR_CMD_INVALID_PARAM, this.getClass().getName() ,"performExecute",ECMessageHelper.generateMsgParms(ipve.getParamName(),ipve.getMessage()));
            }
        }
        // Set the output properties
        super.responseProperties = new com.ibm.commerce.datatype.TypedProperty();
        // Prepare an array of valid list id.
        String listId[] = new String[ihshList.size()];
        int i = 0;
        keys = ihshList.keys();
        while (keys.hasMoreElements()) {
            listId[i] = ((Long)keys.nextElement()).toString();
            i++;
        }
        if (isaListIdName != null) {
            for (int j=0; j<isaListIdName.length; j++) {
                // Each requested name receives the same full array of list ids.
                super.responseProperties.put(isaListIdName[j],listId);
            }
        } // end if
        // Set resolved parameters to be used by the view command
        if (ihshList.size() > 0) {
            ihshResolvedRequestProperties = new TypedProperty();
            ihshResolvedRequestProperties.put("listId",listId);
        }
        // Finally, set the view task command name.
        super.responseProperties.put("viewTaskName","RedirectView");
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "performExecute");
    }

    /**
     *  Resets the command properties.
     */
    public void reset() {
    	 // Clears every per-request table so that a reused command instance does not carry over
    	 // items from an earlier request.
    	 super.reset();
    	 ihshCatEntryId = null;
    	 ihshUOM        = null;
    	 ihshQuantity   = null;
    	 ihshUpdateable = null;
    	 ihshAttrName   = null;
    	 ihshAttrValue  = null;
    	 ihshField1     = null;
    	 ihshField2     = null;
    	 ihshField3     = null;
    	 isaListId      = null;
    	 isaListIdName = null;
    	 ihshList        = null;
    	 ihshMemberId   = null;
    	 ihshPartNumber = null;
    	 ihshResolvedRequestProperties = null;
	}
  /**
  * Resolves the parameters with part number as input into parameters with catEntryId
  * as input.
  * @exception ECException exception while resolving the parameters.
  */
  private void resolvePartNumbers() throws ECException{
    Enumeration elements=null;
    if(ihshPartNumber!=null){
      elements = ihshPartNumber.keys();
    }
    while (elements != null && elements.hasMoreElements()) {
        try {
          Integer index = (Integer)elements.nextElement();
          // When both a catEntryId and a part number are given at the same index, the catEntryId
          // wins and the part number is ignored.
          if(getCatEntryId(index)==null){ //uses catentry id if given
            String part_number = getPartNumber(index);
            Long memberId= getMemberId(index);
            if(memberId==null){//if member id is not given gets the member id from the store
              // Part numbers without a member id are looked up under the current store's owning
              // member.
              memberId=commandContext.getStore().getMemberIdInEJBType();
            }
            CatalogEntryAccessBean cab=new CatalogEntryAccessBean();
            // The finder throws FinderException when no entry matches. That is reported as a
            // system error rather than an invalid parameter.
            cab=cab.findByMemberIdAndSKUNumber(memberId, part_number);// gets the catentry for given memberId and partnumber.
            if(ihshCatEntryId==null){
              ihshCatEntryId=new Hashtable();
            }
            // The reference number is stored as given by the bean, and getCatEntryId later reads
            // it through ResolveParameter.getLong.
            ihshCatEntryId.put(index,cab.getCatalogEntryReferenceNumber());
          }
        } catch (FinderException fe) {
          throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",fe);
        } catch (java.rmi.RemoteException re) {
          throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",re);
        } catch (javax.naming.NamingException ne) {
          throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",ne);
        } catch (CreateException ce) {
          throw new com.ibm.commerce.exception.ECSystemException(ECMessage._ERR_CREATE_OR_UPDATE_IITEM,this.getClass().getName(),"performExecute",ce);
        } catch (InvalidParameterValueException ipve) {
          throw new com.ibm.commerce.exception.ECApplicationException(ECMessage._ERR_CMD_INVALID_PARAM, this.getClass().getName() ,"performExecute",ECMessageHelper.generateMsgParms(ipve.getParamName(),ipve.getMessage()));
        }
    }
  }
    /**
      * Resolves SKU if user-specified attributes are specified in the parameter
      * hashtables; use ProductId otherwise.
      * @param index Index to the parameter hashtables for the item.
      * @return catEntryId Record number of the catalog entry to be used.
      */

      private Long resolveSku(Integer index) throws ECException {
        Hashtable attrNVP = getAttributeNVP(index);
        ResolveSkuCmd resolveCmd = (ResolveSkuCmd) CommandFactory.createCommand("com.ibm.commerce.catalog.commands.ResolveSkuCmd", getStoreId());
        // A null attribute table leaves the product id as given. Otherwise the command picks the
        // item that matches the attributes.
        resolveCmd.setAttributeNVPs(attrNVP);
        resolveCmd.setCommandContext(getCommandContext());
        resolveCmd.setProductId(getCatEntryId(index));
        resolveCmd.execute();
        Long catEntryId = null;
        // resolveCmd has already been used above, so this test never fails.
        if (resolveCmd != null) {
          catEntryId = resolveCmd.getItemId();
        }
        return catEntryId;
      }

    /*********************** Setters **********************************/

    /**
    * Sets user-defined attribute names of products.
     * @param attrName hashtable of attribute names
    */
    public void setAttrName(Hashtable attrName) {
        this.ihshAttrName = attrName;
    }

    /**
    * Sets user-defined attribute values of products.
     * @param attrValue hashtable of attribute values
    */
    public void setAttrValue(Hashtable attrValue) {
        this.ihshAttrValue = attrValue;
    }

    /**
    * Sets the catalog entry ids.
     * @param catEntryId catalog entry ids
    */
    public void setCatEntryId(Hashtable catEntryId) {
        this.ihshCatEntryId = catEntryId;
    }

    /**
    * Sets first additional information field.
     * @param field1 first additional information
    */
    public void setField1(Hashtable field1) {
        this.ihshField1 = field1;
    }

    /**
    * Sets second additional information field.
     * @param field2 second additional information
    */
    public void setField2(Hashtable field2) {
        this.ihshField2 = field2;
    }

    /**
    * Sets third additional information field.
     * @param field3 third additional information
    */
    public void setField3(Hashtable field3) {
        this.ihshField3 = field3;
    }

    /**
    * Sets list ids.
     * @param listId interest list ids
    */
    public void setListId(String[] listId) {
        // With no listId the list id defaults to ".", a value that the list retrieval helper in
        // performExecute interprets.
        if (listId == null) {
            isaListId = new String[1];
            isaListId[0] = ".";
            return;
        }
        int n = listId.length;
        // Copies the array so later changes by the caller do not affect this command.
        this.isaListId = new String[n];
        for (int i=0; i<n; i++) {
            this.isaListId[i] = listId[i];
        }
    }

    /**
    * Sets list id names.
     * @param listIdName list id names
    */
    public void setListIdName(String[] listIdName) {
        // A null name array leaves any earlier value in place, unlike setListId, which replaces it
        // with a default.
        if (listIdName == null) {
            return;
        }

        int n = listIdName.length;
        this.isaListIdName = new String[n];
        for (int i=0; i<n; i++) {
            this.isaListIdName[i] = listIdName[i];
        }
    }

    /**
     * Sets the member ids.
     * @param memberId interest list owner
    */
    public void setMemberId(Hashtable memberId) {
        this.ihshMemberId = memberId;
    }

    /**
    * Sets the partNumbers.
     * @param partNumber part numbers
    */
    public void setPartNumber(Hashtable partNumber) {
        this.ihshPartNumber = partNumber;
    }

    /**
    * Sets quantities.
     * @param quantity quantities
    */
    public void setQuantity(Hashtable quantity) {
        this.ihshQuantity = quantity;
    }

    /**
    * Override property setter so that it can set all necessary local properties,
    * instead of calling each of the property setters individually.
     * @param reqProperties request properties
     * @exception com.ibm.commerce.exception.ECApplicationException exception
    */
    public void setRequestProperties(com.ibm.commerce.datatype.TypedProperty reqProperties)
    throws com.ibm.commerce.exception.ECApplicationException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "setRequestProperties");

        // Save request properties for future use.
        super.requestProperties = reqProperties;

        // Resolve catEntryId, attrName, attrValue, quantity, attributes and so on,
        // using a helper class of ResolveParameter.
        ihshCatEntryId = ResolveParameter.resolveValues("catEntryId",reqProperties,false);
        ihshAttrName = ResolveParameter.resolveValues("attrName",reqProperties,true);
        ihshAttrValue = ResolveParameter.resolveValues("attrValue",reqProperties,true);
        ihshQuantity = ResolveParameter.resolveValues("quantity",reqProperties,false);
        ihshField1 = ResolveParameter.resolveValues("field1",reqProperties,false);
        ihshField2 = ResolveParameter.resolveValues("field2",reqProperties,false);
        ihshField3 = ResolveParameter.resolveValues("field3",reqProperties,false);
        ihshUOM = ResolveParameter.resolveValues("UOM",reqProperties,false);
        ihshUpdateable = ResolveParameter.resolveValues("updateable",reqProperties,false);
        ihshPartNumber = ResolveParameter.resolveValues("partNumber", reqProperties, false);
        ihshMemberId   = ResolveParameter.resolveValues("memberId", reqProperties, false);

        // Normal properties
        String[] listId = (String[])super.requestProperties.get("listId",null);
        setListId(listId);

        // Normal properties
        String[] listIdName = (String[])super.requestProperties.get("listIdName",null);
        setListIdName(listIdName);

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "setRequestProperties");
    }

    /**
    * Sets unit of measures.
     * @param uom unit of measures
    */
    public void setUOM(Hashtable uom) {
        this.ihshUOM = uom;
    }

    /**
    * Sets updateable flags.
     * @param updateable updateable flags
    */
    public void setUpdateable(Hashtable updateable) {
        this.ihshUpdateable = updateable;
    }

    /**
     * Updates the quantity.
     * @param orginalQuantity original quantity
     * @param newQuantity     new quantity
     * @return the sum of both quantities.
     */
    protected double updateQuantity(double orginalQuantity, double newQuantity) {
        // Overridable so that subclasses can change how quantities combine when updateable is 1.
        // The default returns the sum.
        return orginalQuantity + newQuantity;
    }

    /**
     * Validate input parameters.
     * @exception ECException exception
     */
    public void validateParameters() throws ECException {
        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "validateParameters");
        // Check command parameters here
        super.validateParameters();
        // A zero store id counts as unset, the same as null.
        if(getStoreId()==null || getStoreId().intValue() == 0){
            throw new ECApplicationException(ECMessage._ERR_DIDNT_SET_MERCHANT, this.getClass().getName(), "validateParameters");
        }
        if(getUserId()==null){
            throw new ECApplicationException(ECMessage._ERR_DIDNT_LOGON, this.getClass().getName(), "validateParameters");
        }
        // Each item needs either a catEntryId or a partNumber. Checking here lets the command fail
        // before any list is touched.
        if(ihshCatEntryId==null && ihshPartNumber==null){
            throw new ECApplicationException(ECMessage._ERR_DIDNT_SET_PRODUCT, this.getClass().getName(), "validateParameters");
        }
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, this.getClass().getName(), "validateParameters");
    }
}
