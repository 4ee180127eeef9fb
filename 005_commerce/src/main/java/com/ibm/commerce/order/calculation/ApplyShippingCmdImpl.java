package com.ibm.commerce.order.calculation;

import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.contract.objects.BusinessPolicyAccessBean;
import com.ibm.commerce.contract.objects.TermConditionAccessBean;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.discount.rules.DiscountConst;
import com.ibm.commerce.discount.rules.ServiceDiscount;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

/**
 * This command is used to calculate the shipping charge of the given items.
 *
 * <p>The items are grouped by the shipping charge policy of their contract,
 * and the calculation usage command of each policy is invoked for its group.
 * If no policy is found, the default policy is used.
 * Service based shipping discounts are applied afterwards.
 */
public class ApplyShippingCmdImpl extends CalculationCmdImpl implements ApplyShippingCmd
{
    /**
     * Static constants.
     */
	public static final String COPYRIGHT =
	    "(c) Copyright IBM Corporation 2000,2001";
	
	/**
	 * Default business policy used for calculation.
	 */
	private static final Long DEFAULT_POLICY_ID = new Long(-7001);
	
	/**
	 * BigDecimal zero.
	 */
    private static final BigDecimal BIG_DECIMAL_ZERO = new BigDecimal(0);
    
    /**
     * BigDecimal hundred.
     */
    private static final BigDecimal BIG_DECIMAL_HUNDRED = new BigDecimal(100);

    /**
     * Input and output.
     */
    private Item[] iItems = null;
    /**
     * Passed unchanged to every ApplyCalculationUsageCmd this command creates; it may be null if
     * setTaxCategoryIds was never called.
     */
    private Integer[] inTaxCategoryIds = null;
    /**
     * Stays null until some policy's usage command reports applied items, so a null set means no
     * item has been applied yet.
     */
    private Set iAppliedItems = null;

    /**
     * Contructs a new apply shipping command.
     */
    public ApplyShippingCmdImpl()
    {
        super();
    }
    
    /**
     * Applies the given service based shipping discount to the either the whole
     * or a portion of this shopping cart.
     *
     * <p>The method updates the <code>shippingTotal</code> of each item
     * the discount applies to.
     *
     * @param discount the service based discount which is to be applied to either
     *   the whole or a portion of this shopping cart. The discount's
     *   mode is specified by
     *   {@link  com.ibm.commerce.discount.rules.ServiceDiscount#getMode()
     *							ServiceDiscount.getMode()}.
     *   The shipping mode to which the discount is to be applied is specified by
     *   {@link  com.ibm.commerce.discount.rules.ServiceDiscount#getShippingMode()
     *							ServiceDiscount.getShippingMode()}.
     *   The discount value is specified by
     *   {@link  com.ibm.commerce.discount.rules.ServiceDiscount#getValue()
     *							ServiceDiscount.getValue()}.
     *
     * @exception ECException if an exception has occurred.
     */
    protected void applyServiceDiscount(ServiceDiscount discount)
        throws ECException
    {
        final String methodName = "applyServiceDiscount";

        // The mode has no null check, so a discount without a mode fails with a
        // NullPointerException at the first mode comparison below.
        Integer mode = discount.getMode();
        Integer shippingMode = discount.getShippingMode();
        BigDecimal value = discount.getValue();
        
        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName, 
                new StringBuffer("mode=").append(mode)
                    .append(",shippingModeId=").append(shippingMode)
                    .append(",value=").append(value)
                    .toString());
        }
        
        List qualifiedItems = new ArrayList();
        for (int i = 0; i < iItems.length; i++)
        {
            // A null shipping mode on the discount matches every item; otherwise only the items
            // using that exact shipping mode are discounted.
            if (shippingMode != null && !shippingMode.equals(iItems[i].getShippingModeId()))
                continue;
                
            qualifiedItems.add(iItems[i]);
        }
        if (qualifiedItems.isEmpty())
            return;
        
        Item[] groupItems = new Item[qualifiedItems.size()];
        qualifiedItems.toArray(groupItems);
        
        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName,
                new StringBuffer("qualifiedItemIds=")
                    .append(CalculationHelper.getInstance().toString(groupItems))
                    .toString());
        }
        
        BigDecimal[] values = null;
        // The percentage is a whole number, so 15 percent off a shipping total of 20.00 gives
        // 20.00 * (100 - 15) / 100 = 17.0000 before rounding.
        if (mode.equals(DiscountConst.PERCENTAGE_OFF))
        {
            values = new BigDecimal[groupItems.length];
            for (int j = 0; j < groupItems.length; j++)
            {
                values[j] = groupItems[j].getShippingTotal()
                    .multiply(BIG_DECIMAL_HUNDRED.subtract(value))
                    .movePointLeft(2);
            }
        }
        else if (mode.equals(DiscountConst.VALUE_OFF))
        {
            // The amount off is spread in proportion to each item's current shipping total, so
            // items with no shipping charge take no part of the reduction.
            BigDecimal[] weights = new BigDecimal[groupItems.length];
            for (int j = 0; j < groupItems.length; j++)
            {
                weights[j] = groupItems[j].getShippingTotal();
            }
            BigDecimal[] reduce = CalculationHelper.getInstance().spread(
                value, weights);
            values = new BigDecimal[groupItems.length];
            for (int j = 0; j < groupItems.length; j++)
            {
                BigDecimal shippingTotal = groupItems[j].getShippingTotal();
                // The result is clamped so it is never negative. For example, a share of 8.00
                // taken from a shipping total of 5.00 leaves 0, and the remaining 3.00 is not
                // passed on to other items.
                if (shippingTotal.compareTo(reduce[j]) > 0)
                    values[j] = shippingTotal.subtract(reduce[j]);
                else
                    values[j] = BIG_DECIMAL_ZERO;
            }
        }
        else if (mode.equals(DiscountConst.FIXED_VALUE))
        {
            // A fixed shipping value replaces the current charge and is spread by each item's
            // product total plus adjustment total, not by its shipping total.
            BigDecimal[] weights = new BigDecimal[groupItems.length];
            for (int j = 0; j < groupItems.length; j++)
            {
                weights[j] = groupItems[j].getProductTotal()
                    .add(groupItems[j].getAdjustmentTotal());
            }
            values = CalculationHelper.getInstance().spread(
                value, weights);
        }
        // When the mode matches none of the three branches, values stays null and reaches this
        // call and the loop below unchanged.
        CalculationHelper.getInstance().round(values,
                getCurrency(),
                commandContext);
        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName,
                new StringBuffer("shippingTotals=")
                    .append(CalculationHelper.getInstance().toString(values))
                    .toString());
        }
        for (int j = 0; j < groupItems.length; j++)
        {
            groupItems[j].setShippingTotal(values[j]);
        }
    }
    
    /**
     * Applies any service based shipping discount to the either the whole
     * or a portion of this shopping cart.
     *
     * @exception ECException if an exception has occurred.
     */
    protected void applyServiceDiscounts()
        throws ECException
    {
        final String methodName = "applyServiceDiscounts";
        final String propertyName = "vecServiceDiscounts";
        
        // The discounts are read from the custom properties shared with the usage commands. A
        // non-Vector value here raises a ClassCastException.
        Vector serviceDiscounts = (Vector)getCustomProperty(propertyName);
        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName, 
                new StringBuffer(propertyName).append('=')
                    .append(serviceDiscounts)
                    .toString());
        }
            
        if (serviceDiscounts == null || serviceDiscounts.isEmpty())
            return;
        for (int i = 0; i < serviceDiscounts.size(); i++)
        {
            ServiceDiscount serviceDiscount = (ServiceDiscount)serviceDiscounts.elementAt(i);
            String serviceName = serviceDiscount.getServiceName();
            if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                    getClass().getName(), methodName, 
                    new StringBuffer("serviceName(serviceDiscount=")
                    .append(serviceDiscount).append(")=")
                    .append(serviceName)
                    .toString());
            }
            // Only shipping service discounts apply; discounts for other service names are
            // skipped. Discounts apply in list order, so each one works on the totals left by the
            // previous one.
            if ("wcs_shipping".equals(serviceName))
            {
                applyServiceDiscount(serviceDiscount);
            }
        }
        // The commit runs only after all discounts are applied, and it is skipped entirely when
        // there are no service discounts.
        for (int i = 0; i < iItems.length; i++)
        {
            iItems[i].commit();
        }
    }
    
    /**
     * Makes command <code>com.ibm.commerce.order.calculation.ApplyCalculationUsageCmd</code>
     * to be invoked.
     *
     * <p>The method transfers the parameters to the command to be invoked.
     * 
     * @param policyId  the ID of the business policy to be used.
     * @param items     the parameters to be transferred to the command to be invoked.
     * @exception ECException if an error occurs when executing the command.
     */
    protected void callApplyCalculationUsage(Long policyId, Item[] items)
    	throws ECException
    {
        // Items whose contract has no shipping charge policy fall back to the default policy.
        if (policyId == null)
            policyId = DEFAULT_POLICY_ID;
            
        ApplyCalculationUsageCmd applyUsageCmd =
        	(ApplyCalculationUsageCmd)CommandFactory.createBusinessPolicyCommand(
        		policyId,
				"com.ibm.commerce.order.calculation.ApplyCalculationUsageCmd");
		// When no command is registered for the policy, the group is skipped silently, and
		// checkAppliedItems then reports its items as not applied.
		if (applyUsageCmd == null)
			return;

		applyUsageCmd.setCommandContext(commandContext);
		applyUsageCmd.setCurrency(getCurrency());
		applyUsageCmd.setCustomProperties(getCustomProperties());
		applyUsageCmd.setTimestamp(getTimestamp());
		applyUsageCmd.setUsageId(getUsageId());
		applyUsageCmd.setItems(items);
		applyUsageCmd.setTaxCategoryIds(inTaxCategoryIds);
		applyUsageCmd.execute();
		// Applied items build up across every policy group, so the set must be reset between
		// executions; reset() does this.
		Set appliedItems = applyUsageCmd.getAppliedItems();
		if (appliedItems != null)
		{
            if (iAppliedItems == null)
                iAppliedItems = new HashSet();
		    
			iAppliedItems.addAll(appliedItems);
		}
    }
    
    /**
     * Checks whether all the items have their shipping charge calculated.
     *
     * @exception ECException if some item's shipping charge is not calculated.
     */
    public void checkAppliedItems()
        throws ECException
    {
        final String methodName = "checkAppliedItems";
        
       	if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName, 
                new StringBuffer("itemIds=")
                    .append(CalculationHelper.getInstance().toString(iItems))
                    .toString());
        }
        if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                getClass().getName(), methodName, 
                new StringBuffer("appliedItems=").append(iAppliedItems)
                    .toString());
        }
        
        for (int i = 0; i < iItems.length; i++)
        {
            // The first unapplied item stops the check with an application error that carries that
            // item's exception data and the usage ID.
            if (iAppliedItems == null
                || !iAppliedItems.contains(iItems[i]))
            {
                TypedProperty ed = iItems[i].createExceptionData();
                ed.put("ErrorCode",
                    CalculationConstants.ERRCODE_SHIPPING_NOT_APPLIED);
                ed.put(CalculationConstants.EC_USAGE_ID,
                    String.valueOf(getUsageId()));
                throw new ECApplicationException(
                    ECMessage._ERR_CALCODE,
                    getClass().getName(),
                    methodName,
                    new Object[] {
                        getUsageId().toString(),
                        CalculationConstants.ERRCODE_SHIPPING_NOT_APPLIED
                    },
                    CalculationConstants.CALCODE_ERRVIEW,
                    ed);
            }
        }
    }
    
    /**
     * Returns the set of the items with shipping charges calculated.
     *
     * @return the set of the items with shipping charges calculated.
     */
    public Set getAppliedItems()
    {
        return iAppliedItems;
    }
    
    /**
     * Returns the ID of the shipping charge policy of the given trading
     * agreement.
     * The first shipping charge term and condition of the agreement is used,
     * and from it the first shipping charge policy.
     * @param tradingId  the ID of the trading agreement for which
     *   a shipping charge policy is to be searched.
     *
     * @return the ID of the shipping charge policy, or <code>null</code>
     *   if none is found.
     * @exception ECException if an error occurs when retrieving the business policy.
     */
    protected Long getPolicyId(Long tradingId) throws ECException
    {
        final String methodName = "getPolicyId";
        final String tcSubType = "ShippingTCShippingCharge";
        final String policyType = "ShippingCharge";
        try
        {
            if (tradingId == null)
                return null;

        	// Returns null when the contract or its terms are missing, so the caller uses the
        	// default policy instead of failing.
        	TradingAgreementAccessBean tradingAgreementBean = commandContext.getTradingAgreement(tradingId);
            if (tradingAgreementBean == null)
                return null;
                
                // The terms are looked up for the current user, so the same contract can resolve
                // to different policies for different users.
                TermConditionAccessBean tcBeans[] = tradingAgreementBean.getTCsByTCSubType(tcSubType, commandContext.getUserId());
            if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                    getClass().getName(), methodName, 
                    new StringBuffer("tcIds(tradingId=").append(tradingId)
                        .append(",tcSubType=").append(tcSubType)
                        .append(",memberId=").append(commandContext.getUserId())
                        .append(")=")
                        .append(toString(tcBeans))
                        .toString());
            }
            if (tcBeans == null || tcBeans.length == 0)
                return null;
                
            BusinessPolicyAccessBean policyBeans[] = tcBeans[0].getPoliciesByType(policyType);
            if (ECTrace.traceEnabled(ECTraceIdentifiers.COMPONENT_ORDER))
            {
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_ORDER,
                    getClass().getName(), methodName, 
                    new StringBuffer("policyIds(tcId=")
                        .append(tcBeans[0].getReferenceNumberInEJBType())
                        .append(")=")
                        .append(toString(policyBeans))
                        .toString());
            }
            if (policyBeans == null || policyBeans.length == 0)
                return null;
                    
            // Currently, consider only 1 shipping charge policy.
            // If more business policies are found, just use the first one.
            return policyBeans[0].getPolicyIdInEJBType();
        }
        catch (ObjectNotFoundException ex)
        {
        	return null;
        }
        catch (CreateException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (FinderException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (NamingException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (RemoteException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
    }

    /**
     * Calculates the shipping charges of the given entities and obtain
     * the calculation usages.
     *
     * @exception ECException if an exception has occurred.
     */
    public void performExecute()
        throws ECException
    {
        // Eliminate the duplicates.
        HashMap dupMap = new HashMap();
        HashMap itemsMap = new HashMap();

        // For each entity, obtain the shipping charge policy, group them 
        // together if they use the same policy, and call the apply shipping
        // usage command for each policy.
        for (int i = 0; i < iItems.length; i++)
        {
            Long tradingId = iItems[i].getContractId();
            // The map caches null policy IDs as well, so containsKey keeps a contract without a
            // policy from being looked up again for each of its items.
            Long policyId = (Long)dupMap.get(tradingId);
            if (policyId == null && !dupMap.containsKey(tradingId))
            {
                policyId = getPolicyId(tradingId);
                dupMap.put(tradingId, policyId);
            }
            // A null policy ID is a valid key, so all items without a policy form one group, which
            // callApplyCalculationUsage maps to the default policy.
            Vector items = (Vector)itemsMap.get(policyId);
            if (items == null)
            {
            	items = new Vector();
            	itemsMap.put(policyId, items);
            }
            items.addElement(iItems[i]);
        }
        // HashMap iteration order is unspecified, so policy groups run in no fixed order.
        for (Iterator entries = itemsMap.entrySet().iterator();
        	entries.hasNext();)
        {
        	Map.Entry entry = (Map.Entry)entries.next();
        	Long policyId = (Long)entry.getKey();
        	Vector items = (Vector)entry.getValue();
            Item[] subItems = new Item[items.size()];
            items.copyInto(subItems);
			callApplyCalculationUsage(policyId, subItems);
        }
        
        // Service discounts must run after every group's base shipping charge is set, because they
        // scale or replace those totals.
        applyServiceDiscounts();
     }
    
    /**
     * Resets the command. 
     * <p>This method is called after <code>execute()</code> completes.
     */
    public void reset()
    {
        // These fields are cleared so a pooled command instance carries no items or applied set
        // into its next execution.
        iItems = null;
        inTaxCategoryIds = null;
        iAppliedItems = null;
    }
    
    /**
     * Set the items parameter.
     * 
     * @param items     an array of items.
     */
    public void setItems(Item[] items)
    {
        iItems = items;
    }
    
    /**
     * Set the tax category parameter.
     * 
     * @param taxCategoryIds  an array of tax category IDs.
     */
    public void setTaxCategoryIds(Integer[] taxCategoryIds)
    {
        inTaxCategoryIds = taxCategoryIds;
    }
    
    /**
     * String dump of policy beans, for tracing.
     * 
     * @param policies  an array of BusinessPolicyAccessBean.
     */
     private String toString(BusinessPolicyAccessBean[] policies)
         throws ECException
     {
         final String methodName = "toString";
         try
         {
             if (policies == null)
                 return "null";
                 
            Long ids[] = new Long[policies.length];
            for (int i = 0; i < policies.length; i++)
            {
                ids[i] = policies[i].getPolicyIdInEJBType();
            }

            return CalculationHelper.getInstance().toString(ids);
        }
        catch (CreateException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (FinderException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (NamingException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (RemoteException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
    }
    
    /**
     * String dump of term condition beans, for tracing.
     * 
     * @param tcBeans  an array of TermConditionAccessBean.
     */
     private String toString(TermConditionAccessBean[] tcBeans)
         throws ECException
     {
         final String methodName = "toString";
         try
         {
             if (tcBeans == null)
                 return "null";
                 
            Long ids[] = new Long[tcBeans.length];
            for (int i = 0; i < tcBeans.length; i++)
            {
                ids[i] = tcBeans[i].getReferenceNumberInEJBType();
            }

            return CalculationHelper.getInstance().toString(ids);
        }
        catch (CreateException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_CREATE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (FinderException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_FINDER_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (NamingException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_NAMING_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
        catch (RemoteException ex)
        {
            throw new ECSystemException(
                ECMessage._ERR_REMOTE_EXCEPTION,
                getClass().getName(),
                methodName,
                new Object[] {ex.toString()},
                ex);
        }
    }
}
