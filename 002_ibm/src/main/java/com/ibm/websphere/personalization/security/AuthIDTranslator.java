/*
 * Declares one contract that maps an authentication ID string to another string.
 */
package com.ibm.websphere.personalization.security;

/**
 * The AuthIDTranslator is used in the Personalization security framework
 * for translating an authentication ID.
 */
public interface AuthIDTranslator 
{
    /**
     * The interface sets no rule for null or empty input.
     */
    String  translateAuthID(String authenticationID);    
}
