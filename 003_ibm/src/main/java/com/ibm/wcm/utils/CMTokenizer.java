package com.ibm.wcm.utils;

import java.util.StringTokenizer;

/**
 * This class Tokenizes a origin string.
 * For example string value "a,b,c,d" (where deleminator is ",") will return "a" when nextToken is called first time
 * "b" when nextToken is called again the second time.
 * Also "a,,b," will return "a", "", "b"
 */
public class CMTokenizer extends StringTokenizer {

    private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n" + 
                                            "\u00a9 Copyright Example Corp.  2001, 2002";
									
    private String delim;


	/**
	 * Creates a CMTokenizer object with the specified the string and delementors.  The change is to split the 
	 * tokens without missing null token value
	 * @param str java.lang.String
	 * @param delim java.lang.String
	 */
	public CMTokenizer(String str, String delim) {
		// Passing true makes delimiters come back as tokens, which is what lets nextToken detect
		// empty fields between adjacent delimiters.
		super(str, delim, true);
		this.delim = delim;
	}

	/**
	 * Returns the next token from this string tokenizer, or an empty string
	 * if there are no more tokens.
	 */
	public String nextToken() {
		// Unlike StringTokenizer, running out of tokens returns "" instead of throwing
		// NoSuchElementException.
		if (!hasMoreTokens())
			return "";
		String ret = super.nextToken();
		// A delimiter read where a value was expected means an empty field. This equality test
		// only works when delim is a single character, since each returned delimiter token is one
		// character.
		if(ret.equals(delim)) {
			ret = "";
		} 
		else {
			// After a real value, the delimiter that follows it is consumed so the next call
			// starts at the next field. With "a,,b," the calls return "a", "", "b", and after that
			// "" because the tokens are used up.
			if (hasMoreTokens())
				super.nextToken();
		}
		return ret;
	}
	
}
