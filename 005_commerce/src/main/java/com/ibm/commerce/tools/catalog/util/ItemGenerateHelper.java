package com.ibm.commerce.tools.catalog.util;

import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryDescriptionAccessBean;
import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.catalogmanagement.commands.AttributeValueUpdateCmd;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.fulfillment.objects.CatalogEntryShippingAccessBean;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

//--------------------------------------------------------------------
// The ItemGenerateHelper class
//--------------------------------------------------------------------

public class ItemGenerateHelper 
{
	//----------------------------------------------------------------------------
	//	Declare Constants
	//----------------------------------------------------------------------------
	private static final String COPYRIGHT = 
		"(c) Copyright Example Corporation 2000,2001";

	private boolean m_bProductiveGUI = false;

	//----------------------------------------------------------------------------
	//	Declare Class Attributes and Instance Attributes
	//----------------------------------------------------------------------------

	private Long m_nProductId = null;
	private CommandContext m_cmdContext = null;
	private long m_nItemGenCounter = 0;		// number SKU generated from this product
	private int m_nNumOfAttributes = 0 ;		// number of attributes of this product
	private long m_nTimestamp = 0;			// Timestamp used in SKU query

	private Integer m_nLoginLangId = null;
	private Integer m_nStoreDefaultLangId = null;

	private boolean m_bItemUpdated = false;		// true if any items have been modified

    //	attributes and attribute values in store default language
	private Vector m_vAttributesInDefaultLang = null;
	private Vector m_vAttrValuesInDefaultLang = null;
	private Vector m_vSKUAttrValuesInDefaultLang = null;

    //	attributes and attribute values in current login user language
    
	private Vector m_vAttributesInLoginLang = null;
	private Vector m_vAttrValuesInLoginLang = null;
	private Vector m_vSKUAttrValuesInLoginLang = null;

	//	generation rule cases
	private final static int GENERATE_DEFAULT_SKU = 1 ;
	private final static int GENERATE_NORMAL_SKU = 2 ;

	//	product applied attributes related return status
	private final static int DEFAULT_SKU_EXIST = -1 ;
	private final static int NORMAL_SKU_EXIST = -2 ;
	private final static int ATTRIBUTE_VALUE_IMCOMPLETE = -3 ;
	
	//	Shipping information of the product, copied to the generated SKUs.
	private Hashtable m_htCatentryShipping = null;

	//	Attribute values of the SKU being generated
	private Hashtable ihashAttrValues = null;
	private Hashtable m_hashAttrValue12n = null;

	//	Product data copied to the generated SKUs
    
    private BigDecimal idField3 = null;
	private Integer inBuyable = null;
	private Integer inField1 = null;
	private Integer inField2 = null;
	private Integer inMarkfordelete = null;
	private Long inMemberId = null;
	private Integer inOnauction = null;
	private Integer inOnspecial = null;
	private String istrCatenttypeId = null;

	private String istrField4 = null;
	private String istrField5 = null;
	private String istrMfname = null;
	private String istrMfpartnumber = null;
	private String istrPartnumber = null;
	private String istrCatEntURL = null;
	
	private java.sql.Timestamp itmLastupdate = null;

	private Integer inAvailable = null;
	private Integer inDescLanguage = null;
	private Integer inPublished = null;
	
	private String istrAuxDescription1 = null;
	private String istrAuxDescription2 = null;
	private String istrFullimage = null;
	private String istrLongDescription = null;
	private String istrName = null;
	private String istrShortDescription = null;
	private String istrThumbnail = null;
	private String istrXMLdetail = null;
	
	private java.sql.Timestamp itmAvailabilitydate = null;

	//--------------------------------------------------------------------
	//	private methods
	//--------------------------------------------------------------------


	//--------------------------------------------------------------------
	//	check if attributes and attribute values in default language exist
	//	for the product
	//--------------------------------------------------------------------
	private int checkAttributesAndAttributeValues()
	{
		int nRet = GENERATE_NORMAL_SKU;

		int mm = 0;
		int nm = m_vAttributesInDefaultLang.size();
		
		// With no attributes, a single default SKU is created, but only when the product has no
		// child entry yet. This keeps the default SKU from being made again.
		if ( nm == 0)
		{
			/*
				product has no attribute defined at all.
			
				check if any child sku already exists.
				if yes, no sku is generated
				if not, we need to create a default sku
			*/
			
			if (CatalogEntryCreateUpdateHelper.hasChildCatentry(m_nProductId))
				nRet = DEFAULT_SKU_EXIST;
			else
				nRet = GENERATE_DEFAULT_SKU;
		}
			else
		{
			Vector vAttrValues;

            //  at least one attribute for this product
            
            //  Check if all existing attributes have valid attribute values.
            
			for (mm=0; mm<nm; mm++)
			{
				vAttrValues = (Vector) m_vAttrValuesInDefaultLang.elementAt(mm);

				// Any attribute with a null or empty value list makes the whole product
				// ineligible. A partial combination cannot be formed from it.
				if ( vAttrValues == null)
				{
					nRet = ATTRIBUTE_VALUE_IMCOMPLETE;
					break;
				}
					else
				{
					if (vAttrValues.size() == 0)	// attribute has no atttibute value
					{
						nRet = ATTRIBUTE_VALUE_IMCOMPLETE;
						break;
					}
				}
			} //	end for mm
		}  // if ( nm == 0)
	
		return nRet;
	}
	
	
	//--------------------------------------------------------------------
	//	Copy a catentry description
	//--------------------------------------------------------------------
	private void copyCatentryDesc (Long nProductId, Long nItemId, Integer nLangId)
	{
		String mn = "copyCatentryDesc";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
		
		try
		{
			CatalogEntryDescriptionAccessBean bProductDesc = null;
			CatalogEntryDescriptionAccessBean bItemDesc = null;

            //	First, get the catentry description bean of the product
            
			bProductDesc = new CatalogEntryDescriptionAccessBean();
			bProductDesc.setInitKey_catalogEntryReferenceNumber(nProductId.toString());
			bProductDesc.setInitKey_language_id(nLangId.toString());
			bProductDesc.getEJBRef();

            //     Second, check if the description bean of the item already exists:
            
			try
			{
				bItemDesc = new CatalogEntryDescriptionAccessBean();
				bItemDesc.setInitKey_catalogEntryReferenceNumber(nItemId.toString());
				bItemDesc.setInitKey_language_id(nLangId.toString());
				bItemDesc.getEJBRef();
			}
				catch (Exception er)
			{
				//  description doesn't exist. Create the catentry description bean instead.
				bItemDesc = new CatalogEntryDescriptionAccessBean(nItemId, nLangId);
			}

            //	Copy product data to item
            
			bItemDesc.setAuxDescription1( bProductDesc.getAuxDescription1() );
			bItemDesc.setAuxDescription2( bProductDesc.getAuxDescription2() );
			bItemDesc.setAvailabilityDate( bProductDesc.getAvailabilityDateInEJBType() );
			bItemDesc.setAvailable( bProductDesc.getAvailableInEJBType() );
			bItemDesc.setFullImage( bProductDesc.getFullImage() );
			bItemDesc.setKeyWord( bProductDesc.getKeyWord() );
			bItemDesc.setLongDescription( bProductDesc.getLongDescription() );
			bItemDesc.setName( bProductDesc.getName() );
			bItemDesc.setPublished( bProductDesc.getPublishedInEJBType() );
			bItemDesc.setShortDescription( bProductDesc.getShortDescription() );
			bItemDesc.setThumbNail( bProductDesc.getThumbNail() );
			bItemDesc.setXmlDetail(bProductDesc.getXmlDetail());
			bItemDesc.commitCopyHelper();
			
			m_bItemUpdated = true;		// item is updated.
			
		}
			catch ( Exception e )
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
				"ProductId=" + nProductId + " ItemId=" + nItemId + " LanguageId=" + nLangId + " Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}
	
	
	//================================================================================
	//	Copy the SKU common properties from its parent product
	//================================================================================
	private void copySKUCommonProperties(ItemCreateHelper itemGen, Integer nLanguageId)
	{
		try
		{
            //  retrieve common catentry information

			retrieveCatEntryInfo();
			
            //  retrieve catentry shipping information

			retrieveCatEntryShippingInfo();
			
            //  retrieve catentry descrption information

			retrieveCatEntryDescInfo(nLanguageId);
		
            //  Set the common properties of the product to SKU

			setCommonItemProperties(itemGen);
		}
			catch ( Exception e)
		{
		}
	}
	
	
	//--------------------------------------------------------------------
	//	generate default SKU
	//--------------------------------------------------------------------
	private void generateDefaultSKU(ItemCreateHelper itemGen)
		throws 
			ECException, CreateException, FinderException, RemoveException, NamingException, 
			RemoteException, CatalogToolException, SQLException
	{
		String istrSKUPartNo = null;		// the part number of the default SKU
		
		// In productive-GUI mode the default SKU gets a timestamped unique code. Otherwise the
		// code is a fixed name/partnumber-productId-SKU string, so running it again for the same
		// product yields the same part number.
		if ( m_bProductiveGUI  )
		{
			istrSKUPartNo = generateUniqueSKUCode();//get a unique SKU code
			if (istrSKUPartNo == null)
			{
				// Either a system error occurred or the search for an unique SKU
				// was exhausted.
				throw new CatalogToolException("msgItemGenerateFailed");
			}
		}
		else
		{
			String istrUniqueSKUPrefix = "";

			if (istrName != null)		
				istrUniqueSKUPrefix = istrName + "-";
			else if (istrPartnumber != null )		
				istrUniqueSKUPrefix = istrPartnumber + "-";
					
			
			// Example: name "Shirt", product 10001 gives "Shirt-10001-SKU". If both the name and
			// the part number are null, the result is "10001-SKU".
			istrSKUPartNo = istrUniqueSKUPrefix + m_nProductId.toString() + "-SKU";
		}

		try
		{
   			m_nItemGenCounter = 0;
        
			//set the part number
			((CatalogEntryCreateUpdateHelper) itemGen).setPartnumber(istrSKUPartNo);	
				
			itemGen.createItem(m_cmdContext);
				
			// The counter is set to 1 only after createItem succeeds. generateItem's final check
			// relies on it being nonzero.
			m_nItemGenCounter=1;
				
			return;
		} catch (Exception e) {
			throw new CatalogToolException("msgItemGenerateFailed");
		}
	}


	//--------------------------------------------------------------------
	//  generate many SKUs from a product	
	//--------------------------------------------------------------------
	public synchronized void generateItem (Long nProductId, CommandContext cmdContext)
		throws 
			ECException, CreateException, FinderException, RemoveException, NamingException, RemoteException,
			CatalogToolException, SQLException
	{
		String mn = "generateItem";
		
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
		
		int nRet;
		ItemCreateHelper itemGen = null;

        //	 Reset all the objects and attributes for this generation
            
        reset();

        //	 Save the parameters for later operations.
            
		m_nProductId = nProductId;
		m_cmdContext = cmdContext;
		m_nStoreDefaultLangId = CatalogEntryCreateUpdateHelper.getStoreDefaultLanguage(cmdContext.getStoreId());
		m_nLoginLangId = cmdContext.getLanguageId();
		
		
        //	Retrieve all the attributes and their values for this product 

		m_vAttributesInDefaultLang = new Vector();
		m_vAttrValuesInDefaultLang = new Vector();
		m_vSKUAttrValuesInDefaultLang = new Vector();

		getProductAttributesAndAttributeValues (nProductId, m_nStoreDefaultLangId, m_vAttributesInDefaultLang, m_vAttrValuesInDefaultLang, m_vSKUAttrValuesInDefaultLang);
				
           //  Check first the basic constraints of attributes and attribute values.
        
		nRet = checkAttributesAndAttributeValues();

		// DEFAULT_SKU_EXIST matches no case and falls through, so generation is skipped and only
		// updateSKUs runs.
		switch (nRet)
		{
			case ATTRIBUTE_VALUE_IMCOMPLETE:
				throw new CatalogToolException("msgItemGenerateFailedReason01");
			case GENERATE_DEFAULT_SKU:
				itemGen = new ItemCreateHelper();
				// The common properties are read in the store default language. The login-language
				// data is applied afterwards by updateSKUs.
				copySKUCommonProperties (itemGen, m_nStoreDefaultLangId);	
				generateDefaultSKU (itemGen);
				break;

                
			case GENERATE_NORMAL_SKU:	
				itemGen = new ItemCreateHelper();
				copySKUCommonProperties (itemGen, m_nStoreDefaultLangId);	
				m_hashAttrValue12n = new Hashtable();
				generateSKUs(itemGen, m_vAttrValuesInDefaultLang, 0, 0);
				break;
		}

 
        //   Update all the SKUs generated  in the current login language 

        updateSKUs();

        //   Final verifcation.
        
		if (m_nItemGenCounter == 0 && m_bItemUpdated == false)
			throw new CatalogToolException("msgItemGenerateFailedReason02");

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

	}


    //--------------------------------------------------------------------------------
    //  Generate all the combination of skus from a list of attribute values
    //  This is done by recursively recording values from each attribute.
    //  
    //  Return value
    //          if >=0, the position of next attribute value in the same attribute.
    //                  this attribute value must not be modified during the iteration
    //          if <0, stop at the current level
    //
    //----------------------------------------------------------------------------------
	private int generateSKUs (ItemCreateHelper itemGen, Vector vAttrValues, int nAttrCnt, int nAttrValCnt )
		throws 
			ECException, CreateException, FinderException, NamingException, 
			RemoteException, CatalogToolException
	{
		String mn = "generateSKUs";
			
		//	Get the attribute values
		Vector vAttrValue = (Vector) vAttrValues.elementAt (nAttrCnt);
		AttributeValueAccessBean attrValue = (AttributeValueAccessBean) vAttrValue.elementAt (nAttrValCnt);
		AttributeAccessBean attr = attrValue.getAttribute();
		attr.setInitKey_language_id(attrValue.getLanguage_id());
			
			
		//	Get the attribute values for this generation
		Hashtable htAttrValue = new Hashtable();	
		htAttrValue.put( "attrid", attr.getAttributeReferenceNumber() );
		htAttrValue.put( "attrtype", attr.getAttributeType() );
		htAttrValue.put( "attrvalue", (attrValue.getAttributeValue()).toString() );
			
		// The keys "attr0", "attr1", ... are overwritten at each level while recursing, so at the
		// leaf the table holds exactly one value per attribute for the current combination.
		String sAttrKey = "attr" + nAttrCnt;
		// m_hashAttrValue12n is shared across the whole recursion and is passed by reference into
		// ihashAttrValues. It must not be cleared or replaced between levels.
		m_hashAttrValue12n.put( sAttrKey, htAttrValue );
	
		//	Check if current attribute is the final one needed for generating a unique sku.
		if ( nAttrCnt != vAttrValues.size() - 1 )	// check if last attribute
		{
			// Each deeper attribute always starts from its first value. The loop ends when the
			// callee returns -1.
			int nRet = 0;			// start with the first value of the next attribute

			do {
				nRet = generateSKUs (itemGen, vAttrValues, nAttrCnt+1, nRet );
			} while (nRet >=0);
		}
		else
		{
			//	a complete sku is formed
            
			String istrSKUPartNo = generateUniqueSKUCode();
			if (istrSKUPartNo == null)
			{
				// Either a system error occurred or the search for an unique SKU
				// was exhausted. An error message is returned even though a sku may
				// be created successfully in the earlier steps.
				throw new CatalogToolException("msgItemGenerateFailed");
			}
			
			// set the part number
			((CatalogEntryCreateUpdateHelper) itemGen).setPartnumber(istrSKUPartNo);
				
			//	set all the atrribute values
			ihashAttrValues = new Hashtable();
			// "size" equals the number of attributes only because every level has written its own
			// "attrN" key before the leaf is reached.
			ihashAttrValues.put( "size", String.valueOf( m_hashAttrValue12n.size() ) );
			ihashAttrValues.put( "langid", m_nStoreDefaultLangId.toString() );
			ihashAttrValues.put( "old_sku", "" );
			ihashAttrValues.put( "attribute", m_hashAttrValue12n );
				
			((CatalogEntryCreateUpdateHelper) itemGen).setAttributeValues(ihashAttrValues);
				
			try
			{
				itemGen.createItem(m_cmdContext);
				m_nItemGenCounter++;			// increment the sku count.
			}
				catch (Exception e)
			{
				/*-- 
				 *  a second level of defense against duplicated items.
				 */
				if (e instanceof CatalogToolException && e.getMessage().equals("msgDuplicatedAttributeValue"))
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
								"Ignore duplicated attribute values" + ihashAttrValues.toString());
				}
				else
				{
					throw new CatalogToolException("msgItemGenerateFailed");
				}
			}
		}
		
        //  Return the correct value to save this attribute  value for next iteration.
        
		int nNext;
		// Advance to the next value of this attribute; -1 tells the caller's do-while loop that
		// this attribute's values are used up, so control returns to the previous attribute.
		if (++nAttrValCnt < vAttrValue.size())
			nNext = nAttrValCnt;
		else
			nNext = -1;
			
		// Only the first attribute iterates by tail recursion here. Deeper attributes are driven
		// by the do-while loop of their caller. With 2 values for attr0 and 3 for attr1, this
		// yields 2 x 3 = 6 SKUs.
		if (nAttrCnt == 0 && nNext != -1)		// check if it is last iteration of the first attribute
		{
			// The recursion depth grows with the number of values of the first attribute, since
			// each value of attribute 0 adds one more stack frame.
			return generateSKUs(itemGen, vAttrValues, 0, nNext);
		}
		else
		{
			return nNext;					
		}
	}


	//-----------------------------------------------------------------------------
	//
	//	Generate A unique SKUCode for new created SKU.
	//  If not successful, return null
	//
	//-----------------------------------------------------------------------------
	private String generateUniqueSKUCode ()
	{
		int i = 0;			// number of retries to find an unique SKU.

		String istrUniqueSKUPrefix = "";
		String istrSKUPartNo;

		try 
		{	
            if (istrName != null)		
                 istrUniqueSKUPrefix = istrName + "-";
            else 
                if (istrPartnumber != null )		
                     istrUniqueSKUPrefix = istrPartnumber + "-";
                else
                    istrUniqueSKUPrefix = "SKU";
					
	        //--------------------------------------------------------------------
	        // Create a SKU partnumber
	        //--------------------------------------------------------------------
            if (m_nTimestamp == 0L)
            {
                //  generate a new time stamp
                m_nTimestamp = System.currentTimeMillis();
                // Subtracting a fixed millisecond offset and dividing by 1000 keeps the number
                // short. The result is in seconds.
                m_nTimestamp = m_nTimestamp - 977616000000L; //  you'll see pretty clean dates generated
                m_nTimestamp = (m_nTimestamp/1000);		// devide by a thousand for millisecond		       
            }

            //	format "productname-productid-timestamp in second-a sequential counter in the same generation step"                
            istrSKUPartNo = istrUniqueSKUPrefix + m_nProductId.toString() + "-" + m_nTimestamp + "-" +  Long.toString(m_nItemGenCounter+1);
	
	        // The existence check is scoped to the login user's member id, so uniqueness only
	        // holds within that member.
	        Long lngLoginUserMemberId = m_cmdContext.getUser().getMemberIdInEJBType();

	        //check if the part number exists
	        boolean bItemWithSameSKUExists = CatalogEntryCreateUpdateHelper.isExistingSKUCode (istrSKUPartNo, lngLoginUserMemberId);
		
	        if (bItemWithSameSKUExists == false) {
		        return istrSKUPartNo;		// sku not used. Not yet, we return;
	        }

	        // Bumps the timestamp up to 1024 more times. If every candidate exists, or any lookup
	        // throws, null is returned and callers treat that as a generation failure.
	        do {
		        m_nTimestamp++;		// try again with a new time stamp

		        istrSKUPartNo = istrUniqueSKUPrefix + m_nProductId.toString() + "-" + m_nTimestamp + "-" +  Long.toString(m_nItemGenCounter+1);
		        bItemWithSameSKUExists = CatalogEntryCreateUpdateHelper.isExistingSKUCode (istrSKUPartNo, lngLoginUserMemberId);
		        if (bItemWithSameSKUExists == false)
			        return istrSKUPartNo;		// an unique sku is found
	        } while (++i < 1024);			// try at most 1024 times to find an unique SKU.
		}
			catch ( Exception e)
		{
		}
			
		return null;
	}


	//--------------------------------------------------------------------
	//	get attribute values of a specified attribute from db.
	//--------------------------------------------------------------------
	private void getAttributeValues (AttributeAccessBean attrBean, Vector vAttrValues, Vector vSKUAttrValues)
	{
		String mn = "getAttributeValues";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		try
		{
			AttributeValueAccessBean attrValBean = new AttributeValueAccessBean();
			Enumeration enumAttributeValues = attrValBean.findByAttribute(attrBean.getAttributeReferenceNumberInEJBType(), attrBean.getLanguage_idInEJBType());
                
            AttributeValueAccessBean attributeValue = null;

			int nLanguageId = attrBean.getLanguage_idInEJBType().intValue();

			//	product values go to vAttrValues, SKU values to vSKUAttrValues
			while (enumAttributeValues.hasMoreElements())
			{
				attributeValue = (AttributeValueAccessBean) enumAttributeValues.nextElement();
				// findByAttribute is keyed by language, but the language is checked again here so
				// that only values in the attribute's own language are kept.
				if (attributeValue.getLanguage_idInEJBType().intValue() == nLanguageId)
				{
					// Values with catalog entry id 0 belong to the product and define the choices.
					// Values with a nonzero id are already attached to a SKU.
					if (attributeValue.getCatalogEntryReferenceNumberInEJBType().longValue() == 0)
						vAttrValues.addElement( attributeValue );
					else
						vSKUAttrValues.addElement( attributeValue );
				}
			}
		}
			catch ( Exception e )
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}


	//------------------------------------------------------------------------------
	//	get all attributes and values of a product.
	//	This function loads all the attributes and attribute values for the product
	//	in the given language
	//------------------------------------------------------------------------------
	private int getProductAttributesAndAttributeValues (Long nProductId, Integer nStoreDefaultLangId, Vector vStoreDefaultAttrs, Vector vStoreDefaultAttrValues, Vector vStoreDefaultSKUAttrValues)
	{
		String mn = "getProductAttributesAndAttributeValues";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		Vector vAttrValues;
		Vector vSKUAttrValues;
    
		try
		{
			AttributeAccessBean attrBean = new AttributeAccessBean();

			Enumeration enumAttrs = attrBean.findByProduct(nProductId, nStoreDefaultLangId);

			while (enumAttrs.hasMoreElements())
			{
				attrBean = (AttributeAccessBean) enumAttrs.nextElement();
				
				// In productive-GUI mode, attributes whose usage is anything other than null,
				// empty or "1" are left out of both generation and translation.
				if (m_bProductiveGUI == false || attrBean.getUsage() == null || attrBean.getUsage().equals("") || attrBean.getUsage().equals("1"))
				{
					//	get all the atrribute values for this generation
					vAttrValues = new Vector();
					vSKUAttrValues = new Vector();
					getAttributeValues(attrBean, vAttrValues, vSKUAttrValues);
					vStoreDefaultAttrs.addElement ( attrBean );
					vStoreDefaultAttrValues.addElement ( vAttrValues );
					vStoreDefaultSKUAttrValues.addElement ( vSKUAttrValues );
				}
			}
		}
			catch ( Exception e )
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		// Returns the count even after an exception, so callers see only the attributes loaded
		// before the failure.
		return vStoreDefaultAttrs.size();		// return the size of attributes
	}


	//	Return 'true' if catentry has no description at all.
	private boolean isCatentryDescEmpty(Long catentryId, Integer nLanguageId)
	{
		boolean bRet = true;

		try
		{
			CatalogEntryDescriptionAccessBean catentryDesc = new CatalogEntryDescriptionAccessBean();
			catentryDesc.setInitKey_catalogEntryReferenceNumber(catentryId.toString());
			catentryDesc.setInitKey_language_id(nLanguageId.toString());

			bRet = false;
			if (	catentryDesc.getAuxDescription1() == null
				&&	catentryDesc.getAuxDescription2() == null
				&&	catentryDesc.getFullImage() == null
				&&	catentryDesc.getKeyWord() == null
				&&	catentryDesc.getLongDescription() == null
				&&	catentryDesc.getName() == null
				&&	catentryDesc.getShortDescription() == null
				&&	catentryDesc.getThumbNail() == null
				&&	catentryDesc.getXmlDetail() == null)
			{
				bRet = true;
			}

		}
			catch (Exception e)
		{
			// A lookup failure counts as empty, so a missing row makes the SKU a target for
			// copying.
			bRet = true;
		}

		return bRet;
	}


	//--------------------------------------------------------------------
	//	reset the generation parameters and attributes
	//--------------------------------------------------------------------
	private void reset()
	{
		m_nProductId = null;
		m_cmdContext = null;

		m_vAttributesInDefaultLang = null;
		m_vAttrValuesInDefaultLang = null;
		m_vSKUAttrValuesInDefaultLang = null;

		m_vAttributesInLoginLang = null;
		m_vAttrValuesInLoginLang = null;
		m_vSKUAttrValuesInLoginLang = null;

		m_nStoreDefaultLangId = null;
		m_nLoginLangId = null;

		m_nItemGenCounter = 0;
		m_bItemUpdated = false;
		m_nTimestamp = 0;

		idField3 = null;
		inBuyable = null;
		inField1 = null;
		inField2 = null;
		inMarkfordelete = null;
		inMemberId = null;
		inOnauction = null;
		inOnspecial = null;
		istrCatenttypeId = null;

		istrField4 = null;
		istrField5 = null;
		istrMfname = null;
		istrMfpartnumber = null;
		istrPartnumber = null;
		istrCatEntURL = null;
		
		itmLastupdate = null;

		inAvailable = null;
		inDescLanguage = null;
		inPublished = null;
		
		istrAuxDescription1 = null;
		istrAuxDescription2 = null;
		istrFullimage = null;
		istrLongDescription = null;
		istrName = null;
		istrShortDescription = null;
		istrThumbnail = null;
		istrXMLdetail = null;
		
		itmAvailabilitydate = null;

		ihashAttrValues = null;
		m_hashAttrValue12n = null;

		m_htCatentryShipping = null;
	}


	//--------------------------------------------------------------------
	//	Read Catalog Entry Description fields from database
	//--------------------------------------------------------------------
	private void retrieveCatEntryDescInfo(Integer nLanguageId)
	{
		String mn = "retrieveCatEntryDescInfo";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		try
		{
			CatalogEntryDescriptionAccessBean catentryDesc = new CatalogEntryDescriptionAccessBean();

			catentryDesc.setInitKey_catalogEntryReferenceNumber(m_nProductId.toString());
			catentryDesc.setInitKey_language_id(nLanguageId.toString());
			catentryDesc.refreshCopyHelper();

			inAvailable						= catentryDesc.getAvailableInEJBType();
			inDescLanguage				= catentryDesc.getLanguage_idInEJBType();
			inPublished						= catentryDesc.getPublishedInEJBType();
			istrAuxDescription1		= catentryDesc.getAuxDescription1();
			istrAuxDescription2		= catentryDesc.getAuxDescription2();
			istrFullimage					= catentryDesc.getFullImage();
			istrLongDescription		= catentryDesc.getLongDescription();
			istrName							= catentryDesc.getName();
			istrShortDescription	= catentryDesc.getShortDescription();
			istrThumbnail					= catentryDesc.getThumbNail();
			istrXMLdetail					= catentryDesc.getXmlDetail();
			itmAvailabilitydate	  = catentryDesc.getAvailabilityDateInEJBType();
		
        }
			catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"ProductId=" + m_nProductId + " LanguageId=" + nLanguageId + " Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

	}

	//--------------------------------------------------------------------
	//	Read Catalog Entry fields from database
	//	
	//--------------------------------------------------------------------
	private void retrieveCatEntryInfo()
	{
		String mn = "retrieveCatEntryInfo";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		try
		{
			CatalogEntryAccessBean catentry = new CatalogEntryAccessBean();

			catentry.setInitKey_catalogEntryReferenceNumber(m_nProductId.toString());

			idField3			= catentry.getField3InEJBType();
			inBuyable			= catentry.getBuyableInEJBType();
			inField1			= catentry.getField1InEJBType();
			inField2			= catentry.getField2InEJBType();
			inMarkfordelete = catentry.getMarkForDeleteInEJBType();
			inMemberId		= catentry.getMemberIdInEJBType();
			inOnauction		= catentry.getOnAuctionInEJBType();
			inOnspecial		= catentry.getOnSpecialInEJBType();
			istrCatenttypeId	= catentry.getType();

			istrField4		= catentry.getField4();
			istrField5		= catentry.getField5();
			istrMfname		= catentry.getManufacturerName();
			istrPartnumber	= catentry.getPartNumber();
			istrCatEntURL	= catentry.getUrl();
		
        }
			catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"ProductId=" + m_nProductId + " Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}

	
	//--------------------------------------------------------------------
	//	Read Catalog Entry Shipping fields from database
	//--------------------------------------------------------------------
	private void retrieveCatEntryShippingInfo()
	{
		String mn = "retrieveCatEntryShippingInfo";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
		
		//	Keys of the shipping information table.
		String WEIGHT_KEY = "weight";
		String WEIGHTMEASURE_KEY = "weightmeasure";
		String QUANTITYMEASURE_KEY = "quantitymeasure";
		String QUANTITYMULTIPLE_KEY = "quantitymultiple";
		String NOMINALQUANTITY_KEY = "nominalquantity";

		try
		{
			CatalogEntryShippingAccessBean catShipping = new CatalogEntryShippingAccessBean();
			catShipping.setInitKey_catalogEntryId(m_nProductId.toString());

			catShipping.refreshCopyHelper();

			String weight = catShipping.getWeight();
			String weightMeasure = catShipping.getWeightMeasure();
			String quantityMeasure = catShipping.getQuantityMeasure();
			String quantityMultiple = catShipping.getQuantityMultiple();
			String nominalQuantity = catShipping.getNominalQuantity();

			Hashtable htCatentryShipping = new Hashtable();
			
			if (weight != null)
				htCatentryShipping.put( WEIGHT_KEY, weight );
			if (weightMeasure != null)
				htCatentryShipping.put( WEIGHTMEASURE_KEY, weightMeasure );
			if (quantityMeasure != null)
				htCatentryShipping.put( QUANTITYMEASURE_KEY, quantityMeasure );
			if (quantityMultiple != null)
				htCatentryShipping.put( QUANTITYMULTIPLE_KEY, quantityMultiple );
			if (nominalQuantity != null)
				htCatentryShipping.put( NOMINALQUANTITY_KEY, nominalQuantity );

			m_htCatentryShipping = htCatentryShipping;

        }
			catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"ProductId=" + m_nProductId + " Exception:" + e.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}


	//--------------------------------------------------------------------
	//	Copy common fields from this product to parameters
	//--------------------------------------------------------------------
	private void setCommonItemProperties(ItemCreateHelper itemGen) throws ECException
	{
		// set the fields
		((CatalogEntryCreateUpdateHelper) itemGen).setBuyable(inBuyable);
		((CatalogEntryCreateUpdateHelper) itemGen).setCatenttypeId("ItemBean");
		((CatalogEntryCreateUpdateHelper) itemGen).setField1(inField1);
		((CatalogEntryCreateUpdateHelper) itemGen).setField2(inField2);
		((CatalogEntryCreateUpdateHelper) itemGen).setField3(idField3);
		((CatalogEntryCreateUpdateHelper) itemGen).setField4(istrField4);
		((CatalogEntryCreateUpdateHelper) itemGen).setField5(istrField5);
		
		((CatalogEntryCreateUpdateHelper) itemGen).setLastupdate(new Timestamp(System.currentTimeMillis()));
		
		((CatalogEntryCreateUpdateHelper) itemGen).setMarkfordelete(inMarkfordelete);
		((CatalogEntryCreateUpdateHelper) itemGen).setMemberId(inMemberId);
		((CatalogEntryCreateUpdateHelper) itemGen).setMfname(istrMfname);
		((CatalogEntryCreateUpdateHelper) itemGen).setOnauction(inOnauction);
		((CatalogEntryCreateUpdateHelper) itemGen).setOnspecial(inOnspecial);
		
		((CatalogEntryCreateUpdateHelper) itemGen).setCatEntURL(istrCatEntURL);
		
		((CatalogEntryCreateUpdateHelper) itemGen).setAuxdescription1(istrAuxDescription1);
		((CatalogEntryCreateUpdateHelper) itemGen).setAuxdescription2(istrAuxDescription2);
		((CatalogEntryCreateUpdateHelper) itemGen).setAvailabilitydate(itmAvailabilitydate);
		((CatalogEntryCreateUpdateHelper) itemGen).setAvailable(inAvailable);
		((CatalogEntryCreateUpdateHelper) itemGen).setFullimage(istrFullimage);
		((CatalogEntryCreateUpdateHelper) itemGen).setDescLanguage(inDescLanguage);
		((CatalogEntryCreateUpdateHelper) itemGen).setLongdescription(istrLongDescription);
		((CatalogEntryCreateUpdateHelper) itemGen).setName(istrName);
		((CatalogEntryCreateUpdateHelper) itemGen).setPublished(inPublished);
		((CatalogEntryCreateUpdateHelper) itemGen).setShortdescription(istrShortDescription);
		((CatalogEntryCreateUpdateHelper) itemGen).setThumbnail(istrThumbnail);
		((CatalogEntryCreateUpdateHelper) itemGen).setXMLdetail(istrXMLdetail);
		
		((CatalogEntryCreateUpdateHelper) itemGen).setProductId(m_nProductId);

		((CatalogEntryCreateUpdateHelper) itemGen).setCatentryShipping(m_htCatentryShipping);
	}


    //--------------------------------------------------------
    //  Set whether the generation is done for the productive GUI
    //--------------------------------------------------------

    public void setProductiveGUI(boolean bProductiveGUI)
    {
        m_bProductiveGUI = bProductiveGUI;
    }

	//--------------------------------------------------------------------
	//	update all SKUs in the current login language
	//--------------------------------------------------------------------
	private void updateSKUs()
		throws CatalogToolException
	{
		String mn = "updateSKUs";
			
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
			
		try
		{
			// Cleared here so that generateItem's final check reflects only changes made by this
			// update pass.
			m_bItemUpdated = false;

            //  update attribute values
   			
			updateSKUsAttributeValue();

            //  Retrieve all SKUs of current product

			ItemAccessBean itemBean = new ItemAccessBean();
			Enumeration enumSKUs = itemBean.findByProduct(m_nProductId);
			Long nItemId;

			while (enumSKUs.hasMoreElements())
			{
				itemBean = (ItemAccessBean) enumSKUs.nextElement();

				nItemId = itemBean.getCatalogEntryReferenceNumberInEJBType();
			
				//  Update catentry descriptions, prices, and shipping.
                
				updateSKUsCatentryDesc(m_nProductId, nItemId);

				updateSKUsPrices(m_nProductId, nItemId);

				updateSKUsShipping(m_nProductId, nItemId);
			}
		}
			catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
						"Exception:" + e.toString());

			throw new CatalogToolException("msgItemGenerateFailed");
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}

	//--------------------------------------------------------------------
	//	update SKU attribute value for current login user language
	//--------------------------------------------------------------------
	private void updateSKUsAttributeValue()
		throws Exception
	{
		String mn = "updateSKUsAttributeValue";

			
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

        Exception exAttributeUpdate = null;

		Vector vAttributes = new Vector(); 
		Vector vAttrValues = new Vector();
		Vector vSKUAttrValues = new Vector();


		// Translation work is needed only when the login language differs from the store default
		// language.
		if (m_nStoreDefaultLangId.intValue() == m_nLoginLangId.intValue())
			return;		// login user language is the default language. Nothing to update.

        //  Login user language is different from default language.
        //     Update the attribute values and attributes of this product to
        //  the user's language.
			
		if (m_vAttributesInDefaultLang.size() == 0)		// product has no attribute at all. just return.
			return;

		//	Retrieve all attributes values again. The previous values may have
		//	been updated by other loop.
		if (m_nItemGenCounter > 0)		// we need refresh storeDefault attribute values if sku has been generated.
		{
			m_vAttributesInDefaultLang = new Vector();
			m_vAttrValuesInDefaultLang = new Vector();
			m_vSKUAttrValuesInDefaultLang = new Vector();
			
			getProductAttributesAndAttributeValues (m_nProductId, m_nStoreDefaultLangId, m_vAttributesInDefaultLang, m_vAttrValuesInDefaultLang, m_vSKUAttrValuesInDefaultLang);
		}

		try{
			getProductAttributesAndAttributeValues (m_nProductId, m_nLoginLangId, vAttributes, vAttrValues, vSKUAttrValues);
		}
		catch (Exception e)
		{
		}

		if (vAttributes.size() == 0)		// Attributes in login language have not been creatd. 
			return;

		//  rearrange login user language's attribute and attribute values 
        //     in the same order as default language's corresponding attributes and values.
        
		m_vAttributesInLoginLang = new Vector();
		m_vAttrValuesInLoginLang = new Vector();
		m_vSKUAttrValuesInLoginLang = new Vector();
		
		// Builds the login-language lists index-aligned with the default-language lists, matched
		// by attribute id. A null is inserted where there is no match, so index i means the same
		// attribute in both.
		for ( int i=0; i<m_vAttributesInDefaultLang.size(); i++)
		{
			try
			{
				long defaultAttrId = ((AttributeAccessBean)m_vAttributesInDefaultLang.elementAt(i)).getAttributeReferenceNumberInEJBType().longValue();

				for ( int j=0; j<vAttributes.size(); j++)
				{
					AttributeAccessBean loginLangAttr = (AttributeAccessBean) vAttributes.elementAt(j);
					if ( loginLangAttr.getAttributeReferenceNumberInEJBType().longValue() == defaultAttrId)
					{
						m_vAttributesInLoginLang.addElement( loginLangAttr );
						m_vAttrValuesInLoginLang.addElement( vAttrValues.elementAt( j ) );
						m_vSKUAttrValuesInLoginLang.addElement( vSKUAttrValues.elementAt(j) );

						break;
					}
				}
			}
			catch (Exception e)
			{
			} 

			// The size check fills the gap when no match was found or the lookup threw, so that
			// alignment holds.
			if ( m_vAttributesInLoginLang.size() <= i )
			{
				//	no matching attribute in login language; keep the positions aligned
				m_vAttributesInLoginLang.addElement( null );
				m_vAttrValuesInLoginLang.addElement( null );
				m_vSKUAttrValuesInLoginLang.addElement( null );
			}
		}

		try
		{
            //  replicate SKU attribute values
            //  make everything of store default language coherent

			AttributeValueUpdateCmd cmd = null;

			cmd = (AttributeValueUpdateCmd)CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.AttributeValueUpdateCmd", m_cmdContext.getStoreId());

			for (int defAttrIndex = 0; defAttrIndex < m_vAttributesInDefaultLang.size(); defAttrIndex++)
			{
				if (	m_vAttributesInLoginLang.elementAt( defAttrIndex ) == null 
					||	m_vAttrValuesInLoginLang.elementAt( defAttrIndex ) == null)
				{
					continue;
				}

				Vector vDefaultSKUAttrValues = (Vector) m_vSKUAttrValuesInDefaultLang.elementAt( defAttrIndex );	// sku attr values in store default language
				Vector vLoginSKUAttrValues = (Vector) m_vSKUAttrValuesInLoginLang.elementAt( defAttrIndex );
				Vector vDefaultAttrValues = (Vector) m_vAttrValuesInDefaultLang.elementAt( defAttrIndex );		
				Vector vLoginAttrValues = (Vector) m_vAttrValuesInLoginLang.elementAt( defAttrIndex );
				
				for (int defSKUAttrIndex = 0; defSKUAttrIndex < vDefaultSKUAttrValues.size(); defSKUAttrIndex++)
				{
					AttributeValueAccessBean defAttrStrValue = (AttributeValueAccessBean) vDefaultSKUAttrValues.elementAt( defSKUAttrIndex );
					String defAttrVal = defAttrStrValue.getAttributeValue().toString();
					Long defSKUId = defAttrStrValue.getCatalogEntryReferenceNumberInEJBType();
					Long defAttrValId = defAttrStrValue.getAttributeValueReferenceNumberInEJBType();
					Long defAttrId = defAttrStrValue.getAttributeReferenceNumberInEJBType();
					AttributeValueAccessBean loginAttrStrValue = defAttrStrValue;

					if ( vLoginSKUAttrValues != null )
					{
						boolean bAttrStrExists = false;
						// A SKU value that already exists in the login language, matched by SKU id
						// and attribute value id, is left untouched.
						for (int logSKUAttrIndex = 0; logSKUAttrIndex < vLoginSKUAttrValues.size() && bAttrStrExists == false; logSKUAttrIndex++)
						{
							loginAttrStrValue = (AttributeValueAccessBean) vLoginSKUAttrValues.elementAt( logSKUAttrIndex );

							if ( (loginAttrStrValue.getCatalogEntryReferenceNumberInEJBType()).longValue() == defSKUId.longValue()
							  &&  (loginAttrStrValue.getAttributeValueReferenceNumberInEJBType()).longValue() == defAttrValId.longValue() )
							{
							  	bAttrStrExists = true;
							}
						}
						if (bAttrStrExists == true)
							continue;		// attribute string in current login user language already exists. 
					}
						
					long lAttrValIdInDfeaultLang = -1;
					// First find the default-language product value with the same text, then use
					// its id to find the login-language counterpart. Ids are shared across
					// languages, but text is not.
					for (int ind=0; ind < vDefaultAttrValues.size() && lAttrValIdInDfeaultLang == -1; ind++)
					{
						loginAttrStrValue = (AttributeValueAccessBean) vDefaultAttrValues.elementAt( ind );
						if ( (loginAttrStrValue.getAttributeValue()).toString().equals( defAttrVal ) )
						{
							lAttrValIdInDfeaultLang = loginAttrStrValue.getAttributeValueReferenceNumberInEJBType().longValue();
						}
					} // End for ind


					if ( lAttrValIdInDfeaultLang != -1 )
					{
						loginAttrStrValue = null;
						for (int ind = 0; ind < vLoginAttrValues.size(); ind++)
						{
							loginAttrStrValue = (AttributeValueAccessBean) vLoginAttrValues.elementAt( ind );
							if ( (loginAttrStrValue.getAttributeValueReferenceNumberInEJBType()).longValue() == lAttrValIdInDfeaultLang )
							{
								break;		// we found a match
							}
							else
							{
								// Set to null on a non-match so that, if the loop ends without a
								// break, no value is written for this SKU.
								loginAttrStrValue = null;
							}
						} // End for ind

						if ( loginAttrStrValue != null )
						{
							try
							{
							
								cmd.reset();
								cmd.setCommandContext( m_cmdContext );
								cmd.setCatentryId( defSKUId );
								cmd.setAttributeId( defAttrId );
								cmd.setDescLanguage( m_nLoginLangId );
								cmd.setProductAttributeValue( (loginAttrStrValue.getAttributeValue()).toString() );
								cmd.execute();

								m_bItemUpdated = true;		// item is updated.
							}
								catch (Exception e)
							{
								String sMsg = "Failed to update attribute value from default language to login languatge.\nAttributeId:" + defAttrId + " LanguageId:" + m_nLoginLangId + " AttributeValue:" + (loginAttrStrValue.getAttributeValue()).toString() + "\n" + "Exception: " + e.toString();

								ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn, sMsg);

								// Only the first update failure is kept. Processing continues
								// through the remaining values before it is rethrown.
								if (exAttributeUpdate == null)
									exAttributeUpdate = e;		// save the first occurance of exception
							}
						}
					}
				}
			}
		}
			catch (Exception e)
		{
			if (exAttributeUpdate == null)
				exAttributeUpdate = e;
		}
			
			
		if (exAttributeUpdate != null)
			throw exAttributeUpdate;

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}

	private void updateSKUsCatentryDesc(Long nProductId, Long nItemId)
	{
		String mn = "updateSKUsCatentryDesc"; 

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
		

        //			Check if catentry description in default language exists
        								
		if (isCatentryDescEmpty(nItemId, m_nStoreDefaultLangId)== true)
		{
			if (isCatentryDescEmpty(nProductId, m_nStoreDefaultLangId) == false)
			{
				copyCatentryDesc (nProductId, nItemId, m_nStoreDefaultLangId);
			}
			else
			{
				String sMsg = "Catentry Description does not exist for product " + nProductId + " in language " + m_nStoreDefaultLangId;
				
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn, sMsg);
			}
		}
				
		if (isCatentryDescEmpty(nItemId, m_nLoginLangId) == true)
		{
			if (isCatentryDescEmpty(nProductId, m_nLoginLangId) == false)
			{
				copyCatentryDesc (nProductId, nItemId, m_nLoginLangId);
			}
			else
			{
				String sMsg = "Catentry Description does not exist for product " + nProductId + " in language " + m_nLoginLangId;
				
				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn, sMsg);
			}
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}


	private void updateSKUsPrices(Long nProductId, Long nItemId)
	{
		String mn = "updateSKUsPrices";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		try
		{
			// Prices are copied only when the product has prices and the SKU has none. Errors are
			// only traced.
			if (	CatalogEntryCreateUpdateHelper.hasPrices(nProductId)
				&&	CatalogEntryCreateUpdateHelper.hasPrices(nItemId) == false)
			{
				ItemCreateHelper.copyPricesFromProduct(nProductId, nItemId, m_cmdContext);
				m_bItemUpdated = true;		// set the flag that item is updated.
			}
		}
			catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn,
					" Ignored exception: " + e.toString());		// mute the exception.
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}


	private void updateSKUsShipping(Long nProductId, Long nItemId)
	{
		String mn = "updateSKUsShipping";

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);

		try
		{
			//	Check if the SKU already has shipping information
			
			CatalogEntryShippingAccessBean shippingBean = new CatalogEntryShippingAccessBean();

			shippingBean.setInitKey_catalogEntryId(nItemId.toString());
			// Reading a field forces the lookup. Any exception, including a missing row, leads to
			// copying the product's shipping data.
			shippingBean.getEJBRef();
			shippingBean.getQuantityMeasure();
		}
		catch (Exception e)
		{
			// Shipping information not found. Copy data from parent product.

			try
			{
				CatalogEntryShippingAccessBean oldShippingBean = new CatalogEntryShippingAccessBean();
				oldShippingBean.setInitKey_catalogEntryId(nProductId.toString());
				oldShippingBean.getEJBRef();

				CatalogEntryShippingAccessBean newShippingBean = new CatalogEntryShippingAccessBean(nItemId);
				newShippingBean.setWeight( oldShippingBean.getWeightInEJBType() );
				newShippingBean.setWeightMeasure(oldShippingBean.getWeightMeasure());
				newShippingBean.setQuantityMeasure(oldShippingBean.getQuantityMeasure());
				newShippingBean.setQuantityMultiple(oldShippingBean.getQuantityMultiple());
				newShippingBean.setNominalQuantity(oldShippingBean.getNominalQuantity());
				newShippingBean.commitCopyHelper();

				m_bItemUpdated = true;		// set the flag that item is updated.
			}
				catch (Exception ex)
			{
				String sMsg = " Shipping information not found for product " + nProductId ;

				ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn, sMsg);
				//	shipping info doesn't exist. ignore the exception
			}
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, getClass().getName(), mn);
	}


	
}
