package com.ibm.servlet.personalization.security;

/**
 * SecEnablerBean Finder Helper
 *
 */
public interface SecEnablerBeanFinderHelper {
}
