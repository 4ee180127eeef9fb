package com.ibm.wcm.common;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for formatting TimeStamp values
 */

public class CurrentTimestampFormatter extends TimeStampFormatter {


  /**
   * Format the CTS value
   * @param aInputCTSValue - A CTS string in the correct format to support the Column Syntax
     * @return - A formatted CTS string as a String
   */


   public String format(String aInputCTSValue) throws Exception {

     String outputValue = null;
	 
     String targetMask = getTargetFormatMask(); //get output format string
	 
     Vector inputMasks = getInputFormatMasks();//get all input format strings
  
	 
     // Fills theNumberTable as a side effect; convert reads that table, so parse must run first.
     String validMask = parse(aInputCTSValue, inputMasks);

    
	 if (validMask != null) {
      outputValue = convert(targetMask);
	 } else {
		  outputValue = null;
	 }

     return outputValue;
   }

   /**
    * Check the data against each input mask.
    * The number fields of the first matching mask are stored.
    * @param aCTSInputValue the input value
    * @param aCTSInputMasks the input masks
    * @return the matching mask, or null if none matches
    */



   private String parse(String aCTSInputValue, Vector aCTSInputMasks) {

     String outputString = null;
  
     int size = aCTSInputMasks.size();
     
     boolean isMatch = false;

     for (int i=0; i<size; i++) {
       String mask = (String)aCTSInputMasks.elementAt(i);
       // The table is reset for each mask so numbers captured by a failed mask do not leak into
       // the next one.
       initializeNumberTable();
       isMatch = match(aCTSInputValue, mask); // get the matched number embedded string representation
       if (isMatch) {
         outputString = mask;
         break;
       } else {
         outputString = null;
       }
     }
 
     return outputString;

   }


   private boolean match(String input, String pattern) {
     boolean rm = true;

     // Each placeholder is the token followed by one more character, two characters in all, e.g.
     // "%a".
     int pos = pattern.indexOf(theToken);
     if (pos != -1) {
       // get substring in input and pattern to see if they are matched
       String inputSub = "";
       // When the input is shorter than the prefix, the whole input is compared, which can only
       // fail, and the mismatch ends the match.
       if (input.length() >= pos) {
         inputSub = input.substring(0, pos);
       } else {
         inputSub = input;
       }
       String patternSub = pattern.substring(0, pos);

       if (inputSub.equals(patternSub)) {

         //
         // matched at this part of input, then get the number field at the
         // token position, and match the rest of input and pattern after it
         //
         String numStr = getNumber(input.substring(pos));
         String token = pattern.substring(pos, pos+2);
         if (numStr == null) {
           // can't find number field at expected location, then not match
           rm = false;

         } else {
           // store the key (token) and number value into hash table for later lookup
           processNumber(numStr, token);

           // match the remaining input and pattern
           rm = match(input.substring(pos+numStr.length()), pattern.substring(pos+2));
         }

       } else {
         // only matched input and pattern can be mapped to the
         // number field, otherwise return false
         rm = false;
       }

     } else if (pattern.equals(input)) {
       rm = true;

     } else {
       rm = false;
     }

     return rm;
   }

   private String getNumber(String input) {
     String numStr = "";
     int i = 0;

     // An empty remaining input has no number field; a sign alone leaves numStr holding just the
     // sign.
     if (input.length() == 0) {
       return null;
     }
     if (input.charAt(i) == '+' || input.charAt(i) == '-') {
       numStr = numStr+input.charAt(i);
       i = i+1;
     }

     // Stop at the end of the input, also right after a sign.
     while (i < input.length() && Character.isDigit(input.charAt(i))) {

       numStr = numStr+input.charAt(i);
       i = i+1;

       if (input.length() == i) {
         break;
       }
     }

     // Returns null only for an empty input, so match reports no match; otherwise an empty string
     // just matches zero characters.
     return numStr;
   }


   private void processNumber(String aNumberString, String aToken) {

     // put the number into the hash table
     putNumberInTable(aToken, aNumberString);

   }


   private void initializeNumberTable() {
     theNumberTable = new Hashtable(); // this will initialize hash table per condition

     // no need to initialize default value at this time. It will be used
     // when traversing the format Strings
   }

   private void putNumberInTable(String aToken, String aNumberString) {
     theNumberTable.put(aToken, aNumberString);
   }


   private String convert(String aTargetPattern) {

     String outputValue = "";
     
     String targetMask = aTargetPattern;

     int pos = -1;

     while ((pos=targetMask.indexOf(theToken)) > -1) {
       outputValue = outputValue + targetMask.substring(0, pos);
       String key = targetMask.substring(pos, pos+2);
       String value = (String)theNumberTable.get(key);
       if (value == null) {
         // Placeholders in the target that the input never supplied become "+0".
         outputValue = outputValue + theDefaultValue; // add default value '+0'
       } else {
         outputValue = outputValue + value;
       }

       // Skips the two-character placeholder; a token at the very end of the mask throws
       // StringIndexOutOfBoundsException.
       targetMask = targetMask.substring(pos+2);
     }

     // append the rest part of the target mask
     outputValue = outputValue + targetMask;
     return outputValue;
   }


   protected Hashtable getNumberTable() {
     return theNumberTable;
   }


   private String theToken = "%";
   private String theDefaultValue = "+0";
   private Hashtable theNumberTable = null;
 }
