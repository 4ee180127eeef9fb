package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.accesscontrol.AccessVector;
import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

/**
 * This command implements addAttribute.
 * @see com.ibm.commerce.catalogmanagement.commands.AddAttributeCmdImpl
 * @see com.ibm.commerce.catalogmanagement.commands.AddAttributeCmd
 */
public class AddAttributeCmdImpl
	extends com.ibm.commerce.command.TaskCommandImpl
	implements com.ibm.commerce.catalogmanagement.commands.AddAttributeCmd {
	/**
	  Fully-qualified class name 
  */
	public static final String CLASSNAME =
		"com.ibm.commerce.catalogmanagement.commands.AddAttributeCmdImpl";

	/**
	 *  Attribute ID
	 */
	protected java.lang.Long inAttributeId = null;

	/** 
	 *  Attribute type identifier 
	*/
	protected java.lang.String istrAttrtypeId = null;

	/** 
	 *  Catalog entry identifier 
	*/
	protected java.lang.Long inCatentryId = null;

	/** 
	 *  Description 
	*/
	protected java.lang.String istrDescription = null;

	/** 
	 *  Description 2 
	*/
	protected java.lang.String istrDescription2 = null;

	/** 
	 *  Field 1 
	*/
	protected java.lang.String istrField1 = null;

	/** 
	 *  Language identifier 
	*/
	protected java.lang.Integer inAttrLangId = null;

	/** 
	 *  Name of attribute 
	*/
	protected java.lang.String istrName = null;

	/** 
	 *  Object identifier 
	*/
	protected java.lang.String istrOID = null;

	/** 
	 *  Sequence number 
	*/
	protected java.lang.Double inSequence = null;

	/** 
	 *  Attribute usage 
	*/
	protected java.lang.String istrUsage = null;

	/** 
	Whether to delete existing items for catalog entry
	 When set, the existing items of the catalog entry are deleted before a new attribute is added.  Defaults to true.
	*/
	protected java.lang.Boolean ibDeleteItems = new java.lang.Boolean(true);

	/**
	  Local access bean for the catalog entry that has the attribute 
  */
	protected com.ibm.commerce.catalog.objects.CatalogEntryAccessBean iabCatentry =
		null;

	/**
	  Property values from the request
  */
	protected com.ibm.commerce.datatype.TypedProperty requestProperties = null;

	/**
	 *  Deletes the catalog entry or entries that have a specified parent 
	 *
	*/
	public void deleteCatalogEntryHelperForAttribute(
		java.lang.Long inCatentryIdParam,
		Integer force)
		throws com.ibm.commerce.exception.ECException {
		String methodName = "deleteCatalogEntryHelperForAttribute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		// Precondition: inCatentryIdParam must be non-null, because it is unboxed in the
		// comparison below. force is passed unchanged to each delete command. Only DELETE_COMMIT
		// counts as a real delete in the trace; any other value is traced as marked for deletion.
		com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean readbean =
			null;

		// the default catalog entry ID has no children to delete
		if (inCatentryIdParam.longValue()
			!= ECCatalogConstants.DEFAULT_LONG_ID.longValue()) {
			try {
				readbean = new CatalogEntryRelationAccessBean();
				java.util.Enumeration myReadEnum = null;
				myReadEnum =
					readbean.findByCatalogEntryParentId(inCatentryIdParam);
				// Every child relation of the parent is visited, and each child entry gets its own
				// fresh delete command. The first failure stops the loop, so entries already
				// deleted stay deleted. An empty enumeration deletes nothing and still traces that
				// all items were deleted.
				while (myReadEnum.hasMoreElements()) {
					com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean rdBean =
						(com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean) myReadEnum
							.nextElement();
					// Extract the child catalog entry ID
					java.lang.Long inCatentryId = rdBean.getCatalogEntryIdChildInEJBType();

					try {
						// Use a catalog entry delete task command
						com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmd deleteCmd =
							(com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmd) com.ibm.commerce.command.CommandFactory
								.createCommand(
								"com.ibm.commerce.catalogmanagement.commands.CatalogEntryDeleteCmd",
								getStoreId());
						// The command may come back from a factory cache, so it is reset before
						// the child ID, force flag and context are set.
						deleteCmd.reset();
						deleteCmd.setCatentryId(inCatentryId);
						deleteCmd.setForce(force);
						// Sharing this command's context keeps the child delete under the same
						// user and store as the add.
						deleteCmd.setCommandContext(getCommandContext());
						deleteCmd.execute();
						if (force
							.intValue() == ECCatalogConstants.DELETE_COMMIT.intValue()) {
							// The catalog entry was deleted
							ECTrace.trace(
								ECTraceIdentifiers.COMPONENT_CATALOG,
								CLASSNAME,
								methodName,
								"Catalog Entry deleted. Catalog Entry ID = " + inCatentryId + ".");
						} else {
							// The catalog entry was marked for deletion
							ECTrace.trace(
								ECTraceIdentifiers.COMPONENT_CATALOG,
								CLASSNAME,
								methodName,
								"Catalog Entry marked for deletion. Catalog Entry ID = " + inCatentryId + ".");
						}
					} 
					catch (com.ibm.commerce.exception.ECException ce)
					{
						ECTrace.trace(
							ECTraceIdentifiers.COMPONENT_CATALOG,
							CLASSNAME,
							methodName,
							"Cannot delete catalog entry." );
						// The ECException is rethrown unchanged after tracing, so the caller sees
						// the delete command's own error.
						throw ce;
					}
				}
			} catch (javax.ejb.CreateException e1) {
				// Each EJB or naming failure is wrapped in an ECSystemException that carries the
				// message key for its kind and keeps the cause.
				throw new ECSystemException(
					ECMessage._ERR_CREATE_EXCEPTION,
					CLASSNAME,
					methodName,
					ECMessageHelper.generateMsgParms(e1.toString()),
					e1);
			} catch (javax.ejb.FinderException e1) {
				throw new ECSystemException(
					ECMessage._ERR_FINDER_EXCEPTION,
					CLASSNAME,
					methodName,
					ECMessageHelper.generateMsgParms(e1.toString()),
					e1);
			} catch (javax.naming.NamingException e2) {
				throw new ECSystemException(
					ECMessage._ERR_GENERIC,
					CLASSNAME,
					methodName,
					ECMessageHelper.generateMsgParms(e2.toString()),
					e2);
			} catch (java.rmi.RemoteException e3) {
				throw new ECSystemException(
					ECMessage._ERR_REMOTE_EXCEPTION,
					CLASSNAME,
					methodName,
					ECMessageHelper.generateMsgParms(e3.toString()),
					e3);
			}

			// This is reached only after every child delete has succeeded.
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"All items associated with product " + inCatentryIdParam + " have been deleted.");
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		return;
	}

	/**
	 *   
	 * Gets the language ID.
	 * 
	 * @return inAttrLangId Integer the language ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Language ID
	//------------------------------------------------------------------
	public java.lang.Integer getAttrLangId() {
		return this.inAttrLangId;
	}

	/**
	 *   
	 * Gets the attribute ID.  
	 * 
	 * @return inAttributeId long the attribute ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Attribute ID
	//------------------------------------------------------------------
	public java.lang.Long getAttributeId() {
		return this.inAttributeId;
	}

	/**
	 *   
	 * Gets the Attribute Type ID.  
	 * 
	 * @return inAttrtypeId String the attribute type ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Attribute Type ID
	//------------------------------------------------------------------
	public java.lang.String getAttrtypeId() {
		return this.istrAttrtypeId;
	}

	/**
	 *   
	 * Gets the Catalog Entry (item) identifier.  
	 * 
	 * @return inCatentryId long The catalog entry ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Catalog Entry ID
	//------------------------------------------------------------------
	public java.lang.Long getCatentryId() {
		return this.inCatentryId;
	}

	/**
	 *   
	 * Gets the Description.  
	 * 
	 * @return istrDescription String the attribute description.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Description
	//------------------------------------------------------------------
	public java.lang.String getDescription() {
		return this.istrDescription;
	}

	/**
	 *   
	 * Gets the Description 2.  
	 * 
	 * @return istrDescription String the attribute description 2.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Description 2 for the attribute
	//------------------------------------------------------------------
	public java.lang.String getDescription2() {
		return this.istrDescription2;
	}

	/**
	 *   
	 * Gets the field 1.  
	 * 
	 * @returns istrField1 String holds field1 for the attribute
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Field 1 for the attribute
	//------------------------------------------------------------------
	public java.lang.String getField1() {
		return this.istrField1;
	}

	/**
	 *   
	 * Gets the Attribute Name.  
	 * 
	 * @return istrName String The attribute name.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Name for the Attribute
	//------------------------------------------------------------------
	public java.lang.String getName() {
		return this.istrName;
	}

	/**
	 *   
	 * Gets the OID.  
	 * 
	 * @return inOID String the attribute OID.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the OID for the attribute
	//------------------------------------------------------------------
	public java.lang.String getOID() {
		return this.istrOID;
	}

	/**
	 * Get access vector for the access controlled resource this task command
	 * represents.
	 * 
	 * @exception com.ibm.commerce.exception.ECException
	 * @return Access vector for resource. Returns null when the catalog
	 * entry ID has the default value.
	 */
	//------------------------------------------------------------------
	//This method returns the access vectors
	//------------------------------------------------------------------
	public com.ibm.commerce.accesscontrol.AccessVector getResources()
		throws com.ibm.commerce.exception.ECException {
		String methodName = "getResources";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName);
		Long catEntReferenceNumber = null;
		// getResources runs before performExecute, so this is where the attribute type is
		// upper-cased and a null delete flag is restored to true. Any code path that skips
		// getResources also skips that normalisation. In that case a null flag would make the
		// unboxing check in performExecute throw NullPointerException.
		preSetParameters();

		try {
			// finds the catalog entry given the catalog entry ID
			iabCatentry = new CatalogEntryAccessBean();
			// A null catalog entry ID throws NullPointerException here, before any lookup is
			// attempted.
			iabCatentry.setInitKey_catalogEntryReferenceNumber(
				getCatentryId().toString());
			// The catalog entry must exist. A FinderException becomes a system exception, not a
			// null result.
			iabCatentry.getEJBRef();
			catEntReferenceNumber =
				iabCatentry.getCatalogEntryReferenceNumberInEJBType();

		} catch (javax.ejb.CreateException ce) {
			// can't create the access bean
			throw new ECSystemException(
				ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(ce.toString()),
				ce);
		} catch (javax.ejb.FinderException fe) {
			// catalog entry not found
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"Catalog Entry not found." + "  Catalog Entry ID = " + getCatentryId() + ".");
			throw new ECSystemException(
				ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(fe.toString()),
				fe);
		} catch (javax.naming.NamingException e) {
			// naming exception thrown
			throw new ECSystemException(
				ECMessage._ERR_GENERIC,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e.toString()),
				e);
		} catch (java.rmi.RemoteException e) {
			throw new ECSystemException(
				ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e.toString()),
				e);
		}
		// Entry was traced at level 4 but exit is traced at level 1, so the two trace lines pair
		// up only when both levels are enabled.
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		// no exception so return the access vector unless catalog entry ID has empty value        	
		if ((catEntReferenceNumber
			.longValue()
			== ECCatalogConstants.DEFAULT_LONG_ID.longValue())) {
			// Returning null leaves the default catalog entry ID without a resource to check
			// access against. Any other existing entry is protected through its own access bean.
			return null;
		}
		return new AccessVector(iabCatentry);
	}

	/**
	 *
	 * Gets the Sequence number.  
	 * 
	 * @return inSequence Double the sequence number.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Seq Number for the Attribute
	//------------------------------------------------------------------
	public java.lang.Double getSequence() {
		return this.inSequence;
	}

	/**
	 *   
	 * Gets the Usage.  
	 * 
	 * @return istrUsage String the Attribute's usage.
	 *
	 */
	//------------------------------------------------------------------
	//This method returns the Usage for the Attribute
	//------------------------------------------------------------------
	public java.lang.String getUsage() {
		return this.istrUsage;
	}

	/**
	 *
	 * Performs command-specific processing.
	 * @exception com.ibm.commerce.exception.ECException
	 *
	 */
	//------------------------------------------------------------------
	//This method performs all the processing for this command
	//------------------------------------------------------------------
	public void performExecute() throws com.ibm.commerce.exception.ECException {
		String methodName = "performExecute";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		// Default execute processing
		super.performExecute();

		// Use an accessbean
		try {

			com.ibm.commerce.catalog.objects.AttributeAccessBean inAttAccBean =
				null;

			// The no-ID branch builds the attribute from catalog entry, language, name and type,
			// and then reads back its generated ID. The other branch binds to the given attribute
			// ID. Either way the optional fields are applied to this bean afterwards, and then
			// written together by commitCopyHelper.
			inAttAccBean = new AttributeAccessBean();

			// if no attribute ID is passed
			if (getAttributeId() == null) {
				// adds attribute
				// if delete existing items
				if (ibDeleteItems) {
					// delete items
					// deletes the catalog entry
					deleteCatalogEntryHelperForAttribute(
						getCatentryId(),
						ECCatalogConstants.DELETE_COMMIT);
				}
				// Any child entries are deleted with DELETE_COMMIT before the new attribute row is
				// created. If the delete fails, its ECException propagates and no attribute is
				// created.
				inAttAccBean =
					new com.ibm.commerce.catalog.objects.AttributeAccessBean(
						getCatentryId(),
						getAttrLangId(),
						getName(),
						getAttrtypeId());
				// set the attribute ID
				setAttributeId(
					inAttAccBean.getAttributeReferenceNumberInEJBType());
			} else {
				// if attribute ID is passed
				inAttAccBean =
					new com
						.ibm
						.commerce
						.catalog
						.objects
						.AttributeAccessBean(
						getAttributeId(),
						getAttrtypeId(),
						getAttrLangId(),
						getCatentryId(),
						getName());
			}

			// if no sequence number sent in 
			if (getSequence() == null) {
				//increment max sequence number for catentry and langid and set default sequence                                       
				setSequence(
					new Double(
						1
							+ inAttAccBean
								.getMaxSequenceForCatEntryAndLanguage(
								getCatentryId(),
								getAttrLangId())
								.doubleValue()));
			}

			// The sequence has already been resolved at this point. When the caller gave none, it
			// is one more than the current maximum for this catalog entry and language. For
			// example, a maximum of 3.0 gives 4.0. The maximum is looked up before this
			// attribute's sequence is set.
			inAttAccBean.setSequenceNumber(getSequence());
			inAttAccBean.setDescription(getDescription());
			inAttAccBean.setDescription2(getDescription2());
			inAttAccBean.setField1(getField1());
			inAttAccBean.setOID(getOID());
			inAttAccBean.setUsage(getUsage());
			// Nothing set on the access bean is persisted until this call. Any setter added after
			// it is lost.
			inAttAccBean.commitCopyHelper();

			// set attribute ID for return
			setAttributeId(
				inAttAccBean.getAttributeReferenceNumberInEJBType());

			// Trace successful add
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"Attribute created." + " Attribute ID = " + getAttributeId() + ", Language ID = " + getAttrLangId()+ ", Attribute Type = " + getAttrtypeId() + ".");
		} catch (javax.ejb.DuplicateKeyException dke) {

			// issue duplicate key message
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"Error. Duplicate Key. Attribute." + " Catalog Entry ID = " + getCatentryId() + ", Language ID = " + getAttrLangId() + ", Attribute Type = " + getAttrtypeId() + ", Name = " + getName() + ".");
			// A DuplicateKeyException reaches here when the catalog entry, language, type and name
			// combination already exists. It is reported as a system error rather than an
			// application error.
			throw new com.ibm.commerce.exception.ECSystemException(
				ECMessage._ERR_DUPLICATE_RECORD,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(dke.toString()),
				dke);
		} catch (java.sql.SQLException sqle) {
			// issue sql exception error message
			ECTrace.trace(
				ECTraceIdentifiers.COMPONENT_CATALOG,
				CLASSNAME,
				methodName,
				"Error. Cannot find maximum sequence number for Attribute."
					+ "  Catalog Entry ID = " + getCatentryId() + ", Language ID = " + getAttrLangId() + ".");
			// An SQLException can only come from the maximum-sequence lookup, which is why the
			// trace wording names the sequence.
			throw new com.ibm.commerce.exception.ECSystemException(
				ECMessage._ERR_SQL_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(sqle.toString()),
				sqle);
		} catch (javax.ejb.CreateException e1) {
			throw new ECSystemException(
				ECMessage._ERR_CREATE_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e1.toString()),
				e1);
		} catch (javax.ejb.FinderException e1) {
			throw new ECSystemException(
				ECMessage._ERR_FINDER_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e1.toString()),
				e1);
		} catch (javax.naming.NamingException e2) {
			throw new ECSystemException(
				ECMessage._ERR_GENERIC,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e2.toString()),
				e2);
		} catch (java.rmi.RemoteException e3) {
			throw new ECSystemException(
				ECMessage._ERR_REMOTE_EXCEPTION,
				CLASSNAME,
				methodName,
				ECMessageHelper.generateMsgParms(e3.toString()),
				e3);
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

	}

	/**
	 *
	 * Performs command-specific preprocessing.
	 * @exception com.ibm.commerce.exception.ECException
	 *
	 */
	//------------------------------------------------------------------
	//This method performs any preprocessing for this command
	//------------------------------------------------------------------
	private void preSetParameters() throws com.ibm.commerce.exception.ECException 
	{
		String methodName = "preSetParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
		
		// Upper-casing makes the type ID match regardless of the case the caller supplied.
		if (istrAttrtypeId != null)
			istrAttrtypeId = istrAttrtypeId.toUpperCase();

		// A caller may pass null through setDeleteItems. This restores the documented default of
		// true.
		if (ibDeleteItems == null)
			ibDeleteItems = new java.lang.Boolean(true);
			
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}

	/**
	 *   
	 * Prepares this task command for reuse as if it were
	 * just instantiated.  This method is called after a command is executed
	 * and after caching a task command.
	 *
	 */
	//------------------------------------------------------------------
	//This method allows a command to be reused 
	//------------------------------------------------------------------
	public void reset() {
		// Every input and cached field goes back to its initial value, including the default
		// delete flag of true. Otherwise a pooled command would carry the previous request's
		// attribute ID or sequence. A stale attribute ID would also send the next run down the
		// update-style constructor. requestProperties is not cleared here.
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
		iabCatentry = null;
		ibDeleteItems = new java.lang.Boolean(true);
	}

	/**
	 *   
	 * Assigns the language ID.  
	 * 
	 * @param inAttrLangId Integer the language ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method sets the Language ID
	//------------------------------------------------------------------
	public void setAttrLangId(java.lang.Integer inAttrLangId) {
		this.inAttrLangId = inAttrLangId;
	}

	/**
	 *   
	 * Assigns the attribute ID.  
	 * 
	 * @param inAttributeId long the attribute ID.
	 *
	 */
	//------------------------------------------------------------------
	//This method sets the Attribute ID
	//------------------------------------------------------------------
	public void setAttributeId(java.lang.Long inAttributeId) {
		this.inAttributeId = inAttributeId;
	}

	/**
	 *   
	 * assigns the Attribute Type ID.  
	 * 
	 * @param istrAttrtypeId String the attribute type identifier.
	 *
	 */
	//------------------------------------------------------------------
	//This method sets the Attribute Type ID
	//------------------------------------------------------------------
	public void setAttrtypeId(java.lang.String istrAttrtypeId) {
		this.istrAttrtypeId = istrAttrtypeId;
	}

	/**
	 *   
	 * Assigns the Catalog Entry ID.  
	 * 
	 * @param  inCatentryId  a Long representing the Catalog Entry ID.
	 *
	 */
	//------------------------------------------------------------------
	//assigns the catalog entry ID
	//------------------------------------------------------------------
	public void setCatentryId(java.lang.Long inCatentryId) {
		this.inCatentryId = inCatentryId;
	}

	/**
	 *   
	 * Assigns whether to delete existing items for the catalog entry. 
	 * 
	 * @param ibDeleteItems Boolean to determine whether existing items will be deleted.
	 *
	 */
	//------------------------------------------------------------------
	//assigning delete items flag 
	//------------------------------------------------------------------
	public void setDeleteItems(java.lang.Boolean ibDeleteItems) {
		// Null is accepted and later treated as true by preSetParameters.
		this.ibDeleteItems = ibDeleteItems;
	}

	/**
	 *   
	 * Assigns the Description.  
	 * 
	 * @param istrDescription String the attribute description.
	 *
	 */
	//------------------------------------------------------------------
	//This method sets the Description 
	//------------------------------------------------------------------
	public void setDescription(java.lang.String istrDescription) {
		this.istrDescription = istrDescription;
	}

	/**
	 *   
	 * Assigns the Description 2.  
	 * 
	 * @param istrDescription2 String the attribute description 2.
	 *
	 */
	//------------------------------------------------------------------
	//This method sets the Description 2
	//------------------------------------------------------------------
	public void setDescription2(java.lang.String istrDescription2) {
		this.istrDescription2 = istrDescription2;
	}

	/**
	 *   
	 * assigns field1.  
	 * 
	 * @param field1 String the field 1 attribute.
	 *
	 */
	//------------------------------------------------------------------
	//This method assigns the Field 1
	//------------------------------------------------------------------
	public void setField1(java.lang.String field1) {
		istrField1 = field1;
	}

	/**
	 *   
	 * Assigns the Name.  
	 * 
	 * @param istrName String the attribute name.
	 *
	 */
	//------------------------------------------------------------------
	//To set the name for the Attribute
	//------------------------------------------------------------------
	public void setName(java.lang.String istrName) {
		this.istrName = istrName;
	}

	/**
	 *   
	 * Assigns the OID.  
	 * 
	 * @param istrOID String the attribute OID.
	 *
	 */
	//------------------------------------------------------------------
	//To set the OID for the Attribute
	//------------------------------------------------------------------
	public void setOID(java.lang.String istrOID) {
		this.istrOID = istrOID;
	}

	/**
	 *   
	 * Assigns property values.
	 * 
	 * @param  requestProperties property values from request.
	 * @exception com.ibm.commerce.exception.ECApplicationException
	 *
	 */
	//---------------------------------------------------------------------
	// Sets the properties of this object.
	//---------------------------------------------------------------------
	public void setRequestProperties(com.ibm.commerce.datatype.TypedProperty requestProperties) throws com.ibm.commerce.exception.ECApplicationException {
		// The properties are only stored; none of the attribute fields are filled from them here.
		this.requestProperties = requestProperties;
	}

	/**
	 *   
	 * Assigns the Sequence number.  
	 * 
	 * @param inSequence Double the sequence number.
	 *
	 */
	//------------------------------------------------------------------
	//To set the Sequence number for the Attribute
	//------------------------------------------------------------------
	public void setSequence(java.lang.Double inSequence) {
		// Leaving this null makes performExecute assign the next sequence after the current
		// maximum.
		this.inSequence = inSequence;
	}

	/**
	 *   
	 * Assigns the Usage.  
	 * 
	 * @param istrUsage String The Attribute's usage.
	 *
	 */
	//------------------------------------------------------------------
	//To set the Usage for the Attribute
	//------------------------------------------------------------------
	public void setUsage(java.lang.String istrUsage) {
		this.istrUsage = istrUsage;
	}

	/**
	 *   
	 * Validates the command parameter values.
	 * 
	 * @exception com.ibm.commerce.exception.ECException
	 *
	 */
	//------------------------------------------------------------------
	//To validate the parameters
	//------------------------------------------------------------------
	public void validateParameters()
		throws com.ibm.commerce.exception.ECException {
		String methodName = "validateParameters";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);

		// No checks of its own are made; for example, a missing catalog entry ID shows up only
		// later, as an exception from getResources.
		super.validateParameters();

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, methodName);
	}
}
