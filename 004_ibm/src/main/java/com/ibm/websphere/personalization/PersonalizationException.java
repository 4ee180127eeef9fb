/*
 * Exception that carries a message key, a severity (ERROR, WARNING or INFORMATION) and optional
 * message arguments, so the text can be looked up and formatted later. The key is also passed to
 * the superclass as the message. Which fields are set depends on the constructor: key-based
 * constructors set all three fields, while the message/cause constructors leave errorKey and
 * msgArguments null and errorType at 0, which equals ERROR.
 */
package com.ibm.websphere.personalization;

import com.ibm.websphere.brb.BusinessRuleBeansException;

/**
 * The Personalization exception specifies personalization specific errors.
 * The exception should contain a key for the given message.
 
 * @ibm-no-extend 
 * @ibm-not-implement 
 */
public class PersonalizationException extends BusinessRuleBeansException
{
private static final String copyright= "Licensed Materials - Property of IBM" +"\n\n" + "5724-B88" + "\n\n" + "© Copyright IBM Corp.  2001, 2002";
/**
 Base error type.
 */
public static final int ERROR=0;
/**
 Warning error type.
 */
public static final int WARNING=1;
/**
 Informational error type.
 */
public static final int INFORMATION=2;
/**
	The corresponding error key stored in the Personalization error properties.
 */
protected String errorKey;
/**
	Tells if this is an error (Base) type, a warning or informational.
 */
protected int errorType;
/**
	Arguments to be formatted in the message.
 */
protected String[] msgArguments;
/**
 PersonalizationException constructor with the unknown error key.
 */
public PersonalizationException() 
{
	// Used when no key is known. msgArguments stays null here, unlike the one-argument key
	// constructor, which supplies an empty array.
	super ("E9_UnknownErrorMessage") ;
	errorKey = "E9_UnknownErrorMessage";
	errorType = PersonalizationException.ERROR;
}
/**
 * PersonalizationException constructor.
 
 * @param anErrorKey java.lang.String 
 */
public PersonalizationException(String anErrorKey) 
{
	super(anErrorKey);
	errorType = PersonalizationException.ERROR;
	errorKey = anErrorKey;
	// An empty array, not null, so callers that format the message can iterate over it without a
	// null check.
	msgArguments = new String[0];
}
/**
 * PersonalizationException constructor.
 
 * @param anErrorType int 
 * @param anErrorKey java.lang.String 
 */
public PersonalizationException(int anErrorType, String anErrorKey) 
{
	// Chains to the key constructor, so msgArguments becomes an empty array before the type is
	// overridden.
	this(anErrorKey);
	errorType = anErrorType;
}
/**
 * PersonalizationException constructor.
 
 * @param anErrorKey java.lang.String 
 * @param msgArgs a list of arguments to be formatted in the message.
 */
public PersonalizationException(String anErrorKey, String[] msgArgs) 
{
	// msgArgs is stored as given. A null here replaces the empty array set by the chained
	// constructor.
	this(anErrorKey);
	errorKey = anErrorKey;
	msgArguments = msgArgs;
}
/**
 * PersonalizationException constructor.
 
 * @param anErrorType int 
 * @param anErrorKey java.lang.String 
 * @param msgArgs a list of arguments to be formatted in the message.
 */
public PersonalizationException(int anErrorType, String anErrorKey, String[] msgArgs) 
{
	super(anErrorKey);
	errorType = anErrorType;
	errorKey = anErrorKey;
	msgArguments = msgArgs;
}
/**
 * PersonalizationException constructor.
 
 * @param message java.lang.String 
 * @param cause java.lang.Throwable 
 */
public PersonalizationException(String message, Throwable cause) 
{
	// errorKey stays null and errorType stays 0, which is ERROR.
	super(message, cause);
}
/**
 * PersonalizationException constructor.
 
 * @param cause java.lang.Throwable 
 */
public PersonalizationException(Throwable cause) 
{
	// Like the message/cause form, this sets no key, so getErrorKey returns null.
	super(cause);
}
/**
 * Provides access to the Personalization error key.
 
 * @return The current error key or null if no key set
 */
public String getErrorKey() 
{
  // Null for exceptions built from a message and cause or from a cause alone.
  return errorKey; 
}
/**
 Provides access to the error type. This value represents whether the error encountered is a
 regular error, a warning, or informational.
 
 * @return The constant ERROR, WARNING or INFORMATION
 */
public int getErrorType() 
{
	return errorType;
}
/**
 This method sets the personalization error key.
 
 * @param newErrorKey An arbitrary message string to identify this error
 */
public void setErrorKey(String newErrorKey) 
{
	errorKey = newErrorKey;
}
/**
 Sets the error type. This value represents whether the error encountered is a
 regular error, a warning, or informational.
 
 * @param newErrorType The constant ERROR, WARNING or INFORMATION
 */
public void setErrorType(int newErrorType) 
{
	errorType = newErrorType;
}
/**
 * May be null (no-arg or cause-based constructors, or a null msgArgs) or an empty array, so
 * callers should handle both.
 */
public String[] getMessageArgs(){
	return msgArguments;
}
}
