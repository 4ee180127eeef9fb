package com.ibm.commerce.order.calculation;

import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.order.utils.OrderConstants;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Create groups of items that a calculation code is to be applied to.
 * <p> 
 * An item can be directly associated with a calculation code if a calculation 
 * code is explicitly specified on the order item level or on the order level. 
 * An item can also be indirectly associated with a calculation code through 
 * its catalog entry, its contract or its store.
 * <P>
 * If the direct attachments are marked as overriding, only the directly 
 * attached codes are used; otherwise direct and indirect codes are merged. 
 * If an item has no codes at all, the default code is used.
 * <P>
 * Codes that are restricted are qualified against their items with the 
 * code's qualify command; see callCodeQualify().
 * <p>
 */
public class CalculationCodeCombineCmdImpl
    extends CalculationCmdImpl
    implements CalculationCodeCombineCmd
{
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

    /**
     * the items we are to process.
     */
    private Item[] iItems = null;

    /**
     * the tax category ids of the items being processed.
     */
    private Integer[] inTaxCategoryIds = null;

    /**
     * whether the default code has been looked up already.
     */
    private boolean ibDefaultCodeGotten = false;

    /**
     * the default calculation code for the store and usage.
     */
    private CalculationCodeAccessBean iabDefaultCode = null;

    /**
     * the items that are associated with the calculation codes.
     */
    private HashMap ihshVecItems = null;

    /**
     * the groups that are created from the ihshVecItems state.
     */
    private Group[] iGroups = null;

    /**
     * Add the item to the list kept under its group key.
     */
    protected void addItem(GroupKey pGroupKey, Item pItem)
    {
        if (ihshVecItems == null)
        {
            ihshVecItems = new HashMap();
        }

        // Items whose keys are equal share one vector. Items are appended in the order they are
        // processed.
        Vector vecItems = (Vector) ihshVecItems.get(pGroupKey);
        if (vecItems == null)
        {
            vecItems = new Vector();
            ihshVecItems.put(pGroupKey, vecItems);
        }
        vecItems.addElement(pItem); 
    }

    /**
     * Run the code's qualify command on the items and return the 
     * qualified ones.
     */
    protected Item[] callCodeQualify(
        CalculationCodeAccessBean pCode,
        Item[] pItems)
        throws ECException
    {
        String methodName = "callCodeQualify";
        try
        {
            CalculationRegistry calculationregistry = CalculationRegistry.getInstance();

            // The qualify command class comes from the registry, keyed by the code's qualify
            // method id, so each code can supply its own qualification.
            CalculationCodeQualifyCmd calCodeQualCmd = (CalculationCodeQualifyCmd) createCommand(
                calculationregistry.getMethod(pCode.getCalculationCodeQualifyMethodIdInEJBType()));
            calCodeQualCmd.setCode(pCode);
            calCodeQualCmd.setItems(pItems);
            calCodeQualCmd.execute();
            return calCodeQualCmd.getQualifiedItems();
        }
        catch (CreateException e)
        {
            // Every checked EJB and naming failure is rethrown as ECSystemException, carrying a
            // message key for its type and the original cause.
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Create a group key based on the calculation code and item information.
     * The group key has to adhere to the code's group by specification. Group
     * items together for which the calculation code has the same group by 
     * attribute value as the item.
     */
    protected GroupKey createGroupKey(
        CalculationCodeAccessBean pCode,
        Item pItem)
        throws ECException
    {
        String methodName = "createGroupKey";
        try
        {
            // groupBy is a bit mask of the GROUP_BY_* flags (the contract flag stands for the
            // buyer). Fields whose bit is clear stay null, so items that differ only there share a
            // key. For example, GROUP_BY_PRODUCT | GROUP_BY_OFFER keys on product and offer but
            // ignores contract and address.
            int groupBy = pCode.getGroupByInEJBType().intValue();
            boolean usesBuyer =
                (groupBy & CalculationConstants.GROUP_BY_CONTRACT) > 0;
            boolean usesOffer =
                (groupBy & CalculationConstants.GROUP_BY_OFFER) > 0;
            boolean usesProduct = 
                (groupBy & CalculationConstants.GROUP_BY_PRODUCT) > 0;
            boolean usesAddress =
                (groupBy & CalculationConstants.GROUP_BY_ADDRESS) > 0;

            Long contractId = null;
            Long offerId = null;
            Long[] productIds = null;
            Long addressId = null;

            if (usesBuyer)
            {
                contractId = pItem.getContractId();
            }

            if (usesOffer)
            {
                offerId = pItem.getOfferId();
            }

            if (usesAddress)
            {
                addressId = pItem.getAddressId();
            }

            Long pId = pItem.getCatalogEntryId();
            // An item with no catalog entry keeps productIds null even when the product bit is
            // set.
            if (usesProduct && pId != null)
            {
                productIds = getProductOrItemIds(pId);            
            }

            return new GroupKey(pCode, contractId, offerId, productIds, addressId);
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Create the groups from the collected items, ordered by group key.
     * Returns null if no items were collected.
     */
    protected Group[] createGroups()
        throws ECException
    {
        // Group the items.
        //
        if (ihshVecItems == null || ihshVecItems.isEmpty())
        {
            // Null here means no item had any code. If items were collected but every one was
            // disqualified, an empty array is returned instead.
            return null;
        }
        // A TreeMap without a comparator needs GroupKey to be Comparable, or this throws
        // ClassCastException. Groups come out in key order, not insertion order.
        TreeMap tmSorted = new TreeMap(ihshVecItems); // sorted by group key
        Iterator iterEntrySet = tmSorted.entrySet().iterator();
        Vector vecGroups = new Vector();
        while (iterEntrySet.hasNext())
        {
            Map.Entry entryKeyValue = (Map.Entry) iterEntrySet.next();
            GroupKey groupKey = (GroupKey) entryKeyValue.getKey();
            Vector vecItems = (Vector) entryKeyValue.getValue();
            CalculationCodeAccessBean code = groupKey.getCode();
            Item[] items = new Item[vecItems.size()];
            vecItems.copyInto(items);

            // Invoke the code's qualify method if restricted;
            // items can be disqualified.
            Item[] qualifiedItems = items;
            if (isRestricted(code))
            {
                // The qualify command may return fewer items, an empty array or null. Either of
                // the last two drops the whole group below.
                qualifiedItems = callCodeQualify(code, items);                
            }

            // Add the group only if at least one qualified item.
            if (qualifiedItems != null && qualifiedItems.length > 0)
            {
                Group group = new Group(code, qualifiedItems);
                vecGroups.addElement(group);
            }
        } 
        Group[] groups = new Group[vecGroups.size()];
        vecGroups.copyInto(groups);

        return groups;
    }

    /**
     * Get the calculation codes for the item, falling back to the default code 
     * if the item is not associated with any calculation code.
     */
    protected CalculationCodeAccessBean[] getCodes(Item item)
        throws ECException
    {
        CalculationCodeAccessBean[] bas = null;

        // Get the calculation codes associated with the item directly, if any.
        //
        CalculationCodeAccessBean[] directlyAttached = getDirectlyAttachedCodes(item);
        // The override is honoured only when some direct code exists. With no direct codes, the
        // indirect codes are used even if an override flag is set.
        if (directlyAttached != null && directlyAttached.length > 0 && isDirectAttachmentsOverride(item))
        {
            bas = directlyAttached;        
        }
        else
        {
            // Get the calculation codes associated indirectly with the item, if any.
            //
            CalculationCodeAccessBean[] indirectlyAttached = getIndirectlyAttachedCodes(item);

            // If there are both, layer them; direct items on top of indirect items.
            //
            bas = CalculationHelper.getInstance().merge(directlyAttached, indirectlyAttached);

        }

        // If there are calculation codes for the item, then
        // return them; ensure the order is layered.
        //
        if (bas != null && bas.length > 0)
        {
            if (bas.length > 1)
            {
                // Sorting makes the layering order depend on CodeComparator, not on the order
                // merge returned.
                Arrays.sort(bas, new CodeComparator());
            }

            return bas;
        }

        // If there are no calculation codes for the item, use the default.
        //
        CalculationCodeAccessBean defaultCode = getDefaultCode();

        // Null means the item has no code at all, and processItem then adds it to no group.
        return (defaultCode == null) ? null : new CalculationCodeAccessBean[] {defaultCode};
    }

    /**
     * Get the default calculation code, if any, for the store and usage.
     */
    protected CalculationCodeAccessBean getDefaultCode()
        throws ECException
    {
        String methodName = "getDefaultCode";
        try
        {
            // The flag, not the field, records the lookup. A store with no default code therefore
            // caches null and is not queried again until reset().
            if (!ibDefaultCodeGotten)
            {
                CalculationRegistry calculationregistry = CalculationRegistry.getInstance();
                iabDefaultCode = calculationregistry.getDefaultCode(
                    commandContext.getStoreId(),
                    getUsageId(),  
                    getTimestamp());

                if (ECTrace.isTraceEnabled())
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("defaultCodeId(storeId=")
                        .append(commandContext.getStoreId())
                        .append(",usageId=")
                        .append(getUsageId())
                        .append(",timestamp=")
                        .append(commandContext.getTimestamp())
                        .append(")=")
                        .append(iabDefaultCode == null ? "null" : iabDefaultCode.getCalculationCodeId());

                    ECTrace.trace(
                        ECTraceIdentifiers.COMPONENT_ORDER,
                        this.getClass().getName(),
                        methodName,
                        sb.toString());
                }

                // The flag is set only after a successful lookup. If the registry call throws, the
                // next call tries again.
                ibDefaultCodeGotten = true;
            }

            return iabDefaultCode;
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Get the calculation codes, if any, associated with the item and applicable
     * for its usage and timestamp directly as order item and/or order-level 
     * calculation code.
     */
    protected CalculationCodeAccessBean[] getDirectlyAttachedCodes(Item item)
        throws ECException
    {
        String helperName = "directAttachmentHelper";
        String methodName = "getDirectlyAttachedCodes";
        try
        {
            OrderItemAccessBean orderItem = item.getOrderItem();
            // Direct attachments are only looked up if the order item's prepare flags have the
            // direct calculation code attachment bit set.
            if (orderItem == null || (orderItem.getPrepareFlagsInEJBType().intValue() & OrderConstants.PREPAREFLAGS_DIRECT_CALCULATION_CODE_ATTACHMENT) == 0)
            {
                return null;
            }

            // The helper is kept as a custom property of the command, so later items reuse the
            // same instance.
            DirectAttachmentHelper helper = 
                (DirectAttachmentHelper) getCustomProperty(helperName);
            if (helper == null)
            {
                helper = new DirectAttachmentHelper();
                setCustomProperty(helperName, helper);
            }

            // Get the order item level items.
            // Get the order level items.
            // Merge them where order item takes precedence.
            //
            Long orderItemId = orderItem.getOrderItemIdInEJBType();
            Long orderId = orderItem.getOrderIdInEJBType();
            CalculationCodeAccessBean[] orderItemLevelCodeIds = helper.getOrderItemLevelCodes(
                orderItemId, 
                getUsageId(), 
                getTimestamp());
            CalculationCodeAccessBean[] orderLevelCodeIds = helper.getOrderLevelCodes(
                orderId, 
                getUsageId(), 
                getTimestamp());
            if (ECTrace.isTraceEnabled())
            {
                StringBuffer sb = null;

                sb = new StringBuffer();
                sb.append("orderItemLevelCodeIds(orderItemId=")
                    .append(orderItemId)
                    .append(",usageId=")
                    .append(getUsageId())
                    .append(",timestamp=")
                    .append(getTimestamp())
                    .append(")=")
                    .append(toString(orderItemLevelCodeIds));

                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_ORDER,
                    this.getClass().getName(),
                    methodName,
                    sb.toString());

                sb = new StringBuffer();
                sb.append("orderLevelCodeIds(orderId=")
                    .append(orderId)
                    .append(",usageId=")
                    .append(getUsageId()) 
                    .append(",timestamp=")
                    .append(getTimestamp())
                    .append(")=")
                    .append(toString(orderLevelCodeIds));

                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_ORDER,
                    this.getClass().getName(),
                    methodName,
                    sb.toString());
            }

            // The order item codes are passed first because they take precedence over the
            // order-level codes in the merge.
            return CalculationHelper.getInstance().merge(orderItemLevelCodeIds, orderLevelCodeIds);
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Getter.
     */
    public Group[] getGroups()
    {
        return iGroups;
    }

    /**
     * Get the calculation codes, if any, associated with the item and applicable
     * for its usage and timestamp indirectly, through its catalog entry, its
     * contract or the store.
     */
    protected CalculationCodeAccessBean[] getIndirectlyAttachedCodes(Item item)
        throws ECException
    {
        String methodName = "getIndirectlyAttachedCodes";
        Long catalogEntryId = item.getCatalogEntryId();
        Long contractId = item.getContractId();
        Integer storeId = commandContext.getStoreId();
        Integer usageId = getUsageId();
        Timestamp timestamp = commandContext.getTimestamp();

        CalculationRegistry calculationregistry = CalculationRegistry.getInstance();
        // The registry resolves the catalog entry, contract and store attachments. A null catalog
        // entry or contract id is passed through as it is.
        CalculationCodeAccessBean[] bas = calculationregistry.getIndirectlyAttachedCodes(
            catalogEntryId,
            contractId,
            storeId,
            usageId, 
            timestamp);
        if (ECTrace.isTraceEnabled())
        {
            StringBuffer sb = new StringBuffer();
            sb.append("indirectlyAttachedCodeIds(catalogEntryId=")
                .append(catalogEntryId)
                .append(",contractId=")
                .append(contractId)
                .append(",storeId")
                .append(storeId) 
                .append(",usageId=")
                .append(usageId) 
                .append(",timestamp=")
                .append(timestamp)
                .append(")=")
                .append(toString(bas));

            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_ORDER,
                this.getClass().getName(),
                methodName,
                sb.toString());
        }

        return bas;
    }

    /** 
     * Getter.
     */
    protected Item[] getItems()
    {
        return iItems;
    }

    /**
     * Get the sorted parent product ids of the catalog entry, or the entry 
     * itself if it has none. The parents of all items are looked up at once
     * and cached on the command.
     * @return an array of Long.
     */
    private Long[] getProductOrItemIds(Long pId)
        throws ECException
    {
        String mapName = "mapListProductIds"; // Map(Long catentryId -> List(of catentryId))
        String methodName="getProductOrItemIds";
        
        try
        {
        
            if (pId == null)
            {
                return null;
            }
            StringBuffer sb = null;

            // Get it off the command.
            Map mapParentProductIds = (Map) getCustomProperty(mapName);
            // The query runs only when pId is missing from the cached map. It then covers pId and
            // every item's catalog entry, so one query serves the whole item set. The new map
            // replaces the cached one completely.
            if (mapParentProductIds == null || !mapParentProductIds.containsKey(pId))
            {   
    
                // Build the query, as a set of catentry_id_child values to be known,
                // query missing catentry_id_parent values,
                // update the map accordingly.
                //
    
                // Build the query.
                //
                // Gather the catentry ids.
                //
                Set setCatalogEntryIds = new HashSet();
                setCatalogEntryIds.add(pId);
                // iItems must already be set. A null array fails here.
                for (int i=0; i<iItems.length; i++)
                {
                    setCatalogEntryIds.add(iItems[i].getCatalogEntryId());
                }
                // Items without a catalog entry add null to the set. Null is removed so that it
                // never goes into the IN list.
                setCatalogEntryIds.remove(null);
                Iterator itCatalogEntryIds = setCatalogEntryIds.iterator();
    
                // Build the query.
                //
                boolean firstTime=false;
                // "SELECT T1.CATENTRY_ID_CHILD,T1.CATENTRY_ID_PARENT FROM CATENTREL T1 WHERE T1.CATENTRY_ID_CHILD IN (1234,5678) AND T1.CATRELTYPE_ID='PRODUCT_ITEM' ORDER BY T1.CATENTRY_ID_CHILD,T1.CATENTRY_ID_PARENT"
                sb = new StringBuffer();
                sb.append("SELECT ");
                sb.append("T1.CATENTRY_ID_CHILD,");
                sb.append("T1.CATENTRY_ID_PARENT ");
    
                sb.append("FROM CATENTREL T1 WHERE ");
                sb.append("T1.CATENTRY_ID_CHILD IN (");
                firstTime = true;
                mapParentProductIds = new HashMap();
                while (itCatalogEntryIds.hasNext())
                {
                    if (firstTime)
                    {
                        firstTime = false;
                    }
                    else 
                    {
                        sb.append(',');
                    }
                    Long childId = (Long) itCatalogEntryIds.next();
                    sb.append(childId);
                    // Each requested id is first mapped to null, so an entry with no parent rows
                    // still counts as looked up and the containsKey test above does not query for
                    // it again.
                    mapParentProductIds.put(childId, null);
                }
                sb.append(") AND ");
                sb.append("T1.CATRELTYPE_ID='PRODUCT_ITEM' ");
                sb.append("ORDER BY ");
                sb.append("T1.CATENTRY_ID_CHILD,");
                sb.append("T1.CATENTRY_ID_PARENT");


                String query = sb.toString();

                // Run the query.
                //
                if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
                {
                    ECTrace.trace(
                        ECTraceIdentifiers.COMPONENT_ORDER,
                        this.getClass().getName(),
                        methodName,
                        "query=" + sb);
                }
    
                ServerJDBCHelperAccessBean helperAccessBean = new ServerJDBCHelperAccessBean();
                AbstractList listResult = helperAccessBean.executeQuery(query);
                if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
                {
                    ECTrace.trace(
                        ECTraceIdentifiers.COMPONENT_ORDER,
                        this.getClass().getName(),
                        methodName,
                        "result=" + listResult);
                }
    
                // Fill in the map to use
                // as cache for everything to process.
                //
                Iterator it = listResult.iterator();
                while (it.hasNext())
                {
                    Vector vecItems = (Vector) it.next();
                    Long childId = toLong(vecItems.elementAt(0));
                    Long parentId = toLong(vecItems.elementAt(1));
    
                    // Cull out exceptions and ignore them at this level.
                    //
                    if (childId != null && parentId != null)
                    {
                        // Fill out the values.
                        //
                        List list = (List) mapParentProductIds.get(childId);
                        if (list == null)
                        {
                            list = new ArrayList();
                            mapParentProductIds.put(childId, list);
                        }
    
                        list.add(parentId);
                    }
                }
                setCustomProperty(mapName, mapParentProductIds);
    
            }

            // Get the list of parent ids.
            //
            List listProductIds = (List) mapParentProductIds.get(pId);
            Long[] productOrItemIds = null;
            if (listProductIds == null || listProductIds.isEmpty())
            {
                // Set to self.
                //
                productOrItemIds = new Long[] {pId};
            }
            else
            {
                // sort by natural order.
                //
                productOrItemIds = new Long[listProductIds.size()];
                listProductIds.toArray(productOrItemIds);
                // Parents are sorted in natural order, so two items with the same parents get
                // equal arrays whatever order the rows came back in. For example, parents {30, 12}
                // become [12, 30].
                Arrays.sort(productOrItemIds);
            }

            if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
            {
                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_ORDER,
                    this.getClass().getName(),
                    methodName,
                    "productOrItemIds(catalogEntryId=" + pId + ")=" + CalculationHelper.getInstance().toString(productOrItemIds));
            }
        
            return productOrItemIds;
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (SQLException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_SQL_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Getter.
     */
    protected Integer[] getTaxCategoryIds()
    {
        return inTaxCategoryIds;
    }

    /**
     * Are the directly attached codes to override any indirectly attached ones?
     */
    protected boolean isDirectAttachmentsOverride(Item item)
        throws ECException
    {
        String helperName = "directAttachmentHelper";
        String methodName = "isDirectAttachmentsOverride";

        try
        {
            OrderItemAccessBean orderItem = item.getOrderItem();
            // Direct attachments are only looked up if the order item's prepare flags have the
            // direct calculation code attachment bit set.
            if (orderItem == null || (orderItem.getPrepareFlagsInEJBType().intValue() & OrderConstants.PREPAREFLAGS_DIRECT_CALCULATION_CODE_ATTACHMENT) == 0)
            {
                return false;
            }

            DirectAttachmentHelper helper = 
                (DirectAttachmentHelper) getCustomProperty(helperName);
            if (helper == null)
            {
                helper = new DirectAttachmentHelper();
                setCustomProperty(helperName, helper);
            }

            // Get the override from the order item.
            // Get the override from the order.
            // Return true if either is true.
            //
            Long orderItemId = orderItem.getOrderItemIdInEJBType();
            Long orderId = orderItem.getOrderIdInEJBType();
            // The override holds if either level sets it. The order-level check runs only when the
            // order item level is false.
            boolean override = 
                helper.isOrderItemLevelAttachmentsOverride(
                    orderItemId, 
                    getUsageId(), 
                    commandContext.getTimestamp()) ||
                helper.isOrderLevelAttachmentsOverride(
                    orderId, 
                    getUsageId(), 
                    commandContext.getTimestamp());
            if (ECTrace.isTraceEnabled())
            {
                StringBuffer sb = new StringBuffer();
                sb.append("directAttachmentsOverride(orderItemId=")
                    .append(orderItemId)
                    .append(",usageId=")
                    .append(getUsageId())
                    .append(",timestamp=")
                    .append(commandContext.getTimestamp())
                    .append(")=")
                    .append(override);

                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_ORDER,
                    this.getClass().getName(),
                    methodName,
                    sb.toString());
            }

            return override;
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Is the calculation code restricted?
     */
    protected boolean isRestricted(CalculationCodeAccessBean bacode)
        throws ECException
    {
        String methodName = "isRestricted";
        try
        {
            int flags = bacode.getFlagsInEJBType().intValue();
            // The CODE_RESTRICTED bit of the code's flags marks it as restricted. Only restricted
            // codes go through callCodeQualify.
            return (flags & CalculationConstants.CODE_RESTRICTED) > 0;
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }

    /**
     * Calculate the calculation codes for the items and
     * organize them accordingly.
     */
    public void performExecute()
        throws ECException
    {
        String methodName = "performExecute";

        ECTrace.entry(
            ECTraceIdentifiers.COMPONENT_ORDER,
            this.getClass().getName(),
            methodName); 

        // Put the items in a format that we can easily get what we need.
        //
        for (int i=0; i<iItems.length; i++)
        {
            processItem(iItems[i]);
        }

        // Collect and set the groups.
        //
        iGroups = createGroups();

        ECTrace.exit(
            ECTraceIdentifiers.COMPONENT_ORDER,
            this.getClass().getName(),
            methodName); 
    }

    /**
     * Get the calculation codes that need to be applied to the item
     * and add the item under the group key of each code.
     */
    protected void processItem(Item item)
        throws ECException
    {
        CalculationCodeAccessBean[] bas = getCodes(item);

        if (bas != null)
        {
            for (int j=0; j<bas.length; j++)
            {
                // An item is added once per code, so it can appear in several groups, one for each
                // code's key.
                addItem(createGroupKey(bas[j], item), item);
            }
        }
    }

    /**
     * Reset all of the state attributes.
     */
    public void reset()
    {
        String methodName = "reset";

        ECTrace.entry(
            ECTraceIdentifiers.COMPONENT_ORDER,
            this.getClass().getName(),
            methodName); 

        iItems = null;

        inTaxCategoryIds = null;

        // Clearing the flag forces the default code to be looked up again on the next run, rather
        // than reusing one from an earlier store, usage or time.
        ibDefaultCodeGotten = false;

        iabDefaultCode = null;

        ihshVecItems = null;

        iGroups = null;

        super.reset();

        ECTrace.exit(
            ECTraceIdentifiers.COMPONENT_ORDER,
            this.getClass().getName(),
            methodName); 
    }

    /**
     * Setter.
     */
    protected void setGroups(Group[] groups)
    {
        iGroups = groups;
    }

    /**
     * Setter.
     */
    public void setItems(Item[] items)
    {
        iItems = items;
    }

    /**
     * Setter.
     */
    public void setTaxCategoryIds(Integer[] ids)
    {
        inTaxCategoryIds = ids;
    }

    /**
     * Convert a Long or BigDecimal to a Long; anything else gives null.
     */
    private Long toLong(Object pValue)
    {
        if (pValue == null)
        {
            return null;
        }
        else if (pValue instanceof java.lang.Long)
        {
            return (Long) pValue;
        }
        else if (pValue instanceof BigDecimal)
        {
            // Numeric columns may arrive as BigDecimal. longValue() drops any fraction, so 10001.0
            // becomes 10001.
            return new Long(((BigDecimal) pValue).longValue());
        }
        else 
        {
            // Any other type, Integer included, yields null, and the caller then skips that row.
            return null;
        }
    }

    /**
     * Return a string representation of the ids of the calculation codes
     * for tracing.
     */
    protected String toString(CalculationCodeAccessBean[] bacode)
        throws ECException
    {
        String methodName = "toString";
        try
        {
            // A null array traces as "null", which keeps it apart from an empty array.
            if (bacode == null)
            {
                return "null";
            }

            Integer[] ids = new Integer[bacode.length];
            for (int i=0; i<bacode.length; i++)
            {
                ids[i] = bacode[i].getCalculationCodeIdInEJBType();
            }
        
            return CalculationHelper.getInstance().toString(ids);
        }
        catch (CreateException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (FinderException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (NamingException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
        catch (RemoteException e)
        {
            Object params[] = {e.toString()};
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION, 
                this.getClass().getName(), 
                methodName,
                params,
                e);
        }
    }
}
