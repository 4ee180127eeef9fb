package com.ibm.commerce.user.beans;

import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.common.objects.CurrencyAccessBean;
import com.ibm.commerce.common.objects.CurrencyDescriptionAccessBean;
import com.ibm.commerce.common.objects.LanguageAccessBean;
import com.ibm.commerce.common.objects.LanguageDescriptionAccessBean;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.exception.ParameterNotFoundException;
import com.ibm.commerce.member.helpers.UserManageBean;
import com.ibm.commerce.membergroup.commands.CheckUserInMemberGroupCmd;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.security.Delegator;
import com.ibm.commerce.security.Protectable;
import com.ibm.commerce.server.WcsApp;
import com.ibm.commerce.user.objects.AddressAccessBean;
import com.ibm.commerce.user.objects.AddressBookAccessBean;
import com.ibm.commerce.user.objects.DemographicsAccessBean;
import com.ibm.commerce.user.objects.MemberRelationshipsAccessBean;
import com.ibm.commerce.user.objects.MemberRoleAccessBean;
import com.ibm.commerce.user.objects.OrganizationAccessBean;
import com.ibm.commerce.user.objects.UserAccessBean;
import com.ibm.commerce.user.objects.UserProfileAccessBean;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * This class is used by JSP file to retrieve registration
 * relevant data from associated EJB access beans.
 */

public class UserRegistrationDataBean
	implements UserRegistrationInputDataBean, UserRegistrationSmartDataBean, Delegator
{
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
	public static final String CLASSNAME = "com.ibm.commerce.user.beans.UserRegistrationDataBean";

	protected String iDataBeanKeyMemberId = null;
	protected CommandContext iCommandContext;
	protected TypedProperty iRequestProperties;
	protected UserManageBean imbUser = new UserManageBean();
	protected boolean ibUserFound = false;
	protected String istrStoreDirectory = null;

	/**
	 * These are static: one cache shared by all instances and requests, filled by the sorted list
	 * getters.
	 */
	protected static String[][] CurrencyList = null;
	protected static String[][] LanguageList = null;

	/**
	 * This is the language the cached list was built for. It is compared with the request language
	 * to decide on a rebuild.
	 */
	protected static String istrLanguageIdForCurrency = null;
	protected static String istrLanguageIdForLanguage = null;

	/**
	 * Only setProfileType writes this field, and it is always either "B" or "C".
	 */
	protected String strProfileType = "C"; //CONSUMER is the default value.

	/**
	 * @returns true if the specified user is found
	 */
	public boolean findUser()
	{
		return ibUserFound;
	}
	/**
	 * @returns the user's address
	 */
	public AddressAccessBean getAddress()
	{
		AddressAccessBean abi = new AddressAccessBean();
		try
		{
			// A null or non-numeric member id makes the Long constructor throw. The catch turns
			// that, and a failed lookup, into null.
			return abi.findSelfAddressByMember(new Long(iDataBeanKeyMemberId));
		}
		catch (Exception e)
		{
			return (null);
		}
	}
	/**
	 * @returns the user's address
	 */
	public String getAddress1()
	{
		return (getAttribute(getAddress1URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESS1
	 */
	public String getAddress1URL()
	{
		return ("address1");
	}
	/**
	 * @returns the user's address
	 */
	public String getAddress2()
	{
		return (getAttribute(getAddress2URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESS2
	 */
	public String getAddress2URL()
	{
		return ("address2");
	}
	/**
	 * @returns the user's address
	 */
	public String getAddress3()
	{
		return (getAttribute(getAddress3URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESS3
	 */
	public String getAddress3URL()
	{
		return ("address3");
	}
	/**
	 * @returns the specified user's address book
	 */
	public AddressBookAccessBean getAddressBook()
	{
		AddressBookAccessBean addressBook = new AddressBookAccessBean();
		try
		{
			// A null or non-numeric member id, or a failed finder, yields null.
			return addressBook.findByMemberId(new Long(iDataBeanKeyMemberId));
		}
		catch (Exception ex)
		{
			return (null);
		}
	}
	/**
	 * @returns the attribute addressField1 in the USERS table.
	 */
	public String getAddressField1()
	{
		return (getAttribute(getAddressField1URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESSFIELD1
	 */
	public String getAddressField1URL()
	{
		return ("addressField1");
	}
	/**
	 * @returns the attribute addressField2 in the USERS table.
	 */
	public String getAddressField2()
	{
		return (getAttribute(getAddressField2URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESSFIELD2
	 */
	public String getAddressField2URL()
	{
		return ("addressField2");
	}
	/**
	 * @returns the attribute addressField3 in the USERS table.
	 */
	public String getAddressField3()
	{
		return (getAttribute(getAddressField3URL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESSFIELD3
	 */
	public String getAddressField3URL()
	{
		return ("addressField3");
	}
	/**
	 * @returns the address identifier
	 */
	public String getAddressId()
	{
		return (getAttribute(getAddressIdURL()));
	}
	/**
	 * @returns a command URL for storeName_ADDID
	 */
	public String getAddressIdURL()
	{
		return ("addressId");
	}
	/**
	 * @returns the address type
	 */
	public String getAddressType()
	{
		return (getAttribute(getAddressTypeURL()));
	}
	/**
	 * @returns a command URL for storeName_ADDRESSTYPE
	 */
	public String getAddressTypeURL()
	{
		return ("addressType");
	}
	/**
	 * @returns the age for the user
	 */
	public String getAge()
	{
		return (getAttribute(getAgeURL()));
	}
	/**
	 * @returns a command URL for storeName_AGE
	 */
	public String getAgeURL()
	{
		return ("age");
	}
	/**
	 * @returns alternateId for a buyer
	 */
	public String getAlternateId()
	{
		return (getAttribute(getAlternateIdURL()));
	}
	/**
	 * @returns a command URL for storeName_ALTERNATEID
	 */
	public String getAlternateIdURL()
	{
		return ("alternateId");
	}
	/**
	 * @returns a list of ancestor IDs for this user
	 */
	public Long[] getAncestors()
	{
		try
		{
			// Any failure yields null instead of an empty array.
			return (imbUser.getAncestors());
		}
		catch (Exception e)
		{
			return (null);
		}
	}
	public String getAttribute(String strAttributeName)
	{
		String strAttributeValue = imbUser.getAttribute(strAttributeName);
		// A missing attribute is returned as an empty string, so callers can print it without a
		// null check.
		if (strAttributeValue == null)
		{
			return ("");
		}
		return (strAttributeValue);
	}
	public java.util.Vector getAttribute(String strAttributeName, String strGroupName)
	{
		Vector vValueGroup = null;
		// Unlike the single-value form, this can return null as-is from UserManageBean.
		vValueGroup = imbUser.getAttribute(strAttributeName, strGroupName);
		return (vValueGroup);

	}
	public TypedProperty getAttributes()
	{
		return (imbUser.getAttributes());
	}
	/**
	 * @returns the bestCallingTime in the USERS table.
	 */
	public String getBestCallingTime()
	{
		return (getAttribute(getBestCallingTimeURL()));
	}
	/**
	 * @returns a command URL for storeName_BESTCALLTIME
	 */
	public String getBestCallingTimeURL()
	{
		return ("bestCallingTime");
	}
	public String getBillingCode()
	{
		return (getAttribute(getBillingCodeURL()));
	}
	public String getBillingCodeType()
	{
		return (getAttribute(getBillingCodeTypeURL()));
	}
	public String getBillingCodeTypeURL()
	{
		return ("billingCodeType");
	}
	public String getBillingCodeURL()
	{
		return ("billingCode");
	}
	/**
	 * @returns the business title in the PERSONTITLE table.
	 */
	public String getBusinessTitle()
	{
		return (getAttribute(getBusinessTitleURL()));
	}
	/**
	 * @returns a command URL for storeName_PERSTITLE
	 */
	public String getBusinessTitleURL()
	{
		return ("businessTitle");
	}
	/**
	 * @returns the challengeAnswer in the USERREG table.
	 */
	public String getChallengeAnswer()
	{
		return (getAttribute(getChallengeAnswerURL()));
	}
	/**
	 * @returns a command URL for storeName_CANSWER
	 */
	public String getChallengeAnswerURL()
	{
		return ("challengeAnswer");
	}
	/**
	 * @returns the challengeQuestion in the USERREG table.
	 */
	public String getChallengeQuestion()
	{
		return (getAttribute(getChallengeQuestionURL()));
	}
	/**
	 * @returns a command URL for storeName_CQUESTION
	 */
	public String getChallengeQuestionURL()
	{
		return ("challengeQuestion");
	}
	/**
	 * @returns a command URL for storeName_CHILDREN
	 */
	public String getChildrenURL()
	{
		return ("children");
	}
	/**
	 * @returns the city in the USERS table.
	 */
	public String getCity()
	{
		return (getAttribute(getCityURL()));
	}
	/**
	 * @returns a command URL for storeName_CITY
	 */
	public String getCityURL()
	{
		return ("city");
	}
	public CommandContext getCommandContext()
	{
		return (iCommandContext);
	}
	/**
	 * @returns the company name in the USERS table.
	 */
	public String getCompanyName()
	{
		return (getAttribute(getCompanyNameURL()));
	}
	/**
	 * @returns a command URL for storeName_COMPANYNAME
	 */
	public String getCompanyNameURL()
	{
		return ("companyName");
	}
	/**
	 * @returns the country in the USERS table.
	 */
	public String getCountry()
	{
		return (getAttribute(getCountryURL()));
	}
	/**
	 * @returns a command URL for storeName_COUNTRY
	 */
	public String getCountryURL()
	{
		return ("country");
	}
	/**
	 * @returns the currency list table.
	 */
	public String[][] getCurrencyList()
	{
		final String METHOD_NAME = "getCurrencyList";
		String languageId = null;

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);

		try
		{
			// When the context cannot supply a language, "-1" is used as the description language.
			languageId = iCommandContext.getLanguageId().toString();
		}
		catch (ECSystemException ex)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME,
				"Error in getting LanguageId from commandContext, use defautlt -1 instead");
			languageId = "-1";
		}

		CurrencyAccessBean currAccBean = new CurrencyAccessBean();
		CurrencyDescriptionAccessBean currDescAccBean = null;
		Enumeration currEnum = null;
		Vector currencyCodes = new Vector();
		Vector currencyDescriptions = new Vector();
		String[][] currencyList = null;

		try
		{
			currEnum = currAccBean.findAll();
			while (currEnum.hasMoreElements())
			{
				currAccBean = (CurrencyAccessBean) currEnum.nextElement();

				String irstrCurrencyCode = currAccBean.getCurrencyCode();

				currDescAccBean = new CurrencyDescriptionAccessBean();

				// A currency whose description cannot be read is skipped, so the row count can be
				// smaller than the number of currencies.
				try
				{
					currDescAccBean.setInitKey_languageId(languageId);
					currDescAccBean.setInitKey_currencyCode(irstrCurrencyCode);
					String irstrCurrencyDescription = currDescAccBean.getDescription();
					currencyCodes.addElement(irstrCurrencyCode);
					currencyDescriptions.addElement(irstrCurrencyDescription);
				}
				catch (Exception ex)
				{
					// The skipped currency is only traced; nothing is reported to the caller.
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving the description of currency " + irstrCurrencyCode + " in language " + languageId + " information from LANGUAGEDS table: " + ex.toString());
				}
			}
			// Rows follow findAll order and are not sorted; getSortedCurrencyList sorts.
			currencyList = new String[currencyCodes.size()][2];

			for (int i = 0; i < currencyCodes.size(); i++)
			{
				currencyList[i][0] = (String) currencyCodes.elementAt(i);
				currencyList[i][1] = (String) currencyDescriptions.elementAt(i);
			}
		}
		catch (Exception ex)
		{
			// A failure of findAll or of the outer loop leaves the result null, not an empty
			// array.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving currency information from SETCURR table: " + ex.toString());
		}
		ECTrace.exit(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);

		return currencyList;
	}
	/**
	 * @returns the Member ID
	 */
	public String getDataBeanKeyMemberId()
	{
		return (iDataBeanKeyMemberId);
	}
	/**
	 * @returns the delegate protectable object.
	 */
	public Protectable getDelegate() throws Exception
	{
		// Access checks on this bean are decided by a UserDataBean keyed on the same member id.
		UserDataBean ioUserDataBean = new UserDataBean();

		ioUserDataBean.setInitKey_MemberId(getUserId());

		return (ioUserDataBean);
	}
	public String getDemoField1URL()
	{
		return ("demographicField1");
	}
	public String getDemoField2URL()
	{
		return ("demographicField2");
	}
	public String getDemoField3URL()
	{
		return ("demographicField3");
	}
	public String getDemoField4URL()
	{
		return ("demographicField4");
	}
	public String getDemoField5URL()
	{
		return ("demographicField5");
	}
	public String getDemoField6URL()
	{
		return ("demographicField6");
	}
	public String getDemoField7URL()
	{
		return ("demographicField7");
	}
	/**
	 * @returns the demographics for this user.
	 */
	public DemographicsAccessBean getDemographics()
	{
		DemographicsAccessBean oDemographicsAccessBean = new DemographicsAccessBean();

		// The bean only carries the key here; nothing is fetched from the database in this method.
		oDemographicsAccessBean.setInitKey_UserId(iDataBeanKeyMemberId);

		return (oDemographicsAccessBean);
	}
	public String getDemographicsField1()
	{
		return (getAttribute(getDemoField1URL()));
	}
	public String getDemographicsField2()
	{
		return (getAttribute(getDemoField2URL()));
	}
	public String getDemographicsField3()
	{
		return (getAttribute(getDemoField3URL()));
	}
	public String getDemographicsField4()
	{
		return (getAttribute(getDemoField4URL()));
	}
	public String getDemographicsField5()
	{
		return (getAttribute(getDemoField5URL()));
	}
	public String getDemographicsField6()
	{
		return (getAttribute(getDemoField6URL()));
	}
	public String getDemographicsField7()
	{
		return (getAttribute(getDemoField7URL()));
	}
	/**
	 * @returns the deparment number for this user.
	 */
	public String getDepartmentNumber()
	{
		return (getAttribute(getDepartmentNumberURL()));
	}
	/**
	 * @returns a command URL for storeName_DEPARTMENTNUMBER
	 */
	public String getDepartmentNumberURL()
	{
		return ("departmentNumber");
	}
	/**
	 * @returns the description in the USERS table.
	 */
	public String getDescription()
	{
		return (getAttribute(getDescriptionURL()));
	}
	/**
	 * @returns a command URL for storeName_DESCRIPTION
	 */
	public String getDescriptionURL()
	{
		return ("description");
	}
	/**
	 * @returns the displayName in the USERREG table.
	 */
	public String getDisplayName()
	{
		return (getAttribute(getDisplayNameURL()));
	}
	/**
	 * @returns a command URL for storeName_DISPLAYNAME
	 */
	public String getDisplayNameURL()
	{
		return ("displayName");
	}
	/**
	 * @returns the distinguishedName in the USERS table.
	 */
	public String getDistinguishedName()
	{
		return (getAttribute(getDistinguishedNameURL()));
	}
	/**
	 * @returns a command URL for storeName_DISTINGUISHEDNAME
	 */
	public String getDistinguishedNameURL()
	{
		return ("distinguishedName");
	}
	/**
	 * @returns email 1 for this user.
	 */
	public String getEmail1()
	{
		return (getAttribute(getEmail1URL()));
	}
	/**
	 * @returns a command URL for storeName_EMAIL1
	 */
	public String getEmail1URL()
	{
		return ("email1");
	}
	/**
	 * @returns email 2 for this user.
	 */
	public String getEmail2()
	{
		return (getAttribute(getEmail2URL()));
	}
	/**
	 * @returns a command URL for storeName_EMAIL2
	 */
	public String getEmail2URL()
	{
		return ("email2");
	}
	/**
	 * @returns the employeeId for this user.
	 */
	public String getEmployeeId()
	{
		return (getAttribute(getEmployeeIdURL()));
	}
	/**
	 * @returns a command URL for storeName_EMPLOYEEID
	 */
	public String getEmployeeIdURL()
	{
		return ("employeeId");
	}
	/**
	 * @returns the employeeType for this user.
	 */
	public String getEmployeeType()
	{
		return (getAttribute(getEmployeeTypeURL()));
	}
	/**
	 * @returns a command URL for storeName_EMPLOYEETYPE
	 */
	public String getEmployeeTypeURL()
	{
		return ("employeeType");
	}
	/**
	 * @returns the FAX 1 number in the USERS table.
	 */
	public String getFax1()
	{
		return (getAttribute(getFax1URL()));
	}
	/**
	 * @returns a command URL for storeName_FAX1
	 */
	public String getFax1URL()
	{
		return ("fax1");
	}
	/**
	 * @returns the FAX 2 number in the USERS table.
	 */
	public String getFax2()
	{
		return (getAttribute(getFax2URL()));
	}
	/**
	 * @returns a command URL for storeName_FAX2
	 */
	public String getFax2URL()
	{
		return ("fax2");
	}
	/**
	 * @returns the firstName in the USERREG table.
	 */
	public String getFirstName()
	{
		return (getAttribute(getFirstNameURL()));
	}
	/**
	 * @returns a command URL for storeName_FIRSTNAME
	 */
	public String getFirstNameURL()
	{
		return ("firstName");
	}
	/**
	 * @returns the gender in the USERS table.
	 */
	public String getGender()
	{
		return (getAttribute(getGenderURL()));
	}
	/**
	 * @returns a command URL for storeName_GENDER
	 */
	public String getGenderURL()
	{
		return ("gender");
	}
	/**
	 * @returns the hobbies in the USERS table.
	 */
	public String getHobbies()
	{
		return (getAttribute(getHobbiesURL()));
	}
	/**
	 * @returns a command URL for storeName_HOBBIES
	 */
	public String getHobbiesURL()
	{
		return ("hobbies");
	}
	public String getHousehold()
	{
		return (getAttribute(getHouseholdURL()));
	}
	public String getHouseholdURL()
	{
		return ("household");
	}
	public String getIncome()
	{
		return (getAttribute(getIncomeURL()));
	}
	public String getIncomeURL()
	{
		return ("income");
	}
	/**
	 * @returns the language list table.
	 */
	public String[][] getLanguageList()
	{
		final String METHOD_NAME = "getLanguageList";
		String languageId = null;

		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);

		try
		{
			// When the context cannot supply a language, "-1" is used to look up descriptions.
			languageId = iCommandContext.getLanguageId().toString();
		}
		catch (ECSystemException ex)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME,
				"Error in getting LanguageId from commandContext, use defautlt -1 instead");
			languageId = "-1";
		}

		LanguageAccessBean langAccBean = new LanguageAccessBean();
		LanguageDescriptionAccessBean langDescAccBean = null;
		Enumeration langEnum = null;
		Vector languageIds = new Vector();
		Vector languageDescriptions = new Vector();
		String[][] languageList = null;

		try
		{
			langEnum = langAccBean.findAll();
			while (langEnum.hasMoreElements())
			{
				langAccBean = (LanguageAccessBean) langEnum.nextElement();

				String irstrDescriptionLanguageId = langAccBean.getLanguageId();

				langDescAccBean = new LanguageDescriptionAccessBean();

				// A language without a description in the request language is skipped.
				try
				{
					langDescAccBean.setInitKey_languageId(languageId);
					langDescAccBean.setInitKey_descriptionLanguageId(irstrDescriptionLanguageId);
					String irstrLanguageDescription = langDescAccBean.getDescription();
					languageIds.addElement(irstrDescriptionLanguageId);
					languageDescriptions.addElement(irstrLanguageDescription);
				}
				catch (Exception ex)
				{
					ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving languageDescriptionId = " + languageId + " and languageId = " + irstrDescriptionLanguageId + " information from LANGUAGEDS table: " + ex.toString());
				}
			}

			languageList = new String[languageIds.size()][2];

			for (int i = 0; i < languageIds.size(); i++)
			{
				languageList[i][0] = (String) languageIds.elementAt(i);
				languageList[i][1] = (String) languageDescriptions.elementAt(i);
			}
		}
		catch (Exception ex)
		{
			// A failure outside the per-language lookup returns null.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving language information from LANGUAGE and LANGUAGEDS table: " + ex.toString());
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME);

		return languageList;
	}
	/**
	 * @returns the last name in USERREG table
	 */
	public String getLastName()
	{
		return (getAttribute(getLastNameURL()));
	}
	/**
	 * @returns a command URL for storeName_LASTNAME
	 */
	public String getLastNameURL()
	{
		return ("lastName");
	}
	public String getLastOrder()
	{
		// This is the same value as getLastOrderTime, which reads the "lastOrder" key.
		return (getLastOrderTime());
	}
	/**
	 * @returns the last order date in the USERS table.
	 */
	public String getLastOrderTime()
	{
		return (getAttribute(getLastOrderTimeURL()));
	}
	/**
	 * @returns a command URL for storeName_LASTORDER
	 */
	public String getLastOrderTimeURL()
	{
		return ("lastOrder");
	}
	/**
	 * @returns the last session date in the USERS table.
	 */
	public String getLastSession()
	{
		return (getAttribute(getLastSessionURL()));
	}
	/**
	 * @returns a command URL for storeName_LASTSESSION
	 */
	public String getLastSessionURL()
	{
		return ("lastSession");
	}
	/**
	 * @returns the logonId in the USERREG table.
	 */
	public String getLogonId()
	{
		return (getAttribute(getLogonIdURL()));
	}
	/**
	 * @returns a command URL for storeName_LOGONID
	 */
	public String getLogonIdURL()
	{
		return ("logonId");
	}
	/**
	 * @returns the logonPassword in the USERREG table.
	 */
	public String getLogonPassword()
	{
		return (getAttribute(getLogonPasswordURL()));
	}
	/**
	 * @returns a command URL for storeName_LOGONPASSWORD
	 */
	public String getLogonPasswordURL()
	{
		return ("logonPassword");
	}
	public String getLogonPasswordVerifyURL()
	{
		return ("logonPasswordVerify");
	}
	/**
	 * @returns the manager for this user
	 */
	public String getManager()
	{
		return (getAttribute(getManagerURL()));
	}
	/**
	 * @returns a command URL for storeName_MANAGER
	 */
	public String getManagerURL()
	{
		return ("manager");
	}
	public String getMaritalStatus()
	{
		return (getAttribute(getMaritalStatusURL()));
	}
	public String getMaritalStatusURL()
	{
		return ("maritalStatus");
	}
	/**
	 * @returns the Member ID
	 */
	public String getMemberId()
	{
		return (iDataBeanKeyMemberId);
	}
	/**
	 * @returns the middle name in USERREG table
	 */
	public String getMiddleName()
	{
		return (getAttribute(getMiddleNameURL()));
	}
	/**
	 * @returns a command URL for storeName_MIDDLENAME
	 */
	public String getMiddleNameURL()
	{
		return ("middleName");
	}
	public String getNickName()
	{
		return (getAttribute(getNickNameURL()));
	}
	public String getNickNameURL()
	{
		return ("nickName");
	}
	public String getNumberOfChildren()
	{
		return (getAttribute(getNumberOfChildrenURL()));
	}
	public String getNumberOfChildrenURL()
	{
		// This uses the same key as getChildrenURL.
		return ("children");
	}
	public String getOfficeAddress()
	{
		return (getAttribute(getOfficeAddressURL()));
	}
	public String getOfficeAddressURL()
	{
		return ("officeAddress");
	}
	/**
	 * @return all of the organizations that user can administer in a
	 * user-friendly vector: "organizationId","organizationName".
	 */

	public java.util.Vector getOrgEntityListUserAdmin()
	{

		//get all descendants of organizations that user can administer
		final String methodName = "getOrgEntityUserAdmin()";
		try
		{
			Vector vOrgEntityUserAdmin = getOrgEntityUserAdmin();
			String strSql = "";
			// The first id opens the WHERE clause and the loop below adds the rest with OR. For
			// ids [7, 9] this yields "... AND (ANCESTOR_ID=7 OR ANCESTOR_ID=9)". An empty or null
			// vector throws here, and the catch returns null.
			strSql = "SELECT DISTINCT ORGENTITY_ID, ORGENTITYNAME FROM ORGENTITY, MBRREL WHERE ORGENTITY.ORGENTITY_ID=DESCENDANT_ID AND (ANCESTOR_ID=" + ((String) vOrgEntityUserAdmin.elementAt(0));
			String strTempSql = "";
			for (int i = 1; i < vOrgEntityUserAdmin.size(); i++)
			{
				strTempSql = " OR ANCESTOR_ID=" + ((String) vOrgEntityUserAdmin.elementAt(i));
				strSql += strTempSql;
			}
			strSql += ")";

			ServerJDBCHelperAccessBean jdbcHelper = new ServerJDBCHelperAccessBean();
			Vector vDescendantIds = jdbcHelper.executeQuery(strSql);

			//get all descendants AND ancestor
			for (int i = 0; i < vOrgEntityUserAdmin.size(); i++)
			{
				OrgEntityDataBean nOrgEntityDataBean = new OrgEntityDataBean();
				nOrgEntityDataBean.setDataBeanKeyMemberId((String) vOrgEntityUserAdmin.elementAt(i));
				nOrgEntityDataBean.populate();
				Vector vTemp = new Vector();
				vTemp.addElement(nOrgEntityDataBean.getOrganizationId());
				vTemp.addElement(nOrgEntityDataBean.getOrganizationName());
				vDescendantIds.addElement(vTemp);
			}
			return vDescendantIds;
		}
		catch (Exception e)
		{
			// Any failure, including a null result from getOrgEntityUserAdmin, is traced and the
			// method returns null.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return null;
	}

	/**
	 * @return a vector of Organizations that user can administer
	 */
	public java.util.Vector getOrgEntityUserAdmin()
	{
		final String methodName = "getOrgEntityUserAdmin()";
		try
		{
			Vector vResult = new Vector();
			UserAccessBean oUserAccessBean = new UserAccessBean();

			// The user is looked up by this bean's member id, not by the context user.
			oUserAccessBean.setInitKey_MemberId(this.iDataBeanKeyMemberId);
			oUserAccessBean.refreshCopyHelper();

			CheckUserInMemberGroupCmd nCheckUserInMemberGroupCmd = (CheckUserInMemberGroupCmd) (CommandFactory.createCommand("com.ibm.commerce.membergroup.commands.CheckUserInMemberGroupCmd", iCommandContext.getStoreId()));
			CheckUserInMemberGroupCmd oCheckUserInMemberGroupCmd = (CheckUserInMemberGroupCmd) (CommandFactory.createCommand("com.ibm.commerce.membergroup.commands.CheckUserInMemberGroupCmd", iCommandContext.getStoreId()));

			// Only this command is configured and executed; the result decides whether the user is
			// a site administrator.
			oCheckUserInMemberGroupCmd.setUser(oUserAccessBean);
			// The membership check is against the group with this name owned by member -2001.
			oCheckUserInMemberGroupCmd.setMemberGroupName("SiteAdministrators");
			oCheckUserInMemberGroupCmd.setMemberGroupOwnerId(new Long("-2001"));
			oCheckUserInMemberGroupCmd.execute();
			if (oCheckUserInMemberGroupCmd.getResult() == true)
			{
				// A site administrator gets exactly one entry, "-2001", and the role-based search
				// below is skipped.
				vResult.addElement("-2001");
				return vResult;
			}
			else
			{
				MemberRoleAccessBean oMemberRole = new MemberRoleAccessBean();
				// This fails with NumberFormatException when no member id is set. The catch below
				// then returns null.
				Enumeration oEnum = oMemberRole.findByMemberId(new Long(this.iDataBeanKeyMemberId));
				while (oEnum.hasMoreElements())
				{
					MemberRoleAccessBean nMemberRole = (MemberRoleAccessBean) oEnum.nextElement();
					OrganizationAccessBean oOrganization = new OrganizationAccessBean();
					oOrganization.setInitKey_MemberId(nMemberRole.getOrgEntityId());
					oOrganization.refreshCopyHelper();
					// A role's organization is listed only when the access manager allows
					// "OrganizationManage" on it for the current context.
					if (WcsApp.accManager.isActionAllowed(this.iCommandContext, "OrganizationManage", oOrganization))
					{
						vResult.addElement(oOrganization.getOrganizationId());
					}
				}
				// check the ancestor relation ship. If both ancestor and its
				// descendant can be administered,
				// remove the descendant
				for (int i = vResult.size() - 1; i > -1; i--)
				{
					String jstrOrganizationId = (String) vResult.elementAt(i);

					MemberRelationshipsAccessBean kMemberRelationshipsAccessBean = new MemberRelationshipsAccessBean();

					// An organization is dropped when any of its ancestors is also in the result.
					// Only the topmost administrable organizations remain, and their descendants
					// are recovered later by the query in getOrgEntityListUserAdmin.
					Enumeration enumStoreRelationships = kMemberRelationshipsAccessBean.findAncestors(new Long(jstrOrganizationId));
					while (enumStoreRelationships.hasMoreElements())
					{
						MemberRelationshipsAccessBean istoreRelationship = (MemberRelationshipsAccessBean) enumStoreRelationships.nextElement();
						boolean isAncestorAdministered = false;
						for (int j = 0; j < vResult.size(); j++)
						{
							if (((String) vResult.elementAt(j)).equals(istoreRelationship.getAncestorId()))
							{
								isAncestorAdministered = true;
							}
						}
						if (isAncestorAdministered)
						{
							vResult.removeElementAt(i);
							// Once one administered ancestor is found the element is gone, so the
							// remaining ancestors need not be checked.
							break;
						}
					}
				}

				return vResult;
			}

		}
		catch (Exception e)
		{
			// Any failure in this method ends in a trace and a null return, never in a partial
			// vector.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return null;
	}

	public String getOrganizationId()
	{
		return (getAttribute(getOrganizationIdURL()));
	}
	public String getOrganizationIdURL()
	{
		return ("organizationId");
	}
	/**
	 * @returns the organizationList table.
	 */

	public String[][] getOrganizationList()
	{
		final String METHOD_NAME = "getOrganizationList";
		String[][] organizationList = null;
		OrganizationAccessBean selfOrganizationAccessBean = new OrganizationAccessBean();
		Vector vOrganizationId = new Vector();
		Vector vOrganizationName = new Vector();

		try
		{
			for (java.util.Enumeration e = selfOrganizationAccessBean.findAllOrganization(); e.hasMoreElements();)
			{
				OrganizationAccessBean oOrganizationAccessBean = (OrganizationAccessBean) e.nextElement();
				String jstrOrganizationId = oOrganizationAccessBean.getOrganizationId();
				String jstrOrganizationName = oOrganizationAccessBean.getOrganizationName();
				vOrganizationId.addElement(jstrOrganizationId);
				vOrganizationName.addElement(jstrOrganizationName);
			}
			// Each row is (organization id, organization name), in finder order.
			organizationList = new String[vOrganizationId.size()][2];

			for (int i = 0; i < vOrganizationId.size(); i++)
			{
				organizationList[i][0] = (String) vOrganizationId.elementAt(i);
				organizationList[i][1] = (String) vOrganizationName.elementAt(i);
			}
		}
		catch (Exception ex)
		{
			// On failure the method returns null, not an empty array.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving all organization information from ORGENTITY table: " + ex.toString());
		}
		return organizationList;
	}
	/**
	 * @returns the organization name in the USERREG table.
	 */
	public String getOrganizationName()
	{
		return (getAttribute(getOrganizationNameURL()));
	}
	/**
	 * @returns a command URL for storeName_ORGANIZATION
	 */
	public String getOrganizationNameURL()
	{
		return ("organizationName");
	}
	public String getOrganizationUnitId()
	{
		return (getAttribute(getOrganizationUnitIdURL()));
	}
	public String getOrganizationUnitIdURL()
	{
		return ("organizationUnitId");
	}
	/**
	 * @returns the organizationUnitList table.
	 */

	public String[][] getOrganizationUnitList()
	{
		final String METHOD_NAME = "getOrganizationUnitList";
		String[][] organizationUnitList = null;
		OrganizationAccessBean selfOrganizationAccessBean = new OrganizationAccessBean();
		Vector vOrganizationUnitId = new Vector();
		Vector vOrganizationUnitName = new Vector();

		try
		{
			for (java.util.Enumeration e = selfOrganizationAccessBean.findAllOrganizationUnit(); e.hasMoreElements();)
			{
				OrganizationAccessBean oOrganizationUnitAccessBean = (OrganizationAccessBean) e.nextElement();
				String jstrOrganizationUnitId = oOrganizationUnitAccessBean.getOrganizationId();
				String jstrOrganizationUnitName = oOrganizationUnitAccessBean.getOrganizationName();
				vOrganizationUnitId.addElement(jstrOrganizationUnitId);
				vOrganizationUnitName.addElement(jstrOrganizationUnitName);
			}
			// Each row is (organization unit id, name), in finder order.
			organizationUnitList = new String[vOrganizationUnitId.size()][2];

			for (int i = 0; i < vOrganizationUnitId.size(); i++)
			{
				organizationUnitList[i][0] = (String) vOrganizationUnitId.elementAt(i);
				organizationUnitList[i][1] = (String) vOrganizationUnitName.elementAt(i);
			}
		}
		catch (Exception ex)
		{
			// On failure the method returns null.
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, METHOD_NAME, "Caught an Exception when retrieving all organizational unit information from ORGENTITY table: " + ex.toString());
		}
		return organizationUnitList;
	}

	/**
	 * @returns the organization unit name in the USERREG table.
	 */
	public String getOrganizationUnitName()
	{
		return (getAttribute(getOrganizationUnitNameURL()));
	}
	/**
	 * @returns a command URL for storeName_ORGANIZATION
	 */
	public String getOrganizationUnitNameURL()
	{
		return ("organizationUnitName");
	}
	public String getPackageSuppression()
	{
		return (getAttribute(getPackageSuppressionURL()));
	}
	public String getPackageSuppressionURL()
	{
		return ("packageSuppression");
	}
	/**
	 * @returns parent member
	 * @deprecated Use getParentMemberId
	 */
	public String getParentMember()
	{
		// This reads "parentMember", a different key from getParentMemberId.
		return (getAttribute(getParentMemberURL()));
	}
	public String getParentMemberId()
	{
		return (getAttribute(getParentMemberIdURL()));
	}
	public String getParentMemberIdURL()
	{
		return ("parentMemberId");
	}
	/**
	 * @returns parent member
	 * @deprecated Use getParentMemberIdURL
	 */
	public String getParentMemberURL()
	{
		return ("parentMember");
	}
	/**
	 * @returns the personTitle in the USERREG table.
	 */
	public String getPersonTitle()
	{
		return (getAttribute(getPersonTitleURL()));
	}
	/**
	 * @returns a command URL for storeName_PERSTITLE
	 */
	public String getPersonTitleURL()
	{
		return ("personTitle");
	}
	/**
	 * @returns the phone 1 number in the USERS table.
	 */
	public String getPhone1()
	{
		return (getAttribute(getPhone1URL()));
	}

	/**
	 * @returns the phone 1 type in the USERS table.
	 */
	public String getPhone1Type()
	{
		return (getAttribute(getPhone1TypeURL()));
	}
	/**
	 * @returns a command URL for storeName_PHONE1TYPE
	 */
	public String getPhone1TypeURL()
	{
		return ("phone1Type");
	}
	/**
	 * @returns a command URL for storeName_PHONE1
	 */
	public String getPhone1URL()
	{
		return ("phone1");
	}
	/**
	 * @returns the phone 2 number in the USERS table.
	 */
	public String getPhone2()
	{
		return (getAttribute(getPhone2URL()));
	}
	/**
	 * @returns the phone 2 type in the USERS table.
	 */
	public String getPhone2Type()
	{
		return (getAttribute(getPhone2TypeURL()));
	}
	/**
	 * @returns a command URL for storeName_PHONE2TYPE
	 */
	public String getPhone2TypeURL()
	{
		return ("phone2Type");
	}
	/**
	 * @returns a command URL for storeName_PHONE2
	 */
	public String getPhone2URL()
	{
		return ("phone2");
	}
	/**
	 * @returns the photo in the USERREG table.
	 */
	public String getPhoto()
	{
		return (getAttribute(getPhotoURL()));
	}
	/**
	 * @returns a command URL for storeName_PHOTO
	 */
	public String getPhotoURL()
	{
		return ("photo");
	}
	/**
	 * @returns the preferred communication in the USERREG table.
	 */
	public String getPreferredCommunication()
	{
		return (getAttribute(getPreferredCommunicationURL()));
	}
	/**
	 * @returns a command URL for storeName_PREFCOMM
	 */
	public String getPreferredCommunicationURL()
	{
		return ("preferredCommunication");
	}
	/**
	 * @returns the preferred currency in the USERS table.
	 */
	public String getPreferredCurrency()
	{
		return (getAttribute(getPreferredCurrencyURL()));
	}
	/**
	 * @returns a command URL for storeName_PREFCURRENCY
	 */
	public String getPreferredCurrencyURL()
	{
		return ("preferredCurrency");
	}
	/**
	 * @returns the preferred delivery in the USERS table.
	 */
	public String getPreferredDelivery()
	{
		return (getAttribute(getPreferredDeliveryURL()));
	}
	/**
	 * @returns a command URL for storeName_PREFDELIVERY
	 */
	public String getPreferredDeliveryURL()
	{
		return ("preferredDelivery");
	}
	/**
	 * @returns the preferred language in the PERSONNAME table.
	 */
	public String getPreferredLanguage()
	{
		return (getAttribute(getPreferredLanguageURL()));
	}
	public String getPreferredLanguageId()
	{
		return (getPreferredLanguage());
	}
	public String getPreferredLanguageIdURL()
	{
		// This uses the same key as getPreferredLanguageURL, so both getters read the same
		// attribute.
		return ("preferredLanguage");
	}
	/**
	 * @returns a command URL for storeName_PREFLANGUAGE
	 */
	public String getPreferredLanguageURL()
	{
		return ("preferredLanguage");
	}
	/**
	 * @returns the preferred measure of distance in the USERS table.
	 */
	public String getPreferredMeasure()
	{
		return (getAttribute(getPreferredMeasureURL()));
	}
	/**
	 * @returns a command URL for storeName_PREFMEASURE
	 */
	public String getPreferredMeasureURL()
	{
		return ("preferredMeasure");
	}
	/**
	 * @returns the previous last session date in the USERS table.
	 */
	public String getPreviousLastSession()
	{
		return (getAttribute(getPreviousLastSessionURL()));
	}
	/**
	 * @returns a command URL for storeName_PREVLASTSESSION
	 */
	public String getPreviousLastSessionURL()
	{
		return ("previousLastSession");
	}
	public String getPrimary()
	{
		return (getAttribute(getPrimaryURL()));
	}
	public String getPrimaryURL()
	{
		return ("primary");
	}

	public String getProfileType()
	{
		// This reads the "profileType" attribute of the user, not the strProfileType field that
		// setProfileType sets.
		return (getAttribute(getProfileTypeURL()));
	}

	public String getProfileTypeURL()
	{
		return ("profileType");
	}
	/**
	 * @returns the publish phone 1 property in the USERREG table.
	 */
	public String getPublishPhone1()
	{
		return (getAttribute(getPublishPhone1URL()));
	}
	/**
	 * @returns a command URL for storeName_PUBLISHPHONE1
	 */
	public String getPublishPhone1URL()
	{
		return ("publishPhone1");
	}
	/**
	 * @returns the publish phone 2 property in the USERREG table.
	 */
	public String getPublishPhone2()
	{
		return (getAttribute(getPublishPhone2URL()));
	}
	/**
	 * @returns a command URL for storeName_PUBLISHPHONE2
	 */
	public String getPublishPhone2URL()
	{
		return ("publishPhone2");
	}
	public String getRegisterType()
	{
		String registerType;
		registerType = getAttribute(getRegisterTypeURL());
		// getAttribute never returns null, so only the blank check matters. Missing or
		// whitespace-only values yield "G".
		if (registerType == null || registerType.trim().length() == 0)
		{
			return ("G");
		}
		else
		{
			return getAttribute(getRegisterTypeURL());
		}
	}
	public String getRegisterTypeURL()
	{
		return ("registerType");
	}
	/**
	 * @returns the user registration information
	 */
	public String getRegistration()
	{
		return (getAttribute(getRegistrationURL()));
	}
	/**
	 * @returns true if the user registration has been canceled
	 */
	public String getRegistrationCancel()
	{
		return (getAttribute(getRegistrationCancelURL()));
	}
	/**
	 * @returns the date the user registration was canceled; "" if not
	 */
	public String getRegistrationCancelTime()
	{
		return (getAttribute(getRegistrationCancelTimeURL()));
	}
	/**
	 * @returns a command URL for storeName_REGISTRATIONCANCELTIME
	 */
	public String getRegistrationCancelTimeURL()
	{
		// Cancel time and the cancel flag share the key "registrationCancel", so both getters
		// return the same value.
		return ("registrationCancel");
	}
	/**
	 * @returns a command URL for storeName_REGISTRATIONCANCEL
	 */
	public String getRegistrationCancelURL()
	{
		return ("registrationCancel");
	}
	/**
	 * @returns the user registration date
	 */
	public String getRegistrationTime()
	{
		return (getAttribute(getRegistrationTimeURL()));
	}
	/**
	 * @returns a command URL for storeName_REGISTRATIONTIME
	 */
	public String getRegistrationTimeURL()
	{
		// Registration time and registration share the key "registration".
		return ("registration");
	}
	/**
	 * @returns a command URL for storeName_REGISTRATION
	 */
	public String getRegistrationURL()
	{
		return ("registration");
	}
	/**
	 * @returns true if the user registration has been updated
	 */
	public String getRegistrationUpdate()
	{
		return (getAttribute(getRegistrationUpdateURL()));
	}
	/**
	 * @returns the last date the user registration was updated
	 */
	public String getRegistrationUpdateTime()
	{
		return (getAttribute(getRegistrationUpdateTimeURL()));
	}
	/**
	 * @returns a command URL for storeName_REGISTRATIONUPDATETIME
	 */
	public String getRegistrationUpdateTimeURL()
	{
		// Update time and the update flag share the key "registrationUpdate".
		return ("registrationUpdate");
	}
	/**
	 * @returns a command URL for storeName_REGISTRATIONUPDATE
	 */
	public String getRegistrationUpdateURL()
	{
		return ("registrationUpdate");
	}
	public TypedProperty getRequestProperties()
	{
		return (iRequestProperties);
	}
	/**
	 * @return a list of the Role IDs to which this user belongs
	 */
	public java.lang.Integer[] getRoles()
	{
		final String methodName = "getRoles()";
		try
		{
			return (imbUser.getRoles());
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}

		return (null);
	}
	/**
	 * @return		list of roles (security roles, not just defined roles)
						a particular user is a member of
	 * @param iMemberId	member of interest
	 */
	public java.lang.Integer[] getRoles(String iMemberId)
	{
		final String methodName = "getRoles(String)";
		try
		{
			// A null or non-numeric id is caught, and null is returned.
			return (imbUser.getRoles(new Long(iMemberId)));
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return (null);
	}
	/**
	 * @return		the roles which this member has been delegated and also the roles which
						this member's parents have.
	 * @param iOrgEntityId	organization entity of interest
	 */
	public Integer[] getRolesForOrgEntityAndAncestors(String iOrgEntityId)
	{
		final String methodName = "getRolesForOrgEntityAndAncestors(String)";
		try
		{
			// A null or non-numeric id is caught, and null is returned.
			return (imbUser.getRolesForOrgEntityAndAncestors(new Long(iOrgEntityId)));
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return (null);
	}
	/**
	 * @returns the name of the secretary for this user.
	 */
	public String getSecretary()
	{
		return (getAttribute(getSecretaryURL()));
	}
	/**
	 * @returns a command URL for storeName_SECRETARY
	 */
	public String getSecretaryURL()
	{
		return ("secretary");
	}
    /**
     * @returns the sorted CurrencyList table.
     */
    public String[][] getSortedCurrencyList() {
        final String METHOD_NAME = "getCurrencyList";
        String languageId         = null;

        String storeLanguageId = null;

        ECTrace.entry(
            ECTraceIdentifiers.COMPONENT_USER,
            CLASSNAME,
            METHOD_NAME);

        try {
            languageId = iCommandContext.getLanguageId().toString();
            // Both ids are read in one try block. If the store lookup fails after the language id
            // was read, the language falls back to "-1" as well, and storeLanguageId stays null
            // for the fallback lookups below.
            storeLanguageId = iCommandContext.getStore().getLanguageId();
        } catch (Exception ex) {
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_USER,
                CLASSNAME,
                METHOD_NAME,
                "Error in getting LanguageId from commandContext, use defautlt -1 instead");
            languageId = "-1";
        }

        /*
        * If the current languageId is different from last currency list's language or the previous currency list is null,
        * generate a new currency list.
        */
        String[][] sortedCurrencyList;
        synchronized (UserRegistrationDataBean.class) {
        if (istrLanguageIdForCurrency == null || ! istrLanguageIdForCurrency.equals(languageId) || CurrencyList == null) {
	        CurrencyAccessBean currAccBean             = new CurrencyAccessBean();
	        CurrencyDescriptionAccessBean currDescAccBean = null;
	        Enumeration currEnum                         = null;
	        Vector currencyCodes                         = new Vector();
	        Vector currencyDescriptions                  = new Vector();
	
	        try {
	            currEnum = currAccBean.findAll();
	            while (currEnum.hasMoreElements()) {
	                currAccBean = (CurrencyAccessBean) currEnum.nextElement();
	
	                String irstrCurrencyCode = currAccBean.getCurrencyCode();
	
	                currDescAccBean = new CurrencyDescriptionAccessBean();
	                try {
	                    currDescAccBean.setInitKey_languageId(languageId);
	                    currDescAccBean.setInitKey_currencyCode(irstrCurrencyCode);
	                    String irstrCurrencyDescription = currDescAccBean.getDescription();
	                    currencyCodes.addElement(irstrCurrencyCode);
	                    currencyDescriptions.addElement(irstrCurrencyDescription);
	                } catch (Exception ex) {
	                    // The currency description is not available for the specified language, use store default language instead
	                    ECTrace.trace(
	                        ECTraceIdentifiers.COMPONENT_USER,
	                        CLASSNAME,
	                        METHOD_NAME,
	                        "Can not retrieve the currency description ("
	                            + irstrCurrencyCode
	                            + ") in language ("
	                            + languageId
	                            + "), "
	                            + "Use Store Default Language Id ("
	                            + storeLanguageId
	                            + ") instead.");
	
	                    // The same description bean is reused. Both keys are set again so the
	                    // retry uses the store language instead of the request language.
	                    try {
	                        currDescAccBean.setInitKey_languageId(storeLanguageId);
	                        currDescAccBean.setInitKey_currencyCode(irstrCurrencyCode);
	                        String irstrCurrencyDescription = currDescAccBean.getDescription();
	                        currencyCodes.addElement(irstrCurrencyCode);
	                        currencyDescriptions.addElement(irstrCurrencyDescription);
	                    } catch (Exception ex1) { // ignore this currency, its description is NOT available in the store default language
	                        ECTrace.trace(
	                            ECTraceIdentifiers.COMPONENT_USER,
	                            CLASSNAME,
	                            METHOD_NAME,
	                            "Still can not retrieve the currency description ("
	                                + irstrCurrencyCode
	                                + ") in language ("
	                                + storeLanguageId
	                                + "), ");
	                    }
	                }
	            }
	            // Codes and descriptions are always added in pairs, so this size also equals the
	            // number of descriptions. A currency with no description in either language gets
	            // no row.
	            CurrencyList = new String[currencyCodes.size()][2];
	
	            /*
	            * Sort the currency descriptions
	            */
	            String irstrSortedCurrencyDescriptions[] =
	                new String[currencyDescriptions.size()];
	
	            for (int i = 0; i < currencyDescriptions.size(); i++) {
	                irstrSortedCurrencyDescriptions[i] = (String) currencyDescriptions.elementAt(i);
	            }
	
	            // This uses natural String order, which is by UTF-16 code unit. It is
	            // case-sensitive and not locale-aware.
	            Arrays.sort(irstrSortedCurrencyDescriptions);
	
	            /*
	            * Store all the sorted currency descriptions and currency codes into CurrencyList.
	            */
	            for (int i = 0; i < irstrSortedCurrencyDescriptions.length; i++) {
	                // This maps each sorted description back to its code by position in the
	                // unsorted vectors. For example, descriptions [Euro, Dollar] with codes [EUR,
	                // USD] sort to [Dollar, Euro], which gives rows (USD, Dollar) and (EUR, Euro).
	                int j = currencyDescriptions.indexOf(irstrSortedCurrencyDescriptions[i]);
	                if (j != -1) {
	                    CurrencyList[i][0] = (String) currencyCodes.elementAt(j);
	                    CurrencyList[i][1] = (String) currencyDescriptions.elementAt(j);
	                    currencyDescriptions.setElementAt(null, j);
	                }
	            }
	        } catch (Exception ex) {
	            ECTrace.trace(
	                ECTraceIdentifiers.COMPONENT_USER,
	                CLASSNAME,
	                METHOD_NAME,
	                "Caught an Exception when retrieving currency information from SETCURR table: "
	                    + ex.toString());
	        }
	        // The language is recorded even when the build above failed. A failed build leaves
	        // CurrencyList null, and the null check in the condition forces a rebuild on the next
	        // call.
	        istrLanguageIdForCurrency = languageId;
        }
        sortedCurrencyList = CurrencyList;
        }
        ECTrace.exit(
            ECTraceIdentifiers.COMPONENT_USER,
            CLASSNAME,
            METHOD_NAME);

        return sortedCurrencyList;
    }
    /**
     * @returns the sorted LanguageList table.
     */
    public String[][] getSortedLanguageList() {
        final String METHOD_NAME = "getLanguageList";
        String languageId         = null;

        String storeLanguageId = null;

        ECTrace.entry(
            ECTraceIdentifiers.COMPONENT_USER,
            CLASSNAME,
            METHOD_NAME);

        try {
            languageId = iCommandContext.getLanguageId().toString();
            // If the store lookup fails, languageId is reset to "-1" and storeLanguageId stays
            // null, so the fallback lookups below use a null key.
            storeLanguageId = iCommandContext.getStore().getLanguageId();
        } catch (Exception ex) {
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_USER,
                CLASSNAME,
                METHOD_NAME,
                "Error in getting LanguageId from commandContext, use defautlt -1 instead");
            languageId = "-1";
        }

        /*
        * If the current languageId is different from last language list's language or the previous language list is null,
        * generate a new language list.
        */
        String[][] sortedLanguageList;
        synchronized (UserRegistrationDataBean.class) {
        if (istrLanguageIdForLanguage == null || ! istrLanguageIdForLanguage.equals(languageId) || LanguageList == null) {

	        LanguageAccessBean langAccBean             = new LanguageAccessBean();
	        LanguageDescriptionAccessBean langDescAccBean = null;
	        Enumeration langEnum                         = null;
	        Vector languageIds                           = new Vector();
	        Vector languageDescriptions                  = new Vector();
	
	        try {
	            langEnum = langAccBean.findAll();
	            while (langEnum.hasMoreElements()) {
	                langAccBean = (LanguageAccessBean) langEnum.nextElement();
	
	                String irstrDescriptionLanguageId = langAccBean.getLanguageId();
	
	                langDescAccBean = new LanguageDescriptionAccessBean();
	                try {
	                    langDescAccBean.setInitKey_languageId(languageId);
	                    langDescAccBean.setInitKey_descriptionLanguageId(
	                        irstrDescriptionLanguageId);
	                    String irstrLanguageDescription = langDescAccBean.getDescription();
	                    languageIds.addElement(irstrDescriptionLanguageId);
	                    languageDescriptions.addElement(irstrLanguageDescription);
	                } catch (Exception ex) {
	                    // the description of this language is not available in the specified language
	                    ECTrace.trace(
	                        ECTraceIdentifiers.COMPONENT_USER,
	                        CLASSNAME,
	                        METHOD_NAME,
	                        "Can not retrieve the language description ("
	                            + irstrDescriptionLanguageId
	                            + ") in language ("
	                            + languageId
	                            + "), "
	                            + "Use Store Default Language Id ("
	                            + storeLanguageId
	                            + ") instead.");
	                    // use store default language instead
	                    try {
	                        // This retries with the store's default language. If that also fails,
	                        // the language is left out of the list.
	                        langDescAccBean.setInitKey_languageId(storeLanguageId);
	                        langDescAccBean.setInitKey_descriptionLanguageId(
	                            irstrDescriptionLanguageId);
	                        String irstrLanguageDescription = langDescAccBean.getDescription();
	                        languageIds.addElement(irstrDescriptionLanguageId);
	                        languageDescriptions.addElement(irstrLanguageDescription);
	                    } catch (Exception ex1) {
	                        // still can't find the language, ignore this language
	                        ECTrace.trace(
	                            ECTraceIdentifiers.COMPONENT_USER,
	                            CLASSNAME,
	                            METHOD_NAME,
	                            "Still can not retrieve the language description ("
	                                + irstrDescriptionLanguageId
	                                + ") in language ("
	                                + storeLanguageId
	                                + "), ");
	                    }
	                }
	            }
	
	            // Ids and descriptions are added in pairs, so this size matches the number of
	            // descriptions that the sort array holds.
	            LanguageList = new String[languageIds.size()][2];
	
	            /*
	            * Sort the languages
	            */
	            String irstrSortedLanguageDescriptions[] =
	                new String[languageIds.size()];
	
	            for (int i = 0; i < languageDescriptions.size(); i++) {
	                irstrSortedLanguageDescriptions[i] =
	                    (String) languageDescriptions.elementAt(i);
	            }
	
	            // This uses natural String order, so it is case-sensitive and not locale-aware.
	            Arrays.sort(irstrSortedLanguageDescriptions);
	
	            /*
	            * Store all the sorted language descriptions and language codes into LanguageList.
	            */
	            for (int i = 0;
	                i < irstrSortedLanguageDescriptions.length;
	                i++) {
	                // This maps each sorted description back to its language id by its position in
	                // the unsorted vector.
	                int j =
	                    languageDescriptions.indexOf(irstrSortedLanguageDescriptions[i]);
	                if (j != -1) {
	                    LanguageList[i][0] = (String) languageIds.elementAt(j);
	                    LanguageList[i][1] = (String) languageDescriptions.elementAt(j);
	                    languageDescriptions.setElementAt(null, j);
	                }
	            }
	        } catch (Exception ex) {
	            ECTrace.trace(
	                ECTraceIdentifiers.COMPONENT_USER,
	                CLASSNAME,
	                METHOD_NAME,
	                "Caught an Exception when retrieving language information from LANGUAGE and LANGUAGEDS table: "
	                    + ex.toString());
	        }
	        // The language is recorded even after a failed build. The LanguageList null check
	        // still forces a rebuild next time.
	        istrLanguageIdForLanguage = languageId;
		}
        sortedLanguageList = LanguageList;
        }
        ECTrace.exit(
            ECTraceIdentifiers.COMPONENT_USER,
            CLASSNAME,
            METHOD_NAME);

        return sortedLanguageList;
    }
	/**
	 * @returns the state in the USERS table.
	 */
	public String getState()
	{
		return (getAttribute(getStateURL()));
	}
	/**
	 * @returns a command URL for storeName_STATE
	 */
	public String getStateURL()
	{
		return ("state");
	}
	public String getStoreDirectory()
	{
		return (istrStoreDirectory);
	}
	public String getStoreIdURL()
	{
		return ("storeId");
	}
	/**
	 * @returns the user's type attribute;
	 * use this instead of getAttribute("type");
	 */
	public String getType()
	{
		// The key is written out directly because there is no matching ...URL method.
		return (getAttribute("type"));
	}
	public String getUrlURL()
	{
		// The key is upper case, unlike the other keys.
		return ("URL");
	}
	public String getUserField1()
	{
		return (getAttribute(getUserField1URL()));
	}
	public String getUserField1URL()
	{
		return ("userField1");
	}
	public String getUserField2()
	{
		return (getAttribute(getUserField2URL()));
	}
	public String getUserField2URL()
	{
		return ("userField2");
	}
	public String getUserField3()
	{
		return (getAttribute(getUserField3URL()));
	}
	public String getUserField3URL()
	{
		return ("userField3");
	}
	/**
	 * @returns the User ID
	 */
	public String getUserId()
	{
		return (iDataBeanKeyMemberId);
	}
	/**
	 * @returns the user profiles for this user.
	 */
	public UserProfileAccessBean getUserProfile()
	{
		UserProfileAccessBean oUserProfileAccessBean = new UserProfileAccessBean();

		// The bean only carries the key; nothing is fetched in this method.
		oUserProfileAccessBean.setInitKey_UserId(iDataBeanKeyMemberId);

		return (oUserProfileAccessBean);
	}
	public String getUserProfileField1()
	{
		return (getAttribute(getUserProfileField1URL()));
	}
	public String getUserProfileField1URL()
	{
		return ("userProfileField1");
	}
	public String getUserProfileField2()
	{
		return (getAttribute(getUserProfileField2URL()));
	}
	public String getUserProfileField2URL()
	{
		return ("userProfileField2");
	}
	/**
	 * @returns the zip code in the USERS table.
	 */
	public String getZipCode()
	{
		return (getAttribute(getZipCodeURL()));
	}
	/**
	 * @returns a command URL for storeName_ZIPCODE
	 */
	public String getZipCodeURL()
	{
		return ("zipCode");
	}
	/**
	 * @return true if the user belongs to a given role
	 */
	public boolean isMemberInRole(String iRole)
	{
		final String methodName = "isMemberInRole(String)";
		try
		{
			return (imbUser.isMemberInRole(iRole));
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		// Any failure reads as "not in role".
		return (false);
	}
	/**
	 * @returns true if this member is in role it says it is:
	 * delegated by any of its ancestors.
	 */
	public boolean isMemberInRole(String iRole, Long iMemberId)
	{
		final String methodName = "isMemberInRole(String, Long)";
		try
		{
			return (imbUser.isMemberInRole(iRole, iMemberId));
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return (false);
	}

	public boolean isMemberInRole(String iRole, String iMemberId)
	{
		final String methodName = "isMemberInRole(String, String)";
		try
		{
			// A non-numeric id is caught and reads as "not in role".
			return (imbUser.isMemberInRole(iRole, new Long(iMemberId)));
		}
		catch (Exception e)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, CLASSNAME, methodName, e.toString());
		}
		return (false);
	}
	/**
	 * Load all the data into the JavaBean properties.
	 */
	public void populate() throws Exception
	{
		final String myName = "populate";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_USER, UserRegistrationDataBean.CLASSNAME, myName);

		// The key must be set before refreshCopyHelper. Only FinderException marks the user as not
		// found; any other exception propagates to the caller.
		imbUser.setInitKey(this.getDataBeanKeyMemberId());
		try
		{
			imbUser.refreshCopyHelper();
			// This flag is what findUser reports. It stays false until populate succeeds.
			ibUserFound = true;
		}
		catch (FinderException ex)
		{
			ECTrace.trace(ECTraceIdentifiers.COMPONENT_USER, UserRegistrationDataBean.CLASSNAME, myName, "User (userId = " + this.getDataBeanKeyMemberId() + " is not found.");
			ibUserFound = false;
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_USER, UserRegistrationDataBean.CLASSNAME, myName);
	}
	public void setCommandContext(CommandContext iCommandContext)
	{
		this.iCommandContext = iCommandContext;

		// The context user becomes the key only when no member id was set before. Calling
		// setDataBeanKeyMemberId or setUserId first keeps that explicit id.
		if (getDataBeanKeyMemberId() == null)
		{
			this.setDataBeanKeyMemberId(this.iCommandContext.getUserId().toString());
		}
	}
	public void setDataBeanKeyMemberId(String iDataBeanKeyMemberId)
	{
		this.iDataBeanKeyMemberId = iDataBeanKeyMemberId;
	}

	public void setProfileType(String strProfileType)
	{
		// Only the exact string "B" selects business. Null, "b" or any other value falls back to
		// "C".
		if ((strProfileType != null) &&(strProfileType.equals("B")))
		{
			this.strProfileType = "B"; //BUSINESS
		}
		else
		{
			this.strProfileType = "C"; //CONSUMER is the default value.
		}
	}

	public void setRequestProperties(TypedProperty iRequestProperties)
		throws
			CreateException,
			RemoteException,
			NamingException,
			FinderException
	{
		this.iRequestProperties = iRequestProperties;
		try
		{
			// The "userId" request parameter is used only when no member id is set yet. A missing
			// parameter leaves the key unchanged.
			if (getDataBeanKeyMemberId() == null)
			{
				setDataBeanKeyMemberId(iRequestProperties.getString("userId"));
			}
		}
		catch (ParameterNotFoundException ex)
		{
		}
	}
	public void setStoreDirectory(String iStoreDirectory)
	{
		// Null leaves the previous directory in place. Other values are stored trimmed.
		if (iStoreDirectory != null)
		{
			this.istrStoreDirectory = iStoreDirectory.trim();
		}
	}
	public void setUserId(String iDataBeanKeyMemberId)
	{
		this.iDataBeanKeyMemberId = iDataBeanKeyMemberId;
	}

}
