/*
 * Reflection helpers for JavaBean-style resources. getObjectFromString turns text into a typed
 * value through a table, built on first use, that maps class names to a valueOf method or a String
 * constructor; newObject, isSimpleType and both updateBean variants rely on it. The update methods
 * convert form-style values (files to bytes, semicolon lists to arrays) and call property setters.
 * The other helpers sort descriptors by an integer attribute, find the resource id property,
 * derive display lengths from attributes or SQL types, and render dates and resources as text.
 */
package com.ibm.wcm.utils;

import com.ibm.websphere.personalization.resources.Resource;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SpectUtility
{
  /**
   * When set, newObject loads resource classes through this object's class loader instead of the
   * default one.
   */
  public static Object spectorSeed;
  /**
   * Maps a class name to a static valueOf(String) Method or a String Constructor; null until first
   * needed, then filled once by initializeTable.
   */
  private static Hashtable conversionTable;

  public static Object getObjectFromString(String className, String string)
    {
        Object object = null;

        // String targets get the text back untouched, even null or empty; className must not be
        // null, or equals throws.
        if (className.equals("java.lang.String") == true) 
        {
            object = string;
        }
        else if (string != null && string.length() >= 1)
        {
            if (conversionTable == null)
            {
                initializeTable();
            }

            Object o = conversionTable.get(className);
            if (o != null)
            {
                // A failed conversion, such as "4x" for int, throws inside the call and is
                // swallowed, so the result stays null.
                try
                {
                    if (o instanceof Method)
                    {
                        // valueOf is static, so the receiver is null; className int with text "42"
                        // runs Integer.valueOf("42") and yields Integer 42.
                        object = ((Method) o).invoke(null, new Object[] { string });
                    }
                    else if (o instanceof Constructor)
                    {
                        object = ((Constructor) o).newInstance(new Object[] { string });
                    }
                }
                catch (Exception ignore)
                {
                }
            }
            else
            {
                // An unknown class name is only printed, and the result stays null.
                System.out.println("could not find [" + className + "]");
            }
        }

        return (object);
    }


  private static void initializeTable() 
  {
    // The table is filled in a local and stored at the end, so an exception partway still stores
    // what was added, and the table is not rebuilt later.
    Hashtable conversionTable = new Hashtable();
     
    try
    {
      Class[] parameterTypes = { Class.forName("java.lang.String") };
      final String[] WRAPPER_CLASSES =
      { 
        "java.lang.Byte",
        "java.lang.Integer",
        "java.lang.Boolean",
        "java.lang.Short",
        "java.lang.Long",
        "java.lang.Float",
        "java.lang.Double",
      };

      // Parallel to WRAPPER_CLASSES by index, so each primitive name maps to its wrapper's valueOf
      // (int to Integer.valueOf); reordering either array breaks the pairing.
      final String[] PRIMITIVE_CLASSES = { "byte", "int", "boolean", "short", "long", "float", "double" };

      for (int i = 0; i < WRAPPER_CLASSES.length; i++)
      {
        Class c = Class.forName(WRAPPER_CLASSES[i]);
        Method m = c.getMethod("valueOf", parameterTypes);
        conversionTable.put(WRAPPER_CLASSES[i], m);
        conversionTable.put(PRIMITIVE_CLASSES[i], m);
      }

      // Their valueOf methods expect the JDBC escape forms: hh:mm:ss for Time, yyyy-mm-dd for Date
      // and yyyy-mm-dd hh:mm:ss[.f...] for Timestamp.
      final String[] DATE_CLASSES = { "java.sql.Time", "java.sql.Date", "java.sql.Timestamp" };
      for (int i = 0; i < DATE_CLASSES.length; i++)
      {
        Class c = Class.forName(DATE_CLASSES[i]);
        Method m = c.getMethod("valueOf", parameterTypes);
        conversionTable.put(DATE_CLASSES[i], m);
      }

      // BigInteger and BigDecimal have no valueOf(String), so their String constructors are stored
      // instead.
      Class c = Class.forName("java.math.BigInteger");
      Constructor con = c.getConstructor(parameterTypes);
      conversionTable.put("java.math.BigInteger", con);

      c = Class.forName("java.math.BigDecimal");
      con = c.getConstructor(parameterTypes);
      conversionTable.put("java.math.BigDecimal", con);
    }
    catch (Exception e)
    {
      System.out.println("Oops: " + e);
    }
    SpectUtility.conversionTable = conversionTable;
  }

  public static Object newObject(String resourceClassName, String propertyClassName, String idValue)
  {
    Object resource = null;

    try
    {
      Class resourceClass = null;

      if (spectorSeed == null)
      {
        resourceClass = Class.forName(resourceClassName);
      }
      else
      {
        ClassLoader cl = spectorSeed.getClass().getClassLoader();

        resourceClass = Class.forName(resourceClassName, true, cl);
      }

      // The parameter class comes from the default loader; a primitive name such as int makes
      // Class.forName throw, and the method then returns null.
      Class[] arguments = { Class.forName(propertyClassName) };
      // Needs a public constructor taking exactly that class; a missing class or constructor, or a
      // failing constructor, is printed and yields null.
      Constructor resourceConstructor = resourceClass.getConstructor(arguments);
      Object propertyObject = getObjectFromString(propertyClassName, idValue);
      Object[] parameters = { propertyObject };
      resource = resourceConstructor.newInstance(parameters);
    }
    catch (Exception e)
    {
      System.out.println("Oops2: " + e);
    }

    return (resource);
  }

  /**
   * Like newObject, but loads the resource class through the given loader when there is one.
   */
  public static Object newObject(String resourceClassName, String propertyClassName, String idValue, ClassLoader loader)
  {
    // With no loader the three-argument form runs, which honours spectorSeed.
    if (loader == null)
    {
      return newObject(resourceClassName, propertyClassName, idValue);
    }

    Object resource = null;

    try
    {
      Class resourceClass = Class.forName(resourceClassName, true, loader);
      // Unlike the three-argument form, the parameter class is loaded through the same loader as
      // the resource class.
      Class[] arguments = { Class.forName(propertyClassName, true, loader) };
      Constructor resourceConstructor = resourceClass.getConstructor(arguments);
      Object[] parameters = { getObjectFromString(propertyClassName, idValue) };
      resource = resourceConstructor.newInstance(parameters);
    }
    catch (Exception e)
    {
      System.out.println("Oops2: " + e);
    }

    return (resource);
  }

  /**
   * Tells whether values of the named class are written as plain text, that is whether
   * getObjectFromString can make one from a string.
   */
  public static boolean isSimpleType(String className)
  {
    if (className.equals("java.lang.String"))
    {
      return true;
    }
    if (conversionTable == null)
    {
      initializeTable();
    }
    // Primitive names such as int also count, since the table lists them beside their wrappers.
    return conversionTable.containsKey(className);
  }

  /**
   * Sorts in place by the Integer attribute named item, smallest first, with descriptors that lack
   * it placed after those that have it; null and hidden entries never move. Example: values 3,
   * none, 1 become 1, 3, none. A non-Integer attribute value throws ClassCastException. The same
   * array is returned.
   */
  public static PropertyDescriptor[] sortPropertyDescriptorsBy(PropertyDescriptor[] descriptors, String item)
  {
    if (descriptors != null)
    {
      for (int i = 0; i < descriptors.length - 1; i++)
      {
        PropertyDescriptor pd1 = descriptors[i];
        if ((pd1 != null) && (!pd1.isHidden()))
        {
          Integer value1 = (Integer)pd1.getValue(item);

          for (int j = i + 1; j < descriptors.length; j++)
          {
            PropertyDescriptor pd2 = descriptors[j];
            if ((pd2 != null) && (!pd2.isHidden()))
            {
              Integer value2 = (Integer)pd2.getValue(item);
              // Swap when the later entry has a value and the current one has none or a larger
              // one; pd1 and value1 then track the new occupant of slot i.
              if ((value2 != null) && ((value1 == null) || (value1.compareTo(value2) > 0)))
              {
                descriptors[i] = pd2;
                descriptors[j] = pd1;
                pd1 = pd2;
                value1 = value2;
              }
            }

          }

        }

      }

    }

    return (descriptors);
  }

  /**
   * Same ordering as the array form, applied to the Vector in place.
   */
  public static Vector sortPropertyDescriptorsBy(Vector descriptors, String item)
  {
    if (descriptors != null)
    {
      for (int i = 0; i < descriptors.size() - 1; i++)
      {
        PropertyDescriptor pd1 = (PropertyDescriptor)descriptors.elementAt(i);
        if ((pd1 != null) && (!pd1.isHidden()))
        {
          Integer value1 = (Integer)pd1.getValue(item);

          for (int j = i + 1; j < descriptors.size(); j++)
          {
            PropertyDescriptor pd2 = (PropertyDescriptor)descriptors.elementAt(j);
            if ((pd2 != null) && (!pd2.isHidden()))
            {
              Integer value2 = (Integer)pd2.getValue(item);
              if ((value2 != null) && ((value1 == null) || (value1.compareTo(value2) > 0)))
              {
                descriptors.setElementAt(pd2, i);
                descriptors.setElementAt(pd1, j);
                pd1 = pd2;
                value1 = value2;
              }
            }

          }

        }

      }

    }

    return (descriptors);
  }

  public static String[] convertToStringArray(Object o)
  {
    // Anything but a String array, null included, yields a new empty array; a String array is
    // returned itself, not copied.
    String[] array = new String[0];

    if ((o instanceof String[]))
    {
      array = (String[])o;
    }

    return (array);
  }

  public static void periodicCleanup()
  {
    // Only a request to the JVM, which may ignore it.
    System.gc();
  }

  public static String dateFormatFromObject(Object o, DateFormat dateFormatter)
  {
    String returnValue = "";

    // Null, and any type other than String, Long or Timestamp (a plain java.util.Date included),
    // gives the empty string.
    if (o == null)
    {
      return (returnValue);
    }

    if ((o instanceof String))
    {
      returnValue = (String)o;
    }
    else if ((o instanceof Long))
    {
      // A Long is read as milliseconds since the epoch, so 0 formats as the epoch instant in the
      // formatter's time zone.
      Long longObject = (Long)o;
      returnValue = dateFormatter.format(new Date(longObject.longValue()));
    }
    else if ((o instanceof Timestamp))
    {
      returnValue = dateFormatter.format((Date)o);
    }

    return (returnValue);
  }

  /**
   * For each descriptor whose name has a RequestParm in requestProperties, converts the content to
   * the property type and calls the setter on updatingBean. Properties absent from the table are
   * left alone. An exception from a setter propagates, and properties already written stay
   * written.
   */
  public static void updateBean(Object updatingBean, PropertyDescriptor[] descriptors, Hashtable requestProperties)
    throws Exception
    {
        for (int i = 0; i < descriptors.length; i++)
        {
            PropertyDescriptor descriptor = descriptors[i];
            String propertyName = descriptor.getName();

            Class propertyClass = descriptor.getPropertyType();
            String propertyClassName = propertyClass.getName();

            Method writeMethod = descriptor.getWriteMethod();

            RequestParm requestParm = (RequestParm)requestProperties.get(propertyName);
            if (requestParm != null)
            {
                Object objectValue = requestParm.getContent();
                boolean isFile = false;

                // A descriptor whose ibmwcp.type attribute is "file" (any case) takes raw bytes,
                // so String content becomes bytes in the platform default charset.
                String type = (String)descriptor.getValue("ibmwcp.type");
                if ((type != null) && (type.equalsIgnoreCase("file") == true))
                {
                    isFile = true;
                }

                if (isFile == true)
                {
                    if ((objectValue instanceof String) == true)
                    {
                        objectValue = ((String)objectValue).getBytes();
                    }
                }
                else if (propertyClass.isArray())
                {
                    if ((objectValue instanceof String) == true)
                    {
                        if (propertyClassName.startsWith("class "))
                        {
                            propertyClassName = propertyClassName.substring("class ".length());
                        }

                        // For a String[] property the name is "[Ljava.lang.String;", which becomes
                        // the component name "java.lang.String"; for int[] it is "[I", giving
                        // "int".
                        if (propertyClassName.startsWith("["))
                        {
                            propertyClassName = propertyClass.getComponentType().getName();
                        }

                        if (propertyClassName.startsWith("L") && propertyClassName.endsWith(";"))
                        {
                            propertyClassName = propertyClassName.substring("L".length(), propertyClassName.length() - ";".length());
                        }

                        // Elements are split on semicolons and empty tokens are skipped, so "a;;b"
                        // gives two elements. A token that fails conversion becomes null, which
                        // Array.set rejects for a primitive array with IllegalArgumentException.
                        StringTokenizer st = new StringTokenizer((String)objectValue, ";");
                        objectValue = Array.newInstance(propertyClass.getComponentType(), st.countTokens());
                        int index = 0;
                        while (st.hasMoreTokens())
                        {
                            Array.set(objectValue, index++, SpectUtility.getObjectFromString(propertyClassName, st.nextToken()));
                        }
                    }
                }
                else
                {
                    // Non-String content is handed to the setter unchanged. String content is
                    // parsed by the property's class name, so "12" for an int property becomes
                    // Integer 12, which reflection unwraps.
                    if ((objectValue instanceof String) == true)
                    {
                        objectValue = SpectUtility.getObjectFromString(propertyClassName, (String)objectValue);
                    }
                }

                // A file or primitive property with null content is not written, which keeps its
                // existing value; other properties are written even with null.
                if (((isFile == false && propertyClass.isPrimitive() == false) || (objectValue != null)) && (writeMethod != null))
                {
                    Object[] arguments = { objectValue };
                    writeMethod.invoke(updatingBean, arguments);
                }
            }
        }
    }

 /**
  * Same as updateBean, except that table values need not be RequestParm: any other object is used
  * directly as the content.
  */
 public static void updateBean2(Object updatingBean, PropertyDescriptor[] descriptors, Hashtable requestProperties)
    throws Exception
    {
        for (int i = 0; i < descriptors.length; i++)
        {
            PropertyDescriptor descriptor = descriptors[i];
            String propertyName = descriptor.getName();
            Class propertyClass = descriptor.getPropertyType();
            String propertyClassName = propertyClass.getName();
            Method writeMethod = descriptor.getWriteMethod();
            Object objectValue,requestParm = requestProperties.get(propertyName);
            if (requestParm != null)
            {
              if(requestParm instanceof RequestParm)
                objectValue = ((RequestParm)requestParm).getContent();
              else              
                objectValue = requestParm;                
              boolean isFile = false;
              String type = (String)descriptor.getValue("ibmwcp.type");
              if ((type != null) && (type.equalsIgnoreCase("file") == true))
              {
                isFile = true;
              }
              if (isFile == true)
              {
                if ((objectValue instanceof String) == true)
                {
                  objectValue = ((String)objectValue).getBytes();
                }
              }
              else if (propertyClass.isArray())
              {
                // Class.isPrimitive is false for every array class, so this test admits all arrays
                // and the branch behaves as in updateBean.
                if(propertyClass.isPrimitive() == false)
                {
                  if((objectValue instanceof String) == true)
                  {
                    if (propertyClassName.startsWith("class "))
                    {
                      propertyClassName = propertyClassName.substring("class ".length());
                    }
                    if (propertyClassName.startsWith("["))
                    {
                      propertyClassName = propertyClass.getComponentType().getName();
                    }
                    if (propertyClassName.startsWith("L") && propertyClassName.endsWith(";"))
                    {
                      propertyClassName = propertyClassName.substring("L".length(), propertyClassName.length() - ";".length());
                    }
                    StringTokenizer st = new StringTokenizer((String)objectValue, ";");
                    objectValue = Array.newInstance(propertyClass.getComponentType(), st.countTokens());
                    int index = 0;
                    while (st.hasMoreTokens())
                    {
                      Array.set(objectValue, index++, SpectUtility.getObjectFromString(propertyClassName, st.nextToken()));
                    }
                  }
                }
              }
              else
              {
                if ((objectValue instanceof String) == true)
                {
                  objectValue = SpectUtility.getObjectFromString(propertyClassName, (String)objectValue);
                }
              }
              if (((isFile == false && propertyClass.isPrimitive() == false) || (objectValue != null)) && (writeMethod != null))
              {
                Object[] arguments = { objectValue };
                writeMethod.invoke(updatingBean, arguments);
              }
            }
        }
    }
    

  public static void copyBean(Object oldBean, Object newBean)
  {
    if ((oldBean == null) || (newBean == null)) { return; }

    BeanInfo info = null;

    try
    {
      // Properties come from oldBean's class, so newBean needs matching setters. The first read or
      // write that fails stops the loop and leaves later properties uncopied.
      info = Introspector.getBeanInfo(oldBean.getClass());
      PropertyDescriptor[] descriptors = info.getPropertyDescriptors();

      Object[] args = {};
      for (int i = 0; i < descriptors.length; i++)
      {
        PropertyDescriptor descriptor = descriptors[i];
        Method reader = descriptor.getReadMethod();
        Method writer = descriptor.getWriteMethod();
        // Read-only properties, such as class from getClass, have no writer and are skipped.
        if ((reader == null) || (writer == null))
        {
          continue;
        }

        Object o = reader.invoke(oldBean, args);
        Object[] args2 = { o };
        // The read value itself is passed on, so mutable values end up shared by both beans.
        writer.invoke(newBean, args2);
      }
    }
    catch (Exception e)
    {
      System.out.println("SpectUtility.copyBean: " + e);
    }
  }

  public static PropertyDescriptor getPrimaryDescriptor(BeanInfo resourceInfo, PropertyDescriptor[] descriptors)
  {
    PropertyDescriptor pd = null;

    if ((resourceInfo != null) && (descriptors != null))
    {
      BeanDescriptor beanDescriptor = resourceInfo.getBeanDescriptor();
      // The bean descriptor's resourceIdPropertyName attribute names the id property; without it
      // no descriptor matches and null is returned.
      String resourceIdName = (String)beanDescriptor.getValue("resourceIdPropertyName");
      for (int i = 0; i < descriptors.length; i++)
      {
        PropertyDescriptor descriptor = descriptors[i];
        if (descriptor.getName().equals(resourceIdName) == true)
        {
          pd = descriptor;
          break;
        }
      }
    }

    return (pd);
  }

  public static PropertyDescriptor getPrimaryDescriptor(String resourceClassName)
  {
    // Uses the loader that loaded SpectUtility.
    return getPrimaryDescriptor(resourceClassName, SpectUtility.class.getClassLoader());
  }

  /**
   * As getPrimaryDescriptor(String), with the resource class loaded through the given class loader
   * (a project's class loader for generated resource classes).
   */
  public static PropertyDescriptor getPrimaryDescriptor(String resourceClassName, ClassLoader loader)
  {
    PropertyDescriptor primaryPropertyDescriptor = null;

    try
    {
      Class resourceClass = Class.forName(resourceClassName, true, loader);
      BeanInfo resourceInfo = Introspector.getBeanInfo(resourceClass);
      BeanDescriptor beanDescriptor = resourceInfo.getBeanDescriptor();
      PropertyDescriptor[] descriptors = resourceInfo.getPropertyDescriptors();
      primaryPropertyDescriptor = getPrimaryDescriptor(resourceInfo, descriptors);
      if (primaryPropertyDescriptor == null)
      {
        // Falls back to the first descriptor when no id property matches; an empty descriptor
        // array throws here, and the method prints it and returns null.
        primaryPropertyDescriptor = descriptors[0];
      }

    }
    catch (Exception e)
    {
      System.out.println("SpectUtility.getPrimaryDescriptor2: " + e);
    }

    return (primaryPropertyDescriptor);
  }

  public static int getDescriptorMaxLength(PropertyDescriptor descriptor)
  {
    // Worked cases: ibmwcp.length 10 with ibmwcp.scale set gives 12; length 0 with ibmwcp.dbtype
    // Types.TIMESTAMP gives 26; length 300 is cut to 255; no attributes give 50.
    int max = 50;

    Integer length = (Integer)descriptor.getValue("ibmwcp.length");
    if (length != null)
      max = length.intValue();
    // Only a length below 1 consults the SQL type, and getLengthFromType returns only positive
    // values.
    if (max < 1)
    {
      // see if the length is set based on the type
      Integer type = (Integer)descriptor.getValue("ibmwcp.dbtype");
      if (type != null)
      {
        int lengthFromType = getLengthFromType(type.intValue());
        max = lengthFromType;
      }
    }
    else
    {
      Integer scale = (Integer)descriptor.getValue("ibmwcp.scale");
      // Two is added whenever a scale attribute exists, whatever its value.
      if (scale != null)
        max += 2;
    }

    if (max < 1)
    {
      max = 50;
    }

    if (max > 255)
    {
      max = 255;
    }
    return max;
  }

  public static int convertStringToInt(String s, int defaultReturn)
  {
    int i = defaultReturn;
    try
    {
      // parseInt does not trim, so " 12", null and "12.0" all give defaultReturn.
      i = Integer.parseInt(s);
    }
    catch (Exception e)
    {
    }
    return i;
  }

  /**
   * True as soon as one non-null, visible descriptor carries a non-null value for item; false for
   * null or empty input.
   */
  public static boolean propertyDescriptorsHaveAttributeBy(PropertyDescriptor[] descriptors, String item)
  {
    boolean rc = false;
    if (descriptors != null)
    {
      for (int i = 0; i < descriptors.length; i++)
      {
        PropertyDescriptor pd1 = descriptors[i];
        if ((pd1 != null) && (!pd1.isHidden()))
        {
          Object value1 = pd1.getValue(item);
          if (value1 == null)
            continue;
          rc = true;
          break;
        }

      }
    }

    return (rc);
  }

  public static int getLengthFromType(int type)
  {
    int max = 50;
    // Any type not listed, such as VARCHAR, keeps 50.
    switch (type)
    {
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.DOUBLE:
        max = 20;
        break;

      case Types.LONGVARCHAR:
        max = 255;
        break;

      case Types.NUMERIC:
      case Types.DECIMAL:
        max = 5;
        break;

      case Types.INTEGER:
      case Types.REAL:
        max = 10;
        break;

      case Types.SMALLINT:
        max = 6;
        break;

      // The DATE, TIME and TIMESTAMP lengths match the text of yyyy-mm-dd, hh:mm:ss and yyyy-mm-dd
      // hh:mm:ss.ffffff.
      case Types.DATE:
        max = 10;
        break;

      case Types.TIME:
        max = 8;
        break;

      case Types.TIMESTAMP:
        max = 26;
        break;
    }
    return max;
  }

  /**
   * Holds only the primary descriptor found through SpectUtility's own loader, or nothing when
   * that lookup fails.
   */
  public static Vector getPropertyDescriptors(String className)
  {
    Vector propertyDescriptors = new Vector(1);
    PropertyDescriptor pd = getPrimaryDescriptor(className);
    if (pd != null)
      propertyDescriptors.addElement(pd);
    return (propertyDescriptors);
  }

  /**
   * Descriptors are read in Vector order, so properties id 7 and title "Intro" render as
   * {{id=7},{title=Intro}}. Descriptors without a reader are skipped, and a failing reader throws
   * out of the method.
   */
  public static String resourceToString(Vector descriptors, Resource resource)
    throws IllegalAccessException, InvocationTargetException
  {
    Object[] args = {};
    StringBuffer buf = new StringBuffer();
    buf.append("{");
    for (int i = 0; i < descriptors.size(); i++)
    {
      PropertyDescriptor descriptor = (PropertyDescriptor)descriptors.elementAt(i);
      Method reader = descriptor.getReadMethod();
      if (reader != null)
      {
        // A comma precedes every entry after the first one written.
        if (buf.length() > 1)
          buf.append(",");
        Object value = reader.invoke(resource, args);
        // A property value of null is shown as null.
        buf.append("{" + descriptor.getDisplayName() + "=" + String.valueOf(value) + "}");
      }
    }
    buf.append("}");
    return (buf.toString());
  }
}
