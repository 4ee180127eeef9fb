package com.ibm.wcm.resource.wizards.model;

/**
 * Has no members at present; it only names the event type.
 */
public class ModelChangeEvent {

	private static final String copyright =
        "Licensed Materials - Property of Sample Vendor\n" +
        "\n" +
        "5724-B88\n" +
        "\n" +
        "© Copyright Sample Vendor Ltd.  2001, 2002";

}
