package com.ibm.wcp.analysis;

/**
 * This is where the copyright information is placed
 *
 */


public class CopyRight {

    /**
     * The OBJECT_CODE variable is a string that holds the copyright information.
     */
    public static final String OBJECT_CODE = "....";

}
