package com.ibm.websphere.query.base;

import java.io.Serializable;

/*******************************************************************************
 * An exception raised during the creation of a query.
 ******************************************************************************/

public class QueryException
  extends Exception
  implements Serializable
{
   private static final String copyright = "Licensed Materials - Property of Example Corp\n\n" +
                                           "5724-B88\n\n" +
                                           "© Copyright Example Corp.  2001, 2002"; 

   /** Universal query exception, used by default */
   public static final int UNKNOWN_ERROR          = 0;
   /** Some operator used in the QO is not supported by this implemetation */ 
   public static final int OPERATOR_NOT_SUPPORTED = 1;
   /** Some function in the QO is not supported by this implemetation */ 
   public static final int FUNCTION_NOT_SUPPORTED = 2;
   /** Some datatype in the QO is not supported by this implemetation */ 
   public static final int DATATYPE_NOT_SUPPORTED = 3;
   /** Thrown by base Query implementation when its subclasses cannot handle the give class */  
   public static final int QUERYTYPE_NOT_SUPPORTED = 4;
   /** 
    * Thrown by base Query implementation when multiple values are stored to a "LIKE" predicate
    * Only a signle value can be stored for this predicate 
    */  
   public static final int MULTI_VALUE_ERROR        = 5;



   protected int exceptionId                      = UNKNOWN_ERROR;
  
  
   /*******************************************************************************
    * Creates a new exception with no details.
    ******************************************************************************/
   public QueryException()
   {
   }

   /*******************************************************************************
    * Creates a new query exception with the specified detail message.
    ******************************************************************************/
   public QueryException(String s)
   {
   	   super(s);
   }
   
   
   /*******************************************************************************
    * Creates a new query exception with the specified detail message.
    ******************************************************************************/
   public QueryException(String s, int newExceptionId)
   {
   	   super(s);
   	   exceptionId = newExceptionId;
   }


   /*******************************************************************************
    * Returns the exception id.
    ******************************************************************************/
   public int getExceptionId()
   {
   	   return(exceptionId);
   }

   
   /*******************************************************************************
    * Sets the exception id.
    ******************************************************************************/
   public void setExceptionId(int newExceptionId)
   {
       exceptionId = newExceptionId;
   }
}
