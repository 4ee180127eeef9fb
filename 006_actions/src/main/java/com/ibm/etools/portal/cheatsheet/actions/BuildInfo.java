/*
 * Exposes one fixed build-level constant through two static accessors. getWSABuildLevel delegates
 * to level, so both always return the same string.
 */
package com.ibm.etools.portal.cheatsheet.actions;

public class BuildInfo {
  public final static String copyright = "Licensed Materials -- Property of Sample Software Group\n"
      + "(c) Copyright Sample Software Group, 2001,2003\n"
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with Sample Software Group.";

  /**
   * A compile-time constant that both accessors return unchanged.
   */
  public static final String fgBuildLevel = "20030726_2016-WB211-AD-V51D-GM";

  /**
   * Returns the build level string.
   */
  public static String level() {
    return fgBuildLevel;
  }

  /**
   * Returns the build level string.
   */
  public static String getWSABuildLevel() {
    return level();
  }
}
