/*
 * Checked exception signalling that a participating collection could not be added. It carries only
 * an optional message, with no cause or extra fields.
 */
package com.ibm.servlet.personalization.resources.hierarchy;

/**
 * Title: AddCollectionException
 * Description:  This is the exception that is thrown when
 * a participating collection cannot be added
 *
 */
public class AddCollectionException extends Exception
{
        private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

    public AddCollectionException() {
        super();
    }

    public AddCollectionException(String text) {
        super(text);
    }

}
