package com.ibm.commerce.catalog.objects;

/**
 * This class is used to contain the find and finder helper getters for the
 * DynamicKitBean class.
 */
public class DynamicKitBeanFinderObject extends CatalogEntryBeanFinderObject
        implements DynamicKitBeanFinderHelper {


}
