package com.ibm.commerce.search.beans;

import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

import java.util.Vector;

/**
 * Splits a search string into tokens on single spaces; a string that both starts and ends with a
 * double quote becomes one token without the quotes.
 */
public class Parser
{
	private static final String COPYRIGHT =
	"(c) Copyright IBM Corporation 2000,2001";

	private Vector list = new Vector();


	/**
	 * Creates a parser and splits the trimmed input into tokens.
	 * @param input java.lang.String
	 */
	public Parser(String input)
	{
        super();
        // The input is trimmed here, so a null input throws NullPointerException and leading or
        // trailing blanks never produce empty tokens.
        createList(input.trim());
	}


	/**
	 * This method parses the input string into tokens.
	 * A string enclosed in double quotes is kept as a single token.
	 * @param input java.lang.String
	 */
	private void createList(String input)
	{
       		ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH,
                                this.getClass().getName(),
                                "createList(String)");

                ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH,
                                this.getClass().getName(),
                                "Parser",
                                "Parsing the string " + input);
		
                int startIndex = 0;
		int endIndex = 0;
		String theToken = new String();
		
		if (input.length() != 0) {
                  // Needs at least two characters, so a lone quote is kept as an ordinary token.
                  // Only the outer quotes are removed: "\"red shoe\"" gives the one token "red
                  // shoe", and inner spaces are kept.
                  if (input.length() > 1 && (input.charAt(startIndex)=='"') && 
                      (input.charAt(input.length()-1)=='"')) {
                   
                    list.addElement(input.substring(startIndex+1, input.length()-1));                       
                    return;
                  }
		else {
                    // No space at all means the whole input is one token, e.g. "shoe" gives
                    // ["shoe"].
                    if (input.indexOf(" ",startIndex) == -1) {
                      list.addElement(input);
                      return;
                    }
		    else {						
			while ((endIndex = input.indexOf(" ", startIndex)) != -1) {
				theToken = input.substring(startIndex, endIndex).trim();
                                // Runs of spaces yield empty pieces, which are skipped, so "red
                                // shoe" gives ["red", "shoe"] rather than an empty middle token.
                                if (theToken.length() == 0) {
			                  startIndex = endIndex + 1;
			          	  continue;
                                }
				list.addElement(theToken);
				startIndex = endIndex + 1;
			}

			//Add the last token to the list
			list.addElement(input.substring(startIndex,input.length()).trim());
		    }	             
                }
              }
        
                ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH,
                                this.getClass().getName(),
                                "createList(String)");
	}


	/**
	 * This method returns the list of token.
	 * @return Vector
	 */
	public Vector getList() 
	{
         // Returns the internal Vector itself, so changes made by the caller change this parser's
         // tokens. An empty input leaves it empty.
         return list;
	}
}
