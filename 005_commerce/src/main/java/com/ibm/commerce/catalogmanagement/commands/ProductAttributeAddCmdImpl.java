package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.AttributeTypeAccessBean;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Validates and defaults the input, then hands all the work to AddAttributeCmd and copies its
 * resulting IDs and sequence back onto itself for the response.
 */
public class ProductAttributeAddCmdImpl extends ControllerCommandImpl implements ProductAttributeAddCmd {
	
	/**
	 * Copyright statement
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Fully qualified class name
	 */
	public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.ProductAttributeAddCmdImpl";

	protected String istrURL = null;

	protected Long inAttributeId = null;

    protected String istrAttrtypeId = null;

    protected Long inCatentryId = null;

 	protected String istrDescription = null;

 	protected String istrDescription2 = null;

 	protected String istrField1 = null;

    protected Integer inAttrLangId = null;

    protected String istrName = null;

    protected String istrOID = null;

	protected Double inSequence = null;

	protected String istrUsage = null;

	/**
	 * Defaults to true here and again in reset, so the delegated command receives true unless a
	 * caller overrides it.
	 */
	protected Boolean ibDeleteItems = new Boolean(true);

// --------------------------------------------------------
// Begin getter methods
// --------------------------------------------------------

	/*
	 * Returns Attribute Language ID
	 */
	public Integer getAttrLangId() {
		return inAttrLangId;
	}

	/*
	 * Returns Attribute ID
	 */
	public Long getAttributeId() {
		return inAttributeId;
	}

	/*
	 * Returns Attribute Type ID
	 */
	public String getAttrtypeId() {
		return istrAttrtypeId;
	}

	/*
	 * Returns Catalog Entry ID
	 */
	public Long getCatentryId() {
		return inCatentryId;
	}

	/*
	 * Returns Description
	 */
	public String getDescription() {
		return istrDescription;
	}

	/*
	 * Returns Description 2
	 */
	public String getDescription2() {
		return istrDescription2;
	}

	/*
	 * Returns Field 1
	 */
	public String getField1() {
		return istrField1;
	}
	/*
	 * Returns Name
	 */
	public String getName() {
		return istrName;
	}

	/*
	 * Returns OID
	 */
	public String getOID() {
		return istrOID;
	}

	/*
	 * Returns Sequence
	 */
	public Double getSequence() {
		return inSequence;
	}

	/*
	 * Returns URL
	 */
	public String getURL() {
		return istrURL;
	}

	/*
	 * Returns Usage.
	 */
	public String getUsage() {
		return istrUsage;
	}

	/**
	 * This method is the template method that subclasses must
	 * implement in order to execute the operation implemented
	 * by the command.  This method is called from the
	 * <code>execute</code> method (although <code>execute</code>
	 * is public, it is not final).  All subclasses must
	 * implement this method to perform their command function,
	 * while inheriting the common services provided by the
	 * final methods of the <code>ECCommand</code> superclasses.
	 * This template method will be run from within transaction
	 * management, if necessary, and in the command context
	 * specifed by the controller command.
	 *
	 * @exception ECException if an error occurs,
	 *
	 */
	public void performExecute() throws ECException {

		final String METHODNAME = "performExecute";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
		// Runs before the parameters are defaulted, so any superclass step sees the raw request
		// values.
		super.performExecute();

		TypedProperty inputKeys = getRequestProperties();

		// This must run before the delegate is configured, because it fills in the language ID and
		// upper-cases the type ID that the delegate receives.
		preSetParameters();

		try {
			Object cmdLocator = null;
			
			// The delegate is created through the command factory for this store, so a
			// store-specific implementation can replace it.
			AddAttributeCmd cmd = (AddAttributeCmd) com.ibm.commerce.command.CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AddAttributeCmd", this.getStoreId());  
			// Clears any state left on the delegate before every parameter is set.
			cmd.reset();
			cmd.setAttributeId(getAttributeId());
			cmd.setAttrtypeId(getAttrtypeId());
			cmd.setCatentryId(getCatentryId());
			cmd.setDescription(getDescription());
			cmd.setDescription2(getDescription2());
			cmd.setField1(getField1());
			cmd.setAttrLangId(getAttrLangId());
			cmd.setName(getName());
			cmd.setOID(getOID());
			cmd.setSequence(getSequence());
			cmd.setUsage(getUsage());
			cmd.setDeleteItems(ibDeleteItems);
			// The delegate gets the full request, so it can read keys this command does not map
			// itself.
			cmd.setRequestProperties(inputKeys);
			cmd.setCommandContext(getCommandContext());
			cmd.execute();
		
			// These values are read back from the delegate because it may have generated or
			// changed them. The response below reports them rather than the input.
			setAttributeId(cmd.getAttributeId());
			setCatentryId(cmd.getCatentryId());
			setSequence(cmd.getSequence());

			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attribute Created. Catalog Entry ID = " + getCatentryId() + ", Attribute ID = " + getAttributeId() + ".");

		} catch (ECException e) {
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Cannot create Attribute.  Error with input parameters.");
			// The exception is rethrown unchanged after tracing, so the caller still sees the
			// delegate's own message.
			throw e;
		}

		// Redirect when a URL was supplied
		responseProperties = new TypedProperty();
		if (istrURL != null) {
			responseProperties.put("viewTaskName", "RedirectView");
		}
		responseProperties.put("attributeId", getAttributeId());
		responseProperties.put("attrtypeId", getAttrtypeId());
		responseProperties.put("seq", getSequence());
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
	}

	/**
	 * This method performs additional setup of parameters
	 * initialized from the request properties.
	 *
	 * @exception ECException if an error occurs,
	 *
	 */
	private void preSetParameters() throws ECException {

		final String METHODNAME = "preSetParameters";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

		if (inAttrLangId == null) {

			try {
				inAttrLangId = getCommandContext().getLanguageId();
			} catch (ECException e) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Unable to set a Language Id.");
				throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID, CLASSNAME, METHODNAME, e);
			}
		}
		if (istrAttrtypeId != null) { 
			// Upper-casing here makes the delegate receive the same form of the type ID that
			// validation looked up.
			istrAttrtypeId = istrAttrtypeId.toUpperCase();
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
	}

	/**
	 * Reset the command to its initial state,
	 * and re-enable the command to be executed
	 * with new parameter settings.  The parameters
	 * will remain in their default settings (probably
	 * null), and must be re-specified in order for
	 * the command to complete successfully.
	 *
	 */
	public void reset() {

	   super.reset();
		istrURL = null;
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
		istrUsage = null;
		ibDeleteItems = new Boolean(true);

	}

// --------------------------------------------------------
// Begin setter methods
// --------------------------------------------------------

	/**
	 * This method sets the input parameter Language ID.
	 *
	 */
	public void setAttrLangId(Integer pAttrLangId) {
		inAttrLangId = pAttrLangId;

	}
	/**
	 * This method sets the input parameter Attribute ID.
	 *
	 */
	public void setAttributeId(Long pAttributeId) {
		inAttributeId = pAttributeId;

	}
	/**
	 * This method sets the input parameter Attribute Type ID.
	 *
	 */
	public void setAttrtypeId(String pAttrtypeId) {
		istrAttrtypeId = pAttrtypeId;

	}
	/**
	 * This method sets the input parameter Catalog Entry ID.
	 *
	 */
	public void setCatentryId(Long pCatentryId) {
		inCatentryId = pCatentryId;

	}
	/**
	 * This method sets the input parameter enabling delete of items on add.
	 *
	 * @param pDeleteItems The new DeleteItems value
	 */
	public void setDeleteItems(Boolean pDeleteItems) {
		ibDeleteItems = pDeleteItems;

	}
	/**
	 * This method sets the input parameter Description.
	 *
	 */
	public void setDescription(String pDescription) {
		istrDescription = pDescription;
	}

	/**
	 * This method sets the input parameter Description 2.
	 *
	 */
	public void setDescription2(String pDescription2) {
		istrDescription2 = pDescription2;
	}

	/**
	 * This method sets the input parameter field 1.
	 *
	 */
	public void setField1(String pField1) {
		istrField1 = pField1;
	}
	/**
	 * This method sets the input parameter Name.
	 *
	 */
	public void setName(String pName) {
		istrName = pName;
	}
	/**
	 * This method sets the input parameter OID.
	 *
	 */
	public void setOID(String pOID) {
		istrOID = pOID;

	}

	/**
	 * This method sets this command's request
	 * parameters.
	 *
	 * @exception ECApplicationException
	 */
	public void setRequestProperties(TypedProperty pRequest) throws ECApplicationException {

		// Store request properties
		requestProperties = pRequest;

		// Initialize URL
		try {
			setURL(pRequest.getString("URL", null));
		} catch (Exception e) {
		}


		// Initialize attributeId
		try {
			setAttributeId(pRequest.getLong("attributeId", null));
		} catch (Exception e) {
			throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, "setRequestProperties", ECMessageHelper.generateMsgParms("attributeId"));
		}

		// Initialize attrtypeId
		try {
			setAttrtypeId(pRequest.getString("attrtypeId", null));
		} catch (Exception e) {
		}

		// Initialize catentryId
		try {
			setCatentryId(pRequest.getLong("catentryId", null));
			// Two spellings of the catalog entry key are accepted, and catentryId is checked
			// first. If both keys are present, catEntryId is ignored.
			if (getCatentryId() == null) {
				setCatentryId(pRequest.getLong("catEntryId", null));
			}
		} catch (Exception e) {
		}

		// Initialize Description
		try {
			setDescription(pRequest.getString("desc", null));
		} catch (Exception e) {
		}




		// Initialize Description2
		try {
			setDescription2(pRequest.getString("desc2", null));
		} catch (Exception e) {
		}



		// Initialize Field1
		try {
			setField1(pRequest.getString("field1", null));
		} catch (Exception e) {
		}



		// Initialize Language ID
		try {
			// The language is read from descLangId. When that key is absent, preSetParameters
			// supplies the context language instead.
			setAttrLangId(pRequest.getInteger("descLangId", null));
		} catch (Exception e) {
		}




		// Initialize Name
		try {
			setName(pRequest.getString("name", null));
		} catch (Exception e) {
		}




		// Initialize sequence
		try {
			setSequence(pRequest.getDouble("seq", null));
		} catch (Exception e) {
		}



		// Initialize Usage
		try {
			setUsage(pRequest.getString("usage", null));
		} catch (Exception e) {
		}



	}

	/**
	 * This method sets the input parameter sequence.
	 *
	 */
	public void setSequence(Double pSequence) {
		inSequence = pSequence;
	}

	/**
	 * This method sets the input parameter URL.
	 *
	 */
	public void setURL(String pURL) {
		istrURL = pURL;
	}

	/**
	 * This method sets the input parameter Usage.
	 *
	 */
	public void setUsage(String pUsage) {
		istrUsage = pUsage;
	}

	/**
	 * This method validates the command's parameters.
	 *
	 * @exception ECException if an error occurs,
	 *
	 */
	public void validateParameters() throws ECException {

		final String METHODNAME = "validateParameters";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

		super.validateParameters();

		//-------------------------------------------------
		// If we ARE creating an attribute
		//-------------------------------------------------
		if (inAttributeId == null) {

			//-------------------------------------------------
			// A Catalog Entry ID is required to create an attribute.
			//-------------------------------------------------
			if (inCatentryId == null) {
    			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "A Catalog Entry Id is required to add a Product Attribute.");
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("catentryId"));
			}

			//-------------------------------------------------
			// A non-null attribute name is required to create an attribute.
			//-------------------------------------------------
			if (istrName == null) {
    			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "A Name is required to add a Product Attribute.");
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("name"));
    		}

			//-------------------------------------------------
			// A non-null attribute type is required to create an attribute.
			//-------------------------------------------------
    		if (istrAttrtypeId == null) {
        			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Product Attribute Add.  Attribute Type ID missing.");
    				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("attrtypeId"));
    		} else {
  			    AttributeTypeAccessBean ejb;
	 		    try {
	    		    ejb = new AttributeTypeAccessBean();		

				    // The type is looked up upper-cased, so a mixed-case ID such as "string"
				    // checks the same row as "STRING".
				    ejb.setInitKey_attributeType_id(istrAttrtypeId.toUpperCase());
    				// Only a FinderException from this call rejects an unknown type. The reference
    				// that is obtained is not used afterwards.
    				ejb.getEJBRef();

					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attribute type ID valid.  Attribute Type ID = " + istrAttrtypeId + ".");
		    	} catch (CreateException e) {
    				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
    			} catch (FinderException e) {
	 			    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Invalid attribute type ID.  Attribute Type ID = " + istrAttrtypeId + ".");
    				// An unknown attribute type is reported as a system exception with a finder
    				// message, not as a missing parameter.
    				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			    } catch (NamingException e) {
	    			throw new ECSystemException(ECMessage._ERR_GENERIC,CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
		    	} catch (RemoteException e) {
			    	throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
      		    }
			}

		//-------------------------------------------------
		// else if we are NOT creating an attribute.
		//-------------------------------------------------
		} else {
			Object cmdLocator = null;
			AttributeAccessBean attrBean = new AttributeAccessBean();
			Integer storeDefaultLanguageId;

			//--------------------------------------------------------------------------
			// Return exception if store default language or language not found.
			//--------------------------------------------------------------------------

			try
			{
				storeDefaultLanguageId = CatalogManagementHelper.getStoreDefaultLanguageId(this.getStoreId());
			} catch (CreateException e) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (FinderException e) {
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (NamingException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (RemoteException e) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			}

			// The language ID is filled in first, because the framework validates before
			// performExecute runs preSetParameters. Adding a translation in the default language
			// itself is rejected, because that row must already exist to be found below.
			preSetParameters();
			if (storeDefaultLanguageId.intValue() == getAttrLangId().intValue()) {
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error create attribute.  Cannot provide attribute ID in store default language.");
				throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("attributeId","descLangId"));
			}

			try {
				attrBean.setInitKey_attributeReferenceNumber(inAttributeId.toString());

				// The lookup is always made in the store default language, whatever descLangId the
				// request gave.
				attrBean.setInitKey_language_id(storeDefaultLanguageId.toString());
				attrBean.getEJBRef();   // will find


				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attribute at store default language found.  Attribute ID = " + inAttributeId + ", Language ID = " + storeDefaultLanguageId + ".");

				// When values are missing, they are taken from the default-language attribute.
				// When they are supplied, they must match it, so a translation cannot move to
				// another catalog entry or type.
				if (getCatentryId() == null) {
					setCatentryId(attrBean.getCatalogEntryReferenceNumberInEJBType());
				} else {
					if (getCatentryId().longValue() != attrBean.getCatalogEntryReferenceNumberInEJBType().longValue()) {
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error.  User supplied catalog entry ID <> catalog entry ID from attribute in store default language.");
						throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("catentryId"));
					}
				}

				if (getName() == null) {
					setName(attrBean.getName());
				}

				if (getAttrtypeId() == null) {
					setAttrtypeId(attrBean.getAttributeType());
				} else {
					// The types are compared without regard to case, which matches the
					// upper-casing done before execution.
					if (!attrBean.getAttributeType().equalsIgnoreCase(getAttrtypeId())) {
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attribute Type mismatched.  Attribute ID = " + getAttributeId() + ", Type ID = " + attrBean.getAttributeType() + ", input Type ID = " + getAttrtypeId() + ".");
						throw new ECApplicationException(ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms("attrtypeId"));
					}
				}

			} catch (CreateException e) {
				throw new ECSystemException(ECMessage._ERR_CREATE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (FinderException e) {
				// If no attribute with this ID exists in the store default language, the request
				// fails as a system exception.
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Cannot find attribute of store default language. Attribute ID = " + getAttributeId() + ", Language ID = " + storeDefaultLanguageId + ".");
				throw new ECSystemException(ECMessage._ERR_FINDER_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (NamingException e) {
				throw new ECSystemException(ECMessage._ERR_GENERIC,CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			} catch (RemoteException e) {
				throw new ECSystemException(ECMessage._ERR_REMOTE_EXCEPTION, CLASSNAME, METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
			}

		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);

	}

}
