package com.ibm.websphere.personalization.common;

import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.ui.util.Util;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * General set of Utility methods
 *
 */
public class PznUtility implements PznConstants
{
    private static final String copyright =
            "Licensed Materials - Property of Northwind Systems" +
            "\n"+
            "\n5724-B88"+
            "\n"+
            "\n© Copyright Northwind "+
            "Systems Inc.  2001, 2002";

    /**
     * Substitutes the specified string for the position-dependent string (%1, %2, etc.)
     * selected by paramNum. If that string is not present, the substitution is appended
     * after a space.
     *
     * @param originalString String originalString
     * @param paramNum int paramNum
     * @param substitution String substitution
     * @return String substitutedString
     */
    private static String substituteString( String originalString,
                                            int paramNum,
                                            String substitution )
    {
        // Replaces only the first occurrence of the marker. For example, "Hello %1!" with paramNum
        // 1 and "Bob" gives "Hello Bob!". "Hello" with no marker gives "Hello Bob".
        String result = originalString;
        String paramSubst = "%" + paramNum;
        int len = paramSubst.length();
        int index = result.indexOf(paramSubst);
        String ending = "";
        if(index >= 0)
        {
            // A marker at the very end leaves nothing after it, so ending stays empty.
            if(index + len < result.length())
            {
                ending = result.substring(index + len);
            }
            result = result.substring(0, index) + substitution + ending;
        } else
        {
            result = result + " " + substitution;
        }
        return result;
    }

    /**
     * Substitutes the specified string for the first position-dependent string (%1)
     * in the string that is passed in.
     *
     * @param initialString String originalString
     * @param substitution String substitution
     * @return String substitutedString
     */
    public static String substituteString( String initialString,
                                           String substitution )
    {
        // Only the first "%1" is replaced; any later occurrences stay in the result as they are.
        return substituteString(initialString, 1, substitution);
    }

    /**
     * Method getMessage.
     * @param formatString String formatString
     * @param substitutions Object[] substitutions
     * @return String
     */
    public static String getMessage(String formatString,
                                    Object[] substitutions)
    {
        // This uses MessageFormat syntax ({0}, {1}) rather than the %n markers that
        // substituteString handles. Single quotes in formatString are treated as MessageFormat
        // quoting.
        return MessageFormat.format(formatString, substitutions);
    }

    /**
     * Returns the last segment of a seperator delimited string such
     * as "/path/path/currentPage" or "packageName.packageName.ClassName"
     *
     *@param seperator - one of '/' or '.'
     *@param text - string to lookup
     */
    public static String getLastSegment(String seperator, String text)
    {
        // A null text gives an empty string rather than null. A text with no separator is returned
        // whole, so "a.b.C" gives "C" and "C" gives "C".
        if( text == null)
               return "";
        else if (text.lastIndexOf(seperator) != -1)
            return text.substring(text.lastIndexOf(seperator) + 1);
        return text;
    }

    
    /**
     * Return the localize display name the property type.
     * @param propertyTypeJava java type of the property
     * @param locale locale of the runtime
     * @return display name for the property type
     */
    public static String getPropertyDisplayType(String propertyTypeJava, Locale locale, ClassLoader loader)
    {
        // A known type yields a resource key that is looked up in the bundle for the given locale.
        String displayType = getPropertyDisplayTypeKey(propertyTypeJava, loader);
        if (displayType != null) {
            Util util = new Util();
            util.setResourceBundle(locale);
            displayType = util.getString(displayType);
        }
        else {
            // For an unknown type, the simple class name is shown instead, so "java.foo.Bar" gives
            // "Bar".
            displayType = propertyTypeJava;
            int dotIndex = propertyTypeJava.lastIndexOf(".");
            if (dotIndex >= 0) 
                displayType = propertyTypeJava.substring(dotIndex + 1);
        }
        
        return displayType;
    }
    
    
    public static String getDateFieldDisplayString(String pattern, Date date, Locale locale) {
        
        // A new formatter is built on every call, so nothing is shared between threads.
        return (new SimpleDateFormat(pattern, locale)).format(date);
    }
        

    
    /**
     * These class references are looked up lazily and cached. If two threads race, both load the
     * same class, so the result is the same.
     */
    static Class vectorClass = null;
    static Class enumerationClass = null;
    static Class booleanClass = null;
    static Class stringClass = null;
    static Class ibmTimestampClass = null;
    static Class sqlTimestampClass = null;
    static Class ibmTimeClass = null;
    static Class sqlTimeClass = null;
    static Class ibmDateClass = null;
    static Class sqlDateClass = null;
    static Class utilDateClass = null;
    static Class dayClass = null;
    static Class yearClass = null;
    static Class monthClass = null;
    static Class weekdayClass = null;
    static Class integerClass = null;
    static Class longClass = null;
    static Class shortClass = null;
    static Class bigIntegerClass = null;
    static Class floatClass = null;
    static Class doubleClass = null;
    static Class bigDecimalClass = null;
    
    /**
     * Return the key associated with the property type
     * @param propertyTypeClass the class of the property
     * @return the display type key, or null if the type is not known
     */
    protected static String getPropertyDisplayTypeKey(Class propertyTypeClass)
    {
        String displayType = null;

        // Arrays are checked first, because an array class is not assignable to any of the types
        // tested below.
        if ( propertyTypeClass != null && propertyTypeClass.isArray() )
            displayType = "TYPE_VECTOR";
        
        else if ( (vectorClass == null?(vectorClass = classForName("java.util.Vector")):vectorClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_VECTOR";
        
        else if ( (enumerationClass == null?(enumerationClass = classForName("java.util.Enumeration")):enumerationClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_VECTOR";
        
        // repeats the check above; never matches here
        else if ( (enumerationClass == null?(enumerationClass = classForName("java.util.Enumeration")):enumerationClass).isAssignableFrom(propertyTypeClass) )
;
        else if ( (booleanClass == null?(booleanClass = classForName("java.lang.Boolean")):booleanClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_BOOLEAN";
        
        else if ( (stringClass == null?(stringClass = classForName("java.lang.String")):stringClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_STRING";
        
        else if ( (ibmTimestampClass == null?(ibmTimestampClass = classForName("com.ibm.beanmr.pzn.Timestamp")):ibmTimestampClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DATETIME";
        
        else if ( (sqlTimestampClass == null?(sqlTimestampClass = classForName("java.sql.Timestamp")):sqlTimestampClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DATETIME";
        
        else if ( (ibmTimeClass == null?(ibmTimeClass = classForName("com.ibm.beanmr.pzn.Time")):ibmTimeClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_TIME";
        
        else if ( (sqlTimeClass == null?(sqlTimeClass = classForName("java.sql.Time")):sqlTimeClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_TIME";
        
        else if ( (ibmDateClass == null?(ibmDateClass = classForName("com.ibm.beanmr.pzn.Date")):ibmDateClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DATE";
        
        else if ( (sqlDateClass == null?(sqlDateClass = classForName("java.sql.Date")):sqlDateClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DATE";
        
        else  if ( (utilDateClass == null?(utilDateClass = classForName("java.util.Date")):utilDateClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DATE";
        
        else if ( (dayClass == null?(dayClass = classForName("com.ibm.beanmr.pzn.Day")):dayClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_DAY";
        
        else if ( (yearClass == null?(yearClass = classForName("com.ibm.beanmr.pzn.Year")):yearClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_YEAR";
        
        else if ( (monthClass == null?(monthClass = classForName("com.ibm.beanmr.pzn.Month")):monthClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_MONTH";
        
        else if ( (weekdayClass == null?(weekdayClass = classForName("com.ibm.beanmr.pzn.Weekday")):weekdayClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_WEEKDAY";
        
        else if ( (integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_INTEGER";
        
        else if ( (longClass == null?(longClass = classForName("java.lang.Long")):longClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_INTEGER";
        
        else if ( (shortClass == null?(shortClass = classForName("java.lang.Short")):shortClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_INTEGER";
        
        else if ( (bigIntegerClass == null?(bigIntegerClass = classForName("java.math.BigInteger")):bigIntegerClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_INTEGER";
        
        else if ( (floatClass == null?(floatClass = classForName("java.lang.Float")):floatClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_FLOAT";
        
        else if ( (doubleClass == null?(doubleClass = classForName("java.lang.Double")):doubleClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_FLOAT";
        
        else if ( (bigDecimalClass == null?(bigDecimalClass = classForName("java.math.BigDecimal")):bigDecimalClass).isAssignableFrom(propertyTypeClass) )
            displayType = "TYPE_FLOAT";
        
        // This is null when no branch matched, for example for primitive classes such as int.
        return displayType;
    }

    /**
     * Return the key associated with the property type
     * @param propertyTypeJava the java type name of the property
     * @param loader the class loader used to load the property type
     * @return the display type key, or null if the type is not known
     */
    public static String getPropertyDisplayTypeKey(String propertyTypeJava, ClassLoader loader)
    {
        String displayType = null;
        if ( (propertyTypeJava != null) && (propertyTypeJava.length() != 0) ) {
            
            // Byte arrays and byte map to TYPE_DATA. This test must come before the generic
            // "[L...;" array test, because "[Ljava.lang.Byte;" would otherwise become TYPE_VECTOR.
            if ( propertyTypeJava.equals("[Ljava.lang.Byte;") ||
                 propertyTypeJava.equals("[B") ||
                 propertyTypeJava.equals("byte") )
            {
                displayType = "TYPE_DATA";
            }
            
            else if ( propertyTypeJava.startsWith("[L") && propertyTypeJava.endsWith(";") ) {
                displayType = "TYPE_VECTOR";
            }
            
            else if ( (propertyTypeJava != null) && (propertyTypeJava.length() != 0) ) {
                try {
                    // The class is loaded without initialization, so its static initializers do
                    // not run just to classify a type. A primitive name such as "int" is not found
                    // here and ends with null.
                    Class propertyClassJava = Class.forName(propertyTypeJava, false, loader);
                    displayType = getPropertyDisplayTypeKey(propertyClassJava);
                }
                catch (ClassNotFoundException e) {
                    // Trace level 8192 is used here. A type that cannot be loaded is not an error;
                    // the method simply returns null.
                    if ( Logger.isTraceEnabled(Logger.L3) ) {
                        Logger.trace(Logger.L3, "PznUtility.java", "getPropertyDisplayTypeKey", e.getMessage());
                        e.printStackTrace();
                    }
                } 
            }
            
        } else
        return null;
        
            
        // This is null for empty, null or unloadable type names.
        return displayType;
    }

    /**
     * Returns the value property descriptor for the specified beaninfo.
     * @param beanInfo The beaninfo for which we want to locate the value property
     * @param properties The property descriptors for the corresponding beaninfo
     */
    public static PropertyDescriptor getPrimaryDescriptor(BeanInfo beanInfo, PropertyDescriptor[] properties)
    {
        // The bean descriptor value "resourceIdPropertyName" selects the primary property. Without
        // it, or with no name match, the result is null.
        PropertyDescriptor primaryPD = null;
        if(beanInfo != null && properties != null)
        {
            BeanDescriptor bd = beanInfo.getBeanDescriptor();
            //use the property named by the bean's resourceIdPropertyName as the primary property.
            String primaryValuePropertyName = (String) bd.getValue("resourceIdPropertyName");
            if (primaryValuePropertyName != null)
            {
              for (int i= 0; i < properties.length; i++)
              {
                // Names are compared ignoring case, and the first matching descriptor wins.
                if (properties[i].getName().equalsIgnoreCase(primaryValuePropertyName))
                 {
                  primaryPD = properties[i];
                  break;
                 }
              }
              return primaryPD;
            }
        }
        return primaryPD;
    }

    public static InputStreamReader convertStringToInputStreamReader(String s) throws IOException {
        InputStreamReader inputStreamReader = null;
        if (s != null)
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(s.getBytes("UTF-8")), "UTF-8");
        return inputStreamReader;
    }
    
    public static String trimExtension(String stringToTrim) {
        // Everything from the last dot onward is removed, so "a.b.xml" gives "a.b". A null input
        // is returned as null.
        if (stringToTrim != null) {
            int index;
            if ( (index = stringToTrim.lastIndexOf('.')) != -1)
                stringToTrim = stringToTrim.substring(0, index);
        }
        return stringToTrim;
    }

    /**
     * Return the extension of a file name
     * @return String with extension
     */
    public static String getExtension(String stringWithExtension)
    {
        String extension = null;
        if (stringWithExtension != null)
        {
            // The returned extension keeps its leading dot. For example, "a.txt" (5 characters)
            // gives ".txt", while "a.js" (4 characters) gives "". A null input gives null, and a
            // name without a dot gives "".
            extension = "";
            // only parse file names longer than 4 characters to eliminate ".", "..", etc.
            if (stringWithExtension.length() > 4) 
            {
                int extensionIndex = stringWithExtension.lastIndexOf(".");
                if (extensionIndex >= 0) 
                {
                    extension = stringWithExtension.substring(extensionIndex, stringWithExtension.length());
                }
            }
        }
        return extension;
    }
    
    /**
     * Trim a full package from the class name, returning just the class name portion
     */
    public static String trimPackage(String className) {
        return trimToLastIndexOf(className, ".");
    }

    /**
     * Trim an path from a file name path
     */
    public static String trimPath(String stringToTrim) {
        return trimToLastIndexOf(stringToTrim, "/");
    }

    /**
     * Trim everything upto the last occurrence of separator
     */
    public static String trimToLastIndexOf(String stringToTrim, String seperator) {
        // Keeps the text after the last separator, so "com.x.Rule" gives "Rule". Input with no
        // separator or a null input is returned unchanged.
        if (stringToTrim != null) {
            int dotIndex = stringToTrim.lastIndexOf(seperator);
            if (dotIndex >= 0)
                stringToTrim = stringToTrim.substring(dotIndex + 1);
        }
        return stringToTrim;
    }
        
    /**
     * Return the package portion of a class name
     */
    public static String getPackage(String className) {
        // The result keeps its trailing dot, so "com.x.Rule" gives "com.x.". A name with no
        // package gives "".
        return getToLastIndexOf(className, '.', '.');
    }

    /**
     * Return the rule path by keeping everything upto and including the last dot
     * and converting the dots into forward slashes.
     */
    public static String getRulePath(String dotSeparatedString) {
        String path = null;
        if (dotSeparatedString != null) {
            path = getToLastIndexOf(dotSeparatedString, '.', '/');
            // A name with no dot becomes the root path "/". For example, "com.x.Rule" gives
            // "com/x/".
            if (path.equals(""))
                path = "/";
        }
        return path;
    }
    
    public static String sanitizeRuleContextId(String ruleContextId) {
        if (ruleContextId != null) {
            // convert "/" and "\" to "."
            ruleContextId = ruleContextId.replace('/', '.').replace('\\','.');

            // if a leading "." exists remove it
            if (ruleContextId.startsWith("."))
                ruleContextId = ruleContextId.substring(1);
        }
            
        return ruleContextId;
    }
    
    /**
     * Return the a prefix portion of a seperator delineated tree
     * and change the delimeter into another character
     */
    public static String getToLastIndexOf(String stringWithPath, char oldPathSeparator, char newPathSeparator) {
        String path = null;
        if (stringWithPath != null) {
            path = "";
            // The prefix is kept up to and including the last separator, and separators are
            // converted. One leading new separator is then removed, so ".a.B" with '.' and '/'
            // gives "a/".
            String pathSeparator = new String(new char[] { newPathSeparator });
            int dotIndex = stringWithPath.lastIndexOf(oldPathSeparator);
            if (dotIndex >= 0) {
                path = stringWithPath.substring(0, dotIndex + 1).replace(oldPathSeparator, newPathSeparator);
                if (path.startsWith(pathSeparator))
                    path = path.substring(1);
            }
        }
        return path;
    }

    public static String  appendRequestParameters(String url, HttpServletRequest request, HttpServletResponse response) {
        String newURL = url;
        String seperator = "?";
        // If the URL already has a query, the first appended parameter uses "&" instead of "?".
        if (url.indexOf("?") > 0)
            seperator = "&";
       
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        OutputStreamWriter out;
        
        try {
        // The query is written in the response encoding. If the platform does not support that
        // encoding, the writer falls back to the platform default.
        out = new OutputStreamWriter(stream, response.getCharacterEncoding());
        } catch ( UnsupportedEncodingException e) {
          out = new OutputStreamWriter(stream);
        }

        Enumeration parameterNames = request.getParameterNames();
        
        try {
            for (;parameterNames.hasMoreElements();)   {
                String currentParam = (String)parameterNames.nextElement();
                out.write(seperator);  //before the first parameter "?" unless the url already has a query, then "&"
                out.write(CMUtility.encode2(currentParam, response.getCharacterEncoding()));
                out.write("=");
                // Only the first value of each parameter is appended, encoded with the response
                // character encoding.
                out.write(CMUtility.encode2(request.getParameter(currentParam), response.getCharacterEncoding()));
                seperator="&";
            }
            out.flush();
        } catch(IOException ioe) {
            
        }
        
        try {
         // The bytes must be decoded with the same encoding the writer used, or non-ASCII
         // characters would be altered.
         newURL = url + stream.toString(response.getCharacterEncoding());
        } catch (UnsupportedEncodingException e) {
         newURL = url + stream.toString();
        }
        
        return newURL;
    }
    
    static Class classForName(String className) {
        try {
            // This throws an unchecked Error so that it can be called inside the field-caching
            // expressions above without a checked exception. A missing core class is treated as
            // fatal.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
