package com.ibm.wcm.utils;

import com.ibm.websphere.exception.DistributedException;

public class WcmException extends DistributedException
{
	public final static int ERROR_ALERT          = 0;
	public final static int ERROR_CONFIRM        = 1;
	public final static int ERROR_RESTART        = 2;
	public final static int ERROR                = 4;

   protected String errorKey;
   protected int errorType;
   protected String[] msgArguments;
   /**
    * Held here as well as passed to the superclass, so getCause returns the originating exception
    * without depending on the superclass's chaining.
    */
   private Throwable cause;
   
   public Throwable getCause()
   {
      return cause;
   }
   
   public void setCause(Throwable t)
   {
      cause = t;
   }

   /**
    * The default key is used both as the superclass message and as errorKey; errorType stays 0,
    * which equals ERROR_ALERT.
    */
   public WcmException()
   {
      super("logWCMError0");
      errorKey = "logWCMError0";
   }

   /**
    * This constructor allows you to specify the complete information
    * regarding the exception.  The errorKey, arguments and the originating
    * exception can all be passed in.
    * @param anErrorType
    * @param anErrorKey
    * @param msgArgs
    * @param e
    */
   public WcmException( int anErrorType, String anErrorKey, String[] msgArgs, Throwable e)
   {
      super( anErrorKey, e);
      errorType = anErrorType;
      errorKey = anErrorKey;
      msgArguments = msgArgs;
      cause = e;
   }

   /**
    * Same as the full constructor with errorType fixed at ERROR.
    */
   public WcmException( String anErrorKey, String[] msgArgs, Throwable e)
   {
      super( anErrorKey, e);
      errorKey = anErrorKey;
      errorType = WcmException.ERROR;
      msgArguments = msgArgs;
      cause = e;
   }

   /**
    * No originating exception, so cause stays null.
    */
   public WcmException( String anErrorKey, String[] msgArgs )
   {
      super( anErrorKey );
      errorKey = anErrorKey;
      errorType = WcmException.ERROR;
      msgArguments = msgArgs;
   }

   /**
    * This constructor allows the specification of an identifying errorKey.  The errorKey
    * is used to identify the exception to its respective message.
    * @param anErrorKey
    */
   public WcmException( String anErrorKey )
   {
      super(anErrorKey);
      errorKey = anErrorKey;
   }

   public String getErrorKey()
   {
	return errorKey;
   }
   
   /**
    * Changing the key does not change the message already given to the superclass.
    */
   public void    setErrorKey( String newErrorKey)
   {
   	errorKey = newErrorKey;
   }

   public String[] getMessageArgs()
   {
      return msgArguments;
   }

   public int getErrorType()
   {
	return errorType;
   }

   public void setErrorType( int newErrorType )
   {
   	errorType = newErrorType;
   }

}
