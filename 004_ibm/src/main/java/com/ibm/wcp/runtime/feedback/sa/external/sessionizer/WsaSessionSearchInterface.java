/*
 * Declares a session lookup keyed by log type and by client IP, user, referrer and host bytes. It
 * also has accessors for the session's numeric ID and byte identifier, and a reset that clears
 * cached state.
 */
package com.ibm.wcp.runtime.feedback.sa.external.sessionizer;

public interface WsaSessionSearchInterface {

  /**
   * The log type codes are distinct powers of two, 1 through 32, so each one occupies its own bit.
   */
  public static final int LOG_TYPE_HTTP_SERVER = 1;
  public static final int LOG_TYPE_FTP_SERVER = 2;
  public static final int LOG_TYPE_SUPPLEMENTAL = 4;
  public static final int LOG_TYPE_WEB_TRACKER = 8;
  public static final int LOG_TYPE_DB_SUPPLEMENTAL = 16;
  public static final int LOG_TYPE_DB_HTTP_COMMERCE = 32;

  public abstract boolean findExistingSession(int LOG_TYPE,
					      byte[] clientIP,
					      byte[] userID,
					      byte[] referrer,
					      byte[] hostName,
					      DBInformation dbInformation,
					      long lTimeSpan,
					      boolean newSession,
					      int timeout) throws Exception;
  /**
   * getSessionID()
   *
   *   gets the ID of the current session
   */
  public abstract long getSessionID() throws Exception;

  /**
   * getSessionIdentifier()
   *  gets the session identifier
   */
  public abstract byte[] getSessionIdentifier() throws Exception;

  /**
   * reset()
   *
   *  cleans up the cache and resets
   */
  public abstract void reset() throws Exception;
}
