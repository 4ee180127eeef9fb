/*
 * Checked exception for e-mail promotion and mailing errors that adds no state of its own; each
 * constructor hands its arguments to PersonalizationException.
 */
package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.websphere.personalization.PersonalizationException;

/**
 * EmailException is thrown whenever an error occurs either during the processing
 * of an e-mail promotion, or when an e-mail problem occurs.
 */
public class EmailException
   extends PersonalizationException
{
   public EmailException()
   {
         super();
   }
   
   public EmailException(int anErrorType, String msg)
   {
         super(anErrorType, msg);
   }
   
   public EmailException(String s)
   {
         super(s);
   }
}
