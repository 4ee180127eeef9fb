package com.ibm.commerce.order.calculation;

import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.ras.ECMessage;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * This class caches the published {@link CalculationCodeAccessBean} objects attached to a catalog entry,
 * keyed by usageId, storeId, contractId and catalogEntryId
 */
public class IndirectAttachmentCache extends Cache {
  public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

  /**
   * Constructs a default cache.
   */
  public IndirectAttachmentCache() {
  }

  /**
   * Constructs a cache with the specified capacity.
   * 
   * @param sizeOfCache the capacity of the cache.
   */
  public IndirectAttachmentCache(int sizeOfCache) {
    super(sizeOfCache);
  }
	
  /**
   * Returns the size of the cached data. 
   */
  protected int getSize(Object ejb)
  {
    // The value is always a CalculationCodeAccessBean array produced by miss; a null or empty
    // array still counts as size 1, so a catalog entry with no attachments takes one slot in the
    // cache.
    CalculationCodeAccessBean[] calculationCode = (CalculationCodeAccessBean[])ejb;
    int size = 1;
    
    if (calculationCode != null && calculationCode.length != 0)
      size = calculationCode.length;
    
    return size;
  }

  /**
   * Method miss.
   * @param key the <code>IndirectAttachmentKey</code> for which the calculation codes should be found
   */
  protected Object miss(Object key) throws ECException
  {    	
    final String methodName = "miss";

    try
    {
      // The key must be an IndirectAttachmentKey; any other type fails with ClassCastException,
      // which is not wrapped.
      IndirectAttachmentKey indirectAttachmentKey = (IndirectAttachmentKey)key;
      Integer nCalculationUsageId = indirectAttachmentKey.getUsageId();
      Integer nStoreId = indirectAttachmentKey.getStoreId();
      Long lContractId = indirectAttachmentKey.getContractId();
      Long lCatalogEntryId = indirectAttachmentKey.getCatalogEntryId();

      // Get the product and item ids for the given catalogEntryId
      Long[] lProductIdCatalogIdPair = CalculationHelper.getInstance().getProductAndItemIds(lCatalogEntryId);

      // Find all calculation codes that are directly attached to
      // the given catalog entry, for the given usage, contract, and store.
      CalculationCodeAccessBean calculationCodeAB = new CalculationCodeAccessBean();
      Enumeration directCalcCodeList = calculationCodeAB.findByCatalogEntryAttachments(nCalculationUsageId,
          nStoreId, lContractId, lProductIdCatalogIdPair);

      // Keyed by calculation code id so each code is added only once.
      HashMap directOrParentCalculationCodes = new HashMap();
      
      //Add those attached directly
      while (directCalcCodeList.hasMoreElements()) {
        // The loop reuses calculationCodeAB, so the group-attachment finder below runs on the last
        // direct result, or on the fresh bean if there was none.
        calculationCodeAB = (CalculationCodeAccessBean) directCalcCodeList.nextElement();
        //verify the calculation code has been published
        if (CalculationHelper.getInstance().isPublished(calculationCodeAB))
          directOrParentCalculationCodes.put(calculationCodeAB.getCalculationCodeIdInEJBType(), calculationCodeAB);
      }

      // Add to list if parent catalog group has attachment(s)
      Enumeration parentCalcCodeList = calculationCodeAB.findByCatalogGroupAttachments(nCalculationUsageId, nStoreId,
          lContractId, lProductIdCatalogIdPair);
      // Codes found through a parent catalog group overwrite a direct entry with the same
      // calculation code id, so each id appears once whichever way it was found.
      while (parentCalcCodeList.hasMoreElements()) {
        calculationCodeAB = (CalculationCodeAccessBean) parentCalcCodeList.nextElement();
        //verify the calculation code has been published
        if (CalculationHelper.getInstance().isPublished(calculationCodeAB))
          directOrParentCalculationCodes.put(calculationCodeAB.getCalculationCodeIdInEJBType(), calculationCodeAB);
      }

      // The array order follows HashMap iteration, so callers cannot rely on any ordering of the
      // returned codes. An empty array is returned, not null, when nothing is attached or
      // published.
      CalculationCodeAccessBean[] ejb = new CalculationCodeAccessBean[directOrParentCalculationCodes.size()];
      directOrParentCalculationCodes.values().toArray(ejb);
      
      return ejb;
    }
    catch (CreateException ce)
    {
      // Each EJB or naming failure is wrapped in an ECSystemException carrying the original
      // exception, so miss only ever throws ECException.
      throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, getClass().getName(), methodName,
          new Object[] { ce.toString() }, ce);
    }
    catch (FinderException fe)
    {
      throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, getClass().getName(), methodName,
          new Object[] { fe.toString() }, fe);
    }
    catch (NamingException ne)
    {
      throw new ECSystemException(ECMessage._ERR_NAMING_EXCEPTION, getClass().getName(), methodName,
          new Object[] { ne.toString() }, ne);
    }
    catch (RemoteException re)
    {
      throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, getClass().getName(), methodName,
          new Object[] { re.toString() }, re);
    }
  } 
}
