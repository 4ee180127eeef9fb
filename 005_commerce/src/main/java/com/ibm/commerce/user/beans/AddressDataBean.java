package com.ibm.commerce.user.beans;

import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.member.helpers.AddressManageBean;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.security.Delegator;
import com.ibm.commerce.security.Protectable;
import com.ibm.commerce.user.objects.AddressAccessBean;
import com.ibm.commerce.user.objects.MemberAccessBean;
import com.ibm.commerce.user.objects.OrganizationAccessBean;
import com.ibm.commerce.user.objects.UserAccessBean;

import javax.ejb.FinderException;

/**
 * <p>
 * The AddressDataBean represents an address, found either by its addressId
 * or by a memberId and nickName.
 */

public class AddressDataBean implements AddressInputDataBean, AddressSmartDataBean, Delegator
{
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";

	/**
	 * Class name.
	 */
	public static final String CLASSNAME = "com.ibm.commerce.user.beans.AddressDataBean";

	/**
	 * Data bean key: addressId.
	 */
	protected String iDataBeanKeyAddressId = null;

	/**
	 * nickName property
	 */
	protected String istrNickName = null;

	/**
	 * memberId property
	 */
	protected String istrMemberId = null;

	/**
	 * Command context.
	 */
	protected CommandContext iCommandContext;

	/**
	 * Request properties.
	 */
	protected TypedProperty iRequestProperties;

	/**
	 * Address manage bean.
	 */
	protected AddressManageBean imbAddress = new AddressManageBean();

	/**
	 * Whether address is found (TRUE) or not (FALSE).
	 */
	private boolean bAddressFound = false;

	//store directory name (as target to path)
	protected String istrStoreDirectory = null;


/**
 * AddressDataBean constructor.
 */

public AddressDataBean() {
	super();
}

/**
 * AddressDataBean constructor.
 * @param pstrAddressId java.lang.String
 */

public AddressDataBean(java.lang.String pstrAddressId)
{
	super();

	setAddressId( pstrAddressId );
}


/**
 * Indicates whether address is found (TRUE) or not (FALSE).
 */

public boolean findAddress()
{
	return bAddressFound;
}

/**
 * Get an value of <code>address1</code> attribute. 
 * @return String
 */

public String getAddress1()
{
	return getAttribute( getAddress1URL() );
}

/**
 * Get the name of <code>address1</code> attribute. 
 * @return java.lang.String
 */

public String getAddress1URL()
{
	return "address1";
}

/**
 * Get an value of <code>address2</code> attribute. 
 * @return String
 */

public String getAddress2()
{
	return getAttribute( getAddress2URL() );
}

/**
 * Get the name of <code>address2</code> attribute. 
 * @return java.lang.String
 */

public String getAddress2URL()
{
	return "address2";
}

/**
 * Get an value of <code>address3</code> attribute. 
 * @return String
 */

public String getAddress3()
{
	return getAttribute( getAddress3URL() );
}

/**
 * Get the name of <code>address3</code> attribute. 
 * @return java.lang.String
 */

public String getAddress3URL()
{
	return "address3";
}

/**
 * Get an value of <code>addressField1</code> attribute. 
 * @return String
 */

public String getAddressField1()
{
	return getAttribute( getAddressField1URL() );
}

/**
 * Get the name of <code>addressField1</code> attribute. 
 * @return java.lang.String
 */

public String getAddressField1URL()
{
	return "addressField1";
}

/**
 * Get an value of <code>addressField2</code> attribute. 
 * @return String
 */

public String getAddressField2()
{
	return getAttribute( getAddressField2URL() );
}

/**
 * Get the name of <code>addressField2</code> attribute. 
 * @return java.lang.String
 */

public String getAddressField2URL()
{
	return "addressField2";
}

/**
 * Get an value of <code>addressField3</code> attribute. 
 * @return String
 */

public String getAddressField3()
{
	return getAttribute( getAddressField3URL() );
}

/**
 * Get the name of <code>addressField3</code> attribute. 
 * @return java.lang.String
 */

public String getAddressField3URL()
{
	return "addressField3";
}

/**
 * Get a value of <code>addressId</code> data bean key. 
 * @return java.lang.String
 */

public String getAddressId()
{
	return iDataBeanKeyAddressId;
}

/**
 * Get the name of <code>addressId</code> data bean key. 
 * @return java.lang.String
 */

public String getAddressIdURL()
{
	return "addressId";
}

/**
 * Get an value of <code>addressType</code> attribute. 
 * @return String
 */

public String getAddressType()
{
	return getAttribute( getAddressTypeURL() );
}

/**
 * Get the name of <code>addressType</code> attribute. 
 * @return java.lang.String
 */

public String getAddressTypeURL()
{
	return "addressType";
}

/**
 * Get an value of a specified attribute. 
 *
 * @param   pstrAttributeName
 * @return java.lang.String
 */

public String getAttribute( String pstrAttributeName )
{
	// A missing attribute reads as "", never null. Because of this, callers such as getDelegate
	// test values from these getters, such as getMemberId and getNickName, for an empty string.
	String strValue = imbAddress.getAttribute( pstrAttributeName );

	if( strValue == null )
	{
		return "";
	}

	return strValue;
}

/**
 * Get an list of all attributes.
 * @return TypedProperty
 */

public TypedProperty getAttributes()
{
	return imbAddress.getAttributes();
}

/**
 * Get an value of <code>bestCallingTime</code> attribute. 
 * @return String
 */

public String getBestCallingTime()
{
	return getAttribute( getBestCallingTimeURL() );
}

/**
 * Get the name of <code>bestCallingTime</code> attribute. 
 * @return java.lang.String
 */

public String getBestCallingTimeURL()
{
	return "bestCallingTime";
}

/**
 * Get an value of <code>billingCode</code> attribute. 
 * @return String
 */

public String getBillingCode()
{
	return getAttribute( getBillingCodeURL() );
}

/**
 * Get an value of <code>billingCodeType</code> attribute. 
 * @return String
 */

public String getBillingCodeType()
{
	return getAttribute( getBillingCodeTypeURL() );
}

/**
 * Get the name of <code>billingCodeType</code> attribute. 
 * @return java.lang.String
 */

public String getBillingCodeTypeURL()
{
	return "billingCodeType";
}

/**
 * Get the name of <code>billingCode</code> attribute. 
 * @return java.lang.String
 */

public String getBillingCodeURL()
{
	return "billingCode";
}

/**
 * Get an value of <code>businessTitle</code> attribute. 
 * @return String
 */

public String getBusinessTitle()
{
	return getAttribute( getBusinessTitleURL() );
}

/**
 * Get the name of <code>businessTitle</code> attribute. 
 * @return java.lang.String
 */

public String getBusinessTitleURL()
{
	return "businessTitle";
}

/**
 * Get an value of <code>city</code> attribute. 
 * @return String
 */

public String getCity()
{
	return getAttribute( getCityURL() );
}

/**
 * Get the name of <code>city</code> attribute. 
 * @return java.lang.String
 */

public String getCityURL()
{
	return "city";
}

/**
 * Get the command context used as the caller context.
 * @return CommandContext
 */

public CommandContext getCommandContext() 
{
	return iCommandContext;
}

/**
 * Get an value of <code>country</code> attribute. 
 * @return String
 */

public String getCountry()
{
	return getAttribute( getCountryURL() );
}

/**
 * Get the name of <code>country</code> attribute. 
 * @return java.lang.String
 */

public String getCountryURL()
{
	return "country";
}

/**
 * DB column.
 * @return java.lang.String
 */

public String getCreatedTime()
{
	// Reads the same createdTimestamp attribute as getCreatedTimestamp.
	return getAttribute("createdTimestamp");
}

/**
 * DB column.
 * @return java.lang.String
 */

public String getCreatedTimestamp()
{
	return getAttribute("createdTimestamp");
}

/**
 * Get the value of DataBeankeyaddressid.
 * @return java.lang.String
 */

public String getDataBeanKeyAddressId()
{
	return iDataBeanKeyAddressId;
}

/**
 * Get a delegate to authenticate this data bean.
 * 
 * @return  com.ibm.commerce.security.Protectable
 * @exception java.lang.Exception 
 */

public Protectable getDelegate() throws Exception
{
	// The owning member is found in priority order: the address id key, then the memberId
	// attribute, then the nickName attribute with the current user as owner. That member becomes
	// the protectable delegate for access checks.
	String lstrMemberId = null;

	//***************************
	//Determine memberId
	//***************************
	if (getDataBeanKeyAddressId() != null)
	{
		AddressAccessBean lAddressAB = new AddressAccessBean();
		// Reading getMemberId from the access bean loads the address row; if no row exists, its
		// exception leaves this method.
		lAddressAB.setInitKey_AddressId(getDataBeanKeyAddressId());

		//get memberId
		lstrMemberId = lAddressAB.getMemberId();
	}
	else if (getMemberId().length() > 0)

	{
		lstrMemberId = getMemberId();
	}
	else if (getNickName().length() > 0)

	{
		lstrMemberId = iCommandContext.getUserId().toString();
		setMemberId(lstrMemberId);
	}



	//**************************************************
	//Return a member access bean
	//**************************************************
	if (lstrMemberId == null)
	{
		// No usable member id gives a null delegate.
		return null;
	}

	//check for numeric
	try
	{
		// Only numeric member ids are accepted; "" and other non-numeric values give a null
		// delegate instead of an exception.
		Long.parseLong(lstrMemberId);
	}
	catch (NumberFormatException pException)
	{
		return null;
	}

	// Member id -1002 is treated as a user without reading its member type.
	if (lstrMemberId.equals("-1002"))
	{
		UserAccessBean lUserAB = new UserDataBean();
		lUserAB.setInitKey_MemberId(lstrMemberId);

		return lUserAB;
	}
	else
	{
		//get bean
		MemberAccessBean lMemberAB = new MemberAccessBean();
		lMemberAB.setInitKey_MemberId(lstrMemberId);

		// check bean type
		if (lMemberAB.getType().equalsIgnoreCase("OrganizationBean"))
		{
			OrganizationAccessBean lOrganizationAB = new OrganizationDataBean();
			lOrganizationAB.setInitKey_MemberId(lstrMemberId);

			return lOrganizationAB;
		}
		else
		{
			UserAccessBean lUserAB = new UserDataBean();
			lUserAB.setInitKey_MemberId(lstrMemberId);

			return lUserAB;
		}
	}
}

/**
 * Get an value of <code>email1</code> attribute. 
 * @return String
 */

public String getEmail1()
{
	return getAttribute( getEmail1URL() );
}

/**
 * Get the name of <code>email1</code> attribute. 
 * @return java.lang.String
 */

public String getEmail1URL()
{
	return "email1";
}

/**
 * Get an value of <code>email2</code> attribute. 
 * @return String
 */

public String getEmail2()
{
	return getAttribute( getEmail2URL() );
}

/**
 * Get the name of <code>email2</code> attribute. 
 * @return java.lang.String
 */

public String getEmail2URL()
{
	return "email2";
}

/**
 * Get an value of <code>fax1</code> attribute. 
 * @return String
 */

public String getFax1()
{
	return getAttribute( getFax1URL() );
}

/**
 * Get the name of <code>fax1</code> attribute. 
 * @return java.lang.String
 */

public String getFax1URL()
{
	return "fax1";
}

/**
 * Get an value of <code>fax2</code> attribute. 
 * @return String
 */

public String getFax2()
{
	return getAttribute( getFax2URL() );
}

/**
 * Get the name of <code>fax2</code> attribute. 
 * @return java.lang.String
 */

public String getFax2URL()
{
	return "fax2";
}

/**
 * Get an value of <code>firstname</code> attribute. 
 * @return String
 */

public String getFirstName()
{
	return getAttribute( getFirstNameURL() );
}

/**
 * Get the name of <code>firstName</code> attribute. 
 * @return java.lang.String
 */

public String getFirstNameURL()
{
	return "firstName";
}

/**
 * DB column.
 * @return java.lang.String
 */

public String getLastCreate()
{
	return getAttribute( getLastCreateURL() );
}

/**
 * DB column.
 * @return java.lang.String
 */

public String getLastCreateURL()
{
	return "lastCreate";
}

/**
 * Get an value of <code>lastname</code> attribute. 
 * @return String
 */

public String getLastName()
{
	return getAttribute( getLastNameURL() );
}

/**
 * Get the name of <code>lastName</code> attribute. 
 * @return java.lang.String
 */

public String getLastNameURL()
{
	return "lastName";
}

/**
 * Get an value of <code>memberId</code> attribute. 
 * @return String
 */

public String getMemberId()
{
	return getAttribute( "memberId" );
}

/**
 * Get an value of <code>middleName</code> attribute. 
 * @return String
 */

public String getMiddleName()
{
	return getAttribute( getMiddleNameURL() );
}

/**
 * Get the name of <code>middlename</code> attribute. 
 * @return java.lang.String
 */

public String getMiddleNameURL()
{
	return "middleName";
}

/**
 * Get an value of <code>nickName</code> attribute. 
 * @return String
 */

public String getNickName()
{
	// Reading the nickName also overwrites the cached field with the stored attribute value, or
	// with "" when it is absent.
	istrNickName = getAttribute( getNickNameURL() );

	return istrNickName;
}

/**
 * Get the name of <code>nickName</code> attribute. 
 * @return java.lang.String
 */

public String getNickNameURL()
{
	return "nickName";
}

/**
 * Get an value of <code>officeAddress</code> attribute. 
 * @return String
 */

public String getOfficeAddress()
{
	return getAttribute( getOfficeAddressURL() );
}

/**
 * Get the name of <code>officeAddress</code> attribute. 
 * @return java.lang.String
 */

public String getOfficeAddressURL()
{
	return "officeAddress";
}

/**
 * Get an value of <code>organizationName</code> attribute. 
 * @return String
 */

public String getOrganizationName()
{
	return getAttribute( getOrganizationNameURL() );
}

/**
 * Get the name of <code>organizationName</code> attribute. 
 * @return java.lang.String
 */

public String getOrganizationNameURL()
{
	return "organizationName";
}

/**
 * Get an value of <code>organizationunitName</code> attribute. 
 * @return String
 */

public String getOrganizationUnitName()
{
	return getAttribute( getOrganizationUnitNameURL() );
}

/**
 * Get the name of <code>organizationUnitName</code> attribute. 
 * @return java.lang.String
 */

public String getOrganizationUnitNameURL()
{
	return "organizationUnitName";
}

/**
 * Get an value of <code>packageSuppression</code> attribute. 
 * @return String
 */

public String getPackageSuppression()
{
	return getAttribute( getPackageSuppressionURL() );
}

/**
 * Get the name of <code>packageSuppression</code> attribute. 
 * @return java.lang.String
 */

public String getPackageSuppressionURL()
{
	return "packageSuppression";
}

/**
 * Get an value of <code>personTitle</code> attribute. 
 * @return String
 */

public String getPersonTitle()
{
	return getAttribute( getPersonTitleURL() );
}

/**
 * Get the name of <code>personTitle</code> attribute. 
 * @return java.lang.String
 */

public String getPersonTitleURL()
{
	return "personTitle";
}

/**
 * Get an value of <code>phone1</code> attribute. 
 * @return String
 */

public String getPhone1()
{
	return getAttribute( getPhone1URL() );
}

/**
 * Get an value of <code>phone1Type</code> attribute. 
 * @return String
 */

public String getPhone1Type()
{
	return getAttribute( getPhone1TypeURL() );
}

/**
 * Get the name of <code>phone1Type</code> attribute. 
 * @return java.lang.String
 */

public String getPhone1TypeURL()
{
	return "phone1Type";
}

/**
 * Get the name of <code>phone1</code> attribute. 
 * @return java.lang.String
 */

public String getPhone1URL()
{
	return "phone1";
}

/**
 * Get an value of <code>phone2</code> attribute. 
 * @return String
 */

public String getPhone2()
{
	return getAttribute( getPhone2URL() );
}

/**
 * Get an value of <code>phone2Type</code> attribute. 
 * @return String
 */

public String getPhone2Type()
{
	return getAttribute( getPhone2TypeURL() );
}

/**
 * Get the name of <code>phone2Type</code> attribute. 
 * @return java.lang.String
 */

public String getPhone2TypeURL()
{
	return "phone2Type";
}

/**
 * Get the name of <code>phone2</code> attribute. 
 * @return java.lang.String
 */

public String getPhone2URL()
{
	return "phone2";
}

/**
 * Get an value of <code>primary</code> attribute. 
 * @return String
 */

public String getPrimary()
{
	return getAttribute( getPrimaryURL() );
}

/**
 * Get the name of <code>primary</code> attribute. 
 * @return java.lang.String
 */

public String getPrimaryURL()
{
	return "primary";
}

/**
 * Get an value of <code>publishPhone1</code> attribute. 
 * @return String
 */

public String getPublishPhone1()
{
	return getAttribute( getPublishPhone1URL() );
}

/**
 * Get the name of <code>publishPhone1</code> attribute. 
 * @return java.lang.String
 */

public String getPublishPhone1URL()
{
	return "publishPhone1";
}

/**
 * Get an value of <code>publishPhone2</code> attribute. 
 * @return String
 */

public String getPublishPhone2()
{
	return getAttribute( getPublishPhone2URL() );
}

/**
 * Get the name of <code>publishPhone2</code> attribute. 
 * @return java.lang.String
 */

public String getPublishPhone2URL()
{
	return "publishPhone2";
}

/**
 * Get the request properties. 
 * @return TypedProperty
 */

public TypedProperty getRequestProperties()
{
	// Always returns null, even after setRequestProperties has stored a value.
	return null;
}

/**
 * Get an value of <code>state</code> attribute. 
 * @return String
 */

public String getState()
{
	return getAttribute( getStateURL() );
}

/**
 * Get the name of <code>state</code> attribute. 
 * @return java.lang.String
 */

public String getStateURL()
{
	return "state";
}

/**
 * Get an value of <code>status</code> attribute. 
 * @return String
 */

public String getStatus()
{
	return getAttribute( getStatusURL() );
}

/**
 * Get the name of <code>status</code> attribute. 
 * @return java.lang.String
 */

public String getStatusURL()
{
	return "status";
}

//store directory name (as target to path) property

public String getStoreDirectory() {
return istrStoreDirectory;
}

/**
 * Get the name of storeId parameter.
 * @return java.lang.String
 */

public String getStoreIdURL()
{
	return "storeId";
}

/**
 * DB column.
 * @return java.lang.String
 */

public String getUrlURL()
{
	return "URL";
}

/**
 * Get an value of <code>zipcode</code> attribute. 
 * @return String
 */

public String getZipCode()
{
	return getAttribute( getZipCodeURL() );
}

/**
 * Get the name of <code>zipcode</code> attribute. 
 * @return java.lang.String
 */

public String getZipCodeURL()
{
	return "zipCode";
}

/**
 * Select using the specific initialization values defined by the view command.
 * 
 * @exception   java.lang.Exception
 */

public void populate() throws Exception
{
	final String METHOD_NAME = "populate";
	
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);
	
	//
	// Select using keys if available
	// 
	if( getDataBeanKeyAddressId() == null) 
	{
		// AddressId is not set
		// Use combination of memberId & nickName

		if( istrNickName != null && istrNickName.trim().length() > 0 )
		{
			// The current user stands in as the owner when no member id was set. The id is only
			// cached in the field here; it is not written to the address attributes the way
			// setMemberId does.
			if( istrMemberId == null &&	iCommandContext != null)
			{
				istrMemberId = iCommandContext.getUserId().toString();
			}
			if( istrMemberId != null )
			{
					try
					{
						// A successful find replaces imbAddress with the bean that was found, so
						// attributes set earlier on the old bean are gone.
						imbAddress = imbAddress.findByMemberIdAndNickName( istrMemberId, istrNickName );

						bAddressFound = true;
					}
					catch (FinderException pException)
					{
						// The trace names the member id that was used for the search.
						ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Address for member '" + istrMemberId +"' (" + "nickName = " + istrNickName + " is not found.");
						bAddressFound = false;

					}
				
			}
			else
			{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "MemberId is not set");
					bAddressFound = false;
			}
		}
		else
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "AddressId is not set");
			bAddressFound = false;
		}
	}
	else 
	{
		// Use addressId
		imbAddress.setInitKey( getDataBeanKeyAddressId() );

		try
		{
			imbAddress.refreshCopyHelper();

			bAddressFound = true;
		}
		catch (FinderException pException)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Address (" + "addressId = " + getDataBeanKeyAddressId() + ") is not found.");

			bAddressFound = false;
		}
	}
	
	ECTrace.exit(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);	
}

/**
 * Set a value of <code>addressId</code> data bean key.
 * @param pstrKeyAddressId java.lang.String
 */

public void setAddressId(java.lang.String pstrKeyAddressId)
{
	iDataBeanKeyAddressId = pstrKeyAddressId;
}

/**
 * Set the command context.
 * @param pCommandContext
 */

public void setCommandContext( CommandContext pCommandContext ) 
{
	this.iCommandContext = pCommandContext;
}

/**
 * Set a value of <code>addressId</code> data bean key.
 * @param pstrAddressId java.lang.String
 */

public void setDataBeanKeyAddressId(java.lang.String pstrAddressId)
{
	iDataBeanKeyAddressId = pstrAddressId;
}

/**
 * Set a value of <code>memberId</code> attribute.
 * @param pstrMemberId
 */

public void setMemberId(String pstrMemberId)
{
	istrMemberId = pstrMemberId;

	imbAddress.setAttribute("memberId", istrMemberId );
}

/**
 * Set a value of <code>nickName</code> attribute.
 * @param pstrNickName
 */

public void setNickName(String pstrNickName)
{
	istrNickName = pstrNickName;

	imbAddress.setAttribute("nickName", istrNickName );
}

/**
 * Set the request properties.
 * @param pRequestProperties
 */

public void setRequestProperties( TypedProperty pRequestProperties ) 
{
	this.iRequestProperties = pRequestProperties;

	//
	// Set the data bean keys
	//
	try
	{
		// An address id already set through the constructor or a setter is not replaced by the
		// request value.
		if( getDataBeanKeyAddressId() == null )
		{
			setDataBeanKeyAddressId( pRequestProperties.getString("addressId") );
		}
	}
	catch (ParameterNotFoundException pException)
	{
		;
	}
}

//store directory name setter

public void setStoreDirectory(String pstrDir)
{
	// A null directory is ignored and keeps the previous value; other values are stored trimmed.
	if (pstrDir != null)
		istrStoreDirectory = pstrDir.trim();
}
}
