package com.ibm.servlet.personalization.resources.cache;

/**
 * CacheOPBean Finder Helper
 *
 */
public interface CacheOPBeanFinderHelper {
}
