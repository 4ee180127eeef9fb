package com.ibm.servlet.personalization.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class will convert an object into its byte[] value.
 */
public class CommonUtils
{
  private static final String copyright =
    "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";

 /**
 * @return a Enumeration object containing zero elements
 */
  public static Enumeration createEmptyEnumeration(){

  Enumeration cols = new Enumeration(){
  public boolean hasMoreElements(){
  return false;
  }
  public Object nextElement(){
     throw new NoSuchElementException("No more Elements present ");
  }
  };
  return cols;
  }

  /**
   * @return an array of bytes of that object
   */
   public static byte[] getBytes (Object object)
   {
     try
     {
       ByteArrayOutputStream baos = null;
       ObjectOutputStream oos = null;
       baos = new ByteArrayOutputStream();
       oos = new ObjectOutputStream(baos);
       oos.writeObject(object);
       oos.flush();
       return baos.toByteArray();
     }
     catch (Exception e)
     {
       throw new RuntimeException("Object could not be serialized", e);
     }
   }

  
  /**
  * This method will convert objects contained within a set of bytes (input stream)
  * back to objects.
  * The usage of this method is equivalent to :-
  * <code>
  * ObjectInputStream ostream = new ObjectInputStream(input);
  * Object obj = ostream.readObject();
  * </code>
  * @param input InputStream contraining objects
  * @return the object.
  */
  public static Object objectFrom(InputStream input){
     
       ObjectInputStream ostream = null;
       Object obj = null;
       if (input != null)
       {
          try
          {
             PushbackInputStream pin = new PushbackInputStream(input);
             int first = pin.read();
             if (first != -1)
             {
                 pin.unread(first);
                 ostream = new ObjectInputStream(pin);
                 obj = ostream.readObject();
             }
          }
          catch(Exception e)
          {
             e.printStackTrace();
          }
          finally
          {
             try{ostream.close();}
             catch(Exception e){}
          }
       }
       return obj;
  }
}
