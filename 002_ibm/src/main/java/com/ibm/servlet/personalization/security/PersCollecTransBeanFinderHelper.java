package com.ibm.servlet.personalization.security;

/**
 * PersCollecTransBean Finder Helper
 *
 */
public interface PersCollecTransBeanFinderHelper {
}
