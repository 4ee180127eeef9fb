/*
 * Holds one lookup token as a list item: a database ID, a token type, a payload object with a
 * data-type code, a cached hash and a reference to the locator helper that serves it. String and
 * byte-array payloads are truncated to maxLength when set. Equality compares payload lengths and
 * then a 31-based hash of the payload bytes, cached in hashcode. reset clears the ID, payload and
 * hash so the instance can be reused. The helper-facing methods forward cache, batch and block
 * calls to the attached helper and do nothing when none is set.
 */
package com.ibm.wcp.runtime.feedback.sa.webmart;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;

import java.sql.SQLException;

/**
 *  Token class used in the processing of id tokens.
 */
public class DBToken  extends ListItem {

  //////////////////////////////////////////////////////////////////////////////
  //
  // Data Members
  //
  //////////////////////////////////////////////////////////////////////////////

  private long lID;
  private int iTokenType;
  private Object theObject = null;
  private int iObjectDataType;
  /**
   * Zero means the hash has not been computed yet. reset sets it back to zero so the next hashCode
   * call recomputes from the new payload.
   */
  protected int hashcode = 0;
  protected DBTokenLocatorHelper tokenLocatorHelper = null;
  /**
   * Upper bound for payload length. A copy made through copyAll keeps the default rather than the
   * source's value.
   */
  protected int maxLength = 250;


  private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.webmart.DBToken","WebMart");

  private final static String COPYRIGHT =
    "Licensed Materials - Property of IBM \n" +
    "(c) Copyright IBM Corp. 2000, 2001     All Rights Reserved. \n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n";

  
  	public String toString(){

  		 return "Token ID = "+this.lID+" Token Type = "+this.iTokenType
			    +" ObjectDataType = "+this.iObjectDataType
				+" hashcode = "+this.hashcode;
  	}

    //////////////////////////////////////////////////////////////////////////////
    //
    // DBToken construction
    //
    //////////////////////////////////////////////////////////////////////////////


    /**
     * This method creates a new DBToken and copies the specified DBToken.
     * If the target DBToken is null, it simply constructs a new DBToken
     *
     * @param aDBToken  the target DBToken
     */
    public static DBToken clone(DBToken aDBToken)
    {
      DBToken newDBToken = new DBToken();
      // A null source yields a fresh token with default fields instead of throwing.
      if (aDBToken != null)
      {
        newDBToken.copyAll(aDBToken);
      }
      return newDBToken;
    }


    /**
     *  This method copies self and returns a new DBToken.
     */
    protected Object clone()
    {
      return clone(this);
    }



    /**
     * This method copies all the members of the specified DBToken.
     *
     * @param aDBToken  the target DBToken
     */
    protected void copyAll(DBToken aDBToken)
    {
      // Payload and helper are copied as references, so the copy and the original share the same
      // payload object and helper. maxLength is not copied.
      lID = aDBToken.lID;
      iTokenType = aDBToken.iTokenType;
      iObjectDataType = aDBToken.iObjectDataType;
      theObject = aDBToken.theObject;
      hashcode = aDBToken.hashcode;
      tokenLocatorHelper = aDBToken.tokenLocatorHelper;
    }



    //////////////////////////////////////////////////////////////////////////////
    //
    // Getters and Setters
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * This method sets the ID data member.
     *
     * @param tokenID  the token ID
     */
    public void setID(long tokenID)
    {
      lID = tokenID;
    }


    /**
     * This method returns the ID data member.
     *
     * @return long
     */
    public long getID()
    {
      return lID;
    }


    /**
     * This method sets the TokenType data member.
     *
     * @param tokenType  the token type
     */
    public void setTokenType(int tokenType)
    {
      iTokenType = tokenType;
    }


    /**
     * This method returns the TokenType data member.
     *
     * @return int token type
     */
    public int getTokenType()
    {
      return iTokenType;
    }


    /**
     * This method sets the object data member.
     *
     * @param obj Object
     */
    public void setTokenObject(Object obj)
    {
      theObject = obj;
    }

    public void setTokenObject(String obj)
    {
      // The string must be non-null. A 300-character value keeps its first 250 characters, so two
      // strings that differ only after that point become identical payloads.
      if (obj.length() > maxLength)
        obj = obj.substring(0,maxLength);
      theObject = obj;
    }


    public void setTokenObject(byte[] obj)
    {
      // A new array is made, so the caller's array is left unchanged. For example, 300 bytes
      // become a 250-byte copy of bytes 0 through 249.
      if (obj.length > maxLength) {
        byte[] newObj = new byte[maxLength];
        System.arraycopy(obj,0,newObj,0,maxLength);
        obj = newObj;
      }
      theObject = obj;
    }



    /**
     * This method returns the object data member.
     *
     * @return Object
     */
    public Object getTokenObject()
    {
      return theObject;
    }


    /**
     * This method sets the TokenDataType data member. The data type is to
     * know how the Object instance should be cast.
     *
     * @param dataType  the data type
     */
    public void setObjectDataType(int dataType)
    {
      iObjectDataType = dataType;
    }


    /**
     * This method returns the TokenDataType data member.
     *
     * @return int data type
     */
    public int getObjectDataType()
    {
      return iObjectDataType;
    }


    /**
     *  Overrides the equals method to compare the length of the
     *  data elements of self and the length
     *  of the data elements of the passed object.  If the length matches,
     *  the hash codes of both tokens are compared, and then every byte.
     *
     *  @param o the token to compare with
     *  @return boolean
     */
    public boolean equals(Object o)
    {
      boolean rc = false;
      // The payload of both tokens must be a byte array. The lengths and the hashes are checked
      // first, then every byte is compared.
      if (((byte[])theObject).length == ((byte[])((DBToken)o).getTokenObject() ).length &&
      this.hashCode() == ((DBToken)o).hashCode() &&
      java.util.Arrays.equals((byte[])theObject, (byte[])((DBToken)o).getTokenObject()) )
      rc = true;
      return rc;
    }

    /**
     *  Overrides the hashCode() method to calculate a hashcode
     *  using the stored
     *  data element
     *
     *  @return int
     */
    public int hashCode()
    {
      // The hash is computed once per payload and reused until reset sets the field back to zero.
      if( hashcode == 0 )
      {
        hashcode = hashCode((byte[])theObject);
      }
      return hashcode;
    }




    /**
     *  Calculates a hashcode for the passed in byte array
     *  parameter in order to compare against other tokens.
     *
     *  @param bytes byte[]
     *  @return int
     */
    protected int hashCode( byte[] bytes )
    {
      if(hashcode == 0 && bytes != null )
      {
        // The loop accumulates directly into the hashcode field. For bytes {1, 2}, it gives 31*0+1
        // = 1, then 31*1+2 = 33. Signed byte values mean negative bytes lower the result.
        for( int i = 0; i < bytes.length; i++ )
        {
          hashcode = 31*hashcode + bytes[i];
        }
      }
      return hashcode;
    }

    /**
     *  Calculates a hashcode for  passed in  String
     *  parameter in order to compare against other tokens.
     *
     *  @param s String
     *  @return int
     */
    protected int hashCode( String s )
    {
      // Same accumulation as the byte form, using each char value, and only when no hash is cached
      // yet.
      if(hashcode == 0 && s != null )
      {
        for( int i = 0; i < s.length(); i++ )
        {
          hashcode = 31*hashcode + s.charAt(i);
        }
      }
      return hashcode;
    }

    /**
     * This method sets the handler for this instance. The handler is the
     * helper that provides services.
     *
     * @param aHelper   help for the object
     */
    public void setTokenLocatorHelper(DBTokenLocatorHelper aHelper)
    {
        tokenLocatorHelper = aHelper;
    }


    /**
     * This method returns the handler for this instance. The handler is the
     * helper that provides services.
     *
     * @return DBTokenLocatorHelper  handler for this object
     */
    public DBTokenLocatorHelper getTokenLocatorHelper()
    {
        return tokenLocatorHelper;
    }


    public void reset() {
      // Token type, data type and helper survive a reset, so a reused token keeps its
      // classification and its helper.
      lID = 0;
      theObject = null;
      hashcode = 0;
    }

    public boolean isReset() {
      // True only when all three fields cleared by reset are still at their cleared values.
      if (lID == 0 && theObject == null && hashcode == 0)
      	return true;
      else
      	return false;
    }

    public void resetHelper() {
      // Without a helper, the call is a no-op, as are runBatch and resetBlock below.
      if (tokenLocatorHelper != null)
        tokenLocatorHelper.resetCache();
    }

    public void removeHelper() {
      tokenLocatorHelper = null;
    }

    public DBTokenLocatorHelper getHelper() {
      return tokenLocatorHelper;
    }

    public void runBatch() throws SQLException {
      if (tokenLocatorHelper != null)
      	tokenLocatorHelper.runBatch();
    }

    public void resetBlock(){
      if (tokenLocatorHelper != null)
        tokenLocatorHelper.resetBlock();
    }

}
