package com.ibm.commerce.tools.promotions;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.objects.StoreCatalogEntryAccessBean;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.fulfillment.objects.CalculationCodeAccessBean;
import com.ibm.commerce.fulfillment.objects.CatalogEntryCalculationCodeAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.scheduler.commands.RefreshRegistryCmd;
import com.ibm.commerce.tools.command.ToolsControllerCommandImpl;
import com.ibm.commerce.tools.util.ResourceDirectory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * In this command, the product is actually associated with the discount.
 */

public class PromotionChooseCmdImpl extends ToolsControllerCommandImpl implements PromotionChooseCmd
{

	public static final String COPYRIGHT =
    "(c) Copyright IBM Corporation 2000,2001";

	protected String xmlFile;
	protected String calCode_Id;
	protected Vector catentryIdList;
	protected CalculationCodeAccessBean calcodeAB;

	//-------------------------------------------------------------------
	// Get the access resources
	//-------------------------------------------------------------------
	/**
	 * This method returns all of the access bean required to perform an access control check.
	 * @return AccessVector
	 *
	 * @exception ECException
	 */

	public AccessVector getResources() throws ECException
	{
		final String METHOD_NAME = "getResources";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_MERCHANDISING,
		getClass().getName(),METHOD_NAME);
		return new AccessVector(calcodeAB);
	}


	/**
	* Performs the major work for this command. 
	* The following steps are performed:
	* <ul>
	* <li>Check if the products selected belong to the store.
	* <li>Remove all the products that don't meet the restrictions.
	* <li>Add the discount to the selected products.
	* <li>Refresh the calculation registry.
	* </ul>
	*
	* @exception com.ibm.commerce.exception.ECException The exception that must
	* be thrown when an error is encountered 
	* in the new command framework.
	*/
	public void performExecute() throws ECException
	{
		final String METHOD_NAME = "performExecute";
		String methodname = METHOD_NAME;
		super.performExecute();
		
		String submitErrorStatus = null;
		String submitErrorMessage = null;
		ECMessage submitErrorECMessage = null;
		
		Hashtable nlsHashtable = (Hashtable)ResourceDirectory.lookup("discount.discountWizardNLS", getCommandContext().getLocale());
		//check existence of entry in store
		Integer storeId = getCommandContext().getStoreId();
		// Keeps only catalog entries that belong to the store in the command context; entries with
		// no store link, or whose lookup throws, are dropped. The list is walked in place, so the
		// index is stepped back after each removal.
		for(int i = 0; i < catentryIdList.size(); i++)
		{
			boolean katentryinstore = false;
			try
			{
				StoreCatalogEntryAccessBean scatAB = new StoreCatalogEntryAccessBean();
				Enumeration catentryEnum = scatAB.findByCatalogEntryId( new Long(catentryIdList.elementAt(i).toString() ));
				// Stops at the first store match; any further store links of the same entry are
				// not read.
				while( catentryEnum.hasMoreElements() && katentryinstore == false )
				{
					StoreCatalogEntryAccessBean catentryAB = (StoreCatalogEntryAccessBean)catentryEnum.nextElement();
					Integer callingstore = catentryAB.getStoreEntryIDInEJBType();

					if(callingstore.equals(storeId))
					{
						katentryinstore = true;
					}
				}
			}
			catch(Exception ex)
			{
				submitErrorStatus = "discountNotApplied";
				submitErrorMessage = (String)nlsHashtable.get("discountNotApplied");
				submitErrorECMessage = ECPromotionsMessage.DISCOUNT_NOT_APPLIED_ERROR;
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING,
				this.getClass().getName(), methodname, ex.toString());
			}
			if( katentryinstore == false)
			{
				catentryIdList.removeElementAt(i);
				// the next entry has moved to index i
				i--;
			}
		}

		//Check to see we're not adding duplicate discounts to same entitlable
		CatalogEntryCalculationCodeAccessBean catentrycalcodeAB = new CatalogEntryCalculationCodeAccessBean();

		try
		{
			// Entries already tied to this calculation code in this store are removed so the same
			// discount is not attached twice to one entry. Integer.valueOf throws if calCode_Id is
			// null or not numeric, and the catch below turns that into the not-applied error.
			Enumeration other = catentrycalcodeAB.findByCalculationCodeAndStore(Integer.valueOf(calCode_Id), storeId);
			while(other.hasMoreElements())
			{
				CatalogEntryCalculationCodeAccessBean curCatCalCodeAB = (CatalogEntryCalculationCodeAccessBean)other.nextElement();

				String catentalid = curCatCalCodeAB.getCatalogEntryId();
				if( catentalid != null && !catentalid.equals("") )
				{
					for(int i = 0; i < catentryIdList.size(); i++)
					{
						// The ids are compared as strings, so the stored catalog entry id must
						// print exactly like the Long parsed from the request. After a removal the
						// index is stepped back, so the entry that moves into slot i is also
						// checked against this id in the same pass.
						if(catentryIdList.elementAt(i).toString().equals(catentalid) )
						{
							catentryIdList.removeElementAt(i);
							i--;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			submitErrorStatus = "discountNotApplied";
			submitErrorMessage = (String)nlsHashtable.get("discountNotApplied");
			submitErrorECMessage = ECPromotionsMessage.DISCOUNT_NOT_APPLIED_ERROR;
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING,
			this.getClass().getName(), methodname, ex.toString());
		}
		
		try
		{
			// The size is read once before the loop; nothing is removed inside it. One association
			// row is created and committed per remaining entry. If one entry fails, the entries
			// before it stay committed and the rest are skipped.
			for(int i = 0, s = catentryIdList.size(); i < s; i++)
			{
				CatalogEntryCalculationCodeAccessBean catentryAttrBean = new CatalogEntryCalculationCodeAccessBean(storeId, Integer.valueOf(calCode_Id),  Long.valueOf(catentryIdList.elementAt(i).toString() ));
				catentryAttrBean.commitCopyHelper();
			}
		}
		catch(Exception ex)
		{
			submitErrorStatus = "discountNotApplied";
			submitErrorMessage = (String)nlsHashtable.get("discountNotApplied");
			submitErrorECMessage = ECPromotionsMessage.DISCOUNT_NOT_APPLIED_ERROR;
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING,
			this.getClass().getName(), methodname, ex.toString());
		}
		
		try
		{
			// The calculation registry is refreshed so the new associations are picked up. It runs
			// even when an earlier step has failed.
			RefreshRegistryCmd refreshCmd = (RefreshRegistryCmd)CommandFactory.createCommand(
			"com.ibm.commerce.scheduler.commands.RefreshRegistryCmd",  null);
			refreshCmd.setCommandContext(getCommandContext());
			refreshCmd.setRegistryName("CalculationRegistry");
			refreshCmd.execute();
		}
		catch(Exception ex)
		{
			submitErrorStatus = "discountNotApplied";
			submitErrorMessage = (String)nlsHashtable.get("discountNotApplied");
			submitErrorECMessage = ECPromotionsMessage.DISCOUNT_NOT_APPLIED_ERROR;
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_MERCHANDISING,
			this.getClass().getName(), methodname, ex.toString());
		}

		// The redirect properties are set before the error check, because the thrown exception
		// carries the same responseProperties back to the wizard.
		responseProperties = new TypedProperty();
		responseProperties.put("viewTaskName", "RedirectView");
		responseProperties.put("redirecturl", "DialogNavigation");
		
		responseProperties.put("XMLFile", xmlFile);
		
		// Only the last failing step's status and message survive, since every catch block writes
		// the same three variables.
		if(submitErrorStatus != null)
		{
			responseProperties.put("SubmitErrorStatus", submitErrorStatus);
			responseProperties.put("SubmitErrorMessage", submitErrorMessage);
			throw new ECApplicationException(submitErrorECMessage, this.getClass().getName(),
                                                     methodname, null, 
                                                     "WizardNavigation", 
                                                     responseProperties);
		}
		responseProperties.put("SubmitFinishMessage", (String)nlsHashtable.get("discountApplied"));
	}


	//-------------------------------------------------------------------
	/**
	 * the request parameters required by the command
	 */
	//-------------------------------------------------------------------
	public void validateParameters() throws ECException
	{
		final String METHOD_NAME = "checkParameters";
		String methodname = METHOD_NAME;

		ECTrace.entry( ECTraceIdentifiers.COMPONENT_MERCHANDISING, 
		               getClass().getName(), METHOD_NAME );

		try
		{
			// Parameters come from the first element of the EC_XMLObject vector, which holds a
			// Hashtable under the key "XML". An empty vector makes elementAt(0) throw before the
			// null check can report a missing parameter.
			Vector ecXMLObject = (Vector)(requestProperties.get("EC_XMLObject")); //we know it's a vector

			if( ecXMLObject == null || ecXMLObject.elementAt(0) == null)
			{
				throw new ParameterNotFoundException("EC_XMLObject");
			}

			Hashtable xmlHash = (Hashtable) (((Hashtable)ecXMLObject.elementAt(0)).get("XML"));

			xmlFile = (String)xmlHash.get("XMLFile");

			calCode_Id = (String)xmlHash.get("calcodeId");

			//we must ask here if calcode can be null for all use cases or not?
			if( calCode_Id != null )
			{
				calcodeAB = new CalculationCodeAccessBean();
				calcodeAB.setInitKey_calculationCodeId( calCode_Id );
			}

			// The catalog entry ids are read from the "categoryId" key as a comma-separated list.
			// For example, "10,20" gives [10L, 20L]. Empty tokens are skipped by StringTokenizer,
			// and a non-numeric token or a missing key is reported as a missing parameter.
			String stringCatentryids = (String)xmlHash.get("categoryId");
			if( stringCatentryids == null )
			{
				throw new ParameterNotFoundException("categoryId");
			}

			catentryIdList = new Vector();
			StringTokenizer strTok = new StringTokenizer(stringCatentryids, ",");
			String catid;
			while (strTok.hasMoreTokens())
			{
				catid = strTok.nextToken();
				try
				{
					catentryIdList.addElement( new Long(catid) );
				}
				catch(NumberFormatException nfe)
				{
					throw new ParameterNotFoundException("categoryId");
				}
			}

		}

		catch(ParameterNotFoundException ex)
		{
			throw new ECApplicationException(ECMessage._ERR_CMD_MISSING_PARAM,
			this.getClass().getName(), methodname,
			ECMessageHelper.generateMsgParms(ex.getParamName()));
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_MERCHANDISING, getClass().getName(),
		METHOD_NAME);
	}
}
