package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.command.AccCommand;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommand;
import com.ibm.commerce.command.ECCommand;
import com.ibm.commerce.command.TaskCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * 
 *This command deletes all Attribute identified with CatalogEntry ID and/or Attribute ID.
 *<p>
 **Input Parameters:
 *<p>
 * The following parameters are required when deleting Attributes identified with CatalogEntry ID:
 *<p>
 * <ul>
 *<li> CatalogEntry Id - A unique reference number that publicly identifies a Catalog Entry object. 
 * This number must be a unique value.</li>
 *</ul> 
 * <p>
 * or<br>
 *<p>
 * <ul>
 *<li> Attribute Id - A unique reference number that publicly identifies an Attribute object. 
 * This number must be a unique value.</li>
 *</ul> 
 * <p>
 *
 *<p>
 *The following parameters are optional and must be set individually.
 *
 *<p>
 * <ul>
 *
 *<li>Force - Passed on to the deletion of the Catalog Entries that use the Attribute.
 * If no value is set, '0' is used.</li>
 *
 *</ul>
 *
 *<p>
 **Output Parameters:
 *
 *<p>
 *None
 *
 *<p>
 **Exceptions:
 *
 *<p>
 *This command may return one of the following messages contained in
 *{@link ECMessage}.
 *
 *<p>
 *<ul>
 *<li>(_ERR_CREATE_EXCEPTION)
 *<li>(_ERR_ATTRIBUTE_CANNOT_DELETE)
 *<li>(_ERR_FINDER_EXCEPTION)
 *<li>(_ERR_GENERIC)
 *<li>(_ERR_REMOTE_EXCEPTION)
 *<li>(_ERR_REMOVE_EXCEPTION)
 *</ul>
 *
 */

public class DeleteAttributeCmdImpl extends TaskCommandImpl implements com.ibm.commerce.catalogmanagement.commands.DeleteAttributeCmd {
	public static final String COPYRIGHT =
    "(c) Copyright Example Vendor 2000,2001";
	public static final String CLASSNAME =
    "com.ibm.commerce.catalogmanagement.commands.DeleteAttributeCmdImpl";

    protected java.lang.Long inAttributeId = null;
    protected java.lang.String istrAttrtypeId = null;
    protected java.lang.Long inCatentryId = null;
    protected java.lang.String istrDescription = null;
    protected java.lang.String istrDescription2 = null;
    protected java.lang.String istrField1 = null;
    protected java.lang.Integer inAttrLangId = null;
    protected java.lang.String istrName = null;
    protected java.lang.String istrOID = null;
    protected java.lang.Double inSequence = null;
    protected java.lang.Integer inForce = null;
    protected java.lang.Boolean ibDeleteItems = new Boolean(true);

    protected TypedProperty requestProperties = null;
    
	/**
	 * Deletes all Catalog Entries identified by Attribute ID.
	 *
	 * @param attributeId The Attribute identification number.
	 * @param force Determines how the deletion will be performed.
	 */

	public void deleteCatalogEntryHelperForAttribute(Long attributeId, Integer force)
		throws ECException
	{
		final String METHOD_NAME = "deleteCatalogEntryHelperForAttribute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME);

		//Declare variables

		CatalogEntryAccessBean aCatalogEntryAB = null;
		Enumeration aCatentries = null;
		Long aCatentartryId = null;

		//Get all Catalog Entry IDs from Attribute ID

		aCatalogEntryAB = new CatalogEntryAccessBean();
		aCatentries = null;

		try
		{
			aCatentries = aCatalogEntryAB.findByAttributeValueWithAttributeId(attributeId);
		}
		catch (FinderException e)
		{
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (RemoteException e)
		{
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}

		//Delete all Catalog Entries by Catalog Entry ID

		while (aCatentries.hasMoreElements())
		{
			aCatalogEntryAB = (CatalogEntryAccessBean) aCatentries.nextElement();

			try
			{
				aCatentartryId = aCatalogEntryAB.getCatalogEntryReferenceNumberInEJBType();
			}
			catch (CreateException e)
			{
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (FinderException e)
			{
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (NamingException e)
			{
				throw new ECSystemException(ECMessage._ERR_GENERIC,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (RemoteException e)
			{
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}

			if (aCatentartryId > ECCatalogConstants.DEFAULT_LONG_ID.longValue())
			{

				try
				{
					CatalogEntryDeleteCmd aCatalogEntryDeleteCmd = null;

					aCatalogEntryDeleteCmd =
						(CatalogEntryDeleteCmd) CommandFactory.createCommand(
							"com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmd",
							getStoreId());

					((AccCommand) aCatalogEntryDeleteCmd).setAccCheck(false);
					aCatalogEntryDeleteCmd.reset();
					aCatalogEntryDeleteCmd.setCatentryId(aCatentartryId);
					aCatalogEntryDeleteCmd.setForce(force);
					((ECCommand)aCatalogEntryDeleteCmd).setCommandContext(this.getCommandContext());
					((ControllerCommand)aCatalogEntryDeleteCmd).execute();

					if (force.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue())
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
							CLASSNAME,
							METHOD_NAME,
							"Catalog Entry deleted. Catalog Entry ID = "
								+ aCatentartryId
								+ ".");
					else
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
							CLASSNAME,
							METHOD_NAME,
							"Catalog Entry marked for deletion. Catalog Entry ID = "
								+ aCatentartryId
								+ ".");
					
				}
				catch (ECException e)
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
						CLASSNAME,
						METHOD_NAME,
						"Cannot delete catalog entry.");
					throw e;
				}
					
			}

		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME,
			METHOD_NAME);

	}

	/**
	 * Returns inAttrLangId.
	 *
	 * @return java.lang.Integer.
	 */

	public java.lang.Integer getAttrLangId()
	{
		return inAttrLangId;
	};

	/**
	 * Returns Id.
	 *
	 * @return java.lang.Long.
	 */

	public java.lang.Long getAttributeId()
	{
		return inAttributeId;
	};

	/**
	 * Returns istrAttrtypeId.
	 *
	 * @return java.lang.String.
	 */

	public java.lang.String getAttrtypeId()
	{
		return istrAttrtypeId;
	};

	/**
	 * Returns inCatentryId.
	 *
	 * @return java.lang.Long.
	 */

	public java.lang.Long getCatentryId()
	{
		return inCatentryId;
	};

	/**
	 * Returns inForce.
	 *
	 * @return java.lang.Integer.
	 */

	public java.lang.Integer getForce()
	{
		return inForce;
	};

	/**
	 * Returns istrName.
	 *
	 * @return java.lang.String.
	 */

	public java.lang.String getName()
	{
		return istrName;
	};

	/**
	 * Returns an instance of AccessVector to check access control
	 * for the input resources.
	 * If the Catalog Entry ID is the default ID then null
	 * is returned.
	 *
	 * @return {@link AccessVector}
	 */

	public AccessVector getResources() throws ECException
	{
		final String METHOD_NAME = "getResources";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER,
				CLASSNAME,
				METHOD_NAME);

		Long aCatentartryId = null;
		preSetParameters();
		AttributeAccessBean aAttributeAB = new AttributeAccessBean();
		if (getAttributeId() != null)
		{
		try
		{
			Enumeration aAttribute =
				aAttributeAB.findByAttributeId(getAttributeId());
			if (aAttribute.hasMoreElements())
			{
				aAttributeAB = (AttributeAccessBean) aAttribute.nextElement();
				// Make sure the EJB reference is available
				aAttributeAB.getEJBRef();
				setCatentryId(aAttributeAB.getCatalogEntryReferenceNumberInEJBType());
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
							CLASSNAME,
							METHOD_NAME,
							"Attribute found. Attribute ID = "
								+ getAttributeId()
								+ ".");
			}

		}
		catch (CreateException e)
		{
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (FinderException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Attribute not found. Attribute ID = "
					+ getAttributeId()
					+ ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (RemoteException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Error. Attribute ID = "
					+ getAttributeId()
					+ ".");
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		}
		else
		if ( getCatentryId() == null )
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Missing Attribute ID or Catalog Entry ID.");
			throw new ECApplicationException(
					ECMessage._ERR_ATTRIBUTE_CANNOT_DELETE,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms("attributeId"));
		}
		CatalogEntryAccessBean aCatalogEntryAB = new CatalogEntryAccessBean();
					
		try
		{
			aCatalogEntryAB.setInitKey_catalogEntryReferenceNumber(getCatentryId().toString());
			aCatalogEntryAB.getEJBRef();
			aCatentartryId = aCatalogEntryAB.getCatalogEntryReferenceNumberInEJBType();
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Catalog Entry found.  Catalog Entry ID = "
					+ getCatentryId()
					+ ".");
		}
		catch (CreateException e)
		{
			throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (FinderException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Catalog Entry not found.  Catalog Entry ID = "
					+ getCatentryId()
					+ ".");
			throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		catch (NamingException e)
		{
			throw new ECSystemException(ECMessage._ERR_GENERIC,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}		
		catch (RemoteException e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"Error. Catalog Entry.  Catalog Entry ID = "
					+ getCatentryId()
					+ ".");
			throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME,
					METHOD_NAME,
					ECMessageHelper.generateMsgParms(e.toString()), e);
		}
		
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME,
			METHOD_NAME);
		if ( aCatentartryId.longValue() == ECCatalogConstants.DEFAULT_LONG_ID.longValue() )
			return null;
		else
			return new AccessVector(aCatalogEntryAB);
	};

	/**
	 * Returns inSequence.
	 *
	 * @return java.lang.Double.
	 */

	public java.lang.Double getSequence()
	{
		return inSequence;
	};

	/**
	 * Executes the command actions.  This
	 * method contains the core of the command implementation logic.
	 *
	 * @exception ECException Thrown if an error occurs during execution.
	 */

	public void performExecute() throws ECException
	{
		final String METHOD_NAME = "performExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME);

		super.performExecute();

		//Declare local variables

		AttributeAccessBean aAttributeAB = new AttributeAccessBean();

		CatalogEntryRelationAccessBean ibDeleteCatalogEntryAB =
			new CatalogEntryRelationAccessBean();
		ibDeleteCatalogEntryAB = null;

		Enumeration deleteAttributes = null;

		//Declare local variables for the Attribute Keys

		Boolean commit = new Boolean(false);
		Long attributeId = null;
		Integer attrLangId = null;

		//Delete Attributes identified by Catalog Entry ID if Attribute ID is not specified.

		if (getAttributeId() == null)
		{
			if ( getCatentryId() == null )
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME,
					METHOD_NAME,
					"Missing Attribute ID or Catalog Entry ID.");
				throw new ECApplicationException(
						ECMessage._ERR_ATTRIBUTE_CANNOT_DELETE,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms("attributeId"));
				
			}

			try
			{
				deleteAttributes = aAttributeAB.findByCatalogEntryId(getCatentryId());

				while (deleteAttributes.hasMoreElements())
				{
					aAttributeAB = (AttributeAccessBean) deleteAttributes.nextElement();
					// Make sure the EJB reference is available
					aAttributeAB.getEJBRef();

					attributeId =
						aAttributeAB.getAttributeReferenceNumberInEJBType();
					attrLangId = aAttributeAB.getLanguage_idInEJBType();
					setAttributeId(aAttributeAB.getAttributeReferenceNumberInEJBType());
					
					if(ibDeleteItems.booleanValue())
					{
					deleteCatalogEntryHelperForAttribute(aAttributeAB.getAttributeReferenceNumberInEJBType(),
						getForce());
					}
					aAttributeAB.getEJBRef().remove();
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
						CLASSNAME,
						METHOD_NAME,
						"Attribute deleted. Catalog Entry ID = "
							+ getCatentryId()
							+ ", Attribute ID = "
							+ attributeId
							+ ", Language ID = "
							+ attrLangId
							+ ".");
				}
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME,
					METHOD_NAME,
					"All Attribute deleted. Catalog Entry ID = "
						+ getCatentryId()
						+ ".");
			}
			catch (CreateException e)
			{
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (FinderException e)
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME,
					METHOD_NAME,
					"Attribute not found. Catalog Entry ID = "
						+ getCatentryId()
						+ ".");
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (NamingException e)
			{
				throw new ECSystemException(ECMessage._ERR_GENERIC,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (RemoteException e)
			{
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (RemoveException e)
			{
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
					CLASSNAME,
					METHOD_NAME,
					"Attribute cannot remove. Catalog Entry ID = "
						+ getCatentryId()
						+ ".");
				throw new ECSystemException(ECMessage._ERR_REMOVE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
		}

		//Delete Attributes identified by Attribute ID

		else
		{

			try
			{
				commit = new Boolean(false);
				deleteAttributes =
					aAttributeAB.findByAttributeId(getAttributeId());

				while (deleteAttributes.hasMoreElements())
				{
					aAttributeAB = (AttributeAccessBean) deleteAttributes.nextElement();
					// Make sure the EJB reference is available
					aAttributeAB.getEJBRef();
					
					if(ibDeleteItems.booleanValue())
					{
					deleteCatalogEntryHelperForAttribute(aAttributeAB.getAttributeReferenceNumberInEJBType(),
						getForce());
					}
					aAttributeAB.getEJBRef().remove();
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
						CLASSNAME,
						METHOD_NAME,
						"Attribute deleted. Catalog Entry ID = "
							+ getCatentryId()
							+ ", Attribute ID = "
							+ attributeId
							+ ", Language ID = "
							+ attrLangId
							+ ".");
				}

			}
			catch (CreateException e)
			{
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (FinderException e)
			{
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (NamingException e)
			{
				throw new ECSystemException(ECMessage._ERR_GENERIC,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (RemoteException e)
			{
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}
			catch (RemoveException e)
			{
				throw new ECSystemException(ECMessage._ERR_REMOVE_EXCEPTION,
						CLASSNAME,
						METHOD_NAME,
						ECMessageHelper.generateMsgParms(e.toString()), e);
			}

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME,
				"All Attributes deleted. Attribute ID = "
					+ getAttributeId()
					+ ".");
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME,
			METHOD_NAME);

	}

	/**
	 * Pre-set parameters with no input from client.
	 */

	private void preSetParameters() throws ECException
	{
		final String METHOD_NAME = "preSetParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME);

		//Default Force to 0 and DeleteItems to true
		//if previous value is null

		if (inForce == null)
			inForce = new Integer(0);
			
			if( ibDeleteItems == null )
				setDeleteItems(new Boolean(true));

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME,
			METHOD_NAME);

	}

	/**
	 * Resets the fields to <B>null</B>, and DeleteItems to <B>true</B>.
	 */

	public void reset()
	{
		inAttributeId = null;
		istrAttrtypeId = null;
		inCatentryId = null;
		istrDescription = null;
		istrDescription2 = null;
		istrField1 = null;
		inAttrLangId = null;
		istrName = null;
		istrOID = null;
		inSequence = null;
		inForce = null;
			ibDeleteItems = new Boolean(true);
	};

	/**
	 * Sets inAttrLangId value.
	 *
	 * @param newInAttrLangId
	 */

	public void setAttrLangId(java.lang.Integer newInAttrLangId)
	{
		inAttrLangId = newInAttrLangId;
	};

	/**
	 * Sets Id value.
	 *
	 * @param newId
	 */

	public void setAttributeId(java.lang.Long newId)
	{
		inAttributeId = newId;
	};

	/**
	 * Sets istrAttrtypeId value.
	 *
	 * @param newIstrAttrtypeId
	 */

	public void setAttrtypeId(java.lang.String newIstrAttrtypeId)
	{
		if (newIstrAttrtypeId != null)
			istrAttrtypeId = newIstrAttrtypeId.toUpperCase();
	};

	/**
	 * Sets inCatentryId value.
	 *
	 * @param newInCatentryId
	 */

	public void setCatentryId(java.lang.Long newInCatentryId)
	{
		inCatentryId = newInCatentryId;
	};

	public void setDeleteItems(Boolean deleteItems)
	{
		ibDeleteItems = deleteItems;
	}
	
	/**
	 * Sets inForce value.
	 *
	 * @param newInForce
	 */

	public void setForce(java.lang.Integer newInForce)
	{
		inForce = newInForce;
	};

	/**
	 * Sets istrName value.
	 *
	 * @param newIstrName
	 */

	public void setName(java.lang.String newIstrName)
	{
		istrName = newIstrName;
	};

	/**
	 * Sets request parameter.
	 *
	 * @param reqProperties Request parameter
	 */

	public void setRequestProperties(TypedProperty reqProperties)
		throws ECApplicationException
	{
		requestProperties = reqProperties;
	};

	/**
	 * Sets inSequence value.
	 *
	 * @param newInSequence
	 */

	public void setSequence(java.lang.Double newInSequence)
	{
		inSequence = newInSequence;
	};

	/**
	 * Validate parameters.
	 *
	 * @exception ECApplicationException
	 * @exception ECSystemException
	 */

	public void validateParameters() throws ECException
	{
		final String METHOD_NAME = "validateParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				METHOD_NAME);

		super.validateParameters();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG,
			CLASSNAME,
			METHOD_NAME);

	}
}
