package com.ibm.wcm;

/**
 * The class is used to show the version of the WPC
 */
public class ProductVersionInfo {
    // product version string
    static public final String WPCP_VERSION = "5.0";

    public static final String CopyRight =
        "Licensed Materials - Property of Examplesoft (c) Copyright Examplesoft Inc. 2001, 2002, " +
        "2003. All Rights Reserved. Examplesoft, the Examplesoft logo and WebSphere are trademarks " +
        "or registered trademarks of Examplesoft Incorporated in " +
        "the United States, other countries or both. Java and all Java-based " +
        "trademarks and logs are trademarks or registered trademarks of Sun " +
        "Microsystems, Inc. in the United States, other countries, or both.";
}
