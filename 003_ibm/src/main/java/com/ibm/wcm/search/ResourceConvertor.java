package com.ibm.wcm.search;

import com.ibm.websphere.personalization.resources.Resource;

/**
 * How to convert resources to strings
 */
abstract public class ResourceConvertor {

    /**
     * Implementations turn one resource into searchable text and report failures as
     * ConversionException.
     */
    abstract public StringBuffer convertResourceToString (Resource r)
	throws ConversionException;
}
