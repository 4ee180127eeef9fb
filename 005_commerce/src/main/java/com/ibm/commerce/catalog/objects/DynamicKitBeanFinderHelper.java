package com.ibm.commerce.catalog.objects;

/**
 * The finder helper of dynamic kits. Dynamic kits are found with the finders of catalog entries;
 * they add none of their own.
 */
public interface DynamicKitBeanFinderHelper {
}
