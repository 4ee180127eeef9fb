/*
 * Static helpers that create, find, update and remove the inventory records behind catalog
 * entries: base items and their descriptions, item versions, item and version specifications,
 * store items, distribution arrangements and inventory rows. Most Add methods share one pattern.
 * They build an access bean from key fields and persist it with commitCopyHelper. When creation
 * reports a javax.ejb.DuplicateKeyException, they use a finder to return the existing row's id
 * instead. Several calls chain: the four-argument AddBaseItem calls AddItemVersn, AddStoreItem
 * calls AddDistArrang, UpdateBaseItemDsc falls back to AddBaseItemDsc and UpdateItemVersn falls
 * back to AddItemVersn. Most methods wrap checked EJB, naming and remote exceptions in
 * ECSystemException, each with a message key matching the exception type.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.InventoryAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemAccessBean;
import com.ibm.commerce.inventory.objects.BaseItemDescriptionAccessBean;
import com.ibm.commerce.inventory.objects.DistributionArrangementAccessBean;
import com.ibm.commerce.inventory.objects.ItemSpecificationAccessBean;
import com.ibm.commerce.inventory.objects.ItemVersionAccessBean;
import com.ibm.commerce.inventory.objects.StoreItemAccessBean;
import com.ibm.commerce.inventory.objects.VersionSpecificationAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * Holds no instance state: both fields are static constants and every method is static, so callers
 * use the class name directly and nothing is shared between calls.
 */
public class InventoryHelper
{
    /**
     * Passed as the class argument to every ECTrace call and every ECSystemException built here,
     * so trace lines and wrapped errors point back to this class.
     */
    public static final String CLASSNAME  = "com.ibm.commerce.catalogmanagement.commands.InventoryHelper";
    public static final String COPYRIGHT = "(c) Copyright Sample Vendor 2000,2001";



    //////////////////////////////////////////////////////////////////
    //  SUPPORT METHODS
    //////////////////////////////////////////////////////////////////
    /**
     * Creates the base item for the specified member and partNumber.
     *
     * @param memberId Member Id
     * @param partNumber Partnumber
     * @param itemType  Item Type
     * @return Base item Id
     * @exception FinderException
     * @exception CreateException
     * @exception RemoteException
     * @exception NamingException
     */
    public static Long
    AddBaseItem(Long memberId, String partNumber, String itemType) throws FinderException,
                                                                          RemoteException,
                                                                          CreateException,
                                                                          NamingException
    {
        // Both AddBaseItem overloads trace under the same method name, so trace output alone does
        // not show which overload ran.
        final String A_STRMETHODNAME = "AddBaseItem";
        BaseItemAccessBean baseItemBean;
        Long returnId = null;

        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

        //Create Base Item
        baseItemBean = new BaseItemAccessBean(memberId, partNumber, itemType);
        // Calendar.getInstance().getTime().getTime() yields the current time in epoch
        // milliseconds, which becomes the row's lastupdate value.
        baseItemBean.setLastupdate(new Timestamp(Calendar.getInstance().getTime().getTime()));
        // This overload has no catch blocks, so a DuplicateKeyException or any other
        // CreateException from creating the base item reaches the caller unwrapped, together with
        // the other declared checked exceptions.
        baseItemBean.commitCopyHelper();

        // The generated id is read only after the bean is committed, so the trace shows the key
        // the persistent row actually received.
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"BaseItem created. BaseItem ID = " + baseItemBean.getBaseItemIdInEJBType() + ".");
        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);
        // The id is read again after the exit trace; it is the same value the trace line above
        // printed.
        returnId = baseItemBean.getBaseItemIdInEJBType();

    	return returnId;
    }



    /**
     * Idempotent variant: it creates the base item and one item version carrying expirationDate.
     * If the member and part number pair already exists, it returns the existing base item's id
     * and clears its mark-for-delete flag if set. On that duplicate path no item version is
     * created. Checked failures are wrapped in ECSystemException, so callers only have to handle
     * ECException.
     */
    public static Long AddBaseItem (Long memberId, String partNumber, String itemType, Timestamp expirationDate) throws ECException
	{
	    final String A_STRMETHODNAME = "AddBaseItem";
	    BaseItemAccessBean baseItemBean = null;
	    ItemSpecificationAccessBean itemSpcBean = null;
	    ItemVersionAccessBean itemVersionBean = null;
	    Enumeration enumBean = null;
	    Long returnId = null;

	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    try
	    {
		//Create Base Item if it doesn't exist
		baseItemBean = new BaseItemAccessBean(memberId, partNumber, itemType);
		// The constructor call just above creates the row from member id, part number and item
		// type. A duplicate member/part number pair surfaces from that creation as a
		// CreateException handled below.
		baseItemBean.setLastupdate(new Timestamp(Calendar.getInstance().getTime().getTime()));
		baseItemBean.commitCopyHelper();
		// The id is captured before AddItemVersn runs, and the item version id that AddItemVersn
		// returns is discarded, so this method always answers with the base item id.
		returnId = baseItemBean.getBaseItemIdInEJBType();

		// A null expirationDate is allowed here: AddItemVersn substitutes its fixed default end
		// timestamp. An ECException thrown by AddItemVersn is not caught by the handlers below and
		// propagates unchanged to the caller.
		AddItemVersn(returnId, expirationDate);
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"BaseItem created. BaseItem ID = " + baseItemBean.getBaseItemIdInEJBType() + ".");

	    }
	    catch (CreateException createException)
	    {
		// Only a duplicate key is treated as "already exists". Any other create failure is wrapped
		// as _ERR_CREATE_EXCEPTION and the lookup below never runs.
		if (!(createException instanceof javax.ejb.DuplicateKeyException))
		{
		    throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
						    CLASSNAME,
						    A_STRMETHODNAME,
						    ECMessageHelper.generateMsgParms(createException.toString()),
						    createException );
		}

		//BaseItem exists.  Get existing BaseItem.
		baseItemBean = new BaseItemAccessBean();

		// The no-argument bean assigned just above serves only as a handle for calling the finder.
		// The finder's result then replaces it.
		try
		{
		    // The finder returns a single bean for the member and part number pair, the same pair
		    // that caused the duplicate key. A FinderException from this lookup is wrapped with
		    // _ERR_FINDER_EXCEPTION by the nested handler.
		    baseItemBean = baseItemBean.findByMemberIdAndPartNumber( memberId, partNumber );
		    // getEJBRef binds the access bean to the found entity so that the getter and setters
		    // below act on that row.
		    baseItemBean.getEJBRef();
		    // The flags are compared as int values because both sides are Integer objects.
		    // Example: a base item soft-deleted earlier and now re-added with the same part number
		    // is switched to UN_MARKFORDELETE, given a fresh lastupdate and committed before its
		    // id is returned.
		    if ( baseItemBean.getMarkForDeleteInEJBType().intValue() == ECCatalogConstants.MARKFORDELETE.intValue())
		    {
			baseItemBean.setMarkForDelete(ECCatalogConstants.UN_MARKFORDELETE);
			   baseItemBean.setLastupdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
			baseItemBean.commitCopyHelper();
		    }

		    // The existing row's id is returned whether or not it was reactivated, so callers
		    // cannot tell a new base item from an existing one.
		    returnId = baseItemBean.getBaseItemIdInEJBType();
		    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "BaseItem exists. Base Item ID = " + returnId + ", Partnumber = " + partNumber + ".");
		}
		catch ( CreateException  myCreateException )
		{
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(createException.toString()),
						  createException);
		}
		catch ( FinderException  finderException )
		{
		    throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(finderException.toString()),
						  finderException );
		}
		catch ( NamingException  namingException )
		{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		}
		catch ( RemoteException remoteException )
		{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		}
	    }
	    catch (FinderException finderException)
	    {
		// These outer handlers cover failures in the create path itself (constructor, commit and
		// the getters). The nested handlers above cover the lookup that follows a duplicate key.
		throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					    CLASSNAME,
					    A_STRMETHODNAME,
					    ECMessageHelper.generateMsgParms(finderException.toString()),
					    finderException);
	    }
	    catch (NamingException namingException)
	    {
		throw new ECSystemException ( ECMessage._ERR_GENERIC,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( namingException.toString() ),
					      namingException );
	    }
	    catch (RemoteException remoteException)
	    {
		throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( remoteException.toString() ),
					      remoteException );
	    }

	    // The exit trace is reached only when no exception was thrown; every failure path leaves
	    // through a throw before this line.
	    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    return returnId;
	}


    /**
     * Add BaseItemDescription for given itemId, given language id.  If description exists in this language, return it.
     *
     * @param baseItemId Item Id
     * @param languageId Language Id
     * @param longDescription Long description
     * @param shortDescription Short description
     * @return Base item Id
     * @exception ECException
     */
    public static Long
    AddBaseItemDsc(Long baseItemId, Integer languageId, String longDescription, String shortDescription ) throws ECException
    {
        final String A_STRMETHODNAME = "AddBaseItemDsc";
        BaseItemDescriptionAccessBean baseItemDscBean;

        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

        try
        {
            //Base Item Dsc doesn't exists.  Create a new Base Item Dsc.
            baseItemDscBean = new BaseItemDescriptionAccessBean( baseItemId, languageId );
            baseItemDscBean.setLastUpdate(new Timestamp(Calendar.getInstance().getTime().getTime()));
            // A null description argument leaves that column as creation left it, while an empty
            // string is written as given. The same null rule applies to the short description
            // below.
            if (longDescription != null)
       	    {
            	baseItemDscBean.setLongDescription( longDescription );
       	    }
            if (shortDescription != null)
       	    {
            	baseItemDscBean.setShortdescription( shortDescription );
       	    }

            // Creation failures, including a DuplicateKeyException for an existing language, reach
            // the catch blocks below.
            baseItemDscBean.commitCopyHelper();

            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Base Item Description created. BaseItem ID = " + baseItemId +
        			", Description Language ID = " + languageId + ".");
        }
        catch ( CreateException  createException )
        {
	    // On a duplicate key nothing is updated: the existing description keeps its old texts even
	    // when new ones were passed. UpdateBaseItemDsc is the method that overwrites texts.
	    if (!(createException instanceof javax.ejb.DuplicateKeyException))
		{
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
												      CLASSNAME,
												      A_STRMETHODNAME,
												      ECMessageHelper.generateMsgParms(createException.toString()),
												      createException );
		}


            // BaseItemDsc exists.  This is okay.
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Base Item Description exists . BaseItem ID = " + baseItemId +
        			", Description Language ID = " + languageId + ".");
        }
        catch (FinderException finderException)
        {
            throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( finderException.toString() ),
					      finderException );
        }
        catch (NamingException namingException)
        {
            throw new ECSystemException ( ECMessage._ERR_GENERIC,
		        		      CLASSNAME,
		        		      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( namingException.toString() ),
					      namingException );
        }
        catch (RemoteException remoteException)
        {
            throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( remoteException.toString() ),
					      remoteException );
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

        // Returns the caller's baseItemId unchanged, whether a description was created or one
        // already existed. No new id is produced here.
        return baseItemId;
    }




    /**
     * Adds the Distribution Arrangement for the specifed base item id, merchant store and wholesale store.
     * If it already exists, its id is returned.
     *
     * @param baseItemId
     * @param merchantStoreId
     * @param wholesaleStoreId
     * @param startDate
     * @param endDate
     *
     * @return distArrangId
     * @exception ECException
     */
    public static Long AddDistArrang( Long baseItemId, 		 Integer merchantStoreId,
				              	      Integer wholesaleStoreId,  Timestamp startDate,
				              	      Timestamp endDate ) throws ECException
		{
		    final String A_STRMETHODNAME = "AddDistArrang";
		    Long distArrangId = null;
		    Enumeration enumBean = null;
		    DistributionArrangementAccessBean distArrangBean = null;
		    DistributionArrangementAccessBean existingBean = null;

		    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


		    //If either startDate or endDate are null, then these need to be set to the default values.
		    Timestamp now = new Timestamp(Calendar.getInstance().getTime().getTime());

		    // A null startDate defaults to the same now value that is also written as lastupdate,
		    // so a new arrangement's start equals its lastupdate.
		    if (startDate == null)
		    {
		        startDate = now;
		    }
		    if (endDate == null)
		    {
		        // A null endDate becomes a fixed default end timestamp parsed by
		        // Timestamp.valueOf, which requires the yyyy-mm-dd hh:mm:ss.fffffffff format.
		        // AddItemVersn uses the same literal as its default expiration.
		        endDate = Timestamp.valueOf("2060-01-01 01:01:01.000000000");
		    }

		    // The trace runs after the defaults are applied, so it logs the dates actually used
		    // for creation, not the nulls the caller may have passed.
		    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Create Distribution Arrangement. Base Item ID = " + baseItemId + ", Merchant Store ID = " + merchantStoreId + ", Wholesale Store ID = " + wholesaleStoreId + ", Start Date = " + startDate + ", End Date = " + endDate + ".");


		    try
		    {
			//Create new Distribution Arrangement if it doesn't exist
			distArrangBean = new DistributionArrangementAccessBean( baseItemId,
										merchantStoreId,
										wholesaleStoreId,
										startDate,
										endDate);
			// The constructor just above creates the arrangement from base item, both store ids
			// and both dates. A duplicate surfaces as a CreateException handled below.
			distArrangBean.setLastupdate( now );
			// Every newly created arrangement gets the fixed picking method code "F". An
			// arrangement found on the duplicate path keeps whatever code it already has.
			distArrangBean.setPickingMethod("F");

			distArrangBean.commitCopyHelper();
			distArrangId = distArrangBean.getDistArrangIdInEJBType();

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Distribution Arrangement created. DistArrang ID = " + distArrangBean.getDistArrangIdInEJBType() + ".");

		     }
		    catch (CreateException createException)
		    {
			// Only DuplicateKeyException leads to the lookup. Other create failures are wrapped as
			// _ERR_CREATE_EXCEPTION.
			if (!(createException instanceof javax.ejb.DuplicateKeyException))
			{
			    throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
							    CLASSNAME,
							    A_STRMETHODNAME,
							    ECMessageHelper.generateMsgParms(createException.toString()),
							    createException );
			}

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Distribution Arrangement exists.");


			//In we are here, this is because we have tried to create a DistArrang that already exists.  So we
			//need to find that.

			try
			{
			    existingBean = null;
			    boolean rowFound = false;

			    distArrangBean = new DistributionArrangementAccessBean();
			    // The finder narrows by wholesale store and base item only. The merchant store is
			    // matched in the loop below, and the start and end dates are not compared at all.
			    enumBean = distArrangBean.findByWholeSaleStoreIdAndBaseItemId(wholesaleStoreId, baseItemId);

			    // The loop runs until a row matches or the enumeration is exhausted; the
			    // non-short-circuit & still evaluates both operands. Example: rows with merchant
			    // stores 10 and 20, searching for 20: the first row is skipped, the second sets
			    // rowFound and the loop ends.
			    while (enumBean.hasMoreElements() & (rowFound == false))
			    {
				distArrangBean = (DistributionArrangementAccessBean) enumBean.nextElement();
				// Binds each enumerated bean to its entity before its merchant store id is read.
				distArrangBean.getEJBRef();

				// Compares as int values because both sides are Integer objects. If no row has the
				// requested merchant store, distArrangId stays null.
				if (distArrangBean.getMerchantStoreIdInEJBType().intValue() == merchantStoreId.intValue())
				{
				    rowFound = true;
				    distArrangId = distArrangBean.getDistArrangIdInEJBType();

				    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Distribution Arrangement found. Distribution Arrangement ID = " + distArrangId + ".");
				}
			    }//End WHILE

			}
			catch ( CreateException  myCreateException )
			{
			    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms(myCreateException.toString()),
							  myCreateException);
			}

			catch ( FinderException  finderException )
			{
			    throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms(finderException.toString()),
							  finderException );
			}
			catch ( NamingException  namingException )
			{
			    throw new ECSystemException ( ECMessage._ERR_GENERIC,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms( namingException.toString() ),
							  namingException );
			}
			catch ( RemoteException remoteException )
			{
			    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms( remoteException.toString() ),
							  remoteException );
			}
		    }
		    catch (FinderException finderException)
		    {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						    CLASSNAME,
						    A_STRMETHODNAME,
						    ECMessageHelper.generateMsgParms(finderException.toString()),
						    finderException);
		    }
		    catch (NamingException namingException)
		    {
			throw new ECSystemException ( ECMessage._ERR_GENERIC,
						      CLASSNAME,
						      A_STRMETHODNAME,
						      ECMessageHelper.generateMsgParms( namingException.toString() ),
						      namingException );
		    }
		    catch (RemoteException remoteException)
		    {
			throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						      CLASSNAME,
						      A_STRMETHODNAME,
						      ECMessageHelper.generateMsgParms( remoteException.toString() ),
						      remoteException );
		    }

		    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

		    // Returns the new or matched arrangement id. It is null only when creation reported a
		    // duplicate but no row with the requested merchant store was found.
		    return distArrangId;
		}


    /**
     * Creates an inventory for the specified CatalogEntryId and storeId.
     *
     * @param CatalogEntryId
     * @param StoreId
     *
     * @exception ECException
     */
    public static void
    AddInventory(Long CatalogEntryId, Integer StoreId) throws ECException
	{
	    final String A_STRMETHODNAME = "AddInventory";
	    StoreAccessBean storeBean = null;
	    InventoryAccessBean inventoryBean = null;
	    Integer DefaultFillFillmentCenterId = null;
	    // Every inventory row created here gets the fixed status flag value 2 and the fixed
	    // quantity 9999 held in the local set just below. No caller input changes them.
	    Integer InventoryStatusFlag = new Integer( 2 );
	    Double DefaultFillFillmentCenterQty = new Double( 9999 );

	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    //Get default fillment center id
	    try
	    {
		// Loads the store by id to read its default fulfillment center. The store key must be
		// given in string form.
		storeBean = new StoreAccessBean();
		storeBean.setInitKey_storeEntityId(StoreId.toString());
		storeBean.getEJBRef();
		DefaultFillFillmentCenterId = storeBean.getFulfillmentCenterIdInEJBType();

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Store Fulfillment Center ID obtained.  Store ID = " +
			StoreId + ", Fulfillment Center ID = " + DefaultFillFillmentCenterId + ".");
	    }
	    catch (Exception exception){
			// Any exception from the store lookup, runtime ones included, is swallowed and treated
			// as "no fulfillment center". The method then creates nothing and still returns
			// normally.
			DefaultFillFillmentCenterId = null;
	    }

	    // With no fulfillment center the inventory row is skipped and only a trace records it. The
	    // method returns void, so callers cannot tell which branch ran.
	    if (DefaultFillFillmentCenterId != null)
	    {
		try
		{
		    //Create Inventory.
		    inventoryBean = new  InventoryAccessBean(CatalogEntryId,DefaultFillFillmentCenterId,StoreId);
		    // The inventory row is keyed on catalog entry, fulfillment center and store, created
		    // on the line just above. Unlike the Add methods above, a DuplicateKeyException is not
		    // tolerated here and is rethrown as _ERR_CREATE_EXCEPTION.
		    inventoryBean.setInventoryFlags(InventoryStatusFlag);
		    inventoryBean.setQuantity(DefaultFillFillmentCenterQty);
		    // Commits the flag and quantity written just above so they persist with the new row.
		    inventoryBean.commitCopyHelper();

		    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Inventory created.  Catentry ID = " +
								CatalogEntryId + ", Store ID = " +
								StoreId + ", Fulfillment Center ID = " +
								DefaultFillFillmentCenterId + ".");

		}
		catch (CreateException createException)
		{
		    throw new ECSystemException( ECMessage._ERR_CREATE_EXCEPTION,
							     CLASSNAME,
							     A_STRMETHODNAME,
							     ECMessageHelper.generateMsgParms (createException.toString()),
							     createException );
		}
		catch (FinderException finderException)
		{
		    throw new ECSystemException( ECMessage._ERR_FINDER_EXCEPTION,
							     CLASSNAME,
							     A_STRMETHODNAME,
							     ECMessageHelper.generateMsgParms (finderException.toString()),
							     finderException );
		}
		catch (NamingException namingException)
		{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		}
		catch (RemoteException remoteException)
		{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		}
	    }//End IF
            else
            {
                 ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Store has no default fulfilment center.  Inventory will not be created.");
            }

	    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);
	} //End AddInventory method



    /**
     * Add Item Specification for given base item id, partNumber and memberId of master catalog .
     *
     * @param baseItemId Base Item Id
     * @param memberId Member Id
     * @param partNumber Partimber
     * @return itemspcId.This is a valid result if itemSpec already exists.
     * @exception ECException
     */
    public static Long AddItemSpc(Long baseItemId, Long memberId, String partNumber )  throws ECException
       {
	    final String A_STRMETHODNAME = "AddItemSpc";
	    Long itemSpcId = null;
	    Enumeration enumBean = null;
	    ItemSpecificationAccessBean itemSpcBean = null;


	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


	    try
	    {


		//Create ItemSpc if it doesn't exists.
		itemSpcBean = new ItemSpecificationAccessBean(baseItemId, memberId, partNumber);
		// Persists the specification built from base item, member and part number on the line just
		// above. A duplicate key from that creation leads to the lookup below.
		itemSpcBean.commitCopyHelper();

		// The specification id is read after the commit so that it reflects the persisted key.
		itemSpcId = itemSpcBean.getItemspcIdInEJBType();
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "ItemSpc created. ItemSpc ID = " + itemSpcBean.getItemspcIdInEJBType() +
    				", BaseItem ID = " + baseItemId + ", Member Id = " + memberId + ", Partnumber = " + partNumber + ".");

	    }
	    catch ( CreateException  createException )
	    {
	        // Other CreateExceptions are wrapped as _ERR_CREATE_EXCEPTION; only a duplicate key
	        // continues to the lookup.
	        if (!(createException instanceof javax.ejb.DuplicateKeyException))
	        {
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(createException.toString()),
						  createException );
		}


		//If we are here, then ItemSpc exists. Get the current ItemSpc
		boolean RowFound = false;
		itemSpcBean = null;

		itemSpcBean = new ItemSpecificationAccessBean();

		try
		{
		    // Several specifications can share a member and part number, so the finder returns an
		    // enumeration and the loop picks the one tied to this base item.
		    enumBean = itemSpcBean.findByMemberIdAndPartNumber ( memberId, partNumber );
		    // The loop stops at the first match, or when the enumeration runs out.
		    while ( enumBean.hasMoreElements() & (RowFound == false) )
		    {
			itemSpcBean = (ItemSpecificationAccessBean) enumBean.nextElement();
			// Binds each enumerated bean to its entity before its base item id and flags are read.
			itemSpcBean.getEJBRef();
			// Compares as long values because both sides are Long objects. Example: two
			// specifications for the same member and part number with base items 5 and 7; for
			// baseItemId 7 only the second matches.
			if (itemSpcBean.getBaseItemIdInEJBType().longValue() == baseItemId.longValue())
			{
			    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "ItemSpc exists. Item Specification ID = " + itemSpcBean.getItemspcId() +
						", Base Item ID = " + baseItemId +
						", Member ID = " + memberId +
						", Partnumber = " +  partNumber + ".");

			    // A matched specification that is marked for delete is reactivated. Unlike the
			    // base item path in AddBaseItem, its lastupdate is not touched.
			    if (itemSpcBean.getMarkForDeleteInEJBType().intValue() == ECCatalogConstants.MARKFORDELETE.intValue())
			    {
				itemSpcBean.setMarkForDelete(ECCatalogConstants.UN_MARKFORDELETE);
				  itemSpcBean.commitCopyHelper();
			    }

			    // Setting RowFound ends the loop after this match, so later rows with the same
			    // base item are never examined.
			    RowFound = true;
			    itemSpcId = itemSpcBean.getItemspcIdInEJBType();

			}
		    }
		}
		catch ( CreateException  myCreateException )
		{
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(myCreateException.toString()),
						  myCreateException);
		}

		catch ( FinderException  finderException )
		{
		    throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(finderException.toString()),
						  finderException );
		}
		catch ( NamingException  namingException )
		{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		}
		catch ( RemoteException remoteException )
		{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		}
	    }
	    catch (FinderException finderException)
	   {
		throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
				    CLASSNAME,
				    A_STRMETHODNAME,
				    ECMessageHelper.generateMsgParms(finderException.toString()),
				    finderException);
	    }
	   catch (NamingException namingException)
	    {
		throw new ECSystemException ( ECMessage._ERR_GENERIC,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( namingException.toString() ),
					      namingException );
	    }
	   catch (RemoteException remoteException)
	    {
		throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( remoteException.toString() ),
					      remoteException );
	    }

	    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    // Returns the created or matched specification id, or null when a duplicate was reported
	    // but no row carried the given base item id.
	    return itemSpcId;
    	}

    /**
     * Add Version Specification for specified itemSpec id and itemVersion id .
     *
     * @param itemSpcId
     * @param itemVersnId
     * @return versionSpcId.This is a valid result if VersionSpec already exists.
     * @exception ECException
     */
    public static Long AddVersionSpc(Long itemSpcId, Long itemVersnId) throws ECException
               {
		    final String A_STRMETHODNAME = "AddVersionSpc";
		    VersionSpecificationAccessBean versionSpcBean = null;
                    Long versionSpcId = null;
		    boolean RowFound;
		    Enumeration enumBean = null;

		    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


		    try
		    {

			//Create new Version Specification if it doesn't exist
			versionSpcBean = new VersionSpecificationAccessBean(itemSpcId, itemVersnId);
			// Only lastupdate is set beyond the two key fields, the item specification and item
			// version passed to the constructor just above.
			versionSpcBean.setLastupdate(new Timestamp(Calendar.getInstance().getTime().getTime()));

			versionSpcBean.commitCopyHelper();

			// The version specification id is read after the commit, which persists the new row.
			versionSpcId = versionSpcBean.getVersionSpcIdInEJBType();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Version Specification created. Version Specification ID = " +
				    versionSpcBean.getVersionSpcIdInEJBType() + ", Item Specification ID = " +
				    itemSpcId + ", Item Version Id = " + itemVersnId + ".");
		     }
		    catch (CreateException createException)
		    {
			// Only a duplicate key leads to the search; any other create failure is wrapped as
			// _ERR_CREATE_EXCEPTION.
			if (!(createException instanceof javax.ejb.DuplicateKeyException))
			{
			    throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
							    CLASSNAME,
							    A_STRMETHODNAME,
							    ECMessageHelper.generateMsgParms(createException.toString()),
							    createException );
			}



			//We are here if "VersionSpc" exists
			try
			{
                            versionSpcBean = new VersionSpecificationAccessBean();

			    enumBean = null;
                            // Finds every version specification of this item specification. The
                            // wanted item version is matched in the loop.
                            enumBean = versionSpcBean.findByItemSpcId(itemSpcId);

                            RowFound = false;

			    while (enumBean.hasMoreElements() & (RowFound == false))
			    {

				versionSpcBean = (VersionSpecificationAccessBean) enumBean.nextElement();
				versionSpcBean.getEJBRef();
				// Compares as long values because both sides are Long objects. Only the first row
				// whose item version equals itemVersnId is taken.
				if (versionSpcBean.getItemVersnIdInEJBType().longValue() == itemVersnId.longValue())
				{
				    RowFound = true;
				    versionSpcId = versionSpcBean.getVersionSpcIdInEJBType();
				}
			    }//End WHILE

			    // This trace runs even when no row matched, in which case it prints a null id.
			    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Version Specification found. Version Specification ID = " + versionSpcId + ".");
			}
			catch ( CreateException  myCreateException )
            		{
                		throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
                                    CLASSNAME,
                                    A_STRMETHODNAME,
                                    ECMessageHelper.generateMsgParms(myCreateException.toString()),
                                    myCreateException);
            		}
			catch (FinderException finderException)
			{
			    throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms(finderException.toString()),
							  finderException );
			}
			catch (NamingException namingException)
			{
			    throw new ECSystemException ( ECMessage._ERR_GENERIC,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms( namingException.toString() ),
							  namingException );
			}
			catch (RemoteException remoteException)
			{
			    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
							  CLASSNAME,
							  A_STRMETHODNAME,
							  ECMessageHelper.generateMsgParms( remoteException.toString() ),
							  remoteException );
			}
		    }
		    catch (FinderException finderException)
			{
		    throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						    CLASSNAME,
						    A_STRMETHODNAME,
						    ECMessageHelper.generateMsgParms(finderException.toString()),
						    finderException);
		    }
		    catch (NamingException namingException)
			{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		    }
		    catch (RemoteException remoteException)
			{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		    }

		    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

		    // Returns the new or matched id, or null when a duplicate was reported but no row had
		    // the requested item version.
		    return versionSpcId;
     }//End AddVersionSpc


    /**
     * Creates an item version for a base item with the given expiration date. If the version
     * already exists, it returns the id of the first item version the finder lists for that base
     * item. The existing version's expiration date is left as it is, whatever date was passed.
     */
    public static Long AddItemVersn( Long baseItemId, Timestamp wsExpirationDate) throws ECException
	{
	    final String A_STRMETHODNAME = "AddItemVersn";
	    ItemVersionAccessBean itemVersnBean = null;
	    Long itemVersnId = null;
	    Enumeration enumBean = null;


	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	   // The current time becomes the lastupdate of a newly created item version.
	   Timestamp now = new Timestamp((Calendar.getInstance()).getTime().getTime());

	    if (wsExpirationDate == null)
	    {
		// A null expiration date is replaced by the same fixed default end timestamp that
		// AddDistArrang uses for a missing end date.
		wsExpirationDate = Timestamp.valueOf("2060-01-01 01:01:01.000000000");
	    }

	    try
	    {
		//Create ItemVersion if it doesn't exist
		itemVersnBean = new ItemVersionAccessBean(baseItemId, wsExpirationDate);
		itemVersnBean.setLastupdate(now);
		// Persists the new version built from base item and expiration date just above. A
		// duplicate key from that creation is handled below.
		itemVersnBean.commitCopyHelper();

		itemVersnId = itemVersnBean.getItemversnIdInEJBType();
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"ItemVersn created. ItemVersn ID = " + itemVersnBean.getItemversnIdInEJBType() +
				    ", BaseItem ID = " + baseItemId +
				    ", Expiration Date = " + now + ".");
	    }
	    catch (CreateException createException)
	    {
		// Other CreateExceptions are wrapped as _ERR_CREATE_EXCEPTION; a duplicate key falls
		// through to the lookup.
		if (!(createException instanceof javax.ejb.DuplicateKeyException))
		{
		    throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
						    CLASSNAME,
						    A_STRMETHODNAME,
						    ECMessageHelper.generateMsgParms(createException.toString()),
						    createException );
		}

		//ItemVersn exists
		enumBean = null;
		itemVersnBean = new ItemVersionAccessBean();

		try
		{
		    // Lists the item versions of the base item and uses only the first one; no matching on
		    // expiration date is done.
		    enumBean = itemVersnBean.findByBaseItemId(baseItemId);

		    // If the base item has no item version at all, itemVersnId stays null and null is
		    // returned.
		    if ( enumBean.hasMoreElements() )
		    {
			itemVersnBean = (ItemVersionAccessBean) enumBean.nextElement();
			// Binds the bean to its entity before the id is read.
			itemVersnBean.getEJBRef();
			itemVersnId = itemVersnBean.getItemversnIdInEJBType();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Item Version exists. Item Version ID = " + itemVersnId +
							    ", Base Item ID = " + baseItemId + ".");
		    }


		}
		catch ( CreateException  myCreateException )
		{
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(myCreateException.toString()),
						  myCreateException);
		}

		catch ( FinderException  finderException )
		{
		    throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms(finderException.toString()),
						  finderException );
		}
		catch ( NamingException  namingException )
		{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		}
		catch ( RemoteException remoteException )
		{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		}
	    }
	    catch ( FinderException  finderException )
	    {
		throw new ECSystemException ( ECMessage._ERR_FINDER_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms(finderException.toString()),
					      finderException );
	    }
	    catch ( NamingException  namingException )
	    {
		throw new ECSystemException ( ECMessage._ERR_GENERIC,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( namingException.toString() ),
					      namingException );
	    }
	    catch ( RemoteException  remoteException )
	    {
		throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					      ECMessageHelper.generateMsgParms( remoteException.toString() ),
					      remoteException );
	    }


	    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    return itemVersnId;
	}

    /**
     * Registers a catalog entry's base item with a store. Only entries of type ProductBean or
     * PackageBean qualify. For those it creates a store item and then a distribution arrangement
     * in which the same store is both merchant and wholesale store and both dates take
     * AddDistArrang's defaults. It returns TRUE only when the store item was newly created and
     * AddDistArrang completed. It returns FALSE for other types or when the store item already
     * exists.
     */
    public static Boolean AddStoreItem ( Integer StoreId, Long CatalogEntryId ) throws ECException
           {
		    final String A_STRMETHODNAME = "AddStoreItem";
		    StoreItemAccessBean storeItemBean = null;
		    CatalogEntryAccessBean catalogEntryBean = null;
		    Boolean created = new Boolean ( false );
                    Long BaseItemId = null;

		    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


		    try
		    {

                        catalogEntryBean = new CatalogEntryAccessBean();
                        // The catalog entry key is set in string form; getEJBRef then loads the
                        // entry, and a lookup failure is wrapped as _ERR_FINDER_EXCEPTION below.
                        catalogEntryBean.setInitKey_catalogEntryReferenceNumber( CatalogEntryId.toString() );
                        catalogEntryBean.getEJBRef();

                        catalogEntryBean.getType();

                        // The type is matched case-insensitively, so any letter case of the two
                        // type names qualifies. Every other type returns FALSE without creating
                        // anything.
                        if (  catalogEntryBean.getType().equalsIgnoreCase("ProductBean") || catalogEntryBean.getType().equalsIgnoreCase("PackageBean")  )
                        {
                              BaseItemId = catalogEntryBean.getBaseItemIdInEJBType();

                              // The store item is keyed on base item and store. A duplicate key
                              // from this creation jumps straight to the catch below, skipping
                              // AddDistArrang.
                              storeItemBean = new StoreItemAccessBean(BaseItemId, StoreId);
                              storeItemBean.setLastupdate(new Timestamp(Calendar.getInstance().getTime().getTime()));
                              storeItemBean.commitCopyHelper();

                              ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"StoreItem created. Store Entity ID = " + StoreId + ", BaseItem Id = " + BaseItemId  + ".");

                              // Both store arguments get the same StoreId and both dates are null,
                              // so AddDistArrang fills in now as the start and its fixed default
                              // as the end. An ECException from it propagates to the caller
                              // unwrapped.
                              AddDistArrang ( BaseItemId,  StoreId, StoreId, null, null );

                              created = new Boolean ( true );
                        }
                        else
                        {
                              created = new Boolean ( false );
                        }
		     }
		    catch (CreateException createException)
		    {
                	// A duplicate store item is not an error: it is traced and FALSE is returned.
                	// Any other create failure is wrapped.
                	if (!(createException instanceof javax.ejb.DuplicateKeyException))
                	{
                    	      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
                                                CLASSNAME,
                                                A_STRMETHODNAME,
                                                ECMessageHelper.generateMsgParms(createException.toString()),
                                                createException );
                	}
                	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"StoreItem exists. Store Entity ID = " + StoreId + ", Catalog Entry ID = " + CatalogEntryId + ".");
                	// FALSE here means "already registered". Because the exception came before
                	// AddDistArrang, no arrangement is created or checked on this path.
                	created = new Boolean ( false );
		    }
		    catch (FinderException finderException)
		    {
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						    CLASSNAME,
						    A_STRMETHODNAME,
						    ECMessageHelper.generateMsgParms(finderException.toString()),
						    finderException);
		    }
		    catch (NamingException namingException)
			{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		    }
		    catch (RemoteException remoteException)
			{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		    }

		    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

		    return created;
     	}


    /**
     * Removes or marks for delete the ItemSpc and BaseItem of a catalog entry, depending on deleteMode specified.
     *
     * @param catalogEntryId
     * @param deleteMode
     *
     * @exception FinderException
     * @exception RemoteException
     * @exception NamingException
     * @exception RemoveException
     * @exception CreateException
     */
    public static Boolean  DeleteInventroyForCatalogEntry(Long catalogEntryId, Integer deleteMode ) throws FinderException,
    		        RemoteException,
                            CreateException,
                            NamingException,
                            RemoveException
	{
	    final String A_STRMETHODNAME = "DeleteInventoryForCatalogEntry";
	    CatalogEntryAccessBean currentCatalogEntryBean = null;
	    CatalogEntryAccessBean nextCatalogEntryBean = null;
            BaseItemAccessBean baseItemBean = null;
            ItemSpecificationAccessBean itemSpcBean = null;
	    Enumeration enumBean = null;
	    int iRowCnt        = 0;
            Boolean OK = new Boolean(false);
            Long baseItemId = null;
	    Long itemSpcId = null;


	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


	    //Initialize catalog entry object
	    currentCatalogEntryBean = new CatalogEntryAccessBean();
	    nextCatalogEntryBean = new CatalogEntryAccessBean();
	    currentCatalogEntryBean.setInitKey_catalogEntryReferenceNumber(catalogEntryId.toString());

	    //Initialize baseItemId and itemSpcId objects
	    baseItemId = currentCatalogEntryBean.getBaseItemIdInEJBType();
	    // Either id may be null. Each block below runs only for a non-null id, so an entry with
	    // neither returns FALSE without touching anything.
	    itemSpcId = currentCatalogEntryBean.getItemspc_idInEJBType();

            if (itemSpcId != null)
            {
                 //Check if more than one catalog entry references the item spec id
	         enumBean = null;
	         // Lists every catalog entry that uses this item specification, the entry being
	         // processed included.
	         enumBean = currentCatalogEntryBean.findByItemSpcId(itemSpcId);

		 // check if more than one catalog entry posseses the itemSpcId
	         iRowCnt = 0;
	         // Counts every referencing entry. The bean taken from each element is not examined,
	         // only the count matters.
	         while (enumBean.hasMoreElements())
	         {
		       ++iRowCnt;
		       nextCatalogEntryBean = (CatalogEntryAccessBean) enumBean.nextElement();
	         }


                 //Only one catalog entry references the item spec id, so delete item spec
                 if (iRowCnt == 1)
                 {
                        // The condition on the line just above requires exactly one referencing
                        // entry. With two or more the specification is still shared and is left
                        // alone; with zero nothing is done. Example: entries A and B share a
                        // specification; deleting A counts 2, so the specification stays.
                        itemSpcBean = new ItemSpecificationAccessBean();
		        itemSpcBean.setInitKey_itemspcId(itemSpcId.toString());

		        // DELETE_COMMIT physically removes the row through the EJB remove call. Any other
		        // deleteMode value only soft-deletes it by setting MARKFORDELETE with a fresh
		        // lastupdate.
		        if (deleteMode.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue() )
                        {
                              itemSpcBean.getEJBRef().remove();
                              ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Item Specification deleted. ItemSpc ID = " + currentCatalogEntryBean.getItemspc_idInEJBType() + ".");
            	        }
            	        else
            	        {
                              // getEJBRef binds the bean to the specification before the
                              // mark-for-delete setters and commit.
                              itemSpcBean.getEJBRef();
		       	      itemSpcBean.setMarkForDelete(ECCatalogConstants.MARKFORDELETE);
		       	      itemSpcBean.setLastupdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
		       	      itemSpcBean.commitCopyHelper();
		       	      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"Item Specification MarkForDeleted. ItemSpc ID = " + currentCatalogEntryBean.getItemspc_idInEJBType() + ".");
            	        }
                        // OK turns TRUE once either the specification or the base item is removed
                        // or marked. It stays FALSE only when neither record was touched.
                        OK = new Boolean(true);
                }//End IF
	    }

            if (baseItemId != null)
            {
                  //Check if more than one catalog entry references the base item id
	          enumBean = null;
	          // The same exactly-one reference rule is applied to the base item, after the
	          // specification has been handled.
	          enumBean = currentCatalogEntryBean.findByBaseItemId(baseItemId);
	          iRowCnt = 0;

	          while (enumBean.hasMoreElements())
	          {
		        ++iRowCnt;
		        nextCatalogEntryBean = (CatalogEntryAccessBean) enumBean.nextElement();
	          }


                  //Only one catalog entry references the base item id, so delete base item id
                  if (iRowCnt == 1)
                  {
                       baseItemBean = new BaseItemAccessBean();
		       // The key is taken from the catalog entry again; it is the same value as baseItemId
		       // read earlier.
		       baseItemBean.setInitKey_baseItemId(currentCatalogEntryBean.getBaseItemIdInEJBType().toString());

                       // Same two modes as for the specification: remove on DELETE_COMMIT,
                       // otherwise mark for delete and commit.
                       if (deleteMode.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue() )
                       {
                            baseItemBean.getEJBRef().remove();
                            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"BaseItem deleted. BaseItem ID = " + currentCatalogEntryBean.getBaseItemIdInEJBType() + ".");
                       }
                       else
                       {
		       	    baseItemBean.getEJBRef();
		       	    baseItemBean.setMarkForDelete(ECCatalogConstants.MARKFORDELETE);
		       	    baseItemBean.setLastupdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
		       	    baseItemBean.commitCopyHelper();
                       	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"BaseItem MarkForDeleted. BaseItem ID = " + currentCatalogEntryBean.getBaseItemIdInEJBType() + ".");
                       }
                       OK = new Boolean(true);
		  }//End IF
            }

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

      // Unlike most methods in this class, this one wraps nothing: finder, remote, create, naming
      // and remove exceptions reach the caller as declared.
      return OK;

	}


    /**
     * Removes the store item for given store and catalog entry.
     *
     * @param storeId
     * @param catalogEntryId
     * @return true if the store item was removed, false if the catalog entry is not a product.
     * @exception ECException
     */
    public static Boolean  DeleteStoreItem( Integer storeId, Long catalogEntryId )  throws ECException
    {
	    final String A_STRMETHODNAME = "DeleteStoreItem";
	    CatalogEntryAccessBean catalogEntryBean = null;
	    StoreItemAccessBean storeItemBean = null;
	    Boolean OK = new Boolean(false);
	    Long baseItemId = null;

	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);


	    try
	    {
	        catalogEntryBean = new CatalogEntryAccessBean();
            catalogEntryBean.setInitKey_catalogEntryReferenceNumber( catalogEntryId.toString() );
	        // Loads the catalog entry so that its type and base item id can be read. A lookup
	        // failure is wrapped as _ERR_FINDER_EXCEPTION below.
	        catalogEntryBean.getEJBRef();
	        catalogEntryBean.getType();
	        // Only ProductBean qualifies here, while AddStoreItem also accepts PackageBean. For a
	        // package entry this method returns FALSE and leaves its store item in place.
	        if ( catalogEntryBean.getType().equalsIgnoreCase("ProductBean"))
	        {
	            //Get baseItem id and delete store item
			    baseItemId = catalogEntryBean.getBaseItemIdInEJBType();
		       	storeItemBean = new StoreItemAccessBean();
		       	// The store item key is the base item id plus the store id, both set in string
		       	// form before the entity is resolved.
		       	storeItemBean.setInitKey_baseItemId( baseItemId.toString() );
		       	storeItemBean.setInitKey_storeentId( storeId.toString() );
		       	// getEJBRef resolves the store item and remove deletes it. Failures are wrapped
		       	// below with the finder, remote or remove message keys.
		       	storeItemBean.getEJBRef().remove();

                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "StoreItem deleted. Store Entity ID = " + storeId +
    							    ", BaseItem Id = " + baseItemId + ".");


			OK = new Boolean(true);
	        }//End IF
	        else
	        {
	       	   OK = new Boolean(false);
	        }
	    }//End TRY
	    catch (CreateException createException)
	    {
            throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
                                          CLASSNAME,
                                          A_STRMETHODNAME,
                                          ECMessageHelper.generateMsgParms(createException.toString()),
                                          createException );
	    }
	    catch (FinderException finderException)
	    {
    	   throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
                                        CLASSNAME,
                                        A_STRMETHODNAME,
                                        ECMessageHelper.generateMsgParms(finderException.toString()),
                                        finderException);
	    }
	    catch (NamingException namingException)
	    {
	        throw new ECSystemException ( ECMessage._ERR_GENERIC,
            	      	                  CLASSNAME,
            	            	          A_STRMETHODNAME,
            	                	      ECMessageHelper.generateMsgParms( namingException.toString() ),
                	                      namingException );
	    }
	    catch (RemoteException remoteException)
	    {
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
             				              CLASSNAME,
            				              A_STRMETHODNAME,
                				          ECMessageHelper.generateMsgParms( remoteException.toString() ),
                				          remoteException );

	    }
	    catch (RemoveException removeException)
	    {
   		    // A RemoveException is wrapped as _ERR_REMOVE_EXCEPTION. This is the only method here
   		    // that catches it.
   		    throw new ECSystemException ( ECMessage._ERR_REMOVE_EXCEPTION,
					      CLASSNAME,
					      A_STRMETHODNAME,
					       ECMessageHelper.generateMsgParms( removeException.toString() ),
					       removeException );

	    }

      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

      return OK;


}

    /**
     * Loads an existing base item by id and overwrites member id, part number and mark-for-delete
     * flag, then refreshes lastupdate and commits. Nothing is created: a missing base item
     * surfaces as a FinderException and is wrapped as _ERR_FINDER_EXCEPTION. It returns the
     * baseItemId it was given.
     */
    public static Long UpdateBaseItem(Long baseItemId, Long memberId, String partNumber, Integer markForDelete) throws ECException
                    {
				    final String A_STRMETHODNAME = "UpdateBaseItem";
				    BaseItemAccessBean baseItemBean = null;

				    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

				    try
				    {

					//ensure that base item exists
					baseItemBean = new BaseItemAccessBean();

					baseItemBean.setInitKey_baseItemId(baseItemId.toString());
					// getEJBRef binds the bean to the stored base item before its current values
					// are compared.
					baseItemBean.getEJBRef();

					// A null argument leaves the stored field unchanged. A field is written only
					// when its argument is non-null and the comparison with the current value
					// reports a difference. The same rule applies to part number and flag below.
					if ( ((memberId != null) & (baseItemBean.getMemberIdInEJBType() != memberId)) )
					{
					    baseItemBean.setMemberId(memberId);
					}

					if ( ((partNumber != null) & (baseItemBean.getPartnumber() != partNumber)) )
					{
					    baseItemBean.setPartnumber(partNumber);
					}

					if ( ((markForDelete != null) & (baseItemBean.getMarkForDeleteInEJBType() != markForDelete)) )
					{
					    baseItemBean.setMarkForDelete(markForDelete);
					}
					
					// lastupdate is refreshed even when no field was changed, so every call
					// updates the timestamp.
					baseItemBean.setLastupdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
					

					// A single commit writes all field changes together with the new lastupdate.
					baseItemBean.commitCopyHelper();

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"BaseItem updated. BaseItem ID = " +
											baseItemBean.getBaseItemIdInEJBType() + ".");
				    }
				    catch (FinderException finderException)
				    {
					throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
								    CLASSNAME,
								    A_STRMETHODNAME,
								    ECMessageHelper.generateMsgParms(finderException.toString()),
								    finderException);
				    }
				    catch (CreateException createException)
				    {
					throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
								      CLASSNAME,
								      A_STRMETHODNAME,
								      ECMessageHelper.generateMsgParms( createException.toString() ),
								      createException );
				    }
				    catch (NamingException namingException)
				    {
					throw new ECSystemException ( ECMessage._ERR_GENERIC,
								      CLASSNAME,
								      A_STRMETHODNAME,
								      ECMessageHelper.generateMsgParms( namingException.toString() ),
								      namingException );
				    }
				    catch (RemoteException remoteException)
				    {
					throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
								      CLASSNAME,
								      A_STRMETHODNAME,
								      ECMessageHelper.generateMsgParms( remoteException.toString() ),
								      remoteException );
				    }

				    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);
				    return baseItemId;
                    }



    /**
     * Update BaseItemDescription for given itemId, given language id.  If description doesn't exists in this language, create
     * it.
     *
     * @param baseItemId Item Id
     * @param languageId Language Id
     * @param longDescription Long description
     * @param shortDescription Short description
     * @return Base item Id
     * @exception ECException
     */
    public static Long UpdateBaseItemDsc
    				(Long baseItemId,
				Integer languageId,
				String longDescription,
				String shortDescription )
				throws ECException
    {
		final String A_STRMETHODNAME = "UpdateBaseItemDsc";
		BaseItemDescriptionAccessBean baseItemDscBean = null;

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

		try
		{
		    //Check if BaseItemDsc exists
		    baseItemDscBean = new BaseItemDescriptionAccessBean();
		    baseItemDscBean.setInitKey_baseItemId( baseItemId.toString() );
		    baseItemDscBean.setInitKey_languageId( languageId.toString() );
		    // getEJBRef fails with a FinderException when no description exists for this base item
		    // and language pair. That exception is handled below by creating the description.
		    baseItemDscBean.getEJBRef();

		    //Base Item Dsc exists update it
		    baseItemDscBean.setLastUpdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
		    // A null description argument keeps the stored text, while a non-null one, even an
		    // empty string, replaces it. The same applies to the short description.
		    if (longDescription != null)
	       	    {
		    	baseItemDscBean.setLongDescription( longDescription );
	       	    }
		    if (shortDescription != null)
	       	    {
		    	baseItemDscBean.setShortdescription( shortDescription );
	       	    }

		    baseItemDscBean.commitCopyHelper();

		    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Base Item Dscription Updated. BaseItem ID = " + baseItemId +
					", Description Language ID = " + languageId + ".");
		    // On success the method returns from inside the try, after its own exit trace.
		    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);
		    return baseItemId;
		}
		catch (CreateException createException)
		{
		    throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
										      CLASSNAME,
										      A_STRMETHODNAME,
										      ECMessageHelper.generateMsgParms( createException.toString() ),
										      createException );
		}
		catch (FinderException finderException)
		{
		    // Base Item Dsc does not exist, create it.
		    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME, "Base Item Dscription not found.  Creating Base Item Description");

		    // "Not found" is handled by delegating to AddBaseItemDsc with the same arguments and
		    // returning its result, which is the same baseItemId. On this path no exit trace is
		    // written for this method.
		    return AddBaseItemDsc (baseItemId, languageId, longDescription, shortDescription);
		}
		catch (NamingException namingException)
		{
		    throw new ECSystemException ( ECMessage._ERR_GENERIC,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( namingException.toString() ),
						  namingException );
		}
		catch (RemoteException remoteException)
		{
		    throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
						  CLASSNAME,
						  A_STRMETHODNAME,
						  ECMessageHelper.generateMsgParms( remoteException.toString() ),
						  remoteException );
		}
    }



    /**
     * Same pattern as UpdateBaseItem, applied to an item specification loaded by id: member id,
     * part number and mark-for-delete are overwritten only for non-null, differing arguments.
     * Unlike UpdateBaseItem, lastupdate is not set. A missing specification is wrapped as
     * _ERR_FINDER_EXCEPTION, and the given itemSpcId is returned.
     */
    public static Long UpdateItemSpc(   Long itemSpcId,
                                            Long memberId,
                                            String partNumber,
                                            Integer markForDelete
                                        ) throws ECException
                        {
    				    final String A_STRMETHODNAME = "UpdateItemSpc";
    				    ItemSpecificationAccessBean itemSpcBean = null;

    				    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

    				    try
    				    {

    					//ensure that item specification exists
    					itemSpcBean = new ItemSpecificationAccessBean();
    					itemSpcBean.setInitKey_itemspcId(itemSpcId.toString());
    					// Binds the bean to the stored specification; the comparisons and setters
    					// below need that row.
    					itemSpcBean.getEJBRef();

    					// A null argument keeps the stored value. The same rule holds for part
    					// number and mark-for-delete below.
    					if ( ((memberId != null) & (itemSpcBean.getMemberIdInEJBType() != memberId)) )
    					{
    					    itemSpcBean.setMemberId(memberId);
    					}

    					if ( ((partNumber != null) & (itemSpcBean.getPartNumber() != partNumber)) )
    					{
    					    itemSpcBean.setPartNumber(partNumber);
    					}

    					if ( ((markForDelete != null) & (itemSpcBean.getMarkForDeleteInEJBType() != markForDelete)) )
    					{
    					    itemSpcBean.setMarkForDelete(markForDelete);
    					}

    					// Commits whichever of the three fields were set; when none was, the
    					// commit writes no changes.
    					itemSpcBean.commitCopyHelper();

    					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"ItemSpc updated. ItemSpc ID = " +
    											itemSpcBean.getItemspcIdInEJBType() + ".");
    				    }
    				    catch (CreateException createException)
    				    {
    					throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
    								      CLASSNAME,
    								      A_STRMETHODNAME,
    								      ECMessageHelper.generateMsgParms( createException.toString() ),
    								      createException );
    				    }
    				    catch (FinderException finderException)
    				    {
    					throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
    								    CLASSNAME,
    								    A_STRMETHODNAME,
    								    ECMessageHelper.generateMsgParms(finderException.toString()),
    								    finderException);
    				    }
    				    catch (NamingException namingException)
    				    {
    					throw new ECSystemException ( ECMessage._ERR_GENERIC,
    								      CLASSNAME,
    								      A_STRMETHODNAME,
    								      ECMessageHelper.generateMsgParms( namingException.toString() ),
    								      namingException );
    				    }
    				    catch (RemoteException remoteException)
    				    {
    					throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
    								      CLASSNAME,
    								      A_STRMETHODNAME,
    								      ECMessageHelper.generateMsgParms( remoteException.toString() ),
    								      remoteException );
    				    }

    				    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

    				    return itemSpcId;
        }



    /**
     * updates the item version for specified base item id .
     *
     * @param baseItemId
     * @param wsExpirationDate
     *
     * @return itemVersion
     * @exception ECException
     */


    public static Long UpdateItemVersn(Long baseItemId,  Timestamp wsExpirationDate) throws ECException
	{
	    final String A_STRMETHODNAME = "UpdateItemVersn";
	    ItemVersionAccessBean itemVersnBean = null;
	    ItemVersionAccessBean  currentItemVersionBean = null;
            Long itemversnId = null;
            Enumeration enumBean = null;

	    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

	    try
	    {
		//retrieve the first item version of the base item and update it

		    itemVersnBean = new ItemVersionAccessBean();

		    // Lists the item versions of the base item; only the first element is updated below.
		    enumBean = itemVersnBean.findByBaseItemId(baseItemId);

			// Takes the first item version the finder returns. A base item with no item version
			// gets one created through AddItemVersn instead.
			if (!enumBean.hasMoreElements())
			{
			     // On this path a null wsExpirationDate becomes AddItemVersn's default end
			     // timestamp, whereas on the update path null keeps the stored date. This return
			     // also skips this method's exit trace.
			     return AddItemVersn(baseItemId, wsExpirationDate);
			}
			// Any further item versions of the same base item are left unchanged.
			currentItemVersionBean = (ItemVersionAccessBean) enumBean.nextElement();

			// Example: a stored expiration date with a null argument stays as it was, and only
			// lastupdate changes.
			if (wsExpirationDate != null)
			{
			     currentItemVersionBean.setExpirationDate(wsExpirationDate);
			}

			currentItemVersionBean.setLastupdate(new Timestamp((Calendar.getInstance()).getTime().getTime()));
			// Commits the possibly new expiration date together with the refreshed lastupdate.
			currentItemVersionBean.commitCopyHelper();

			itemversnId = currentItemVersionBean.getItemversnIdInEJBType();

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME,"ItemVersn update. ItemVersn ID = " + currentItemVersionBean.getItemversnIdInEJBType() +
						", BaseItem ID = " + baseItemId +
						", Expiration Date = " + wsExpirationDate + ".");


	    }
	    catch (CreateException createException)
	    {
		throw new ECSystemException ( ECMessage._ERR_CREATE_EXCEPTION,
                                              CLASSNAME,
                                              A_STRMETHODNAME,
                                              ECMessageHelper.generateMsgParms( createException.toString() ),
                                              createException );
	    }
	    catch (FinderException finderException)
	    {
		throw new ECSystemException( ECMessage._ERR_FINDER_EXCEPTION,
                                             CLASSNAME,
                                             A_STRMETHODNAME,
                                             ECMessageHelper.generateMsgParms (finderException.toString()),
                                             finderException );
	    }
	    catch (NamingException namingException)
	    {

		throw new ECSystemException ( ECMessage._ERR_GENERIC,
                                              CLASSNAME,
                                              A_STRMETHODNAME,
                                              ECMessageHelper.generateMsgParms( namingException.toString() ),
                                              namingException );
	    }
	    catch (RemoteException remoteException)
	    {
		throw new ECSystemException ( ECMessage._ERR_REMOTE_EXCEPTION,
                                              CLASSNAME,
                                              A_STRMETHODNAME,
                                              ECMessageHelper.generateMsgParms( remoteException.toString() ),
                                              remoteException );
	    }


	    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, A_STRMETHODNAME);

            // Returns the id of the updated item version, or the id AddItemVersn returned on the
            // creation path.
            return itemversnId;
	}
}
