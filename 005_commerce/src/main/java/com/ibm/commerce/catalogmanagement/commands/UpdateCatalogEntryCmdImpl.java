/*
 * Updates one stored catalog entry through an access bean, then keeps its inventory records in
 * step with it. validateParameters runs first. It fills in a missing member id from the store
 * owner and defaults the last-update time. When both an entry id and a part number are supplied,
 * it checks that no other entry already holds that member and part-number pair, and records this
 * case in a flag. getResources finds the entry by id, or by member id and part number, fills
 * whichever of those inputs was left null from the stored row, and keeps the bean in a field.
 * performExecute copies each non-null input onto that bean and commits it. It then updates or
 * creates base item, item version, item specification and store item records according to the
 * entry's type, so it depends on the bean from getResources and the flag from validateParameters.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * This command implementation updates the information of a catalog entry.
 **/
public class UpdateCatalogEntryCmdImpl extends com.ibm.commerce.command.TaskCommandImpl implements com.ibm.commerce.catalogmanagement.commands.UpdateCatalogEntryCmd
{

	public final static String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";
	public final static String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.UpdateCatalogEntryCmdImpl";
    protected final static String CATALOG_PACKAGE_PREFIX = "com.ibm.commerce.catalog.objects.";
    protected final static String CATALOG_PACKAGE_SUFFIX = "AccessBean";

   

	/**
	 * Input values set through the setters below; null means "not supplied", and performExecute
	 * then leaves the stored column as it is.
	 */
	protected BigDecimal 	idField3 			= null;
	protected Long 			inBaseitemId 		= null;
	protected Integer 		inBuyable 			= null;
	protected Long 			inCatentryId		= null;
	protected Integer 		inField1 			= null;
	protected Integer 		inField2 			= null;
	protected Long 			inItemspcId 		= null;
	protected Integer 		inMarkfordelete		= null;
	protected Long 			inMemberId			= null;
	protected Integer 		inOnauction 		= null;
	protected Integer 		inOnspecial 		= null;
	protected String 		istrCatenttypeId 	= null;
	protected String 		istrField4 			= null;
	protected String 		istrField5 			= null;
	protected String 		istrMfname 			= null;
	protected String 		istrMfpartnumber 	= null;
	protected String 		istrPartnumber 		= null;

	protected String 		istrCatEntURL		= null;
	protected Timestamp 	itmLastupdate 		= null;
	protected Timestamp 	itmExpirationdate 	= null;
	/**
	 * Entry bean assigned by getResources and then changed and committed by performExecute; reset
	 * clears it, so getResources must run again before another execution.
	 */
	protected com.ibm.commerce.catalog.objects.CatalogEntryAccessBean iabCatalogEntry 	= null;

    /**
     * Set true only by validateParameters when both an entry id and a part number were given;
     * performExecute then updates existing base item and item specification keys even when no
     * mark-for-delete value was supplied.
     */
    private boolean iboolUniqueIndexChanged		= false;
	protected TypedProperty requestProperties 	= null;




	public Long getCatentryId()
	{
		return inCatentryId;
	}




	public Long getMemberId()
	{
		return inMemberId;
	}




	public String getPartnumber()
	{
		return istrPartnumber;
	}




	/**
	 * Locates the entry being updated and returns it as the resource for this command. It also
	 * completes the key inputs: an id alone yields the stored member id and part number, and a
	 * member id plus part number alone yields the entry id.
	 */
	public AccessVector getResources()
		throws ECException
	{
        String METHODNAME = "getResources";
    	ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHODNAME);

		// A fresh bean is built on every call, so a bean left over from an earlier run is never
		// reused.
		iabCatalogEntry = new com.ibm.commerce.catalog.objects.CatalogEntryAccessBean();

        try
        {
            if (getCatentryId() != null)
            {

           		// Lookup by primary key: the init key is set and getEJBRef loads the row, so an
           		// unknown id surfaces as a FinderException from here.
           		iabCatalogEntry.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
                iabCatalogEntry.getEJBRef();

                // A caller-supplied member id is written onto the bean and becomes part of the
                // commit in performExecute; otherwise the stored value is copied into the command
                // so later inventory calls and traces have it.
                if (inMemberId != null)
                {
                	iabCatalogEntry.setMemberId(inMemberId);
				}
                else
                {
               		setMemberId(iabCatalogEntry.getMemberIdInEJBType());
                }

                // Same rule as for the member id: a given part number is staged on the bean as the
                // new value, otherwise the stored one is copied back into the command.
                if (istrPartnumber != null)
                {
                	iabCatalogEntry.setPartNumber(istrPartnumber);
                }
                else
                {
                	setPartnumber(iabCatalogEntry.getPartNumber());
                }

                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Catalog Entry found. Catalog Entry ID = " + getCatentryId() + ".");
            }
            else
            {
        		// No id was given, so the entry is found by its member id and part number pair,
        		// and the id of the row found becomes the command's entry id.
        		iabCatalogEntry = iabCatalogEntry.findByMemberIdAndSKUNumber(inMemberId, istrPartnumber);
				setCatentryId(iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType());

                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Catalog Entry found. Catalog Entry ID = " + getCatentryId()
                					+ ", Member ID = " + getMemberId() + ", Partnumber = " + getPartnumber() + ".");
            }
        }
		catch (javax.ejb.CreateException ce)
        {
            // Every bean failure is rethrown as an ECSystemException that carries the original
            // exception's text and the exception itself.
            throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ce.toString()), ce);
        }
 		catch (javax.ejb.FinderException fe)
        {
            // The trace names whichever key was used, id or member id and part number, so the
            // failed lookup can be identified.
            if (getCatentryId() != null)
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Catalog Entry not found. Catalog Entry ID = " + getCatentryId() + ".");
            }
            else
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Catalog Entry not found. Member ID = " + getMemberId()
                					+ ", Partnumber = " + getPartnumber() + ".");
            }
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(fe.toString()), fe);
        }
        catch (javax.naming.NamingException ne)
        {
            throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ne.toString()), ne);
        }
        catch (java.rmi.RemoteException re)
        {
            if (getCatentryId() != null)
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error. Catalog Entry ID = " + getCatentryId() + ".");
            }
            else
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error. Member ID = " + getMemberId() + ", Partnumber = " + getPartnumber() + ".");
            }
            throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(re.toString()), re);
        }

    	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
		// The located entry bean is wrapped as the single protected resource for this command.
		return new AccessVector(iabCatalogEntry);
	}




	/**
	 * Applies the inputs to the bean that getResources located, commits it, and then brings
	 * inventory records in line with the entry's type. Up to three commits can happen on the same
	 * bean, one after the field update and one after each new inventory id is linked.
	 */
	public void performExecute() throws ECException
	{
        String METHODNAME = "performExecute";
    	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

        // The superclass step runs first, before any field on the entry is changed.
        super.performExecute();

		// Each optional input is staged only when non-null, so omitting a value keeps the stored
		// one, and no column can be set to null through this command.
		if (inBuyable != null)
		{
	   		iabCatalogEntry.setBuyable(inBuyable);
		}
		if (inField1 != null)
		{
			iabCatalogEntry.setField1(inField1);
		}
		if (inField2 != null)
		{
			iabCatalogEntry.setField2(inField2);
		}
		if (idField3 != null)
		{
			iabCatalogEntry.setField3(idField3);
		}
		if (istrField4 != null)
		{
			iabCatalogEntry.setField4(istrField4);
		}
		if (istrField5 != null)
		{
			iabCatalogEntry.setField5(istrField5);
		}
		if (istrField5 != null)
		{
			iabCatalogEntry.setField5(istrField5);
		}
		if (inMarkfordelete != null)
		{
			iabCatalogEntry.setMarkForDelete(inMarkfordelete);
		}
		if (istrMfname != null)
		{
			iabCatalogEntry.setManufacturerName(istrMfname);
		}
		if (istrMfpartnumber != null)
		{
			iabCatalogEntry.setManufacturerPartNumber(istrMfpartnumber);
		}
		if (inOnauction != null)
		{
			iabCatalogEntry.setOnAuction(inOnauction);
		}
		if (inOnspecial != null)
		{
			iabCatalogEntry.setOnSpecial(inOnspecial);
		}
		if (istrCatEntURL != null)
		{
			iabCatalogEntry.setUrl(istrCatEntURL);
		}

		// The last-update column is always set to the time of execution, on every call.
		iabCatalogEntry.setLastUpdate(new Timestamp(Calendar.getInstance().getTime().getTime()));

        try
		{
            // Only a mark-for-delete value equal to ECCatalogConstants.MARKFORDELETE triggers the
            // helper. It is given the bean before the commit so that its change is written in the
            // same commit as the other fields.
            if (inMarkfordelete != null && inMarkfordelete.intValue() == ECCatalogConstants.MARKFORDELETE.intValue())
            {
                CatalogManagementHelper.updateMarkForDeleteCatalogEntryPartnumber(iabCatalogEntry);
            }

            // The first commit writes all staged fields, including a new member id or part number.
            // A DuplicateKeyException from it is reported as a duplicate-record error.
            iabCatalogEntry.commitCopyHelper();
        	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Catalog Entry Updated. Catalog Entry ID = " + getCatentryId() + ".");
        }
        catch (javax.ejb.DuplicateKeyException dke)
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error. Duplicate Key. Catalog Entry.");
            throw new ECSystemException(ECMessage._ERR_DUPLICATE_RECORD, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(dke.toString()), dke);
        }
		catch (javax.ejb.CreateException ce)
        {
            throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ce.toString()), ce);
        }
 		catch (javax.ejb.FinderException fe)
        {
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(fe.toString()), fe);
        }
        catch (javax.naming.NamingException ne)
        {
            throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ne.toString()), ne);
        }
        catch (java.rmi.RemoteException re)
        {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error.  Cannot commit. Catalog Entry ID = " + getCatentryId() + ".");
            throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(re.toString()), re);
        }

        try
        {
			// Inventory handling depends on the entry's type string, compared without regard to
			// case; entries of any other type get no inventory work.
			if (iabCatalogEntry.getType().equalsIgnoreCase("ProductBean"))
			{


				Long lgBaseItemId = null;
				Long lgItemSpcId  = null;
				Long lgItemVersnId = null;

				// An existing base item is updated in place; a missing one is created and linked
				// below.
				lgBaseItemId = iabCatalogEntry.getBaseItemIdInEJBType();
				if (lgBaseItemId != null)
				{
					// The base item key is refreshed only when mark-for-delete was supplied or
					// validateParameters saw a possible key change. It uses the member id and part
					// number that getResources completed.
					if ((inMarkfordelete != null) | iboolUniqueIndexChanged)
					{
                        lgBaseItemId = InventoryHelper.UpdateBaseItem(iabCatalogEntry.getBaseItemIdInEJBType(), inMemberId, istrPartnumber, inMarkfordelete);
                        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "BaseItem Updated. Base Item ID = " + lgBaseItemId + ".");
					}

					// A new expiration date updates the item version of the base item, which may
					// be the id just returned by UpdateBaseItem.
					if (itmExpirationdate != null)
					{
						lgItemVersnId = InventoryHelper.UpdateItemVersn(lgBaseItemId, itmExpirationdate);
        				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemVersn Updated. Item Versn ID = " + lgItemVersnId + ".");
					}
				}
				else
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Base Item not exists for Catalog Entry. Create Base Item.");

					Timestamp tmLowerBoundaryDate = null;

					// fall back to a far-future date when no expiration date is given
					if (itmExpirationdate == null)
					{
						tmLowerBoundaryDate = java.sql.Timestamp.valueOf("2060-01-01 01:01:01.000000000");
					}
					else
					{
						tmLowerBoundaryDate = itmExpirationdate;
					}

					// For a product, the base item is created as type "ITEM" with the boundary
					// date in one helper call.
					lgBaseItemId = InventoryHelper.AddBaseItem(getMemberId(), getPartnumber(), "ITEM", tmLowerBoundaryDate);

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
									"Update Catalog Entry with new Base Item ID. Catalog Entry ID = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType()
									+ ", Base Item ID = " + iabCatalogEntry.getBaseItemIdInEJBType() + ".");
					// The new base item id is known only now, after the first commit, so the bean
					// is committed a second time to store the link.
					iabCatalogEntry.setBaseItemId(lgBaseItemId);

					iabCatalogEntry.commitCopyHelper();

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
									"Catalog Entry updated. Catalog Entry ID = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType() + ".");

					Boolean boolUpdateImmediately = new Boolean(false);
					// The store item is keyed by the command's store id and the entry id, which
					// tie the new inventory to the current store.
					InventoryHelper.AddStoreItem(getStoreId(), getCatentryId());

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "StoreItem created. Store ID = " + getStoreId() + ", Base Item ID = " + lgBaseItemId + ".");
				}
			}
        	else if (iabCatalogEntry.getType().equalsIgnoreCase("PackageBean") || iabCatalogEntry.getType().equalsIgnoreCase("DynamicKitBean"))
	    	{

				Long lgBaseItemId = null;
				Long lgItemSpcId  = null;
				Long lgItemVersnId = null;

				lgBaseItemId = iabCatalogEntry.getBaseItemIdInEJBType();
				// Both the base item id and the item specification id are read before any change,
				// so each branch below knows whether its record already exists.
				lgItemSpcId  = iabCatalogEntry.getItemspc_idInEJBType();

				if (lgBaseItemId != null)
				{
					// Same rule as for products: an existing base item changes only on
					// mark-for-delete or a possible key change.
					if ((inMarkfordelete != null) | iboolUniqueIndexChanged)
					{
                        lgBaseItemId = InventoryHelper.UpdateBaseItem(iabCatalogEntry.getBaseItemIdInEJBType(), inMemberId, istrPartnumber, inMarkfordelete);
                        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "BaseItem Updated. Base Item ID = " + lgBaseItemId + ".");
					}

					if (itmExpirationdate != null)
					{
						lgItemVersnId = InventoryHelper.UpdateItemVersn(lgBaseItemId, itmExpirationdate);
        				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemVersn Updated. Item Versn ID = " + lgItemVersnId + ".");
					}
				}
				else
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Base Item not exists for Catalog Entry. Create Base Item.");

					Timestamp tmLowerBoundaryDate = null;

					// fall back to a far-future date when no expiration date is given
					if (itmExpirationdate == null)
					{
						tmLowerBoundaryDate = java.sql.Timestamp.valueOf("2060-01-01 01:01:01.000000000");
					}
					else
					{
						tmLowerBoundaryDate = itmExpirationdate;
					}

					// The base item's type code follows the entry type: "ITEM" for a package and
					// "DNKT" for a dynamic kit. Unlike the product branch, the version is created
					// in a separate call with the boundary date.
					if (iabCatalogEntry.getType().equalsIgnoreCase("PackageBean"))
					{
			            lgBaseItemId = InventoryHelper.AddBaseItem(getMemberId(), getPartnumber(), "ITEM");
					}
					else if (iabCatalogEntry.getType().equalsIgnoreCase("DynamicKitBean"))
					{
						lgBaseItemId = InventoryHelper.AddBaseItem(getMemberId(), getPartnumber(), "DNKT");
					}

					lgItemVersnId = InventoryHelper.AddItemVersn(lgBaseItemId, tmLowerBoundaryDate);

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
										"Update Catalog Entry with new Base Item ID. Catalog Entry ID = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType()
										+ ", Base Item ID = " + iabCatalogEntry.getBaseItemIdInEJBType() + ".");

					// The new base item id is linked and committed before the item specification
					// step, which reads lgBaseItemId.
					iabCatalogEntry.setBaseItemId(lgBaseItemId);

					iabCatalogEntry.commitCopyHelper();


                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
											"Catalog Entry updated. Catalog Entry ID = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType() + ".");

					Boolean boolUpdateImmediately = new Boolean(false);
					InventoryHelper.AddStoreItem(this.getStoreId(), getCatentryId());

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
											"StoreItem created. Store ID = " + getStoreId() + ", Base Item ID = " + lgBaseItemId + ".");
                }

				// The item specification step runs after the base item step, so lgBaseItemId holds
				// either the existing or the newly created id.
				if (lgItemSpcId != null)
				{
					if ((inMarkfordelete != null) | iboolUniqueIndexChanged)
					{
						lgItemSpcId = InventoryHelper.UpdateItemSpc(iabCatalogEntry.getItemspc_idInEJBType(), inMemberId, istrPartnumber, inMarkfordelete);
                        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemSpc Updated. ItemSpc ID = " + lgItemSpcId + ".");
					}
				}
				else
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemSpc not exist for Catalog Entry. Create new Item Specification.");

                   	// Without a new expiration date no item version was read above, so the
                   	// first one of the base item is linked.
                   	if (lgItemVersnId == null)
                   	{
                   		// Only the first version returned for the base item is used. If there is
                   		// none, lgItemVersnId stays null when it is passed to AddVersionSpc.
                   		java.util.Enumeration enItemVersn = new com.ibm.commerce.inventory.objects.ItemVersionAccessBean().findByBaseItemId(lgBaseItemId);
                   		if (enItemVersn.hasMoreElements())
                   		{
                   			lgItemVersnId = ((com.ibm.commerce.inventory.objects.ItemVersionAccessBean)enItemVersn.nextElement()).getItemversnIdInEJBType();
                   		}
                   	}
                   	// The new specification takes the member id and part number from the bean,
                   	// meaning the values as committed above.
                   	lgItemSpcId = InventoryHelper.AddItemSpc(lgBaseItemId, iabCatalogEntry.getMemberIdInEJBType(), iabCatalogEntry.getPartNumber());
		        	// Links the new specification to the chosen item version.
		        	InventoryHelper.AddVersionSpc(lgItemSpcId, lgItemVersnId);

		        	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
		        				"Update Catalog Entry with new Item Specification Id. Catalog Entry Id = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType()
								+ ", Item Specification Id = " + lgItemSpcId + ".");

		        	// Linking the new specification id needs another commit on the same bean.
		        	iabCatalogEntry.setItemspc_id(lgItemSpcId);

		        	iabCatalogEntry.commitCopyHelper();

                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
		        				"Catalog Entry Updated. Catalog Entry Id = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType() + ".");
				}

	    	}
	    	else if (iabCatalogEntry.getType().equalsIgnoreCase("ItemBean"))
	    	{
				Long lgItemSpcId  = null;
				// Items own no base item of their own here; only their item specification is
				// checked and, if missing, created.
				lgItemSpcId = iabCatalogEntry.getItemspc_idInEJBType();

                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Item spec is: " + lgItemSpcId);

				if (lgItemSpcId != null)
				{
					// An existing specification is updated with the completed member id and part
					// number when mark-for-delete was supplied or the key may have changed.
					if ((inMarkfordelete != null) | iboolUniqueIndexChanged)
					{
						lgItemSpcId = InventoryHelper.UpdateItemSpc(iabCatalogEntry.getItemspc_idInEJBType(), inMemberId, istrPartnumber, inMarkfordelete);
                        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemSpc Updated. ItemSpc ID = " + lgItemSpcId + ".");
					}
				}

				else
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "ItemSpc not exist for Catalog Entry. Create new Item Specification.");

		        	// Defaults are used when the item has no parent entry; the new specification
		        	// is then tied to ECCatalogConstants.DEFAULT_LONG_ID for both the base item
		        	// and the version.
		        	Long lgBaseItemIdTemp  = ECCatalogConstants.DEFAULT_LONG_ID;
		        	Long lgItemVersnIdTemp = ECCatalogConstants.DEFAULT_LONG_ID;

		        	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Determine parent Catalog Entry ID in the Catalog Entry to Catalog Entry Relationship");

		        	com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean contentRelation = new com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean();

		        	java.util.Enumeration ctrParentRel = null;

		        	// Relationships where this entry is the child are searched, and only the first
		        	// one found supplies the parent.
		        	ctrParentRel = contentRelation.findByCatalogEntryChildId(getCatentryId());

		        	if (ctrParentRel.hasMoreElements())
		        	{
		        		com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean relation = (com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean)ctrParentRel.nextElement();
		        		Long lgParentCatalogEntryId = relation.getCatalogEntryIdParentInEJBType();

	        			com.ibm.commerce.catalog.objects.CatalogEntryAccessBean parentCE = new com.ibm.commerce.catalog.objects.CatalogEntryAccessBean();
	        			parentCE.setInitKey_catalogEntryReferenceNumber(lgParentCatalogEntryId.toString());
	        			parentCE.getEJBRef();

		        		// The item adopts its parent's base item and the first version of that
		        		// base item, so its specification sits under the parent's inventory
		        		// record.
		        		lgBaseItemIdTemp = parentCE.getBaseItemIdInEJBType();
		        		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
				        						"Found Base Item Id in parent Catalog Entry.  Base Item Id = " + lgBaseItemIdTemp + ".");

						com.ibm.commerce.inventory.objects.ItemVersionAccessBean itemVersion = new com.ibm.commerce.inventory.objects.ItemVersionAccessBean();
						com.ibm.commerce.inventory.objects.ItemVersionAccessBean abItemVersion;
						java.util.Enumeration enItemVersion = itemVersion.findByBaseItemId(lgBaseItemIdTemp);
						abItemVersion = (com.ibm.commerce.inventory.objects.ItemVersionAccessBean)enItemVersion.nextElement();
						lgItemVersnIdTemp = abItemVersion.getItemversnIdInEJBType();

		        		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
		        				"Found Item Version Id in parent Catalog Entry.  Item Version Id = " + lgItemVersnIdTemp + ".");
		        	}
		        	else
		        	{
		        		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
				        				"Parent Catalog Entry not found in Catalog Entry to Catalog Entry Relationship, "
										+ "assign default Base Item Id to new Item Specification.");
		        	}


                   	// The specification is created with the chosen base item id, which is the
                   	// parent's or the default, and with the bean's member id and part number.
                   	lgItemSpcId = InventoryHelper.AddItemSpc(lgBaseItemIdTemp, iabCatalogEntry.getMemberIdInEJBType(), iabCatalogEntry.getPartNumber());
		        	InventoryHelper.AddVersionSpc(lgItemSpcId, lgItemVersnIdTemp);

		        	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
		        				"Update Catalog Entry with new Item Specification Id. Catalog Entry Id = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType()
								+ ", Item Specification Id = " + lgItemSpcId + ".");

		        	// The new specification id is stored on the entry and committed.
		        	iabCatalogEntry.setItemspc_id(lgItemSpcId);

		        	iabCatalogEntry.commitCopyHelper();

                    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME,
		        				"Catalog Entry Updated. Catalog Entry Id = " + iabCatalogEntry.getCatalogEntryReferenceNumberInEJBType() + ".");
                }
	    	}
        }
        catch (javax.ejb.CreateException ce)
        {
            // Failures in any inventory step are rethrown as ECSystemException, as in the earlier
            // blocks.
            throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ce.toString()), ce);
        }
 		catch (javax.ejb.FinderException fe)
        {
            throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(fe.toString()), fe);
        }
        catch (javax.naming.NamingException ne)
        {
            throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ne.toString()), ne);
        }
        catch (java.rmi.RemoteException re)
        {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error.  Problem with inventory.");
            throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(re.toString()), re);
        }

    	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
	}




	/**
	 * Defaults the inputs that validateParameters needs. The member id falls back to the owner of
	 * the command's store for its user, and the last-update time falls back to the current time.
	 */
	private void preSetParameters() throws ECException
	{
        String METHODNAME = "preSetParameters";
    	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

        // A member id given by the caller always takes precedence over the store owner.
        if (inMemberId == null)
        {
            try
            {
                // Any exception from the owner lookup, of whatever kind, is handled by the catch
                // below.
                inMemberId = CatalogManagementHelper.getOwnerId(getStoreId(), getUserId());
            }
            catch (Exception e)
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Cannot find Owner ID.");
                // A failed owner lookup is reported as invalid "storeId" input instead of a system
                // error.
                throw new ECApplicationException(ECMessage._ERR_INVALID_INPUT, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("storeId"));
            }
        }

        if (itmLastupdate == null)
        {
            itmLastupdate = new Timestamp(Calendar.getInstance().getTime().getTime());
        }

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
	}




	/**
	 * Clears every input, the located bean and the key-change flag, returning the command to its
	 * constructed state so the instance can be run again.
	 */
	public void reset()
	{
		idField3 	  		= null;
		inBaseitemId  		= null;
		inBuyable  			= null;
		inCatentryId		= null;
		inField1  			= null;
		inField2  			= null;
		inItemspcId 		= null;
		inMarkfordelete 	= null;
		inMemberId  		= null;
		inOnauction  		= null;
		inOnspecial  		= null;
		istrCatenttypeId  	= null;
		istrField4  		= null;
		istrField5  		= null;
		istrMfname  		= null;
		istrMfpartnumber 	= null;
		istrPartnumber 		= null;

		istrCatEntURL  		= null;
		itmLastupdate 		= null;
		itmExpirationdate 	= null;
		iabCatalogEntry 	= null;

        iboolUniqueIndexChanged				= false;
	}




	public void setBaseitemId(Long var){
		inBaseitemId  = var;
	}




	public void setBuyable(Integer var){
		inBuyable  = var;
	}




	public void setCatEntURL(String var){
		istrCatEntURL = var;
	}




	/**
	 * Also called by getResources when the entry is found by member id and part number.
	 */
	public void setCatentryId(Long var){
		inCatentryId= var;
	}




	public void setCatenttypeId(String var){
		istrCatenttypeId = var;
	}




	public void setExpirationdate(Timestamp var){
		itmExpirationdate = var;
	}




	public void setField1(Integer var){
		inField1  = var;
	}




	public void setField2(Integer var){
		inField2  = var;
	}




	public void setField3(BigDecimal var){
		idField3  = var;
	}




	public void setField4(String var){
		istrField4  = var;
	}




	public void setField5(String var){
		istrField5  = var;
	}




	public void setItemspcId(Long var){
		inItemspcId  = var;
	}




	public void setLastupdate(Timestamp var){
		itmLastupdate = var;
	}




	public void setMarkfordelete(Integer var){
		inMarkfordelete = var;
	}




	/**
	 * Also called by getResources to copy back the stored member id when none was given.
	 */
	public void setMemberId(Long var){
		inMemberId  = var;
	}




	public void setMfname(String var){
		istrMfname = var;
	}




	public void setMfpartnumber(String var){
		istrMfpartnumber = var;
	}




	public void setOnauction(Integer var){
		inOnauction  = var;
	}




	public void setOnspecial(Integer var){
		inOnspecial  = var;
	}




	/**
	 * Also called by getResources to copy back the stored part number when none was given.
	 */
	public void setPartnumber(String var){
		istrPartnumber = var;
	}



	/**
	 * Set all request parameters as a Typed Property
	 * @param tp the request properties
	 * @exception ECApplicationException
	 */

	public void setRequestProperties(TypedProperty tp)
		throws ECApplicationException
	{
		requestProperties = tp;
	}




	/**
	 * Checks the inputs before execution and sets the key-change flag that performExecute reads.
	 */
	public void validateParameters() throws ECException
	{
        String METHODNAME = "validateParameters";
    	ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

        super.validateParameters();

        // Defaulting runs first so that the duplicate check below always has a member id to search
        // with.
        preSetParameters();
        // Cleared on every validation, so a flag left over from an earlier run cannot carry into
        // this one.
        iboolUniqueIndexChanged = false;


        	boolean bCatentryId = (getCatentryId() == null) ? false : true;
        	boolean bPartnumber = (getPartnumber() == null) ? false : true;

        	// Both keys given means the part number may be changing. The flag is set even if the
        	// part number is in fact the same as the stored one.
        	if (bCatentryId & bPartnumber)
        	{
        		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Unique index being changed.  Check if entry already exists");
            	iboolUniqueIndexChanged = true;
                try
                {
                	com.ibm.commerce.catalog.objects.CatalogEntryAccessBean abCatalogEntry;
                	abCatalogEntry = new com.ibm.commerce.catalog.objects.CatalogEntryAccessBean();
                	com.ibm.commerce.catalog.objects.CatalogEntryAccessBean enCatalogEntry;
                	// Example: entry 10 with part number "A-1". If the finder returns entry 12,
                	// the ids differ and a duplicate error follows. If it returns entry 10, the
                	// part number is unchanged and validation passes. If it finds nothing, the new
                	// pair is free.
                	enCatalogEntry = abCatalogEntry.findByMemberIdAndSKUNumber(getMemberId(), getPartnumber());

                	if (getCatentryId().longValue() != enCatalogEntry.getCatalogEntryReferenceNumberInEJBType().longValue())
                	{
                		// Thrown here so that this case takes the same duplicate-record path as a
                		// real key clash.
                		throw new javax.ejb.DuplicateKeyException();
                	}
                }
        		catch (javax.ejb.DuplicateKeyException dke)
        		{
	    			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error. Duplicate Key. Catalog Entry.");
        			throw new ECSystemException(ECMessage._ERR_DUPLICATE_RECORD, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(dke.toString()), dke);
        		}
        		catch (javax.ejb.CreateException ce)
        		{
                	throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ce.toString()), ce);
                }
			 	catch (javax.ejb.FinderException fe)
				{
 	    			// No entry holds the member id and part number pair, so the change is allowed
 	    			// and validation continues normally.
 	    			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Unique index being changed.  Entry does not exists.  Status ok.");
 				}
				catch (javax.naming.NamingException ne)
				{
                    throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(ne.toString()), ne);
				}
				catch (java.rmi.RemoteException re)
				{
                    throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(re.toString()), re);
				}
			}

    	ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
	}

}
