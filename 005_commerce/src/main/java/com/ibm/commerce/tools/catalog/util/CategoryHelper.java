package com.ibm.commerce.tools.catalog.util;

import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.CatalogCatalogGroupRelationAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupCatalogEntryRelationAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupProductSetRelAccessBean;
import com.ibm.commerce.catalog.objects.CatalogGroupRelationAccessBean;
import com.ibm.commerce.catalogmanagement.commands.CatGroupRelAddCmd;
import com.ibm.commerce.catalogmanagement.commands.CatGroupRelDeleteCmd;
import com.ibm.commerce.catalogmanagement.commands.CatalogGroupAddCmd;
import com.ibm.commerce.catalogmanagement.commands.CatalogGroupDeleteCmd;
import com.ibm.commerce.catalogmanagement.commands.CatalogGroupUpdateCmd;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommand;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.productset.commands.ProductSetPolicyAddCmd;
import com.ibm.commerce.productset.commands.ProductSetPolicyDeleteCmd;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.catalog.helpers.CategorySearchAccessBean;
import com.ibm.commerce.tools.catalog.helpers.CategorySearchParameters;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * Holds the field values of one catalog group between calls and turns them into catalog management
 * commands. State stays in the fields after each call, so call reset() before reusing an instance
 * for another category.
 */
public class CategoryHelper
{
    private final static String COPYRIGHT =
    "(c) Copyright Example Vendor 2000,2001";

	private Long	 	    inCatgroupId = null;


	private Integer         inDescLanguage = null;
	private String          istrLongdescription = null;
	private String          istrName = null;


	private Long			inCatalogId = null;
	private Long			inCatgroupIdParent = null;
	
	private boolean			ibContract = false;
	private boolean			ibUpdateParentCategory = false;

	private CommandContext	m_cmdContext;


  /**
	* Constructs a new instance of this Object.
	*/
	public CategoryHelper()
	{
	}



  /**
	* Adds the catalog relation information in the database.
	* @param catalogId Long The catalog id.
	* @param catgroupId Long The catgroup id which is added to the catalog.
	* @exception com.ibm.commerce.exception.ECApplicationException
	*/
	private void addCatalogCatalogGroupRelation(Long catalogId, Long catgroupId)
	throws com.ibm.commerce.exception.ECApplicationException
	{
		try
		{
			// Creating the access bean inserts the relation row. Any failure is rethrown as an
			// ECApplicationException without the cause.
			CatalogCatalogGroupRelationAccessBean abCCGR = new CatalogCatalogGroupRelationAccessBean(catgroupId, catalogId);
			abCCGR.commitCopyHelper();
		}
		catch (Exception e)
		{
			throw new ECApplicationException();
		}
	}



  /**
	* Adds the catalog group information into database and stores the new catalog group ID.
	*/
	public synchronized void addCategory(CommandContext m_cmdContext)
	throws ECException, CreateException, FinderException, RemoveException, NamingException, RemoteException, CatalogToolException
	{
		final String methodName="addCategory";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "addCategory");

		// Stored because the private helpers read m_cmdContext to create their commands.
		this.m_cmdContext = m_cmdContext;

		// Check for duplicated catalog group name under the same catalog subtree.
		Integer langId = this.m_cmdContext.getLanguageId();


		if (isDuplicatedName(getCatalogId(), getCatgroupId(), langId, getName()) == true)
		{
			throw new CatalogToolException("msgDuplicatedCategoryName");
		}

		// Set published flag of the category to true.
		setPublished(new Integer(1));

		ControllerCommand cmdCatalogGroupAdd =
		null;
		cmdCatalogGroupAdd = (CatalogGroupAddCmd)
		CommandFactory.createCommand
		("com.ibm.commerce.catalogmanagement.commands.CatalogGroupAddCmd",
		m_cmdContext.getStoreId());
		cmdCatalogGroupAdd.setCommandContext(m_cmdContext);


		// Set parameter values in the controller command.
				((CatalogGroupAddCmd) cmdCatalogGroupAdd).setField1(getField1());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setField2(getField2());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setIdentifier(getIdentifier());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setMarkfordelete(getMarkfordelete());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setDisplay(getDisplay());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setFullimage(getFullimage());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setDescLanguage(getDescLanguage());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setLongdescription(getLongdescription());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setName(getName());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setPublished(getPublished());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setShortdescription(getShortdescription());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setThumbnail(getThumbnail());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setCatalogId(getCatalogId());
		((CatalogGroupAddCmd) cmdCatalogGroupAdd).setCatgroupIdParent(getCatgroupIdParent());


		cmdCatalogGroupAdd.execute();

		// Set catgroupId;
		Long primaryKey = (Long)
		cmdCatalogGroupAdd.getResponseProperties().get("catgroupId");
		// The new ID from the add command is stored so that the relation and policy steps below
		// refer to the new category.
		setCatgroupId(primaryKey);


		// Create a catalog group catalog relationship as well
		if (getCatgroupIdParent() == null)
			addCatalogCatalogGroupRelation(getCatalogId(), getCatgroupId());

		// Create a productSetPolicy if the category is for contract use.
		if (getForContract() == true)
		addProductSetPolicy(getCatalogId(), getCatgroupId());

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "addCategory");
		return;
	}


	private void addProductSetPolicy(Long catalogId, Long catgroupId)
	throws ECException
	{
		ControllerCommand productSetPolicyAdd =
		null;
		productSetPolicyAdd = (ProductSetPolicyAddCmd)
		CommandFactory.createCommand
		("com.ibm.commerce.productset.commands.ProductSetPolicyAddCmd",
		m_cmdContext.getStoreId());
		productSetPolicyAdd.setCommandContext(m_cmdContext);


		((ProductSetPolicyAddCmd) productSetPolicyAdd).setCatalogId(catalogId);
		((ProductSetPolicyAddCmd) productSetPolicyAdd).setCatGroupId(catgroupId);


		productSetPolicyAdd.execute();

	}


  /**
	* Deletes the catalog relation information in the database.
	* @param catalogId Long The catalog id.
	* @param catgroupId Long The catgroup id which is removed from the catalog.
	* @exception com.ibm.commerce.exception.ECApplicationException
	*/
	private void deleteCatalogCatalogGroupRelation(Long catalogId, Long catgroupId)
	throws com.ibm.commerce.exception.ECApplicationException
	{
		try
		{
			CatalogCatalogGroupRelationAccessBean catalogCatalogGroupRelationBean = new CatalogCatalogGroupRelationAccessBean();
			catalogCatalogGroupRelationBean.setInitKey_catalogReferenceNumber(catalogId.toString());
			catalogCatalogGroupRelationBean.setInitKey_catalogGroupReferenceNumber(catgroupId.toString());
			// Any failure, including a missing row, becomes an ECApplicationException without the
			// cause.
			catalogCatalogGroupRelationBean.getEJBRef().remove();
		}
		catch (Exception e)
		{
			throw new ECApplicationException();
		}
	}



  /**
	* Deletes the catalog group information from database.
	* @param catalogId Long The catalog id.
	* @param catgroupId Long The catgroup id to delete.
	* @param m_cmdContext The command context.
	*/
	public synchronized void deleteCategory(Long catalogId, Long catgroupId, CommandContext m_cmdContext)
	throws ECException, CreateException, FinderException, RemoveException, NamingException, RemoteException, CatalogToolException
	{
		final String methodName="deleteCategory";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "deleteCategory");

		this.inCatalogId = catalogId;
		this.inCatgroupId = catgroupId;
		this.m_cmdContext = m_cmdContext;


		// Check that, if sub category exist.
		if (hasSubCategories(getCatalogId(), getCatgroupId()) == true)
			throw new CatalogToolException("msgDeleteCategoryWithSubCategory");

		// Check that, if have related catalog entries.
		if (hasRelatedCatentries(getCatgroupId()) == true)
			throw new CatalogToolException("msgDeleteCategoryWithProduct");

		// Get product set policy before deleting.
		Vector productSetPolicyIDs = getProductSetPolicy(getCatalogId(), getCatgroupId());

		ControllerCommand cmdCatalogGroupDelete =
		null;
		cmdCatalogGroupDelete = (CatalogGroupDeleteCmd)
		CommandFactory.createCommand
		("com.ibm.commerce.catalogmanagement.commands.CatalogGroupDeleteCmd",
		m_cmdContext.getStoreId());
		cmdCatalogGroupDelete.setCommandContext(m_cmdContext);


		((CatalogGroupDeleteCmd) cmdCatalogGroupDelete).setCatgroupId(getCatgroupId());
		((CatalogGroupDeleteCmd) cmdCatalogGroupDelete).setForce(new Integer(1));

		cmdCatalogGroupDelete.execute();

		// Delete product set policy after deleting.
		deleteProductSetPolicy(productSetPolicyIDs);

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "deleteCategory");
		return;
	}



	/**
	 * Removes every product set policy that links this category to this catalog. Failures are
	 * ignored, so the caller always continues.
	 */
	private void deleteProductSetPolicy(Long catalogId, Long catgroupId)
	{
		try
		{
			Vector productSetPolicyIDs = new Vector();

			CatalogGroupProductSetRelAccessBean catalogGroupProductSetRelBean = new CatalogGroupProductSetRelAccessBean();
			for (Enumeration e = catalogGroupProductSetRelBean.findByCatGroupId(catgroupId); e.hasMoreElements();)
			{
				catalogGroupProductSetRelBean = (CatalogGroupProductSetRelAccessBean) e.nextElement();

				if (catalogId.compareTo(catalogGroupProductSetRelBean.getCatalogIdInEJBType()) == 0)
				{
					productSetPolicyIDs.addElement(catalogGroupProductSetRelBean.getProductSetIdInEJBType());
				}
			}

			deleteProductSetPolicy(productSetPolicyIDs);

		}

		catch (Exception e)
		{
		}

	}


	/**
	 * Runs one delete command per ID, in list order. The first failure stops the remaining deletes
	 * without reporting an error.
	 */
	private void deleteProductSetPolicy(Vector productSetPolicyIDs)
	{
		try
		{

			for (int i = 0; i < productSetPolicyIDs.size(); i++)
			{

				ControllerCommand productSetPolicyDelete =
				null;
				productSetPolicyDelete = (ProductSetPolicyDeleteCmd)
				CommandFactory.createCommand
				("com.ibm.commerce.productset.commands.ProductSetPolicyDeleteCmd",
				m_cmdContext.getStoreId());
				// use command context of controller command
				productSetPolicyDelete.setCommandContext(m_cmdContext);

				((ProductSetPolicyDeleteCmd) productSetPolicyDelete).setProductSetId((Integer)
				productSetPolicyIDs.elementAt(i));

				productSetPolicyDelete.execute();
			}

		}

		catch (Exception e)
		{
		}

	}


	// get/set methods
	public Long getCatalogId() {
	    return inCatalogId;
    }
	public Long getCatgroupId() {
	    return inCatgroupId;
    }
	public Long getCatgroupIdParent() {
        return inCatgroupIdParent;
	}

	public CommandContext getCommandContext() {
    return m_cmdContext;
  }

	private Integer getDescLanguage() {

    return inDescLanguage;
  }


	private String getLongdescription() {

    return istrLongdescription;
  }
  
  private String getName() {
		return istrName;
  }


	private boolean getForContract(){
		return ibContract;
	}


	/**
	 * Returns only the product set IDs whose relation belongs to catalogId. A lookup failure
	 * returns the IDs gathered so far, possibly an empty list.
	 */
	private Vector getProductSetPolicy(Long catalogId, Long catgroupId){
		Vector productSetPolicyIDs = new Vector();

		try
		{
			CatalogGroupProductSetRelAccessBean catalogGroupProductSetRelBean = new CatalogGroupProductSetRelAccessBean();
			for (Enumeration e = catalogGroupProductSetRelBean.findByCatGroupId(catgroupId); e.hasMoreElements();)
			{
				catalogGroupProductSetRelBean = (CatalogGroupProductSetRelAccessBean) e.nextElement();

				if (catalogId.compareTo(catalogGroupProductSetRelBean.getCatalogIdInEJBType()) == 0)
				{
					productSetPolicyIDs.addElement(catalogGroupProductSetRelBean.getProductSetIdInEJBType());
				}
			}
		}
		catch (Exception e)
		{
		}

		return productSetPolicyIDs;

	}


	/**
	 * Walks up the parent relations that belong to catalogId and returns true if the candidate is
	 * any ancestor of the child, not only its direct parent. With C under B and B under A,
	 * isChildCategoryOf(C, A, cat) is true after one recursive step. Any lookup failure yields
	 * false.
	 */
	private boolean isChildCategoryOf(Long child_catgroupId, Long candidate_parent_catgroupId, Long catalogId)
	{
		long basic_catalogId = catalogId.longValue();

		long basic_catgroupId_parent = candidate_parent_catgroupId.longValue();

		try
		{
			CatalogGroupRelationAccessBean catgroupRelation = new CatalogGroupRelationAccessBean();
			Enumeration e = catgroupRelation.findByCatalogGroupChildId(child_catgroupId);


			while (e.hasMoreElements())
			{
				catgroupRelation = (CatalogGroupRelationAccessBean) e.nextElement();

				if (catgroupRelation.getCatalogIdInEJBType().longValue() == basic_catalogId)
				{
					// Get parent category id.
					Long parent_catgroupId = catgroupRelation.getCatalogGroupIdParentInEJBType();

					// The direct parent is the candidate.
					if (parent_catgroupId.longValue() == basic_catgroupId_parent)
					{
						return true;
					}
					else
					{
						// Otherwise check the ancestors of this parent.
						if (isChildCategoryOf(parent_catgroupId, candidate_parent_catgroupId, catalogId) == true)
						{
							return true;
						}
					}
				}
			}

			return false;
		}

		catch (Exception ex)
		{
			return false;
		}

	}



  /**
   * Determines if the given catalog groupId has any products assigned to it.
   */
	private boolean hasRelatedCatentries(Long catgroupId)
	{
		boolean bResult = false;

		try
		{
			CatalogGroupCatalogEntryRelationAccessBean catalogGroupCatalogEntryAccessBean = new CatalogGroupCatalogEntryRelationAccessBean();
			// The loop ends as soon as one entry is found that is not marked for delete. Entries
			// with a null flag or the MARKFORDELETE value do not block deletion.
			for (Enumeration enumeration = catalogGroupCatalogEntryAccessBean.findByCatalogGroupId(catgroupId); enumeration.hasMoreElements()&bResult==false;)
			{
				catalogGroupCatalogEntryAccessBean = (CatalogGroupCatalogEntryRelationAccessBean) enumeration.nextElement();

				CatalogEntryAccessBean catalogEntryAccessBean = null;
				catalogGroupCatalogEntryAccessBean.getEJBRef();
				catalogEntryAccessBean = new CatalogEntryAccessBean();
				catalogEntryAccessBean.setInitKey_catalogEntryReferenceNumber(catalogGroupCatalogEntryAccessBean.getCatalogEntryId());
				catalogEntryAccessBean.getEJBRef();

				// Determine if the catalog entry has been marked for delete.
				if (catalogEntryAccessBean.getMarkForDeleteInEJBType() != null && catalogEntryAccessBean.getMarkForDeleteInEJBType().intValue() != ECCatalogConstants.MARKFORDELETE.intValue())
				{
					// If a catalog entry is not marked for delete, set bResult to true.
					bResult = true;
				}
			}
		}

		catch (Exception e)
		{
		  String msg = "Cannot verify catalog group has related catalog entries.  Catalog Group ID = "+catgroupId+".";
		  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(),"hasRelatedCatentries",msg);
			// Cannot verify CatalogGroupCatalogEntryAccessBean
		}

		return bResult;
	}



  /**
   * Determines if the given catalog groupId has any sub categories assigned to it.
   */
	private boolean hasSubCategories(Long catalogId, Long catgroupId)
	{
		boolean bResult = false;

		try
		{
			CatalogGroupAccessBean catalogGroupAccessBean = new CatalogGroupAccessBean();
			// Only whether at least one child exists matters. A lookup failure returns false.
			for (Enumeration enumeration = catalogGroupAccessBean.findByParentGroupId(catalogId, catgroupId); enumeration.hasMoreElements();)
			{
				bResult = true;
				break;
			}
		}

		catch (Exception e)
		{
			// Cannot verify sub category existance.
		}

		return bResult;
	}




  /**
	* Checks if another catalog group in the catalog already uses the given name.
	* @param catalogId Long.
	* @param catgroupId Long.
	* @param language_id Integer.
	* @param strName String, catalog group name.
	* @return boolean: True if found duplicated name; False if not found duplicated names.
  */
	private boolean isDuplicatedName(Long catalogId, Long catgroupId, Integer language_id, String strName)
	{
		boolean bDuplicatedName = false;

		try
		{
			Vector allCatgroupIds = new Vector();
			for (Enumeration enumeration = new CatalogGroupAccessBean().findByCatalogId(catalogId); enumeration.hasMoreElements();)
			{
				CatalogGroupAccessBean catalogGroupAccessBean = (CatalogGroupAccessBean) enumeration.nextElement();
				allCatgroupIds.addElement(catalogGroupAccessBean.getCatalogGroupReferenceNumberInEJBType());
			}

			// Search categories with a similar name to find a duplicate
			strName = strName.trim();

			CategorySearchAccessBean category = new CategorySearchAccessBean();
			CategorySearchParameters input = new CategorySearchParameters();
			input.setLangId(language_id);
			input.setName(strName);
			// The like-search only finds candidates. A duplicate is decided by an exact,
			// case-insensitive match after trimming, so "Shoes " matches "shoes".
			input.setNameLike(new Boolean(true));
			Vector ids = category.findDistinctCategory(input);

			// The loop ends after the first duplicate. An exception on one candidate skips only
			// that candidate.
			for (int i = 0; i <= ids.size() - 1 & bDuplicatedName == false; i++)
			{
				try
				{
					Long otherCatgroupId = (Long) ids.elementAt(i);

					// If not create case, the current catgroup will be found
					if (catgroupId == null || !catgroupId.equals(otherCatgroupId))
					{
						CatalogGroupDescriptionAccessBean otherCatalogGroupDescription = new CatalogGroupDescriptionAccessBean();
						otherCatalogGroupDescription.setInitKey_catalogGroupReferenceNumber(otherCatgroupId.toString());
						otherCatalogGroupDescription.setInitKey_language_id(language_id.toString());
						otherCatalogGroupDescription.refreshCopyHelper();
						String strOtherCatgroupName = otherCatalogGroupDescription.getName().trim();

						// Set flag if find duplicated name
						if (strName.equalsIgnoreCase(strOtherCatgroupName))
						{
							// The candidate is not among this catalog's groups from
							// findByCatalogId, so its parent relations are checked for membership
							// in this catalog.
							if (!allCatgroupIds.contains(otherCatgroupId))
							{
								// Look for this id among the category relations of the catalog
								CatalogGroupRelationAccessBean acAllCategoriesForCatalog = new CatalogGroupRelationAccessBean();
								for (Enumeration enum1 = acAllCategoriesForCatalog.findByCatalogGroupChildId(otherCatgroupId); enum1.hasMoreElements();)
								{
									if (catalogId.equals(((CatalogGroupRelationAccessBean) enum1.nextElement()).getCatalogIdInEJBType()))
									{
										// The name is already used in this catalog
										bDuplicatedName = true;
									}
								}

							}
							else
							{
								// A category of this catalog already uses the same name
								bDuplicatedName = true;
							}

							if (bDuplicatedName == true)
							{
								// Found duplicated name, no need for further processing
								break;
							}
						}
					}
				}
				catch (Exception e2)
				{
				}
			}
		}
		catch (Exception e1)
		{
		}

		return bDuplicatedName;
	}



  /**
	* Check if the given catalog and catgroup have top-level relationship.
	*/
	private boolean isTopLevelCategory(Long catalogId, Long catgroupId)
	{
		boolean is_toplevel = false;

		try
		{
			CatalogCatalogGroupRelationAccessBean catalogCatalogGroupRelationBean = new CatalogCatalogGroupRelationAccessBean();
			catalogCatalogGroupRelationBean.setInitKey_catalogReferenceNumber(catalogId.toString());
      catalogCatalogGroupRelationBean.setInitKey_catalogGroupReferenceNumber(catgroupId.toString());
			catalogCatalogGroupRelationBean.getEJBRef();
			is_toplevel = true;

		}

		catch (Exception e)
		{
		}

		return is_toplevel;
	}


	private boolean isValidCategoryRelationship(Long catgroupId, Long catgroupIdParent, Long catalogId)
	throws ECException
	{
		// catalogId and catgroupId can not be null.
		// catgroupIdParent may be null, which means the category is a top level category
		if ((catalogId == null) || (catgroupId == null))
		{
			return false;
		}

		// A null parent means the category becomes top level, so no circle check is needed.
		if (catgroupIdParent == null)
			return true;

		// Check for catalog circle.
		if (catalogId == catgroupIdParent)
		{
			return false;
		}

		// Check for category circular reference
		if (isChildCategoryOf(catgroupIdParent, catgroupId, catalogId) == true)
		{
			return false;
		}

		return true;
	}


    /**
     * Clears every field, including the command context, so the next operation has to pass a new
     * one.
     */
    public void reset() {
        inCatgroupId = null;
        istrField1 = null;
        istrField2 = null;
        istrIdentifier = null;
        inMarkfordelete = null;
        istrDisplay = null;
        istrFullimage = null;
        inDescLanguage = null;
        istrLongdescription = null;
        istrName = null;
        inPublished = null;
        istrShortdescription = null;
        istrThumbnail = null;
        inCatalogId = null;
        inCatgroupIdParent = null;
        ibContract = false;
        ibUpdateParentCategory = false;
        m_cmdContext = null;
    }

	//---- CatalogGroup Members information.   ----//
    private String          istrField1 = null;
    private String          istrField2 = null;
    private String          istrIdentifier = null;
    private Integer         inMarkfordelete = null;
    private String          istrDisplay = null;
    private String          istrFullimage = null;

    private Integer         inPublished = null;
    private String          istrShortdescription = null;
    private String          istrThumbnail = null;


    // Command Accessors.

    public void setCatalogId(Long value) {
        inCatalogId = value;
    }

    public void setCatgroupId(Long value) {
        inCatgroupId = value;
    }

    public void setCatgroupIdParent(Long value) {
        inCatgroupIdParent = value;
    }

    /**
     * A null value falls back to the language of the stored command context. The context must be
     * set first; if it cannot be read, this throws ECSystemException.
     */
    public void setDescLanguage(Integer value) throws ECException {
		final String methodName="setDescLanguage";
        if (value == null) {
			try
			{
				inDescLanguage = getCommandContext().getLanguageId();
			}
			catch (Exception e)
			{
				String msg = "Unable to set a Language Id.";

				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(),"setDescLanguage",msg);

				throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID,
                                    getClass().getName(),"setDescLanguage",e);
			}
        } else {
            inDescLanguage = value;
        }

			String msg = "Catalog Group Description Language Id is set to "+inDescLanguage+".";
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(),"setDescLanguage",msg);
    }

    public void setDisplay(String value) {
        istrDisplay = value;
    }

    public void setField1(String value) {
        istrField1 = value;
    }

    public void setField2(String value) {
        istrField2 = value;
    }
    
    
	public void setForContract(boolean value)
	{
		ibContract = value;
	}


    public void setFullimage(String value) {
        istrFullimage = value;
    }

    public void setIdentifier(String value) {
        istrIdentifier = value;
    }

    public void setLongdescription(String value) {
        istrLongdescription = value;
    }

    public void setMarkfordelete(Integer value) {
        inMarkfordelete = value;
    }

    public void setName(String value) {
        istrName = value;
    }

    public void setPublished(Integer value) {
        inPublished = value;
    }

    public void setShortdescription(String value) {
        istrShortdescription = value;
    }

    public void setThumbnail(String value) {
        istrThumbnail = value;
    }

	public void setUpdateParentCategory(boolean value)
	{
		ibUpdateParentCategory = value;
	}

	private String getField1() {
        return istrField1;
    }


    private String getField2() {
        return istrField2;
    }


    private String getIdentifier() {
        return istrIdentifier;
    }


    private Integer getMarkfordelete() {
        return inMarkfordelete;
    }


    private String getDisplay() {
        return istrDisplay;
    }


    private String getFullimage() {
        return istrFullimage;
    }




    private Integer getPublished() {
        return inPublished;
    }


    private String getShortdescription() {
        return istrShortdescription;
    }


    private String getThumbnail() {
        return istrThumbnail;
    }
    
    
	private boolean getUpdateParentCategory()
	{
		return ibUpdateParentCategory;
	}

  /**
	* Updates the catalog group information into database.
	* Required: catgroupId.
	* Optional: catgroupIdParent, catalogId.
	*/
	public synchronized void updateCategory(CommandContext m_cmdContext)
	throws ECException, CreateException, FinderException, RemoveException, NamingException, RemoteException, CatalogToolException
	{
		final String methodName="updateCategory";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "updateCategory");

		this.m_cmdContext = m_cmdContext;




		// Check for duplicated catalog group name under the same catalog subtree.
		Integer langId = this.m_cmdContext.getLanguageId();


		if (isDuplicatedName(getCatalogId(), getCatgroupId(), langId, getName()) == true)
		{
			throw new CatalogToolException("msgDuplicatedCategoryName");
		}

		if (getUpdateParentCategory())
		{
			// The circle check runs only when a parent change was requested, which matches when
			// the relationship is updated below.
			if (isValidCategoryRelationship(getCatgroupId(), getCatgroupIdParent(), getCatalogId()) == false)
			{
				throw new CatalogToolException("msgCategoryCircle");
			}
		}

		// Set published flag of the category to true.
		setPublished(new Integer(1));

		ControllerCommand cmdCatalogGroupUpdate =
		null;
		cmdCatalogGroupUpdate = (CatalogGroupUpdateCmd)
		CommandFactory.createCommand
		("com.ibm.commerce.catalogmanagement.commands.CatalogGroupUpdateCmd",
		m_cmdContext.getStoreId());
		cmdCatalogGroupUpdate.setCommandContext(m_cmdContext);


		// Set parameter values in the controller command.
				((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setCatgroupId(getCatgroupId());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setField1(getField1());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setField2(getField2());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setIdentifier(getIdentifier());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setMarkfordelete(getMarkfordelete());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setDisplay(getDisplay());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setFullimage(getFullimage());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setDescLanguage(getDescLanguage());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setLongdescription(getLongdescription());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setName(getName());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setPublished(getPublished());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setShortdescription(getShortdescription());
		((CatalogGroupUpdateCmd) cmdCatalogGroupUpdate).setThumbnail(getThumbnail());




		// Execute the controller command.
		cmdCatalogGroupUpdate.execute();


		// Update category relationship.
        if(getUpdateParentCategory())
		  updateCategoryRelationship(getCatgroupId(), getCatgroupIdParent(), getCatalogId());

		// Update product set policy if necessary.
		if (hasProductSetPolicy(getCatalogId(), getCatgroupId()) == true)
		{
			if (getForContract() == false)
				deleteProductSetPolicy(getCatalogId(), getCatgroupId());
		}

		else
		{
			if (getForContract() == true)
				addProductSetPolicy(getCatalogId(), getCatgroupId());

		}

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), "updateCategory");
		return;
	}


	private boolean hasProductSetPolicy(Long catalogId, Long catgroupId)
	{
		boolean has_policy = false;

		try
		{
			CatalogGroupProductSetRelAccessBean catalogGroupProductSetRelBean = new CatalogGroupProductSetRelAccessBean();
			// Stops at the first relation in this catalog. Any failure is reported as no policy.
			for (Enumeration e = catalogGroupProductSetRelBean.findByCatGroupId(catgroupId); (e.hasMoreElements() && !has_policy);)
			{
				catalogGroupProductSetRelBean = (CatalogGroupProductSetRelAccessBean) e.nextElement();

				if (catalogId.compareTo(catalogGroupProductSetRelBean.getCatalogIdInEJBType()) == 0)
					has_policy = true;
			}
		}
		catch (Exception e)
		{
		}

		return has_policy;

	}


	/**
	 * Replaces the category's parent relation within one catalog. A null catgroupIdParent makes
	 * the category top level. A null catalogId or catgroupId makes this do nothing.
	 */
	private void updateCategoryRelationship(Long catgroupId, Long catgroupIdParent, Long catalogId)
	throws ECException
	{
		// catalogId and catgroupId can not be null.
		// catgroupIdParent may be null, which means the category is a top level category
		if ((catalogId == null) || (catgroupId == null))
		{
			return ;
		}

		// If previous structure exists, remove it first.
		try
		{
			// If the category is originally a top level category
			if (isTopLevelCategory(catalogId, catgroupId) == true)
			{
				// If the category is still a top level category, no need for change.
				if (catgroupIdParent == null)
					return ;

				// If the category is going to change from a top level category to a sub category.
				// Remove the top level catalog catgroup relation.
				deleteCatalogCatalogGroupRelation(catalogId, catgroupId);
			}

			else
			{
				// Get the parent id of the original category.
				CatalogGroupRelationAccessBean catalogGroupRelationBean = new CatalogGroupRelationAccessBean();


				Long oldParentId = null;
				// Only the first parent relation found in this catalog is taken as the old parent,
				// so only that one relation is removed below.
				for (Enumeration e = catalogGroupRelationBean.findByCatalogGroupChildId(catgroupId); e.hasMoreElements() && oldParentId == null;)
				{
					catalogGroupRelationBean = (CatalogGroupRelationAccessBean) e.nextElement();


					if (catalogGroupRelationBean.getCatalogIdInEJBType().compareTo(catalogId) == 0)
					{
						oldParentId = catalogGroupRelationBean.getCatalogGroupIdParentInEJBType();
					}
				}
				// If no parent relation exists in this catalog, nothing is removed and the new
				// relation is simply added.
				if (oldParentId != null)
				{
					// If the category is still a sub category.
					if (catgroupIdParent != null)
					{
						// If the category is not changed to have a new parent, no need for change
						if (oldParentId.compareTo(catgroupIdParent) == 0)
							return ;
					}

					ControllerCommand catgroupRelDelete =
					null;
					catgroupRelDelete = (CatGroupRelDeleteCmd)
					CommandFactory.createCommand
					("com.ibm.commerce.catalogmanagement.commands.CatGroupRelDeleteCmd",
					m_cmdContext.getStoreId());
					catgroupRelDelete.setCommandContext(m_cmdContext);

					((CatGroupRelDeleteCmd) catgroupRelDelete).setCatalogId(catalogId);
					((CatGroupRelDeleteCmd) catgroupRelDelete).setCatgroupIdChild(catgroupId);
					((CatGroupRelDeleteCmd) catgroupRelDelete).setCatgroupIdParent(oldParentId);

					catgroupRelDelete.execute();
				}
			}
		}

		catch (Exception e)
		{
			if (e instanceof ECException)
				throw (ECException) e;
			throw new ECApplicationException();
		}

		// Add in the new relation.
		if (catgroupIdParent != null)
		{
			ControllerCommand catgroupRelAdd =
			null;
			catgroupRelAdd = (CatGroupRelAddCmd)
			CommandFactory.createCommand
			("com.ibm.commerce.catalogmanagement.commands.CatGroupRelAddCmd",
			m_cmdContext.getStoreId());
			catgroupRelAdd.setCommandContext(m_cmdContext);


			// Set parameter values in the controller command.
						((CatGroupRelAddCmd) catgroupRelAdd).setCatalogId(catalogId);
			((CatGroupRelAddCmd) catgroupRelAdd).setCatgroupIdChild(catgroupId);
			((CatGroupRelAddCmd) catgroupRelAdd).setCatgroupIdParent(catgroupIdParent);


			catgroupRelAdd.execute();
		}

		else
		{
			// If the category is originally a sub category, and is now a top level category,
			// then add the top level relations.
			if (isTopLevelCategory(catalogId, catgroupId) == false)
			{
				addCatalogCatalogGroupRelation(catalogId, catgroupId);
			}
		}

		return ;
	}


}
