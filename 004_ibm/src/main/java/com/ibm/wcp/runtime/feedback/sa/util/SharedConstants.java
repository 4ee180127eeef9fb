/*
 * Holds constants used across modules: naming strings for looking up the log record controller
 * EJB, and codes 0 and 1 that distinguish FTP-fetched log files from local ones.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

public class SharedConstants
{
  public static final String COPYRIGHT = "(c) Copyright 2001, 2002 IBM Corporation. All rights reserved.";
  public static final String VERSION = "4.0.0.0";
  public static final String J2EE_EJB_ENV_NAME = "java:comp/env/ejb";
  public static final String JNDI_LOCATION = "iiop://jndi-host.example:900";
  public static final String LOG_RECORD_CONTROLLER_EJB = "SiteAnalyzerEJB/LogRecordController";
  public static final int FTP_LOG_FILE = 0;
  public static final int LOCAL_LOG_FILE = 1;
}
