package com.ibm.commerce.fulfillment.beans;

import com.ibm.commerce.catalog.beans.CatalogEntryDataBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.beansrc.CalculationCodeDataBeanBase;
import com.ibm.commerce.fulfillment.objects.CalculationCodeDescriptionAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageLog;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.NamingException;

/**
 * Data driven pages allow access to properties and results.
 */
public class CalculationCodeDataBean extends CalculationCodeDataBeanBase 
implements CalculationCodeInputDataBean, CalculationCodeSmartDataBean {
	/** Include copyright in the class. */
	public static final String COPYRIGHT = 
		"(c) Copyright IBM Corporation 2000,2001";

	protected CommandContext iCommandContext;
	protected TypedProperty iRequestProperties;

	protected String iDataBeanKeyCalculationCodeId;

	/**
	 * Gets the list of catalog entries attached to this calculation code.
	 * Returns an array of <code>CatalogEntryDataBeans</code>.
	 */
	public CatalogEntryDataBean[] getAttachedCatalogEntryDataBeans()
	{
		final String METHODNAME = "getAttachedCatalogEntryDataBeans";
		try
		{
			// Assemble the predicate for the find-with-pushdown query.
			StringBuffer aQuery = new StringBuffer("T1.CATENTRY_ID IN (SELECT CATENCALCD.CATENTRY_ID FROM CATENCALCD WHERE CATENCALCD.CALCODE_ID=");
			aQuery.append(this.getCalculationCodeIdInEJBType());
			CommandContext aCommandContext = this.getCommandContext(); 
			if (aCommandContext != null)
			{
				Integer aStoreIdInput = aCommandContext.getStoreId();
				if (aStoreIdInput != null)
				{
					aQuery.append(" AND CATENCALCD.STORE_ID=");
					aQuery.append(aStoreIdInput);
				}
				
				TradingAgreementAccessBean[] aTradingArray = aCommandContext.getCurrentTradingAgreements();
				if ((aTradingArray != null) && (aTradingArray.length != 0))
				{
					// Rows with no trading agreement always match. Rows with one match only if it
					// is among the current agreements. An empty or null agreement list adds no
					// trading filter.
					aQuery.append(" AND (CATENCALCD.TRADING_ID IS NULL OR CATENCALCD.TRADING_ID IN (");
					for (int i = 0; i < aTradingArray.length; i++)
					{
						if (i != 0) aQuery.append(',');
						aQuery.append(aTradingArray[i].getTradingIdInEJBType());
					}						
					aQuery.append("))");
				}						
			}
			aQuery.append(')');

			// Run the query.
			CatalogEntryAccessBean anAccessBean = new CatalogEntryAccessBean();
			Enumeration e = anAccessBean.findWithPushDownQuery(aQuery.toString());

			// Convert the list of access beans to a list of data beans.
			List aList = new ArrayList();
			while (e.hasMoreElements())
			{
				CatalogEntryAccessBean anAB = (CatalogEntryAccessBean) e.nextElement();
				// Each data bean shares the same command context. That context may be null.
				CatalogEntryDataBean aDB = new CatalogEntryDataBean(anAB, aCommandContext);
				aList.add(aDB);
			}
			
			// Convert the list to an array.
			CatalogEntryDataBean[] aRC = new CatalogEntryDataBean[aList.size()];
			aList.toArray(aRC);
			
			return aRC;
		}
		catch (Exception e)
		{
			ECMessageLog.out(ECMessage._ERR_GENERIC, this.getClass().getName(), METHODNAME,new Object[]  { e.toString() }, e);
			// Any failure returns null rather than an empty array, so callers must handle both.
			return null;
		}
	}

	/**
	 * Gets the value of the <code>commandContext</code> property.
	 * It may be null if it has not been set.
	 */
	public CommandContext getCommandContext()
	{
		return this.iCommandContext;
	}


	/**
	 * Gets the value of the <code>dataBeanKeyCalculationCodeId</code> property.
	 * It may be null if it has not been set.
	 */
	public String getDataBeanKeyCalculationCodeId()
	{
		return this.iDataBeanKeyCalculationCodeId;
	}


	/**
	 * Gets the data bean that represents the calculation code description with the <code>calculationCodeId</code> matching this databean's <code>calculationCodeId</code>.
	 * Returns null if no such description bean was found.
	 */
	public CalculationCodeDescriptionDataBean getDescriptionDataBean()
	{
		final String METHODNAME = "getDescriptionDataBean";
		try
		{
			Integer aCalculationIDInput = this.getCalculationCodeIdInEJBType();
			if (aCalculationIDInput == null) return null;

			CalculationCodeDescriptionDataBean aResults = new CalculationCodeDescriptionDataBean();						
			aResults.setInitKey_calculationCodeId(aCalculationIDInput.toString());
			// Throws NullPointerException when no command context is set. This is caught below,
			// logged, and null is returned.
			aResults.setInitKey_languageId(this.getCommandContext().getLanguageId().toString());
			aResults.refreshCopyHelper();
			return aResults;
		}
		catch (ObjectNotFoundException nf)
		{
			// no-op
			return null;
		}
		catch (Exception e)
		{
			ECMessageLog.out(ECMessage._ERR_GENERIC, this.getClass().getName(), METHODNAME,new Object[]  { e.toString() }, e);
			return null;
		}
	}

	/**
	 * Gets the calculation code description for the command context language.
	 */
	public String getDescriptionString()
	{
		final String METHODNAME = "getDescriptionString";
		try
		{
			// The cast succeeds only if CalculationCodeDescriptionDataBean is a
			// CalculationCodeDescriptionAccessBean. Otherwise the ClassCastException is logged and
			// null is returned.
			CalculationCodeDescriptionAccessBean anAB = (CalculationCodeDescriptionAccessBean) this.getDescriptionDataBean();
			return anAB == null ? null : anAB.getDescription();
		}
		catch (Exception e)
		{
			ECMessageLog.out(ECMessage._ERR_GENERIC, this.getClass().getName(), METHODNAME,new Object[]  { e.toString() }, e);
			return null;
		}
	}

	/**
	 * Gets the calculation code long description for the command context language.
	 */
	public String getLongDescriptionString()
	{
		final String METHODNAME = "getLongDescriptionString";
		try
		{
			CalculationCodeDescriptionAccessBean anAB = (CalculationCodeDescriptionAccessBean) this.getDescriptionDataBean();
			return anAB == null ? null : anAB.getLongDescription();
		}
		catch (Exception e)
		{
			ECMessageLog.out(ECMessage._ERR_GENERIC, this.getClass().getName(), METHODNAME,new Object[]  { e.toString() }, e);
			return null;
		}
	}

	/**
	 * Gets the request properties.
	 */
	public TypedProperty getRequestProperties() {
		return iRequestProperties;
	}


	/**
	 * Populates this data bean by refreshing its copy helper.
	 */
	public void populate() throws Exception
	{
		final String METHODNAME = "populate";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_SERVER, this.getClass().getName(), METHODNAME);

		super.refreshCopyHelper();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_SERVER, this.getClass().getName(), METHODNAME);
	}


	/**
	 * Sets the command context.
	 */
	public void setCommandContext(CommandContext commandContext)
	{
		this.iCommandContext = commandContext;
	}


	/**
	 * Sets the data bean key and associated database key.
	 */
	public void setDataBeanKeyCalculationCodeId(String calculationCodeId)
	{
		this.iDataBeanKeyCalculationCodeId = calculationCodeId;
		// Keeps the public key and the init key used by refreshCopyHelper in step.
		super.setInitKey_calculationCodeId(calculationCodeId);
	}


	/**
	 * Sets the request properties and, if no key has been set yet, takes the
	 * calculation code ID from the <code>WCSCalculationCodeId</code> parameter.
	 */
	public void setRequestProperties(TypedProperty requestProperties) throws CreateException, RemoteException, NamingException, FinderException {
		this.iRequestProperties = requestProperties;
		try {
			// An existing key takes precedence over the request parameter. If WCSCalculationCodeId
			// is absent, the key stays null.
			if (getDataBeanKeyCalculationCodeId() == null) {
				setDataBeanKeyCalculationCodeId(requestProperties.getString ("WCSCalculationCodeId"));
			}
		} catch (ParameterNotFoundException e) {
			// no-op
		}
	}

}
