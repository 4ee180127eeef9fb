package com.ibm.websphere.personalization.common;

import com.ibm.wcm.utils.WcmException;

/**
 * Exception used to wrap Personalization-related exceptions.
 */
public class PersonalizationException extends WcmException {

  private static final String copyright = "Licensed Materials - Property of Example Corp\n\n"
      + "5724-B88\n\n" + "© Copyright Example Corp.  2001, 2002";

  public PersonalizationException() {
    super();
  }

  /**
   * Creates the exception with an error type, error key and message arguments.
   * Message arguments are specified by bracketing them with curly braces like so:
   * 
   * "Some text including {0} and {1}."
   */
  public PersonalizationException(int anErrorType, String anErrorKey, String[] msgArgs) {
    super(anErrorKey, msgArgs);
    // The error type is set after the superclass constructor has taken the key and arguments.
    super.setErrorType(anErrorType);
  }

  /**
   * Creates the exception with an error type and error key.
   */
  public PersonalizationException(int anErrorType, String anErrorKey) {
    super(anErrorKey);
    super.setErrorType(anErrorType);
  }

  /**
   * Creates the exception with an error key and message arguments.
   * Message arguments are specified by bracketing them with curly braces like so:
   * 
   * "Some text including {0} and {1}."
   */
  public PersonalizationException(String anErrorKey, String[] msgArgs) {
    // The error type stays whatever WcmException defaults it to.
    super(anErrorKey, msgArgs);
  }
}
