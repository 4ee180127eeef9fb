package com.ibm.wcm.workflow;

import com.ibm.wcm.utils.ContextWrapper;
import com.ibm.wcm.utils.WcmException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class WFManager {
    /**
     * These are workflow engine type codes, presumably returned by getType(). The fields are
     * static but not final, so they can be reassigned.
     */
    public static int NO_WF = 0;
    public static int LITE_WF = 1;
    public static int LOTUS_WF = 2;
    public static int CM_WF = 3;
    public static int DRAGONFLY_WF = 4;

    /**
     * Type
     * @return int
     */
    public abstract int getType();

    /**
     * getWorklistHandlerKey
  	* @param wrapper
     * @return String
     * @throws WcmException
     */
    protected abstract String getWorklistHandlerKey(ContextWrapper wrapper)
        throws WcmException;

    /**
     * Method createWorklistHandler
     * @param value
     * @return IWFWorklistHandler
     * @exception WcmException
     */
    public abstract IWFWorklistHandler createWorklistHandler(ContextWrapper value)
        throws WcmException;

    /**
     * Method query2ServerName
     * @param queryNoSpaces
     * @param queryName
     * @return String
     * @exception WcmException
     */
    protected abstract String query2ServerName(
        IUserQuery queryNoSpaces,
        String queryName)
        throws WcmException;

    protected abstract String userId2ServerName(IUserQuery query, String userId)
        throws WcmException;

    /**
     * Method parseDate
     * @param dateVal
     * @param locale
     * @return Date
     */
    public Date parseDate(String dateVal, Locale locale)
        throws WcmException, ParseException {
        // This pattern matches the output of Date.toString(), for example "Tue Mar 04 10:15:00 GMT
        // 2003". The locale argument is ignored; Date.toString() always uses English names.
        String format = "EEE MMM dd HH:mm:ss zzz yyyy";
        try {
            /* Date format for the English names written by Date.toString() */
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            return dateFormat.parse(dateVal);
        } catch (Exception exc) {
            System.out.println("WFManager.parseDate: " + exc.getMessage());
            // format is a non-null literal, so this message always prints.
            if (format != null) {
                System.out.println("Date format must be: " + format);
            }
        }
        return null;
    }
    
    /**
     * The default is true. Engine-specific subclasses may override it.
     */
    public boolean isAssignSupported() {
        return true;
    }
}
