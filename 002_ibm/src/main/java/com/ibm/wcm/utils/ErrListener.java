/*
 * Collects error reports into a single string plus a flag that stays true once set; callers read
 * hasError and getErrorString afterwards.
 */
package com.ibm.wcm.utils;

/**
 * Lightweight error listener that collects error messages.
 */
class ErrListener {

  String m_errorMessage;
  boolean hasError=false;

  /**
   * Records an error and appends a description of it to the error message.
   * Always returns 1.
   */
  public int error( String filename, int lineNo, int charOffset, Object key, String msg ) {
    hasError=true;
    if (null == filename) {
      filename = "xml";
    }
    if (0 < charOffset) {
     charOffset--;
    }
    if (m_errorMessage == null) {
      m_errorMessage = "";
    }
    // Entries are joined with no separator. Example: error(null, 3, 5, k, "bad") appends "xml: 3,
    // 4: bad".
    m_errorMessage += filename + ": " + lineNo + ", " + charOffset + ": " + msg;
    return 1;
  }
  public boolean hasError(){
  	return hasError;
   }
  public String getErrorString() {
    return m_errorMessage;
  }

}
