package com.ibm.wcm.common;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class for formatting TimeStamp values
 */

public class TimeStampFormatter implements StringFormatter {

  /**
   * Sets the target/output format
   * @param anOutputMask - A String value for the target/output format String.
   */
	public void setOutputFormatMask(String anOutputMask) throws Exception {

    if (anOutputMask != null) {
      // Stored trimmed; format strips the fraction part from this field only while formatting.
      theOutputMask = anOutputMask.trim();

    } else {
      throw new Exception(getMessageResourceString("ErrorNullOuputMask"));
    }

  }

  /**
   * Sets the input format
   * @param anInputMask - A String value for the input format String.
   */
	public void setInputFormatMask(String anInputMask) throws Exception {

    if (anInputMask != null) {
      if (theInputMasks == null) {
        theInputMasks = new Vector();
      }

      // Masks are appended, so calls accumulate, and the order sets which mask is tried first.
      String im = new String(anInputMask.trim());
      theInputMasks.addElement(im);

    } else {
      throw new Exception(getMessageResourceString("ErrorNullInputMask"));
    }
  }

  /**
   * Sets the input format Vector containing Strings for potential input formats.
   * @param anInputMaskArray - A Vector of String values for the input format Strings.
   */
	public void setInputFormatMasks(Vector anInputMaskArray) throws Exception {

    for (int i=0; i<anInputMaskArray.size(); i++) {
      String im = new String((String)anInputMaskArray.elementAt(i));
      setInputFormatMask(im);
    }
  }

  /**
   * Format the TStamp value
   * @param aValue - A TS value in the correct format to support the timestamp Syntax
     * @return - A formatted TS string as a String
   */
	public String format(String aValue) throws Exception {

    if (theOutputMask == null) {
      throw new Exception(getMessageResourceString("ErrorNoOutputMask"));
    }

    if (theInputMasks == null) {
      throw new Exception(getMessageResourceString("ErrorNoInputMasks"));
    }

    if (aValue != null) {

      theValue = aValue.trim();

      String outValue = null;

      // The stripped value is discarded, so theValue keeps its fraction; only masks with a
      // fraction can then match such input.
      theMilliSeconds = stripMilliSeconds(theValue);

      int size = theInputMasks.size();

      boolean isValidDate = false;

      int i = 0;

      for (i=0; i<size; i++) {
        String mask = (String)theInputMasks.elementAt(i);
        // The fraction part is removed from the mask before parsing.
        mask = stripMilliSecondsFromMask(mask);
        isValidDate = isValidDate(theValue, mask);
        if (isValidDate) {
          theValidMask = mask;
          break;
        }
      }

      if (isValidDate) {
        // strip millisecond information from output mask if present

        String tswom = stripMilliSecondsFromMask(theOutputMask);
        String fullOutputMask = theOutputMask;
        int milliMaskLength = theOutputMask.length() - tswom.length();
        boolean addMillisToOutput = false;

        if (milliMaskLength > 0) {
          // The output mask field is overwritten for formatTimeStamp and restored afterwards.
          theOutputMask = tswom;
          addMillisToOutput = true;
        }

        try {
          outValue = formatTimeStamp();
        } finally {
          theOutputMask = fullOutputMask;
        }

        //  add millisecond information back into output string if included in original
        //  output format passed to the method

        if (addMillisToOutput) {

          if (theMilliSeconds != null) {

            // The fraction includes its leading dot, e.g. ".12" with a mask of ".SSSS" (length 5)
            // gives ".1200".
            if (theMilliSeconds.length() < milliMaskLength) {
              outValue = outValue+theMilliSeconds;

              for (int x=0; x<milliMaskLength-theMilliSeconds.length(); x++) {
                outValue = outValue+"0";
              }

            } else {
              outValue = outValue+theMilliSeconds.substring(0,milliMaskLength);
            }

          } else {
            // No fraction in the input yields a dot and zeros, e.g. ".000" for a length-4 mask.
            outValue = outValue+".";

            for (int j=0; j<milliMaskLength-1; j++) {
              outValue = outValue+"0";
            }
          }
        }

      } else {
        outValue = null;
      }

      return outValue;

    } else {
      throw new Exception(getMessageResourceString("ErrorNoData"));
    }
  }

  /**
   * Get the target/output format string
   * @return - A String value for the target/output format String.
   */
	protected String getTargetFormatMask() {
    return theOutputMask;
  }

  /**
   * Get the input format Vector of Strings
   * @return - A Vector of String values for the input format Strings.
   */
	protected Vector getInputFormatMasks() {
    return theInputMasks;
  }

  /**
   * Format the TStamp value for output
   */
	private String formatTimeStamp() throws Exception {

    String outValue = null;
    if ( (theValidDate != null) &&
         (theValidMask != null) ) {

      // The pattern is replaced at once, so only the symbols come from this constructor.
      SimpleDateFormat sdf = new SimpleDateFormat(theValidMask, new DateFormatSymbols());
      sdf.applyPattern(theOutputMask);
    
	if (theOutputMask.indexOf("SSSSSS") != -1) {
		// format to milliseconds and add extra 3 zero's i.e. microseconds
		outValue = sdf.format(theValidDate).trim() + "000";
	} else {
		outValue = sdf.format(theValidDate).trim();
	}
    }

    return outValue;

  }

  /**
   * strip the millisecond information from the tstamp value,
   * and return in a String
   */
	private String stripMilliSeconds(String aTS) {

    String millis = null;

    int index = aTS.lastIndexOf('.');

    // Index zero is not treated as a fraction, so a value starting with a dot keeps it.
    if (index > 0) {
      millis = new String(aTS.substring(index));

    } else {
      millis = new String("");
    }

    // A fraction of 3 to 7 characters, dot included, counts as a fraction, e.g. ".123456";
    // anything else yields null.
    if (millis.length() >= 3 && millis.length() <= 7) {
      aTS = new String(aTS.substring(0, aTS.length()-millis.length()));

    } else {
      millis = null;
    }

    return millis;
  }

  /**
   * strip the millisecond information from the tstamp mask,
   * and return in a String
   */
	private String stripMilliSecondsFromMask(String aTSM) {

     String millis = null;
     String tswom = null;

     int index = aTSM.lastIndexOf('.');

     if (index > 0) {
      millis = new String(aTSM.substring(index));
      // trim's result is discarded, so surrounding spaces still count toward the length.
      millis.trim();

     } else {
      millis = new String("");
     }

     // Mask fractions of 4 to 8 characters, dot included, are stripped, e.g. ".SSSSSS".
     if (millis.length() >= 4 && millis.length() <= 8) {
       tswom = new String(aTSM.substring(0, aTSM.length()-millis.length()));

     } else {
       tswom = new String(aTSM);
     }

     return tswom;
  }

  /**
   * Is the tsamp value a valid date based on input format string
   * @param aDateValue A String containing the date
   * @param anInputMask A String containing the date format String
   * @return boolean TRUE if String is a date based on input format String
   */
	private boolean isValidDate(String aDateValue, String anInputMask) {
    boolean isValid = true;

    SimpleDateFormat sdf = new SimpleDateFormat(anInputMask, new DateFormatSymbols());

    // Strict parsing rejects values such as month 13 instead of rolling them over.
    sdf.setLenient(false);

    Date date = null;
    try {
      date = sdf.parse(aDateValue);
    } catch (ParseException e) {
      isValid = false;
    } catch (IllegalArgumentException iae) {
      isValid = false;
    }

    if (isValid) {
      // Kept in a field for formatTimeStamp, so one instance cannot serve concurrent format calls.
      theValidDate = date;
    }

    return isValid;
  }

  /**
   * Get the message from the resource bundle
   * @param anID A String containing the key with which to look up the message
   * @return String The message String retrieved from resource bundle by key
   */
	private String getMessageResourceString(String anID) throws Exception {
     String resourceValue = getResourceBundle().getString(anID);
     return resourceValue;
   }

  /**
   * Get the resource bundle
   * @return ResourceBundle
   */
	private ResourceBundle getResourceBundle() throws Exception {
     if (theResourceBundle == null)
       theResourceBundle =  ResourceBundle.getBundle(thePropertyFile, Locale.getDefault());
     // getBundle throws rather than returning null, so a missing bundle surfaces as
     // MissingResourceException.
     if (theResourceBundle == null)
       throw new Exception("Unable to initialize Resources for WCMCommon with resource file: "+thePropertyFile);
     return theResourceBundle;
   }

  private String theOutputMask = null;
  private Vector theInputMasks = null;
  private String theValue = null;
  private String theMilliSeconds = null;
  private Date theValidDate = null;
  private String theValidMask = null;
  private ResourceBundle theResourceBundle = null;
  private String thePropertyFile = "com.ibm.wcm.common.WCMCommonProperty";
}
