/*
 * Default dialog width and height in pixels, used when the resource bundle holds no
 * action-specific size.
 */
package com.ibm.wcm;

/**
 * CommonConstants defines constants shared by the UI utilities.
 */
public interface CommonConstants {

  /*
   * Dialog size constant
   */
  public static final int DEF_DLG_WIDTH = 610;
  public static final int DEF_DLG_HEIGHT = 430;

}
