package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.catalog.common.ECCatalogConstants;
import com.ibm.commerce.catalog.objects.AttributeAccessBean;
import com.ibm.commerce.catalog.objects.AttributeValueAccessBean;
import com.ibm.commerce.catalog.objects.CatalogEntryAccessBean;
import com.ibm.commerce.common.objects.StoreAccessBean;
import com.ibm.commerce.common.objects.StoreEntityAccessBean;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.order.objects.OrderItemAccessBean;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.user.objects.MemberAccessBean;
import com.ibm.commerce.utils.TimestampHelper;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * This class contains helper methods for the CatalogManagement Command.
 */
public class CatalogManagementHelper {
  public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";
  public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.CatalogManagementHelper";

  /**
   * Determines whether or not the given catalog entry is referenced by any order item.
   	* @param catentryId  Specific Catalog Entry ID.
  	* @return Boolean true if an order item is found, false otherwise.
   */

	public static Boolean checkIfCatalogEntryIsInOrderItems (Long catentryId)
		throws FinderException, RemoteException, CreateException, NamingException {
		String METHODNAME = "checkIfCatalogEntryIsInOrderItems";
		ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
		Boolean valueBoolean = new Boolean (true);
		OrderItemAccessBean bean = new OrderItemAccessBean();
		Enumeration enumeration = bean.findByCatalogEntryId(catentryId);

		if (enumeration.hasMoreElements()) {
			valueBoolean = new Boolean(true);
		} else {
			valueBoolean = new Boolean (false);
		}

		ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
		return valueBoolean;
	}

  /**
   * Translates job start and stop times to SQL type.
   * The string holds colon separated fields, [[[year:]month:]day:]hour:minute:second;
   * missing year, month and day are taken from the current date.
   * @param datetime the string that says when to run a job
   * @return the time stamp for the given time
   */

	public static Timestamp convertTime(String datetime) throws ECException {
		String METHODNAME = "convertTime";

		int z = 0, year = 0, month = 0, date = 0, hours = 0, minutes = 0, seconds = 0;
		int[] maxDays =  new int[13];
		maxDays[1] = 31;
		maxDays[2] = 28;
		maxDays[3] = 31;
		maxDays[4] = 30;
		maxDays[5] = 31;
		maxDays[6] = 30;
		maxDays[7] = 31;
		maxDays[8] = 31;
		maxDays[9] = 30;
		maxDays[10] = 31;
		maxDays[11] = 30;
		maxDays[12] = 31;

		StringTokenizer chunk = null;
		try {
			chunk = new StringTokenizer(datetime, ":");
			String[] pieces = new String[6];
			while (chunk.hasMoreTokens()) {
				// Fields past the sixth are counted but not stored, so the z > 6 check
				// below rejects them.
				String token = chunk.nextToken();
				if (z < 6) {
					pieces[z] = token;
				}
				z++;
			}
			if ((z > 6) || (z < 3)) {
				throw new ECApplicationException(ECMessage._ERR_CMD_INVALID_PARAM, "AddJobCmdImpl", METHODNAME, ECMessageHelper.generateMsgParms("start"));
			} else {
				// the last three fields are always hour, minute and second
				seconds = z - 1;
				minutes = seconds - 1;
				hours = minutes - 1;
				String second = pieces[seconds];
				String minute = pieces[minutes];
				String hour = pieces[hours];
				String yearVal, monthVal, dateVal;
				if (z == 6) {
					yearVal = pieces[z - 6];
					monthVal = pieces[z - 5];
					dateVal = pieces[z - 4];
				} else {
					// Timestamp.toString yields "yyyy-mm-dd hh:mm:ss.f...", so the fixed
					// substrings take year at 0-4, month at 5-7 and day at 8-10 of the current
					// time.
					String currentTime = TimestampHelper.systemCurrentTimestamp().toString();
					// With four fields only the day is given, and with five the month and day are
					// given; the year always comes from the current date unless all six fields are
					// present.
					if (z > 3) {
					  dateVal = pieces[z - 4];
					} else {
					  dateVal = currentTime.substring(8, 10);
					}
					if (z > 4) {
					  monthVal = pieces[z - 5];
					} else {
					  monthVal = currentTime.substring(5, 7);
					}
					yearVal = currentTime.substring(0, 4);
				}
				year = Integer.parseInt(yearVal);
				// Any year below 1000 is rejected, which also keeps Timestamp.valueOf from
				// receiving a year shorter than four digits.
				if (year < 1000) {
					throw new ECApplicationException(ECMessage._ERR_YEAR_ERROR,CLASSNAME,METHODNAME);
				}
				month = Integer.parseInt(monthVal);
				if (month < 1 || month > 12) {
					throw new ECApplicationException(ECMessage._ERR_MONTH_ERROR,CLASSNAME,METHODNAME);
				}

				// The month range was checked just above, so this index stays within 1..12; slot 0
				// is never used.
				int maxDate = maxDays[month];
				if (month == 2) {
					// Gregorian leap rule: 2000 and 2024 give 29 days, 1900 and 2023 give 28.
					if ((year%4 == 0 && year%100 != 0) || year%400 == 0) {
						maxDate = 29;
					} else {
						maxDate = 28;
					}
				}
				date = Integer.parseInt(dateVal);
				if (date < 1 || date > maxDate) {
					throw new ECApplicationException(ECMessage._ERR_DAY_ERROR,CLASSNAME,METHODNAME);
				}

				hours = Integer.parseInt(hour);
				if (hours < 0 || hours > 23) {
					throw new ECApplicationException(ECMessage._ERR_HOUR_ERROR,CLASSNAME,METHODNAME);
				}
				// Minute and second are parsed only for range checks; their original strings, not
				// the parsed values, go into the timestamp.
				if (Integer.valueOf(minute).intValue() < 0 || Integer.valueOf(minute).intValue() > 59) {
					throw new ECApplicationException(ECMessage._ERR_MINUTE_ERROR,CLASSNAME,METHODNAME);
				}
				if (Integer.valueOf(second).intValue() < 0 || Integer.valueOf(second).intValue() > 59) {
					throw new ECApplicationException(ECMessage._ERR_SECOND_ERROR,CLASSNAME,METHODNAME);
				}
				// The timestamp is built from the raw strings rather than the parsed numbers, so
				// any field text that parses and passes the range checks reaches Timestamp.valueOf
				// as given.
				return Timestamp.valueOf(yearVal + "-" + monthVal + "-" + dateVal + " "
								+ hour + ":" + minute + ":" + second + "." + "000000000");
			}
		} catch (NumberFormatException e) {
			throw new ECApplicationException(ECMessage._ERR_START_TIME_NOT_NUMERIC,CLASSNAME,METHODNAME);
		}
	}

  /**
   * Finds the Attribute Id given the Name, Catalog Entry Id and Store Id
   * @param name  Attribute name
   * @param catentryId  Catalog Entry ID of the item
   * @param storeId  Store ID of the item
   * @return the Attribute Id associated with Attribute Name, Catalog Entry Id and the store's default language
   */

	public static Long getAttributeIdGivenNameAndCatalogEntryAndStore(String name, Long catentryId, Integer storeId)
				throws ECException, FinderException, RemoteException, CreateException, NamingException, RemoveException {
    String METHODNAME = "getAttributeIdGivenNameAndCatalogEntryAndStore";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    AttributeAccessBean attribBean;
    Long valueLong = null;
    Integer languageId = getStoreDefaultLanguageId(storeId);
    try {
      // The attribute is looked up in the store's default language only, so a name given in
      // another language is not found.
      attribBean = new AttributeAccessBean().findByNameAndCatalogEntryAndLanguage(name, catentryId, languageId);
      attribBean.getEJBRef();
      // Only a trace depends on this comparison; the id below is returned whether or not the names
      // match, and the traced id is still null at this point.
      if (attribBean.getName().equalsIgnoreCase(name)) {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attibute ID found.  Attribute ID = "
                        + valueLong + ", Name = " + name + ", Catalog Entry ID = " + catentryId + " Language ID = " + languageId + ".");
      }
      // A null id is traced but returned to the caller unchanged; a missing attribute surfaces as
      // the FinderException handled below.
      valueLong = attribBean.getAttributeReferenceNumberInEJBType();
      if (valueLong == null) {
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Attibute ID not found.  Attribute Name = "
                          + name + ", Catalog Entry ID = " + catentryId + " Language ID = " + languageId + ".");
      }
    } catch (FinderException e) {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error: Cannot find Attribute.  Catalog Entry ID = "
                      + catentryId + ", Language ID = " + languageId + ".");
      throw new ECSystemException (ECMessage._ERR_FINDER_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
    } catch (CreateException e) {
      throw new ECSystemException (ECMessage._ERR_CREATE_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
     	} catch (NamingException e) {
      throw new ECSystemException (ECMessage._ERR_GENERIC,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
     	} catch (RemoteException e) {
      throw new ECSystemException (ECMessage._ERR_REMOTE_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    return valueLong;
  }

  /**
   * Finds the Attribute Values given Attribute Id, Catalog Entry Id, value and the store's default language
   * @param attrId  The Attribute Id
   * @param catentryId  Catalog Entry ID of the item
   * @param attrValue  Attribute value to match, ignoring case
   * @param storeId  Store ID of the item
   * @return a List of Attribute Values matching attrValue, or null if none match
   */

	public static Vector getAttributeValueGivenAttributeAndCatalogEntryAndValueAndStore(Long attrId, Long catentryId, String attrValue, Integer storeId)
				throws ECException, FinderException, RemoteException, CreateException, NamingException, RemoveException {
    String METHODNAME = "getAttributeValueGivenAttributeAndCatalogEntryAndValueAndStore";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    Integer languageId = getStoreDefaultLanguageId(storeId);
    Vector attrsVector = null;
    AttributeValueAccessBean valueBean = null;
    // Every value of the attribute in the store's default language is read and compared to
    // attrValue without regard to case.
    Enumeration enumerator = new AttributeValueAccessBean().findByAttributeIdAndLanguageIdAndCatEntryId(attrId, languageId, catentryId);
    while (enumerator.hasMoreElements()) {
      valueBean = (AttributeValueAccessBean) enumerator.nextElement();
      valueBean.getEJBRef();
      if (valueBean.getAttributeValue().toString().equalsIgnoreCase(attrValue)) {
        // The vector is created only on the first match, so callers receive null instead of an
        // empty vector when nothing matches.
        if (attrsVector == null) attrsVector = new Vector();
        attrsVector.addElement(valueBean);
      }
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    return attrsVector;
  }

  /**
   * Finds the owner of the Store, or if no store is given, the parent organization of the member
   * @param storeId Store Id
   * @param memberId member Id
   * @return ownerId owner Id, or null if neither id is given
   */

	public static Long getOwnerId(Integer storeId, Long memberId)
			throws FinderException,RemoteException,CreateException,NamingException,RemoveException {
    String METHODNAME = "getOwnerId";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    Long ownerId = null;
    // A given storeId takes precedence, and memberId is then ignored.
    if (storeId != null) {
      StoreEntityAccessBean storeBean = new StoreEntityAccessBean();
      storeBean.setInitKey_storeEntityId(storeId.toString());
      storeBean.getEJBRef();
      ownerId = storeBean.getMemberIdInEJBType();
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Owner of store found. Store ID = "
                      + storeId + ".");
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
      return ownerId;
    } else if (memberId != null) {
      MemberAccessBean memberBean = new MemberAccessBean();
      memberBean.setInitKey_MemberId(memberId.toString());
      memberBean.getEJBRef();
      // Index 1 of the ancestor array is taken as the parent organization, so the member must have
      // at least two ancestors or this line throws ArrayIndexOutOfBoundsException.
      Long[] parentOrgArray = memberBean.getAncestors();
      ownerId = parentOrgArray[1];
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Owner of user found. User ID = " + memberId
                      + ".");
      ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
      return ownerId;
    }
    // No exit trace is written on this path.
    ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Missing Store ID and User ID, null is returned.");
    return ownerId;
  }

  /**
   * Finds the default language Id of the Store
   * @param storeId  Store ID of the item
   * @return Integer languageId
   */

	public static Integer getStoreDefaultLanguageId(Integer storeId)
			throws ECSystemException, FinderException, RemoteException, CreateException, NamingException {
    String METHODNAME = "getStoreDefaultLanguageId";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    Integer languageId = null;
    StoreAccessBean storeBean = new StoreAccessBean();
    try {
      // A null storeId throws NullPointerException here, and it is not converted to an
      // ECSystemException.
      storeBean.setInitKey_storeEntityId(storeId.toString());
      storeBean.getEJBRef();
      languageId = storeBean.getLanguageIdInEJBType();
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Store default lanuage ID = "
                      + languageId + ".");
    } catch (FinderException e) {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Error: Cannot find Store.  Store ID = "
                      + storeId + ".");
      throw new ECSystemException (ECMessage._ERR_FINDER_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
    } catch (CreateException e) {
      throw new ECSystemException (ECMessage._ERR_CREATE_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
     	} catch (NamingException e) {
      throw new ECSystemException (ECMessage._ERR_GENERIC,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
     	} catch (RemoteException e) {
      throw new ECSystemException (ECMessage._ERR_REMOTE_EXCEPTION,CLASSNAME,METHODNAME, ECMessageHelper.generateMsgParms(e.toString()), e);
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    return languageId;
  }

  /**
   * Update a Catalog Entry PartNumber when its markForDelete flag is set,
   * appending the current time and keeping at most the last 64 characters.
   * @param entryBean  Catalog Entry of the item
   */

	public static void updateMarkForDeleteCatalogEntryPartnumber(CatalogEntryAccessBean entryBean)
			throws ECSystemException, FinderException, RemoteException, CreateException, NamingException {
    String METHODNAME = "updateMarkForDeleteCatalogEntryPartnumber";
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
    int P_LENGTH = 64;
    String newPartNum = null;
    // Nothing changes unless the flag equals the mark-for-delete constant, so calling this on an
    // active entry leaves it as it is.
    if (entryBean.getMarkForDeleteInEJBType() != null) {
      if (entryBean.getMarkForDeleteInEJBType().intValue() == ECCatalogConstants.MARKFORDELETE.intValue()) {
        Timestamp timestamp = new Timestamp(Calendar.getInstance ().getTime().getTime());
        String oldPartNum = entryBean.getPartNumber();
        // Appending the current time keeps the old part number free for reuse by a new entry.
        newPartNum = oldPartNum + "-" + timestamp.toString();
        // Truncation keeps the end of the string so that the time suffix survives: a 60-character
        // part number plus "-" and a 23-character timestamp is 84 characters, from which the first
        // 20 are dropped.
        if (newPartNum.length() > P_LENGTH) newPartNum = newPartNum.substring(newPartNum.length()-P_LENGTH);
        entryBean.setPartNumber(newPartNum);
        ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME, "Update Catalog Entry partnumber.  Catalog Entry ID = "
                        + entryBean.getCatalogEntryReferenceNumber() + ", Original Partnumber = " + oldPartNum + ", New Partnumber = " + entryBean.getPartNumber() + ".");
      }
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, METHODNAME);
  }
}
