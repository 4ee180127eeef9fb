package com.ibm.wcm.common;

/**
 * Class to convert ' character in the string to '' 
 */


public class StringUtilities {

	/**
	 * No-op method.
	 */

     public void StringUtilities() {
	 }
	/**
	 * Convert ' in the input string to ''. 
	 *
	 * @param aVal input string, may be null
	 * @return Modified string, or null if the input is null
	 */
	 public static String escapeSinglequoteCharForDBQuery(String aVal)
	 {
	 	String normalizedString = null;

	 	  if(aVal != null)
	 	  {
	 	  	if(aVal.indexOf("'") != -1)
	 	  	{
			    int length = aVal.length();
			    // The extra room covers ten doubled quotes before the buffer grows.
			    StringBuffer normalizedBuffer = new StringBuffer(length + 10);
			    for(int i = 0; i < length; i++)
			    {
			    	int ch = aVal.charAt(i);
			    	if(ch == '\'')
			    	{
			    		normalizedBuffer.append('\'');
			    		normalizedBuffer.append('\'');
			    	} else
			    	{
			    		normalizedBuffer.append((char)ch);
			    	}
			    }
	    		normalizedString = normalizedBuffer.toString();
		    } else 
		    {
		    	normalizedString = aVal;
		    }
		 } 	    
	  	
	 	return normalizedString;
	}
 	

}
