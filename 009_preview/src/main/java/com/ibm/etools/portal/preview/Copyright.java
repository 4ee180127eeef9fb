package com.ibm.etools.portal.preview;

public interface Copyright {
  /**
   * Held only as a constant string so it is carried in the compiled class; nothing in these files
   * reads it.
   */
  static final String copyright =
  "Product #5724-C94, #5724-E76, #5724-E77, " +
  "(C) COPYRIGHT International Business Machines Corp., " +
  "2002, 2003." +
  "All Rights Reserved * " +
  "Licensed Materials - Property of IBM" +
  "US Government Users Restricted Rights " +
  "- Use, duplication or disclosure" +
  "restricted by GSA ADP Schedule Contract with IBM Corp.";  
}
